package app.vo

import java.io.Serializable

/**
 * One dependent family member of an application's family-allowance (ANF) data.
 */
data class FamilyMemberVO(
    var taxCode: String = "",
    var birthDate: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var familyType: String = "",
    var bornAbroad: String = ""
) : Serializable
