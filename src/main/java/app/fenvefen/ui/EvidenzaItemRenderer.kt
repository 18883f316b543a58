/*
 * Draws one Evidenza from items per call: given an index, it checks whether the item scope or
 * index changed, then either skips its group or emits a layout node whose background uses
 * R.color.coloreCards and whose text is built from that entry's tipoEvidenza.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import app.format.TextFormatter
import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.Evidenza
import it.inps.mobile.app.tablet.R

class EvidenzaItemRenderer(items: w0.u_2<Evidenza>) : (z.g_2, Int, Composer, Int) -> Unit {
    val items: List<Evidenza> = items

    override fun invoke(itemScope: z.g_2, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // With no bits of changed in 0xe, composer.changed(itemScope) decides them: 4 if it
        // differs from the value recorded last time, 2 if not; index gets 32 or 16 the same way
        // when the 0x70 bits are clear.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(itemScope)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Example: changed = 128 with both inputs unchanged gives dirty 130, then 146; masked with
        // 0x2db it stays 146, so a skipping composer skips. With changed = 0 dirty ends at 18 and
        // the body runs.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Requires 0 <= index < items.size; the entry is read only on this non-skipped path.
            val evidenza = items[index]
            val modifier = y0.h_2.a_2.j
            val columnModifier = y.o1_2.g(f6.a_2.j(modifier, q8.d_2.p(R.color.coloreCards, composer)))
            // Column layout node with the card background
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.startReplaceableGroup(-1323940314)
            val density: n2.b_2 = composer.consume(androidx.compose.ui.platform.z0_2.e_4)
            val layoutDirection: n2.j_2 = composer.consume(androidx.compose.ui.platform.z0_2.k_4)
            val viewConfiguration: androidx.compose.ui.platform.t2_2 = composer.consume(androidx.compose.ui.platform.z0_2.o_3)
            val constructor = t1.f_2.a_2.b_4
            val content = d1.v_2.I(columnModifier)
            if (composer.applier !is Applier<*>) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
            a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
            a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
            be.u_2.k(0, content, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -1163856341)
            val textModifier = q8.d_2.E(modifier, 8)
            val testo = TextFormatter.m(null, evidenza.tipoEvidenza)
            u7_2.b(testo, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 48, 0, 65532)
            e.b_2.h(composer)
        }
    }
}
