/*
 * Holds six composable lambdas for the notification screens, each registered once through b1.k_2.q
 * with its own fixed integer key and false. Two-argument lambdas get the composer in p1 and flags
 * in p2 and test mask 0xb against 2; three-argument ones get it in p2 and flags in p3 and test
 * mask 0x51 against 16, leaving p1 unused. When the test matches and composer.u() is true,
 * composer.A() runs instead of the content. Two of them draw vector icons that are built on first
 * use and then kept in static fields.
 */
package app.notifiche

import d1.v0_2
import d1.y_2
import g0.u7_2
import g0.v2_2
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

object NotificheComposables {

    /**
     * Draws the Rounded.FilterList icon with 0L as its color argument and flags 48; the test is
     * written as == 2 && u(), the negation of the != 2 || !u() form used elsewhere, so it behaves
     * the same.
     */
    val composableFilterList = b1.k_2.q(642454142, object : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
        override fun d0(p1: Any?, p2: Any?): Any? {
            val composer = p1 as n0.h_2
            if (((p2 as Number).toInt() and 0xb) == 2 && composer.u()) {
                composer.A()
            } else {
                // the icon is built once and then cached
                var icon = com.google.crypto.tink.shaded.protobuf.j1_2.i
                // When the field is already set, the path building is skipped and the stored icon
                // is reused; otherwise the icon is built and stored, then drawn.
                if (icon == null) {
                    val builder = h1.c_2.a_2("Rounded.FilterList")
                    val solidColor = v0_2(y_2.b)
                    val pathData = h1.d_2(0).apply {
                        i(11.0f, 18.0f)
                        f(2.0f)
                        e(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        j(-0.45f, -1.0f, -1.0f, -1.0f)
                        f(-2.0f)
                        e(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        j(0.45f, 1.0f, 1.0f, 1.0f)
                        c()
                        i(3.0f, 7.0f)
                        e(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        f(16.0f)
                        e(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        j(-0.45f, -1.0f, -1.0f, -1.0f)
                        g(4.0f, 6.0f)
                        e(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        c()
                        i(7.0f, 13.0f)
                        f(10.0f)
                        e(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        j(-0.45f, -1.0f, -1.0f, -1.0f)
                        g(7.0f, 11.0f)
                        e(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        j(0.45f, 1.0f, 1.0f, 1.0f)
                        c()
                    }.d
                    h1.c_2.a_2.c(builder, pathData, solidColor)
                    icon = builder.d()
                    com.google.crypto.tink.shaded.protobuf.j1_2.i = icon
                }
                v2_2.b(icon, null, null, 0L, composer, 48, 12)
            }
            return ik.n_2.a
        }
    }, false)

    /**
     * Shows the R.string.leggi_tutto text followed by the Rounded.PlayArrow icon, tinted with
     * R.color.primaryColor.
     */
    val composablePlayArrow = b1.k_2.q(-189393598, object : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
        override fun G(p1: Any?, p2: Any?, p3: Any?): Any? {
            val composer = p2 as n0.h_2
            val changed = (p3 as Number).toInt()
            // 0x51 is 81 and keeps bits 0, 4 and 6: flags 16 give 16 and allow skipping, while
            // flags 17 give 17 and always draw.
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.A()
            } else {
                u7_2.b(
                    bj.e_2.J(R.string.leggi_tutto, composer), null, 0L, 0L, null, e2.x_2.y, null, 0L,
                    null, null, 0L, 0, false, 0, null, null, composer, 196608, 0, 65502
                )

                // the icon is built once and then cached
                var icon = b1.k_2.f
                // This cache is a different static field from the FilterList one, so each icon is
                // built and kept separately.
                if (icon == null) {
                    val builder = h1.c_2.a_2("Rounded.PlayArrow")
                    val solidColor = v0_2(y_2.b)
                    val pathData = h1.d_2(0).apply {
                        i(8.0f, 6.82f)
                        k(10.36f)
                        e(0.0f, 0.79f, 0.87f, 1.27f, 1.54f, 0.84f)
                        h(8.14f, -5.18f)
                        e(0.62f, -0.39f, 0.62f, -1.29f, 0.0f, -1.69f)
                        g(9.54f, 5.98f)
                        d(8.87f, 5.55f, 8.0f, 6.03f, 8.0f, 6.82f)
                        c()
                    }.d
                    h1.c_2.a_2.c(builder, pathData, solidColor)
                    icon = builder.d()
                    b1.k_2.f = icon
                }

                v2_2.b(icon, null, null, q8.d_2.p(R.color.primaryColor, composer), composer, 48, 4)
            }
            return ik.n_2.a
        }
    }, false)

    /**
     * Passes y.o1_2.h(y0.h_2.a_2.j, 82) to b1.k_2.e with flags 6.
     */
    val composableDivider = b1.k_2.q(369163078, object : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
        override fun G(p1: Any?, p2: Any?, p3: Any?): Any? {
            val composer = p2 as n0.h_2
            val changed = (p3 as Number).toInt()
            if ((changed and 81) != 16 || !composer.u()) {
                b1.k_2.e(
                    y.o1_2.h(y0.h_2.a_2.j, 82),
                    composer,
                    6
                )
            } else {
                composer.A()
            }
            return ik.n_2.a
        }
    }, false)

    /**
     * Shows the R.string.applica text uppercased with Locale.ROOT, so the result does not change
     * with the device language; for example, a Turkish locale would not turn "i" into a dotted
     * capital.
     */
    val composableApplica = b1.k_2.q(1730357130, object : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
        override fun G(p1: Any?, p2: Any?, p3: Any?): Any? {
            val composer = p2 as n0.h_2
            val changed = (p3 as Number).toInt()
            if (changed and 81 != 16 || !composer.u()) {
                u7_2.b(
                    bj.e_2.J(R.string.applica, composer).uppercase(Locale.ROOT),
                    null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 196608, 0, 65502
                )
            } else {
                composer.A()
            }
            return ik.n_2.a
        }
    }, false)

    /**
     * Draws nothing: both paths return ik.n_2.a, and the body only calls composer.A() when the
     * skip test matches.
     */
    val composableEmpty = b1.k_2.q(892466710, object : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
        override fun d0(p1: Any?, p2: Any?): Any? {
            val composer = p1 as n0.h_2
            if (((p2 as Number).toInt() and 0xb) == 2 && composer.u()) {
                composer.A()
            }
            return ik.n_2.a
        }
    }, false)

    /**
     * Shows R.string.gestionenotificheinps_filtra in R.color.colorPrimary, passing f6.a_2.B(22)
     * and k2.h_2(3) as extra arguments to u7_2.b.
     */
    val composableFiltra = b1.k_2.q(-2117438057, object : Lambda<Any?>(2), tk.p_2<Any?, Any?, Any?> {
        override fun d0(p1: Any?, p2: Any?): Any? {
            val composer = p1 as n0.h_2
            val changed = (p2 as Number).toInt()
            if (changed and 11 != 2 || !composer.u()) {
                val value = y.o1_2.g(y0.h_2.a_2.j)
                val value1 = q8.d_2.p(R.color.colorPrimary, composer)
                val value2 = f6.a_2.B(22)
                val value3 = e2.x_2.y
                u7_2.b(
                    bj.e_2.J(R.string.gestionenotificheinps_filtra, composer), value, value1, value2, null,
                    value3, null, 0L, null, k2.h_2(3), 0L, 0, false, 0, null, null, composer, 199728, 0, 64976
                )
            } else {
                composer.A()
            }
            return ik.n_2.a
        }
    }, false)
}
