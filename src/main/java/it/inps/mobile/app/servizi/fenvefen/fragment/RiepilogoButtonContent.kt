/*
 * Emits a layout for one ElencoAllegati entry as a fixed sequence of composer calls. It calls
 * composer.e with constant keys, reads three values with composer.o, and then creates or reuses a
 * node. It writes measurePolicy, density and layoutDirection into that node with a0.e_2.L before
 * materialized.G runs. After that it emits the children and finishes with e.b_2.h. The steps are
 * order-dependent, so a maintainer should not move or drop any of them on its own. Only the label
 * text depends on the entry, through its tag.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import java.util.Locale

class RiepilogoButtonContent(private val allegati: ElencoAllegati) : (y.j1_2, n0.h_2, Int) -> Unit {
    override fun invoke(scope: y.j1_2, composer: n0.h_2, changed: Int) {
        // 0x51 keeps bits 0, 4 and 6 of changed, so only a result of 16 with composer.u() true
        // takes the short path that calls composer.A() alone.
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            // Riga con icona, spazio e testo in maiuscolo
            composer.e(693286680)
            val modifier = y0.h_2.a_2.j
            val measurePolicy = y.h1_2.a(y.d_2.a, y0.a_2.a_3.i, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4)
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4)
            val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3)
            val nodeFactory = t1.f_2.a_2.b_4
            val materialized = d1.v_2.I(modifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }

            composer.t()
            // composer.n() picks between passing nodeFactory to composer.y and calling composer.C.
            // Both paths then reach composer.v and the L writes.
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }

            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            materialized.G(dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 0)
            composer.e(2058660585)
            composer.e(-678309503)
            g0.v2_2.b(com.google.android.gms.internal.vision.w_2.K(), "", null, d1.y_2.f, composer, 3120, 4)
            b1.k_2.e(y.o1_2.n(modifier, 8f), composer, 6)
            // A tag equal to "RiepilogoDomanda" selects assegnotemporaneo_riepilogo, and any other
            // tag selects assegnotemporaneo_ricevuta. Uppercasing with Locale.ROOT keeps the
            // result from depending on the device locale.
            val testo = (if (allegati.tag == "RiepilogoDomanda") {
                bc.g_2.d(composer, 598551633, R.string.assegnotemporaneo_riepilogo, composer)
            } else {
                bc.g_2.d(composer, 598551795, R.string.assegnotemporaneo_ricevuta, composer)
            }).uppercase(Locale.ROOT)
            u7_2.b(testo, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0, 65502)
            e.b_2.h(composer)
        }
    }
}
