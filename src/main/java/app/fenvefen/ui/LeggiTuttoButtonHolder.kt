/*
 * Keeps the result of TextFormatter.q applied to a composing lambda that shows the
 * R.string.leggi_tutto text and then an icon given R.color.primaryColor, created once when the
 * object initialises. Except for the integer passed to TextFormatter.q, the body is the same as in
 * LeggiTuttoButtonAltHolder.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import app.format.TextFormatter
import app.network.AllegatiConverter
import g0.u7_2
import it.inps.mobile.app.tablet.R

object LeggiTuttoButtonHolder {
    val leggiTuttoContent: u0.a_2 = TextFormatter.q(-493475021, object : (y.j1_2, Composer, Int) -> Unit {
        override fun invoke(box: y.j1_2, composer: Composer, changed: Int) {
            // A skipping composer skips the body only when changed masked with 0x51 is exactly 16;
            // changed = 18 also gives 16, while 17 gives 17 and runs.
            if ((changed and 0x51) != 16 || !composer.skipping) {
                // Row layout node: text, spacer and icon
                composer.startReplaceableGroup(693286680)
                val modifier = y0.h_2.a_2.j
                val measurePolicy = y.h1_2.a(y.d_2.a, y0.a_2.a_3.i, composer)
                // Keep the group starts, the node start and the calls through e.b_2.h in this
                // order, because each call attaches to whichever group or node is open when it
                // runs.
                composer.startReplaceableGroup(-1323940314)
                // Each consume returns the CompositionLocal value in effect where the lambda is
                // composed.
                val density: n2.b_2 = composer.consume(androidx.compose.ui.platform.z0_2.e_4)
                val layoutDirection: n2.j_2 = composer.consume(androidx.compose.ui.platform.z0_2.k_4)
                val viewConfiguration: androidx.compose.ui.platform.t2_2 = composer.consume(androidx.compose.ui.platform.z0_2.o_3)
                val constructor = t1.f_2.a_2.b_4
                val content = d1.v_2.I(modifier)
                if (composer.applier !is Applier<*>) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composer.startReusableNode()
                // On first composition the node is built from constructor; on recomposition
                // useNode moves onto the node already there.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                a0.e_2.L(composer, measurePolicy, t1.f_2.a_2.e_4)
                a0.e_2.L(composer, density, t1.f_2.a_2.d_4)
                a0.e_2.L(composer, layoutDirection, t1.f_2.a_2.f)
                be.u_2.k(0, content, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -678309503)
                u7_2.b(
                    AllegatiConverter.J(R.string.leggi_tutto, composer),
                    null,
                    0L, 0L, null,
                    e2.x_2.y,
                    null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 196608, 0, 65502
                )
                TextFormatter.e(y.o1_2.n(modifier, 8), composer, 6)
                g0.v2_2.b(f6.a_2.y(), "", null, q8.d_2.p(R.color.primaryColor, composer), composer, 48, 4)
                e.b_2.h(composer)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }, false)
}
