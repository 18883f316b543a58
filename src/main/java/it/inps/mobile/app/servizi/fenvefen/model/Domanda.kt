/*
 * Holds one request record as plain data: a Domanda with its top-level fields and a nullable list
 * of nested Scheda entries. Every property is a nullable var defaulting to null, so each class can
 * be built with no arguments and filled in afterwards. Both classes are Serializable and marked
 * @Keep, which stops shrinking tools from removing or renaming them.
 */
package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * As a data class, its equals, hashCode and copy cover all six properties, with schede compared
 * element by element. Serializing it also needs the runtime List behind schede to be serializable.
 */
@Keep
data class Domanda (
        var cFGenitoreRichiedente : String? = null,
        var dataPresentazione : String? = null,
        var idDomanda : String? = null,
        var schede : List<Scheda>? = null,
        var statoMaster : String? = null,
        var utenteInserimento : String? = null
) : Serializable{
        /**
         * A nested, not inner, class, so it holds no reference to its Domanda. The needs, done and
         * other flag-like properties are typed String? rather than Boolean, so callers test their
         * text, and null means the value is absent.
         */
        @Keep
        data class Scheda (
                var accettatoIl100: String? = null,
                var azioniPossibili: List<String>? = null,
                var cFAltroGenitore: String? = null,
                var cFFiglio: String? = null,
                var dataDecorrenza: String? = null,
                var descrizioneMotivoRinuncia: String? = null,
                var descrizioneDalreNex: String? = null,
                var doneModificaModalitaPagamento: String? = null,
                var doneModificaModalitaPagamentoAltroGenitore: String? = null,
                var fkMotivoRinuncia: String? = null,
                var fkMotivoStatoChiusura: String? = null,
                var fkTipoGenitore: String? = null,
                var genitoreAffidoCondiviso: String? = null,
                var haMotiviStatoChiusura: String? = null,
                var idModalitaPagamentoAltroGenitore: String? = null,
                var idScheda: String? = null,
                var needsAllegatiRichiedente: String? = null,
                var needsAllegatiSecondoGenitore: String? = null,
                var needsFlagDichiarazioniMaggiorenne: String? = null,
                var needsModificaCFAltroGenitore: String? = null,
                var needsModificaModalitaPagamento: String? = null,
                var needsModificaModalitaPagamentoAltroGenitore: String? = null,
                var numeroProtocollo: String? = null,
                var pagaAl100: String? = null,
                var presenzaBloccoSchedaAttivo: String? = null,
                var progressivoFiglio: String? = null,
                var soloPeriodoMinorenne: String? = null,
                var dalreNex: String? = null
        ) : Serializable
}
