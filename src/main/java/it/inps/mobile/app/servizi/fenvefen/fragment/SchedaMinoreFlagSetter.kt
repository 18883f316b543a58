/*
 * Callback that stores the given boolean in the fragment's svolgoTirocinio state, replacing the
 * previous value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

class SchedaMinoreFlagSetter(
    private val fragment: SchedaMinoreFragment
) : (Boolean) -> Unit {
    override fun invoke(isTirocinioSelected: Boolean) {
        fragment.svolgoTirocinio.value = isTirocinioSelected
    }

}
