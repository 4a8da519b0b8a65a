package com.veldevo.gk2a;

public interface GkApplication {
	public void start(GkVirtualDevice device);
	public void suspend();
	public void resume();
	public void onKeyPressed(int keyCode, int x, int y);
	public void onKeyReleased(int keyCode, int x, int y);
	public void setTouchPosition(int state, int x, int y);			// 当該ピクセルがタッチ（ドラッグ中の場合あり）
}
