/*
 * Fills the rectangle held in bounds, leaving the shared Paint in FILL style for every later
 * command.
 */
package amis.ui;

import android.graphics.Paint;

/**
 * Fill rectangle.
 */
class FillRect extends RectShape {
    public FillRect(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public void drawShape(GraphicsProxy proxy) {
        proxy.getPaint().setStyle(Paint.Style.FILL);
        proxy.getCanvas().drawRect(bounds, proxy.getPaint());
    }
}
