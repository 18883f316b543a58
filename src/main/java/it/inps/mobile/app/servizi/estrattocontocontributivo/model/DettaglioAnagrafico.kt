/*
 * Holds a person's personal and address details as nullable, mutable strings. Every field defaults
 * to null, so it can be built empty, and Serializable lets it travel in a Bundle. @Keep stops
 * shrinking from removing or renaming it.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DettaglioAnagrafico(
    var cognome : String?= null,
    var nome : String?= null,
    var dataNascita : String?= null,
    var sesso : String?= null,
    var luogoNascita : String?= null,
    var provinciaNascita : String?= null,
    var codiceFiscale : String?= null,
    var codiceStatoValidazioneCf : String?= null,
    var descrizioneStatoValidazioneCf : String?= null,
    var indirizzo_Via: String?= null,
    var indirizzo_Comune: String?= null,
    var indirizzo_Provincia: String?= null,
    var indirizzo_Cap: String?= null
): Serializable
