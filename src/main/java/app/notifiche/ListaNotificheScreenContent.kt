/*
 * Builds one layout node for the notification list screen from values the composer supplies, then
 * hands a fresh ApplyFilterAction and NotificheComposables.composableApplica to x_2.a inside it.
 * Under the same mask test as the other list lambdas, composer.A() replaces the whole body.
 */
package app.notifiche

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import com.google.android.gms.internal.vision.w_2
import g0.x_2
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import kotlin.jvm.internal.Lambda

class ListaNotificheScreenContent(val fragment: ListaNotificheInpsFragment) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(p1: Any?, p2: Any?): Any? {
        val composer = p1 as n0.h_2

        val intValue = (p2 as Number).toInt()
        if (intValue and 11 != 2 || !composer.u()) {
            val value = q8.d_2.I(y.o1_2.g(y0.h_2.a_2.j), 0.0f, 0.0f, 0.0f, 16, 7)
            val alignment = y0.a_2.a_3.d
            composer.e(733328855)
            val measurePolicy = y.i_2.c(alignment, false, composer)
            composer.e(-1323940314)

            // The three values are looked up through z0_2 keys and cast to n2.b_2, n2.j_2 and
            // t2_2; a value of another type would throw ClassCastException here.
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val constructor = t1.f_2.a_2.b_4
            val skippableUpdate = d1.v_2.I(value)
            // the node can only be emitted with the expected applier
            if (composer.x() !is n0.d_2) {
                w_2.O()
                throw IllegalStateException()
            }
            composer.t()
            // composer.n() chooses between composer.y(constructor) and composer.C(); both paths go
            // on to the same property calls below, so their order does not depend on the branch.
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }


            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            skippableUpdate.G(dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 0)


            composer.e(2058660585)
            composer.e(-2137368960)
            // A new ApplyFilterAction bound to this fragment is made on every pass.
            val value1 = ApplyFilterAction(fragment)
            x_2.a(value1, null, false, null, null, null, null, null, null, NotificheComposables.composableApplica, composer, 805306368, 510)
            e.b_2.h(composer)
        } else {
            composer.A()
        }
        return ik.n_2.a
    }
}
