package com.veldevo.gk2a;

public interface GkApplication {
	public void start(GkVirtualDevice device);
	public void suspend();
	public void resume();
	public void onKeyPressed(int keyCode, int deviceCode, int modifiers);
	public void onKeyReleased(int keyCode, int deviceCode, int modifiers);
	public void setTouchPosition(int id, int x, int y);			// 当該ピクセルがタッチ（ドラッグ中の場合あり）
}
