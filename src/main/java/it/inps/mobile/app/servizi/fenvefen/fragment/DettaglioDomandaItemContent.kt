/*
 * Draws the request detail's action area as a three-argument function value. The second argument
 * is cast to n0.h_2 and carries every drawing call, and the third is an integer of flags. Unless
 * the flag test and composer.u() both hold, it builds a column and then adds three buttons in a
 * fixed order: evidence, declarations and attachments. Each button gets a callback object holding
 * the fragment and a label lambda from SchedeButtonLambdas, and the sequence closes with
 * e.b_2.h(composer).
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import app.fenvefen.ui.SchedeButtonLambdas
import t1.f_2

// Column with three centered action buttons
class DettaglioDomandaItemContent(
    private val fragment: DettaglioDomandaRichiedenteFragment
) : (Any, Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        // Each cast throws ClassCastException if the caller passes an argument of another type.
        val item = p1 as z.g_2
        val composer = p2 as n0.h_2
        val flags = (p3 as Number).toInt()
        
        // Masking with 0x51 keeps bits 0x40, 0x10 and 0x01, so the result equals 16 only when 0x10
        // is set and the other two are clear; for example, flags 0x12 gives 0x10.
        if ((flags and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            val colModifier = y.o1_2.g(modifier)
            val arrangement = y.d_2.e
            val alignment = y0.a_2.a_3.l
            
            composer.e(-483455358)
            val colPolicy = y.q.a(arrangement, alignment, composer)
            composer.e(-1323940314)
            val density = composer.o(z0_2.e_4) as n2.b_2
            val layoutDir = composer.o(z0_2.k_4) as n2.j_2
            val viewConfig = composer.o(z0_2.o_3) as t2_2
            
            val factory = f_2.a_2.b_4
            val measurePolicy = d1.v_2.I(colModifier)
            
            // Any other result from x() stops drawing with a NullPointerException, after O() is
            // called.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            // factory is passed to y only when n() returns true; otherwise C() is called instead.
            if (composer.n()) {
                composer.y(factory)
            } else {
                composer.C()
            }
            
            composer.v()
            a0.e_2.L(composer, colPolicy, f_2.a_2.e_4)
            a0.e_2.L(composer, density, f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDir, f_2.a_2.f)
            
            val colViewConfig = f_2.a_2.g
            be.u_2.k(0, measurePolicy, dd.t_2.b(composer, viewConfig, colViewConfig, composer), composer, 2058660585, -1163856341)
            
            // The same 225 width and centered alignment build a fresh modifier for each of the
            // three buttons, so all three line up.
            val buttonWidth = 225f
            val buttonModifier = y.o1_2.e(modifier, buttonWidth, 0.0f, 2)
            val centerAlignment = y0.a_2.a_3.m
            val alignModifier = buttonModifier.w0(y.y_2(centerAlignment))
            
            // All three buttons pass identical trailing arguments; only the callback, the modifier
            // and the label differ.
            g0.x_2.a(
                DettaglioDomandaEvidenzeNavigation(fragment),
                alignModifier,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                SchedeButtonLambdas.evidenceButton,
                composer,
                805306368,
                508
            )
            
            val buttonModifier2 = y.o1_2.e(modifier, buttonWidth, 0.0f, 2)
            val alignModifier2 = buttonModifier2.w0(y.y_2(centerAlignment))
            
            g0.x_2.a(
                DettaglioDomandaDichiarazioniNavigation(fragment),
                alignModifier2,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                SchedeButtonLambdas.viewDeclarationsButton,
                composer,
                805306368,
                508
            )
            
            val buttonModifier3 = y.o1_2.e(modifier, buttonWidth, 0.0f, 2)
            val alignModifier3 = buttonModifier3.w0(y.y_2(centerAlignment))
            
            g0.x_2.a(
                DettaglioDomandaRichiedenteNavigateToAllegati(fragment),
                alignModifier3,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                SchedeButtonLambdas.viewAttachmentsButton,
                composer,
                805306368,
                508
            )
            
            e.b_2.h(composer)
        }
        return Unit
    }
}
