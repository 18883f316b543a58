/*
 * Draws the item at index of data as a column holding one button. The button's click runs
 * AllegatiTagClickAction and its content is RiepilogoButtonContent, both built from that
 * ElencoAllegati. invoke first folds whether scope and index changed into the mask, then either
 * takes the composer.u()/composer.A() path or lays the column out, with e.b_2.h last.
 */
package app.fenvefen.ui

import it.inps.mobile.app.servizi.fenvefen.fragment.AllegatiTagClickAction
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoButtonContent
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati

class ElencoAllegatiItemContent(
    data: w0.u_2<*>,
    fragment: DettaglioDomandaRichiedenteFragment
) : (z.g_2, Int, n0.h_2, Int) -> Unit {
    /**
     * Every element read is cast to ElencoAllegati, so any other element type throws
     * ClassCastException.
     */
    @JvmField val data: List<*> = data
    @JvmField val fragment: DettaglioDomandaRichiedenteFragment = fragment

    override fun invoke(scope: z.g_2, index: Int, composer: n0.h_2, changed: Int) {
        var localChanged = changed
        // When bits 0xe are empty, composer.J(scope) picks 4 or 2; for example, changed = 0 with J
        // true gives 4.
        if ((changed and 0xe) == 0) {
            localChanged = (if (composer.J(scope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            // Index works the same way in bits 0x70: 32 if composer.i(index) is true, else 16, so
            // both true from 0 yields 36.
            localChanged = localChanged or (if (composer.i(index)) 32 else 16)
        }

        // The test needs the 2, 16 and 128 bits set and the other masked bits clear; the 36 from
        // above masks to 0, so the item is drawn.
        if ((localChanged and 0x2db) == 146 && composer.u()) {
            composer.A()
        } else {
            val allegato = data[index] as ElencoAllegati
            val baseModifier = y0.h_2.a_2.j
            val columnModifier = y.o1_2.g(baseModifier)
            val verticalArrangement = y.d_2.e
            composer.e(-483455358)
            val measurePolicy = y.q.a(verticalArrangement, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4)
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4)
            val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3)
            val factory = t1.f_2.a_2.b_4
            val content = d1.v_2.I(columnModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(factory)
            } else {
                composer.C()
            }
            composer.v()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(0, content, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
            val sizedModifier = y.o1_2.e(baseModifier, 225, 0.0f, 2)
            val alignment = y0.a_2.a_3.m
            val buttonModifier = sizedModifier.w0(y.y_2(alignment))

            g0.x_2.a(
                AllegatiTagClickAction(allegato, fragment),
                buttonModifier,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                b1.k_2.p(
                    composer,
                    -1899869012,
                    RiepilogoButtonContent(allegato)
                ),
                composer,
                805306368,
                508
            )

            e.b_2.h(composer)
        }
    }
}
