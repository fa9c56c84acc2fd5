package amis.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiRootActivity;
import org.robolectric.Robolectric;

/**
 * The launcher's window, laid out and drawn as Android would, calls from a background thread, and
 * dictionaries as the app's JavaScript passes them.
 */
final class TestApp {

	static KrollDict dict(Object... pairs) {
		KrollDict dict = new KrollDict();
		for (int i = 0; i < pairs.length; i += 2) {
			dict.put((String) pairs[i], pairs[i + 1]);
		}
		return dict;
	}

	static TiRootActivity open() {
		return Robolectric.buildActivity(TiRootActivity.class).setup().get();
	}

	/** Lays the window out and draws it into a bitmap. */
	static Bitmap draw(TiRootActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Runs the call on another thread while the main looper handles its messages. */
	static void inBackground(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			thread.join(5);
		}
	}
}
