package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import model2.LabelsViewModel
import model2.VisualizzaDichiarazioniComposables

/**
 * Column with a title row, two label texts around a card of declarations, and a back button.
 */
class VisualizzaDichiarazioniContent2(val fragment: VisualizzaDichiarazioniFragment) : Lambda<Unit>(2), Function2<n0.h_2, Int, Unit> {
    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            // Scrollable column filling the screen
            val columnModifier = b.g_2.z(y.o1_2.f(modifier), b.g_2.q(composer))
            val startAlignment = y0.a_2.a_3.l
            composer.e(-483455358)
            val columnPolicy = y.q.a(y.d_2.c, startAlignment, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val constructor = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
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
            val rowModifier = y.o1_2.g(modifier)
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
            val title = bj.e_2.J(R.string.fenvefen_dichiarazioni, composer)
            // The same 16 is used for the title and for every block below, so one edit shifts them
            // all.
            val spacing = 16f
            u7_2.b(
                title, q8.d_2.E(modifier, spacing), q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18),
                null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296
            )
            // These five calls must stay after the title text. Moving it below them takes it out
            // of the row.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            // Each block builds its own modifier from modifier rather than sharing one, so padding
            // never stacks.
            val responsabilitaModifier = q8.d_2.E(y.o1_2.g(modifier), spacing)
            // Label looked up by exact key in the view model's labels. A renamed key changes what
            // is shown here.
            u7_2.b(
                b1.k_2.m(null, VisualizzaDichiarazioniFragment.viewModelOf(fragment).labels.get("DettaglioDomanda_Responsabilita")), responsabilitaModifier,
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 48, 0, 65532
            )
            // Card with the declarations
            com.google.android.gms.internal.vision.w_2.e(
                q8.d_2.E(y.o1_2.g(modifier), spacing), null,
                q8.d_2.p(R.color.coloreCards, composer), 0.0f,
                b1.k_2.p(composer, 817368100, VisualizzaDichiarazioniContent(fragment)), composer, 1572870, 58
            )
            val privacyModifier = q8.d_2.E(y.o1_2.g(modifier), spacing)
            u7_2.b(
                b1.k_2.m(null, (fragment.viewModelDelegate.value as LabelsViewModel).labels.get("DettaglioDomanda_DichiaroLetturaPrivacy")), privacyModifier, 0L,
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 48, 0, 65532
            )
            // Back button, centered horizontally
            val buttonModifier = y.o1_2.e(q8.d_2.E(modifier, 8f), 190f, 0.0f, 2)
            val centerHorizontally = y0.a_2.a_3.m
            val alignedButtonModifier = buttonModifier.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                VisualizzaDichiarazioniNavigateBack(fragment), alignedButtonModifier, false, null, null, null, null, null, null,
                VisualizzaDichiarazioniComposables.buttonContent, composer, 805306368, 508
            )
            e.b_2.h(composer)
        }
    }
}
