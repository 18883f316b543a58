/*
 * Holds the editable fields of a quarterly slip as mutable properties: strings, two optional
 * values, and one week list per month of the quarter. The three setters change the status text of
 * a single week in place, chosen by month and zero-based index, so callers must fill the lists
 * first.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

/**
 * Keeps the class and its property names from being removed or renamed during code shrinking.
 */
@Keep
data class PagamentiDettaglioJsonModificaBollettino(
    var token: String = "",
    var codiceFiscaleDatoreLavoro: String = "",
    var codiceRapporto:String = "",
    var oreRetribuzione:String = "",
    var retribuzioneOrariaEffettiva: String = "",
    var anno:String = "",
    var numeroTrimestre: String = "",
    var importoQuotaAssociativa:String? = null,
    var codiceAssociazione:String? = null,
    var settimanePrimoMese: ArrayList<SettimanePrimoMese> = arrayListOf(),
    var settimaneSecondoMese: ArrayList<SettimaneSecondoMese> = arrayListOf(),
    var settimaneTerzoMese: ArrayList<SettimaneTerzoMese> = arrayListOf()
) {
    /**
     * The three week types have the same fields but are separate classes, so a week cannot be
     * added to another month's list.
     */
    @Keep
    data class SettimanePrimoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    @Keep
    data class SettimaneSecondoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    @Keep
    data class SettimaneTerzoMese(
        var dataFineSettimana: String = "",
        var dataInizioSettimana: String = "",
        var numeroSettimana: String = "",
        var statoSettimana: String = ""
    )

    /**
     * Throws IndexOutOfBoundsException when the index is outside the list. For example, index 4 on
     * a list of 4 weeks throws.
     */
    fun setStatoSettimanaPrimoMese(posizioneSchedaTrimestre:Int, testo: String) {
        settimanePrimoMese[posizioneSchedaTrimestre].statoSettimana = testo
    }

    fun setStatoSettimanaSecondoMese(posizioneSchedaTrimestre:Int, testo: String) {
        settimaneSecondoMese[posizioneSchedaTrimestre].statoSettimana = testo
    }

    fun setStatoSettimanaTerzoMese(posizioneSchedaTrimestre:Int, testo: String) {
        settimaneTerzoMese[posizioneSchedaTrimestre].statoSettimana = testo
    }
}
