/*
 * Copies a pack file into this app's packs folder and returns a Uri for the copy.
 */
package mcpe.minecraft.stoke.stokeutils

import android.app.Application
import android.net.Uri
import java.io.File

class PacksSaver(application: Application) : BaseFilesUtil(application) {

    override val filesFolder: String get() = "/packs/"

    fun copyToMemory(file: File, name: String, application: Application): Uri? {
        getFilePath(name).let {
            val destination = File(it)
            // Any earlier file with the same name is removed first, so the copy replaces it.
            if (destination.exists()) {
                destination.delete()
            }
            FilesUtil.copy(file, destination)

            return FilesUtil.uriFromFile(destination, application)
        }
    }


}
