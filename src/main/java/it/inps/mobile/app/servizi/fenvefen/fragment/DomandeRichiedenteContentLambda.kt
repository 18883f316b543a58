/*
 * Lays out the requests screen for DomandeRichiedenteFragment inside invoke. When the masked flag
 * equals 2 and p1.u() is true, it only calls p1.A(). Otherwise it builds an outer block and a row
 * holding the R.string.fenvefen_domande_richiedente title. It then adds either a single text for
 * an empty fragment.elencoDomande or a list driven by DomandeRichiedenteListLambda. Every block
 * follows the same order: measure policy, three values read from p1, the p1.x() type guard, the
 * p1.n() choice, then the value-and-setter calls. The nested blocks reuse the factory, keys and
 * setters fetched for the outer one.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Lambda per il contenuto delle domande del richiedente
 */
class DomandeRichiedenteContentLambda(
    @JvmField val fragment: DomandeRichiedenteFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(p1: n0.h_2, p2: Int) {
        val changed = p2
        // Mask 11 keeps bits 0, 1 and 3; changed 2 or 6 gives 2 and goes to p1.A() when p1.u() is
        // true, while 3 gives 3 and always builds the layout.
        if ((changed and 11) == 2 && p1.u()) {
            p1.A()
        } else {
            val modifier = y.o1_2.f(y0.h_2.a_2.j)
            val horizontalAlignment = y0.a_2.a_3.l
            p1.e(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, horizontalAlignment, p1)
            p1.e(-1323940314)
            // The three values are read from p1 with the z0_2 keys; the keys are kept so the row
            // and empty-state blocks can read them again for their own layouts.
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
            // The same guard precedes every block: when p1.x() is not an n0.d_2, w_2.O() runs and
            // a NullPointerException is thrown, so nothing after it is built.
            if (p1.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            } else {
                p1.t()
                // p1.n() selects between p1.y(factory) and p1.C(); the same pair repeats before
                // each nested block, always with this same factory.
                if (p1.n()) {
                    p1.y(factory)
                } else {
                    p1.C()
                }
                p1.v()
                val setter = t1.f_2.a_2.e_4
                // Each value is paired with its own setter from t1.f_2.a_2 (measure policy,
                // density, layout direction); the view configuration and its setter go through
                // dd.t_2.b on the next call.
                a0.e_2.L(p1, measurePolicy, setter)
                val densitySetter = t1.f_2.a_2.d_4
                a0.e_2.L(p1, density, densitySetter)
                val layoutDirectionSetter = t1.f_2.a_2.f
                a0.e_2.L(p1, layoutDirection, layoutDirectionSetter)
                val viewConfigurationSetter = t1.f_2.a_2.g
                be.u_2.k(0, materializedModifier, dd.t_2.b(p1, viewConfiguration, viewConfigurationSetter, p1), p1, 2058660585, -1163856341)
                // Title row, with arrangement y.d_2.a and alignment y0.a_2.a_3.j; its measure
                // policy, density, direction and view configuration are passed through u_2.f
                // together with the setters fetched for the outer block.
                val modifier2 = y.o1_2.g(y0.h_2.a_2.j)
                val verticalAlignment = y0.a_2.a_3.j
                p1.e(693286680)
                val horizontalArrangement = y.d_2.a
                val measurePolicy2 = y.h1_2.a(horizontalArrangement, verticalAlignment, p1)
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
                val text = bj.e_2.J(R.string.fenvefen_domande_richiedente, p1)
                // The title uses R.color.colorPrimary, size 18 and weight e2.x_2.y, with 16f
                // passed to q8.d_2.E for its modifier.
                val modifier3 = q8.d_2.E(y0.h_2.a_2.j, 16f)
                val colores = q8.d_2.p(R.color.colorPrimary, p1)
                val fontSize = f6.a_2.B(18)
                val fontWeight = e2.x_2.y
                u7_2.b(text, modifier3, colores, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 1, null, null, p1, 199728, 3072, 57296)
                e.b_2.h(p1)
                // The list is read here only to choose the branch; DomandeRichiedenteListLambda
                // reads fragment.elencoDomande again for its item count.
                val domande = fragment.elencoDomande
                if (domande.isEmpty()) {
                    // Empty branch: a block using y.d_2.e and y0.a_2.a_3.m that holds only the
                    // R.string.assegnotemporaneo_nessuna_domanda text, built with the same guard
                    // and setter sequence as the blocks above.
                    p1.e(-1005599890)
                    val modifier4 = y.o1_2.f(y0.h_2.a_2.j)
                    val horizontalAlignment2 = y0.a_2.a_3.m
                    val verticalArrangement = y.d_2.e
                    p1.e(-483455358)
                    val measurePolicy3 = y.q.a(verticalArrangement, horizontalAlignment2, p1)
                    p1.e(-1323940314)
                    val currentValue9 = p1.o(ambient)
                    val density3 = currentValue9 as n2.b_2
                    val currentValue10 = p1.o(ambientLayoutDirection)
                    val layoutDirection3 = currentValue10 as n2.j_2
                    val currentValue11 = p1.o(ambientViewConfiguration)
                    val viewConfiguration3 = currentValue11 as androidx.compose.ui.platform.t2_2
                    val materializedModifier3 = d1.v_2.I(modifier4)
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
                    be.u_2.k(0, materializedModifier3, com.google.android.gms.internal.clearcut.u_2.f(p1, p1, measurePolicy3, setter, p1, density3, densitySetter, p1, layoutDirection3, layoutDirectionSetter, p1, viewConfiguration3, viewConfigurationSetter, p1), p1, 2058660585, -1163856341)
                    val text3 = bj.e_2.J(R.string.assegnotemporaneo_nessuna_domanda, p1)
                    u7_2.b(text3, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, p1, 0, 0, 65534)
                    gd.j_2.f(p1)
                } else {
                    p1.e(-1005604214)
                    // Non-empty branch: the list modifier gets 16f, 0f, 16f, 16f, items are spaced
                    // by y.d_2.g(16f), and DomandeRichiedenteListLambda supplies the items.
                    val listModifier = q8.d_2.I(y.o1_2.f(y0.h_2.a_2.j), 16f, 0f, 16f, 16f, 2)
                    val listArrangement = y.d_2.g(16f)
                    z.f_2.a(listModifier, null, null, false, listArrangement, null, null, false, DomandeRichiedenteListLambda(fragment), p1, 24582, 238)
                    p1.H()
                }
                e.b_2.h(p1)
            }
        }
    }
}
