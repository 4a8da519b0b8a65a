package com.veldevo.gk2a.android.docomoui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimensionConverter {
	private static final String[] UNITS = { "px", "dip", "dp", "sp", "pt", "in", "mm" };
	private static final int[] TYPES = { TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_DIP,
			TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM };

	// "12dp" "14sp" "3px" などを画素数に変換する (単位なしは px)
	public static float stringToDimensionPixelSize(String dimension, DisplayMetrics metrics) {
		String s = dimension.trim();
		for (int i = 0; i < UNITS.length; i++) {
			if (s.endsWith(UNITS[i])) {
				float value = Float.parseFloat(s.substring(0, s.length() - UNITS[i].length()).trim());
				return TypedValue.applyDimension(TYPES[i], value, metrics);
			}
		}
		return Float.parseFloat(s);
	}
}
