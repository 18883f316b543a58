/*
 * Models a search result as a tree of mutable data classes: a stato string plus a Riepilogo
 * holding identity fields and two optional positions, ordinaria and integrativa, whose field sets
 * are identical. Every property defaults to null, so instances can be built empty and filled in
 * later, and callers must null-check at each level.
 */
package it.inps.mobile.app.servizi.gestione730.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming these classes and their properties.
 */
@Keep
data class EsitoRicerca(
    var riepilogo: Riepilogo? = null,
    var stato: String? = null
) : Serializable {

    @Keep
    data class Riepilogo(
        var codiceFiscale: String? = null,
        var cognome: String? = null,
        var nome: String? = null,
        var posizioneOrdinaria: PosizioneOrdinaria? = null,
        var posizioneIntegrativa: PosizioneIntegrativa? = null
    ) : Serializable {

        /**
         * Java serialization of this object also requires its non-null intermediario and
         * datiContabili values to be serializable.
         */
        @Keep
        data class PosizioneOrdinaria (
            var codiceFiscale: String? = null,
            var protocollo: String? = null,
            var annoImposta: String? = null,
            var tipoDichiarazione: String? = null,
            var integrativo: String? = null,
            var dataAcquisizione: String? = null,
            var esito: String? = null,
            var abbinamento: String? = null,
            var diniego: String? = null,
            var intermediario : Intermediario? = null,
            var datiContabili : DatiContabili? = null
        ) : Serializable

        /**
         * Shares its field list with PosizioneOrdinaria but is a separate type, so the two are
         * never equal under data-class equals.
         */
        @Keep
        data class PosizioneIntegrativa (
            var codiceFiscale: String? = null,
            var protocollo: String? = null,
            var annoImposta: String? = null,
            var tipoDichiarazione: String? = null,
            var integrativo: String? = null,
            var dataAcquisizione: String? = null,
            var esito: String? = null,
            var abbinamento: String? = null,
            var diniego: String? = null,
            var intermediario : Intermediario? = null,
            var datiContabili : DatiContabili? = null
        ) : Serializable
    }
}
