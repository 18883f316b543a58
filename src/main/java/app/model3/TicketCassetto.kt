/*
 * Holds a ticket's fields as strings, plus a list of idCorrelati; every field defaults to empty.
 * compareTo parses dataApertura with a fixed day-month-year-time pattern, so sorting a list of
 * tickets puts the latest opening first. openingDate returns the same raw string.
 */
package app.model3

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Oggetto ticket cassetto
 */
data class TicketCassetto(
    var idTicket: String = "",
    var visualizzato: String = "",
    var readOnly: String = "",
    var canale: String = "",
    var matricola: String = "",
    var stato: String = "",
    var oggetto: String = "",
    var sede: String = "",
    var dataApertura: String = "",
    var dataAggiornamento: String = "",
    var nProtocollo: String = "",
    var esito: String = "",
    var mittente: String = "",
    var tipoDestinatario: String = "",
    var risposta: String = "",
    val idCorrelati: ArrayList<String> = arrayListOf(),
    val cap: String = "",
    var testo: String = "",
    var telefono: String = "",
    var comune: String = "",
    val provincia: String = "",
    val indirizzo: String = "",
    var invioEmail: String = "",
    val invioEmailAgenda: String = "",
    var emailPec: String = "",
    var nome: String = "",
    var cognome: String = "",
    var cf: String = "",
    var smsAgenda: String = "",
    var cellulare: String = "",
    var fax: String = "",
    var sms: String = "",
    var emailperComunicazioni: String = "",
    var nomeQuesitoPadre: String = "",
    var cognomeQuesitoPadre: String = "",
    var email: String = "",
    var cfPadre: String = "",
    var note: String = ""
) : Comparable<TicketCassetto> {

    // Orders by opening date, most recent first; unparsable dates fall back to now
    override fun compareTo(tic: TicketCassetto): Int {
        // A new formatter is built on each call. The pattern needs seconds, so a value such as
        // "05/03/2021 14.30" fails to parse.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH.mm.ss", Locale.ITALY)

        val dateA = dataApertura
        val dateB = tic.dataApertura

        // Both fallbacks are taken at call time, so a ticket whose date fails to parse sorts as if
        // opened now: ahead of past dates and behind future ones.
        var date1 = Date()
        var date2 = Date()
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // Each date is parsed on its own; when both fail to parse, both keep the current
        // time and compare as nearly equal.
        try {
            date1 = dateFormat.parse(dateA)
        } catch (e: ParseException) {
            // The failure is only printed, and the comparison goes on with the fallback date.
            e.printStackTrace()
        }
        try {
            date2 = dateFormat.parse(dateB)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Swapping the targets, with this ticket's date in calendar2, reverses the natural order.
        calendar2.time = date1
        calendar1.time = date2

        // This compares the other ticket against this one. For example, this 10/03/2021 against
        // another 01/03/2021 gives a negative value, so this ticket sorts first.
        return calendar1.compareTo(calendar2)
    }

    // The opening date under the name ListaRichiesteFragment reads.
    val openingDate: String get() = dataApertura
}
