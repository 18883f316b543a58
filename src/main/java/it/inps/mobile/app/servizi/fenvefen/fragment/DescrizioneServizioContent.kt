package it.inps.mobile.app.servizi.fenvefen.fragment

import composables.DescrizioneServizioSingletons
import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

class DescrizioneServizioContent(
    val fragment: DescrizioneServizioFragment
) : Lambda<Unit>(2), (n0.h_2, Int) -> Unit {
    override fun invoke(composer: n0.h_2, it: Int) {
        // The body is skipped only when the flags masked with 0xb (bits 0, 1 and 3) equal exactly
        // 2 and composer.u() also returns true. For example, 6 and 0xb is 2, which can skip, while
        // 7 and 0xb is 3, which always draws.
        if ((it and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val companion = y0.h_2.a_2.j
            val fillWidth = y.o1_2.f(companion)
            val horizontalPadding = 16f
            // The column fills the width with 16 on each horizontal side and nothing vertically.
            val columnModifier = q8.d_2.I(fillWidth, horizontalPadding, 0f, horizontalPadding, 0f, 10)
            val start = y0.a_2.a_3.l
            val spacing = 8f
            // Children of this column are spaced 8 apart and aligned to the start.
            val arrangement = y.d_2.g(spacing)
            composer.e(-483455358)
            val columnPolicy = y.q.a(arrangement, start, composer)
            composer.e(-1323940314)
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density: n2.b_2 = composer.o(localDensity)
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection: n2.j_2 = composer.o(localLayoutDirection)
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration: androidx.compose.ui.platform.t2_2 = composer.o(localViewConfiguration)
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(columnModifier)
            // When x() does not return an n0.d_2, w_2.O() is called before any node is emitted.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            // n() picks between creating the node through nodeFactory and calling C(). Both
            // branches then go through the same setter calls.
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
            be.u_2.k(
                0,
                columnContent,
                dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer),
                composer,
                2058660585,
                -1163856341
            )
            val rowModifier = y.o1_2.g(companion)
            val centerVertically = y0.a_2.a_3.j
            composer.e(693286680)
            val rowPolicy = y.h1_2.a(y.d_2.a, centerVertically, composer)
            composer.e(-1323940314)
            val rowDensity: n2.b_2 = composer.o(localDensity)
            val rowLayoutDirection: n2.j_2 = composer.o(localLayoutDirection)
            val rowViewConfiguration: androidx.compose.ui.platform.t2_2 = composer.o(localViewConfiguration)
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeFactory)
            } else {
                composer.C()
            }
            be.u_2.k(
                0,
                rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(
                    composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer,
                    rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration,
                    composer
                ),
                composer,
                2058660585,
                -678309503
            )
            // The title uses colorPrimary at size 18. Its padding reuses horizontalPadding and
            // spacing, so changing those values also moves the title.
            u7_2.b(
                bj.e_2.J(R.string.descrizione_del_servizio, composer),
                q8.d_2.I(companion, 0f, horizontalPadding, 0f, spacing, 5),
                q8.d_2.p(R.color.colorPrimary, composer),
                f6.a_2.B(18), null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null,
                composer, 199728, 3072, 57296
            )
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            // The card is tinted with coloreCards, and its content is built by
            // DescrizioneServizioCardContent for the same fragment.
            val cardModifier = b.g_2.z(androidx.activity.result.d_2.g(y.o1_2.g(companion)), b.g_2.q(composer))
            val cardColor = q8.d_2.p(R.color.coloreCards, composer)
            com.google.android.gms.internal.vision.w_2.e(
                cardModifier, null, cardColor, 0f,
                b1.k_2.p(composer, 919286544, DescrizioneServizioCardContent(fragment)),
                composer, 1572864, 58
            )
            val firstButtonBase = y.o1_2.g(companion)
            val centerHorizontally = y0.a_2.a_3.m
            // All four buttons share the same base modifier and horizontal centering. They differ
            // only in click handler, content and, for the last one, extra padding.
            val firstButtonModifier = firstButtonBase.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                DescrizioneServizioFirstButtonClick(fragment), firstButtonModifier, false,
                null, null, null, null, null, null,
                DescrizioneServizioSingletons.firstButtonContent, composer, 805306368, 508
            )
            val secondButtonBase = y.o1_2.g(companion)
            val secondButtonModifier = secondButtonBase.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                DescrizioneServizioSecondButtonClick(fragment), secondButtonModifier, false,
                null, null, null, null, null, null,
                DescrizioneServizioSingletons.secondButtonContent, composer, 805306368, 508
            )
            // This call sits only between the second and third buttons, offset by spacing, so it
            // splits the four buttons into two pairs.
            g0.w0_2.a(q8.d_2.I(companion, 0f, spacing, 0f, 0f, 13), d1.y_2.e, 1f, 0f, composer, 438, 8)
            val thirdButtonBase = y.o1_2.g(companion)
            val thirdButtonModifier = thirdButtonBase.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                DescrizioneServizioThirdButtonClick(fragment), thirdButtonModifier, false,
                null, null, null, null, null, null,
                DescrizioneServizioSingletons.thirdButtonContent, composer, 805306368, 508
            )
            // Only the fourth button carries the extra spacing of 8 in its modifier.
            val fourthButtonBase = q8.d_2.I(y.o1_2.g(companion), 0f, 0f, 0f, spacing, 7)
            val fourthButtonModifier = fourthButtonBase.w0(y.y_2(centerHorizontally))
            g0.x_2.a(
                DescrizioneServizioFourthButtonClick(fragment), fourthButtonModifier, false,
                null, null, null, null, null, null,
                DescrizioneServizioSingletons.fourthButtonContent, composer, 805306368, 508
            )
            e.b_2.h(composer)
        }
    }
}
