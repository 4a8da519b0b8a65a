/*
 * Wraps a device-loaded GkImage as a texture, optionally overwriting the image's 256-entry palette
 * first.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkImage;

public class BsTexture {
	GkImage gkImage;
	
	public BsTexture(GkImage cImage)
	{
		gkImage = cImage;
	}
	
	public static BsTexture createTexture(byte[] tex, int index, int length, boolean mipmap, byte[] palet, int palOff){
		// Needs 256 RGB triples starting at palOff, and returns null if the palette is shorter. It
		// writes them into tex in place as 4-byte B, G, R entries after the 54-byte header, as in
		// a BMP colour table.
		if(palet == null || palet.length - palOff < 256 * 3) return null;
		index += 54; //hedder length
		for(int i = 0; i < 256; i++){
			int pl = (i * 4) + index;
			int pr = (i * 3) + palOff;
			tex[pl + 2] = palet[pr + 0];
			tex[pl + 1] = palet[pr + 1];
			tex[pl + 0] = palet[pr + 2];
		}
		return createTexture(tex, index - 54, length, mipmap);
	}
	
	public static BsTexture createTexture(byte[] tex, int index, int length, boolean mipmap){
		// mipmap is not used when loading.
		return new BsTexture(BsCanvas.getMain().getVirtualDevice().loadImage(tex, index, length));
	}
	
	public GkImage getGkImage()
	{
		return gkImage;
	}
}
