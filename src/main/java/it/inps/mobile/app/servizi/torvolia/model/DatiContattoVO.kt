/*
 * Holds a person's contact details, residence address and birth data as strings that default to
 * empty, so an instance can be built with no arguments and then filled field by field.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

@Keep
data class DatiContattoVO (
    var email: String = "",
    var pec: String = "",
    var telPreferenziale: String = "",
    var oraPreferenziale: String = "",
    var fax: String = "",
    var telCellulare2: String = "",
    var telCellulare: String = "",
    var telUfficio: String = "",
    var telAbitazione: String = "",
    var stato: String = "",
    var indirizzoResidenza: String = "",
    var capResidenza: String = "",
    var cittaResidenza: String = "",
    var provinciaResidenza: String = "",
    var civicoResidenza: String = "",
    var statoResidenza: String = "",
    var provinciaNascita: String = "",
    var comuneNascita: String = "",
    var sesso: String = "",
    var name: String = "",
    var cognome: String = "",
    var dataNascita: String = ""
) { }
