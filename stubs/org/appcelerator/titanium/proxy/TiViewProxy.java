// Stand-in for the Titanium SDK's TiViewProxy: creates its view once, then applies its properties
// and attaches the children added before.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy {

	private TiUIView view;
	private TiViewProxy parent;
	private final List<TiViewProxy> children = new ArrayList<>();

	public abstract TiUIView createView(Activity activity);

	/**
	 * The stub builds the view on whatever thread calls it. The SDK's version moves the build to
	 * the main thread when called from another thread.
	 */
	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
			view.processProperties(getProperties());
			for (TiViewProxy child : children) {
				view.add(child.getOrCreateView());
			}
		}
		return view;
	}

	public void add(TiViewProxy child) {
		children.add(child);
		child.parent = this;
		if (view != null) {
			view.add(child.getOrCreateView());
		}
	}

	public void remove(TiViewProxy child) {
		children.remove(child);
		child.parent = null;
		if (view != null && child.view != null) {
			view.remove(child.view);
		}
	}

	@Override
	protected void onPropertyChanged(String name, Object oldValue, Object newValue) {
		if (view != null) {
			view.propertyChanged(name, oldValue, newValue, this);
		}
	}

	@Override
	public boolean hierarchyHasListener(String eventName) {
		return super.hierarchyHasListener(eventName) || (parent != null && parent.hierarchyHasListener(eventName));
	}
}
