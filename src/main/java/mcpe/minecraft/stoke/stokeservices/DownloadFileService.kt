/*
 * Runs one file download at a time inside a foreground service and reports events to a
 * caller-supplied ResultReceiver. A client calls launchDownload, which starts the service with
 * ACTION_DOWNLOAD, and onStartCommand routes that intent to onStartIntent. onStartIntent claims
 * the shared isLoading flag, sends CODE_START and launches the download on an IO coroutine scope.
 * The download body, DownloadFileTask, calls back into sendError and onFileDownloaded, and
 * onFileDownloaded sends the finished file's Uri with CODE_COMPLETE. ACTION_CANCEL cancels the
 * job, clears the flag and stops the service, while onDestroy cancels every coroutine in the
 * scope.
 */
package mcpe.minecraft.stoke.stokeservices

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.ResultReceiver

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import mcpe.minecraft.stoke.stokeutils.PacksSaver
import mcpe.minecraft.stoke.stokeutils.StorageAccessUtil

class DownloadFileService : Service() {

    private val mBinder = LocalBinder()

    /**
     * Lets a client bound in the same process reach the service instance directly.
     */
    inner class LocalBinder : Binder() {
        val service: DownloadFileService
            get() = this@DownloadFileService
    }

    /**
     * Parent of every coroutine launched in serviceScope, so cancelling it in onDestroy also
     * cancels a running download.
     */
    private val serviceJob = Job()
    var serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)
    /**
     * Created on first use, which happens only in onFileDownloaded when copyToDownloads is false.
     */
    private val saver by lazy { PacksSaver(application) }

    /**
     * Held weakly so the service does not keep the client's receiver alive; if it has been
     * collected, cancelDownload sends nothing.
     */
    private var currentReceiver: WeakReference<ResultReceiver>? = null

    private var downloadJob: Job? = null

    companion object {
        // keys
        const val KEY_URL = "url"
        const val KEY_COPY_TO_DOWNLOAD = "copyToDownloads"
        const val KEY_FORCE_FILE_NAME = "forceFileName"
        const val KEY_LISTENER = "listener"

        // receiver keys

        const val RECEIVER_KEY_PROGRESS = "progress"
        const val RECEIVER_KEY_MIMETYPE = "mimetype"
        const val RECEIVER_KEY_URI = "uri"
        const val RECEIVER_KEY_ERROR_MESSAGE = "errorMessage"

        // codes between client and this service for ResultReceiver

        const val CODE_START = 9000
        /**
         * Result codes passed to ResultReceiver.send; clients tell events apart by these values,
         * so they must stay distinct.
         */
        const val CODE_UPDATE_PROGRESS = 9001
        const val CODE_CANCEL = 9002
        const val CODE_COMPLETE = 9003
        const val CODE_ERROR = 9004

        private const val ACTION_DOWNLOAD = "ActionStart"
        const val ACTION_CANCEL = "ActionCancel"

        /**
         * Lives in the companion object, so every instance in the process shares it; it is the
         * guard that allows only one download at a time.
         */
        var isLoading = AtomicBoolean(false)

        const val TITLE = "MCPE"
        const val CONTENT = "Downloading resource for Minecraft"
        const val PLAYER_NOTIFICATION_CHANNEL_ID = "88154"
        const val PLAYER_NOTIFICATION_CHANNEL_NAME = "MCPEDownloadFileChannel"
        const val ONGOING_NOTIFICATION_ID = 10001

        /**
         * HTTP status 416, Range Not Satisfiable.
         */
        internal const val HTTP_REQUESTED_RANGE_NOT_SATISFIABLE = 416

        fun launchDownload(
            activity: Activity,
            url: String,
            receiver: ResultReceiver,
            forceFileName: String? = null,
            copyToDownloads: Boolean
        ) {
            val servIntent = Intent(activity, DownloadFileService::class.java)
            servIntent.action = ACTION_DOWNLOAD
            servIntent.putExtra(KEY_URL, url)
            servIntent.putExtra(KEY_COPY_TO_DOWNLOAD, copyToDownloads)
            servIntent.putExtra(KEY_FORCE_FILE_NAME, forceFileName)
            servIntent.putExtra(KEY_LISTENER, receiver)
            servIntent.putExtra("type", "dataSync")
            // Starts the service in foreground mode, which requires startForeground soon after;
            // onCreate makes that call.
            ContextCompat.startForegroundService(activity, servIntent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        startWithNotification()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        val action = intent?.action
        // The system passes a null intent when it restarts a sticky service, and then nothing is
        // started.
        if (intent == null || action == null) {
            super.onStartCommand(intent, flags, startId)
            return Service.START_STICKY
        }
        // Every branch returns START_STICKY, and unknown actions fall through to the default
        // handling.
        when (action) {
            ACTION_DOWNLOAD -> {
                onStartIntent(intent)
                return Service.START_STICKY
            }
            ACTION_CANCEL -> {
                cancelDownload()
                return Service.START_STICKY
            }
        }
        super.onStartCommand(intent, flags, startId)
        return Service.START_STICKY
    }

    override fun onBind(p0: Intent?): IBinder = mBinder

    /**
     * Used when the intent lacks a URL or a receiver; the service is stopped only if no download
     * is running, so a bad request cannot end an active one.
     */
    private fun handleNoCommandData(): Int {
        if (!isLoading.get()) {
            stopService()
        }
        return Service.START_NOT_STICKY
    }

    private fun onStartIntent(intent: Intent): Int {
        val urlToDownload = intent.getStringExtra(KEY_URL) ?: return handleNoCommandData()
        val outReceiver =
            intent.getParcelableExtra<ResultReceiver>(KEY_LISTENER) ?: return handleNoCommandData()
        val forceFileName = intent.getStringExtra(KEY_FORCE_FILE_NAME)
        val copyToDownloads = intent.getBooleanExtra(KEY_COPY_TO_DOWNLOAD, false)

        // Writes the resolved values back into the intent, so copyToDownloads is present even when
        // the caller omitted it.
        intent.putExtra(KEY_COPY_TO_DOWNLOAD, copyToDownloads)
        intent.putExtra(KEY_FORCE_FILE_NAME, forceFileName)

        // Atomically claims the flag; a request that arrives while a download runs is dropped, and
        // its receiver gets no message.
        if (isLoading.compareAndSet(false, true)) {
            currentReceiver = WeakReference(outReceiver)
            startWithNotification()
            outReceiver.send(CODE_START, Bundle())
            // The outer coroutine only calls downloadFile, which launches the real job and stores
            // it in downloadJob so that cancelDownload can reach it.
            serviceScope.launch {
                downloadFile(
                    urlToDownload,
                    WeakReference(outReceiver),
                    forceFileName,
                    copyToDownloads
                )
            }
            return Service.START_REDELIVER_INTENT
        }
        return Service.START_NOT_STICKY
    }

    private fun startWithNotification() {
        createNotificationChannel()
        startForeground(ONGOING_NOTIFICATION_ID, buildDefaultNotification())
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; older versions post the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                PLAYER_NOTIFICATION_CHANNEL_ID,
                PLAYER_NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun buildDefaultNotification(): Notification =
        NotificationCompat.Builder(this, PLAYER_NOTIFICATION_CHANNEL_ID)
            .setContentTitle(TITLE)
            .setContentText(CONTENT)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .build()

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }


    /**
     * Cancelling serviceJob stops every coroutine in serviceScope, including downloadJob.
     */
    override fun onDestroy() {
        serviceJob.cancel()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Cancels the job with a message carried by its CancellationException, clears isLoading so a
     * later request can start, and notifies the receiver held in currentReceiver.
     */
    private fun cancelDownload() {
        downloadJob?.cancel(CancellationException("Download cancelled by user."))
        isLoading.set(false)
        currentReceiver?.get()?.send(CODE_CANCEL, Bundle())
        downloadJob = null
        stopSelf()
    }

    private fun downloadFile(
        urlToDownload: String,
        receiver: WeakReference<ResultReceiver>,
        forceFileName: String? = null,
        copyToDownloads: Boolean,
        maxRetries: Int = 3
    ) {
        // DownloadFileTask serves as the coroutine body and receives this service, maxRetries (3
        // by default) and the weak receiver.
        downloadJob = serviceScope.launch(
            block = DownloadFileTask(
                forceFileName,
                urlToDownload,
                this,
                maxRetries,
                receiver,
                copyToDownloads
            )
        )
    }

    /**
     * If the receiver has been garbage collected, nothing is sent.
     */
    internal fun sendError(receiver: WeakReference<ResultReceiver>, errorMessage: String) {
        val bundle = Bundle().apply { putString(RECEIVER_KEY_ERROR_MESSAGE, errorMessage) }
        receiver.get()?.send(CODE_ERROR, bundle)
    }

    @Throws(IOException::class)
    internal fun onFileDownloaded(
        file: File,
        fileName: String,
        copyToDownloads: Boolean,
        receiver: WeakReference<ResultReceiver>,
    ) {
        // Matches on the suffix alone: "skin.png" gives image/png, and "pack.mcworld" gives
        // application/octet-stream.
        val mimeTypeToUse =
            if (fileName.endsWith("png")) "image/png" else "application/octet-stream"
        // With copyToDownloads, StorageAccessUtil copies the file into Downloads; otherwise
        // PacksSaver supplies a Uri for the file where it is.
        val outUri = if (copyToDownloads) {
            StorageAccessUtil.copyFileToDownloads(
                application,
                mimeTypeToUse,
                file,
                fileName,
                ""
            )
        } else {
            saver.getFileUri(file, application)
        }
        // A null Uri is reported as CODE_CANCEL with an empty bundle, not as CODE_ERROR.
        if (outUri != null) {
            receiver.get()?.send(CODE_COMPLETE, Bundle().apply {
                putParcelable(RECEIVER_KEY_URI, outUri)
                putString(RECEIVER_KEY_MIMETYPE, mimeTypeToUse)
            })
        } else {
            receiver.get()?.send(CODE_CANCEL, Bundle())
        }
    }

}
