/*
 * Base application that stores the virtual device, forwards key and touch input to the GalSDK
 * singleton, and pauses or resumes that singleton with the host lifecycle.
 */
package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkApplication;
import com.veldevo.gk2a.GkVirtualDevice;

public abstract class GalMidlet implements GkApplication {
	
	boolean suspendSoundFlagState;
	
	GkVirtualDevice virtualDevice;
	
	/**
	 * The device is stored before the subclass start() runs, so getVirtualDevice() already works
	 * inside it.
	 */
	public void start(GkVirtualDevice virtualDevice) {
		this.virtualDevice = virtualDevice;
		start();
	}
	
	protected abstract void start();
	
	public GkVirtualDevice getVirtualDevice() {
		return virtualDevice;
	}

	public void onKeyPressed(int keyCode, int x, int y) {
		GalSDK.get().processKeyPress(keyCode, x, y);
	}
	
	public void onKeyReleased(int keyCode, int x, int y) {
		GalSDK.get().processKeyRelease(keyCode, x, y);
	}

    public void resume() {

        /*　サウンドの再生状態を復元　*/
        if(GalSDK.get() != null) {
            GalSDK.get().setSoundFlg(suspendSoundFlagState);
            //タスクをSuspendから復帰させる
            GalSDK.get().setActiveState(true);
        }
    }

    /**
     * Saves the current sound flag for resume() to restore, then mutes and deactivates; before any
     * suspend the saved flag is false.
     */
    public void suspend() {
        /*　サウンドの再生状態を保存　*/
        if(GalSDK.get() != null) {
            suspendSoundFlagState = GalSDK.get().getSoundFlg();
            //サウンドを停止
            GalSDK.get().setSoundFlg(false);
            //タスクをSuspendする
            GalSDK.get().setActiveState(false);
        }
    }

    /**
     * Reorders the arguments, since windowTouchState takes x and y before state.
     */
    public void setTouchPosition(int state, int x, int y) {
        if(GalSDK.get() != null) {
            GalSDK.get().windowTouchState(x,y,state);
        }
    }

	public void doExit() {
        virtualDevice.terminate();
    }
}
