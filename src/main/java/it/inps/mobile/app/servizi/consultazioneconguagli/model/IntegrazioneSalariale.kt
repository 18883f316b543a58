/*
 * Holds one record as plain mutable string fields, with an optional nested Prestazione and a list
 * of Pagamento entries. Every property has a default value, so Kotlin also generates a no-argument
 * constructor.
 */
package it.inps.mobile.app.servizi.consultazioneconguagli.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization of this class works only if every non-transient property type is also
 * Serializable, which is why both nested classes implement it.
 */
@Keep
data class IntegrazioneSalariale(
    var id: String = "",
    var idDomanda: String = "",
    var dataRicezioneDomanda: String = "",
    var esitoIndividuale: String = "",
    var richiestaAnticipo: String = "",
    var dalreNex: String = "",
    var statoPagamentoAnticipo: String = "",
    var prestazione: Prestazione? = null,
    var pagamenti: ArrayList<Pagamento> = arrayListOf()
): Serializable {

    /**
     * Referenced through the nullable prestazione property, so a record may carry none.
     */
    @Keep
    data class Prestazione(
        var dataAutorizzazione: String = "",
        var numeroAutorizzazione: String = "",
        var pecSedeINPSCompetente: String = "",
        var periodoPrestRichiestoAl: String = "",
        var codFiscale: String = "",
        var periodoPrestRichiestoDal: String = "",
        var prestaz: String = "",
        var protocollo: String = "",
        var sedeINPSCompetente: String = ""
    ): Serializable


    /**
     * Element type of pagamenti, which defaults to an empty list and whose type excludes null.
     */
    @Keep
    data class Pagamento(
        var id: String = "",
        var idDomanda: String = "",
        var idPagamento: String = "",
        var dataPagamento: String = "",
        var periodoPagamentoAl: String = "",
        var periodoPagamentoDal: String = "",
        var SR41Pervenuto: String = "",
        var statoPagamento: String = ""
    ): Serializable

}
