/*
 * Copies Java arrays into direct NIO buffers in native byte order, the form OpenGL vertex and
 * index calls read, and converts degrees to radians.
 */
package mcpe.minecraft.stoke.stokeopengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import mcpe.minecraft.stoke.stokeopengl.mymodels.OpenGLUtil;

public class Utils {
	static FloatBuffer toFloatBuffer(float[] array) {
		ByteBuffer bb = ByteBuffer.allocateDirect(array.length * OpenGLUtil.BYTES_PER_FLOAT);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		// put moves the position to the end, and rewinding to 0 lets OpenGL read from the first
		// element.
		fb.put(array);
		((Buffer) fb).position(0);
		return fb;
	}
	
	static ShortBuffer toShortBuffer(short[] array) {
		// Uses 2 bytes per short, so a 6-index array needs 12 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer sb = bb.asShortBuffer();
        sb.put(array);
        ((Buffer) sb).position(0);
        return sb;
	}
	
	/**
	 * Degree to radian
	 * 
	 * @param d
	 *            - degree
	 * @return radian
	 */
	public static float d2r(float d) {
		// For example, 90 degrees gives 90 * 3.14159 / 180, about 1.5708.
		return d * (float) Math.PI / 180.0f;
	}

}
