/*
 * Holds one search result as mutable string fields that all default to empty, plus a nullable
 * attachment list that starts as null; the extension property returns that same list under a
 * second name.
 */
package app.model5

import it.inps.mobile.app.servizi.torvolia.model.Allegato

/**
 * Every property has a default, so an instance can be built with no arguments and filled field by
 * field; nAllegati is plain text and is not tied to the size of listaAllegati.
 */
data class EsitoRicercaLineaVO(
    var numeroRichiestaLI: String = "",
    var numeroProtocollo: String = "",
    var cf: String = "",
    var statoRichiestaLI: String = "",
    var descrizioneRichiestaLi: String = "",
    var flagInoltro: String = "",
    var flagSollecito: String = "",
    var nomeSede: String = "",
    var testo: String = "",
    var noteRisoluzione: String = "",
    var canaleRiferimento: String = "",
    var ente: String = "",
    var dataCreazioneRichiestaLI: String = "",
    var cognome: String = "",
    var nome: String = "",
    var sesso: String = "",
    var comuneNascita: String = "",
    var provinciaNascita: String = "",
    var dataNascita: String = "",
    var descrProvinciaNascita: String = "",
    var idRichiesta: String = "",
    var idCliente: String = "",
    var nAllegati: String = "",
    var listaAllegati: ArrayList<Allegato>? = null
)

// The attachments under the name EsitoLineaInpsFragment reads.
val EsitoRicercaLineaVO.allegati: ArrayList<Allegato>? get() = listaAllegati
