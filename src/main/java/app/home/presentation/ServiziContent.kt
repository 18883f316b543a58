package app.home.presentation

import android.content.Context
import androidx.compose.ui.platform.t2_2
import it.inps.mobile.app.home.viewmodel.ServiziViewModel
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.SortedMap
import kotlin.jvm.internal.Lambda

/**
 * Builds the services screen: a row of four filter buttons, then either the categorized list or an
 * empty-state message. filterState holds the selected filter as an Int, and the buttons and the
 * empty state depend on its exact values 1 to 4.
 */
class ServiziContent(
    @JvmField val categorizedServizi: SortedMap<Char, List<Servizio>>,
    @JvmField val servizi: List<Servizio>,
    @JvmField val filterState: n0.f1_2<Int>,
    @JvmField val preferitiList: w0.u_2<Servizio>,
    @JvmField val conAuthList: w0.u_2<Servizio>,
    @JvmField val senzaAuthList: w0.u_2<Servizio>,
    @JvmField val isSheetOpen: n0.f1_2<Boolean>,
    @JvmField val viewModel: ServiziViewModel,
    @JvmField val context: Context,
    @JvmField val isSheetVisible: n0.f1_2<Boolean>
) : Lambda<Any?>(3), tk.q<Any?, Any?, Any?, Any?> {
    /**
     * padding must be a y.c1_2, composerArg an n0.h_2 and changedArg a Number. Any other type
     * fails its cast with ClassCastException before anything is drawn.
     */
    override fun G(padding: Any?, composerArg: Any?, changedArg: Any?): Any {
        val paddingValues = padding as y.c1_2
        val composer = composerArg as n0.h_2
        val changed = (changedArg as Number).toInt()
        // When none of the bits in 14 (0b1110) are set, they are filled in here: 4 if
        // composer.J(paddingValues) is true, otherwise 2. For example, changed 0 with J false
        // gives 2.
        val changedInt = if ((changed and 14) == 0) {
            changed or if (composer.J(paddingValues)) 4 else 2
        } else changed
        // 91 is 0b1011011 and 18 is 16 + 2. The body is skipped only when exactly those two masked
        // bits are set and composer.u() is true. For example, changed 16 with J false becomes 18
        // and can skip, but changed 0 becomes 2 or 4 and never skips.
        if ((changedInt and 91) != 18 || !composer.u()) {
            val modifier = y.o1_2.f(
                    f6.a_2.j(q8.d_2.D(y0.h_2.a_2.j, paddingValues), d1.y_2.f)
            )
            composer.e(733328855)
            val measurePolicy = y.i_2.c(y0.a_2.a_3.a, false, composer)
            composer.e(-1323940314)
            val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
            // factory is read once here and reused by every nested layout below.
            val factory = t1.f_2.a_2.b_4
            val materialized = d1.v_2.I(modifier)
            // composer.x() must be an n0.d_2. Otherwise w_2.O() is called and a
            // NullPointerException is thrown, so nothing after this runs. The same guard repeats
            // before each nested layout.
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(factory)
            else composer.C()
            composer.v()
            a0.e_2.v(composer)
            val setMeasurePolicy = t1.f_2.a_2.e_4
            // Each value goes to the setter read just before it from t1.f_2.a_2. The nested blocks
            // pass the same four pairs, in the same order, through b.c_2.c.
            a0.e_2.L(composer, measurePolicy, setMeasurePolicy)
            val setDensity = t1.f_2.a_2.d_4
            a0.e_2.L(composer, density, setDensity)
            val setLayoutDirection = t1.f_2.a_2.f
            a0.e_2.L(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = t1.f_2.a_2.g
            a0.e_2.L(composer, viewConfiguration, setViewConfiguration)
            composer.h()
            n0.i2_2.b(composer)
            be.u_2.k(0, materialized, n0.i2_2(composer), composer, 2058660585, -2137368960)
            val modifier2 = y.o1_2.g(y0.h_2.a_2.j)
            composer.e(-483455358)
            val measurePolicy2 = y.q.a(y.d_2.c, y0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val density2 = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection2 = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration2 = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
            val materialized2 = d1.v_2.I(modifier2)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(factory)
            else composer.C()
            be.u_2.k(
                    0, materialized2,
                    b.c_2.c(
                            composer, composer, composer, measurePolicy2, setMeasurePolicy, composer, density2,
                            setDensity, composer, layoutDirection2, setLayoutDirection, composer, viewConfiguration2,
                            setViewConfiguration, composer, composer
                    ),
                    composer, 2058660585, -1163856341
            )
            val modifier3 = b.g_2.l(
                    q8.d_2.H(y.o1_2.g(y0.h_2.a_2.j), 0f, 16f, 0f, 16f), b.g_2.q(composer)
            )
            val horizontalArrangement = y.d_2.g(16f)
            composer.e(693286680)
            val measurePolicy3 = y.h1_2.a(horizontalArrangement, y0.a_2.a_3.i, composer)
            composer.e(-1323940314)
            val density3 = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
            val layoutDirection3 = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
            val viewConfiguration3 = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
            val materialized3 = d1.v_2.I(modifier3)
            if (composer.x() !is n0.d_2) {
                com.google.android.gms.internal.vision.w_2.O()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) composer.y(factory)
            else composer.C()
            be.u_2.k(
                    0, materialized3,
                    b.c_2.c(
                            composer, composer, composer, measurePolicy3, setMeasurePolicy, composer, density3,
                            setDensity, composer, layoutDirection3, setLayoutDirection, composer, viewConfiguration3,
                            setViewConfiguration, composer, composer
                    ),
                    composer, 2058660585, -678309503
            )
            b1.k_2.e(y.o1_2.n(y0.h_2.a_2.j, 2f), composer, 6)
            val count = servizi.size
            // Each label fills its placeholder with a list size. The tutti count comes from
            // servizi, not categorizedServizi, so it can differ from what the list below shows.
            val formattedButtonText = bj.e_2.K(R.string.servizi_tutti_servizi_placeholder, arrayOf<Any>(count), composer)
            // Filter codes: 1 goes with the tutti button, 4 with preferitiList, 2 with conAuthList
            // and 3 with senzaAuthList. At most one button is marked selected, and a value outside
            // 1 to 4 marks none.
            val filterValue = filterState.value.toInt() == 1
            composer.e(1157296644)
            val filterChanged = composer.J(filterState)
            var filterNext = composer.f()
            val emptyValue = n0.h_2.a_2.a
            // A new setter is built and stored with composer.D only when composer.J(filterState)
            // is true or composer.f() returned the n0.h_2.a_2.a marker. Otherwise the object from
            // composer.f() is reused. The other three buttons follow the same pattern.
            if (filterChanged || filterNext === emptyValue) {
                filterNext = OnLocationGrantedSetMode1(filterState)
                composer.D(filterNext)
            }
            composer.H()
            // This cast expects composer.f() to have returned a setter stored by this same block;
            // any other object in that slot fails here.
            mj.c_2.a(formattedButtonText, true, filterValue, filterNext as tk.l_2<Any?, ik.n_2>, composer, 48)
            val preferitiCount = preferitiList.size
            val formattedButtonText2 = bj.e_2.K(R.string.servizi_preferiti_placeholder, arrayOf<Any>(preferitiCount), composer)
            val filterValue2 = filterState.value.toInt() == 4
            composer.e(1157296644)
            val filterChanged2 = composer.J(filterState)
            var filterNext2 = composer.f()
            if (filterChanged2 || filterNext2 === emptyValue) {
                filterNext2 = OnLocationGrantedSetMode4(filterState)
                composer.D(filterNext2)
            }
            composer.H()
            mj.c_2.a(formattedButtonText2, true, filterValue2, filterNext2 as tk.l_2<Any?, ik.n_2>, composer, 48)
            val conAuthCount = conAuthList.size
            val formattedButtonText3 = bj.e_2.K(R.string.servizi_con_auth_placeholder, arrayOf<Any>(conAuthCount), composer)
            val filterValue3 = filterState.value.toInt() == 2
            composer.e(1157296644)
            val filterChanged3 = composer.J(filterState)
            var filterNext3 = composer.f()
            if (filterChanged3 || filterNext3 === emptyValue) {
                filterNext3 = SetIndexTwo(filterState)
                composer.D(filterNext3)
            }
            composer.H()
            mj.c_2.a(formattedButtonText3, true, filterValue3, filterNext3 as tk.l_2<Any?, ik.n_2>, composer, 48)
            val senzaAuthCount = senzaAuthList.size
            val formattedButtonText4 = bj.e_2.K(R.string.servizi_senza_auth_placeholder, arrayOf<Any>(senzaAuthCount), composer)
            val filterValue4 = filterState.value.toInt() == 3
            composer.e(1157296644)
            val filterChanged4 = composer.J(filterState)
            var filterNext4 = composer.f()
            if (filterChanged4 || filterNext4 === emptyValue) {
                filterNext4 = SetIndexThree(filterState)
                composer.D(filterNext4)
            }
            composer.H()
            mj.c_2.a(formattedButtonText4, true, filterValue4, filterNext4 as tk.l_2<Any?, ik.n_2>, composer, 48)
            b1.k_2.e(y.o1_2.n(y0.h_2.a_2.j, 8f), composer, 6)
            composer.H()
            composer.H()
            composer.I()
            composer.H()
            composer.H()
            // The list is shown whenever categorizedServizi has an entry, whatever the filter.
            // Only an empty map reaches the empty-state branch.
            val hasServices = categorizedServizi.isNotEmpty()
            if (hasServices) {
                composer.e(1098264408)
                z.f_2.a(
                        y.o1_2.g(y0.h_2.a_2.j), null, null, false, null, null, null, false, ServicesList(
                        categorizedServizi, isSheetOpen, viewModel, context, isSheetVisible
                ), composer, 6, 254
                )
                composer.H()
            } else {
                composer.e(1098267888)
                // With an empty map, filter 4 shows the no-preferiti text. Every other value,
                // including ones outside 1 to 4, shows the no-servizi text.
                val hasPreferiti = filterState.value.toInt() == 4
                val horizontalAlignment = y0.a_2.a_3.m
                val emptyStateArrangement = y.d_2.g(8f)
                val contentAlignment = y0.a_2.a_3.d
                // Both branches build the same box and column with the 16f and 8f values. Only the
                // icon (f6.a_2.w or f6.a_2.A) and the string differ.
                if (hasPreferiti) {
                    composer.e(1098267942)
                    val modifierWithState = q8.d_2.E(
                            y.o1_2.f(y0.h_2.a_2.j), 16f
                    )
                    composer.e(733328855)
                    val measurePolicy = y.i_2.c(contentAlignment, false, composer)
                    composer.e(-1323940314)
                    val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                    val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                    val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                    val materialized = d1.v_2.I(modifierWithState)
                    if (composer.x() !is n0.d_2) {
                        com.google.android.gms.internal.vision.w_2.O()
                        throw NullPointerException()
                    }
                    composer.t()
                    if (composer.n()) composer.y(factory)
                    else composer.C()
                    be.u_2.k(
                            0, materialized,
                            b.c_2.c(
                                    composer, composer, composer, measurePolicy, setMeasurePolicy, composer, density,
                                    setDensity, composer, layoutDirection, setLayoutDirection, composer,
                                    viewConfiguration, setViewConfiguration, composer, composer
                            ),
                            composer, 2058660585, -2137368960
                    )
                    composer.e(-483455358)
                    val measurePolicy2 = y.q.a(emptyStateArrangement, horizontalAlignment, composer)
                    composer.e(-1323940314)
                    val density2 = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                    val layoutDirection2 = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                    val viewConfiguration2 = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                    val materialized2 = d1.v_2.I(y0.h_2.a_2.j)
                    if (composer.x() !is n0.d_2) {
                        com.google.android.gms.internal.vision.w_2.O()
                        throw NullPointerException()
                    }
                    composer.t()
                    if (composer.n()) composer.y(factory)
                    else composer.C()
                    be.u_2.k(
                            0, materialized2,
                            b.c_2.c(
                                    composer, composer, composer, measurePolicy2, setMeasurePolicy, composer, density2,
                                    setDensity, composer, layoutDirection2, setLayoutDirection, composer,
                                    viewConfiguration2, setViewConfiguration, composer, composer
                            ),
                            composer, 2058660585, -1163856341
                    )
                    na.a_2.a(
                            f6.a_2.w, null, 48f, d1.y_2.c, composer, 3456, 2
                    )
                    pj.b_2.a(
                            bj.e_2.J(R.string.servizi_no_preferiti, composer), 0L, 0, 0, jj.j_2.d, composer, 0, 14
                    )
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
                } else {
                    composer.e(1098269087)
                    val modifierWithState = q8.d_2.E(
                            y.o1_2.f(y0.h_2.a_2.j), 16f
                    )
                    composer.e(733328855)
                    val measurePolicy = y.i_2.c(contentAlignment, false, composer)
                    composer.e(-1323940314)
                    val density = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                    val layoutDirection = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                    val viewConfiguration = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                    val materialized = d1.v_2.I(modifierWithState)
                    if (composer.x() !is n0.d_2) {
                        com.google.android.gms.internal.vision.w_2.O()
                        throw NullPointerException()
                    }
                    composer.t()
                    if (composer.n()) composer.y(factory)
                    else composer.C()
                    be.u_2.k(
                            0, materialized,
                            b.c_2.c(
                                    composer, composer, composer, measurePolicy, setMeasurePolicy, composer, density,
                                    setDensity, composer, layoutDirection, setLayoutDirection, composer,
                                    viewConfiguration, setViewConfiguration, composer, composer
                            ),
                            composer, 2058660585, -2137368960
                    )
                    composer.e(-483455358)
                    val measurePolicy3 = y.q.a(emptyStateArrangement, horizontalAlignment, composer)
                    composer.e(-1323940314)
                    val density3 = composer.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
                    val layoutDirection3 = composer.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
                    val viewConfiguration3 = composer.o(androidx.compose.ui.platform.z0_2.o_3) as t2_2
                    val materialized3 = d1.v_2.I(y0.h_2.a_2.j)
                    if (composer.x() !is n0.d_2) {
                        com.google.android.gms.internal.vision.w_2.O()
                        throw NullPointerException()
                    }
                    composer.t()
                    if (composer.n()) composer.y(factory)
                    else composer.C()
                    be.u_2.k(
                            0, materialized3,
                            b.c_2.c(
                                    composer, composer, composer, measurePolicy3, setMeasurePolicy, composer, density3,
                                    setDensity, composer, layoutDirection3, setLayoutDirection, composer,
                                    viewConfiguration3, setViewConfiguration, composer, composer
                            ),
                            composer, 2058660585, -1163856341
                    )
                    na.a_2.a(
                            f6.a_2.A, null, 48f, d1.y_2.c, composer, 3456, 2
                    )
                    pj.b_2.a(
                            bj.e_2.J(R.string.servizi_no_servizi, composer), 0L, 0, 0, jj.j_2.d, composer, 0, 14
                    )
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
                }
                composer.H()
            }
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
        } else {
            // Skipped pass: composer.A() is the only call and nothing else in this body runs.
            composer.A()
        }
        // Always returns ik.n_2.a, whether the body ran or was skipped.
        return ik.n_2.a
    }
}
