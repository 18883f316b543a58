/*
 * Composes the online session screen: a box around a column holding the title row, the tab row and
 * the pager. One pagerState object goes to PagerTabIndicator, OnlineSessionTabs and the pager
 * call, so all three share its state, and viewModel goes to OnlineSessionTabs and
 * OnlineSessionPage. pageCount.value is the tab row's first argument while documents.size is the
 * pager's, so those two values come from separate sources.
 */
package weltatia

import androidx.compose.ui.platform.t2_2
import androidx.compose.ui.platform.z0_2

import g0.t6_2

import l0.f3_2

import n0.f1_2

import y.h1_2
import y.o1_2

/** Online session screen: title, tab row and the pager holding the document pages. */
class OnlineSessionScreen(
    val pageCount: f1_2<Int>,
    val pagerState: x4.i_2,
    val viewModel: WeltaTiaFragment,
    val documents: List<String>,
    val scope: kotlinx.coroutines.e0_2
) : (n0.h_2, Int) -> Unit {

    /**
     * Skipped only when number masked with 0xb equals 2 and composer.u() is true. Bit 1 must be
     * clear, bit 2 set and bit 8 clear: number = 2 gives 2 and skips, number = 3 gives 3 and
     * draws.
     */
    override fun invoke(composer: n0.h_2, number: Int) {
        if ((number and 0xb) == 2 && composer.u()) {
            composer.A()
        } else {
            val modifier = y0.h_2.a_2.j
            val boxModifier = o1_2.f(modifier)
            composer.e(733328855)
            // boxPolicy uses alignment y0.a_2.a_3.a. The density, layout direction and view
            // configuration read here are read again through composer.o for the column and for the
            // row.
            val boxPolicy = y.i_2.c(y0.a_2.a_3.a, false, composer)
            composer.e(-1323940314)
            val localDensity = z0_2.e_4
            val density = composer.o(localDensity) as n2.b_2
            val localLayoutDirection = z0_2.k_4
            val layoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val localViewConfiguration = z0_2.o_3
            val viewConfiguration = composer.o(localViewConfiguration) as t2_2
            val nodeConstructor = t1.f_2.a_2.b_4
            val boxContent = d1.v_2.I(boxModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeConstructor)
            } else {
                composer.C()
            }
            composer.v()
            val setMeasurePolicy = t1.f_2.a_2.e_4
            a0.e_2.L(composer, boxPolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            be.u_2.k(0, boxContent, dd.t_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer,
                2058660585, -2137368960)
            // The column's spacing of 8 and alignment a_3.l match the page column's arrangement.
            val columnModifier = o1_2.g(modifier)
            val columnArrangement = y.d_2.g(8f)
            composer.e(-483455358)
            val columnPolicy = y.q.a(columnArrangement, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val columnDensity = composer.o(localDensity) as n2.b_2
            val columnLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val columnViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val columnContent = d1.v_2.I(columnModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeConstructor)
            } else {
                composer.C()
            }
            be.u_2.k(0, columnContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, columnPolicy, setMeasurePolicy,
                    composer, columnDensity, setDensity, composer, columnLayoutDirection, setLayoutDirection, composer,
                    columnViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -1163856341)
            // The row modifier gets the same 16 passed through q8.d_2.E that the page column uses,
            // and its policy comes from h1_2.a with y.d_2.a and a_3.i.
            val rowModifier = q8.d_2.E(o1_2.g(modifier), 16f)
            composer.e(693286680)
            val rowPolicy = h1_2.a(y.d_2.a, y0.a_2.a_3.i, composer)
            composer.e(-1323940314)
            val rowDensity = composer.o(localDensity) as n2.b_2
            val rowLayoutDirection = composer.o(localLayoutDirection) as n2.j_2
            val rowViewConfiguration = composer.o(localViewConfiguration) as t2_2
            val rowContent = d1.v_2.I(rowModifier)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
            }
            composer.t()
            if (composer.n()) {
                composer.y(nodeConstructor)
            } else {
                composer.C()
            }
            be.u_2.k(0, rowContent,
                com.google.android.gms.internal.clearcut.u_2.f(composer, composer, rowPolicy, setMeasurePolicy,
                    composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer,
                    rowViewConfiguration, setViewConfiguration, composer), composer, 2058660585, -678309503)
            // The title uses colorPrimary, fontSize from f6.a_2.B(16) and fontWeight e2.x_2.y; its
            // other style arguments are null, zero or false.
            val title = bj.e_2.J(it.inps.mobile.app.tablet.R.string.sportellotelematico_sessione_online_title, composer)
            val fontWeight = e2.x_2.y
            val fontSize = f6.a_2.B(16)
            f3_2.c(title, null, q8.d_2.p(it.inps.mobile.app.tablet.R.color.colorPrimary, composer), fontSize, null,
                fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 199680, 0, 65490)
            e.b_2.h(composer)
            val containerColor = d1.y_2.f
            // The fifth argument wraps PagerTabIndicator over pagerState and the seventh wraps
            // OnlineSessionTabs, each through b1.k_2.p with its own fixed number; containerColor
            // comes from d1.y_2.f.
            t6_2.a(pageCount.value, null, containerColor, 0L,
                b1.k_2.p(composer, -1630015348, PagerTabIndicator(pagerState)), null,
                b1.k_2.p(composer, -2111987060, OnlineSessionTabs(pageCount, pagerState, viewModel, documents, scope)),
                composer, 1597824, 42)
            // documents.size and pagerState go to x4.b_2.a, and a new OnlineSessionPage built
            // around viewModel on every invoke is its content.
            x4.b_2.a(documents.size, null, pagerState, false, 0.0f, null, null, null, null, false,
                b1.k_2.p(composer, -1390478151, OnlineSessionPage(viewModel)), composer, 0, 6, 1018)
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
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
        }
    }
}
