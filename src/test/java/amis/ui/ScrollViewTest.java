/*
 * Tests ScrollViewProxy under Robolectric, using PaintViewProxy children as a header and as
 * scrolling content. Layout is checked through screen positions, scrolling through
 * getContentOffset, and header replacement through native parent links. Drags are dispatched
 * straight to the native view. The last test makes every call from another thread with
 * TestApp.inBackground, then checks the results on the main thread. Scroll limits follow from the
 * sizes: header plus content minus the 100 px viewport.
 */
package amis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiRootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

	private final TiRootActivity activity = TestApp.open();

	private static PaintViewProxy view(int height) {
		PaintViewProxy proxy = new PaintViewProxy();
		// Only a size is given, so the scroll view decides where the child goes.
		proxy.handleCreationDict(TestApp.dict("width", 300, "height", height));
		return proxy;
	}

	/** A 300 x 100 ScrollView in the window with a 40 px header and 500 px of content. */
	private ScrollViewProxy scrollView(PaintViewProxy header, PaintViewProxy content) {
		ScrollViewProxy proxy = new ScrollViewProxy();
		proxy.handleCreationDict(TestApp.dict("width", 300, "height", 100));
		proxy.setHeaderContent(header);
		proxy.add(content);
		activity.getWindowProxy().add(proxy);
		// Running the main looper's pending messages lets layout finish before positions or
		// offsets are read.
		shadowOf(Looper.getMainLooper()).idle();
		return proxy;
	}

	private static int screenY(PaintViewProxy proxy) {
		int[] location = new int[2];
		proxy.getOrCreateView().getNativeView().getLocationOnScreen(location);
		return location[1];
	}

	@Test
	public void showsTheHeaderAboveTheContentAndScrolls() {
		PaintViewProxy header = view(40);
		PaintViewProxy content = view(500);
		ScrollViewProxy proxy = scrollView(header, content);
		// The content's top is expected exactly one header height (40 px) below the header's top.
		assertEquals(40, screenY(content) - screenY(header));

		proxy.scrollTo(0, 60);
		assertEquals(60, proxy.getContentOffset().get("y"));
		proxy.scrollToBottom();
		// The bottom offset is 40 + 500 - 100 = 440.
		assertEquals(440, proxy.getContentOffset().get("y"));
	}

	@Test
	public void aHeaderSetBeforeTheViewIsAppliedAndASecondOneReplacesIt() {
		PaintViewProxy first = view(40);
		ScrollViewProxy proxy = scrollView(first, view(500));
		View firstView = first.getOrCreateView().getNativeView();
		assertTrue(isInside(firstView, proxy.getOrCreateView().getNativeView()));

		PaintViewProxy second = view(60);
		proxy.setHeaderContent(second);
		// A detached native view shows that the old header was removed, not just hidden.
		assertNull(firstView.getParent());
		assertTrue(isInside(second.getOrCreateView().getNativeView(), proxy.getOrCreateView().getNativeView()));
	}

	private static boolean isInside(View view, View ancestor) {
		// The walk climbs while parents are ViewGroups and stops at the first parent that is not
		// one, or at null.
		for (Object parent = view.getParent(); parent instanceof ViewGroup; parent = ((ViewGroup) parent).getParent()) {
			if (parent == ancestor) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aTouchDragScrollsOnlyWhileScrollingIsEnabled() {
		ScrollViewProxy proxy = scrollView(view(40), view(500));
		proxy.setScrollingEnabled(false);
		drag(proxy.getOrCreateView().getNativeView());
		// A drag while scrolling is disabled must leave the offset at 0.
		assertEquals(0, proxy.getContentOffset().get("y"));

		proxy.setScrollingEnabled(true);
		drag(proxy.getOrCreateView().getNativeView());
		assertTrue((Integer) proxy.getContentOffset().get("y") > 0);
	}

	private static void drag(View view) {
		long time = SystemClock.uptimeMillis();
		// The finger moves up 80 px in 10 ms steps, which would push the offset above 0 if
		// scrolling is enabled.
		float[] ys = {90, 70, 50, 30, 10};
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (float y : ys) {
			time += 10;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 10, 0));
	}

	@Test
	public void eachCallWorksFromABackgroundThread() throws InterruptedException {
		ScrollViewProxy proxy = scrollView(view(40), view(500));
		PaintViewProxy header = view(60);
		// An array lets the lambda hand its results back to the test thread.
		KrollDict[] offsets = new KrollDict[2];
		TestApp.inBackground(() -> {
			proxy.setHeaderContent(header);
			proxy.setScrollingEnabled(false);
			proxy.scrollTo(0, 30);
			offsets[0] = proxy.getContentOffset();
			proxy.scrollToBottom();
			offsets[1] = proxy.getContentOffset();
		});
		assertTrue(isInside(header.getOrCreateView().getNativeView(), proxy.getOrCreateView().getNativeView()));
		assertEquals(30, offsets[0].get("y"));
		// With the 60 px header, the bottom offset becomes 60 + 500 - 100 = 460.
		assertEquals(460, offsets[1].get("y"));
		drag(proxy.getOrCreateView().getNativeView());
		// Scrolling was disabled on the background thread, so this drag must leave the offset at
		// 460.
		assertEquals(460, proxy.getContentOffset().get("y"));
	}
}
