/*
 * Turns incoming Firebase data messages into stored records and tapped-to-open system
 * notifications. Each message with more than one data entry is copied into a Notification model,
 * which is saved to the local SQLite table through MapHelper. The same message is then shown on
 * the channelId channel, with an intent that opens either the notifications list or the splash
 * screen. One random number serves as both the PendingIntent request code and the notification id,
 * so each message gets its own entry. New push tokens are only logged.
 */
package it.inps.mobile.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import database.MapHelper
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity
import it.inps.mobile.app.tablet.R
import java.security.SecureRandom
import java.util.Date

class PushNotificationsService : FirebaseMessagingService() {

    private val logTag = "PushNotificationsService"
    /**
     * Must match the id used by both channel creation and NotificationCompat.Builder, or
     * notifications on Android 8+ would have no channel.
     */
    private val channelId = "notificheINPS"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(logTag, "notifca arrivata")
        Log.d(logTag, "Contenuto notifica -> ${remoteMessage.data}")

        // Channels only exist from API 26, and this runs on every message before any payload
        // check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel(channelId, getString(R.string.app_canale_notifiche_oreo), NotificationManager.IMPORTANCE_DEFAULT)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Payloads with zero or one data entry are ignored: nothing is stored or shown.
        if (remoteMessage.data.count() > 1) {
            val notifica = Notification()
            notifica.codeName = remoteMessage.data["codeName"] ?: ""
            notifica.serviceName = remoteMessage.data["serviceName"] ?: ""
            // Stays null when the key is absent; String.toBoolean gives true only for "true",
            // ignoring case, so any other text becomes false.
            notifica.isAuthRequired = remoteMessage.data["isAuthRequired"]?.toBoolean()
            // Falls back to the app name, while the other text fields fall back to an empty
            // string.
            notifica.titolo = remoteMessage.data["titolo"] ?: getString(R.string.app_name)
            notifica.testo = remoteMessage.data["descrizione"] ?: ""
            notifica.idNotifica = remoteMessage.data["idNotifica"] ?: ""
            // Arrival time on the device in epoch milliseconds, kept as text.
            notifica.timestamp = Date().time.toString()

            val saveNotificationToDB = saveNotification(notifica)
            Log.d(logTag, "saveNotification -> $saveNotificationToDB")

            // A random id keeps request codes and notification ids distinct, so a new message
            // neither reuses an earlier PendingIntent nor replaces an earlier notification.
            val pendingIntentCode = SecureRandom().nextInt()
            Log.d(logTag, "PendingIntent -> $pendingIntentCode")

            var pushNotificationIntent = Intent(this, MostraNotificheInpsActivity::class.java)

            pushNotificationIntent.putExtra("notification", notifica)
            // Melbelor Telematico notifications open the splash screen with a flag instead of the
            // notifications list.
            if (notifica.codeName == "MelbelorTelematico") {
                // The replacement intent holds only the boolean flag, not the notification extra
                // put on the first intent.
                pushNotificationIntent = Intent(this, SplashScreenActivity::class.java)
                pushNotificationIntent.putExtra("isMelbelorTelematico", true)
            } else {
                pushNotificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // FLAG_IMMUTABLE exists from API 23 and is required for PendingIntents from API 31.
            // FLAG_ONE_SHOT lets the intent fire once.
            val pendingIntent: PendingIntent =
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        this,
                        pendingIntentCode,
                        pushNotificationIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )

                } else {
                    PendingIntent.getActivity(
                        this,
                        pendingIntentCode,
                        pushNotificationIntent,
                        PendingIntent.FLAG_ONE_SHOT
                    )
                }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val builder = NotificationCompat
                .Builder(this, channelId)
                .setSmallIcon(R.drawable.logo_inps_bianco)
                .setContentTitle(notifica.titolo)
                .setContentText(notifica.testo)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(NotificationCompat.BigTextStyle().bigText(notifica.testo))
                .setContentIntent(pendingIntent)

            // Uses the same random number as the request code, so the notification id matches its
            // PendingIntent.
            notificationManager.notify(pendingIntentCode, builder.build())
        }

    }

    // Stores the notification in the local database and returns the new row id
    private fun saveNotification(notification: Notification): Long {
        val dbHelper = MapHelper(this)
        val db: SQLiteDatabase = dbHelper.writableDatabase
        val values = ContentValues()
        values.put(Notification.COLUMN_TITOLO, notification.titolo)
        values.put(Notification.COLUMN_TESTO, notification.testo)
        values.put(Notification.COLUMN_SERVICE_ID, notification.codeName)
        values.put(Notification.COLUMN_SERVICE_NAME, notification.serviceName)
        values.put(Notification.COLUMN_AUTH_REQUIRED, notification.isAuthRequired)
        values.put(Notification.COLUMN_TIMESTAMP, notification.timestamp)
        // SQLiteDatabase.insert returns -1 on failure; idNotifica is not among the stored columns.
        val rowId = db.insert(Notification.TABLE_NAME, null, values)
        // The database is opened and closed on every save, so no connection outlives this call.
        db.close()
        Log.d(dbHelper.tag, "insertNotification -> $notification")
        return rowId
    }

    /**
     * The token is not stored or sent anywhere here.
     */
    override fun onNewToken(token: String) {
        Log.d(logTag, "Refreshed token: $token")
    }
}
