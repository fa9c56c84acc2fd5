package amis.ui;

/**
 * Draw command that records a text angle on the graphics proxy itself rather than on its paint.
 */
class SetTextAngle implements DrawCommand {
	private int textAngle;

	public SetTextAngle(int textAngle) {
		this.textAngle = textAngle;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.setCurrentTextAngle(textAngle);
	}

}
