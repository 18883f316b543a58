/*
 * Gathers a whole request in one mutable Serializable object: contact details, pregnancy and
 * certification data, children, payment choice and IBAN, the embedded Applicant, and yes/no flags.
 * Every field has a non-null default, so a summary can be created with no arguments and filled in
 * later.
 */
package app.melnefen.model

import java.io.Serializable

/**
 * jointFlag and declarationsFlag are strings that start as "N", not Booleans, and isEuCitizen is a
 * string while isResident is a Boolean. childrenNames and children are separate lists that nothing
 * here keeps in step.
 */
data class MelneFenSummary(
    var inpsOffice: String = "",
    var surname: String = "",
    var firstName: String = "",
    var taxCode: String = "",
    var phone: String = "",
    var mobile: String = "",
    var email: String = "",
    var isResident: Boolean = false,
    var childBirthDate: String = "",
    var isEuCitizen: String = "",
    var isMonthCompleted: Boolean = false,
    var pregnancyEvent: Event = Event(),
    var pregnancyCertification: String = "",
    var certificationNumber: String = "",
    var attestationNumber: String = "",
    var attestationAuthority: String = "",
    var validityDeadline: String = "",
    var childrenNames: ArrayList<String> = ArrayList(),
    var children: List<Minor> = ArrayList(),
    var isIbanRequired: Boolean = false,
    var paymentMode: PaymentModeType = PaymentModeType(),
    var paymentMethod: String = "",
    var iban: String = "",
    var applicant: Applicant = Applicant(),
    var jointFlag: String = "N",
    var declarationsFlag: String = "N",
    var pregnancyCertificationMode: PregnancyCertificationMode = PregnancyCertificationMode(),
    var residencePermitIssueDate: String = "",
    var attestation: Attestation = Attestation()
): Serializable
