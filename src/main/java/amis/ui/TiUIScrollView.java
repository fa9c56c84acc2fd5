package amis.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

/**
 * A vertical ScrollView holding the header content's view above a layout for the children.
 */
public class TiUIScrollView extends TiUIView {

	private final FrameLayout header;
	private final TiCompositeLayout content;
	private boolean scrollingEnabled = true;

	public TiUIScrollView(TiViewProxy proxy) {
		super(proxy);
		Activity activity = proxy.getActivity();
		header = new FrameLayout(activity);
		content = new TiCompositeLayout(activity);
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(header);
		column.addView(content);

		// With scrolling disabled, touches neither scroll the view nor are taken from its children.
		ScrollView scrollView = new ScrollView(activity) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent event) {
				return scrollingEnabled && super.onInterceptTouchEvent(event);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return scrollingEnabled && super.onTouchEvent(event);
			}
		};
		scrollView.addView(column);
		setNativeView(scrollView);
	}

	/**
	 * Replaces the header; null leaves it empty.
	 */
	public void setHeaderContent(TiViewProxy headerContent) {
		header.removeAllViews();
		if (headerContent != null) {
			header.addView(headerContent.getOrCreateView().getNativeView());
		}
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	public void scrollTo(int x, int y) {
		getNativeView().scrollTo(x, y);
	}

	/**
	 * ScrollView clamps the offset, so scrolling to the content's height ends at its bottom.
	 */
	public void scrollToBottom() {
		ScrollView scrollView = (ScrollView) getNativeView();
		scrollView.scrollTo(scrollView.getScrollX(), scrollView.getChildAt(0).getHeight());
	}

	@Override
	public void add(TiUIView child) {
		content.addView(child.getNativeView());
	}

	@Override
	public void remove(TiUIView child) {
		content.removeView(child.getNativeView());
	}
}
