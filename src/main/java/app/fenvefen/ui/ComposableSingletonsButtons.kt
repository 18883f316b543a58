/*
 * Holds three prebuilt composable lambdas, each created once through b1.k_2.q with a key matching
 * the digits in its field name. The first draws an icon with an empty description and a tint. The
 * other two draw the same uppercased string resource, so their output is identical.
 */
package app.fenvefen.ui

import g0.u7_2
import it.inps.mobile.app.tablet.R
import java.util.Locale

object ComposableSingletonsButtons {
  @JvmField
  val lambda_1683348700: u0.a_2 = b1.k_2.q(-1683348700, { composer: n0.h_2, changed: Int ->
      if ((changed and 0xb) == 2 && composer.u()) {
          composer.A()
      } else {
          val icon = com.google.android.gms.internal.vision.w_2.K()
          val tint = d1.y_2.f
          g0.v2_2.b(icon, "", q8.d_2.E(y.o1_2.k(y0.h_2.a_2.j, 20), 8), tint, composer, 3504, 0)
      }
  }, false)

  @JvmField
  val lambda_185811121: u0.a_2 = b1.k_2.q(-185811121, { scope: y.j1_2, composer: n0.h_2, changed: Int ->
      if ((changed and 0x51) == 16 && composer.u()) {
          composer.A()
      } else {
          // uppercase(Locale.ROOT) keeps the casing independent of the device locale.
          val text = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_allegato, composer).uppercase(Locale.ROOT)
          u7_2.b(text, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0,
              65502)
      }
  }, false)

  @JvmField
  val lambda_569519310: u0.a_2 = b1.k_2.q(569519310, { scope: y.j1_2, composer: n0.h_2, changed: Int ->
      if ((changed and 0x51) == 16 && composer.u()) {
          composer.A()
      } else {
          val text = bj.e_2.J(R.string.assegnotemporaneo_aggiungi_allegato, composer).uppercase(Locale.ROOT)
          u7_2.b(text, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196608, 0,
              65502)
      }
  }, false)
}
