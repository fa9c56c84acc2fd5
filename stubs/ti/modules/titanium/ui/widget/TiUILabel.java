// Stand-in for the Titanium SDK's TiUILabel: a label whose native view is a TextView.
package ti.modules.titanium.ui.widget;

import android.widget.TextView;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiUIHelper;
import org.appcelerator.titanium.view.TiUIView;

public class TiUILabel extends TiUIView {

	public TiUILabel(TiViewProxy proxy) {
		super(proxy);
		TextView tv = new TextView(proxy.getActivity());
		tv.setTextSize(TiUIHelper.getSizeUnits(null), TiUIHelper.getSize(null));
		setNativeView(tv);
	}
}
