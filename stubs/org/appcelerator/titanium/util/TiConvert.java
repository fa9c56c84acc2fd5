// Stand-in for the Titanium SDK's TiConvert: property values to numbers, strings and colours.
package org.appcelerator.titanium.util;

import android.graphics.Color;

import java.util.HashMap;

public class TiConvert {

	/** A number, or a string holding one; null gives 0. */
	public static float toFloat(Object value) {
		if (value == null) {
			return 0f;
		}
		return (value instanceof Number) ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
	}

	public static float toFloat(HashMap<?, ?> map, String key) {
		return toFloat(map.get(key));
	}

	public static int toInt(Object value) {
		return (value instanceof Number) ? ((Number) value).intValue() : (int) toFloat(value);
	}

	public static String toString(Object value) {
		return (value == null) ? null : value.toString();
	}

	public static String toString(HashMap<?, ?> map, String key) {
		return toString(map.get(key));
	}

	/** A colour name or #rrggbb, #aarrggbb. */
	public static int toColor(String value) {
		return Color.parseColor(value);
	}
}
