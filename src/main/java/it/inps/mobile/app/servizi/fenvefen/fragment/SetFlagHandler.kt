/*
 * Copies each Boolean it receives into the fragment's dichiarazioneCaricoFiscale state, replacing
 * the previous value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

class SetFlagHandler(private val fragment: SchedaMinoreFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val isChecked = value
        fragment.dichiarazioneCaricoFiscale.value = isChecked
    }
}
