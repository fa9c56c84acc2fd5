/*
 * Stores the rectangle given at construction as bounds, which computeBounds returns as is and
 * subclasses draw.
 */
package amis.ui;

import android.graphics.RectF;

/**
 * Abstract base class for rectangular shapes.
 */
abstract class RectShape extends Shape {
    public RectShape(float left, float top, float right, float bottom) {
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    public RectF computeBounds(GraphicsProxy g) {
        return bounds;
    }
}
