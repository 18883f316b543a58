/*
 * Holds nullable strings that default to null, with start and end given both as year, month and
 * day parts and as single fields.
 */
package it.inps.mobile.app.servizi.estrattocontold.model

import androidx.annotation.Keep

/**
 * Only iscessato is non-nullable; it defaults to false rather than null.
 */
@Keep
data class RapportoSollaNex(
    var inizioanno: String? = null,
    var iniziomese: String? = null,
    var iniziogiorno: String? = null,

    var fineanno: String? = null,
    var finemese: String? = null,
    var finegiorno: String? = null,

    var codiceRapporto: String? = null,
    var dataFineRapporto:String? =null,
    var dataInizioRapporto:String? =null,
    var nomeLavoratore:String? =null,
    var cognomeLavoratore:String? =null,
    var codiceFiscale:String? =null,
    var iscessato:Boolean=false

)
