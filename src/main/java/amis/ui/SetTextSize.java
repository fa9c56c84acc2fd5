package amis.ui;

/**
 * Draw command that sets the paint's text size for subsequent text drawing with that paint.
 */
class SetTextSize implements DrawCommand {
	private float textSize;

	public SetTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.getPaint().setTextSize(textSize);

	}

}
