package amis.ui;

/**
 * A step recorded on GraphicsProxy: it sets the paint or draws on the proxy's canvas.
 */
interface DrawCommand {

	void draw(GraphicsProxy proxy);
}
