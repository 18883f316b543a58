/*
 * Holds one pension's fields as strings that default to empty, and exposes read-only Italian-named
 * views of nine of them. The Italian names are computed from the English fields on each read, so
 * setting amount changes importoAnnuo. Note that ente is italianEntity, not foreignEntity. As a
 * data class, its equality and copy use only the fourteen constructor fields.
 */
package app.model

/**
 * A pension of a RED EST declaration, as PensionXmlHandler reads it from a campaign detail. The
 * lists of pensions travel to PensioniItalianeFragment and PensioniEstereFragment as JSON, where
 * the rows read the values under their Italian names below.
 */
data class Pension(
    var id: String = "",
    var category: String = "",
    var registrationNumber: String = "",
    var certificate: String = "",
    var startDate: String = "",
    var foreignEntity: String = "",
    var italianEntity: String = "",
    var amount: String = "",
    var isNew: String = "",
    var months: String = "",
    var nation: String = "",
    var office: String = "",
    var type: String = "",
    var role: String = "",
) {
    val categoria: String get() = category
    val certificato: String get() = certificate
    val ente: String get() = italianEntity
    val sede: String get() = office
    val matricola: String get() = registrationNumber
    val enteEstero: String get() = foreignEntity
    val importoAnnuo: String get() = amount
    val mesi: String get() = months
    val stato: String get() = nation
}
