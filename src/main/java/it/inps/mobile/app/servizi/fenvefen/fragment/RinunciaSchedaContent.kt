package it.inps.mobile.app.servizi.fenvefen.fragment

import composables.RinunciaSchedaSingletons
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class RinunciaSchedaContent(
    val fragment: RinunciaSchedaFragment,
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, it: Int) {
        // This is the same skip rule as the other content lambdas: drawing is skipped only when
        // the masked flags equal 2 and composer.u() is true.
        if ((it and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val companion = y0.h_2.a_2.j
            // The column fills the width with padding 16, and b.g_2.z then combines that modifier
            // with b.g_2.q(composer).
            val columnModifier = b.g_2.z(q8.d_2.E(y.o1_2.f(companion), 16f), b.g_2.q(composer))
            val start = y0.a_2.a_3.l
            val spacing = 8f
            // Column children are spaced 8 apart and aligned to the start.
            val arrangement = y.d_2.g(spacing)
            composer.e(-483455358)
            val columnPolicy = y.q.a(arrangement, start, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density: n2.b_2 = composer.o(localDensity)
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection: n2.j_2 = composer.o(localLayoutDirection)
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration: androidx.compose.ui.platform.t2_2 = composer.o(localViewConfiguration)
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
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
            be.u_2.k(
                0,
                columnContent,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341
            )
            val columnScope = y.t_2.a
            val titleRowModifier = y.o1_2.g(companion)
            val centerVertically = y0.a_2.a_3.j
            composer.e(693286680)
            val titleRowPolicy = y.h1_2.a(y.d_2.a, centerVertically, composer)
            composer.e(-1323940314)
            val titleRowDensity: n2.b_2 = composer.o(localDensity)
            val titleRowLayoutDirection: n2.j_2 = composer.o(localLayoutDirection)
            val titleRowViewConfiguration: androidx.compose.ui.platform.t2_2 = composer.o(localViewConfiguration)
            val titleRowContent = d1.v_2.I(titleRowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                titleRowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, titleRowPolicy, setMeasurePolicy, composer, titleRowDensity, setDensity,
                    composer, titleRowLayoutDirection, setLayoutDirection, composer, titleRowViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // The motivo title is drawn at size 16.
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_motivo_rinuncia, composer), null, 0L,
                f6.a_2.B(16), null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 2, null, null,
                composer, 199680, 3072, 57302
            )
            e.b_2.h(composer)
            // Both states below are created with empty input arrays. The expanded flag takes its
            // first value from RinunciaSchedaExpandedInit.
            val expandedState: n0.f1_2<Boolean> =
                a0.e_2.J(arrayOf<Any>(), null, null, RinunciaSchedaExpandedInit.INSTANCE, composer, 6)
            val restoreInputs = arrayOf<Any>()
            // selectedMotivo is reassigned on every pass through this function. The fragment field
            // therefore always holds whatever this call returned most recently.
            fragment.selectedMotivo =
                a0.e_2.J(restoreInputs, null, null, RinunciaSchedaMotivoInit(fragment), composer, 6)
            val dropdownModifier = y.o1_2.g(companion)
            val expanded = isExpanded(expandedState)
            composer.e(1157296644)
            val changed = composer.J(expandedState)
            // The stored callback is reused across passes. A new RinunciaSchedaExpandedChange is
            // built and stored only when composer.J reports that expandedState changed, or when
            // the slot still holds n0.h_2.a_2.a.
            var onExpandedChange: Any? = composer.f()
            if (changed || onExpandedChange == n0.h_2.a_2.a) {
                onExpandedChange = RinunciaSchedaExpandedChange(expandedState)
                composer.D(onExpandedChange)
            }
            composer.H()
            @Suppress("UNCHECKED_CAST")
            g0.d2_2.a(
                expanded,
                onExpandedChange as (Boolean) -> Unit,
                dropdownModifier,
                b1.k_2.p(composer, -1247804134, RinunciaSchedaMotivoDropdown(fragment, expandedState)),
                composer,
                3456,
                0
            )
            // The boolean passed here is true only for codice "0"; every other motivo, including
            // "-1", passes false.
            t.u_2.c(
                columnScope,
                fragment.selectedMotivo.value.codice == "0",
                null, null, null, null,
                b1.k_2.p(composer, -1600746404, RinunciaSchedaExtraContent(fragment)),
                composer, 1572870, 30
            )
            val spaceBetween = y.d_2.f
            composer.e(693286680)
            // The two buttons sit at opposite ends of this row via spaceBetween, vertically
            // centred.
            val buttonRowPolicy = y.h1_2.a(spaceBetween, centerVertically, composer)
            composer.e(-1323940314)
            val buttonRowDensity: n2.b_2 = composer.o(localDensity)
            val buttonRowLayoutDirection: n2.j_2 = composer.o(localLayoutDirection)
            val buttonRowViewConfiguration: androidx.compose.ui.platform.t2_2 = composer.o(localViewConfiguration)
            val buttonRowContent = d1.v_2.I(companion)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                buttonRowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, buttonRowPolicy, setMeasurePolicy, composer, buttonRowDensity, setDensity,
                    composer, buttonRowLayoutDirection, setLayoutDirection, composer, buttonRowViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer,
                2058660585,
                -678309503
            )
            val firstButtonPadding = q8.d_2.E(companion, spacing)
            // Both buttons share this width of 190 and a padding of 8, so they match in size.
            val buttonWidth = 190f
            val firstButtonModifier = y.o1_2.e(firstButtonPadding, buttonWidth, 0f, 2)
            g0.x_2.a(
                RinunciaSchedaFirstButtonClick(fragment), firstButtonModifier, false,
                null, null, null, null, null, null,
                RinunciaSchedaSingletons.firstButtonContent, composer, 805306416, 508
            )
            // The second button is enabled only once a motivo other than "-1" is selected
            val secondButtonEnabled = fragment.selectedMotivo.value.codice != "-1"
            val secondButtonModifier = y.o1_2.e(q8.d_2.E(companion, spacing), buttonWidth, 0f, 2)
            g0.x_2.a(
                RinunciaSchedaSecondButtonClick(fragment), secondButtonModifier, secondButtonEnabled,
                null, null, null, null, null, null,
                RinunciaSchedaSingletons.secondButtonContent, composer, 805306416, 504
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }

    companion object {
        @JvmStatic
        fun isExpanded(state: n0.f1_2<Boolean>): Boolean {
            return state.value
        }
    }
}
