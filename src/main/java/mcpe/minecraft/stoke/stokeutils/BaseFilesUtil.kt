/*
 * Gives each subclass one folder under the app's internal files directory, built by appending its
 * filesFolder string. It turns file names into paths, File objects and content URIs inside that
 * folder. The folder is created during construction, and URIs are returned only for files that
 * exist, through FilesUtil.uriFromFile.
 */
package mcpe.minecraft.stoke.stokeutils

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri

import java.io.File

abstract class BaseFilesUtil(context: Context) {
    /**
     * Plain concatenation adds no separator, so filesDir "/data/files" with filesFolder "/maps/"
     * gives "/data/files/maps/", and getFilePath then appends names directly.
     */
    protected val storedFilesFolder: String =
        getDefaultPathToSavedFiles(context) + filesFolder

    abstract val filesFolder: String

    private fun getDefaultPathToSavedFiles(context: Context): String {
        return ContextWrapper(context).filesDir.absolutePath
    }

    private fun makeDirsPathForFolder(folderPath: String) {
        val fileFolder = File(folderPath)

        if (!fileFolder.exists()) {
            fileFolder.mkdirs()
        }
    }

    init {
        makeDirsPathForFolder(storedFilesFolder)
    }

    fun getFilePath(
        filename: String
    ): String {
        return storedFilesFolder +
                filename
    }

    fun getFileUri(
        filename: String,
        context: Context
    ): Uri? {
        val file = File(getFilePath(filename))
        return if (file.exists()) {
            FilesUtil.uriFromFile(file, context)
        } else {
            null
        }
    }

    fun getFileUri(
        file: File,
        context: Context
    ): Uri? {
        return if (file.exists()) {
            FilesUtil.uriFromFile(file, context)
        } else {
            null
        }
    }

    fun deleteAllFiles() {
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted; File.delete removes only files and empty folders, so non-empty subfolders stay.
        val files = File(storedFilesFolder).listFiles() ?: return

        for (i in files.indices) {
            try {
                files.getOrNull(i)?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fileForMap(name: String): File {
        val savedFilePath = getFilePath(name)

        return File(savedFilePath)
    }

    fun fileNameForMap(url: String): String {
        val fileName = url.substringAfterLast("/").substringBefore("?")

        return fileName.takeIf { it.isNotBlank() } ?: "unknownmap.mcpack"
    }
}
