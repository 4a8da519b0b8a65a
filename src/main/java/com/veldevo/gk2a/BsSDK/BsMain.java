/*
 * Application base that stores the virtual device, then hands control to the subclass start(). The
 * canvas is held in a static field, so BsKey and the other SDK classes reach it through getCanvas.
 * Key events from the device are passed to that canvas, so the subclass must register a canvas
 * with setCurrent before any key arrives.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkApplication;
import com.veldevo.gk2a.GkVirtualDevice;

public abstract class BsMain implements GkApplication {
	
	private static BsCanvas canvas;
	private GkVirtualDevice virtualDevice;
	
	public void start(GkVirtualDevice virtualDevice){
        this.virtualDevice = virtualDevice;
        start();
	} 

	public void resume(){
	}

    public void suspend(){
        // Suspending switches sound off; resume does not switch it back on.
        BsSoundManager.setSoundFlg(false);
    }

    protected final void setCurrent(BsCanvas c){
    	setCanvas(c);
    }
	protected abstract void start();
    
    public final void doExit(){
    	virtualDevice.terminate();
    }

    public void setCanvas(BsCanvas c){
    	canvas = c;
    }
    static BsCanvas getCanvas(){
    	return canvas;
    } 
    public GkVirtualDevice getVirtualDevice() {
        return virtualDevice;
    }

    public void onKeyPressed(int keyType, int x, int y){
        getCanvas().processKeyPress(keyType);
    }

    public void onKeyReleased(int keyType, int x, int y){
        getCanvas().processKeyRelease(keyType);
    }

    public String getAppProperty(String prop){
        return virtualDevice.getAppStringProperty(prop);
    }
	
}
