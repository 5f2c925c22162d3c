/*
 * Runs one download in a given scope, saving into the app's external files folder. Each attempt
 * asks for the bytes after what is already on disk and checks the status. It streams the answer
 * into the file and sends percent progress to the weakly held receiver. A finished file goes to
 * service.onFileDownloaded, errors go to service.sendError, and each return clears
 * DownloadFileService.isLoading.
 */
package mcpe.minecraft.stoke.stokeservices

import android.os.Bundle
import android.os.ResultReceiver
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Coroutine body that downloads a file, resuming partial downloads and retrying with exponential backoff
internal class DownloadFileTask(
    private val forceFileName: String?,
    private val urlToDownload: String,
    private val service: DownloadFileService,
    private val maxRetries: Int,
    private val receiver: WeakReference<ResultReceiver>,
    private val copyToDownloads: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var downloadedBytes: Long = 0
        var attempt = 0
        val buffer = ByteArray(1024)
        // With no forced name, ".../maps/castle.zip" gives "castle.zip".
        val actualName = forceFileName ?: urlToDownload.substring(urlToDownload.lastIndexOf('/') + 1)

        // The same path on each attempt lets a later attempt resume what an earlier one wrote.
        val outputFile = File(service.application.getExternalFilesDir(null), actualName)

        // Ends after maxRetries counted IOExceptions or on cancellation; a 416 reset goes round
        // again without counting.
        while (attempt < maxRetries && scope.isActive) {
            try {
                val url = URL(urlToDownload)
                val connection = url.openConnection()

                if (outputFile.exists()) {
                    downloadedBytes = outputFile.length()
                    // With 4096 bytes on disk this asks for "bytes=4096-", and progress counting
                    // starts there.
                    connection.setRequestProperty("Range", "bytes=$downloadedBytes-")
                }

                // Running past either 20-second limit throws an IOException, which counts as a
                // failed attempt.
                connection.connectTimeout = 20000
                connection.readTimeout = 20000
                connection.connect()

                // Status codes are checked only for HTTP connections; any other scheme streams
                // straight away.
                if (connection is HttpURLConnection) {
                    when (connection.responseCode) {
                        // 206: only the missing tail arrives, so it is appended to what is on
                        // disk.
                        HttpURLConnection.HTTP_PARTIAL -> {}
                        // A full answer to a range request starts the file afresh.
                        HttpURLConnection.HTTP_OK -> downloadedBytes = 0
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            service.sendError(receiver, "File not found: $urlToDownload")
                            DownloadFileService.isLoading.set(false)
                            return
                        }

                        DownloadFileService.HTTP_REQUESTED_RANGE_NOT_SATISFIABLE -> {
                            if (downloadedBytes > 0) {
                                // If the range is not satisfiable and we have previously downloaded data, reset the offset and retry
                                downloadedBytes = 0
                                outputFile.delete() // Delete the partially downloaded file
                                continue
                            } else {
                                // Nothing is on disk, so there is no offset to reset and the
                                // download ends.
                                service.sendError(receiver, "Range Not Satisfiable error: $urlToDownload")
                                DownloadFileService.isLoading.set(false)
                                return
                            }
                        }

                        else -> {
                            // Thrown so that any other status, e.g. 500, is retried with the
                            // backoff below.
                            throw IOException("HTTP error code: ${connection.responseCode}")
                        }
                    }
                }

                val contentLength = connection.contentLength
                // contentLength counts only this response, so 4096 on disk plus 6000 sent gives
                // 10096; an unknown length (-1) sends no progress.
                val totalBytes = if (contentLength < 0) -1L else contentLength + downloadedBytes
                val inputStream = BufferedInputStream(connection.inputStream, 32768) // Use a 32 KB buffer
                // Truncates when starting from zero, so a 200 answer does not land after the old
                // bytes.
                val outputStream = FileOutputStream(outputFile, downloadedBytes > 0)

                do {
                    val bytesRead = inputStream.read(buffer)
                    // Checked between reads, so cancellation stops within one 1024-byte chunk.
                    if (bytesRead == -1 || !scope.isActive) break

                    downloadedBytes += bytesRead.toLong()
                    if (totalBytes > 0) {
                        // E.g. 5048 of 10096 gives 50; it is sent before the chunk is written.
                        val progress = (downloadedBytes * 100 / totalBytes).toInt()
                        receiver.get()?.send(DownloadFileService.CODE_UPDATE_PROGRESS, Bundle().apply { putInt(DownloadFileService.RECEIVER_KEY_PROGRESS, progress) })
                    }
                    outputStream.write(buffer, 0, bytesRead)
                } while (true)

                outputStream.flush()
                outputStream.close()
                inputStream.close()

                // A cancelled download keeps its partial file and sends nothing.
                if (!scope.isActive) {
                    DownloadFileService.isLoading.set(false)
                    return
                }

                service.onFileDownloaded(outputFile, actualName, copyToDownloads, receiver)
                DownloadFileService.isLoading.set(false)
                return // Download complete

            } catch (_: CancellationException) {
                // Also reached when delay is cancelled during a backoff wait.
                receiver.get()?.send(DownloadFileService.CODE_CANCEL, Bundle())
                DownloadFileService.isLoading.set(false)
                return
            } catch (e: IOException) {
                e.printStackTrace()
                attempt++

                if (attempt >= maxRetries) {
                    service.sendError(receiver, "Download failed due to server issues after $maxRetries attempts.")
                    DownloadFileService.isLoading.set(false)
                    return
                }

                // Waits 2^attempt seconds: 2, 4, then 8 seconds after the first three failures.
                delay(2.0.pow(attempt.toDouble()).toLong() * 1000)
            }
        }
        // The loading flag stays set while a failed attempt waits for its retry.
        DownloadFileService.isLoading.set(false)
    }
}
