package it.inps.mobile.app.servizi.fenvefen.fragment

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Fills the fiscal code field and, from birth-date characters 7 to 11, sets the age flags.
 */
class FiscalCodeBirthDateHandler(private val fragment: SchedaMinoreFragment) : (String) -> Unit {
    override fun invoke(s: String) {
        // The field is updated before any check, so short or malformed codes are still stored.
        fragment.codiceFiscale.value = s.trim().toString()

        // Codice per il calcolo della data di nascita dal codice fiscale
        var dataDiNascita: String
        val mese: Int
        if (s.trim().toString().length >= 11) {
            // Prelevo il contenuto in una stringa
            dataDiNascita = s.trim().toString().substring(6, 11)

            // Effettuo dei controlli
            val mPatCodFis =
                Pattern.compile("\\d\\d([A-T]|[a-t])\\d\\d") // Definizione della stringa del controllo
            val mCheckCodFisMatcher = mPatCodFis.matcher(dataDiNascita)
            // A non-matching segment returns early and leaves every age flag unchanged.
            if (!mCheckCodFisMatcher.matches()) {
                return // Uscire dalla funzione
            }
            Log.i(fragment.TAG, "data: $dataDiNascita")

            // Converto in intero la stringa dell'anno
            val anno = dataDiNascita.substring(0, 2).toInt()
            Log.i(fragment.TAG, "anno: $anno")

            // Controllo l'anno inserito
            val meseTmp = if (anno in 50..99) {
                "19$anno".toInt()
            } else {
                // Years below 50 fall in the 2000s; single digits need padding, e.g. 5 gives 2005,
                // while 85 gives 1985.
                if (anno.toString().length == 1) {
                    "200$anno".toInt()
                } else {
                    "20$anno".toInt()
                }
            }

            // Prelevo il nono carattere e controllo il mese
            mese = when (dataDiNascita.substring(2, 3)) {
                "A", "a" -> 1
                "B", "b" -> 2
                "C", "c" -> 3
                "D", "d" -> 4
                "E", "e" -> 5
                "H", "h" -> 6
                "L", "l" -> 7
                "M", "m" -> 8
                "P", "p" -> 9
                "R", "r" -> 10
                "S", "s" -> 11
                "T", "t" -> 12
                else -> -1
            }
            // A letter that is not a month code leaves every age flag unchanged, like a bad segment.
            if (mese == -1) {
                return // Uscire dalla funzione
            }

            // Prelevo il giorno e lo converto in intero
            val giorno = dataDiNascita.substring(3, 5).toInt()
            // Days above 31 carry the fiscal code's +40 offset, e.g. 41 becomes day 1.
            val giornoTmp = giorno.let { if (it > 31) it - 40 else it }

            // Formattare la data
            dataDiNascita = "$giornoTmp/${String.format("%02d", mese)}/${String.format("%02d", meseTmp)}"
            Log.i(fragment.TAG, "dataNascita: $dataDiNascita")

            // Calcolare la differenza in anni tra la data corrente e la data di nascita
            val dataNascita =
                SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse(dataDiNascita)
            if (dataNascita != null) {
                val dataCorrente = Date()
                // Uses 365-day years and truncates, so leap days are ignored and partial years
                // round down.
                val diffAnni =
                    (dataCorrente.time - dataNascita.time) / (365L * 24 * 60 * 60 * 1000)
                // Imposta i flag in base alla condizione
                Log.i(fragment.TAG, "diffAnni: $diffAnni")
                fragment.flagDefault.value = (diffAnni < 18)
                fragment.oltre21Anni.value = (diffAnni > 21)
                fragment.tra18e21Anni.value = (diffAnni in 18..21)
                // Both ends of 18..21 are inclusive, so 18 and 21 fall in this band and not the
                // other two.
                if (fragment.tra18e21Anni.value) {
                    val calendar = Calendar.getInstance()
                    calendar.time = dataNascita
                    calendar.add(Calendar.YEAR, 18)
                    val dataDiciottesimoCompleanno = calendar.time
                    val dataInizio = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse("01/03/2022")
                    val dataFine = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).parse("30/06/2022")
                    // Strict comparisons exclude a birthday falling exactly on either boundary
                    // date.
                    fragment.diciottoAnniNelPeriodo.value = dataDiciottesimoCompleanno.before(dataFine) && dataDiciottesimoCompleanno.after(dataInizio)
                    fragment.dataCompimento18Anni.value = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(dataDiciottesimoCompleanno)
                } else {
                    fragment.diciottoAnniNelPeriodo.value = false
                }
            }
        }
    }
}
