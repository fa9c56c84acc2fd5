// Stand-in for the Titanium SDK's TiCompositeLayout: places each child by the left, top, width and
// height its TiUIView gives it, and draws itself.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TiCompositeLayout extends FrameLayout {

	public TiCompositeLayout(Context context) {
		super(context);
		setWillNotDraw(false);
	}
}
