package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.bonus.fragments.u_2
import com.google.android.gms.internal.vision.w_2
import d1.v_2
import app.ui.t_2
import g0.u7_2
import y.c1_2
import y.o1_2

class ListaNotificheContent(
    private val fragment: ListaNotificheInpsFragment,
    private val view: ComposeView
) :
    (c1_2, n0.h_2, Int) -> Unit {

    override fun invoke(padding: c1_2, composer: n0.h_2, changed: Int) {
        val flags = if ((changed and 14) == 0) changed or (if (composer.J(padding)) 4 else 2) else changed
        if ((flags and 91) == 18 && composer.u()) {
            composer.A()
            return
        }
        val modifier = y0.h_2.a_2.j
        // The branch is chosen by filteredNotifiche, not notifiche. A filter that matches nothing
        // shows the empty text even when notifiche has items.
        if (!fragment.filteredNotifiche.isEmpty()) {
            composer.e(-1912523181)
            // The padding handed in by the scaffold is applied only to the list, with an extra 8
            // on top. The empty-text column below uses the bare modifier and ignores it.
            z.f_2.a(
                q8.d_2.E(o1_2.f(q8.d_2.D(modifier, padding)), 8),
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                ListaNotificheItems(fragment, view),
                composer,
                0,
                254
            )
            composer.H()
        } else {
            // Empty list: a centered column with the "no notifications" text
            composer.e(-1912503740)
            val columnModifier = o1_2.f(modifier)
            val verticalArrangement = y.d_2.e
            val alignment = y0.a_2.a_3.m
            composer.e(-483455358)
            val columnPolicy = y.q.a(verticalArrangement, alignment, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val constructor = t1.f_2.a_2.b_4
            val materializer = v_2.I(columnModifier)
            if (!(composer.x() is n0.d_2)) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, columnPolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            u_2.k(0, materializer, t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
            // The text is read from string resources at composition, so it follows the current
            // configuration.
            val text = bj.e_2.J(it.inps.mobile.app.tablet.R.string.nessunaNotifica, composer)
            u7_2.b(
                text,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                0,
                0,
                65534
            )
            gd.j_2.f(composer)
        }
    }
}
