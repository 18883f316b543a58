/*
 * Draws the fragment's FilterSelector with flags 8.
 */
package app.notifiche

import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import kotlin.jvm.internal.Lambda

class ListaNotificheContentLambda(val fragment: ListaNotificheInpsFragment) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(p1: Any?, p2: Any?): Any? {
        val composer = p1 as n0.h_2
        val intValue = (p2 as Number).toInt()
        // Mask 11 keeps bits 0, 1 and 3, so flags 2 or 6 give 2 and composer.A() runs instead if
        // composer.u() is true; flags 3 give 3 and always draw.
        if (intValue and 11 != 2 || !composer.u()) {
            fragment.FilterSelector(composer, 8)
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
