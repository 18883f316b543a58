/*
 * Holds a person's birth and residence record as editable strings that default to empty, and
 * derives display values from them. isCampoVuoto checks completeness, while the other getters
 * rebuild their text from the current fields on every read.
 */
package it.inps.mobile.app.servizi.torvolia.model

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class AnagraficaVO(
    var giornoNascita: String = "",
    var meseNascita: String = "",
    var annoNascita: String = "",
    var sesso: String = "",
    var nome: String = "",
    var cognome: String = "",
    var provNascita: String = "",
    var paeseNascita: String = "",
    var paeseResidenzaEstero: String = "",
    var codiceComuNascita: String = "",
    var descrStatoNascita: String = "",
    var quartaParteIndirizzo: String = "",
    var terzaParteIndirizzo: String = "",
    var secondaParteIndirizzo: String = "",
    var primaParteIndirizzo: String = "",
    var provResidenza: String = "",
    var codiceComuResidenza: String = "",
    var descrStatoResidenza: String = "",
    var capResidenza: String = "",
    var civicoResidenza: String = ""
) {

    // True if a required field is empty or all address parts are empty
    val isCampoVuoto:Boolean get() {
        // Only exact empty strings count as missing, so whitespace-only values pass; paeseNascita
        // and paeseResidenzaEstero are not checked.
        return annoNascita=="" || civicoResidenza==""||capResidenza==""||descrStatoResidenza==""||
                codiceComuResidenza==""||codiceComuResidenza==""||provResidenza==""||descrStatoNascita==""||
                codiceComuNascita==""||provNascita==""||cognome==""||
                nome==""||giornoNascita==""||meseNascita==""||sesso==""||
                (primaParteIndirizzo==""&&secondaParteIndirizzo==""&&
                        terzaParteIndirizzo==""&&quartaParteIndirizzo=="")
    }
    /**
     * Empty parts keep their slashes, so all-empty fields give "//".
     */
    val dataNascita: String get() = "$giornoNascita/$meseNascita/$annoNascita"

    /**
     * Trim removes only outer spaces: parts "Via", "", "Roma", "" give "Via  Roma", with a double
     * space.
     */
    val indirizzoResidenza: String
        get() = "$primaParteIndirizzo $secondaParteIndirizzo $terzaParteIndirizzo $quartaParteIndirizzo"
            .trim()

    val ritornaSesso: String
        get() = when {
            // Matching ignores case, so "MASCHIO" gives "M", while any other text, including "M"
            // itself, gives "".
            sesso.equals("Maschio", true) -> "M"
            sesso.equals("Femmina", true) -> "F"
            else -> { "" }
        }
}
