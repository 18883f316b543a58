package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda
import app.fenvefen.ui.PagamentoViewModel

/**
 * Draws the title row from R.string.assegnotemporaneo_schede_minori, then either the children list
 * or the empty-state message, inside a padded column.
 */
class SchedeMinoriContent(private val schedeMinoriFragment: SchedeMinoriFragment) :
    Lambda<Unit>(2), (n0.h_2, Int) -> Unit {

    override fun invoke(composer: n0.h_2, changed: Int) {
        // The body is skipped only when changed masked with 0xb is exactly 2 and composer.u() is
        // true. For example, changed 2 gives 2 and may skip, while changed 3 gives 3 and always
        // runs the body.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifierCompanion = y0.h_2.a_2.j
            // Fills with y.o1_2.f and pads by 16f. The children below are spaced 8f apart through
            // y.d_2.g.
            val columnModifier = q8.d_2.E(y.o1_2.f(modifierCompanion), 16f)
            val spacing = y.d_2.g(8f)
            // Outer column
            composer.e(-483455358)
            val columnPolicy = y.q.a(spacing, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration =
                composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            // If x() is not an n0.d_2, w_2.O() runs and a NullPointerException is thrown, so no
            // node is emitted. The row and the empty state repeat this check.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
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
                0, columnContent,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer, 2058660585, -1163856341
            )

            // Title row
            val rowModifier = y.o1_2.g(modifierCompanion)
            val verticalAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration =
                composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity,
                    composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer, 2058660585, -678309503
            )
            u7_2.b(
                bj.e_2.J(R.string.assegnotemporaneo_schede_minori, composer), null,
                q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, e2.x_2.y, null,
                0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57298
            )
            e.b_2.h(composer)

            val fragment = schedeMinoriFragment
            // The cast throws if viewModel.value is not a PagamentoViewModel. figli is read again
            // on every run, so the chosen branch always follows the current list.
            if (!(fragment.viewModel.value as PagamentoViewModel).figli.isEmpty()) {
                // Each branch passes its own constant to composer.e. The list branch closes with
                // composer.H() and the empty branch with gd.j_2.f, both before the shared e.b_2.h.
                composer.e(-1830864122)
                // SchedeMinoriListContent gets the fragment itself, so it reads its data through
                // the same fragment.
                z.f_2.a(
                    null, null, null, false, null, null, null, false,
                    SchedeMinoriListContent(fragment), composer, 0, 255
                )
                composer.H()
            } else {
                // Empty state: centered message
                composer.e(-1830859270)
                // Repeats the outer column steps, but uses the y.d_2.e arrangement and the
                // y0.a_2.a_3.m alignment instead of the 8f spacing.
                val emptyModifier = y.o1_2.f(modifierCompanion)
                val horizontalAlignment = y0.a_2.a_3.m
                val verticalArrangement = y.d_2.e
                composer.e(-483455358)
                val emptyPolicy = y.q.a(verticalArrangement, horizontalAlignment, composer)
                composer.e(-1323940314)
                val emptyDensity = composer.o(localDensity) as n2.b_2
                val emptyLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
                val emptyViewConfiguration =
                    composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
                val emptyContent = d1.v_2.I(emptyModifier)
                if (composer.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(nodeFactory)
                } else {
                    composer.C()
                }
                be.u_2.k(
                    0, emptyContent,
                    com.google.android.gms.internal.clearcut.u_2.f(
                        composer, composer, emptyPolicy, setMeasurePolicy, composer, emptyDensity, setDensity,
                        composer, emptyLayoutDirection, setLayoutDirection, composer, emptyViewConfiguration,
                        setViewConfiguration, composer
                    ),
                    composer, 2058660585, -1163856341
                )
                u7_2.b(
                    bj.e_2.J(R.string.assegnotemporaneo_nessun_minore, composer), null, 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534
                )
                gd.j_2.f(composer)
            }
            e.b_2.h(composer)
        }
    }
}
