/*
 * Holds an active employment-relationship result as nested mutable data classes: a payment
 * channel, an employer, a request outcome and a list of relationships, each with its own office.
 * Every property has a default, so any class can be built with no arguments, and all are
 * Serializable so the whole tree serializes together.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RapportoLavoroAttivo(
    var canalePagamento: CanalePagamento? = null,
    var datoreLavoro: DatoreLavoro? = null,
    var esitoRequest: EsitoRequest? = null,
    var listaRapportiLavoro: ArrayList<RapportoLavoro> = arrayListOf()
) : Serializable {
    @Keep
    data class CanalePagamento(
        var descrizioneBlocco: String = "",
        var flagBlocco: String = "",
        var flagDisattivazione: String = "",
        var idCanale: String = "",
        var nomeAplicazione: String = "",
        var nomeCanale: String = "",
        var numeroMaxBollettini: String = ""
    ) : Serializable

    @Keep
    data class DatoreLavoro(
        var codiceFiscale: String = "",
        var cognome: String = "",
        var nome: String = "",
        var tipoPersona: String = ""
    ) : Serializable

    @Keep
    data class EsitoRequest(
        var codiceEsito: String = "",
        var dataInvioResponse: String = "",
        var dataRicezioneRequest: String = ""
    ) : Serializable

    @Keep
    data class RapportoLavoro(
        var codiceRapporto: String = "",
        var dataInizioRapporto: String = "",
        var lavoratore: Lavoratore? = null,
        var sedeInps: SedeInps? = null
    ) : Serializable {
        @Keep
        data class SedeInps(
            var codice: String = "",
            var descrizione: String = ""
        ) : Serializable
    }
}
