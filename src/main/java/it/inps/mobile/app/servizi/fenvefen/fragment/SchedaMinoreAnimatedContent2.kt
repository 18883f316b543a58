/*
 * Composable row body, called with a scope, a composer and flags. It sets up a row layout from the
 * composer's density, layout direction and view configuration. It then emits a checkbox bound to
 * fragment.isDichiarazioneAttiva(), followed by text built from the Figlio_LabelSoloPeriodoMinore
 * label and dataCalcolataCf.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/** Row with the checkbox and the label of the minor-only period. */
class SchedaMinoreAnimatedContent2(
    val fragment: SchedaMinoreFragment
) : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    override fun G(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as n0.h_2
        val modifier = y0.h_2.a_2.j
        val rowModifier = y.o1_2.g(modifier)
        val verticalAlignment = y0.a_2.a_3.j
        val arrangement = y.d_2.a
        composer.e(693286680)
        val measurePolicy = y.h1_2.a(arrangement, verticalAlignment, composer)
        composer.e(-1323940314)
        val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
        val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
        val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
        val constructor = t1.f_2.a_2.b_4
        val skippableContent = d1.v_2.I(rowModifier)
        // Throws NullPointerException unless composer.x() is an n0.d_2, before any row node is
        // created.
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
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
        be.u_2.k(0, skippableContent, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -678309503)
        // The checked state is read from fragment.isDichiarazioneAttiva() on each composition, and
        // changes go to SchedaMinoreCheckedLambda(fragment); the sixth argument is built from
        // R.color.colorPrimary.
        g0.a0_2.a(fragment.isDichiarazioneAttiva(), SchedaMinoreCheckedLambda(fragment), null, false, null, a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composer), composer, 30), composer, 0, 28)
        b1.k_2.e(y.o1_2.n(modifier, 8), composer, 6)
        // The label, the {DATA_CALCOLATA_CF} token and dataCalcolataCf.value go to bl.j_2.u0; the
        // value must be a non-null String when the row composes, or the as String cast throws.
        val text = bl.j_2.u0(
            b1.k_2.m(null, fragment.getViewModel().labels.get("Figlio_LabelSoloPeriodoMinore")),
            "{DATA_CALCOLATA_CF}",
            fragment.dataCalcolataCf.value as String
        )
        u7_2.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
        e.b_2.h(composer)
        return ik.n_2.a
    }
}
