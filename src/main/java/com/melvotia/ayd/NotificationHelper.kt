/*
 * Posts simple auto-cancelling system notifications on a single channel, creating that channel
 * when it is missing. show calls ensureChannel first, so callers need no setup step, and ids come
 * from a counter kept in the object.
 */
package com.melvotia.ayd

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Sistem bildirimi göndermek için küçük yardımcı.
 * Kanal: ayd_bot_events (varsayılan öncelik).
 */
object NotificationHelper {

    private const val CHANNEL_ID = "ayd_bot_events"
    /**
     * Incremented on each post, so a new notification gets its own id instead of replacing an
     * earlier one from the same process. It starts again at 2000 when the object is created anew.
     */
    private var nextId = 2000

    fun ensureChannel(context: Context) {
        val nm = context.getSystemService(NotificationManager::class.java)
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            val ch = NotificationChannel(
                CHANNEL_ID,
                "Bot Olayları",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "İşlem açıldı/kapandı bildirimleri"
            }
            nm.createNotificationChannel(ch)
        }
    }

    fun show(context: Context, title: String, text: String) {
        ensureChannel(context)
        val notif: Notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setAutoCancel(true)
            .build()
        val nm = context.getSystemService(NotificationManager::class.java)
        @Suppress("MissingPermission")
        try {
            nm.notify(nextId++, notif)
        } catch (_: SecurityException) {
            // Bildirim izni yok; sessizce atla
        }
    }
}
