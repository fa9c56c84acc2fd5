// Stand-in for the Titanium SDK's TiUIView: a proxy's native view, with left, top, width and
// height (px), visible and zIndex applied to it. It takes the touches that start on it, unless
// touchEnabled is false.
package org.appcelerator.titanium.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.TiC;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;

public class TiUIView {

	private final TiViewProxy proxy;
	private View nativeView;
	private boolean zIndexChanged;
	private final FrameLayout.LayoutParams layoutParams =
		new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public TiViewProxy getProxy() {
		return proxy;
	}

	public View getNativeView() {
		return nativeView;
	}

	public void setNativeView(View view) {
		nativeView = view;
		view.setLayoutParams(layoutParams);
		view.setClickable(true);
	}

	public void processProperties(KrollDict d) {
		for (String key : d.keySet()) {
			applyProperty(key, d.get(key));
		}
	}

	public void propertyChanged(String key, Object oldValue, Object newValue, KrollProxy proxy) {
		applyProperty(key, newValue);
	}

	private void applyProperty(String key, Object value) {
		switch (key) {
		case TiC.PROPERTY_LEFT:
			layoutParams.leftMargin = TiConvert.toInt(value);
			break;
		case TiC.PROPERTY_TOP:
			layoutParams.topMargin = TiConvert.toInt(value);
			break;
		// Width and height go in as plain px counts here, whereas Titanium's TiUIView also takes
		// strings with units such as "10dp", percentages of the parent such as "50%", and the SIZE
		// and FILL constants.
		case TiC.PROPERTY_WIDTH:
			layoutParams.width = TiConvert.toInt(value);
			break;
		case TiC.PROPERTY_HEIGHT:
			layoutParams.height = TiConvert.toInt(value);
			break;
		case TiC.PROPERTY_VISIBLE:
			nativeView.setVisibility(Boolean.parseBoolean(String.valueOf(value)) ? View.VISIBLE : View.INVISIBLE);
			return;
		case TiC.PROPERTY_ZINDEX:
			nativeView.setZ(TiConvert.toFloat(value));
			zIndexChanged = true;
			return;
		case TiC.PROPERTY_TOUCH_ENABLED:
			nativeView.setClickable(Boolean.parseBoolean(String.valueOf(value)));
			return;
		default:
			return;
		}
		nativeView.setLayoutParams(layoutParams);
	}

	public boolean iszIndexChanged() {
		return zIndexChanged;
	}

	public void setzIndexChanged(boolean zIndexChanged) {
		this.zIndexChanged = zIndexChanged;
	}

	/** Lays the view out again; informParent has its parent lay out all its children again. */
	public void forceLayoutNativeView(boolean informParent) {
		ViewParent parent = nativeView.getParent();
		View target = (informParent && parent instanceof View) ? (View) parent : nativeView;
		target.forceLayout();
		target.requestLayout();
	}

	public void add(TiUIView child) {
		((ViewGroup) nativeView).addView(child.getNativeView());
	}

	public void remove(TiUIView child) {
		((ViewGroup) nativeView).removeView(child.getNativeView());
	}
}
