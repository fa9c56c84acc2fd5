package amis.ui;

/**
 * Draw command that switches anti-aliasing on or off on the proxy's paint when it is replayed.
 */
class SetAntiAlias implements DrawCommand {
	private boolean antialias;

	public SetAntiAlias(boolean antialias) {
		this.antialias = antialias;
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.getPaint().setAntiAlias(antialias);
	}

}
