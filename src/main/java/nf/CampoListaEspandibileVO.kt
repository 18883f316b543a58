/*
 * Holds one row of an expandable list as a name/value pair with an optional header. Each enable
 * method only sets its flag to true and never clears it.
 */
package nf

/**
 * Field for expandable list (e.g. debits/recoveries).
 */
data class CampoListaEspandibileVO(
    var nomeCampo: String = "",
    var valoreCampo: String = "",
    var mostraSeparatore: Boolean = false,
    var mostraBottoneDebiti: Boolean = false,
    var mostraBottoneRecuperi: Boolean = false,
    var intestazione: String = ""
) {
    fun enableSeparator() {
        mostraSeparatore = true
    }

    fun enableDebtsButton() {
        mostraBottoneDebiti = true
    }

    fun enableRecoveriesButton() {
        mostraBottoneRecuperi = true
    }
}
