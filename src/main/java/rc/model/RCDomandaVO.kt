/*
 * Holds the data of a single application, with contact details for the applicant and the tutor and
 * an optional list of months.
 */
package rc.model

data class RCDomandaVO (
    var protocollo: String = "",
    var dalreNex: String = "",
    var dataPresentazione: String = "",
    var telefono: String = "",
    var telefonoTutore: String = "",
    var email: String = "",
    var emailTutore: String = "",
    val motivoDecadenza: String = "",
    var descrStatoDoma: String = "",
    var listaMesi: List<RCMeseVO>? = null
)
