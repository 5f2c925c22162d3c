/*
 * Builds a low-importance foreground notification for a Service and starts the service in the
 * foreground with it. buildNotification picks a builder by API level. From Android O it first
 * registers the channel through O.createChannel and then builds on that channel id. Before O it
 * uses PreO's builder, which has no channel. prepareNotification then sets title, text, icon, the
 * app's primary color and a big-text style, and the built notification is passed to
 * startForeground.
 */
package mcpe.minecraft.stoke.stokeutils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import mcpe.minecraft.stoke.R

class NotificationUtil {
    companion object {

        private val SMALL_ICON = R.drawable.stoke

        /**
         * True up to API 25 (N_MR1); notification channels exist only from O (API 26) on.
         */
        private fun isPreAndroidO() =
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1

        private fun prepareNotification(
            builder: NotificationCompat.Builder,
            notificationTitle: String,
            notificationContent: String,
            color: Int
        ) {
            builder.apply {
                setContentTitle(notificationTitle)
                setContentText(notificationContent)
                // A null sound keeps the notification silent on pre-O devices, where no channel
                // importance applies.
                setSound(null)
                setSmallIcon(SMALL_ICON)
                setColor(color)
                setStyle(NotificationCompat.BigTextStyle())
            }
        }

        fun buildNotification(
            service: Service,
            notificationTitle: String,
            notificationContent: String,
            notificationId: Int,
            channelId: String,
            channelName: String
        ) {
            val notificationBuilder = if (isPreAndroidO()) {
                PreO.getNotificationBuilder(service)
            } else {
                // The channel must exist before a notification posted on channelId can show;
                // IMPORTANCE_LOW gives it no sound.
                O.createChannel(service, channelId, channelName)
                O.getNotificationBuilder(service, channelId)
            }

            prepareNotification(
                notificationBuilder,
                notificationTitle,
                notificationContent,
                ContextCompat.getColor(service, R.color.colorPrimary)
            )

            // Android requires a non-zero notificationId here.
            service.startForeground(notificationId, notificationBuilder.build())
        }
    }

    object O {

        fun getNotificationBuilder(context: Service, channelId: String): NotificationCompat.Builder {
            return NotificationCompat.Builder(context, channelId)
        }

        fun createChannel(context: Service, channelId: String, channelName: String): String {
            val notificationChannel = NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager = context.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            return channelId
        }

    }

    object PreO {
        fun getNotificationBuilder(context: Service): NotificationCompat.Builder =
            NotificationCompat.Builder(context)
    }
}
