package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Domanda (
        var CFGenitoreRichiedente : String? = null,
        var DataPresentazione : String? = null,
        var IdDomanda : String? = null,
        var Schede : List<Scheda>? = null,
        var StatoMaster : String? = null,
        var UtenteInserimento : String? = null
) : Serializable{
        /**
         * Scheda must itself be Serializable, or serializing a Domanda with non-null Schede fails.
         * Its flags are nullable strings, not booleans, so callers compare text values.
         */
        @Keep
        data class Scheda (
                var AccettatoIl100: String? = null,
                var AzioniPossibili: List<String>? = null,
                var CFAltroGenitore: String? = null,
                var CFFiglio: String? = null,
                var DataDecorrenza: String? = null,
                var DescrizioneMotivoRinuncia: String? = null,
                var DescrizioneDalreNex: String? = null,
                var DoneModificaModalitaPagamento: String? = null,
                var DoneModificaModalitaPagamentoAltroGenitore: String? = null,
                var FkMotivoRinuncia: String? = null,
                var FkMotivoStatoChiusura: String? = null,
                var FkTipoGenitore: String? = null,
                var GenitoreAffidoCondiviso: String? = null,
                var HaMotiviStatoChiusura: String? = null,
                var IdModalitaPagamentoAltroGenitore: String? = null,
                var IdScheda: String? = null,
                var NeedsAllegatiRichiedente: String? = null,
                var NeedsAllegatiSecondoGenitore: String? = null,
                var NeedsFlagDichiarazioniMaggiorenne: String? = null,
                var NeedsModificaCFAltroGenitore: String? = null,
                var NeedsModificaModalitaPagamento: String? = null,
                var NeedsModificaModalitaPagamentoAltroGenitore: String? = null,
                var NumeroProtocollo: String? = null,
                var PagaAl100: String? = null,
                var PresenzaBloccoSchedaAttivo: String? = null,
                var ProgressivoFiglio: String? = null,
                var SoloPeriodoMinorenne: String? = null,
                var DalreNex: String? = null
        ) : Serializable
}
