/*
 * Labels device identifier kinds with a text name and a numeric code, and looks a constant up by
 * its name.
 */
package com.veldevo.gk2a.android;

public enum AndroidDeviceIdType {
	UNKNOWN("unknown",0),
	SUID("suid",20),
	OPENID("openid",21);

	private final String name;	
	private final int type;
	
	private AndroidDeviceIdType(String _name, int _type) {
		name = _name;
		type = _type;
	}
	
	public String getNameText() {
		return name;
	}
	
	public int getType() {
		return type;
	}
	
	public static AndroidDeviceIdType getTypeByName(String _name) {
		AndroidDeviceIdType ret = AndroidDeviceIdType.UNKNOWN;
		for(AndroidDeviceIdType t : AndroidDeviceIdType.values()) {
			// The match is exact and case-sensitive: "suid" gives SUID, but "SUID" or null leaves
			// ret at UNKNOWN.
			if( t.getNameText().equals( _name ) ) {
				ret = t;
				break;
			}
		}
		return ret;
	}
}
