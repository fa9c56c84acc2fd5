/*
 * Checks CustomLabelProxy's font fitting. Text wider than the label shrinks the font from the set
 * size toward minimumFontSize, without going below it, and a minimum of 0 leaves the set size. A
 * later change to text, html or minimumFontSize restores the set size and fits again; html and
 * textid also give the label its text.
 */
package amis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.appcelerator.titanium.TiRootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomLabelTest {

	private static final String LONG_TEXT = "A text far too wide for its label";

	private final TiRootActivity activity = TestApp.open();

	/** A 150 px wide label with a 40 px font in the window, laid out. */
	private CustomLabelProxy label(String key, Object value, int minimumFontSize) {
		CustomLabelProxy proxy = new CustomLabelProxy();
		// At 40 px, LONG_TEXT is wider than the 150 px width, which gives the fitting something to
		// do.
		proxy.handleCreationDict(TestApp.dict(key, value, "width", 150, "height", 60,
			"minimumFontSize", minimumFontSize, "font", TestApp.dict("fontSize", 40)));
		activity.getWindowProxy().add(proxy);
		// The label is added and the looper idled, so it has been laid out and fitted before any
		// size is read.
		shadowOf(Looper.getMainLooper()).idle();
		return proxy;
	}

	private static TextView textView(CustomLabelProxy proxy) {
		return (TextView) proxy.getOrCreateView().getNativeView();
	}

	@Test
	public void shrinksItsFontUntilTheTextFits() {
		TextView tv = textView(label("text", LONG_TEXT, 8));
		assertEquals(LONG_TEXT, tv.getText().toString());
		assertTrue(tv.getTextSize() < 40);
		assertTrue(tv.getTextSize() >= 8);
		// The shrunk font must make the whole text measure no more than the label's 150 px width.
		assertTrue(tv.getPaint().measureText(LONG_TEXT) <= 150);
	}

	@Test
	public void neverBelowMinimumFontSizeAndNeverWithMinimumZero() {
		// With a minimum of 30 the text still overflows, but the size stops at 30; with a minimum
		// of 0 no fitting happens and 40 stays.
		assertEquals(30, textView(label("text", LONG_TEXT, 30)).getTextSize(), 0);
		assertEquals(40, textView(label("text", LONG_TEXT, 0)).getTextSize(), 0);
	}

	@Test
	public void aChangeRestoresTheSetSizeAndFitsAgain() {
		CustomLabelProxy proxy = label("text", LONG_TEXT, 8);
		TextView tv = textView(proxy);
		float shrunk = tv.getTextSize();

		proxy.setPropertyAndFire("text", "Fits");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, tv.getTextSize(), 0);

		proxy.setPropertyAndFire("html", "<b>" + LONG_TEXT + "</b>");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LONG_TEXT, tv.getText().toString());
		assertTrue(tv.getTextSize() < 40);

		proxy.setPropertyAndFire("minimumFontSize", 30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, tv.getTextSize(), 0);
		// The fit with minimum 8 had gone below 30, so the 30 seen after the change is the new
		// minimum clamping, not the earlier size.
		assertTrue(shrunk < 30);
	}

	@Test
	public void htmlAndTextidGiveTheLabelsText() {
		assertEquals("Bold", textView(label("html", "<b>Bold</b>", 8)).getText().toString());
		assertEquals("Sample Vendor Time Control WFM", textView(label("textid", "app_name", 8)).getText().toString());
	}
}
