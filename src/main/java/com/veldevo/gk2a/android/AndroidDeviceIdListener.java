/*
 * Callback pair that receives either a device identifier with its kind or a failure message.
 */
package com.veldevo.gk2a.android;

public interface AndroidDeviceIdListener {
	public void onDeviceIdCompleted(AndroidDeviceIdType type, String deviceid);
	
	public void onDeviceIdFailed(String message);
}
