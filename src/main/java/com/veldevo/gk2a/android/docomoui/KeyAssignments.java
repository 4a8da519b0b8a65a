/*
 * Defines a listener contract for key events: each callback gets a DocomoKey constant for the key
 * together with an x/y coordinate, with separate calls for press, release and long press.
 */
package com.veldevo.gk2a.android.docomoui;

/**
 * <p>キーイベントを受け取るリスナー向けインターフェイス。</p>
 * <p>押されたキーと座標が通知されます。</p>
 */
public interface KeyAssignments {

	/**
	 * Every key a listener can be told about, including the directional keys, soft keys, digits
	 * and SWITCH_BUTTON.
	 */
	public enum DocomoKey {
		KEY_UP,
		KEY_DOWN,
		KEY_LEFT,
		KEY_RIGHT,
		KEY_UP_RIGHT,
		KEY_UP_LEFT,
		KEY_DOWN_RIGHT,
		KEY_DOWN_LEFT,
		KEY_SELECT,
		KEY_CENTER,
		KEY_SOFT1,
		KEY_SOFT2,
		KEY_SOFT3,
		KEY_SOFT4,
		KEY_CLEAR,
		KEY_POUND,
		KEY_ASTERISK,
		KEY_0,
		KEY_9,
		KEY_8,
		KEY_7,
		KEY_6,
		KEY_5,
		KEY_4,
		KEY_3,
		KEY_2,
		KEY_1,
		SWITCH_BUTTON
	};

	public abstract void onKeyPressed(DocomoKey key_code, int x, int y);
	public abstract void onKeyReleased(DocomoKey key_code, int x, int y);
	public abstract void onKeyLongPressed(DocomoKey key_code, int x, int y);

}
