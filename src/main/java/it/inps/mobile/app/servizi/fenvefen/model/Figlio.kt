package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One child entered in a new application: the answers of its card, the declarations and the
 * payment choices. RiepilogoFragment sends every field as "name_index;value".
 */
@Keep
data class Figlio(
    var tipoGenitore: TipoGenitore = TipoGenitore(),
    var codiceFiscale: String = "",
    var isDisabile: Boolean = false,
    var gradoDisabilita: String = "",
    var dichiarazioneCaricoFiscale: Boolean = false,
    var isFrequentoCorso: Boolean = false,
    var isSvolgoTirocinio: Boolean = false,
    var isRegistratoDisoccupato: Boolean = false,
    var isServizioCivile: Boolean = false,
    var dichiarazioneStatoNucleo: String = "",
    var codiceFiscaleAltroGenitore: String = "",
    var genitoreUnico: String = "",
    var motivoUnico: String = "",
    var genitore1: String = "",
    var genitore2: String = "",
    var dichiarazioneArt4: Boolean = false,
    var dichiarazioneArt5: Boolean = false,
    var isImpegnoModificaDati: Boolean = false,
    var modalitaRiparatizione: String = "",
    var isSoloPeriodoMinorenne: Boolean = false,
    var isGenitoreEsclusivo: Boolean = false,
    var dettaglioIBAN: String = "",
    var ibanEsteroFigli: String = "",
    var pagamentoFigli: String = "",
    var isNewFiglio: Boolean = false,
    var datiPagamento: DatiPagamento = DatiPagamento()
) : Serializable
