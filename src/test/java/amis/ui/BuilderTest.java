/*
 * Checks the module's builder. add, remove and applyProperties are queued and take effect only on
 * commit, including when called from a background thread. It also checks that each zIndex change,
 * whether applied at once or through the builder, forces one layout that informs the parent.
 * Finally, reset empties the queue, while a commit that throws keeps its commands for a retry.
 * JUnit makes a new instance per test, so each test gets its own root activity, module and
 * PaintView child.
 */
package amis.ui;

import static amis.ui.TestApp.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {

	private final TiRootActivity activity = TestApp.open();
	private final TiViewProxy window = activity.getWindowProxy();
	private final AmisModule module = new AmisModule();
	private final PaintViewProxy child = new PaintViewProxy();

	/**
	 * Idling runs what the commit or a background call posted to the main looper, so the returned
	 * view shows their effect.
	 */
	private View laidOut(TiViewProxy proxy) {
		shadowOf(Looper.getMainLooper()).idle();
		return proxy.getOrCreateView().getNativeView();
	}

	private View windowView() {
		return window.getOrCreateView().getNativeView();
	}

	@Test
	public void aCommitAddsAndLaysOutAChildAndALaterOneRemovesIt() {
		BuilderProxy builder = module.getBuilder();
		// getBuilder returns the same builder each time, so steps queued through either reference
		// are committed together.
		assertSame(builder, module.getBuilder());
		builder.add(window, child);
		builder.applyProperties(child, dict("left", 20, "top", 30, "width", 50, "height", 40));
		// Neither the add nor the properties have run yet, so the child's view has no parent.
		assertNull(laidOut(child).getParent());

		builder.commit(null);
		View view = laidOut(child);
		assertSame(windowView(), view.getParent());
		// The laid-out left, top, width and height equal the queued 20, 30, 50 and 40.
		assertEquals(List.of(20, 30, 50, 40), List.of(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));

		builder.remove(window, child);
		builder.commit(null);
		assertNull(view.getParent());
	}

	@Test
	public void aCommitAndApplyPropertiesFromABackgroundThread() throws InterruptedException {
		TestApp.inBackground(() -> {
			module.getBuilder().add(window, child);
			module.getBuilder().commit(null);
			module.applyProperties(child, dict("left", 70, "width", 10));
		});
		// The checks come after laidOut idles the main looper, which runs what the background
		// thread's calls left there.
		View view = laidOut(child);
		assertSame(windowView(), view.getParent());
		assertEquals(70, view.getLeft());
		assertEquals(10, view.getWidth());
	}

	@Test
	public void aZIndexChangeForcesTheParentsLayoutOnce() {
		List<Boolean> layouts = new ArrayList<>();
		TiViewProxy proxy = new TiViewProxy() {
			@Override
			public TiUIView createView(Activity activity) {
				TiUIView view = new TiUIView(this) {
					@Override
					public void forceLayoutNativeView(boolean informParent) {
						layouts.add(informParent);
						super.forceLayoutNativeView(informParent);
					}
				};
				view.setNativeView(new View(activity));
				return view;
			}
		};
		window.add(proxy);
		module.applyProperties(proxy, dict("zIndex", 2));
		module.applyProperties(proxy, dict("left", 5));
		BuilderProxy builder = module.getBuilder();
		builder.applyProperties(proxy, dict("zIndex", 1));
		builder.applyProperties(proxy, dict("top", 5));
		builder.commit(null);
		// Each zIndex change forces a layout that informs the parent (true), and each other
		// property forces one that does not (false). The direct calls give true, false; the commit
		// then runs its two queued steps in order, giving true, false.
		assertEquals(List.of(true, false, true, false), layouts);
	}

	@Test
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void resetDropsTheQueueAndAThrowingCommandKeepsIt() {
		BuilderProxy builder = module.getBuilder();
		builder.add(window, child);
		builder.reset();
		builder.commit(null);
		assertNull(laidOut(child).getParent());

		HashMap props = dict("left", 15);
		props.put(1, "a key that is no string");
		// The bad key makes commit throw, not applyProperties, which shows the map is only read on
		// commit.
		builder.applyProperties(child, props);
		builder.add(window, child);
		try {
			builder.commit(null);
			fail("a property key that is no string throws");
		} catch (ClassCastException expected) {
		}
		// The failed commit did not add the child, yet the queue kept both commands. Removing the
		// bad key from the same map object lets the second commit apply left 15 and the add.
		assertNull(laidOut(child).getParent());
		props.remove(1);
		builder.commit(null);
		assertSame(windowView(), laidOut(child).getParent());
		assertEquals(15, laidOut(child).getLeft());
	}
}
