/*
 * Holds a payment detail record as mutable data classes, keeping amounts, dates, quarter and
 * status values all as strings, with nested classes for associations, the quarter and its weekly
 * breakdown per month, and the request outcome. Every property has a default, so each class can be
 * built with no arguments and filled in afterwards.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class PagamentiDettaglioJson (
    var associazione: ArrayList<Associazione>? = null,
    var causale: String = "",
    var codeLine: String = "",
    var cauf: String = "",
    var dataScadenza: String = "",
    var importoQuamevel: String = "",
    var importoQuotaAssociativa: String = "",
    var importoSanzioni: String = "",
    var importoTotale: String = "",
    var oreRetribuzione: String = "",
    var retribuzioneOrariaEffettiva: String = "",
    var trimestre: Trimestre = Trimestre(),
    var trimestreConcluso: String = "",
    var trimestrePagato: String = "",
    var esitoRequest: EsitoRequest = EsitoRequest(),
    var token: String = "",
    var codiceRapporto: String = ""
)
{
    @Keep
    data class Associazione (
        var codice: String = "",
        var denominazione: String = "",
    )

    @Keep
    data class Trimestre (
        var anno: String = "",
        var dataFineTrimestre: String = "",
        var dataInizioTrimestre: String = "",
        var numeroTrimestre: String = "",
        var settimanePrimoMese: ArrayList<DataSettimanaPrima> = arrayListOf(),
        var settimaneSecondoMese: ArrayList<DataSettimanaSeconda> = arrayListOf(),
        var settimaneTerzoMese: ArrayList<DataSettimanaTerza> = arrayListOf()
    )

    @Keep
    data class DataSettimanaPrima (
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    @Keep
    data class DataSettimanaSeconda (
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    @Keep
    data class DataSettimanaTerza (
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    @Keep
    data class EsitoRequest (
        var codiceEsito: String = "",
        var dataInvioResponse: String = "",
        var dataRicezioneRequest: String = ""
    )
}
