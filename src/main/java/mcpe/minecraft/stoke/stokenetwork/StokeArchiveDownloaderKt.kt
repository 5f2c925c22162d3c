/*
 * Downloads one file from a URL with an async HTTP client and shows its progress in a
 * non-cancelable dialog. On success the file is copied into Downloads through StorageAccessUtil
 * and then saved through PacksSaver, and the listener gets either openMap with the saved Uri and a
 * MIME type, or onFailure. Each downloadMap call overwrites the instance's mapType and cacheFile,
 * so one instance serves one download at a time. The saved name comes from the URL's last segment,
 * not from the name argument.
 */
package mcpe.minecraft.stoke.stokenetwork

import android.app.Application
import android.app.ProgressDialog
import android.net.Uri
import android.util.Log
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.FileAsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import java.io.File
import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel
import mcpe.minecraft.stoke.stokeutils.PacksSaver
import mcpe.minecraft.stoke.stokeutils.StorageAccessUtil

class StokeArchiveDownloaderKt(val application:Application) {

    private val saver = PacksSaver(application)
    private var mapType = StokeMapModel.MapType.NONE
    lateinit private var cacheFile: File
    private var _location:String? = null
    fun downloadMap(name: String,
                    url: String,
                    type: StokeMapModel.MapType,
                    progress: ProgressDialog,
                    listener: StokeLoadingListenerKt,
                    cachePath: String) {
        mapType = type
        val correctedName = when (mapType) {
            StokeMapModel.MapType.ADDON -> name.replace(" ", "")
            StokeMapModel.MapType.TEXTURE -> name.replace(" ", "")
            else -> name.replace(" ", "")
        }
        // The dialog can't be dismissed by the user; onFinish is what hides it.
        progress.setCancelable(false)
        cacheFile = File(cachePath + ".mcpack")
        val convertedURLName = url.substringAfterLast("/")
        var filenameFromUrl = convertedURLName
        Log.w("FFF","SUBSCTRING RESULT ${convertedURLName}")
        // Names ending in ".mcpack" or "png" are kept. ".zip" becomes ".mcpack" ("castle.zip"
        // becomes "castle.mcpack"), and any other name gets ".mcpack" appended ("castle" becomes
        // "castle.mcpack").
        if (!filenameFromUrl.endsWith(".mcpack") && !filenameFromUrl.endsWith("png")) {
            if (filenameFromUrl.endsWith(".zip")) {
                filenameFromUrl = filenameFromUrl.replace(".zip",".mcpack")
            }else {
                filenameFromUrl += ".mcpack"
            }
        }
        Log.w("FFF", "URL ${url}")
        Log.w("FFF", "FILENAME ${filenameFromUrl}")
        val client = AsyncHttpClient()
        // The handler has the response body written to a file, then calls onStart, onProgress,
        // onSuccess or onFailure, and onFinish, which drive the dialog below.
        client.get(url, object : FileAsyncHttpResponseHandler(application) {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, file: File) {
                try {
                    // The file extension alone sets the MIME type, used both for the Downloads
                    // copy and for the listener's openMap call.
                    val fileType = if(filenameFromUrl.endsWith("png")) "image/*" else "application/octet-stream"
                    // The Downloads copy runs first, so if it throws, copyToMemory never runs and
                    // the catch below reports failure.
                    StorageAccessUtil.copyFileToDownloads(application, fileType, file, filenameFromUrl, "")
                    val res: Uri? = saver.copyToMemory(file, filenameFromUrl, application )
                    Log.w("FFF", "LOADED FILE: ${file.absolutePath} ${file.length()}")
                    Log.w("FFF", "SAVED FILE URI: ${res}")
                    // The listener hears of a success when copyToMemory returns a Uri; a null
                    // result, or an exception thrown by either copy step, is a failure.
                    res?.let {
                        listener.openMap(res, fileType)
                    } ?: listener.onFailure()
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onFailure()
                }
            }
            // Headers can be null here, for example when no response arrived.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable, file: File) {
                Log.w("FFF", "ON DOWNLOAD FAILURE ", throwable)
                listener.onFailure()
            }
            override fun onProgress(bytesWritten: Long, totalSize: Long) {
                // This gives whole percent, truncated: 512 of 2048 bytes gives 25. An unknown
                // total size (0 or below) leaves the progress as it is.
                if (totalSize > 0) {
                    val percentage = ( (bytesWritten.toDouble() / totalSize) *100) .toInt()
                    progress.setProgress(percentage)
                }
                super.onProgress(bytesWritten, totalSize)
            }
            override fun onStart() {
                progress.setProgress(0)
                progress.setTitle(progress.context.getString(R.string.stoke_progress_dialog_map_download_title))
                progress.show()
                super.onStart()
            }
            override fun onFinish() {
                progress.hide()
                super.onFinish()
            }
        })
    }
}
