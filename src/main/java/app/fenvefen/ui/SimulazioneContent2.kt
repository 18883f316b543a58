package app.fenvefen.ui

import app.bonus.fragments.ServiceHelpers
import app.ui.UiHelpers
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment

/**
 * Compose column content lambda - renders simulation form fields.
 */
class SimulazioneContent2(
    val simulazioneFragment: SimulazioneFragment
) : Function3<t.v_2, n0.h_2, Int, Unit> {
    override fun invoke(p1: t.v_2, p2: n0.h_2, p3: Int) {
        val composer = p2
        composer.e(-483455358)
        val modifier = y0.h_2.a_2.j
        val colMeasurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
        composer.e(-1323940314)
        val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
        val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
        val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
        val factory = t1.f_2.a_2.b_4
        val composableFn = d1.v_2.I(modifier)
        val applier = composer.x()
        // Any other applier type throws NullPointerException before a node is created.
        if (applier !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composer.t()
        // When n() is true a node is built from factory; otherwise C() is called instead.
        if (composer.n()) {
            composer.y(factory)
        } else {
            composer.C()
        }
        composer.v()
        // Measure policy, density and layout direction are passed to the node in this order, each
        // with its own key.
        a0.e_2.L(composer, colMeasurePolicy, t1.f_2.a_2.e_4)
        a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
        a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
        ServiceHelpers.encodeDrawCall(0, composableFn, UiHelpers.createNode(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)

        val fragment = simulazioneFragment
        // The checkbox shows nucleoEntrambiGenitori, cast to Boolean, so a null state throws;
        // changes go through SetFlagLambda.
        CheckBoxGroup.CheckBoxGroupContent(
            b1.k_2.m(null, SimulazioneFragment.getViewModel(fragment).labels.get("Figlio_GenitoreUnicoNoTutore")),
            fragment.nucleoEntrambiGenitori.value as Boolean,
            null, null, false, false, false,
            SetFlagLambda(fragment),
            composer, 0, 124
        )
        // An 8f-high spacer sits between consecutive fields.
        b1.k_2.e(y.o1_2.h(modifier, 8f), composer, 6)
        // Each InputField shows its current state, cast to String, so null throws; edits go to its
        // own setter for genitore 1, genitore 2 and ISR.
        fragment.InputField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_genitore_1_label),
            fragment.redditoGenitore1.value as String,
            SimulazioneValueSetter(fragment),
            composer, 4096
        )
        b1.k_2.e(y.o1_2.h(modifier, 8f), composer, 6)
        fragment.InputField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_genitore_2_label),
            fragment.redditoGenitore2.value as String,
            SimulazioneStatusSetter(fragment),
            composer, 4096
        )
        b1.k_2.e(y.o1_2.h(modifier, 8f), composer, 6)
        fragment.InputField(
            fragment.getString(it.inps.mobile.app.tablet.R.string.fenvefen_isr_label),
            fragment.isrValore.value as String,
            SimulazioneTextSetter(fragment),
            composer, 4096
        )
        // These five closing calls pair with the openings above; keep the counts in step when
        // adding or removing a group.
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()
    }
}
