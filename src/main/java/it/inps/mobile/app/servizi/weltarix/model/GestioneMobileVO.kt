/*
 * Groups one response's messages, requested fields, simulations, legends, information lines and
 * footnotes with flags for a non-simulable pension and a special case.
 */
package it.inps.mobile.app.servizi.weltarix.model

import androidx.annotation.Keep
import pensione.Footnote
import pensione.Legend
import pensione.Message2
import pensione.Simulazione2
import java.io.Serializable

/**
 * Simulations and the three flag or name strings default to empty rather than null, so only the
 * other lists need null checks.
 */
@Keep
data class GestioneMobileVO(
    var messaggi: ArrayList<Message2>? = null,
    var datiRichiesti: ArrayList<DatoRichiestoVO>? = null,
    var listaSimulazioni: ArrayList<Simulazione2> = arrayListOf(),
    var flagPensioneNoSimulabile: String = "",
    var flagPensioneNoSimulabileMsg: String = "",
    var listaLegende: ArrayList<Legend>? = null,
    var listaInformazioni: ArrayList<String>? = null,
    var nomeCasoSpeciale: String = "",
    var listaPostille: ArrayList<Footnote>? = null
) : Serializable
