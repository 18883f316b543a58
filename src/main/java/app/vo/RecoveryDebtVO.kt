package app.vo

import java.io.Serializable

/**
 * One row of the residual debts or of the recoveries of an accepted application.
 */
data class RecoveryDebtVO(
    var account: String? = null,
    var description: String? = null,
    var amount: String? = null
) : Serializable
