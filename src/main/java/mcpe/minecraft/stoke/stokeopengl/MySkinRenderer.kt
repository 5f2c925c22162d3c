/*
 * Draws a textured skin model in OpenGL ES 2.0, made of twelve cubes (six body parts and six
 * overlays), plus a single light point. Shader sources are read when the renderer is built,
 * compiled in onSurfaceCreated, and used with the projection set in onSurfaceChanged. updateSkin
 * hands over a bitmap under the object's lock, and onDrawFrame turns it into a texture on the GL
 * thread. Frames stay blank until a texture exists. updateViewAngle adds to the rotation that
 * every later frame uses.
 */
package mcpe.minecraft.stoke.stokeopengl

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import java.lang.ref.WeakReference
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokehelpers.ShaderHelper
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper
import mcpe.minecraft.stoke.stokeopengl.mymodels.BaseCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.BodyCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.BodyOverlayCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.HeadCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.HeadOverlayCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.LeftArmCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.LeftArmOverlayCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.LeftLegCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.LeftLegOverlayCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.RendererContextProvider
import mcpe.minecraft.stoke.stokeopengl.mymodels.RightArmCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.RightArmOverlayCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.RightLegCube
import mcpe.minecraft.stoke.stokeopengl.mymodels.RightLegOverlayCube

class MySkinRenderer(context: Context, contextProvider: RendererContextProvider) : GLSurfaceView.Renderer {

    /**
     * The bitmap is kept after upload, so when onResume raises the flag again, the next frame
     * uploads this same bitmap once more.
     */
    private var pendingSkin: Bitmap? = null

    /**
     * Set by updateSkin() and onResume(), and cleared in onDrawFrame once the texture is built.
     */
    var updateSkin: Boolean = false

    /**
     * Only the sources are read here; compiling needs a current GL context, so it waits for
     * onSurfaceCreated.
     */
    private val pointVertexShader: String
    private val pointFragmentShader : String
    private val pixelVertexShader: String
    private val pixelFragmentShader: String

    /**
     * mMVPMatrix is scratch space: it holds view×model (or view×light) first, and is then
     * overwritten with projection times that product.
     */
    private val mModelMatrix = FloatArray(16)
    private val mViewMatrix = FloatArray(16)
    private val mProjectionMatrix = FloatArray(16)
    private val mMVPMatrix = FloatArray(16)
    private val mLightModelMatrix = FloatArray(16)

    /**
     * The light sits at the origin of its own space, and w = 1 lets translations in the light
     * model matrix move it.
     */
    private val mLightPosInModelSpace = floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f)
    private val mLightPosInWorldSpace = FloatArray(4)
    private val mLightPosInEyeSpace = FloatArray(4)

    /**
     * Angles in degrees that only accumulate; yRotation starts at a half turn about the y axis.
     */
    private var xRotation = 0.0f
    private var yRotation = 180.0f

    private var mProgramHandle: Int = 0
    private var mPointProgramHandle: Int = 0

    private var mMVPMatrixHandle: Int = 0
    private var mMVMatrixHandle: Int = 0
    private var mLightPosHandle: Int = 0
    private var mPositionHandle: Int = 0
    private var mColorHandle: Int = 0
    private var mNormalHandle: Int = 0

    private var mTextureUniformHandle: Int = 0
    private var mTextureCoordinateHandle: Int = 0
    /**
     * Stays 0 until the first skin upload, and onDrawFrame draws nothing while it is 0 or below.
     */
    private var mTextureDataHandle = 0

    private val headCube = HeadCube()
    private val bodyCube = BodyCube()
    private val leftArmCube = LeftArmCube()
    private val rightArmCube = RightArmCube()
    private val leftLegCube = LeftLegCube()
    private val rightLegCube = RightLegCube()
    private val headOverlayCube = HeadOverlayCube()
    private val bodyOverlayCube = BodyOverlayCube()
    private val leftArmOverlayCube = LeftArmOverlayCube()
    private val rightArmOverlayCube = RightArmOverlayCube()
    private val leftLegOverlayCube = LeftLegOverlayCube()
    private val rightLegOverlayCube = RightLegOverlayCube()

    /**
     * The provider is held weakly, so this renderer does not keep it alive.
     */
    private val weakProvider = WeakReference<RendererContextProvider>(contextProvider)

    init {
        pointVertexShader = StokeCommonHelper.readTextFileFromRawResource(context, R.raw.point_vertex_shader)
        pointFragmentShader = StokeCommonHelper.readTextFileFromRawResource(context, R.raw.point_fragment_shader)
        pixelVertexShader = StokeCommonHelper.readTextFileFromRawResource(context, R.raw.per_pixel_vertex_shader)
        pixelFragmentShader = StokeCommonHelper.readTextFileFromRawResource(context, R.raw.per_pixel_fragment_shader)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.9f, 0.9f, 0.9f, 0.0f)

        // Culling removes back faces, and the depth test lets nearer faces hide farther ones.
        GLES20.glEnable(GLES20.GL_CULL_FACE)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)

        // The camera sits at z = -0.5, looks toward z = -5 along -z, and has +y as up.
        val eyeX = 0.0f
        val eyeY = 0.0f
        val eyeZ = -0.5f

        val lookX = 0.0f
        val lookY = 0.0f
        val lookZ = -5.0f

        val upX = 0.0f
        val upY = 1.0f
        val upZ = 0.0f

        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ)
        val vertexShader : Int = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, pixelVertexShader)
        val fragmentShader: Int = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, pixelFragmentShader)

        mProgramHandle = ShaderHelper.createAndLinkProgram(vertexShader, fragmentShader, arrayOf("a_Position", "a_Color", "a_Normal", "a_TexCoordinate"))
        val pointVertexShader : Int = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, pointVertexShader)
        val pointFragmentShader : Int = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, pointFragmentShader)
        mPointProgramHandle = ShaderHelper.createAndLinkProgram(pointVertexShader, pointFragmentShader, arrayOf("a_Position") )
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)

        // For a 1080×1920 surface, ratio is 0.5625, so the frustum spans x from -0.5625 to 0.5625
        // and y from -1 to 1, with near 1 and far 10.
        val ratio = width.toFloat() / height
        val left = -ratio
        val bottom = -1.0f
        val top = 1.0f
        val near = 1.0f
        val far = 10.0f

        Matrix.frustumM(mProjectionMatrix, 0, left, ratio, bottom, top, near, far)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // The texture is created here on the renderer thread, where GL calls run. updateSkin()
        // only stores the bitmap and raises the flag, under the same lock as this block.
        synchronized(this) {
            val pendingSkin = this.pendingSkin
            if(pendingSkin != null && updateSkin ) {
                // The previous texture is deleted (a zero handle is ignored) before its handle is
                // replaced.
                GLES20.glDeleteTextures(1, intArrayOf(mTextureDataHandle), 0)
                mTextureDataHandle = TextureHelper.loadGLTextureFromBitmap(pendingSkin)
                updateSkin = false
            }
        }

        if(mTextureDataHandle <= 0) return

        GLES20.glUseProgram(mProgramHandle)

        // Uniform and attribute locations are looked up again on every frame rather than cached
        // once after linking.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix")
        mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix")
        mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos")
        mTextureUniformHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture")

        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position")
        mColorHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Color")
        mNormalHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal")
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate")

        // The skin texture is bound to unit 0, and the sampler is pointed at unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle)
        GLES20.glUniform1i(mTextureUniformHandle, 0)

        // The zero translation leaves the light matrix as the identity, so the light stays at the
        // world origin. The view matrix moves that to eye space (0, 0, 0.5).
        Matrix.setIdentityM(mLightModelMatrix, 0)
        Matrix.translateM(mLightModelMatrix, 0, 0.0f, 0.0f, 0.0f)

        Matrix.multiplyMV(mLightPosInWorldSpace, 0, mLightModelMatrix, 0, mLightPosInModelSpace, 0)
        Matrix.multiplyMV(mLightPosInEyeSpace, 0, mViewMatrix, 0, mLightPosInWorldSpace, 0)

        // Vertices are rotated about y first, then about x, then turned 180° about z, and finally
        // moved to z = -5, inside the 1–10 frustum.
        Matrix.setIdentityM(mModelMatrix, 0)
        val depth = -5.0f
        Matrix.translateM(mModelMatrix, 0, 0.0f, 0.0f, depth)
        Matrix.rotateM(mModelMatrix, 0, 180f, 0f, 0f, 1f)
        Matrix.rotateM(mModelMatrix, 0, xRotation, 1.0f, 0.0f, 0.0f)
        Matrix.rotateM(mModelMatrix, 0, yRotation, 0.0f, 1.0f, 0.0f)

        drawCube(headCube)
        drawCube(bodyCube)
        drawCube(leftArmCube)
        drawCube(rightArmCube)
        drawCube(leftLegCube)
        drawCube(rightLegCube)

        // Overlays are drawn after the opaque parts, so their blended pixels mix with parts
        // already in the depth and color buffers.
        drawCube(headOverlayCube)
        drawCube(bodyOverlayCube)
        drawCube(leftArmOverlayCube)
        drawCube(rightArmOverlayCube)
        drawCube(leftLegOverlayCube)
        drawCube(rightLegOverlayCube)

        // The light is drawn last with the point program.
        GLES20.glUseProgram(mPointProgramHandle)
        drawLight()
    }

    /**
     * Blending is switched on only for cubes that ask for it, and it is switched off at the end of
     * every call, so the next cube starts without it.
     */
    private fun drawCube(cube: BaseCube) {
        if(cube.blending) {
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        }

        // A Buffer passed to glVertexAttribPointer is read from its current position, so the
        // cube's buffers are reset first.
        cube.resetBufferPositions()

        GLES20.glVertexAttribPointer(mPositionHandle, BaseCube.CubePositionDataSize, GLES20.GL_FLOAT,
            false, 0, cube.mCubePositions)
        GLES20.glEnableVertexAttribArray(mPositionHandle)

        GLES20.glVertexAttribPointer(mNormalHandle, BaseCube.NormalDataSize, GLES20.GL_FLOAT, false,
            0, cube.mCubeNormals)
        GLES20.glEnableVertexAttribArray(mNormalHandle)

        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, BaseCube.TextureCoordinateDataSize, GLES20.GL_FLOAT, false, 0,
            cube.mCubeTextureCoordinates)
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle)

        // The model-view product is uploaded first, then overwritten in place with projection ×
        // model-view for the MVP uniform.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0)
        GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVPMatrix, 0)

        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0)
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0)

        GLES20.glUniform3f(mLightPosHandle, mLightPosInEyeSpace[0], mLightPosInEyeSpace[1],
            mLightPosInEyeSpace[2])

        // The vertex count is the number of position floats divided by the floats per position.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, cube.mCubePositions.capacity() / BaseCube.CubePositionDataSize)
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * The point uses a constant attribute value (its array is disabled) and an MVP built from view
     * × light model. With the identity light matrix, that makes the point the same as the
     * eye-space light position.
     */
    private fun drawLight() {
        val pointMVPMatrixHandle : Int = GLES20.glGetUniformLocation(mPointProgramHandle, "u_MVPMatrix")
        val pointPositionHandle : Int = GLES20.glGetAttribLocation(mPointProgramHandle, "a_Position")

        GLES20.glVertexAttrib3f(pointPositionHandle, mLightPosInModelSpace[0], mLightPosInModelSpace[1], mLightPosInModelSpace[2])
        GLES20.glDisableVertexAttribArray(pointPositionHandle)
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mLightModelMatrix, 0)
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0)
        GLES20.glUniformMatrix4fv(pointMVPMatrixHandle, 1, false, mMVPMatrix, 0)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    /**
     * The deltas add up without wrapping: yRotation 180 plus 30 gives 210. This method takes no
     * lock, unlike updateSkin.
     */
    fun updateViewAngle(yAxisDelta: Float, xAxisDelta: Float) {
        xRotation += xAxisDelta
        yRotation += yAxisDelta
    }

    /**
     * If this is called twice before a frame, the second bitmap replaces the first, and only the
     * newest is uploaded.
     */
    @Synchronized
    fun updateSkin(newSkin: Bitmap) {
        pendingSkin = newSkin
        updateSkin = true
    }

    /**
     * The next frame re-uploads pendingSkin; if no skin was ever given, the raised flag has no
     * effect.
     */
    @Synchronized
    fun onResume() {
        updateSkin = true
    }

    fun onPause() {

    }
}
