/*
 * Lays out the OTP entry screen inside a two-argument callable that takes a composer and a change
 * bitmask and returns ik.n_2.a. Everything it shows comes from the VerificaOtpFragment it holds.
 * isOrarioLavorativo picks the instruction string, OtpDigitRow draws the code entry with an
 * OtpInputListener, and codiceOtp decides whether the TaskStarter action is enabled. Content runs
 * top to bottom in one padded column, with a nested row for the title. The group, setup and setter
 * calls for the column and the row must keep their current order.
 */
package app.melbelor

import androidx.compose.ui.platform.m1_2
import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.l_2
import tk.p_2

// Content of the OTP entry screen: a title row, the instruction text, the code field and the confirm button.
class OtpInputContent(@JvmField val viewModel: VerificaOtpFragment) : l_2<Any?>(2), p_2<Any?, Any?, Any?> {

    /**
     * Both arguments arrive untyped: composerArg must be an n0.h_2 and changedArg a Number, or the
     * casts throw ClassCastException.
     */
    override fun d0(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as n0.h_2
        // The full layout runs whenever the flags masked with 0xb differ from 2 or composer.u() is
        // false. For example, flags 2 with u() true take the short path, while flags 3 give 3
        // after masking and always take the full one.
        if (((changedArg as Number).toInt() and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifierCompanion = y0.h_2.a_2.j
            val columnModifier = q8.d_2.E(y.o1_2.f(modifierCompanion), 16f)
            // This one value feeds the column arrangement and both y.o1_2.h calls around the digit
            // row, so changing it moves all three gaps together.
            val spacing = 8f
            val arrangement = y.d_2.g(spacing)
            composer.e(-483455358)
            val columnPolicy = y.q.a(arrangement, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val densityLocal = z0_2.e_4
            // Density, layout direction and view configuration are read here and read again for
            // the row, then handed to a0.e_2.L with their matching t1.f_2.a_2 setter keys.
            val density = composer.o(densityLocal) as n2.b_2
            val layoutDirectionLocal = z0_2.k_4
            val layoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val viewConfigurationLocal = z0_2.o_3
            val viewConfiguration = composer.o(viewConfigurationLocal) as t2_2
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            // Composition ends with a thrown exception unless composer.x() is an n0.d_2. The row
            // repeats the same guard.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            // composer.n() decides between building a node from nodeFactory and calling
            // composer.C(), so nodeFactory is used only on the first path.
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)

            // Title row
            val rowModifier = y.o1_2.g(modifierCompanion)
            val rowAlignment = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, rowAlignment, composer)
            // This is the same key as the column's second group, paired with the row's own policy
            // and freshly read locals.
            composer.e(-1323940314)
            val rowDensity = composer.o(densityLocal) as n2.b_2
            val rowLayoutDirection = composer.o(layoutDirectionLocal) as n2.j_2
            val rowViewConfiguration = composer.o(viewConfigurationLocal) as t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(0, rowContent,
                    com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer,
                    rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
            u7_2.b(bj.e_2.J(R.string.galrovex_inserimento_otp, composer), null,
                    q8.d_2.p(R.color.colorPrimary, composer), f6.a_2.B(18), null, e2.x_2.y, null,
                    0L, null, null, 0L, 0, false, 1, null, null, composer, 199680, 3072, 57298)
            e.b_2.h(composer)

            val screen = this.viewModel
            // The instruction depends on whether the code was sent by SMS or by e-mail
            val message: String = if (screen.isOrarioLavorativo) {
                bc.g_2.d(composer, 935241659, R.string.galrovex_inserire_cod_numerico_sms, composer)
            } else {
                bc.g_2.d(composer, 935241797, R.string.galrovex_inserire_cod_numerico_mail, composer)
            }
            u7_2.b(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
            b1.k_2.e(y.o1_2.h(modifierCompanion, spacing), composer, 6)
            // The literal 6 here equals the length the enabled check below requires, so the two
            // must change together.
            screen.OtpDigitRow(null, 6, OtpInputListener(screen), composer, 4144, 1)
            b1.k_2.e(y.o1_2.h(modifierCompanion, spacing), composer, 6)

            // Confirm button
            val buttonWidthModifier = y.o1_2.e(modifierCompanion, 190f, 0.0f, 2)
            val buttonAlignment = y0.a_2.a_3.m
            val inspectorInfo = m1_2.a_5
            val buttonModifier = buttonWidthModifier.w0(y.y_2(buttonAlignment))
            // codiceOtp.value is cast to String on each read, so a non-String value throws. With
            // "12345" the length is 5 and the button stays disabled, while with "123456" it is
            // enabled.
            val codiceOtp = screen.codiceOtp
            // Enabled only once the full 6-digit code has been entered
            val enabled = (codiceOtp.value as String).length == 6 && (codiceOtp.value as String).length > 0
            // TaskStarter wraps the same screen whose codiceOtp was just checked.
            g0.x_2.a(TaskStarter(screen), buttonModifier, enabled, null, null, null, null, null, null, ComposableHolder.contentComposable, composer, 805306368, 504)
            e.b_2.h(composer)
        }
        // Both branches end here, returning ik.n_2.a as the p_2 result.
        return ik.n_2.a
    }
}
