package it.inps.mobile.app.servizi.fenvefen.fragment
import androidx.compose.runtime.MutableState

/**
 * Inverte il valore dello stato booleano [stato].
 */
class ToggleBooleanStateAction(@JvmField val stato: MutableState<Boolean>) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // checked is not read. Each call negates the current value, so two calls restore it.
        stato.value = !stato.value
    }
}
