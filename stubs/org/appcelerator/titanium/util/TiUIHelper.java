// Stand-in for the Titanium SDK's TiUIHelper: font sizes with their units, fonts and links on a
// TextView.
package org.appcelerator.titanium.util;

import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;

import org.appcelerator.titanium.TiC;

public class TiUIHelper {

	/** The size of a label's font where none is set. */
	private static final String DEFAULT_FONT_SIZE = "15";

	/** The unit of a size such as "12", "12px", "12dp" or "12sp"; no unit means px. */
	public static int getSizeUnits(String size) {
		String value = (size != null) ? size.trim() : DEFAULT_FONT_SIZE;
		if (value.endsWith("sp")) {
			return TypedValue.COMPLEX_UNIT_SP;
		}
		return (value.endsWith("dp") || value.endsWith("dip")) ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_PX;
	}

	public static float getSize(String size) {
		String value = (size != null) ? size.trim() : DEFAULT_FONT_SIZE;
		return Float.parseFloat(value.replaceAll("[a-z]+$", ""));
	}

	/** Applies fontSize and a bold fontWeight. */
	public static void styleText(TextView tv, HashMap<?, ?> font) {
		if (font.containsKey(TiC.PROPERTY_FONT_SIZE)) {
			String size = TiConvert.toString(font, TiC.PROPERTY_FONT_SIZE);
			tv.setTextSize(getSizeUnits(size), getSize(size));
		}
		boolean bold = "bold".equals(font.get(TiC.PROPERTY_FONT_WEIGHT));
		tv.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
	}

	/** autoLink is a mask of Linkify's link kinds. */
	public static void linkifyIfEnabled(TextView tv, Object autoLink) {
		if (autoLink != null) {
			Linkify.addLinks(tv, TiConvert.toInt(autoLink));
		}
	}
}
