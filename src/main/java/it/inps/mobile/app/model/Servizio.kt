/*
 * Serializable service record whose natural ordering sorts by numeric pubDate, largest first. Its
 * list fields are nullable, and getTipiUtenteNow gives callers a non-null list.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Servizio(
    var nome: String? = "",
    var codice: String = "",
    var temaId: String = "",
    var pubDate: String = "",
    var evidenza: String = "",
    var isAuthRequired: Boolean = false,
    var categories: List<Int>? = null,
    var tipiUtente: ArrayList<String>? = null,
    var classificazione: ArrayList<String>? = null,
    var priorita: Double? = null,
    var preferito: Boolean = false,
    var sottotitolo: String? = null
) : Comparable<Servizio>, Serializable {

    /**
     * Returns a new empty list when tipiUtente is null, without storing it in the field.
     */
    fun getTipiUtenteNow(): ArrayList<String> = tipiUtente ?: arrayListOf()

    override operator fun compareTo(ser: Servizio): Int {
        // A pubDate that fails to parse leaves the other side's value at 0
        var pubDateInt = 0
        val servizioPubDateInt = try {
            pubDateInt = pubDate.toInt()
            ser.pubDate.toInt()
        } catch (e: Exception) {
            0
        }
        // The order is descending: pubDates "20" and "10" give -1, so "20" sorts first.
        return if (pubDateInt > servizioPubDateInt) -1 else if (pubDateInt < servizioPubDateInt) 1 else 0
    }

}
