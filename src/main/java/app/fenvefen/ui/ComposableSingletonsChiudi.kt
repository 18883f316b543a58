/*
 * Holds one prebuilt composable lambda that renders the chiudi string resource in upper case,
 * using Locale.ROOT so the casing does not depend on the device locale.
 */
package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale

object ComposableSingletonsChiudi {
  @JvmField
  val lambda_746931657: u0.a_2 = b1.k_2.q(-746931657, { scope: y.j1_2, composer: n0.h_2, changed: Int ->
      if ((changed and 0x51) == 16 && composer.u()) {
          composer.A()
      } else {
          val text = bj.e_2.J(R.string.chiudi, composer).uppercase(Locale.ROOT)
          u7_2.b(text, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0,
              65502)
      }
  }, false)
}
