/*
 * Opens one SQLite file that holds two tables, the push notifications and the chosen offices.
 * Offices go in through saveSede, which the savePoi, addSede and open wrappers call with a kind,
 * and come back through loadFromFile and its two aliases. Each kind keys a single row, so a new
 * save replaces the old one. getAllNotifications reads the notifications all at once. Every method
 * gets the database from the helper and closes it before returning.
 */
package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.sedi.model.SedeMelbelor
import com.google.gson.Gson
import com.google.gson.JsonParser
import it.inps.mobile.app.model.Notification

/**
 * Local store of the push notifications received on this device (table [Notification.TABLE_NAME]):
 * PushNotificationsService writes them, ListaNotificheActivity lists them and
 * NotificheSettingsActivity clears them when notifications are disabled. It also keeps the offices
 * the user picked (table sedi, one row per kind: the competent office chosen on the map, the last
 * office searched), which the office screens read back as SedeMelbelor.
 */
class MapHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * The simple class name, usable as a log tag.
     */
    val tag: String = MapHelper::class.java.simpleName

    /** Kinds of stored office (column type of table sedi). */
    val keySedeCompetenza = "sedeCompetenza"
    val keyUltimaSedeRicercata = "ultimaSedeRicercata"
    /**
     * Aliases of the two kinds: preferredSedeKey and primarySource mean the competent office,
     * while secondarySource and mapKey mean the last office searched. Saving under an alias writes
     * the same row as the key it copies.
     */
    val preferredSedeKey = keySedeCompetenza
    val primarySource = keySedeCompetenza
    val secondarySource = keyUltimaSedeRicercata
    val mapKey = keyUltimaSedeRicercata

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Notification.CREATE_TABLE)
        db.execSQL(CREATE_TABLE_SEDI)
    }

    /**
     * Runs only when DATABASE_VERSION is higher than the file's version. It issues both create
     * statements again and drops nothing.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(Notification.CREATE_TABLE)
        db.execSQL(CREATE_TABLE_SEDI)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // Makes sure the sedi table exists every time the file is opened writable, whatever
        // created it. IF NOT EXISTS turns the repeat into a no-op, and a read-only open skips the
        // step because a database opened read-only rejects the statement.
        if (!db.isReadOnly) db.execSQL(CREATE_TABLE_SEDI)
    }

    /** The office stored under [key], or null if none. */
    fun loadFromFile(key: String): SedeMelbelor? {
        val db = readableDatabase
        // type is the primary key, so at most one row matches. When moveToFirst is false the kind
        // was never saved, and null is returned.
        val cursor = db.query(TABLE_SEDI, null, "type = ?", arrayOf(key), null, null, null)
        // cursor.use closes the cursor before the database is closed on the next line.
        val sede = cursor.use { if (it.moveToFirst()) SedeMelbelor(it) else null }
        db.close()
        return sede
    }

    fun readMelbelor(key: String): SedeMelbelor? = loadFromFile(key)

    fun find(key: String): SedeMelbelor? = loadFromFile(key)

    /** Stores [sede] under [key], replacing the office stored there before. */
    fun saveSede(sede: SedeMelbelor, key: String = keyUltimaSedeRicercata) {
        // giorniApertura is the office's raw JSON list of opening days, private to SedeMelbelor.
        val giorni = JsonParser.parseString(Gson().toJson(sede)).asJsonObject.get("giorniApertura")
        val values = ContentValues().apply {
            put("type", key)
            put("codiceSede", sede.codiceSede)
            put("denominazione", sede.denominazione)
            put("gestioneSportelli", sede.gestioneSportelli)
            put("sportelliPrenotabili", sede.sportelliPrenotabili)
            put("latitudine", sede.latitudine)
            put("longitudine", sede.longitudine)
            put("raggio", sede.raggio)
            put("ufficioDistaccato", sede.ufficioDistaccato)
            put("provincia", sede.provincia)
            put("denominazioneProvincia", sede.denominazioneProvincia)
            put("santoPatrono", sede.santoPatrono)
            // Example: if giorniApertura is null, Gson leaves it out of its JSON by default, get
            // returns null, and the column stores "[]". Otherwise asString stores the field's text
            // as it is.
            put("giorniApertura", if (giorni == null || giorni.isJsonNull) "[]" else giorni.asString)
            put("indirizzo", sede.indirizzo)
            put("fax", sede.fax)
            put("telefono", sede.telefono)
            put("idPuntoINPS", sede.idPuntoINPS)
        }
        val db = writableDatabase
        // Deleting before inserting keeps one row per kind. Without the delete, the insert would
        // collide with the type primary key, and insert would return -1 instead of replacing the
        // row.
        db.delete(TABLE_SEDI, "type = ?", arrayOf(key))
        db.insert(TABLE_SEDI, null, values)
        db.close()
    }

    /** The office picked on the map becomes the user's competent office. */
    fun savePoi(poi: SedeMelbelor) = saveSede(poi, keySedeCompetenza)

    /** The office chosen in an office search is kept as the last office searched. */
    fun addSede(sede: SedeMelbelor) = saveSede(sede)

    /** The office shown on the map from the search form is kept as the last office searched. */
    fun open(sede: SedeMelbelor) = saveSede(sede)

    /** Every stored notification, newest first. */
    fun getAllNotifications(): List<Notification> {
        val notifications = ArrayList<Notification>()
        val db = readableDatabase
        // Rows come sorted by COLUMN_ID in descending order, so the highest ID is first; the
        // newest-first order rests on that.
        val cursor = db.query(Notification.TABLE_NAME, null, null, null, null, null,
            "${Notification.COLUMN_ID} DESC")
        cursor.use {
            while (it.moveToNext()) {
                // The flag is stored as text: "1", or "true" in any case, gives true. "0",
                // "false", any other value or a null column gives false.
                val authRequired = it.getString(it.getColumnIndexOrThrow(Notification.COLUMN_AUTH_REQUIRED))
                // Text columns that are null become empty strings, so a Notification never carries
                // null text.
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
        /**
         * Raising this number makes onUpgrade run on files that already exist.
         */
        const val DATABASE_VERSION = 1
        const val TABLE_SEDI = "sedi"
        /**
         * type is the primary key, allowing one row per office kind; every other column, the
         * coordinates included, is TEXT.
         */
        const val CREATE_TABLE_SEDI = "CREATE TABLE IF NOT EXISTS $TABLE_SEDI(type TEXT PRIMARY KEY, codiceSede TEXT, " +
            "denominazione TEXT, gestioneSportelli TEXT, sportelliPrenotabili TEXT, latitudine TEXT, longitudine TEXT, " +
            "raggio TEXT, ufficioDistaccato TEXT, provincia TEXT, denominazioneProvincia TEXT, santoPatrono TEXT, " +
            "giorniApertura TEXT, indirizzo TEXT, fax TEXT, telefono TEXT, idPuntoINPS TEXT)"
    }
}
