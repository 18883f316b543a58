/*
 * Holds a simulation form's inputs as strings, with type choosing the simulation kind, and is
 * Serializable so it can be passed whole. buildQuery turns the non-empty inputs into one encoded
 * string in a fixed key order.
 */
package simulation

import java.io.Serializable

data class CompilazioneSimulazioneVO(
    var type: Int = 0,
    var numeroDetMaggiorenni: String = "",
    var numeroDetMinorenni: String = "",
    val numeroMinorenni: String = "",
    var sommaTrattamenti: String = "",
    var importoMensileMutuo: String = "",
    var numeroRateMensiliResidue: String = ""
) : Serializable {

    // Encodes the filled-in fields as a "|"-separated list of "key;value" pairs.
    fun buildQuery(): String {
        val query = StringBuilder()

        // Only type 2 (P) or 1 (R) writes a prefix; any other type leaves the string starting with
        // "|" once a field is set.
        if (type == 2)
            query.append("TipoSimulazione;P")

        if (type == 1)
            query.append("TipoSimulazione;R")

        // Empty fields are skipped. For example, type 1 with numeroMinorenni "2" and
        // sommaTrattamenti "1500" gives
        // "TipoSimulazione;R|NumCompMinorenni;2|SumTrattamentiGod;1500".
        if (numeroMinorenni.isNotEmpty()) {
            query.append("|NumCompMinorenni;")
            query.append(numeroMinorenni)
        }

        if (numeroDetMinorenni.isNotEmpty()) {
            query.append("|NumCompDetRicMinorenni;")
            query.append(numeroDetMinorenni)
        }

        if (numeroDetMaggiorenni.isNotEmpty()) {
            query.append("|NumCompDetRicMag;")
            query.append(numeroDetMaggiorenni)
        }

        if (sommaTrattamenti.isNotEmpty()) {
            query.append("|SumTrattamentiGod;")
            query.append(sommaTrattamenti)
        }

        if (importoMensileMutuo.isNotEmpty()) {
            query.append("|MutuoMensile;")
            query.append(importoMensileMutuo)
        }

        if (numeroRateMensiliResidue.isNotEmpty()) {
            query.append("|RateResidue;")
            query.append(numeroRateMensiliResidue)
        }

        return query.toString()
    }

}
