package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

/**
 * Azione che azzera il flag della scheda minore
 */
class ResetSchedaMinoreStateAction(
    @JvmField val fragment: SchedaMinoreFragment
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Only clears the flag; calling it again leaves flagT false.
     */
    override fun invoke() {
        fragment.flagT.value = false
    }
}
