package amis.ui;

import android.graphics.Paint;

/**
 * Draw command that maps numeric codes to paint text alignment.
 */
class SetTextAlign implements DrawCommand {
	private int textAlign;

	public SetTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		// Code 3 centers, 2 right-aligns and 1 left-aligns. Any other value leaves the paint's
		// current alignment unchanged.
		switch (textAlign) {
		case 3:
			proxy.getPaint().setTextAlign(Paint.Align.CENTER);
			break;
		case 2:
			proxy.getPaint().setTextAlign(Paint.Align.RIGHT);
			break;
		case 1:
			proxy.getPaint().setTextAlign(Paint.Align.LEFT);
			break;
		}

	}

}
