/*
 * Callback that stores the given boolean in the fragment's registratoDisoccupato state, replacing
 * the previous value.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

class SchedaMinoreOtherFlagSetter(
    private val fragment: SchedaMinoreFragment
) : (Boolean) -> Unit {
    override fun invoke(isUnemployed: Boolean) {
        fragment.registratoDisoccupato.value = isUnemployed
    }

}
