/*
 * Line shape whose box is the endpoints' extent padded by 1 on each side; computeBounds widens
 * right and bottom by the stroke width, e.g. (10,20)-(5,30) with width 3 gives (4,19,14,34).
 */
package amis.ui;

import android.graphics.RectF;

/**
 * Draw a line.
 */
class Line extends Shape {
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public Line(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.left = Math.min(x1, x2) - 1;
        this.top = Math.min(y1, y2) - 1;
        this.right = Math.max(x1, x2) + 1;
        this.bottom = Math.max(y1, y2) + 1;
    }

    @Override
    public void drawShape(GraphicsProxy g) {
        g.getCanvas().drawLine(x1, y1, x2, y2, g.getPaint());
    }

    @Override
    public RectF computeBounds(GraphicsProxy g) {
        float strokeWidth = g.getPaint().getStrokeWidth();

        return new RectF(left, top, right + strokeWidth, bottom + strokeWidth);
    }
}
