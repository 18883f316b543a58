/*
 * Holds nullable contact strings (indirizzo, telefono, fax, retVal, sede), each null unless set.
 */
package it.inps.mobile.app.servizi.galrovex.model

import androidx.annotation.Keep

@Keep
data class ContattoVO(
    var indirizzo: String? = null,
    var telefono: String? = null,
    var fax: String? = null,
    var retVal: String? = null,
    var sede: String? = null
)
