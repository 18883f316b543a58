package app.vo

import java.io.Serializable

/**
 * One farm-unemployment application of the list (DSAgr). It travels between screens as JSON under
 * KEY_DOMANDA; caseCode, settlementType and settlementNumber identify it in the detail requests.
 */
data class ApplicationVO(
    var competenceYear: String? = null,
    var caseCode: String? = null,
    var instance: String? = null,
    var settlementType: String? = null,
    var settlementNumber: String? = null,
    var applicationStatus: String? = null
) : Serializable
