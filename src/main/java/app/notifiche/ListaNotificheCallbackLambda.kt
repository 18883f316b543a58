/*
 * Calls the fragment's FilterSection again, with the captured arguments and flags, each time d0
 * runs.
 */
package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import kotlin.jvm.internal.Lambda

class ListaNotificheCallbackLambda(
    val fragment: ListaNotificheInpsFragment,
    val visible: Boolean,
    val onAction: tk.a_2<ik.n_2>,
    val changedFlags: Int) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(p1: Any?, p2: Any?): Any? {
        // p2 is ignored; ORing with 1 turns changedFlags 6 into 7 and leaves 7 unchanged.
        val composer = p1 as n0.h_2
        // recomposes the section with the forced-change bit set
        fragment.FilterSection(visible, onAction, composer, changedFlags or 1)
        return ik.n_2.a
    }
}
