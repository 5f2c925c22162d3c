/*
 * Shows a skin image on an OpenGL surface, rendering it with MySkinRenderer and letting the user
 * rotate it by dragging. The skin URL arrives as an intent extra, set by buildIntent and read in
 * parseExtras. Glide loads it into CustomTarget at its original size, and the ready bitmap is
 * handed to the renderer. Drag distances are turned into angles relative to the surface size. The
 * touch listener, surface and renderer are resumed and paused together with the activity.
 */
package mcpe.minecraft.stoke.stokeactivities

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.appodeal.ads.Appodeal
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokeopengl.MySkinRenderer
import mcpe.minecraft.stoke.stokeopengl.mymodels.RendererContextProvider

class ShowSkinActivity : StokeBaseActivity(), RendererContextProvider {
    private var mGLSurfaceView: GLSurfaceView? = null
    private var skinRender: MySkinRenderer? = null
    private var progressBar: ProgressBar? = null
    private var toolbar: Toolbar? = null
    /**
     * Each event stores its position, but only moves rotate the model. A fresh touch therefore
     * just resets the baseline, and the next move measures from there.
     */
    private val surfaceViewTouchListener = object : View.OnTouchListener {
        private var mPreviousX = 0f
        private var mPreviousY = 0f

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            val e = event ?: return false

            val xPos = e.x
            val yPos = e.y

            when(e.action) {
                MotionEvent.ACTION_MOVE -> {
                    // The deltas are previous minus current, so dragging left or up gives positive
                    // values.
                    skinRender?.updateViewAngle(calculateXAngle(mPreviousX - xPos),
                    calculateYAngle(mPreviousY - yPos))
                }
            }

            mPreviousX = xPos
            mPreviousY = yPos
            return true
        }
    }
    /**
     * SIZE_ORIGINAL asks Glide for the bitmap at its source dimensions, with no scaling.
     */
    private val loadSkinTarget = CustomTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

    /**
     * Returns 0 when there is no surface. Otherwise a drag across the full width is one full turn:
     * on a 1080 px wide surface, a 540 px drag gives 540 * 360 / 1080 = 180.
     */
    fun calculateXAngle(xDif: Float): Float {
        val gl = mGLSurfaceView ?: return 0f
        return calculateAngle(xDif, gl.width)
    }

    fun calculateYAngle(yDif : Float) : Float {
        val gl = mGLSurfaceView ?: return 0f
        return calculateAngle(yDif, gl.height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stoke_activity_show_skin)

        mGLSurfaceView = findViewById(R.id.surface_view)
        progressBar = findViewById(R.id.progress_bar)
        toolbar = findViewById(R.id.toolbar)

        val activityManager: ActivityManager? = getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        val deviceConfigurationInfo = activityManager!!.deviceConfigurationInfo
        // reqGlEsVersion keeps the major version in its upper 16 bits, so this checks for at least
        // ES 2.0, matching the version 2 context requested next. If the check fails, no renderer
        // is set up and no skin is loaded.
        val supportGLES2 = deviceConfigurationInfo.reqGlEsVersion >= 0x20000
        if (supportGLES2) {
            mGLSurfaceView?.setEGLContextClientVersion(2)

            skinRender = MySkinRenderer(applicationContext, this)
            mGLSurfaceView?.setRenderer(skinRender)

            // The renderer must exist before loading starts, because onSkinReady passes the bitmap
            // to skinRender.
            parseExtras(intent)
            initToolbar()
            initAppodeal()
        }
    }

    private fun initAppodeal() {
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 7)
        Appodeal.show(this, 64)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar ?: return)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(R.string.stoke_show_skin_page_title)
    }

    /**
     * A new URL is loaded into the same target. Because the target reports its current request,
     * Glide can clear the earlier load before starting the new one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseExtras(intent)
    }

    private fun parseExtras(intent : Intent?) {
        val skinUrl = intent?.getStringExtra(KEY_SKIN_URL)
        // With the extra missing, the user gets a toast and the activity closes.
        if (skinUrl == null) {
            onNoSkinData()
        } else {
            loadSkin(skinUrl)
        }
    }

    private fun loadSkin(skinUrl : String) {
        progressBar?.visibility = View.VISIBLE
        Glide.with(this).asBitmap().load(skinUrl).into(loadSkinTarget)
    }

    private fun onNoSkinData() {
        Toast.makeText(this, "No skin data", Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The touch listener is attached only while resumed and removed in onPause, so drags never
        // reach a paused renderer.
        mGLSurfaceView?.setOnTouchListener(surfaceViewTouchListener)
        mGLSurfaceView?.onResume()
        skinRender?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mGLSurfaceView?.onPause()
        skinRender?.onPause()
        mGLSurfaceView?.setOnTouchListener(null)
    }

    /**
     * The renderer receives the application context, not the activity.
     */
    override fun provideContext(): Context {
        return applicationContext
    }

    private fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    fun onSkinLoadFailed() {
        Toast.makeText(this, "Failed to load skin", Toast.LENGTH_LONG).show()
        hideProgressBar()
    }

    private fun onSkinReady(resource: Bitmap) {
        hideProgressBar()
        skinRender?.updateSkin(resource)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The result is a distance as a fraction of the side, times FULL_SIDE_SCROLL_ANGLE.
     */
    private fun calculateAngle(dif : Float, sideSize : Int) : Float {
        return dif * FULL_SIDE_SCROLL_ANGLE / sideSize
    }

    companion object {
        /**
         * buildIntent writes and parseExtras reads this same key.
         */
        private const val KEY_SKIN_URL = "SkinUrl"

        fun buildIntent(activity: Activity, skinUrl: String) : Intent {
            val intent = Intent(activity, ShowSkinActivity::class.java)
            intent.putExtra(KEY_SKIN_URL, skinUrl)
            return intent
        }

        const val FULL_SIDE_SCROLL_ANGLE = 360f
    }

    /**
     * Minimal Glide target with no view behind it. The lifecycle hooks do nothing, and results go
     * straight to onSkinReady or onSkinLoadFailed.
     */
    inner class CustomTarget(private val width : Int, private val height: Int) : Target<Bitmap> {
        private var currentRequest : Request? = null

        override fun getSize(cb: SizeReadyCallback) {
            // Answering at once with the fixed size lets Glide start decoding without waiting for
            // a layout.
            cb.onSizeReady(width, height)
        }

        override fun onLoadStarted(placeholder: Drawable?) {}

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // This check skips the toast and UI changes when a load finishes after the activity
            // has begun closing.
            if (!isDestroyed && !isFinishing) {
                onSkinLoadFailed()
            }
        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            if (!isDestroyed && !isFinishing) {
                onSkinReady(resource)
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {}

        /**
         * Glide stores and reads the request here to cancel or replace it when the target is
         * reused.
         */
        override fun setRequest(request: Request?) {
            currentRequest = request
        }

        override fun getRequest(): Request? {
            return currentRequest
        }

        override fun onStart() {}

        override fun onStop() {}

        override fun onDestroy() {}

        /**
         * getSize replies synchronously, so no callback is ever held that would need removing.
         */
        override fun removeCallback(cb: SizeReadyCallback) {}
    }
}
