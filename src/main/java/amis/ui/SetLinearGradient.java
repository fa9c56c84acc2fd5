package amis.ui;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Draw command that installs a linear gradient as the paint's shader.
 */
class SetLinearGradient implements DrawCommand {
	private LinearGradient linearGradient;

	public SetLinearGradient(float startX, float startY, float endX,
			float endY, int[] colors, float[] positions) {
		// The gradient is built once here and reused on every replay. MIRROR tiling reflects the
		// colors beyond the two endpoints.
		linearGradient = new LinearGradient(startX, startY, endX, endY,
				colors, positions, Shader.TileMode.MIRROR);
	}

	@Override
	public void draw(GraphicsProxy proxy) {
		proxy.getPaint().setShader(linearGradient);
	}

}
