package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R

/**
 * Evidenze content: shows "No evidenze" when empty, list of evidence items otherwise.
 */
class EvidenzeContent(val fragment: EvidenzeDomandaFragment) : kotlin.jvm.internal.l_2(2),
    tk.p_2 {
    override fun d0(composerArg: Any, changedArg: Any): Any {
        EvidenzeContent(fragment, composerArg as n0.h_2, (changedArg as Number).toInt())
        return Unit
    }
}

/**
 * Which branch runs depends only on fragment.evidenze.isEmpty(). Both branches open their layout
 * the same way and both end with gd.j_2.f(composer).
 */
private fun EvidenzeContent(fragment: EvidenzeDomandaFragment, composer: n0.h_2, changed: Int) {
    if ((changed and 0xb) == 2 && composer.u()) {
        composer.A()
    } else {
        // Emptiness is read once per pass. When it flips, the other branch runs and a different
        // integer (2033310025 or 2033310505) goes to composer.e.
        val empty = fragment.evidenze.isEmpty()
        val modifier = y0.h_2.a_2.j
        if (empty) {
            composer.e(2033310025) // empty evidenze
            val emptyModifier = y.o1_2.f(modifier)
            val centerH = y0.a_2.a_3.m
            val center = y.d_2.e
            composer.e(-483455358)
            val emptyCol = y.q.a(center, centerH, composer)
            composer.e(-1323940314)
            val density2 = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDir2 = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfig2 = composer.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
            val factory2 = t1.f_2.a_2.b_4
            val emptyContent = d1.v_2.I(emptyModifier)
            // Keep this check and the n()/y/C choice ahead of the a0.e_2.L calls. Those calls run
            // in a fixed order: measure, density, layout direction, then view configuration.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(factory2)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, emptyCol, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density2, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDir2, t1.f_2.a_2.f)
            be.u_2.k(0, emptyContent, dd.t_2.b(composer, viewConfig2, t1.f_2.a_2.g, composer), composer,
                2058660585, -1163856341)
            val emptyText = bj.e_2.J(R.string.fenvefen_no_evidenze, composer)
            u7_2.b(emptyText,
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            gd.j_2.f(composer)
        } else {
            composer.e(2033310505) // non-empty evidenze
            val columnModifier = y.o1_2.f(modifier)
            val column1 = y0.a_2.a_3.l
            composer.e(-483455358) // start Column
            val verticalMeasure = y.q.a(y.d_2.c, column1, composer)
            composer.e(-1323940314) // start Layout (vertical)
            val densityLocal = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirLocal = androidx.compose.ui.platform.z0_2.k_4
            val layoutDir = composer.o(layoutDirLocal) as n2.j_2
            val viewConfigLocal = androidx.compose.ui.platform.z0_2.o_3
            val viewConfig = composer.o(viewConfigLocal) as androidx.compose.ui.platform.t2_2
            val factory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(factory)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasure = t1.f_2.a_2.e_4
            a0.e_2.L(composer, verticalMeasure, setMeasure)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDir = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDir, setLayoutDir)
            val setViewConfig = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfig, setViewConfig, composer), composer,
                2058660585, -1163856341)
            // This Row is nested inside the Column opened above. Its e calls (693286680,
            // -1323940314) are matched by the H/I calls after the title.
            val rowModifier = y.o1_2.g(modifier)
            val centerV = y0.a_2.a_3.j
            composer.e(693286680) // start Row
            val rowMeasure = y.h1_2.a(y.d_2.a, centerV, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDir = composer.o(layoutDirLocal) as n2.j_2
            val rowViewConfig = composer.o(viewConfigLocal) as androidx.compose.ui.platform.t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(factory)
            } else {
                composer.C()
            }
            // For the Row, the four values and their setters go in one clearcut.u_2.f call, in the
            // same order as the separate a0.e_2.L calls for the Column.
            be.u_2.k(0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowMeasure, setMeasure, composer,
                    rowDensity, setDensity, composer, rowLayoutDir, setLayoutDir, composer, rowViewConfig,
                    setViewConfig, composer), composer, 2058660585, -678309503)
            val title = bj.e_2.J(R.string.fenvefen_tipo_evidenze, composer)
            val padding = 16f
            // The title reuses padding 16 and the colorPrimary resource at size 18.
            u7_2.b(title, q8.d_2.E(modifier, padding), q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18),
                null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composer, 199728, 3072, 57296)
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            val padModifier = q8.d_2.I(y.o1_2.f(modifier), padding, 0.0f, padding, padding, 2)
            val arrangement = y.d_2.g(4.0f)
            // Items come from EvidenzeLazyListContent(fragment). This call is only reached when
            // evidenze is non-empty.
            z.f_2.a(padModifier, null, null, false, arrangement, null, null, false,
                EvidenzeLazyListContent(fragment), composer, 24582, 238)
            gd.j_2.f(composer)
        }
    }
}
