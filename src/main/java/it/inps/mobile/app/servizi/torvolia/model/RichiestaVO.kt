/*
 * Holds one request record as twenty mutable text fields, each defaulting to an empty string.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed during code shrinking, and since
 * every parameter has a default, Kotlin also generates a no-argument constructor for
 * reflection-based creation.
 */
@Keep
data class RichiestaVO(
    var tipoRichiesta: String = "",
    var idRichiesta: String = "",
    var numProcotollo: String = "",
    var dataRichiesta: String = "",
    var testoAggiuntivo: String = "",
    var descStato: String = "",
    var idRichiestaPadre: String = "",
    var idRichiestaFiglio: String = "",
    var allegato: String = "",
    var progressivo: String = "",
    var numRichiestaLI: String = "",
    var cf: String = "",
    var flagInoltro: String = "",
    var nomeSede: String = "",
    var noteRisoluzione: String = "",
    var canaleRiferimento: String = "",
    var ente: String = "",
    var testo: String = "",
    var dataRicDaProtocollo: String = "",
    var msgVisualizzato: String = ""
)
