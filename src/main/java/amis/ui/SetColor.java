package amis.ui;

/**
 * Draw command for a solid color whose alpha defaults to 255, which is fully opaque.
 */
class SetColor implements DrawCommand {
	private int color;
	private int alpha;

	public SetColor(int color) {
		this(color, 255);
	}

	public SetColor(int color, int alpha) {
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.getPaint().setColor(color);
		// Alpha is applied after setColor, so it overrides any alpha packed into the color value.
		proxy.getPaint().setAlpha(alpha);
		// Clearing the shader removes any gradient so the solid color shows.
		proxy.getPaint().setShader(null);
	}

}
