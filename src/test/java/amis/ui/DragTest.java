/*
 * Drives AmisModule's drag, resize and splitter handling with touch events on a 300 x 200
 * container. Results are read back from the proxies' left, top and width. Touches go either
 * straight to the container's view or, through finger, down from the decor view. The finger path
 * also shows that a view with touchEnabled false hands its touches to the container. JUnit makes a
 * new instance per test, so each test starts with a fresh activity, module, container and bar at
 * (50, 50).
 */
package amis.ui;

import static amis.ui.TestApp.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragTest {

	private final TiRootActivity activity = TestApp.open();
	private final AmisModule module = new AmisModule();
	private final PaintViewProxy container = view(0, 0, 300, 200);
	/** The bar: 100 x 20 at (50, 50). */
	private final PaintViewProxy bar = bar(50, 50, 100, 20);

	private static PaintViewProxy view(int left, int top, int width, int height) {
		PaintViewProxy proxy = new PaintViewProxy();
		proxy.handleCreationDict(dict("left", left, "top", top, "width", width, "height", height));
		return proxy;
	}

	/** A view that the container drags or sizes: it passes its touches on to the container. */
	private static PaintViewProxy bar(int left, int top, int width, int height) {
		PaintViewProxy proxy = view(left, top, width, height);
		proxy.setProperty("touchEnabled", false);
		return proxy;
	}

	/**
	 * The children go in before the container joins the window, and the looper is idled so touches
	 * hit laid-out views.
	 */
	private void open(TiViewProxy... views) {
		for (TiViewProxy view : views) {
			container.add(view);
		}
		activity.getWindowProxy().add(container);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void register(TiViewProxy tooltip, TiViewProxy[] children, KrollDict conditions) {
		// The start point (60, 55) lies inside the bar, which spans x 50..150 and y 50..70.
		module.registerDragable(container, bar, tooltip, dict("x", 60, "y", 55), children, conditions);
	}

	/** A touch event on the container, then a layout pass. */
	private void touch(int action, float x, float y) {
		// Coordinates are the container's own, with no hit-testing through its parents.
		touch(container.getOrCreateView().getNativeView(), action, x, y);
	}

	/** A finger's touch: sent to the window, at the window's coordinates of the container's (x, y). */
	private void finger(int action, float x, float y) {
		int[] at = new int[2];
		container.getOrCreateView().getNativeView().getLocationInWindow(at);
		// Adding the container's window location makes the decor's dispatch land on the
		// container's (x, y).
		touch(activity.getWindow().getDecorView(), action, at[0] + x, at[1] + y);
	}

	private static void touch(View view, int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		// Down time and event time are equal, and metaState is 0, for a single pointer.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down, one move and up, all in container coordinates.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private static float get(TiViewProxy proxy, String name) {
		return TiConvert.toFloat(proxy.getProperty(name));
	}

	@Test
	public void aDragMovesTheBarAndFiresTheBarEvents() {
		open(bar);
		List<String> events = new ArrayList<>();
		for (String type : new String[] {"bar_touchstart", "bar_touchmove", "bar_touchend", "bar_touchcancel"}) {
			container.addEventListener(type, data -> {
				KrollDict event = (KrollDict) data;
				assertSame(container, event.get("source"));
				events.add(type + " " + event.get("x"));
			});
		}
		register(null, null, null);
		finger(MotionEvent.ACTION_DOWN, 60, 55);
		finger(MotionEvent.ACTION_MOVE, 80, 56);
		finger(MotionEvent.ACTION_MOVE, 100, 57);
		finger(MotionEvent.ACTION_UP, 100, 57);
		// The finger moved 40 px right, so left went from 50 to 90. The 2 px of vertical drift
		// left top at 50, and after the idle the native view's left also reads 90.
		assertEquals(90, get(bar, "left"), 0);
		assertEquals(50, get(bar, "top"), 0);
		assertEquals(90, bar.getOrCreateView().getNativeView().getLeft());
		// Each event reports x in container coordinates, and each move fires its own
		// bar_touchmove.
		assertEquals(List.of("bar_touchstart 60.0", "bar_touchmove 80.0", "bar_touchmove 100.0", "bar_touchend 100.0"), events);

		// a touch beside the bar moves nothing; a cancelled drag ends with bar_touchcancel
		events.clear();
		// (250, 150) is outside the bar, so this drag fires nothing. The touch at (100, 55) is on
		// the bar, so it starts a drag that the cancel then ends.
		finger(MotionEvent.ACTION_DOWN, 250, 150);
		finger(MotionEvent.ACTION_MOVE, 200, 150);
		finger(MotionEvent.ACTION_UP, 200, 150);
		finger(MotionEvent.ACTION_DOWN, 100, 55);
		finger(MotionEvent.ACTION_CANCEL, 100, 55);
		assertEquals(List.of("bar_touchstart 100.0", "bar_touchcancel 100.0"), events);
		assertEquals(90, get(bar, "left"), 0);

		module.unregisterDragable();
		// After unregistering, a drag on the bar leaves it where it was.
		finger(MotionEvent.ACTION_DOWN, 100, 55);
		finger(MotionEvent.ACTION_MOVE, 150, 55);
		assertEquals(90, get(bar, "left"), 0);
	}

	@Test
	public void resizesFromTheNearerEdgeWithChildrenLeftInPlace() {
		PaintViewProxy child = bar(50, 100, 10, 10);
		open(bar, child);
		module.setDragMode(AmisModule.DRAG_MODE_RESIZE);
		register(null, new TiViewProxy[] {child}, null);

		// x 52 is 2 px from the left edge at 50 and 98 px from the right edge at 150, so the left
		// side is picked. Moving that edge to 200 would leave a negative width, so left stops at
		// the right edge of 150 with width 0.
		touch(MotionEvent.ACTION_DOWN, 52, 55);
		assertTrue(module.getLeftSide());
		touch(MotionEvent.ACTION_MOVE, 200, 55);
		touch(MotionEvent.ACTION_UP, 200, 55);
		assertEquals(150, get(bar, "left"), 0);
		assertEquals(0, get(bar, "width"), 0);

		// Both edges now sit at 150, 2 px from x 152, and the right side is picked. A 30 px move
		// widens the bar to 30 while left stays 150, and the child does not move during a resize.
		touch(MotionEvent.ACTION_DOWN, 152, 55);
		assertFalse(module.getLeftSide());
		touch(MotionEvent.ACTION_MOVE, 182, 55);
		assertEquals(150, get(bar, "left"), 0);
		assertEquals(30, get(bar, "width"), 0);
		assertEquals(50, get(child, "left"), 0);
	}

	@Test
	public void aMoreVerticalMoveMovesTheBarAndItsChildrenDown() {
		PaintViewProxy child = bar(50, 100, 10, 10);
		open(bar, child);
		register(null, new TiViewProxy[] {child}, null);
		// A 20 px move right also moves the child from 50 to 70.
		drag(60, 55, 80, 56);
		assertEquals(70, get(child, "left"), 0);

		touch(MotionEvent.ACTION_DOWN, 80, 55);
		// 30 px of y against 1 px of x switches to vertical moving. The bar's top goes 50 to 80
		// and the child's top 100 to 130, left stays 70, and the up restores DRAG_MODE_MOVE.
		touch(MotionEvent.ACTION_MOVE, 81, 85);
		assertEquals(AmisModule.DRAG_MODE_MOVE_VERTICALLY, module.getDragMode());
		touch(MotionEvent.ACTION_UP, 81, 85);
		assertEquals(70, get(bar, "left"), 0);
		assertEquals(80, get(bar, "top"), 0);
		assertEquals(130, get(child, "top"), 0);
		assertEquals(AmisModule.DRAG_MODE_MOVE, module.getDragMode());
	}

	@Test
	public void eachConditionGroupLimitsAMove() {
		open(bar);
		// Each side has its own condition map. Moving to x 0 would put left at -10, so it stops at
		// 20. Moving to x 300 would put left at 290, so it stops at 150 to keep the right edge at
		// 250. y 0 would give top -5 and stops at 10; y 300 stops at 130 to keep the bottom at
		// 150.
		register(null, null, dict("left", dict("left", 20), "right", dict("right", 250),
			"top", dict("top", 10), "bottom", dict("bottom", 150)));
		touch(MotionEvent.ACTION_DOWN, 60, 55);
		touch(MotionEvent.ACTION_MOVE, 0, 55);
		assertEquals(20, get(bar, "left"), 0);
		touch(MotionEvent.ACTION_MOVE, 300, 55);
		assertEquals(150, get(bar, "left"), 0);
		touch(MotionEvent.ACTION_MOVE, 300, 0);
		assertEquals(10, get(bar, "top"), 0);
		touch(MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(130, get(bar, "top"), 0);
	}

	@Test
	public void theTooltipGoesBelowTheBarAndStaysInsideTheRightEdge() {
		PaintViewProxy tooltip = bar(0, 0, 60, 20);
		// The tooltip starts hidden; registering is expected to place it at (60, 60) and show it.
		open(bar, tooltip);
		tooltip.setPropertyAndFire("visible", false);
		register(tooltip, null, null);
		assertEquals(60, get(tooltip, "left"), 0);
		assertEquals(60, get(tooltip, "top"), 0);
		assertEquals(true, tooltip.getProperty("visible"));

		touch(MotionEvent.ACTION_DOWN, 140, 55);
		// A 140 px move puts the bar at 190. The tooltip would follow x to 280, but its 60 px
		// width would pass the container's right edge at 300, so its left stops at 240.
		touch(MotionEvent.ACTION_MOVE, 280, 55);
		assertEquals(190, get(bar, "left"), 0);
		assertEquals(240, get(tooltip, "left"), 0);
		assertEquals(60, get(tooltip, "top"), 0);
	}

	@Test
	public void aDragPastTheVisibleEdgeScrollsTheEnclosingHorizontalScrollView() {
		// a HorizontalScrollView's content is as wide as what it holds
		container.add(bar(0, 0, 600, 200));
		container.add(bar);
		HorizontalScrollView scrollView = new HorizontalScrollView(activity);
		scrollView.addView(container.getOrCreateView().getNativeView());
		((ViewGroup) activity.getWindowProxy().getOrCreateView().getNativeView())
			.addView(scrollView, new FrameLayout.LayoutParams(200, 200));
		shadowOf(Looper.getMainLooper()).idle();
		register(null, null, null);
		// The bar ends at x 150..250, 50 px past the visible width of 200, so the scroll view
		// scrolls by 50.
		drag(60, 55, 160, 55);
		assertEquals(50, scrollView.getScrollX());

		// registered again for a container that no scroll view holds, a drag scrolls it no more
		PaintViewProxy other = view(0, 0, 300, 200);
		PaintViewProxy otherBar = bar(50, 50, 100, 20);
		other.add(otherBar);
		activity.getWindowProxy().add(other);
		shadowOf(Looper.getMainLooper()).idle();
		module.registerDragable(other, otherBar, null, dict("x", 60, "y", 55), null, null);
		View otherView = other.getOrCreateView().getNativeView();
		touch(otherView, MotionEvent.ACTION_DOWN, 60, 55);
		touch(otherView, MotionEvent.ACTION_MOVE, 260, 55);
		assertEquals(250, get(otherBar, "left"), 0);
		assertEquals(50, scrollView.getScrollX());
	}

	@Test
	public void theSplitterSizesTheLeftViewsWithinMinAndMaxAndShiftsTheRightOnes() {
		PaintViewProxy left = bar(0, 0, 100, 200);
		PaintViewProxy right = bar(100, 0, 100, 200);
		open(left, right);
		module.registerSplitable(container, new Object[] {left}, new Object[] {right}, 0, 0);
		// The down is on the border at x 100; the move to 130 sets the left view's width to 130
		// and shifts the right view's left to 130. With bounds of 0 and 0, the width is kept
		// between 20 and 200, as the moves to 400 and -200 show.
		touch(MotionEvent.ACTION_DOWN, 100, 10);
		touch(MotionEvent.ACTION_MOVE, 130, 10);
		assertEquals(130, get(left, "width"), 0);
		assertEquals(130, get(right, "left"), 0);
		touch(MotionEvent.ACTION_MOVE, 400, 10);
		assertEquals(200, get(left, "width"), 0);
		assertEquals(200, get(right, "left"), 0);
		touch(MotionEvent.ACTION_MOVE, -200, 10);
		assertEquals(20, get(left, "width"), 0);
		assertEquals(20, get(right, "left"), 0);

		module.unregisterSplitable();
		// The border is now at x 20. With bounds of 50 and 120, moving to 0 stops the width at 50
		// and moving to 300 stops it at 120.
		module.registerSplitable(container, new Object[] {left}, new Object[] {right}, 50, 120);
		touch(MotionEvent.ACTION_DOWN, 20, 10);
		touch(MotionEvent.ACTION_MOVE, 0, 10);
		assertEquals(50, get(left, "width"), 0);
		touch(MotionEvent.ACTION_MOVE, 300, 10);
		assertEquals(120, get(left, "width"), 0);

		module.unregisterSplitable();
		// Once unregistered, a move leaves the width at 120.
		touch(MotionEvent.ACTION_MOVE, 0, 10);
		assertEquals(120, get(left, "width"), 0);
	}
}
