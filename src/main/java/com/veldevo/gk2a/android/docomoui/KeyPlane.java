/*
 * Wraps a RelativeLayout of images placed on a key set and returns it as a plain ViewGroup.
 */
package com.veldevo.gk2a.android.docomoui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p>キーセット上に張り付ける画像のレイアウトを保持するクラス</p>
 *
 */
public class KeyPlane {
	ViewGroup androidView;

	public KeyPlane(RelativeLayout imageLayout) {
		androidView = imageLayout;
	}

	public ViewGroup getAndroidView() {
		return androidView;
	}

}
