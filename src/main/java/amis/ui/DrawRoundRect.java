/*
 * Strokes a rounded rectangle using one radius for both corner axes, and leaves the shared Paint
 * in STROKE style for later commands.
 */
package amis.ui;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draw rounded rectangle
 */
class DrawRoundRect extends RectShape {
    /**
     * Holds the same corners as bounds.
     */
    private RectF rect;
    private float radius;

    public DrawRoundRect(float left, float top, float right, float bottom, float radius) {
        super(left, top, right, bottom);
        this.rect = new RectF(left, top, right, bottom);
        this.radius = radius;
    }

    @Override
    public void drawShape(GraphicsProxy proxy) {
        proxy.getPaint().setStyle(Paint.Style.STROKE);
        proxy.getCanvas().drawRoundRect(rect, radius, radius, proxy.getPaint());
    }
}
