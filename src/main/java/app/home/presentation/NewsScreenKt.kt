package app.home.presentation

import android.content.Context
import androidx.compose.ui.platform.t2_2
import it.inps.mobile.app.home.viewmodel.NewsViewModel
import it.inps.mobile.app.tablet.R
import l0.f3_2
import theme.ThemeColors

internal fun NewsScreen(viewModel: NewsViewModel, composer: n0.h_2, changed: Int) {
    // The parameter is shadowed by the result of r(1660452874), and the original is not used after
    // this line.
    val composer = composer.r(1660452874)
    // Read once here and captured by NewsListContent below.
    val context = composer.o(androidx.compose.ui.platform.g0_2.b_4) as Context

    // Remembered search query, empty at first
    composer.e(-492369756)
    // A new state is made only when d0() returns the n0.h_2.a_2.a marker. Otherwise the stored one
    // is reused, so the query is not reset to empty on later calls.
    var rememberedQuery = composer.d0()
    if (rememberedQuery === n0.h_2.a_2.a) {
        rememberedQuery = bj.e_2.z("")
        composer.G0(rememberedQuery)
    }
    composer.T(false)
    @Suppress("UNCHECKED_CAST")
    val searchQuery = rememberedQuery as n0.f1_2<String>

    // newsState is read once, and both the filter and the loading branch use this snapshot. The
    // filtered list is rebuilt on every call, not remembered.
    val newsState = viewModel.newsState.value
    val filteredNews = bj.e_2.M(
        newsState.listaNews.filter {
            bl.n_2.x0(
                it.titolo,
                searchQuery.value,
                true,
            )
        },
    )

    // newsState and filteredNews are captured from this call. searchQuery.value is read again each
    // time the top bar runs.
    l0.l1_2.a(
        null,
        // Top bar: title and search field
        b1.k_2.p(composer, 517990094) { composerMemoization: n0.h_2, changed1: Int ->
            if ((changed1 and 11) != 2 || !composerMemoization.u()) {
                val columnModifier = y.o1_2.o(y.o1_2.g(y0.h_2.a_2.j))
                composerMemoization.e(-483455358)
                val columnMeasurePolicy = y.q.a(y.d_2.c, y0.a_2.a_3.l, composerMemoization)
                composerMemoization.e(-1323940314)
                val density = composerMemoization.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                val layoutDirection = composerMemoization.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                val viewConfiguration = composerMemoization.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                val nodeFactory = t1.f_2.a_2.b_4
                val columnContent = d1.v_2.I(columnModifier)
                // When x() is not an n0.d_2, w_2.O() is called before any node is emitted.
                if (composerMemoization.x() !is n0.d_2) {
                    com.google.android.gms.internal.vision.w_2.O()
                }
                composerMemoization.t()
                // n() picks y(nodeFactory) or C(). Both paths then go on to v() and the L calls,
                // in the same order.
                if (composerMemoization.n()) {
                    composerMemoization.y(nodeFactory)
                } else {
                    composerMemoization.C()
                }
                composerMemoization.v()
                // The order is measure policy, then density, then layout direction. The view
                // configuration is passed through dd.t_2.b below instead.
                a0.e_2.L(composerMemoization, columnMeasurePolicy, t1.f_2.a_2.e_4)
                a0.e_2.L(composerMemoization, density, t1.f_2.a_2.d_4)
                a0.e_2.L(composerMemoization, layoutDirection, t1.f_2.a_2.f)
                be.u_2.k(
                    0,
                    columnContent,
                    dd.t_2.b(composerMemoization, viewConfiguration, t1.f_2.a_2.g, composerMemoization),
                    composerMemoization,
                    2058660585,
                    -1163856341,
                )

                val text = bj.e_2.J(R.string.news_e_comunicati, composerMemoization)
                val query = searchQuery.value
                val placeholder = bj.e_2.J(R.string.news_cerca_una_news_placeholder, composerMemoization)

                // Query change callback, recreated only when the state changes
                composerMemoization.e(1157296644)
                val queryStateChanged = composerMemoization.J(searchQuery)
                var onSearchQueryChanged = composerMemoization.f()
                // The callback is also built when f() returns the marker, so the first pass always
                // stores one.
                if (queryStateChanged || onSearchQueryChanged === n0.h_2.a_2.a) {
                    onSearchQueryChanged = UpdateSearchQuery(searchQuery)
                    composerMemoization.D(onSearchQueryChanged)
                }
                composerMemoization.H()

                // The slot is read back untyped, hence the cast. Only UpdateSearchQuery is ever
                // stored in it.
                @Suppress("UNCHECKED_CAST")
                kotlinx.coroutines.g0_2.d(
                    text,
                    null,
                    null,
                    null,
                    query,
                    placeholder,
                    onSearchQueryChanged as (String) -> Unit,
                    null,
                    composerMemoization,
                    0,
                    286,
                )
                e.b_2.h(composerMemoization)
            } else {
                composerMemoization.A()
            }
        },
        null,
        null,
        null,
        0,
        0L,
        0L,
        null,
        b1.k_2.p(composer, 655609625) { paddingValues: y.c1_2, composer1: n0.h_2, changed1: Int ->
            var changed2 = changed1
            // When bits 1 to 3 (mask 14) are all clear, 4 is set if J(paddingValues) is true,
            // otherwise 2.
            if ((changed2 and 14) == 0) {
                changed2 = changed2 or if (composer1.J(paddingValues)) 4 else 2
            }

            // Mask 91 keeps bits 0, 1, 3, 4 and 6. The content is built unless the masked value is
            // exactly 18 and u() is true.
            if ((changed2 and 91) != 18 || !composer1.u()) {
                val companion = y0.h_2.a_2.j
                // While loading is true, only placeholders are shown, even if the filtered list
                // already has items.
                if (newsState.loading) {
                    // Loading: column of placeholder cards
                    composer1.e(2124421152)
                    val modifierAlt = b.g_2.z(
                        q8.d_2.D(
                            y.o1_2.f(f6.a_2.j(companion, ThemeColors.contentBackground)),
                            paddingValues,
                        ),
                        b.g_2.q(composer1),
                    )
                    val verticalArrangement = y.d_2.g(4)
                    composer1.e(-483455358)
                    val columnMeasurePolicy = y.q.a(verticalArrangement, y0.a_2.a_3.l, composer1)
                    composer1.e(-1323940314)
                    val density = composer1.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                    val layoutDirection = composer1.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                    val viewConfiguration = composer1.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                    val nodeFactory = t1.f_2.a_2.b_4
                    val columnContent = d1.v_2.I(modifierAlt)
                    if (composer1.x() !is n0.d_2) {
                        com.google.android.gms.internal.vision.w_2.O()
                    }
                    composer1.t()
                    if (composer1.n()) {
                        composer1.y(nodeFactory)
                    } else {
                        composer1.C()
                    }
                    composer1.v()
                    a0.e_2.L(composer1, columnMeasurePolicy, t1.f_2.a_2.e_4)
                    a0.e_2.L(composer1, density, t1.f_2.a_2.d_4)
                    a0.e_2.L(composer1, layoutDirection, t1.f_2.a_2.f)
                    columnContent.G(
                        dd.t_2.b(composer1, viewConfiguration, t1.f_2.a_2.g, composer1),
                        composer1,
                        0,
                    )
                    composer1.e(2058660585)
                    composer1.e(-1163856341)

                    // One card for each value of 0..10
                    val shimmerCards = yk.i_2(0, 10).iterator()
                    while (shimmerCards.l) {
                        // The value is discarded, so every card gets the same modifier and the
                        // same content.
                        shimmerCards.nextInt()
                        l0.b0_2.b(
                            bj.e_2.C(
                                y.o1_2.h(y.o1_2.g(q8.d_2.E(companion, 16)), 150),
                                com.google.android.gms.internal.vision.v0_2.q(composer1),
                            ),
                            null,
                            null,
                            null,
                            null,
                            NewsScreenSingletons.shimmerCardContent,
                            composer1,
                            196608,
                            30,
                        )
                    }
                    closeLoadingColumn(composer1)
                } else {
                    // The group key differs from the loading branch's key, so the two branches
                    // never share a slot.
                    composer1.e(2124422061)
                    val newsList = filteredNews
                    // An empty result shows the message below. This happens whether there is no
                    // news at all or the query matches no title.
                    if (!newsList.isEmpty()) {
                        composer1.e(2124422103)
                        z.f_2.a(
                            q8.d_2.D(
                                f6.a_2.j(y.o1_2.f(companion), ThemeColors.contentBackground),
                                paddingValues,
                            ),
                            null,
                            null,
                            false,
                            y.d_2.g(0),
                            null,
                            null,
                            false,
                            NewsListContent(newsList, context),
                            composer1,
                            24576,
                            238,
                        )
                        // Closes e(2124422103), so the list case leaves the group depth as it
                        // found it.
                        composer1.H()
                    } else {
                        // No results: centred icon and message
                        composer1.e(2124426946)
                        val modifier = y.o1_2.f(
                            q8.d_2.D(
                                f6.a_2.j(companion, ThemeColors.contentBackground),
                                paddingValues,
                            ),
                        )
                        val contentAlignment = y0.a_2.a_3.d
                        composer1.e(733328855)
                        val boxMeasurePolicy = y.i_2.c(contentAlignment, false, composer1)
                        composer1.e(-1323940314)
                        val densityKey = androidx.compose.ui.platform.z0_2.e_4
                        val density = composer1.o(densityKey) as n2.b_2
                        val layoutDirectionKey = androidx.compose.ui.platform.z0_2.k_4
                        val layoutDirection = composer1.o(layoutDirectionKey) as n2.j_2
                        val viewConfigurationKey = androidx.compose.ui.platform.z0_2.o_3
                        val viewConfiguration = composer1.o(viewConfigurationKey) as t2_2
                        val nodeFactory = t1.f_2.a_2.b_4
                        val boxContent = d1.v_2.I(modifier)
                        if (composer1.x() !is n0.d_2) {
                            com.google.android.gms.internal.vision.w_2.O()
                        }
                        composer1.t()
                        if (composer1.n()) {
                            composer1.y(nodeFactory)
                        } else {
                            composer1.C()
                        }
                        composer1.v()
                        val setMeasurePolicy = t1.f_2.a_2.e_4
                        a0.e_2.L(composer1, boxMeasurePolicy, setMeasurePolicy)
                        val setDensity = t1.f_2.a_2.d_4
                        a0.e_2.L(composer1, density, setDensity)
                        val setLayoutDirection = t1.f_2.a_2.f
                        a0.e_2.L(composer1, layoutDirection, setLayoutDirection)
                        val setViewConfiguration = t1.f_2.a_2.g
                        be.u_2.k(
                            0,
                            boxContent,
                            dd.t_2.b(composer1, viewConfiguration, setViewConfiguration, composer1),
                            composer1,
                            2058660585,
                            -2137368960,
                        )

                        val horizontalArrangement = y.d_2.g(8)
                        val horizontalAlignment = y0.a_2.a_3.m
                        composer1.e(-483455358)
                        val columnMeasurePolicy = y.q.a(horizontalArrangement, horizontalAlignment, composer1)
                        composer1.e(-1323940314)
                        val columnDensity = composer1.o(densityKey) as n2.b_2
                        val columnLayoutDirection = composer1.o(layoutDirectionKey) as n2.j_2
                        val columnViewConfiguration = composer1.o(viewConfigurationKey) as t2_2
                        val columnContent = d1.v_2.I(companion)
                        if (composer1.x() !is n0.d_2) {
                            com.google.android.gms.internal.vision.w_2.O()
                        }
                        composer1.t()
                        if (composer1.n()) {
                            composer1.y(nodeFactory)
                        } else {
                            composer1.C()
                        }
                        be.u_2.k(
                            0,
                            columnContent,
                            com.google.android.gms.internal.clearcut.u_2.f(
                                composer1,
                                composer1,
                                columnMeasurePolicy,
                                setMeasurePolicy,
                                composer1,
                                columnDensity,
                                setDensity,
                                composer1,
                                columnLayoutDirection,
                                setLayoutDirection,
                                composer1,
                                columnViewConfiguration,
                                setViewConfiguration,
                                composer1,
                            ),
                            composer1,
                            2058660585,
                            -1163856341,
                        )
                        na.a_2.a(f6.a_2.C, null, 48, d1.y_2.c, composer1, 3456, 2)
                        f3_2.c(
                            bj.e_2.J(R.string.news_no_news, composer1),
                            null,
                            0L,
                            f6.a_2.B(14),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            null,
                            null,
                            composer1,
                            3072,
                            0,
                            65526,
                        )

                        // These nine H() and two I() calls mirror, in reverse, the nine e() and
                        // two t() calls opened in this branch. Adding a level above needs a
                        // matching close here.
                        composer1.H()
                        composer1.H()
                        composer1.I()
                        composer1.H()
                        composer1.H()
                        composer1.H()
                        composer1.H()
                        composer1.I()
                        composer1.H()
                        composer1.H()
                        composer1.H()
                    }
                    // Closes e(2124422061), which is opened for both the list and the empty cases.
                    composer1.H()
                }
            } else {
                composer1.A()
            }
        },
        composer,
        805306416,
        509,
    )

    // W() may return null. Only when it does not is a(...) given a call that reruns NewsScreen
    // with the same viewModel and with bit 0 of changed set.
    val scope = composer.W()
    if (scope != null) {
        scope.a { composer2: n0.h_2, _: Int ->
            NewsScreen(viewModel, composer2, changed or 1)
        }
    }
}
