/*
 * Wraps a BsImage whose render target comes from the main canvas's virtual device, and records the
 * image's width and height.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkCanvas;

public class BsRenderTarget {
	int wid, hei;
	BsImage	img;

	public BsRenderTarget( int width, int height ) {
		create(width,height);
	}

	public void create( int width, int height ) {
		// Keeps the current image when the size matches; otherwise the old one is released before
		// a new one is made.
		if(img != null && wid == width && hei == height)
			return;
		release();

		img = new BsImage();
		img.renderTarget = BsCanvas.getMain().getVirtualDevice().createRenderTarget(width,height,0);
		img.image = img.renderTarget.getGkImage();

		// The size is read from the created image, not from the arguments.
		wid = img.getWidth();
		hei = img.getHeight();
	}

	public void release() {
		if( img != null )
			img.release();

		_clear();
	}

	private void _clear() {
		img = null;
		wid = 0;
		hei = 0;
		System.gc();
	}

	public BsImage getImage() {
		return img;
	}

	GkCanvas getGraphics() {
		// Requires a created image, since release() sets img to null.
		return img.getRenderTarget().getGraphics();
	}

	public int getWidth() {
		return wid;
	}

	public int getHeight() {
		return hei;
	}
}
