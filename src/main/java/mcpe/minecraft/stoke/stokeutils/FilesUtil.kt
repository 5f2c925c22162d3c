/*
 * Copies one file to another in 1024-byte chunks and turns a file into a content URI through the
 * app's FileProvider authority. uriFromFile logs a warning and returns null instead of throwing
 * when the provider rejects the file.
 */
package mcpe.minecraft.stoke.stokeutils

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FilesUtil {
    private const val LOG_TAG: String = "FilesUtil"
    private const val BUFFER_SIZE: Int = 1024

    @Throws(IOException::class)
    fun copy(src: File, dst: File) {
        // The loop stops when read returns -1 at end of file; use closes both streams on any error.
        FileInputStream(src).use { `in` ->
            FileOutputStream(dst).use { out ->
                // Transfer bytes from in to out
                val buf = ByteArray(BUFFER_SIZE)
                var len: Int
                while ((`in`.read(buf).also { len = it }) > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
    }

    fun uriFromFile(
        file: File,
        context: Context
    ): Uri?
    {
        return try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority, and the first catch below turns that into null.
            FileProvider.getUriForFile(
                context,
                "mcpemaster.minecraftmaps.minecraftmods.provider",
                file
            )
        }
        catch (ex: IllegalArgumentException) {
            Log.w(LOG_TAG, "uriFromFile", ex)
            return null
        }
        catch (e: IOException) {
            Log.w(LOG_TAG, "uriFromFile ", e)
            return null
        }
    }
}
