/*
 * Mutable data holder for one instruction request, carrying personal and office details, a note
 * and its attached documents.
 */
package nf

/**
 * listaDocumenti defaults to null rather than an empty list, so readers must handle null.
 */
data class DomandaIstruttoriaVO(
    var codiceFiscale: String = "",
    var codiceSede: String = "",
    var codiceAgenzia: String = "",
    var sedeDescrizione: String = "",
    var annoCompetenza: String = "",
    var cognome: String = "",
    var nome: String = "",
    var allegatoPresente: String = "",
    var nota: String = "",
    var dataUltimaModificaNota: String = "",
    var protocollo: String = "",
    var listaDocumenti: ArrayList<DocumentoVO>? = null
)
