/*
 * When (changed and 0xb) equals 2 and composer.u() returns true, it only calls composer.A().
 * Otherwise it calls q2_2.b with a ListaNotificheShowLoadingAction for the fragment, a modifier
 * built from q8.d_2.E and y_2, and a colour from R.color.colorPrimary.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import g0.q2_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import y.y_2

class ListaNotificheFabLambda(
    @JvmField val fragment: ListaNotificheInpsFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            // An empty filteredNotifiche list emits nothing.
            if (fragment.filteredNotifiche.isNotEmpty()) {
                val paddedModifier = q8.d_2.E(y0.h_2.a_2.j, 24f)
                val alignEnd = y0.a_2.a_3.n
                val fabModifier = paddedModifier.w0(y_2(alignEnd))
                val color = q8.d_2.p(R.color.colorPrimary, composer)
                val contentColor = d1.y_2.f
                q2_2.b(
                    ListaNotificheShowLoadingAction(fragment), fabModifier, null, null, color, contentColor, null,
                    kg.a_2.a_5, composer, 12779520, 76
                )
            }
        }
    }
}
