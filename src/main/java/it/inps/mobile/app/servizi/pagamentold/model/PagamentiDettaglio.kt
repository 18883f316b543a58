/*
 * Holds one payment detail record as mutable text fields, so amounts, periods, dates and codes are
 * all kept as Strings without parsing or validation.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

/**
 * Keep stops minification from removing or renaming this class; because every property defaults to
 * an empty string, Kotlin also generates a no-argument constructor.
 */
@Keep
data class PagamentiDettaglio(

    var datore: String = "",
    var cf: String = "",
    var codicerapporto: String = "",
    var cfLavoratore: String = "",
    var anno: String = "",
    var trimestre: String = "",
    var oreRetribuite: String = "",
    var retribuzioneOrariaEffettiva: String = "",
    var importoSanzione: String = "",
    var importoQuamevel: String = "",
    var importoQuamevelAssistenzaContratuale: String = "",
    var importoTotale: String = "",
    var dataCessazione: String = "",
    var codeline: String = "",
    var ordernumber: String = "",
    var trimestrepagato: String = "",
    var quotaAssociativa: String = "",
    var codiceAssociazione: String = ""

)
