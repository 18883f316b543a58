/*
 * A one-argument callback that casts its argument to Boolean, assigns it to the fragment's
 * frequentoCorso.value and returns Unit. A null or non-Boolean argument makes the cast throw.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

class SchedaMinoreFlagUpdater(@JvmField val schedaMinoreFragment: SchedaMinoreFragment) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(check: Any?): Any {
        SchedaMinoreFragment.DEFAULT_CODE
        schedaMinoreFragment.frequentoCorso.value = check as Boolean
        return Unit
    }
}
