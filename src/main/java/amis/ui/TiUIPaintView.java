package amis.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

/**
 * Paint view whose custom layout replays the draw commands held by a GraphicsProxy on each onDraw.
 * On the first draw after creation, after a layout change, or after invalidate(), it clears the
 * proxy and fires a synchronous "paint" event before replaying. Every draw sets the canvas, resets
 * the graphics state, and replays the commands. Touch listeners are stacked in a composite so that
 * several of them receive each event.
 */
public class TiUIPaintView extends TiUIView {
	/**
	 * When false, the next onDraw clears the proxy and fires "paint" again.
	 */
	private boolean initialized;
	private GraphicsProxy graphicsProxy = new GraphicsProxy();

	public TiUIPaintView(TiViewProxy proxy) {
		super(proxy);
	}

	@Override
	public void processProperties(KrollDict d) {
		PaintView paintView = new PaintView(getProxy().getActivity());
		// The native view is created before super.processProperties so the inherited property
		// handling applies to it.
		setNativeView(paintView);

		super.processProperties(d);
	}

	GraphicsProxy getGraphicsProxy() {
		return graphicsProxy;
	}

	/**
	 * Only resets the flag and does not request a redraw itself; the reset takes effect on the
	 * next onDraw.
	 */
	void invalidate() {
		initialized = false;
	}

	private class PaintView extends TiCompositeLayout {
		private CompositeTouchListener compositeTouchListener;

		public PaintView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// fire a sync event to notify that the paint view
			// is initialized and ready for paint commands
			if (!initialized) {
				initialized = true;
				// Clearing happens before the event fires, so anything the handler adds survives
				// into the replay below.
				graphicsProxy.clear();
				getProxy().fireSyncEvent("paint", null);
			}

			// The canvas must be set before reset and draw, which use it.
			graphicsProxy.setCanvas(canvas);

			// reset the graphics context before executing draw commands
			graphicsProxy.reset();

			// execute draw commands
			graphicsProxy.draw();
		}

		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			// A change in size or position resets the flag so the next draw fires "paint" again.
			if (changed) {
				initialized = false;
			}
			super.onLayout(changed, left, top, right, bottom);
		}

		public void setOnTouchListener(OnTouchListener listener) {
			// The composite is installed only once, so later calls add to it instead of replacing
			// the earlier listener.
			if (compositeTouchListener == null) {
				compositeTouchListener = new CompositeTouchListener();
				super.setOnTouchListener(compositeTouchListener);
			}

			compositeTouchListener.setOnTouchListener(listener);
		}

		private class CompositeTouchListener implements View.OnTouchListener {
			List<OnTouchListener> listeners = new ArrayList();

			/**
			 * A null argument removes the most recently added listener, last in first out, and
			 * removal on an empty list is ignored. A listener added twice is stored twice.
			 */
			public void setOnTouchListener(OnTouchListener listener) {
				if (listener == null) {
					// This is a removal event
					if (!listeners.isEmpty()) {
						listeners.remove(listeners.size() - 1);
					}
					return;
				}
				listeners.add(listener);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Iterating a copy means listeners added or removed during dispatch cannot disturb
				// this loop.
				ArrayList<OnTouchListener> listenersCopy = new ArrayList(
						listeners);
				boolean result = false;
				for (OnTouchListener listener : listenersCopy) {
					// The listener is called before the OR, so every listener receives the event.
					// The result is true if any one of them returned true.
					result = listener.onTouch(v, event) || result;
				}
				return result;
			}
		}

	}

}
