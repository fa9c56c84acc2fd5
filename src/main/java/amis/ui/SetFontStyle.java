package amis.ui;

import android.graphics.Typeface;

/**
 * Draw command that picks a default typeface by style code.
 */
class SetFontStyle implements DrawCommand {
	private int fontStyle;

	public SetFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		int intFontStyle;
		// Code 1 maps to bold and 2 to italic. Any other value falls to normal, so 0 or 3 both
		// give the normal default typeface.
		switch (fontStyle) {
		case 1:
			intFontStyle = Typeface.BOLD;
			break;
		case 2:
			intFontStyle = Typeface.ITALIC;
			break;
		default:
			intFontStyle = Typeface.NORMAL;
			break;
		}
		proxy.getPaint().setTypeface(Typeface.defaultFromStyle(intFontStyle));

	}

}
