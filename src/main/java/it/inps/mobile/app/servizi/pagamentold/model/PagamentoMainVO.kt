/*
 * Holds one payment's data as mutable string fields that default to empty strings, together with a
 * nested record of the insured person's identity, birth date and address. Both the pre-collection
 * date and the birth date are kept as separate year, month, day, hour, minute, second and
 * millisecond strings rather than as a single date value. Callers can build an instance with no
 * arguments and fill the fields one at a time.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming these members, so their names stay stable
 * for any lookup by name. The generated copy is shallow, so a copy shares the same mutable
 * Assicurato instance as its source.
 */
@Keep
data class PagamentoMainVO(
    var orderNumber: String = "",
    var datiAssicurato: Assicurato = Assicurato(),
    var urlPosVirtuale: String = "",
    var dataPreincasso_anno: String = "",
    var dataPreincasso_mese: String = "",
    var dataPreincasso_giorno: String = "",
    var dataPreincasso_ore: String = "",
    var dataPreincasso_minuti: String = "",
    var dataPreincasso_secondi: String = "",
    var dataPreincasso_millisecondi: String = "",
    var dataCreazione: String = "",
    var causale: String = "",
    var codiceAvviso: String = "",
    var codiceFiscale: String = "",
    var codiceIUV: String = "",
    var codicePagamento: String = "",
    var codicePratica: String = "",
    var codiceSede: String = "",
    var dataScadenza: String = "",
    var denominazione: String = "",
    var importo: String = "",
    var personaFisica: String = "",
    var statoRPT: String = "",
    var tipoPagamento: String = "",
    var identificativoCarrello: String = "",
    var importoTotale: String = "",
    var modelloPagamento: String = "",
    var numeroPagamenti: String = "",
    var statoCarrello: String = "",
    var codiceEsito: String = "",
    var dataInvioResponse: String = "",
    var dataRicezioneRequest: String = "",
    var idSessione: String = "",
    var urlRedirect: String = "",
    var urlReturn: String = "",
    var idSessioneUrl: String = "",
    var esitoTransazione: String = ""
) {
    // Definizione della data class annidata
    @Keep
    data class Assicurato(
        var codiceFiscale: String = "",
        var cognome: String = "",
        var nome: String = "",
        var dataNascita_anno: String = "",
        var dataNascita_mese: String = "",
        var dataNascita_giorno: String = "",
        var dataNascita_ore: String = "",
        var dataNascita_minuti: String = "",
        var dataNascita_secondi: String = "",
        var dataNascita_millisecondi: String = "",
        var provincia: String = "",
        var comune: String = "",
        var indirizzo: String = "",
        var cap: String = ""
    )
}
