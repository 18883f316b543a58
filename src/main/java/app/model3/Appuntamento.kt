package app.model3

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

data class Appuntamento(
    var idAppuntamento : String = "",
    var sede : String = "",
    var dataAppuntamento : String = "",
    var oraAppuntamento : String = "",
    var puntoIncontro : String = "",
    var oggettoAppuntamento : String = "",
    var stato : String = "",
    var collocazione : String = "",
    var matrAzienda : String = "",
    var codiceSedeInps : String = ""
) : Comparable<Appuntamento> {
    // Orders by appointment date and time, most recent first; unparsable dates fall back to now
    override fun compareTo(other: Appuntamento): Int {
        var date1 = Date()
        var date2 = Date()
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // Each date is parsed on its own, so one that fails to parse keeps the
        // current time.
        try {
            // Date and time are joined by one space to match the pattern, where the time uses a
            // dot.
            date1 = SimpleDateFormat("dd/MM/yyyy HH.mm").parse("$dataAppuntamento $oraAppuntamento")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        try {
            date2 = SimpleDateFormat("dd/MM/yyyy HH.mm").parse("${other.dataAppuntamento} ${other.oraAppuntamento}")
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Crossed on purpose: other is compared against this, which reverses the natural order.
        calendar2.time = date1
        calendar1.time = date2

        return calendar1.compareTo(calendar2)
    }


    // The English names AppointmentDetailFragment reads.
    val status: String get() = stato
    val companyRegistration: String get() = matrAzienda
    val inpsSedeCode: String get() = codiceSedeInps
    val meetingPoint: String get() = puntoIncontro
    val location: String get() = collocazione
    val id: String get() = idAppuntamento
}
