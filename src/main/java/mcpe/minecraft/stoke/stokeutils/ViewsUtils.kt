/*
 * Static helpers for views: visibility toggles, text and HTML setters, Glide image loading, soft
 * keyboard control through InputMethodManager, Base64 encoding of files, status bar height and
 * margins. setHtmlString and getHtmlFormattedText share the same version-dependent HTML parsing,
 * and setHtmlString also applies noTrailingLines. The setTextOrHide overloads pair text with
 * visibility, either through hideViews and showViews or through a constraint Group.
 */
package mcpe.minecraft.stoke.stokeutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.File
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper

class ViewsUtils {

    companion object {
        const val ADULT_AGE = 18

        /**
         * CSS that zeroes body margins and scales img and video to at most the full width.
         */
        private const val WEB_VIEW_DATA_PREFIX =
            "<style>body {width:100%;height: 100%;margin: 0px;padding: 0px;}img{display: inline;height: auto;max-width: 100%;}video{display: inline;height: auto;max-width: 100%;}</style>"

        fun setViewVisibility(view: View, show: Boolean) {
            if (show) {
                view.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                view.visibility = View.GONE
            }
        }

        fun setTextFromResourceOrString(textView: TextView, resId: Int?, value: String?) {
            // A resource id wins when both are given; with neither, the text is set to null and so
            // cleared.
            if (resId != null) {
                textView.setText(resId)
            } else {
                textView.text = value
            }
        }

        fun loadImageToImageView(url: String, view: ImageView) {
            // With no usable url the old image is cleared rather than left in place; fitCenter
            // scales the image to fit the view and keeps its aspect ratio.
            if (StokeStringHelper.hasChars(url)) {
                Glide
                    .with(view)
                    .load(url)
                    .fitCenter()
                    .into(view)
            } else {
                view.setImageBitmap(null)
            }
        }

        fun setHtmlString(txtView: TextView, value: String) {
            val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Parsing block tags such as <p> can leave trailing newlines, which
                // noTrailingLines then strips.
                Html.fromHtml(value.trim(), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(value.trim())
            }
            txtView.text = noTrailingLines(text)
        }


        fun noTrailingLines(value: CharSequence): CharSequence {
            // A blank value is returned as is; with all-newline text the loop below would
            // otherwise step past index 0.
            if (value.isBlank()) return value

            var endIndex = value.lastIndex
            try {
                // Only '\n' is stripped, not spaces or '\r'. For example, "Hi\n\n" has lastIndex
                // 3, endIndex drops to 1 at 'i', and subSequence(0, 2) gives "Hi".
                while (value[endIndex] == '\n') {
                    endIndex--
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return value.subSequence(0, endIndex + 1)
        }


        fun getHtmlFormattedText(text: String): Spanned {
            // Same parsing as setHtmlString, but trailing newlines are kept.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                text.trim(),
                Html.FROM_HTML_MODE_LEGACY
            ) else Html.fromHtml(
                text.trim()
            )
        }


        private fun removeImageFromView(view: ImageView) {
            view.setImageDrawable(null)
        }

        fun showKeyboard(activity: FragmentActivity?, text: TextView) {
            val imm: InputMethodManager? =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.toggleSoftInputFromWindow(
                text.windowToken,
                InputMethodManager.SHOW_FORCED, 0
            )
        }

        fun hideKeyboard(activity: FragmentActivity?) {
            val imm: InputMethodManager? =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            //Find the currently focused view, so we can grab the correct window token from it.
            val view = activity?.currentFocus
            imm?.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        fun hideKeyboardView(activity: FragmentActivity?, text: View) {
            val imm: InputMethodManager? =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(text.windowToken, 0)
        }


        /**
         * Images are re-encoded as JPEG at quality 50 before Base64 to shrink the payload; other
         * types are sent as raw bytes. NO_WRAP keeps the output on one line. An image that cannot
         * be decoded gives null.
         */
        fun convertImage(file: File, type: String): String? {
            // Any type containing "image", e.g. "image/png", is re-encoded as JPEG, so
            // transparency is lost; other files are read wholly into memory.
            return if (type.contains("image")) {
                val options = BitmapFactory.Options()
                // decodeFile returns null for an unreadable image; then there is nothing to send.
                val bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
            } else {
                Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
            }
        }

        fun setTextOrHide(txtView: TextView, value: String?) {
            // The text is set even when the view is hidden; null or blank hides it.
            txtView.text = value
            txtView.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        fun setTextOrHide(txtView: TextView, group: Group, value: String) {
            // A blank value hides the whole group and leaves the old text in txtView.
            if (value.isNotBlank()) {
                txtView.text = value
                group.visibility = View.VISIBLE
            } else {
                group.visibility = View.GONE
            }
        }

        fun setTextOrHide(txtView: TextView, labelView: TextView, value: String) {
            if (value.isNotBlank()) {
                txtView.text = value
                showViews(txtView, labelView)
            } else {
                hideViews(txtView, labelView)
            }
        }

        fun hideViews(view1: View, view2: View) {
            view1.visibility = View.GONE
            view2.visibility = View.GONE
        }

        fun showViews(view1: View, view2: View) {
            view1.visibility = View.VISIBLE
            view2.visibility = View.VISIBLE
        }

        fun getStatusBarHeight(context: Context): Int {
            var result = 0
            val resourceId: Int =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

        fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
            // Margins are in pixels; views whose params are not MarginLayoutParams, including null
            // params, are left unchanged.
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.setMargins(left, top, right, bottom)
                // Changing the params in place does not lay the view out again, so a new layout is
                // requested here.
                view.requestLayout()
            }
        }
    }
}
