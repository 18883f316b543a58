/*
 * Holds a nested result model: a top-level record carrying calculation details, a request outcome
 * and a paid-quarter string, down to week entries for each of three months. Every property is a
 * mutable var with an empty-string or null default, so any class here can be built with no
 * arguments and filled in afterwards.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
data class CalcoloQuamevel(
    var datiCalcoloQuamevel: DatiCalcoloQuamevel? = null,
    var esitoRequest: EsitoRequest? = null,
    var trimestrePagato: String = ""
): Serializable {

    /**
     * Amounts, hours and dates are held as plain strings, with no parsing or checking here.
     */
    @Keep
    data class DatiCalcoloQuamevel(
        var associazione: Associazione? = null,
        var causale: String = "",
        var codeLine: String = "",
        var dataScadenza: String = "",
        var importoQuamevel: String = "",
        var importoQuotaAssociativa: String = "",
        var importoSanzioni: String = "",
        var importoTotale: String = "",
        var oreRetribuzione: String = "",
        var retribuzioneOrariaEffettiva: String = "",
        var trimestre: Trimestre? = null
    ): Serializable {

        /**
         * The three week lists default to null rather than to an empty list, so readers must
         * handle both cases.
         */
        @Keep
        data class Trimestre(
            var anno: String = "",
            var dataFineTrimestre: String = "",
            var dataInizioTrimestre: String = "",
            var numeroTrimestre: String = "",
            var listaSettimanePrimoMese: ArrayList<SettimanePrimoMese>? = null,
            var listaSettimaneSecondoMese: ArrayList<SettimaneSecondoMese>? = null,
            var listaSettimaneTerzoMese: ArrayList<SettimaneTerzoMese>? = null,
            var trimestreConcluso: String = ""
        ): Serializable {

            /**
             * The three week classes have identical fields but are distinct types, so a list of
             * one cannot be assigned to another month's property, and data-class equality never
             * matches across them.
             */
            @Keep
            data class SettimaneTerzoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ): Serializable

            @Keep
            data class SettimaneSecondoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ): Serializable

            @Keep
            data class SettimanePrimoMese(
                var dataFineSettimana: String = "",
                var dataInizioSettimana: String = "",
                var numeroSettimana: String = "",
                var statoSettimana: String = ""
            ): Serializable

        }

    }

    /**
     * Every nested type must stay Serializable. Otherwise serializing the enclosing
     * CalcoloQuamevel fails with NotSerializableException.
     */
    @Keep
    data class EsitoRequest(
        var codiceEsito: String = "",
        var dataInvioResponse: String = "",
        var dataRicezioneRequest: String = ""
    ): Serializable

}
