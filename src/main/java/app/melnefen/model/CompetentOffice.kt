/*
 * Holds an office's postal address and three further office codes as mutable strings that default
 * to empty. It is Serializable, as Applicant embeds it.
 */
package app.melnefen.model

import java.io.Serializable

data class CompetentOffice(
    var postalCode: String = "",
    var municipality: String = "",
    var officeName: String = "",
    var address: String = "",
    var province: String = "",
    var aspnOffice: String = "",
    var sszzOffice: String = "",
    var sszzcoOffice: String = ""
): Serializable
