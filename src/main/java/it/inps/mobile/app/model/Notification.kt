/*
 * Holds one notification's title, text, service, auth flag and identifiers as a Serializable
 * value. It also defines the SQLite table that stores it. The companion's column constants are
 * spliced into CREATE_TABLE, so renaming a constant changes the column name only in tables created
 * afterwards.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Notification(var titolo: String = "",
                        var testo: String = "",
                        var serviceName: String = "",
                        var codeName: String = "",
                        var isAuthRequired: Boolean? = false,
                        var idNotifica: String = "-1",
                        var id: Int? = null,
                        var timestamp: String = "",
                        var isFromAppIO: Boolean = false) : Serializable {

    /**
     * isFromAppIO is left out of this text, and codeName is printed under the label serviceId, the
     * same name as its service_id column.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("NotificationVO {")
        sb.append("titolo='").append(this.titolo).append("'")
        sb.append(", serviceName='").append(this.serviceName).append("'")
        sb.append(", testo='").append(this.testo).append("'")
        sb.append(", serviceId='").append(codeName).append("'")
        sb.append(", isAuthRequired=").append(this.isAuthRequired)
        sb.append(", idNotifica=").append(this.idNotifica)
        sb.append(", id=").append(this.id)
        sb.append(", timestamp='").append(this.timestamp).append("'")
        sb.append("}")
        return sb.toString()
    }

    companion object {
        const val TABLE_NAME: String = "notifiche"
        const val COLUMN_ID: String = "id"
        const val COLUMN_TITOLO: String = "titolo"
        const val COLUMN_TESTO: String = "testo"
        const val COLUMN_SERVICE_ID: String = "service_id"
        const val COLUMN_SERVICE_NAME: String = "service_name"
        const val COLUMN_AUTH_REQUIRED: String = "auth_required"
        const val COLUMN_TIMESTAMP: String = "timestamp"


        /**
         * Because of IF NOT EXISTS, running this again is harmless but does not change an existing
         * table. auth_required is stored as TEXT, and timestamp gets the current time when an
         * insert leaves it out. No column is defined here for idNotifica or isFromAppIO.
         */
        const val CREATE_TABLE: String = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_TITOLO TEXT," +
                "$COLUMN_TESTO TEXT," +
                "$COLUMN_SERVICE_ID TEXT," +
                "$COLUMN_SERVICE_NAME TEXT," +
                "$COLUMN_AUTH_REQUIRED TEXT," +
                "$COLUMN_TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ")"
    }

}
