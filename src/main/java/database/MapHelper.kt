package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import it.inps.mobile.app.model.Notification

/**
 * Local store of the push notifications received on this device (table [Notification.TABLE_NAME]):
 * PushNotificationsService writes them, ListaNotificheActivity lists them and
 * NotificheSettingsActivity clears them when notifications are disabled.
 */
class MapHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    val tag: String = MapHelper::class.java.simpleName

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Notification.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(Notification.CREATE_TABLE)
    }

    /** Every stored notification, newest first. */
    fun getAllNotifications(): List<Notification> {
        val notifications = ArrayList<Notification>()
        val db = readableDatabase
        val cursor = db.query(Notification.TABLE_NAME, null, null, null, null, null,
            "${Notification.COLUMN_ID} DESC")
        cursor.use {
            while (it.moveToNext()) {
                val authRequired = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_AUTH_REQUIRED))
                notifications.add(Notification(
                    titolo = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_TITOLO)) ?: "",
                    testo = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_TESTO)) ?: "",
                    serviceName = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_SERVICE_NAME)) ?: "",
                    codeName = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_SERVICE_ID)) ?: "",
                    isAuthRequired = authRequired == "1" || authRequired.equals("true", ignoreCase = true),
                    id = it.getInt(it.getColumnIndexOrThrow(Notification.COLUMN_ID)),
                    timestamp = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_TIMESTAMP)) ?: ""
                ))
            }
        }
        db.close()
        return notifications
    }

    companion object {
        const val DATABASE_NAME = "notifiche.db"
        const val DATABASE_VERSION = 1
    }
}
