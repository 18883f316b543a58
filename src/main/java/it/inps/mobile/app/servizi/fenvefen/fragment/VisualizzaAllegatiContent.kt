/*
 * Builds the attachments layout from a two-argument callback, d0, which runs every call through
 * one composer. After an outer column and a row, u7_2.b receives the fenvefen_documenti_allegati
 * string. The fragment's arrayListaDocumentiAllegati then picks a branch. A non-empty list leads
 * to VisualizzaAllegatiLazyListContent and a control driven by VisualizzaAllegatiSelectionLambda.
 * An empty list leads to the assegnotemporaneo_no_allegati_aggiunti text and a control driven by
 * VisualizzaAllegatiEmptySelectionLambda. Both share one allegatiPicker.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import g0.u7_2
import it.inps.mobile.app.tablet.R
import n2.b_2
import n2.j_2
import t1.f_2
import app.fenvefen.ui.ComposableSingletonsButtons

class VisualizzaAllegatiContent(@JvmField val visualizzaAllegatiFragment: VisualizzaAllegatiFragment) :
    kotlin.jvm.internal.l_2(2), tk.p_2 {
    /**
     * p1 is cast to n0.h_2 and p2 to Number, and a p1 or p2 of any other type makes the cast
     * throw.
     */
    override fun d0(p1: Any?, p2: Any?): Any {
        val composer = p1 as n0.h_2
        // The layout is bypassed in favour of composer.A() only when (p2 and 11) equals 2 and
        // composer.u() returns true. For example, p2 = 2 gives 2 and 11 = 2, while p2 = 3 gives 3
        // and the layout is built.
        if (((p2 as Number).toInt() and 11) == 2 && composer.u()) {
            composer.A()
        } else {
            // Created before any branching, so both branches pass this same picker, built around a
            // VisualizzaAllegatiUriHandler for this fragment, to their selection lambdas.
            val allegatiPicker =
                b.g_2.p(d.c_2(), VisualizzaAllegatiUriHandler(visualizzaAllegatiFragment), composer)
            val modifier = y0.h_2.a_2.j
            val listModifier = y.o1_2.f(modifier)
            val alignment = y0.a_2.a_3.l
            composer.e(-483455358)
            val columnMeasurePolicy = y.q.a(y.d_2.c, alignment, composer)
            composer.e(-1323940314)
            // The same three keys, z0_2.e_4, z0_2.k_4 and z0_2.o_3, are read again before the row
            // and before the empty-branch column, so each layout gets its own values.
            val density = composer.o(z0_2.e_4) as b_2
            val layoutDirection = composer.o(z0_2.k_4) as j_2
            val viewConfiguration = composer.o(z0_2.o_3) as t2_2
            val measurePolicy = f_2.a_2.b_4
            val cl = d1.v_2.I(listModifier)
            // Whenever composer.x() is not an n0.d_2, w_2.O() runs and a NullPointerException is
            // thrown, so nothing below executes. The same guard repeats before the row and before
            // the empty-branch column.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(measurePolicy) else composer.C()
            composer.v()
            // These setters from f_2.a_2 are kept in locals and reused, each paired with the
            // matching value of each later layout, in the row's and the empty-branch column's
            // clearcut.u_2.f calls.
            val setMeasurePolicy = f_2.a_2.e_4
            a0.e_2.L(composer, columnMeasurePolicy, setMeasurePolicy)
            val setDensity = f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = f_2.a_2.g
            be.u_2.k(
                0,
                cl,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341
            )
            val rowModifier = y.o1_2.g(modifier)
            val alignment2 = y0.a_2.a_3.j
            composer.e(693286680)
            val rowMeasurePolicy = y.h1_2.a(y.d_2.a, alignment2, composer)
            composer.e(-1323940314)
            val density2 =
                composer.o(z0_2.e_4) as b_2
            val layoutDirection2 =
                composer.o(z0_2.k_4) as j_2
            val viewConfiguration2 =
                composer.o(z0_2.o_3) as t2_2
            val cl2 = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(measurePolicy) else composer.C()
            // composer2, and later composer3, are the same object as composer under another name.
            val composer2: n0.h_2 = composer
            be.u_2.k(
                0,
                cl2,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer2,
                    composer2,
                    rowMeasurePolicy,
                    setMeasurePolicy,
                    composer2,
                    density2,
                    setDensity,
                    composer2,
                    layoutDirection2,
                    setLayoutDirection,
                    composer2,
                    viewConfiguration2,
                    setViewConfiguration,
                    composer2
                ),
                composer2,
                2058660585,
                -678309503
            )
            // Receives the fenvefen_documenti_allegati string, modifier with 16f through q8.d_2.E,
            // colorPrimary, f6.a_2.B(18) and e2.x_2.y.
            u7_2.b(
                bj.e_2.J(R.string.fenvefen_documenti_allegati, composer2),
                q8.d_2.E(modifier, 16f),
                q8.d_2.p(R.color.colorPrimary, composer2),
                f6.a_2.B(18),
                null,
                e2.x_2.y,
                null, 0L, null, null, 0L, 0, false,
                1,
                null, null,
                composer2,
                199728,
                3072,
                57296
            )
            e.b_2.h(composer2)
            // Read once per call of d0; whether it is empty decides which branch runs.
            val arrayList = visualizzaAllegatiFragment.arrayListaDocumentiAllegati
            // attachment list when there is something to show, otherwise an empty-state message
            if (!arrayList.isEmpty()) {
                composer2.e(1106955273)
                z.f_2.a(
                    q8.d_2.I(
                        androidx.activity.result.d_2.g(modifier),
                        16f,
                        0f,
                        16f,
                        0f,
                        10
                    ),
                    null,
                    null,
                    false,
                    y.d_2.g(16f),
                    null,
                    null,
                    false,
                    VisualizzaAllegatiLazyListContent(
                        visualizzaAllegatiFragment
                    ),
                    composer2,
                    24576,
                    238
                )
                // Both controls start from modifier with 8f via q8.d_2.E, then 190f via y.o1_2.e,
                // then y0.a_2.a_3.m via w0. They differ only in their click lambda and their
                // content lambda.
                val m = q8.d_2.E(modifier, 8f)
                val widthModifier = y.o1_2.e(m, 190f, 0f, 2)
                g0.x_2.a(
                    VisualizzaAllegatiSelectionLambda(
                        visualizzaAllegatiFragment,
                        allegatiPicker
                    ),
                    widthModifier.w0(
                        y.y_2(
                            y0.a_2.a_3.m
                        )
                    ),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletonsButtons.aggiungiAllegatoButtonLambda,
                    composer2,
                    805306368,
                    508
                )
                // This branch opens with composer2.e(1106955273) and closes with composer2.H().
                // The empty branch opens with 1106961698 and closes with gd.j_2.f(composer3).
                composer2.H()
            } else {
                // The empty branch nests a layout set up like the outer one but with y.d_2.e and
                // y0.a_2.a_3.m. It holds the empty-state text, a b1.k_2.e call and the alternate
                // control.
                composer2.e(1106961698)
                val listModifier2 = y.o1_2.f(modifier)
                val arrangement = y.d_2.e
                composer2.e(-483455358)
                val columnMeasurePolicy2 = y.q.a(arrangement, y0.a_2.a_3.m, composer2)
                composer2.e(-1323940314)
                val density3 = composer2.o(z0_2.e_4) as b_2
                val layoutDirection3 = composer2.o(z0_2.k_4) as j_2
                val viewConfiguration3 = composer2.o(z0_2.o_3) as t2_2
                val cl3 = d1.v_2.I(listModifier2)
                if (composer2.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                    throw NullPointerException()
                }
                composer2.t()
                if (composer2.n()) composer2.y(measurePolicy) else composer2.C()
                val composer3: n0.h_2 = composer2
                be.u_2.k(
                    0,
                    cl3,
                    com.google.android.gms.internal.clearcut.u_2.f(
                        composer3,
                        composer3,
                        columnMeasurePolicy2,
                        setMeasurePolicy,
                        composer3,
                        density3,
                        setDensity,
                        composer3,
                        layoutDirection3,
                        setLayoutDirection,
                        composer3,
                        viewConfiguration3,
                        setViewConfiguration,
                        composer3
                    ),
                    composer3,
                    2058660585,
                    -1163856341
                )
                val listModifier3 = y.o1_2.f(modifier)
                u7_2.b(
                    bj.e_2.J(
                        R.string.assegnotemporaneo_no_allegati_aggiunti,
                        composer3
                    ),
                    listModifier3.w0(
                        y.y_2(
                            y0.a_2.a_3.m
                        )
                    ),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer3,
                    0,
                    0,
                    65532
                )
                b1.k_2.e(
                    androidx.activity.result.d_2.g(modifier),
                    composer3,
                    0
                )
                val m2 = q8.d_2.E(modifier, 8f)
                val widthModifier2 = y.o1_2.e(m2, 190f, 0f, 2)
                g0.x_2.a(
                    VisualizzaAllegatiEmptySelectionLambda(
                        visualizzaAllegatiFragment,
                        allegatiPicker
                    ),
                    widthModifier2.w0(
                        y.y_2(
                            y0.a_2.a_3.m
                        )
                    ),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ComposableSingletonsButtons.aggiungiAllegatoButtonAltLambda,
                    composer3,
                    805306368,
                    508
                )
                gd.j_2.f(composer3)
            }
            // Reached after either branch, so this call runs once here whatever the list size, in
            // addition to its earlier call after the header.
            e.b_2.h(composer2)
        }
        // Every path, including the composer.A() one, returns ik.n_2.a.
        return ik.n_2.a
    }

}
