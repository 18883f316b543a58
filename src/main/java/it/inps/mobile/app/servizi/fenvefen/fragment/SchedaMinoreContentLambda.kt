/*
 * Builds the form body for SchedaMinoreFragment in invoke. Unless the masked flag equals 2 while
 * p1.u() is true, it creates an outer column, a title row and a second row with a label. It then
 * adds a dropdown bound to a local checkedState and to fragment.selectedOptionText, and finally
 * t.u_2.c with AltroGenitoreContent. invoke writes fragment.selectedOptionText on each run that
 * builds, and the last step compares that value with fragment.tipiGenitore[0]. Nested rows reuse
 * the factory, setters and three p1 values read for the outer column.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.TipoGenitore
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Lambda per il contenuto della scheda minore
 */
class SchedaMinoreContentLambda(
    @JvmField val fragment: SchedaMinoreFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(p1: n0.h_2, p2: Int) {
        val changed = p2
        // Mask 11 keeps bits 0, 1 and 3: changed 2 or 6 gives 2 and, with p1.u() true, only p1.A()
        // runs; 3 gives 3 and builds the form.
        if ((changed and 11) == 2 && p1.u()) {
            p1.A()
        } else {
            // The outer column gets 16f through q8.d_2.E and is wrapped by b.g_2.z with
            // b.g_2.q(p1); its children are spaced by y.d_2.g(8f).
            val modifier = b.g_2.z(q8.d_2.E(y.o1_2.f(y0.h_2.a_2.j), 16f), b.g_2.q(p1))
            val verticalArrangement = y.d_2.g(8f)
            p1.e(-483455358)
            val measurePolicy = y.q.a(verticalArrangement, y0.a_2.a_3.l, p1)
            p1.e(-1323940314)
            // These three keys are read again for each nested row, while the values read here
            // serve only the outer column.
            val ambient = androidx.compose.ui.platform.z0_2.e_4
            val currentValue = p1.o(ambient)
            val density = currentValue as n2.b_2
            val ambientLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val currentValue2 = p1.o(ambientLayoutDirection)
            val layoutDirection = currentValue2 as n2.j_2
            val ambientViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val currentValue3 = p1.o(ambientViewConfiguration)
            val viewConfiguration = currentValue3 as androidx.compose.ui.platform.t2_2
            val factory = t1.f_2.a_2.b_4
            val materializedModifier = d1.v_2.I(modifier)
            // When p1.x() is not an n0.d_2, w_2.O() runs and a NullPointerException is thrown; the
            // same guard precedes both rows.
            if (p1.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            } else {
                p1.t()
                if (p1.n()) {
                    p1.y(factory)
                } else {
                    p1.C()
                }
                p1.v()
                val setter = t1.f_2.a_2.e_4
                a0.e_2.L(p1, measurePolicy, setter)
                val densitySetter = t1.f_2.a_2.d_4
                a0.e_2.L(p1, density, densitySetter)
                val layoutDirectionSetter = t1.f_2.a_2.f
                a0.e_2.L(p1, layoutDirection, layoutDirectionSetter)
                val viewConfigurationSetter = t1.f_2.a_2.g
                be.u_2.k(0, materializedModifier, dd.t_2.b(p1, viewConfiguration, viewConfigurationSetter, p1), p1, 2058660585, -1163856341)
                // columnScope is kept for t.u_2.c at the end, which receives it as its first
                // argument.
                val columnScope = y.t_2.a
                val modifier2 = y.o1_2.g(y0.h_2.a_2.j)
                p1.e(693286680)
                val horizontalArrangement = y.d_2.a
                val measurePolicy2 = y.h1_2.a(horizontalArrangement, y0.a_2.a_3.j, p1)
                p1.e(-1323940314)
                val currentValue5 = p1.o(ambient)
                val density2 = currentValue5 as n2.b_2
                val currentValue6 = p1.o(ambientLayoutDirection)
                val layoutDirection2 = currentValue6 as n2.j_2
                val currentValue7 = p1.o(ambientViewConfiguration)
                val viewConfiguration2 = currentValue7 as androidx.compose.ui.platform.t2_2
                val materializedModifier2 = d1.v_2.I(modifier2)
                if (p1.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                    throw NullPointerException()
                }
                p1.t()
                if (p1.n()) {
                    p1.y(factory)
                } else {
                    p1.C()
                }
                be.u_2.k(0, materializedModifier2, com.google.android.gms.internal.clearcut.u_2.f(p1, p1, measurePolicy2, setter, p1, density2, densitySetter, p1, layoutDirection2, layoutDirectionSetter, p1, viewConfiguration2, viewConfigurationSetter, p1), p1, 2058660585, -678309503)
                // First row: R.string.fenvefen_scheda_figlio in R.color.colorPrimary, size 18 and
                // weight e2.x_2.y.
                val text = bj.e_2.J(R.string.fenvefen_scheda_figlio, p1)
                val colores = q8.d_2.p(R.color.colorPrimary, p1)
                val fontSize = f6.a_2.B(18)
                val fontWeight = e2.x_2.y
                u7_2.b(text, null, colores, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 1, null, null, p1, 199680, 3072, 57298)
                // The H, H, I, H, H sequence runs between the two rows; the second row then
                // repeats the p1.e, guard and setter pattern from scratch.
                p1.H()
                p1.H()
                p1.I()
                p1.H()
                p1.H()
                val modifier3 = y.o1_2.g(y0.h_2.a_2.j)
                p1.e(693286680)
                val horizontalArrangement3 = y.d_2.a
                val measurePolicy3 = y.h1_2.a(horizontalArrangement3, y0.a_2.a_3.j, p1)
                p1.e(-1323940314)
                val currentValue8 = p1.o(ambient)
                val density3 = currentValue8 as n2.b_2
                val currentValue9 = p1.o(ambientLayoutDirection)
                val layoutDirection3 = currentValue9 as n2.j_2
                val currentValue10 = p1.o(ambientViewConfiguration)
                val viewConfiguration3 = currentValue10 as androidx.compose.ui.platform.t2_2
                val materializedModifier3 = d1.v_2.I(modifier3)
                if (p1.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                    throw NullPointerException()
                }
                p1.t()
                if (p1.n()) {
                    p1.y(factory)
                } else {
                    p1.C()
                }
                be.u_2.k(0, materializedModifier3, com.google.android.gms.internal.clearcut.u_2.f(p1, p1, measurePolicy3, setter, p1, density3, densitySetter, p1, layoutDirection3, layoutDirectionSetter, p1, viewConfiguration3, viewConfigurationSetter, p1), p1, 2058660585, -678309503)
                // Second row: R.string.assegnotemporaneo_presento_domanda at size 16 and weight
                // e2.x_2.y, passing 2 where the title passes 1.
                val text2 = bj.e_2.J(R.string.assegnotemporaneo_presento_domanda, p1)
                val fontSize2 = f6.a_2.B(16)
                val fontWeight2 = e2.x_2.y
                u7_2.b(text2, null, 0L, fontSize2, null, fontWeight2, null, 0L, null, null, 0L, 0, false, 2, null, null, p1, 199680, 3072, 57302)
                e.b_2.h(p1)
                // Both states come from a0.e_2.J with an empty key array: checkedState starts from
                // ExpandedStateInit and selectedOptionText from SelectedOptionInit(fragment). The
                // latter is written to fragment.selectedOptionText on every building invoke, and
                // the check before t.u_2.c reads it back.
                val checkedState = a0.e_2.J(arrayOf<Any>(), null, null, ExpandedStateInit.INSTANCE, p1, 6) as n0.f1_2<Boolean>
                fragment.selectedOptionText = a0.e_2.J(arrayOf<Any>(), null, null, SelectedOptionInit(fragment), p1, 6) as n0.f1_2<TipoGenitore>
                val modifier4 = y.o1_2.g(y0.h_2.a_2.j)
                val checked = isChecked(checkedState)
                p1.e(1157296644)
                val stateChanged = p1.J(checkedState)
                var remembered = p1.f()
                // Crea la lambda solo se lo stato è cambiato o non è ancora memorizzata
                if (stateChanged || remembered == n0.h_2.a_2.a) {
                    remembered = ExpandedChangeLambda(checkedState)
                    p1.D(remembered)
                }
                p1.H()
                val onCheckedChange = remembered as Function1<Any, Unit>
                val composableLambda = b1.k_2.p(p1, 1918599162, DropdownMenuContent(fragment, checkedState))
                // g0.d2_2.a gets the current checked value, the remembered change handler and a
                // DropdownMenuContent body that also holds fragment and checkedState.
                g0.d2_2.a(checked, onCheckedChange, modifier4, composableLambda, p1, 3456, 0)
                // The boolean passed to t.u_2.c is true only when selectedOptionText differs from
                // fragment.tipiGenitore[0]; with the first entry selected it is false.
                // tipiGenitore needs at least one entry, or the indexing throws.
                t.u_2.c(columnScope, fragment.selectedOptionText.value != fragment.tipiGenitore[0], null, null, null, null, b1.k_2.p(p1, 1722546236, AltroGenitoreContent(fragment)), p1, 1572870, 30)
                e.b_2.h(p1)
            }
        }
    }

    companion object {
        /**
         * Returns checkedState.value unchanged; invoke uses it as the checked argument for
         * g0.d2_2.a.
         */
        @JvmStatic
        fun isChecked(checkedState: n0.f1_2<Boolean>): Boolean {
            return checkedState.value
        }
    }
}
