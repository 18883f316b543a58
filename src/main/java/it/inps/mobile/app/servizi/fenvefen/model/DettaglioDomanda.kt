/*
 * Holds the detail answer as data classes: nullable String properties that default to null, a list
 * of per-child schede, and each scheda's azioniPossibili list. Both classes are Serializable, so a
 * whole detail can travel in a Bundle or Intent extra. @Keep preserves the class and property
 * names, so reflective mapping by name still finds them after code shrinking.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Detail of one application (getDettaglioDomanda): its header and the card (scheda) of each
 * child. Every value is kept as the text the service sent.
 */
@Keep
data class DettaglioDomanda(
    var idDomanda: String? = null,
    var numeroProtocollo: String? = null,
    var dataPresentazione: String? = null,
    var proprietarioIBAN: String? = null,
    var cFUtenteRichiedente: String? = null,
    var presentataDa: String? = null,
    var modalitaPagamento: String? = null,
    var pagamentoIBAN: String? = null,
    var schede: List<DettaglioScheda>? = null
) : Serializable {
    @Keep
    data class DettaglioScheda(
        var idScheda: String? = null,
        var cFFiglio: String? = null,
        var cFAltroGenitore: String? = null,
        var dataPresentazioneFiglio: String? = null,
        var descrizioneStatoScheda: String? = null,
        var dataUltimaModificaStatoScheda: String? = null,
        var fkTipoGenitore: String? = null,
        var tipoGenitore: String? = null,
        var figlioDisabile: String? = null,
        var dichiarazioneCaricoFiscale: String? = null,
        var dichiarazioniStatoNucleo: String? = null,
        var genitoreUnico: String? = null,
        var pagaAl100: String? = null,
        var descrizioneModalitaPagamentoAltroGenitore: String? = null,
        var azioniPossibili: List<String>? = null
    ) : Serializable
}
