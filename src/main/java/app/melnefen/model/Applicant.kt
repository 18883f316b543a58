/*
 * Holds an applicant's identity, birth, address and office data as one mutable Serializable value.
 * Text fields default to empty strings, while birthDate and the nested records default to null.
 */
package app.melnefen.model

import java.io.Serializable

data class Applicant(
    var citizenship: String = "",
    var taxCode: String = "",
    var surname: String = "",
    var birthPlaceCode: String = "",
    var birthPlace: String = "",
    var birthDate: String? = null,
    var domicile: DomicileData? = null,
    var euFlag: String = "",
    var firstName: String = "",
    var birthProvinceCode: String = "",
    var birthProvince: String = "",
    var residence: ResidenceData? = null,
    var sex: String = "",
    var validationType: String = "",
    var competentOffice: CompetentOffice? = null
) : Serializable
