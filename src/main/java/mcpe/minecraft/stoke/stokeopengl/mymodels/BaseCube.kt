/*
 * Builds a cube's vertex, normal and texture coordinate data from its sizes, shift and per-face
 * texture squares, then copies each list into its own direct, native-order float buffer. Reads
 * move a buffer's position, so resetBufferPositions sets all three back to zero before the data is
 * read again.
 */
package mcpe.minecraft.stoke.stokeopengl.mymodels

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

open class BaseCube(sizeMultipliers : Vec3, positionShift : Vec3, textureCoordinates : CubeTextureCoordinates,
                    val blending : Boolean = false) {
    companion object {
        const val CubePositionDataSize = 3
        const val NormalDataSize = 3
        const val TextureCoordinateDataSize = 2
    }
    private val positionData: ShaderDataArray = OpenGLUtil.buildCubePositionData(sizeMultipliers, positionShift, textureCoordinates)

    /**
     * The capacity in bytes is the float count times bytes per float. The position is set back to
     * 0 after put, so reading starts at the first float.
     */
    val mCubePositions: FloatBuffer = ByteBuffer.allocateDirect(positionData.vertexes.size * OpenGLUtil.BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(positionData.vertexes.toFloatArray()).position(0)
    }

    val mCubeNormals: FloatBuffer = ByteBuffer.allocateDirect(positionData.normals.size * OpenGLUtil.BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(positionData.normals.toFloatArray()).position(0)
    }

    val mCubeTextureCoordinates: FloatBuffer = ByteBuffer.allocateDirect(positionData.textures.size * OpenGLUtil.BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
        put(positionData.textures.toFloatArray()).position(0)
    }

    fun resetBufferPositions() {
        mCubePositions.position(0)
        mCubeNormals.position(0)
        mCubeTextureCoordinates.position(0)
    }
}
