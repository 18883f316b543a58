/*
 * Holds one prebuilt composable lambda that sets up a layout from a measure policy, density,
 * layout direction and view configuration, then emits the text "0" in a fixed color. The composer
 * calls run in a fixed order: composer.n() chooses between the two node calls, the three values
 * are written through a0.e_2.L, and e.b_2.h closes the block after the text.
 */
package app.fenvefen.ui

import g0.u7_2

object ComposableSingletonsSimulazione {
  @JvmField
  val lambda_2065005366: u0.a_2 = b1.k_2.q(2065005366, { composer: n0.h_2, changed: Int ->
      if ((changed and 0xb) == 2 && composer.u()) {
          composer.A()
      } else {
          val modifier = y.o1_2.g(y0.h_2.a_2.j)
          val verticalAlignment = y0.a_2.a_3.j
          val horizontalArrangement = y.d_2.e
          composer.e(693286680)
          val measurePolicy = y.h1_2.a(horizontalArrangement, verticalAlignment, composer)
          composer.e(-1323940314)
          val density = composer.o(androidx.compose.ui.platform.z0_2.e_4)
          val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4)
          val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3)
          val factory = t1.f_2.a_2.b_4
          val content = d1.v_2.I(modifier)
          // If composer.x() is not an n0.d_2, the lambda throws NullPointerException before any
          // node work.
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
          be.u_2.k(0, content, dd.t_2.b(composer, viewConfiguration, t1.f_2.a_2.g, composer), composer, 2058660585, -678309503)
          val color = d1.y_2.e
          u7_2.b("0", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 390, 0, 65530)
          e.b_2.h(composer)
      }
  }, false)
}
