package com.veldevo.gk2a;

public interface GkImage {
	public int getWidth();
	public int getHeight();
	public void getPixels(int[] pixels, int offset, int scansize, int x, int y, int width, int height);
	public void release();
}
