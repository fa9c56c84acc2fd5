/*
 * Draw command that sets only the paint's alpha, leaving color and shader as they are.
 */
package amis.ui;

class SetAlpha implements DrawCommand {
	private int alpha;

	public SetAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.getPaint().setAlpha(alpha);
	}

}
