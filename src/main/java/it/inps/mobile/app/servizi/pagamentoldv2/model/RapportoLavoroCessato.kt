/*
 * Nested Kotlin data classes describe one ceased employment relationship together with its payment
 * slip, its quarter and weeks, and a request outcome. Every property is a mutable var that
 * defaults to an empty string or null, so a whole tree can be built empty and filled in later.
 * Every class shown is Serializable, which Java serialization needs for the whole graph.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * annoTrimestre and numeroTrimestre repeat Trimestre.anno and Trimestre.numeroTrimestre, and
 * nothing here keeps the two copies in step. Data class equality and hashCode cover all nested
 * values, so mutating an instance used as a hash key breaks later lookups.
 */
@Keep
data class RapportoLavoroCessato(
    var annoTrimestre: String = "",
    var datiBollettino: DatiBollettino? = null,
    var esitoRequest: EsitoRequest? = null,
    var numeroTrimestre: String = "",
    var rapportoLavoro: RapportoLavoro? = null
) : Serializable {
    /**
     * Amounts and dates stay as the received strings. importoTotale is stored as given and never
     * computed here from importoQuamevel and importoSanzioni.
     */
    @Keep
    data class DatiBollettino(
        var associazione: Associazione? = null,
        var causale: String = "",
        var codeLine: String = "",
        var dataScadenza: String = "",
        var importoQuamevel: String = "",
        var importoSanzioni: String = "",
        var importoTotale: String = "",
        var oreRetribuzione: String = "",
        var retribuzioneOrariaEffettiva: String = "",
        var trimestre: Trimestre? = null
    ) : Serializable {
        @Keep
        data class Associazione(
            var codice: String = "",
            var denominazione: String = ""
        ) : Serializable

        /**
         * trimestreConcluso is kept as text, not a Boolean, so callers must compare strings. Each
         * month slot is nullable and holds a single week's fields rather than a list.
         */
        @Keep
        data class Trimestre(
            var anno: String = "",
            var dataFineTrimestre: String = "",
            var dataInizioTrimestre: String = "",
            var numeroTrimestre: String = "",
            var settimanePrimoMese: SettimanePrimoMese? = null,
            var settimaneSecondoMese: SettimaneSecondoMese? = null,
            var settimaneTerzoMese: SettimaneTerzoMese? = null,
            var trimestreConcluso: String = ""
        ) : Serializable {
            @Keep
            data class SettimanePrimoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ) : Serializable

            /**
             * Shares its fields with the other two month classes but is a separate type, so
             * instances cannot be passed in place of each other.
             */
            @Keep
            data class SettimaneSecondoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ) : Serializable

            @Keep
            data class SettimaneTerzoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ) : Serializable
        }
    }

    @Keep
    data class EsitoRequest(
        var codiceEsito: String = "",
        var dataInvioResponse: String = "",
        var dataRicezioneRequest: String = ""
    ) : Serializable

    /**
     * Serializing a non-null lavoratore requires Lavoratore to be Serializable too.
     */
    @Keep
    data class RapportoLavoro(
        var codiceRapporto: String = "",
        var dataFineRapporto: String = "",
        var dataInizioRapporto: String = "",
        var lavoratore: Lavoratore? = null,
        var sedeInps: SedeInps? = null
    ) : Serializable {
        /**
         * Same fields as Associazione but a distinct type, so values are not interchangeable.
         */
        @Keep
        data class SedeInps(
            var codice: String = "",
            var descrizione: String = ""
        ) : Serializable
    }
}
