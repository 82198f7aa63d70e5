/*
 * Wraps the system NotificationManager. createChannel registers the channel under CHANNEL_ID, and
 * showNotification builds every notification for that same id, so the channel has to exist before
 * a post can show on Android 8 and later.
 */
package br.com.miroro.focussprint.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import br.com.miroro.focussprint.R

/**
 * One channel for the app; every notification replaces the previous one.
 */
class NotificationHelper(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * If a channel with this id already exists, it is kept and only its name is updated, so this
     * can run on every start.
     */
    fun createChannel() {
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Focus Sprint", NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    fun showNotification(title: String, message: String) {
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.logoirdbrsobre)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val CHANNEL_ID = "focus_sprint"
        private const val NOTIFICATION_ID = 1
    }
}
