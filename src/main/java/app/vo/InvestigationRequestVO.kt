package app.vo

import java.io.Serializable

/**
 * Detail of an application under investigation: the applicant, the office, the note and the
 * documents asked for.
 */
data class InvestigationRequestVO(
    var firstName: String? = null,
    var surname: String? = null,
    var taxCode: String? = null,
    var competenceYear: String? = null,
    var officeCode: String? = null,
    var officeDescription: String? = null,
    var protocolNumber: String? = null,
    var note: String? = null,
    var attachmentPresent: String? = null,
    var documents: ArrayList<DocumentVO>? = null
) : Serializable
