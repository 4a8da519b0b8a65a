package com.veldevo.gk2a.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.veldevo.gk2a.GkCanvas;
import com.veldevo.gk2a.GkImage;
import com.veldevo.gk2a.GkRenderTarget;

// 描画可能なビットマップ (one GraphicCanvas kept for its lifetime: the colour lives in its paint)
public class AndroidGkRenderTarget implements GkRenderTarget {
	private BitmapGkImage image;
	private GraphicCanvas graphics;

	public void create(int width, int height, float textSize) {
		image = new BitmapGkImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		graphics = new GraphicCanvas(new Canvas(image.getBitmap()), textSize);
	}

	public void setFontSize(float size) {
		graphics.setFontSize(size);
	}

	public GkImage getGkImage() {
		return image;
	}

	public GkCanvas getGraphics() {
		return graphics;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void release() {
		image.release();
	}
}
