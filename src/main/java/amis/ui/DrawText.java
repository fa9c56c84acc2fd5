package amis.ui;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draw text.
 */
class DrawText extends Shape {
    private float x;
    private float y;
    private String text;

    public DrawText(String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    @Override
    public RectF computeBounds(GraphicsProxy g) {
        this.bounds = new RectF();

        Rect rect = new Rect();
        g.getPaint().getTextBounds(text, 0, text.length(), rect);
        bounds.set(rect);

        // Start and stop of text in canvas.drawText(...) are relative to baseline.
        // Bounds.top and Bounds.bottom must be set absolutely (i.e. relative to real top)

        bounds.set(x - (bounds.right + (bounds.right / 10.0f)), y, x + bounds.right + (bounds.right / 10.0f), y + bounds.height());
        // Correct bounds.top and bounds.bottom
        y += bounds.height();
        float height = bounds.height();
        bounds.top -= height;
        bounds.bottom += height;

        return bounds;
    }

    @Override
    public void drawShape(GraphicsProxy proxy) {
        // Rotation is around the anchor point. save/restore keeps later commands unrotated.
        if (proxy.getCurrentTextAngle() != 0) {
            proxy.getCanvas().save();
            proxy.getCanvas().rotate(proxy.getCurrentTextAngle(), x, y);
        }
        proxy.getCanvas().drawText(text, x, y, proxy.getPaint());

        if (proxy.getCurrentTextAngle() != 0) {
            proxy.getCanvas().restore();
        }
    }
}
