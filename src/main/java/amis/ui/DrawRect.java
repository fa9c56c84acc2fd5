/*
 * Strokes the rectangle held in bounds, leaving the shared Paint in STROKE style for every later
 * command.
 */
package amis.ui;

import android.graphics.Paint;

/**
 * Draw rectangle.
 */
class DrawRect extends RectShape {
    public DrawRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public void drawShape(GraphicsProxy proxy) {
        proxy.getPaint().setStyle(Paint.Style.STROKE);
        proxy.getCanvas().drawRect(bounds, proxy.getPaint());
    }
}
