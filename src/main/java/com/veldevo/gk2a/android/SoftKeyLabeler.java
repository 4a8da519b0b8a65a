/*
 * Declares one callback that sets a soft label's text for a given type.
 */
package com.veldevo.gk2a.android;

public interface SoftKeyLabeler {
	public abstract void setSoftLabel(int type, String text);
}
