// Stand-in for the Titanium SDK's TiC: property names.
package org.appcelerator.titanium;

/**
 * Holds only these fourteen property names, unlike the SDK's TiC, which defines many more.
 */
public class TiC {

	public static final String PROPERTY_AUTO_LINK = "autoLink";
	public static final String PROPERTY_FONT = "font";
	public static final String PROPERTY_FONT_SIZE = "fontSize";
	public static final String PROPERTY_FONT_WEIGHT = "fontWeight";
	public static final String PROPERTY_HEIGHT = "height";
	public static final String PROPERTY_HTML = "html";
	public static final String PROPERTY_LEFT = "left";
	public static final String PROPERTY_TEXT = "text";
	public static final String PROPERTY_TITLE = "title";
	public static final String PROPERTY_TOP = "top";
	public static final String PROPERTY_TOUCH_ENABLED = "touchEnabled";
	public static final String PROPERTY_VISIBLE = "visible";
	public static final String PROPERTY_WIDTH = "width";
	public static final String PROPERTY_ZINDEX = "zIndex";
}
