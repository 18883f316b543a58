package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import com.google.android.gms.internal.vision.w_2
import d1.v_2
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import y.o1_2

/**
 * Outer Compose content: a title followed by a card that hosts DettaglioNotificaContentLambda for
 * the same fragment.
 */
class DettaglioNotificaMessageLambda(
    @JvmField val fragment: DettaglioNotificaFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, changed: Int) {
        // This uses the same changed-bit test as the content lambda: only (changed and 0xb) == 2
        // together with composer.u() takes the first branch.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            composer.e(-483455358)
            val modifier = y0.h_2.a_2.j
            val columnPolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = v_2.I(modifier)
            if (composer.x() !is n0.d_2) {
                w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, columnPolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
            val titolo = bj.e_2.J(R.string.gestionenotificheinps_dettaglio_messaggio, composer)
            val titleModifier = v.t_2.c(q8.d_2.E(modifier, 16f), x.m_2(), null, false, null, ServiceOptions(), 28)
            val color = q8.d_2.p(R.color.colorPrimary, composer)
            val fontSize = f6.a_2.B(18)
            val fontWeight = e2.x_2.y
            u7_2.b(
                titolo, titleModifier, color, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 1,
                null, null, composer, 199680, 3072, 57296
            )
            // Card wrapping the notification detail
            val cardModifier = q8.d_2.E(o1_2.g(modifier), 12f)
            val cardColor = q8.d_2.p(R.color.coloreCards, composer)
            // A new DettaglioNotificaContentLambda is created on every invocation, always bound to
            // this fragment, so the card always shows the fragment's current notifica.
            w_2.e(
                cardModifier, d0.i_2.b(8f), cardColor, 4f,
                b1.k_2.p(composer, -735507973, DettaglioNotificaContentLambda(fragment)),
                composer, 1769478, 24
            )
            e.b_2.h(composer)
        }
    }
}
