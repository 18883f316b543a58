package it.inps.mobile.app.servizi.fenvefen.fragment

/**
 * Inverte il valore dello stato booleano [stato].
 */
class ToggleBooleanStateAction(@JvmField val stato: n0.f1_2<Boolean>) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // checked is not read. Each call negates the current value, so two calls restore it.
        stato.value = !readBooleanState(stato)
    }
}
