/*
 * Copies a downloaded file into the Skins subfolder of the public Downloads directory and returns
 * a content Uri for the copy, or null if none could be created. From Android Q the entry is
 * inserted through MediaStore with its name, type, size and relative path. Earlier versions get a
 * FileProvider Uri for a file under DOWNLOAD_DIR. Both branches then stream the bytes through the
 * ContentResolver.
 */
package mcpe.minecraft.stoke.stokeutils

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Copies files into the public Downloads folder.
 */
object StorageAccessUtil {


    private const val BUFFER_SIZE = 1024

    /**
     * Resolved once, when the object is first used; only the pre-Q branch reads it.
     */
    private val DOWNLOAD_DIR: String =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ).toString() + "/Skins"

    fun copyFileToDownloads(
        application: Application,
        mimeType: String,
        downloadedFile: File,
        newFileName: String = downloadedFile.name,
        prefix: String = ""
    ): Uri? {
        val contentResolver = application.contentResolver

        val fileUri: Uri?

        val displayName = prefix + newFileName

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.SIZE, downloadedFile.length())
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Skins")
            }
            // insert returns null when the entry cannot be made; then nothing is written and null
            // is returned.
            fileUri = contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            )
        } else {
            // Before Q the Uri comes from the app's FileProvider (the authority FilesUtil names),
            // and DOWNLOAD_DIR must be covered by its paths.
            val authority = "mcpemaster.minecraftmaps.minecraftmods.provider"
            val file = File(DOWNLOAD_DIR, downloadedFile.name)
            file.parentFile?.mkdirs()
            fileUri = FileProvider.getUriForFile(application, authority, file)
        }

        fileUri?.let {
            contentResolver.openOutputStream(fileUri)?.use { output ->
                val buffer = ByteArray(BUFFER_SIZE)
                BufferedInputStream(FileInputStream(downloadedFile.absoluteFile)).use { input ->
                    while (true) {
                        // read may fill only part of the buffer, so only byteCount bytes are
                        // written; -1 marks the end of input.
                        val byteCount = input.read(buffer, 0, BUFFER_SIZE)
                        if (byteCount == -1) break

                        output.write(buffer, 0, byteCount)
                    }
                }
                output.flush()
            }
        }

        return fileUri
    }
}
