/*
 * Holds a mutable record of string fields and three lists of week entries, each list typed by its
 * own nested element class.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

/**
 * Every parameter has a default, so the class can be built with no arguments: strings start empty,
 * the two nullable fields start null and the lists start empty.
 */
@Keep
data class PagamentiDettaglioJsonRicalcolaBollettino(
    var token: String = "",
    var codiceRapporto: String = "",
    var oreRetribuzione: String = "",
    var retribuzioneOrariaEffettiva: String = "",
    var anno: String = "",
    var numeroTrimestre: String = "",
    var importoQuotaAssociativa: String? = null,
    var codiceAssociazione: String? = null,
    var trimestreConcluso: String = "",
    var settimanePrimoMese: ArrayList<SettimanePrimoMese> = ArrayList(),
    var settimaneSecondoMese: ArrayList<SettimaneSecondoMese> = ArrayList(),
    var settimaneTerzoMese: ArrayList<SettimaneTerzoMese> = ArrayList()
)
{
    /**
     * The three nested classes share the same four fields yet are separate types, so an entry from
     * one list cannot be added to another.
     */
    @Keep
    data class SettimanePrimoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )


    /**
     * Element type of settimaneSecondoMese only.
     */
    @Keep
    data class SettimaneSecondoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )


    /**
     * Element type of settimaneTerzoMese; like the others, every field defaults to an empty
     * string.
     */
    @Keep
    data class SettimaneTerzoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )
}
