/*
 * Keeps the result of TextFormatter.q applied to a composing lambda that shows the R.string.avanti
 * text in upper case, created once when the object initialises.
 */
package app.fenvefen.ui

import androidx.compose.runtime.Composer
import app.format.TextFormatter
import app.network.AllegatiConverter
import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale

object EvidenzeComposables {
    val evidenzeContent: u0.a_2 = TextFormatter.q(-1339504825, object : (y.j1_2, Composer, Int) -> Unit {
        override fun invoke(box: y.j1_2, composer: Composer, changed: Int) {
            // The body runs unless changed masked with 0x51 is 16 and the composer is skipping:
            // changed 16 or 18 can skip, 17 cannot.
            if ((changed and 0x51) != 16 || !composer.skipping) {
                // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
                u7_2.b(
                    AllegatiConverter.J(R.string.avanti, composer).uppercase(Locale.ROOT),
                    null,
                    0L, 0L, null,
                    e2.x_2.y,
                    null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 196608, 0, 65502
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
    }, false)
}
