/*
 * Mutable data holder for one document entry, with every field a string that defaults to empty.
 */
package nf

data class DocumentoVO(
    var anno: String = "",
    var descrizione: String = "",
    var descrizioneTedesco: String = "",
    var dataRichiestaDoc: String = "",
    var dataPresentazioneDoc: String = "",
    var consegnato: String = "",
    var dataAllegatoDaPatronato: String = ""
)
