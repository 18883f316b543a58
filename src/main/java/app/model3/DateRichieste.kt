/*
 * Immutable pair of strings, data and oggiDomani, both empty by default.
 */
package app.model3

data class DateRichieste(val data : String = "", val oggiDomani: String = "")
