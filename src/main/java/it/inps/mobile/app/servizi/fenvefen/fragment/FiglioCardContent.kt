package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.e6_2
import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Figlio
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Card body for one child: a codice fiscale label and value, then a divider, then a row with a
 * weighted element followed by two 50f buttons.
 */
internal class FiglioCardContent(val fragment: SchedeMinoriFragment, val figlio: Figlio) : Lambda<Unit>(2),
    Function2<n0.h_2, Int, Unit> {
    override fun invoke(composer: n0.h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier: y0.h_2 = y0.h_2.a_2.j
            // This 8f is reused for the column padding, the divider offset and each button's
            // padding.
            val padding = 8f
            // Column: codice fiscale, divider, row of action buttons
            val columnModifier = q8.d_2.E(modifier, padding)
            // A 4f gap separates the column's children.
            val columnArrangement = y.d_2.g(4f)
            composer.e(-483455358)
            val columnMeasurePolicy = y.q.a(columnArrangement, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val densityLocal = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirectionLocal = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val viewConfigurationLocal = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnMaterializer = d1.v_2.I(columnModifier)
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
            a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnMaterializer, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer, 2058660585, -1163856341)
            u7_2.b(bj.e_2.J(R.string.cf, composer), null, d1.y_2.e, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, null, null, composer, 384, 0, 65530)
            // Uppercasing with Locale.ROOT keeps the codice fiscale the same on every device
            // language; for example, a Turkish locale would otherwise turn "i" into a dotted
            // capital.
            u7_2.b(figlio.codiceFiscale.uppercase(Locale.ROOT), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, null, null, composer, 0, 0, 65534)
            g0.w0_2.a(q8.d_2.I(modifier, 0.0f, padding, 0.0f, 0.0f, 13), d1.y_2.f, 1f, 0.0f, composer, 438, 8)

            // Row with the two action buttons
            val rowArrangement = y.d_2.e
            val rowAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowMeasurePolicy = y.h1_2.a(rowArrangement, rowAlignment, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val rowViewConfiguration = composer.o(viewConfigurationLocal) as androidx.compose.ui.platform.t2_2
            val rowMaterializer = d1.v_2.I(modifier)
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
            be.u_2.k(0, rowMaterializer,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowMeasurePolicy, setMeasurePolicy,
                    composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer,
                    rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
            // The weight must be greater than zero; the fixed 1.0f always passes this check.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight ${1.0f}; must be greater than zero")
            }
            // This weight-1 element takes the row space the two fixed-size buttons leave free.
            val weightModifier = y.w0_2(1.0f, true)
            modifier.w0(weightModifier)
            b1.k_2.e(weightModifier, composer, 0)
            // Both buttons use this 50f size with 8f padding and the same d0.i_2.a(100) shape.
            val buttonSize = 50f
            val firstButtonModifier = com.google.android.gms.internal.vision.w_2.z(
                q8.d_2.E(y.o1_2.k(modifier, buttonSize), padding), d0.i_2.a(100))
            // The first button runs FiglioCardClickAction. The second sends the child back through
            // ModificaFiglioResult.
            e6_2.a(v.t_2.d(firstButtonModifier, FiglioCardClickAction(fragment, figlio), 7), null,
                q8.d_2.p(R.color.colorAccent, composer), 0L, null, 0.0f, wd.d0_2.a_5, composer, 1572864, 58)
            e6_2.a(v.t_2.d(com.google.android.gms.internal.vision.w_2.z(
                q8.d_2.E(y.o1_2.k(modifier, buttonSize), padding), d0.i_2.a(100)),
                ModificaFiglioResult(fragment, figlio), 7), null, q8.d_2.p(R.color.colorAccent, composer), 0L, null,
                0.0f, wd.d0_2.b_4, composer, 1572864, 58)
            // These closing calls pair, in this order, with the row and column opened above.
            // Adding or removing a layout level means changing this sequence too.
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

}
