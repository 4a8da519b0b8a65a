/*
 * Wraps a GkSound for callers; the static factory asks the main canvas's virtual device to build
 * it from bytes.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkSound;

public class BsSound {
	GkSound gkSound;
	
	public BsSound(GkSound cSound)
	{
		gkSound = cSound;
	}
	
	public GkSound getGkSound()
	{
		return gkSound;
	}
	
	public static BsSound createSound(byte[] data, int offset, int length, int kind){
		// The data, offset, length and kind are passed on unchanged.
		GkSound gkSound = BsCanvas.getMain().getVirtualDevice().createSound(data, offset, length, kind);
		return new BsSound(gkSound);
	}
}
