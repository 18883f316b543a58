/*
 * Writes each value into fragment.nucleoEntrambiGenitori; the cast throws on null or a
 * non-Boolean.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

class SetFlagLambda(
    @JvmField val fragment: SimulazioneFragment
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        fragment.nucleoEntrambiGenitori.value = value as Boolean
    }
}
