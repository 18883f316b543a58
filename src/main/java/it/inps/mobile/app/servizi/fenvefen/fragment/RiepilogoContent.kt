package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import model2.RiepilogoComposables

/**
 * Outer column with a title row, a summary list and a confirm button. Name, subtitle and tag are
 * forwarded unchanged to the list content.
 */
class RiepilogoContent(private val fragment: RiepilogoFragment, private val name: String, private val subtitle: String, private val tag: String) : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {
    override fun invoke(composer: n0.h_2, changed: Int) {
        // When the changed bits masked with 11 equal 2 and composer.u() is true, only composer.A()
        // runs and nothing below is built.
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            val columnModifier = y.o1_2.f(modifier)
            val startAlignment = y0.a_2.a_3.l
            // The same 16 is reused as column spacing, row padding and the list's side padding.
            // Changing it moves all three together.
            val spacing = 16f
            val columnArrangement = y.d_2.g(spacing)
            // Outer column holding title, list and button
            composer.e(-483455358)
            val columnPolicy = y.q.a(columnArrangement, startAlignment, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            // This check, then the n() branch between y(constructor) and C(), is repeated for the
            // row below. Keep both sequences in step when editing either one.
            if (composer.x() !is n0.d_2<*>) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)
            // Title row
            val rowModifier = q8.d_2.E(y.o1_2.g(modifier), spacing)
            val centerVertically = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, centerVertically, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2<*>) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(constructor)
            } else {
                composer.C()
            }
            be.u_2.k(
                0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer,
                    rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer
                ), composer, 2058660585, -678309503
            )
            u7_2.b(
                bj.e_2.J(R.string.assegnotemporaneo_riepilogo, composer), null,
                q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, e2.x_2.y, null,
                0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57298
            )
            // These five calls follow the title text and must stay after it. Moving the text below
            // them takes it out of the row.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            // Summary list
            val listModifier = q8.d_2.I(androidx.activity.result.d_2.g(y.o1_2.g(modifier)), spacing, 0.0f, spacing, 0.0f, 10)
            z.f_2.a(
                listModifier, null, null, false, null, null, null, false,
                RiepilogoLazyColumnContent(
                    fragment = fragment,
                    name = name,
                    subtitle = subtitle,
                    tag = tag
                ), composer, 0, 254
            )
            // Confirm button, centered horizontally
            val buttonModifier = y.o1_2.e(q8.d_2.E(modifier, 8f), 190f, 0.0f, 2)
            val centerHorizontally = y0.a_2.a_3.m
            // Alignment is appended after the other modifiers, so it applies to the already sized
            // button.
            val alignedButtonModifier = buttonModifier.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                RiepilogoConfirmDialog(fragment), alignedButtonModifier, false, null, null, null, null, null, null,
                RiepilogoComposables.buttonContent, composer, 805306368, 508
            )
            e.b_2.h(composer)
        }
    }
}
