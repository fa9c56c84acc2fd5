/*
 * Boots the app under Robolectric and prints what it holds. main runs the single test method
 * through JUnit and exits with 0 or 1 by its result. start resolves the launcher from the
 * package's launch intent and builds that activity through setup. It then prints the app info, the
 * runtime's external modules, the custom module infos and the amis.ui JavaScript. Helpers then
 * stack a PaintView, labels, a ScrollView, a drag container and a builder-made box down the
 * launcher's window, idling the main looper wherever layout must be done before a touch or a read.
 * Last, the decor view is drawn to a PNG, and sampled pixels and label font sizes are printed.
 */
package com.quavodex.atc.mobilewfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import amis.ui.AmisModule;
import amis.ui.BuilderProxy;
import amis.ui.CommonJsSourceProvider;
import amis.ui.CustomLabelProxy;
import amis.ui.GraphicsProxy;
import amis.ui.PaintViewProxy;
import amis.ui.ScrollViewProxy;

/**
 * The app's start under Robolectric, as Android runs it: the manifest's Application, then the
 * launcher activity. Not a test: main runs it and prints what the app holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h600dp")
public class AppStart {

	/**
	 * Running the class through JUnitCore lets the RunWith Robolectric runner build the Android
	 * environment and the manifest's Application before start runs; calling start directly would
	 * skip that.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			// Each failure's full stack trace goes to stderr; the exit status below then tells a
			// calling script whether start passed.
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The Application the runner created from the manifest; its package manager resolves the
		// launcher the way a home screen would.
		TiApplication app = TiApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names the launcher only by class name, so it is loaded by reflection;
		// asSubclass throws ClassCastException if that class is no Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, postCreate, resume and visible, so its
		// window exists before the helpers add views to it.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ITiAppInfo info = app.getAppInfo();
		System.out.println("App: " + info.getName() + ", " + info.getId() + ", " + info.getVersion());
		System.out.println("Launcher activity: " + activity.getClass().getName());
		System.out.println("External modules:");
		// The runtime is cast to V8Runtime to reach its external module map, and each value is
		// cast to Class for printing, so that map must hold classes.
		for (Map.Entry<String, ?> module : ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().entrySet()) {
			System.out.println("  " + module.getKey() + " -> " + ((Class<?>) module.getValue()).getName());
		}
		System.out.println("Module infos:");
		for (KrollModuleInfo moduleInfo : KrollModule.getCustomModuleInfos().values()) {
			System.out.println("  " + moduleInfo.getId() + " (" + moduleInfo.getName() + ") " + moduleInfo.getVersion());
		}
		System.out.println("Source of amis.ui:");
		// The same JavaScript the app would load for the module id amis.ui.
		System.out.println(new CommonJsSourceProvider().getSourceCode("amis.ui"));

		// What the app's JavaScript does with the amis.ui module, in the launcher's window.
		TiViewProxy window = ((TiRootActivity) activity).getWindowProxy();
		// The helpers stack their views down the window without overlap: paint at top 10 (to 160),
		// labels at 170 and 205 (30 tall each), the ScrollView at 245 (to 345), the drag container
		// at 355 (to 445) and the built box at 455.
		paint(window);
		// At 24 px this text is far wider than the 300 px label, so it is expected to shrink
		// toward 10 px; the second label takes its text from the string resource app_name through
		// textid.
		CustomLabelProxy wide = label(window, 170, "text", "A label whose text is far wider than the label itself");
		CustomLabelProxy named = label(window, 205, "textid", "app_name");
		scroll(window);
		// drag and build share this one module instance, which holds the drag and splitter
		// registrations and the builder.
		AmisModule amis = new AmisModule();
		drag(amis, activity, window);
		build(amis, window);

		// The decor is drawn only after every helper has run, so the PNG shows each view as last
		// laid out, including the box after its final applyProperties.
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = draw(decor);
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist; PNG is lossless, so the quality of 100 has no effect.
		try (OutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window drawn to target/app-start.png");
		// Decor x values 40, 110, 180, 230 and 290, less the PaintView's left of 10, give 30, 100,
		// 170, 220 and 280. These fall inside the red (10..60), blue (80..130), green (150..200)
		// and gradient (210..290) x ranges; the two gradient samples show its yellow end and its
		// orange end.
		System.out.println("PaintView pixels: red rect " + pixel(bitmap, 40, 40) + ", half-transparent blue rect "
			+ pixel(bitmap, 110, 40) + ", green round rect " + pixel(bitmap, 180, 40) + ", gradient "
			+ pixel(bitmap, 230, 40) + " .. " + pixel(bitmap, 290, 40));
		// Both labels were already added to the window, so the text size read here is the one left
		// after fitting, to be compared with the 24 and 10 set at creation.
		for (CustomLabelProxy label : new CustomLabelProxy[] {wide, named}) {
			TextView textView = (TextView) label.getOrCreateView().getNativeView();
			System.out.println("CustomLabel \"" + textView.getText() + "\": font size " + textView.getTextSize()
				+ " px (set 24, minimum 10)");
		}
	}

	/** A 300 x 100 ScrollView at (10, 245): a header label above 400 px of striped content. */
	private static void scroll(TiViewProxy window) {
		// The ScrollView is 100 tall, while its column holds a 30 px header over 400 px of
		// content. That should give a scroll range of 0..330: scrollToBottom asks for 430 and is
		// clamped to 330.
		ScrollViewProxy scrollView = new ScrollViewProxy();
		scrollView.handleCreationDict(options("left", 10, "top", 245, "width", 300, "height", 100));
		CustomLabelProxy header = new CustomLabelProxy();
		header.handleCreationDict(options("height", 30, "text", "ScrollView header"));
		scrollView.setHeaderContent(header);
		PaintViewProxy content = new PaintViewProxy();
		content.handleCreationDict(options("width", 300, "height", 400));
		// The eight 50 px stripes fill exactly the 400 px content height. fillRect takes left,
		// top, right and bottom, so row 2 fills y 100..150.
		content.addEventListener("paint", event -> {
			GraphicsProxy g = content.getGraphics();
			for (int row = 0; row < 8; row++) {
				// Even rows are silver and odd rows gray; the colour is set again before each
				// stripe because the row label switches it to black.
				g.setColor((row % 2 == 0) ? "silver" : "gray", null);
				g.fillRect(0, row * 50, 300, row * 50 + 50);
				g.setColor("black", null);
				g.setTextSize(16);
				g.drawText("Row " + row, 10, row * 50 + 15);
			}
		});
		scrollView.add(content);
		window.add(scrollView);
		// Layout must run before scrolling: ScrollView clamps to its child's measured height, and
		// with no layout that height is 0, so both scrolls would stay at 0.
		shadowOf(Looper.getMainLooper()).idle();
		scrollView.scrollToBottom();
		System.out.println("ScrollView contentOffset after scrollToBottom: " + scrollView.getContentOffset());
		// 120 lies within the scroll range, so this offset should be kept as given.
		scrollView.scrollTo(0, 120);
		System.out.println("ScrollView contentOffset after scrollTo(0, 120): " + scrollView.getContentOffset());
	}

	/** A PaintView filled with one colour. */
	private static PaintViewProxy box(int left, int top, int width, int height, String color) {
		// The listener reads the native view's size at paint time, so after a drag or split
		// changes the width, the fill follows the new size rather than the creation size.
		PaintViewProxy box = new PaintViewProxy();
		box.handleCreationDict(options("left", left, "top", top, "width", width, "height", height));
		box.addEventListener("paint", event -> {
			View view = box.getOrCreateView().getNativeView();
			box.getGraphics().setColor(color, null);
			box.getGraphics().fillRect(0, 0, view.getWidth(), view.getHeight());
		});
		return box;
	}

	/**
	 * A touch as a finger gives it: sent to the activity's window, at the window's coordinates of the
	 * view's (x, y), then a layout pass.
	 */
	private static void touch(Activity activity, TiViewProxy view, int action, float x, float y) {
		// getLocationInWindow gives the view's top-left in window coordinates. Adding x and y to
		// it lets the event, dispatched from the decor down through the hierarchy, arrive at the
		// view's own (x, y) after hit-testing.
		int[] at = new int[2];
		view.getOrCreateView().getNativeView().getLocationInWindow(at);
		// Down time and event time are the same instant, and metaState is 0, so this is a single
		// plain pointer event.
		long time = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0));
		// Running the main looper lets posted property and layout changes settle before the next
		// event or read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void printBars(String when, TiViewProxy... bars) {
		System.out.print("Bars " + when + ":");
		for (TiViewProxy bar : bars) {
			// TiConvert.toFloat reads each stored property as a float, whether it was set as an
			// int or as a float by a drag.
			System.out.print(" (left " + TiConvert.toFloat(bar.getProperty("left")) + ", top "
				+ TiConvert.toFloat(bar.getProperty("top")) + ", width " + TiConvert.toFloat(bar.getProperty("width")) + ")");
		}
		System.out.println();
	}

	/**
	 * A 300 x 90 PaintView container at (10, 355) with two bars and a tooltip: the first bar is
	 * dragged 60 px to the right, then the container is a splitter, dragged 30 px to the left. The
	 * bars and the tooltip pass their touches on to the container.
	 */
	private static void drag(AmisModule amis, Activity activity, TiViewProxy window) {
		// The first bar spans x 20..100 and y 10..35 in the container; the second spans x 120..220
		// and y 50..75.
		PaintViewProxy container = box(10, 355, 300, 90, "#e0e0e0");
		PaintViewProxy first = box(20, 10, 80, 25, "#1565c0");
		PaintViewProxy second = box(120, 50, 100, 25, "#2e7d32");
		PaintViewProxy tooltip = box(0, 0, 50, 20, "#fff176");
		for (TiViewProxy view : new TiViewProxy[] {first, second, tooltip}) {
			view.setProperty("touchEnabled", false);
			container.add(view);
		}
		// The tooltip starts hidden; DragTest expects registerDragable to make it visible.
		tooltip.setProperty("visible", false);
		window.add(container);
		// Layout must be done before the touches, because touch reads the container's location in
		// the window.
		shadowOf(Looper.getMainLooper()).idle();
		for (String type : new String[] {"bar_touchstart", "bar_touchmove", "bar_touchend", "bar_touchcancel"}) {
			// Each bar event prints its x in container coordinates, so the log shows the drag's
			// path.
			container.addEventListener(type, data -> System.out.println("  " + type + " at x " + ((KrollDict) data).get("x")));
		}
		printBars("before the drag", first, second);

		// The start point (30, 20) lies inside the first bar. The moves then add 30 and 60 px of x
		// and only 2 px of y, so the drag is mainly horizontal: the bar's left should go from 20
		// to 80 and its top stay at 10.
		amis.registerDragable(container, first, tooltip, options("x", 30, "y", 20), null, null);
		touch(activity, container, MotionEvent.ACTION_DOWN, 30, 20);
		touch(activity, container, MotionEvent.ACTION_MOVE, 60, 21);
		touch(activity, container, MotionEvent.ACTION_MOVE, 90, 22);
		touch(activity, container, MotionEvent.ACTION_UP, 90, 22);
		// Dropped before the splitter is registered, so the splitter's touches do not also drag
		// the bar.
		amis.unregisterDragable();
		printBars("after dragging the first 60 px", first, second);
		System.out.println("Tooltip at left " + tooltip.getProperty("left") + ", top " + tooltip.getProperty("top")
			+ ", visible " + tooltip.getProperty("visible"));

		// The first bar is the left side and the second the right side. The touch starts at x 200
		// and moves 30 px left, which should shrink the first and shift the second, as printed
		// below.
		amis.registerSplitable(container, new Object[] {first}, new Object[] {second}, 0, 0);
		touch(activity, container, MotionEvent.ACTION_DOWN, 200, 60);
		touch(activity, container, MotionEvent.ACTION_MOVE, 170, 60);
		touch(activity, container, MotionEvent.ACTION_UP, 170, 60);
		amis.unregisterSplitable();
		printBars("after splitting 30 px to the left", first, second);
	}

	private static void printView(String when, TiViewProxy proxy) {
		// Idling first lets the queued work or the commit settle, so the bounds printed are the
		// laid-out ones.
		shadowOf(Looper.getMainLooper()).idle();
		View view = proxy.getOrCreateView().getNativeView();
		System.out.println("Built view " + when + ": parent " + ((view.getParent() == null) ? "none" : view.getParent().getClass().getSimpleName())
			+ ", bounds (" + view.getLeft() + ", " + view.getTop() + ", " + view.getRight() + ", " + view.getBottom() + ")");
	}

	/** The builder adds a box to the window and sizes it in one commit; applyProperties then moves it. */
	private static void build(AmisModule amis, TiViewProxy window) {
		// The box starts 10 x 10 at (0, 0). Before the commit it should have no parent; after it,
		// it should have bounds (10, 455, 150, 495). applyProperties then moves it to (170, 455,
		// 310, 495).
		PaintViewProxy box = box(0, 0, 10, 10, "#ab47bc");
		BuilderProxy builder = amis.getBuilder();
		builder.add(window, box);
		builder.applyProperties(box, options("left", 10, "top", 455, "width", 140, "height", 40));
		printView("before the commit", box);
		builder.commit(null);
		printView("after the commit", box);
		// Unlike the builder's queued calls, the module's applyProperties is expected to act
		// without a commit; BuilderTest shows a zIndex change also forces the parent to lay out
		// again.
		amis.applyProperties(box, options("left", 170, "width", 140, "zIndex", 1));
		printView("after applyProperties", box);
	}

	/** A 300 x 30 CustomLabel at (10, top) with a 24 px font, shrinking down to 10 px. */
	private static CustomLabelProxy label(TiViewProxy window, int top, String key, String value) {
		CustomLabelProxy label = new CustomLabelProxy();
		// key is text or textid, so one helper makes both the literal-text label and the resource
		// label.
		label.handleCreationDict(options("left", 10, "top", top, "width", 300, "height", 30, key, value,
			"font", options("fontSize", 24), "minimumFontSize", 10, "message", "created by the start"));
		label.printMessage("label " + label.getMessage());
		window.add(label);
		return label;
	}

	/** Options as the JavaScript's creation dictionary gives them. */
	private static KrollDict options(Object... pairs) {
		// Arguments alternate key and value, so options("left", 10, "top", 245) gives {left=10,
		// top=245}. A repeated key keeps its last value, a key that is no String throws
		// ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException on the last
		// key.
		KrollDict options = new KrollDict();
		for (int i = 0; i < pairs.length; i += 2) {
			options.put((String) pairs[i], pairs[i + 1]);
		}
		return options;
	}

	private static Bitmap draw(View decor) {
		// The bitmap takes the decor's laid-out size, so layout must be done first; a zero width
		// or height would make createBitmap throw IllegalArgumentException.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static String pixel(Bitmap bitmap, int x, int y) {
		// getPixel returns ARGB, and %08x prints the int as unsigned hex with alpha first, so
		// opaque red prints as #ffff0000.
		return String.format("#%08x", bitmap.getPixel(x, y));
	}

	/** A 300 x 150 PaintView at (10, 10) that draws on its paint event. */
	private static void paint(TiViewProxy window) {
		// Shapes take left, top, right and bottom, so fillRect(10, 10, 60, 60) is a 50 px square.
		PaintViewProxy paintView = new PaintViewProxy();
		paintView.handleCreationDict(options("left", 10, "top", 10, "width", 300, "height", 150));
		paintView.addEventListener("paint", event -> {
			GraphicsProxy g = paintView.getGraphics();
			g.setAntiAlias(true);
			g.setColor("white", null);
			// The white fill covers the whole view first, so every later shape draws on white. The
			// black outline and the lines come last and sit on top of the shapes.
			g.fillRect(0, 0, 300, 150);
			g.setColor("red", null);
			g.fillRect(10, 10, 60, 60);
			g.setColor("#0000ff", 128);
			g.fillRect(80, 10, 130, 60);
			g.setColor("#00aa00", null);
			g.fillRoundRect(150, 10, 200, 60, 10);
			g.setLinearGradient(210, 0, 290, 0, new String[] {"yellow", "#ff8800"}, null);
			g.fillRect(210, 10, 290, 60);
			g.setColor("#cc0000", null);
			g.setTextSize(18);
			g.setFontStyle(1);
			g.setTextAlign(3);
			g.setTextAngle(-10);
			g.drawText("PaintView", 220, 95);
			g.setColor("black", null);
			g.drawRect(5, 5, 295, 145);
			g.drawRoundRect(150, 70, 290, 140, 12);
			g.setColor("navy", null);
			g.drawLine(10, 70, 140, 140);
			g.drawLine(10, 140, 140, 70);
		});
		window.add(paintView);
	}
}
