/*
 * Emits the SchedaMinoreFragment's animated body as a row. The row holds a weighted column with
 * the Art. 4 checkbox group, then an info icon tinted with the primary color and wired to
 * SchedaMinoreInformativaDialog. Only the second argument is used, cast to n0.h_2 as the composer.
 * Labels are looked up by key in fragment.viewModel.labels, the checked and flag values come from
 * fragment.dichiarazioneArt4 and fragment.flagS, and changes are handed to
 * SchedaMinoreBooleanSetter. The row and the column each go through the same setup of density,
 * layout direction and view configuration before their children are emitted.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import app.ui.checklist.CheckBoxGroup
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Animated content of the SchedaMinoreFragment: the Art. 4 declaration checkbox group and an info icon.
 */
class SchedaMinoreAnimatedContent(
    @JvmField val fragment: SchedaMinoreFragment
) : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {

    override fun G(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as n0.h_2
        val horizontalArrangement = y.d_2.g
        val verticalAlignment = y0.a_2.a_3.j
        composer.e(693286680)
        val modifier = y0.h_2.a_2.j
        val rowMeasurePolicy = y.h1_2.a(horizontalArrangement, verticalAlignment, composer)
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
        if (composer.n()) {
            composer.y(constructor)
        } else {
            composer.C()
        }
        composer.v()
        val setMeasurePolicy = t1.f_2.a_2.e_4
        a0.e_2.L(composer, rowMeasurePolicy, setMeasurePolicy)
        val setDensity = t1.f_2.a_2.d_4
        a0.e_2.L(composer, density, setDensity)
        val setLayoutDirection = t1.f_2.a_2.f
        a0.e_2.L(composer, layoutDirection, setLayoutDirection)
        val setViewConfiguration = t1.f_2.a_2.g
        // For the row, the view configuration setter and the materializer call are folded into
        // be.u_2.k and dd.t_2.b, instead of the separate calls used for the first three values.
        be.u_2.k(0, materializer, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer,
            2058660585, -678309503)
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
        }
        val weightModifier = y.w0_2(1.0f, true)
        modifier.w0(weightModifier)
        composer.e(-483455358)
        val columnMeasurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
        composer.e(-1323940314)
        val columnDensity = composer.o(localDensity) as n2.b_2
        val columnLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
        val columnViewConfiguration = composer.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
        // The column's materializer is built from weightModifier rather than modifier, so the
        // weight applies to the column.
        val columnMaterializer = d1.v_2.I(weightModifier)
        if (composer.x() !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
        }
        composer.t()
        if (composer.n()) {
            composer.y(constructor)
        } else {
            composer.C()
        }
        // Here all four value-and-setter pairs for the column go into one call, in the same order
        // as the row: measure policy, density, layout direction, view configuration.
        be.u_2.k(
            0, columnMaterializer,
            com.google.android.gms.internal.clearcut.u_2.f(
                composer, composer, columnMeasurePolicy, setMeasurePolicy, composer, columnDensity, setDensity,
                composer, columnLayoutDirection, setLayoutDirection, composer, columnViewConfiguration,
                setViewConfiguration, composer
            ),
            composer, 2058660585, -1163856341
        )
        // Both label lookups and both state values are read on every call, so a change to
        // dichiarazioneArt4 or flagS shows up the next time this content runs.
        CheckBoxGroup.CheckBoxGroupContent(
            b1.k_2.m(null, fragment.viewModel.labels.get("Figlio_DichiarazioneMaggiorazioneArt4")),
            fragment.dichiarazioneArt4.value,
            b1.k_2.h(b1.k_2.m(null, fragment.viewModel.labels.get("Figlio_DichiarazioneMaggiorazioneArt4Punto1"))),
            null,
            false,
            false,
            fragment.flagS.value,
            SchedaMinoreBooleanSetter(fragment),
            composer,
            512,
            56
        )
        e.b_2.h(composer)

        // Clickable info icon tinted with the primary color
        val iconSize = 24f
        // The same 24 size goes to both y.o1_2.k and d0.i_2.b, and
        // SchedaMinoreInformativaDialog(fragment) is the action passed along with them.
        val iconModifier = v.t_2.d(
            com.google.android.gms.internal.vision.w_2.z(y.o1_2.k(modifier, iconSize), d0.i_2.b(iconSize)),
            SchedaMinoreInformativaDialog(fragment),
            7
        )
        val painter = w1.c_2.b(composer)
        val color = q8.d_2.p(R.color.primaryColor, composer)
        val filter: ColorFilter
        // On API 29 and later the filter comes from d1.q.a.a; below that, a PorterDuffColorFilter
        // is built from an ARGB int and a mode, both derived from the same color and the value 5.
        if (Build.VERSION.SDK_INT >= 29) {
            filter = d1.q.a.a(color, 5)
        } else {
            val argb = com.google.android.gms.internal.vision.w_2.d0(color)
            val mode = com.google.android.gms.internal.vision.w_2.g0(5)
            filter = PorterDuffColorFilter(argb, mode)
        }
        v.u1_2.b(painter, iconModifier, d1.z_2(filter), composer)
        // The same H, H, I, H, H sequence ends the label row in RinunciaSchedaAnimatedContent;
        // here it follows the icon, the row's last child.
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()
        return ik.n_2.a
    }
}
