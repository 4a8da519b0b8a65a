package com.veldevo.gk2a.android;

import android.graphics.Bitmap;

import com.veldevo.gk2a.GkImage;

public class BitmapGkImage implements GkImage {
	private Bitmap bitmap;

	public BitmapGkImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	// ARGB
	public void getPixels(int[] pixels, int offset, int scansize, int x, int y, int width, int height) {
		bitmap.getPixels(pixels, offset, scansize, x, y, width, height);
	}

	public void release() {
		bitmap.recycle();
	}
}
