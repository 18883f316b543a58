package app.melnefen.model

/**
 * Unlike the other models here, this is not Serializable. The flags and header are read-only and
 * change only through copy(); names, values and showListSeparator stay mutable.
 */
data class ExpandableListField(
    var fieldName: String = "", // Nome del campo
    var fieldName2: String = "", // Nome del secondo campo
    var fieldValue: String = "", // Valore del campo
    var fieldValue2: String = "", // Valore del secondo campo
    val showSeparator: Boolean = false, // Flag per mostrare il separatore
    val showDebtsButton: Boolean = false, // Flag per mostrare il pulsante "Debiti"
    val showRecoveriesButton: Boolean = false, // Flag per mostrare il pulsante "Recuperi"
    var showListSeparator: Boolean = false, // Flag per mostrare il separatore della lista
    val header: String = "" // Intestazione
) {

    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // The labels are fixed text, so renaming a property leaves this output unchanged.
        return "CampoListaEspandibile(nomeCampo=$fieldName, " +
               "nomeCampo2=$fieldName2, " +
               "valoreCampo=$fieldValue, " +
               "valoreCampo2=$fieldValue2, " +
               "isMostraSeparatore=$showSeparator, " +
               "isMostraBottoneDebiti=$showDebtsButton, " +
               "isMostraBottoneRecuperi=$showRecoveriesButton, " +
               "isMostraSeparatoreLista=$showListSeparator, " +
               "intestazione=$header)"
    }

}
