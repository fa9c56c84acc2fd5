/*
 * Tests for PaintViewProxy and GraphicsProxy under Robolectric. In the view tests, a paint
 * listener records drawing commands on the proxy's GraphicsProxy. The window is then drawn into a
 * bitmap and pixels inside each shape are checked. Other tests drive a GraphicsProxy straight onto
 * a canvas through setCanvas, reset and draw, then check its Paint or which rectangles reached the
 * canvas. The paints counter is shared by the listener and the assertions, so a replay of recorded
 * commands and a fresh paint event can be told apart.
 */
package amis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.appcelerator.titanium.TiRootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {

	/**
	 * JUnit builds a new test object for each test, so every test gets its own launched activity
	 * and a paint counter starting at 0.
	 */
	private final TiRootActivity activity = TestApp.open();
	private final AtomicInteger paints = new AtomicInteger();

	/** A 300 x 150 PaintView at (10, 20) in the window, painting with onPaint. */
	private PaintViewProxy paintView(Consumer<GraphicsProxy> onPaint) {
		PaintViewProxy proxy = new PaintViewProxy();
		// The view sits 10 px from the left and 20 px from the top of the window; colorAt adds
		// back this same offset.
		proxy.handleCreationDict(TestApp.dict("left", 10, "top", 20, "width", 300, "height", 150));
		// The counter is raised before the commands are recorded, so the listener itself sees 1 on
		// the first paint.
		proxy.addEventListener("paint", data -> {
			paints.incrementAndGet();
			onPaint.accept(proxy.getGraphics());
		});
		activity.getWindowProxy().add(proxy);
		return proxy;
	}

	private static String colorAt(Bitmap bitmap, int x, int y) {
		// View coordinates are shifted to window pixels and the colour is given as lower-case ARGB
		// hex, e.g. opaque red 0xffff0000 becomes "ffff0000".
		return Integer.toHexString(bitmap.getPixel(10 + x, 20 + y));
	}

	@Test
	public void drawsWhatItsPaintListenerRecords() {
		paintView(g -> {
			g.setColor("red", null);
			g.fillRect(0, 0, 100, 50);
			g.setColor("#00ff00", null);
			g.fillRoundRect(150, 0, 250, 50, 10);
			g.setColor("blue", null);
			g.drawLine(0, 100.5f, 300, 100.5f);
		});
		Bitmap bitmap = TestApp.draw(activity);
		// Each sample point lies inside one shape: (50, 25) in the red 100 x 50 rectangle, (200,
		// 25) in the middle of the rounded one, away from its corners, and (150, 100) on the blue
		// line.
		assertEquals("ffff0000", colorAt(bitmap, 50, 25));
		assertEquals("ff00ff00", colorAt(bitmap, 200, 25));
		assertEquals("ff0000ff", colorAt(bitmap, 150, 100));

		// the next draw replays the same commands without asking for them again
		assertEquals("ffff0000", colorAt(TestApp.draw(activity), 50, 25));
		assertEquals(1, paints.get());
	}

	@Test
	public void colourWithAlphaAndAGradientThatALaterColourClears() {
		paintView(g -> {
			g.setColor("white", null);
			g.fillRect(0, 0, 300, 150);
			g.setColor("#ff0000", 128);
			g.fillRect(0, 0, 50, 50);
			g.setLinearGradient(100, 0, 200, 0, new String[] {"black", "white"}, null);
			g.fillRect(100, 0, 200, 50);
			g.setColor("blue", null);
			g.fillRect(100, 100, 200, 150);
		});
		Bitmap bitmap = TestApp.draw(activity);
		// Red at alpha 128 over the white fill keeps red at 255 and brings green to about 255 -
		// 128 = 127, so a rounding step of 1 is allowed.
		int blended = bitmap.getPixel(10 + 25, 20 + 25);
		assertEquals(255, Color.red(blended));
		assertEquals(127, Color.green(blended), 1);
		// The gradient runs from black at x 100 to white at x 200, so points near its two ends
		// must differ.
		assertNotEquals(colorAt(bitmap, 105, 25), colorAt(bitmap, 195, 25));
		// This is plain blue only if setColor dropped the gradient that was set before it.
		assertEquals("ff0000ff", colorAt(bitmap, 150, 125));
	}

	@Test
	public void textAlignAndFontStyleCodes() {
		// This proxy has no view; each check draws its recorded commands onto a fresh 100 x 100
		// bitmap before reading the Paint.
		GraphicsProxy g = new GraphicsProxy();
		// Code 3 is expected to give centred text and font style 1 bold.
		g.setTextAlign(3);
		g.setFontStyle(1);
		g.drawText("Bold", 50, 50);
		draw(g, new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(Paint.Align.CENTER, g.getPaint().getTextAlign());
		assertTrue(g.getPaint().getTypeface().isBold());

		g.setTextAlign(2);
		// Code 7 follows code 2, and the test still expects the RIGHT alignment that 2 gave.
		g.setTextAlign(7);
		g.setFontStyle(2);
		draw(g, new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(Paint.Align.RIGHT, g.getPaint().getTextAlign());
		assertTrue(g.getPaint().getTypeface().isItalic());

		// Style code 9 is expected to give a typeface that is neither bold nor italic.
		g.setFontStyle(9);
		draw(g, new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertFalse(g.getPaint().getTypeface().isBold() || g.getPaint().getTypeface().isItalic());
	}

	@Test
	public void aShapeOutsideTheClipIsNotDrawn() {
		List<RectF> drawn = new ArrayList<>();
		// This canvas records every rectangle passed to drawRect(RectF, Paint) before drawing it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(RectF rect, Paint paint) {
				drawn.add(rect);
				super.drawRect(rect, paint);
			}
		};
		GraphicsProxy g = new GraphicsProxy();
		g.fillRect(10, 10, 20, 20);
		// On the 100 x 100 canvas, this rectangle lies wholly outside and is expected to be
		// skipped. The stroked 90..150 one overlaps the corner and must still be drawn.
		g.fillRect(150, 150, 200, 200);
		g.drawRect(90, 90, 150, 150);
		draw(g, canvas);
		assertEquals(List.of(new RectF(10, 10, 20, 20), new RectF(90, 90, 150, 150)), drawn);
	}

	private static void draw(GraphicsProxy g, Canvas canvas) {
		g.setCanvas(canvas);
		g.reset();
		g.draw();
	}

	@Test
	public void invalidatePaintsAgainWithTheOldCommandsDropped() {
		PaintViewProxy proxy = paintView(g -> {
			// Red is recorded only on the first paint, so after invalidate the listener records
			// nothing.
			if (paints.get() == 1) {
				g.setColor("red", null);
				g.fillRect(0, 0, 100, 50);
			}
		});
		assertEquals("ffff0000", colorAt(TestApp.draw(activity), 50, 25));
		proxy.invalidate();
		// Not red means the second paint did not keep the first paint's commands.
		assertNotEquals("ffff0000", colorAt(TestApp.draw(activity), 50, 25));
		assertEquals(2, paints.get());
	}

	@Test
	public void repaintFromABackgroundThreadInvalidatesTheView() throws InterruptedException {
		PaintViewProxy proxy = paintView(g -> {});
		// The first draw lays out and draws the view, so it starts clean and a later dirty flag
		// can only come from repaint.
		TestApp.draw(activity);
		View view = proxy.getOrCreateView().getNativeView();
		assertFalse(view.isDirty());
		TestApp.inBackground(proxy::repaint);
		assertTrue(view.isDirty());
	}
}
