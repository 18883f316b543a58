/*
 * Keeps one shared content block for a confirm button, passed once with a fixed number to
 * b1.k_2.q, and defines that content as text showing the conferma string.
 */
package app.melbelor

import app.network.AllegatiConverter
import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale

internal object ComposableHolder {
    val contentComposable: u0.a_2 = b1.k_2.q(448941817, ConfirmButtonContent, false)
}

// Button content: the upper-case "conferma" label
internal object ConfirmButtonContent : (y.j1_2, n0.h_2, Int) -> Unit {
    override fun invoke(scope: y.j1_2, composer: n0.h_2, changed: Int) {
        // Only the bits of changed in 0x51 are tested; the label is built unless they equal 16 and
        // composer.u() is true.
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            // Locale.ROOT makes the upper-casing the same whatever the device language.
            val label = AllegatiConverter.getString(R.string.conferma, composer).uppercase(Locale.ROOT)
            u7_2.b(
                label, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 196608, 0, 65502
            )
        }
    }
}
