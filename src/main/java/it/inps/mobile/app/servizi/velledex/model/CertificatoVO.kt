/*
 * Holds an id and a year as mutable strings that default to empty, and is kept intact by code
 * shrinking.
 */
package it.inps.mobile.app.servizi.velledex.model

import androidx.annotation.Keep

@Keep
data class CertificatoVO(
        var id: String = "",
        var anno: String = ""

)
