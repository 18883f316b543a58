package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import it.inps.mobile.app.servizi.fenvefen.model.DettaglioDomanda
import it.inps.mobile.app.tablet.R
import t1.f_2

// Title row, then either the list of minors or an empty message
class SelezionaMinoriListContent(
    private val schede: w0.u_2<DettaglioDomanda.DettaglioScheda>,
    private val fragment: SelezionaMinoriFragment
) : (Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any): Any {
        val composer = p1 as n0.h_2
        val flags = (p2 as Number).toInt()
        // 0xb keeps bits 1, 2 and 8, so this holds only when 2 is the sole one set: flags 2 or 6
        // pass, 3 or 10 do not.
        if ((flags and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            val fillModifier = y.o1_2.f(modifier)
            val alignment = y0.a_2.a_3.l
            
            composer.e(-483455358)
            val policy = y.q.a(y.d_2.c, alignment, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDir = composer.o(z0_2.k_4) as n2.j_2
            val viewConfig = composer.o(z0_2.o_3) as t2_2
            
            val applier = f_2.a_2.b_4
            val measurePolicy = d1.v_2.I(fillModifier)
            
            // Any other type throws NullPointerException after the w_2.O() call, so nothing is
            // emitted.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(applier)
            } else {
                composer.C()
            }
            
            composer.v()
            a0.e_2.L(composer, policy, f_2.a_2.e_4)
            a0.e_2.L(composer, density, f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDir, f_2.a_2.f)
            
            val viewDensity = f_2.a_2.g
            be.u_2.k(0, measurePolicy, dd.t_2.b(composer, viewConfig, viewDensity, composer), composer, 2058660585, -1163856341)
            
            // The title row sits inside the outer column and spans its width.
            val rowModifier = y.o1_2.g(modifier)
            val rowAlignment = y0.a_2.a_3.j
            
            composer.e(693286680)
            val row1 = y.h1_2.a(y.d_2.a, rowAlignment, composer)
            composer.e(-1323940314)
            val density1 = composer.o(z0_2.e_4) as n2.b_2
            val layoutDir1 = composer.o(z0_2.k_4) as n2.j_2
            val viewConfig1 = composer.o(z0_2.o_3) as t2_2
            
            val rowMeasure = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                // The applier captured for the outer column is reused for this row and for the
                // empty-message column.
                composer.y(applier)
            } else {
                composer.C()
            }
            be.u_2.k(0, rowMeasure, com.google.android.gms.internal.clearcut.u_2.f(composer, composer, row1, f_2.a_2.e_4, composer, density1, f_2.a_2.d_4, composer, layoutDir1, f_2.a_2.f, composer, viewConfig1, f_2.a_2.g, composer), composer, 2058660585, -678309503)
            
            val resId = R.string.assegnotemporaneo_seleziona_minori
            val titleText = bj.e_2.J(resId, composer)
            // The same 16 is the title padding, the list's start and end padding and the gap
            // between list items.
            val padding = 16f
            val fontWeight = e2.x_2.y
            
            g0.u7_2.b(
                titleText,
                q8.d_2.E(modifier, padding),
                q8.d_2.p(R.color.colorPrimary, composer),
                f6.a_2.B(18),
                null,
                fontWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                null,
                null,
                composer,
                199728,
                3072,
                57296
            )
            
            e.b_2.h(composer)
            
            // The branch is picked again on every invocation from the current schede, so removing
            // the last item switches to the empty message.
            if (!schede.isEmpty()) {
                // Each branch opens its group with its own key; keep the two keys distinct.
                composer.e(1086833971)
                
                val lazyModifier = y.o1_2.f(modifier)
                // Only start and end get 16; top and bottom stay 0.
                val lazyPadding = q8.d_2.I(lazyModifier, padding, 0.0f, padding, 0.0f, 10)
                val spacing = y.d_2.g(padding)
                
                // Item content gets the same schede and fragment as this screen.
                z.f_2.a(
                    lazyPadding,
                    null,
                    null,
                    false,
                    spacing,
                    null,
                    null,
                    false,
                    SelezionaMinoriLazyListContent(schede, fragment),
                    composer,
                    24582,
                    238
                )
                composer.H()
            } else {
                // With no schede, a centered column holding a single text replaces the list.
                composer.e(1086835983)
                
                val emptyModifier = y.o1_2.f(modifier)
                val emptyAlignment = y0.a_2.a_3.m
                val emptySpacing = y.d_2.e
                
                composer.e(-483455358)
                val emptyPolicy = y.q.a(emptySpacing, emptyAlignment, composer)
                composer.e(-1323940314)
                val emptyDensity = composer.o(z0_2.e_4) as n2.b_2
                val emptyLayoutDir = composer.o(z0_2.k_4) as n2.j_2
                val emptyViewConfig = composer.o(z0_2.o_3) as t2_2
                
                val emptyMeasure = d1.v_2.I(emptyModifier)
                if (composer.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.y(applier)
                } else {
                    composer.C()
                }
                
                be.u_2.k(0, emptyMeasure, com.google.android.gms.internal.clearcut.u_2.f(composer, composer, emptyPolicy, f_2.a_2.e_4, composer, emptyDensity, f_2.a_2.d_4, composer, emptyLayoutDir, f_2.a_2.f, composer, emptyViewConfig, f_2.a_2.g, composer), composer, 2058660585, -1163856341)
                
                val errorText = bj.e_2.J(R.string.assegnotemporaneo_nessun_minore, composer)
                
                // Plain text with every style argument left at its default, unlike the title.
                g0.u7_2.b(errorText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
                
                gd.j_2.f(composer)
            }
            
            e.b_2.h(composer)
        }
        return Unit
    }
}
