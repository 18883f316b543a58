/*
 * Holds one appointment's details as plain strings. Appointments sort by parsing the date and time
 * strings together into one instant.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Keep
data class Appuntamento(
    var idAppuntamento: String? = "",
    var sede: String = "",
    var dataAppuntamento: String = "",
    var oraAppuntamento: String = "",
    var puntoIncontro: String = "",
    var oggettoAppuntamento: String = "",
    var stato: String = "",
    var collocazione: String = "",
    var matrAzienda: String = "",
    var codiceSedeInps: String = ""
) : Comparable<Appuntamento> {

    fun setOggettoAppuntamentoNow(oggettoAppuntamento: String) {
        // An empty subject is stored as "n.d.", so the field is never left blank through this
        // setter.
        this.oggettoAppuntamento = if (oggettoAppuntamento == "") "n.d." else oggettoAppuntamento
    }

    // Orders by date and time, the later appointment first
    override fun compareTo(tic: Appuntamento): Int{

        // Both instants start as the current time. If this appointment's text fails to parse, the
        // other one is never parsed, so both keep that fallback.
        var dataApp = Date()
        var dataComparingApp= Date()
        var calendarComparingApp = Calendar.getInstance()
        var calendarApp = Calendar.getInstance()
        try {
            // The time uses a dot between hour and minute, as in "09.15".
            dataApp = SimpleDateFormat("dd/MM/yyyy HH.mm").parse(this.dataAppuntamento + " " + this.oraAppuntamento)
            dataComparingApp = SimpleDateFormat("dd/MM/yyyy HH.mm").parse(tic.dataAppuntamento + " " + tic.oraAppuntamento)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        calendarApp.time = dataApp
        calendarComparingApp.time = dataComparingApp
        // The receiver is the other appointment, which reverses the natural order.
        return calendarComparingApp.compareTo(calendarApp)
    }


}
