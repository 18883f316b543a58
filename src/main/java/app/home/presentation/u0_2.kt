package app.home.presentation

import android.content.Context
import androidx.compose.ui.platform.t2_2
import it.inps.mobile.app.home.model.News
import kotlin.jvm.internal.Lambda
import l0.f3_2

// Body of a news card: a row with a round icon badge and the title, a divider,
// then a row with the date and a text button that opens the news.
class NewsCardContent(
    val context: Context,
    val news: News,
) : Lambda<Unit>(3), (y.s_2, n0.h_2, Int) -> Unit {
    override fun invoke(scope: y.s_2, composer: n0.h_2, changed: Int) {
        // Skips the body only when the masked flags equal 16 and composer.u() holds. Any other
        // flag value always emits the full card.
        if ((changed and 0x51) == 16 && composer.u()) {
            composer.A()
        } else {
            composer.e(-483455358)
            // This base modifier is the start of every child modifier below: the top row, the
            // badge, the divider and the bottom row.
            val modifier = y0.h_2.a_2.j
            val columnPolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            // Density, layout direction and view configuration are read here from these three
            // locals, and read again for each nested layout below.
            val localDensity = androidx.compose.ui.platform.z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as t2_2
            // One node factory serves the column and all three nested layouts.
            val nodeFactory = t1.f_2.a_2.b_4
            val columnContent = d1.v_2.I(modifier)

            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()

            if (composer.n()) composer.y(nodeFactory)
            else composer.C()
            composer.v()

            // These four setters are reused by every nested layout, paired with the values read
            // for that layout.
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, columnPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, columnContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)

            // Shared by the top and bottom rows, so changing it moves both.
            val padding = 8f
            val rowModifier = q8.d_2.E(modifier, padding)
            // Same spacing for both rows.
            val spacing = 16f
            val rowArrangement = y.d_2.g(spacing)
            // Both rows use this vertical alignment.
            val centerVertically = y0.a_2.a_3.j

            composer.e(693286680)
            val rowPolicy = y.h1_2.a(rowArrangement, centerVertically, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val rowContent = d1.v_2.I(rowModifier)

            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()

            if (composer.n()) composer.y(nodeFactory)
            else composer.C()
            be.u_2.k(0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer,
                    rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)

            // Round badge holding the news icon
            val circleShape = d0.i_2.a
            // The badge is 48 in size and uses colorAccent. The same circleShape is passed to both
            // inner calls.
            val badgeModifier = y.o1_2.k(f6.a_2.i(com.google.android.gms.internal.vision.w_2.z(modifier, circleShape),
                q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorAccent, composer), circleShape), 48f)
            val center = y0.a_2.a_3.d
            composer.e(733328855)
            val boxPolicy = y.i_2.c(center, false, composer)
            composer.e(-1323940314)
            val boxDensity = composer.o(localDensity) as n2.b_2
            val boxLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val boxViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val boxContent = d1.v_2.I(badgeModifier)

            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()

            if (composer.n()) composer.y(nodeFactory)
            else composer.C()
            be.u_2.k(0, boxContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, boxPolicy, setMeasurePolicy, composer, boxDensity, setDensity, composer, boxLayoutDirection, setLayoutDirection, composer,
                    boxViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -2137368960)

            // Only the exact string "2" picks the first icon. Any other value, such as "02" or "
            // 2", falls back to the second.
            na.a_2.a(if (news.tipologia == "2") f6.a_2.C else f6.a_2.n, null, 0.0f, d1.y_2.f, composer, 3072, 6)

            // These five calls follow the icon and end the badge box before the title joins the
            // same row.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            val titleWeight = e2.x_2.y
            val textColor = d1.y_2.c

            // The title and the date share textColor. Only the title gets titleWeight.
            f3_2.c(news.titolo, null, textColor, 0L, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 196992, 0, 65498)

            // Same five-call sequence as after the badge. This one ends the top row before the
            // divider.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            val dividerModifier = y.o1_2.g(modifier)
            f6.a_2.c(1f, 438, 0, d1.y_2.e, composer, dividerModifier)

            // Starts from the same y.o1_2.g call as the divider, then adds the shared padding. The
            // top row skips that call.
            val bottomRowModifier = q8.d_2.E(y.o1_2.g(modifier), padding)
            val bottomRowArrangement = y.d_2.g(spacing)

            composer.e(693286680)
            val bottomRowPolicy = y.h1_2.a(bottomRowArrangement, centerVertically, composer)
            composer.e(-1323940314)
            val bottomRowDensity = composer.o(localDensity) as n2.b_2
            val bottomRowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val bottomRowViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val bottomRowContent = d1.v_2.I(bottomRowModifier)

            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()

            if (composer.n()) composer.y(nodeFactory)
            else composer.C()
            be.u_2.k(0, bottomRowContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, bottomRowPolicy, setMeasurePolicy, composer, bottomRowDensity, setDensity, composer, bottomRowLayoutDirection, setLayoutDirection, composer,
                    bottomRowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)

            // Never throws while the weight stays 1.0. A zero or negative weight would raise
            // IllegalArgumentException here.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
            }
            val inspectorInfo = androidx.compose.ui.platform.m1_2.a_5
            val weightModifier = y.w0_2(1.0f, true)
            modifier.w0(weightModifier)

            f3_2.c(news.data, weightModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 384, 0, 65528)

            // A new click action is built each time the body runs, bound to this card's news.
            val onclick = OpenNewsDetail(context, news)
            l0.w_2.c(onclick, null, false, null, null, null, null, null, null, NewsComposableSingletons.newsButtonContent, composer, 805306368, 510)

            // The same five-call sequence, twice: first it ends the bottom row, then the outer
            // column.
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
