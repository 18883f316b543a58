package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.ButtonContent
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Main content of the Home screen of fenvefen: access to the service and the simulation card.
 */
class HomeFragmentContent(
    @JvmField val fragment: HomeFragment
) : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
    override fun d0(p1: Any?, p2: Any?): Any? {
        val composer = p1 as n0.h_2
        val changed = (p2 as Number).toInt()
        // Rendering is skipped only when changed masked with 0xb equals 2 and composer.u() holds.
        // Changed 6 masks to 2, while 7 masks to 3 and renders.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            val columnModifier = q8.d_2.E(y.o1_2.f(modifier), 16f)
            val horizontalAlignment = y0.a_2.a_3.m
            composer.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, horizontalAlignment, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration =
                composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val materializer = d1.v_2.I(columnModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(0, materializer, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer,
                2058660585, -1163856341)

            val accediModifier = y.o1_2.g(modifier)
            val fontWeight = e2.x_2.y
            // Both headings share colorPrimary, size 18 and fontWeight. Change them together so
            // the two sections match.
            u7_2.b(
                bj.e_2.J(R.string.accedi_al_servizio, composer), accediModifier,
                q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, fontWeight,
                null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296
            )

            // spacing 8f is reused by both buttons, the divider and the card, which keeps the
            // vertical gaps equal.
            val spacing = 8f
            val buttonPadding = q8.d_2.E(modifier, spacing)
            // Both buttons use buttonWidth 190f so they line up. The simulazione button rebuilds
            // its modifier from the same spacing and width.
            val buttonWidth = 190f
            val buttonModifier = y.o1_2.e(buttonPadding, buttonWidth, 0.0f, 2)
            g0.x_2.a(
                HomeServiceClickAction(fragment), buttonModifier, false, null, null, null, null, null, null,
                ButtonContent.accediServizioButton, composer, 805306416, 508
            )

            g0.w0_2.a(
                q8.d_2.I(modifier, 0.0f, spacing, 0.0f, spacing, 5), q8.d_2.p(R.color.light_gray, composer),
                1f, 0.0f, composer, 390, 8
            )

            val simulazioneModifier = y.o1_2.g(modifier)
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_simulazione, composer), simulazioneModifier,
                q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, fontWeight, null, 0L,
                null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296
            )

            // The card body is HomeIntestazioneSimulazioneText(fragment). The button below it acts
            // through HomeSimulazioneNavigation, not HomeServiceClickAction.
            com.google.android.gms.internal.vision.w_2.e(
                q8.d_2.I(y.o1_2.g(modifier), 0.0f, spacing, 0.0f, spacing, 5), null,
                q8.d_2.p(R.color.coloreCards, composer), 0.0f,
                b1.k_2.p(composer, 1439526364, HomeIntestazioneSimulazioneText(fragment)), composer, 1572870, 58
            )

            val simulazioneButtonModifier = y.o1_2.e(q8.d_2.E(modifier, spacing), buttonWidth, 0.0f, 2)
            g0.x_2.a(
                HomeSimulazioneNavigation(fragment), simulazioneButtonModifier, false, null, null, null, null, null,
                null, ButtonContent.simulazioneButton, composer, 805306416, 508
            )

            e.b_2.h(composer)
        }
        return ik.n_2.a
    }
}
