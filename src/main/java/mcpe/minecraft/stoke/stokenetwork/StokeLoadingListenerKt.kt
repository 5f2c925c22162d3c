package mcpe.minecraft.stoke.stokenetwork

import android.net.Uri

/**
 * Hears how StokeArchiveDownloaderKt ends: the saved file's Uri and MIME type, or a failed
 * download.
 */
interface StokeLoadingListenerKt {
    fun openMap(uri: Uri, mimeType: String)

    fun onFailure()
}
