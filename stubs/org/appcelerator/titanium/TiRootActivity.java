// Stand-in for the Titanium SDK's TiRootActivity: the launcher, whose window is a
// TiCompositeLayout that views are added to.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class TiRootActivity extends Activity {

	private final TiViewProxy window = new TiViewProxy() {
		@Override
		public TiUIView createView(Activity activity) {
			TiUIView view = new TiUIView(this);
			view.setNativeView(new TiCompositeLayout(activity));
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(window.getOrCreateView().getNativeView());
		TiApplication.getInstance().verifyCustomModules(this);
	}

	public TiViewProxy getWindowProxy() {
		return window;
	}
}
