package amis.ui;

import android.graphics.RectF;

/**
 * Base for drawable shapes that skips drawing when the shape's bounds miss the current clip area.
 */
abstract class Shape implements DrawCommand {
	protected RectF bounds;

	@Override
	public void draw(GraphicsProxy proxy) {
		// Bounds are computed on the first draw and cached, so later state changes in the proxy
		// never recompute them.
		if (bounds == null) {
			bounds = computeBounds(proxy);
		}
		if (RectF.intersects(bounds, proxy.getClipBounds())) {
			drawShape(proxy);
		}
	}

	abstract public void drawShape(GraphicsProxy proxy);

	public abstract RectF computeBounds(GraphicsProxy proxy);

}
