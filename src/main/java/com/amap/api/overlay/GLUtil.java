package com.amap.api.overlay;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL drawing shared by the overlays; vertices are x, y, z floats.
 */
class GLUtil {

	/**
	 * Fills the triangles in fillColor, then draws the outline as a closed line in strokeColor.
	 * Colors are ARGB ints and are blended by their alpha.
	 */
	static void drawPolygon(GL10 gl, int fillColor, int strokeColor, FloatBuffer outline,
			float strokeWidth, FloatBuffer triangles, int outlineCount, int triangleCount) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		setColor(gl, fillColor);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, triangles);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, triangleCount);

		setColor(gl, strokeColor);
		gl.glLineWidth(strokeWidth);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, outline);
		gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, outlineCount);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
	}

	private static void setColor(GL10 gl, int color) {
		gl.glColor4f((color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f,
				(color & 0xff) / 255f, (color >>> 24) / 255f);
	}
}
