/*
 * Builds the RinunciaSchedaFragment's animated body as a column: first a row holding the motivo
 * label, then the motivo text field. Only the second argument is used, cast to n0.h_2 as the
 * composer. The motivo state comes from a0.e_2.J with MotivoRinunciaInitialState.INSTANCE and is
 * stored on the fragment before the field reads it, so the fragment and the field share one state
 * object. Each layout node repeats the same setup: it reads density, layout direction and view
 * configuration, chooses between composer.y and composer.C, and then applies four values with
 * their setters.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import app.fenvefen.ui.AssegnoButtonsComposables
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Animated content of the RinunciaSchedaFragment: the motivo label and its input field.
 */
class RinunciaSchedaAnimatedContent(
    @JvmField val fragment: RinunciaSchedaFragment
) : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {

    /**
     * Lambda arity 3 matches these three parameters; a second argument that is not n0.h_2 fails
     * the cast with ClassCastException.
     */
    override fun G(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as n0.h_2
        @Suppress("UNCHECKED_CAST")
        val motivoState = a0.e_2.J(
            arrayOfNulls<Any>(0), null, null, MotivoRinunciaInitialState.INSTANCE, composer, 6
        ) as n0.f1_2<String>
        // This assignment must come before the text field below, which reads
        // fragment.motivoRinuncia.value; if it came later, the field would read the fragment's
        // earlier value or none at all.
        fragment.motivoRinuncia = motivoState

        composer.e(-483455358)
        val modifier = y0.h_2.a_2.j
        val columnMeasurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
        composer.e(-1323940314)
        val localDensity = androidx.compose.ui.platform.z0_2.e_4
        val density = composer.o(localDensity) as n2.b_2
        val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
        val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
        val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
        val viewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
        val constructor = t1.f_2.a_2.b_4
        val materializer = d1.v_2.I(modifier)
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer.t()
        // When composer.n() is true, constructor is passed to composer.y; otherwise composer.C()
        // runs instead.
        if (composer.n()) {
            composer.y(constructor)
        } else {
            composer.C()
        }
        composer.v()
        val setMeasurePolicy = t1.f_2.a_2.e_4
        // The four values go through a0.e_2.L in a fixed order: measure policy, density, layout
        // direction, view configuration; the row below repeats that order.
        a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
        val setDensity = t1.f_2.a_2.d_4
        a0.e_2.L(composer, density, setDensity)
        val setLayoutDirection = t1.f_2.a_2.f
        a0.e_2.L(composer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = t1.f_2.a_2.g
        a0.e_2.L(composer, viewConfiguration, setViewConfiguration)
        composer.h()
        materializer.G(n0.i2_2(composer), composer, 0)
        composer.e(2058660585)
        composer.e(-1163856341)

        // Row holding the motivo label
        val rowModifier = y.o1_2.g(modifier)
        val verticalAlignment = y0.a_2.a_3.j
        composer.e(693286680)
        val rowMeasurePolicy = y.h1_2.a(y.d_2.a, verticalAlignment, composer)
        composer.e(-1323940314)
        val rowDensity = composer.o(localDensity) as n2.b_2
        val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
        val rowViewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
        val rowMaterializer = d1.v_2.I(rowModifier)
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
        a0.e_2.L(composer, rowMeasurePolicy, setMeasurePolicy)
        a0.e_2.L(composer, rowDensity, setDensity)
        a0.e_2.L(composer, rowLayoutDirection, setLayoutDirection)
        a0.e_2.L(composer, rowViewConfiguration, setViewConfiguration)
        composer.h()
        rowMaterializer.G(n0.i2_2(composer), composer, 0)
        composer.e(2058660585)
        composer.e(-678309503)

        // The label text comes from R.string.fenvefen_specificare_motivo and is resolved through
        // the composer on each call.
        u7_2.b(
            bj.e_2.J(R.string.fenvefen_specificare_motivo, composer), null, 0L, f6.a_2.B(16), null,
            e2.x_2.y, null, 0L, null, null, 0L, 0, false, 2, null, null, composer, 199680, 3072, 57302
        )
        // This sequence follows the label and mirrors the row's opening calls, so the input field
        // emitted next belongs to the column beneath the row, not to the row.
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()

        // Motivo input field
        val inputModifier = y.o1_2.g(modifier)
        // RinunciaSchedaMotivoChange receives the same fragment whose motivoRinuncia supplies the
        // value shown here.
        g0.g4_2.a(
            fragment.motivoRinuncia.value, RinunciaSchedaMotivoChange(fragment), inputModifier, false, false, null,
            AssegnoButtonsComposables.emptyTextComposableTwo, null, null, null, false, null, null, null, true, 0,
            null, null, null, composer, 1573248, 24576, 507832
        )
        e.b_2.h(composer)
        return ik.n_2.a
    }
}
