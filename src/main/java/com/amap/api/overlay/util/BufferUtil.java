package com.amap.api.overlay.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffers in the form GL reads vertex arrays from.
 */
public class BufferUtil {

	/**
	 * A direct buffer in native byte order holding the values, positioned at 0.
	 */
	public static FloatBuffer makeFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
