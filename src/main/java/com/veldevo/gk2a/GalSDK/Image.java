/*
 * Wraps a GkImage obtained from the midlet's virtual device, built one of three ways: backed by a
 * new render target, decoded from bytes, or made from RGB pixels. Only the width/height factory
 * sets renderTarget, so for the other two getRenderTarget returns null and setFontSize throws a
 * NullPointerException. Size and pixel queries delegate to the wrapped image.
 */
package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkImage;
import com.veldevo.gk2a.GkRenderTarget;

public class Image {
	private GkImage image;
	private GkRenderTarget renderTarget;

	public static Image createImage(int width, int height, int flags) {
		Image image = new Image();
		image.renderTarget = GalSDK.getMidlet().getVirtualDevice()
				.createRenderTarget(width, height, flags);
		// The image comes from the render target, so both fields refer to the same surface.
		image.image = image.renderTarget.getGkImage();
		System.out.println("getWidth = " + image.image.getWidth());
		System.out.println("getHeight = " + image.image.getHeight());
		return image;
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Image image = new Image();
		image.image = GalSDK.getMidlet().getVirtualDevice()
				.loadImage(data, offset, length);
		return image;
	}

	public static Image createRGBImage(int[] rgbData, int width, int height,
			boolean processAlpha) {
		Image image = new Image();
		image.image = GalSDK.getMidlet().getVirtualDevice()
				.createImageFromRGB(rgbData, width, height, processAlpha);
		return image;
	}

	/**
	 * Releases only the image; renderTarget and the image field stay set afterwards.
	 */
	public void dispose() {
		if (image != null) {
			image.release();
		}
	}

	public GkImage getImage() {
		return image;
	}

	public GkRenderTarget getRenderTarget() {
		return renderTarget;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
			int width, int height) {
		image.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public void setFontSize(float ratio) {
	renderTarget.setFontSize(ratio);
	}

}
