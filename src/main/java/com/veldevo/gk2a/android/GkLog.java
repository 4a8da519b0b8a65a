/*
 * Wraps android.util.Log behind one process-wide switch: each logging method checks the static
 * flag and forwards to Log only while it is set, so nothing is written until setEnable(true) is
 * called.
 */
package com.veldevo.gk2a.android;

import android.util.Log;

public class GkLog {
	/**
	 * Starts false, so messages logged before setEnable(true) are dropped, not buffered.
	 */
	private static boolean mEnable = false;
    
	public static void setEnable(boolean enable) {
        mEnable = enable;
    }

    public static boolean isEnable() {
        return mEnable;
    }

    public static void logi(String logTag, String logString) {
        if (mEnable) {
            Log.i(logTag, logString);
        }
    }
    
    public static void loge(String logTag, String logString) {
        if (mEnable) {
            Log.e(logTag, logString);
        }
    }
    
    public static void loge(String logTag, String logString, Throwable throwable) {
        if (mEnable) {
            Log.e(logTag, logString, throwable);
        }
    }
    
    public static void logw(String logTag, String logString) {
        if (mEnable) {
            Log.w(logTag, logString);
        }
    }
    
    public static void logd(String logTag, String logString) {
        if (mEnable) {
            Log.d(logTag, logString);
        }
    }
    
}
