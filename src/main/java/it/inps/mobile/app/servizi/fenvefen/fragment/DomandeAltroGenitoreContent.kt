/*
 * Builds the other-parent questions screen: a column holding a header row with a padded
 * colorPrimary title, then either a list driven by DomandeListContent when the fragment's
 * elencoDomande has items, or a column with a no-questions message. Each nested layout repeats one
 * pattern: read three values through composerState.o, pick y(nodeConstructor) or C() by
 * composerState.n(), then hand each value with its setter to be.u_2.k through a helper.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Built around the fragment whose elencoDomande decides which branch d0 draws.
 */
class DomandeAltroGenitoreContent(
	@JvmField val domandeFragment: DomandeAltroGenitoreFragment,
) : Lambda<Any>(2), tk.p_2 {
	override fun d0(composer: Any?, changed: Any?): Any {
		val composerState = composer as n0.h_2
		// With changed 2 or 6 the 0xb mask leaves 2, so if composerState.u() is also true only
		// composerState.A() runs and the whole layout body is skipped; changed 3 gives 3 and
		// always builds it.
		if (((changed as Number).toInt() and 0xb) == 2 && composerState.u()) {
			composerState.A()
		} else {
			val modifier = y0.h_2.a_2.j
			val columnModifier = y.o1_2.f(modifier)
			val columnAlignment = y0.a_2.a_3.l
			composerState.e(-483455358)
			val columnPolicy = y.q.a(y.d_2.c, columnAlignment, composerState)
			composerState.e(-1323940314)
			val localDensity = androidx.compose.ui.platform.z0_2.e_4
			// The values read through composerState.o are cast to n2.b_2, n2.j_2 and t2_2; any
			// other object there throws ClassCastException.
			val density = composerState.o(localDensity) as n2.b_2
			val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
			val layoutDirection = composerState.o(localLayoutDirection) as n2.j_2
			val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
			val viewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
			val nodeConstructor = t1.f_2.a_2.b_4
			val columnContent = d1.v_2.I(columnModifier)
			// When composerState.x() is not an n0.d_2, w_2.O() runs first; the same check comes
			// before every nested layout below.
			if (composerState.x() !is n0.d_2) {
				com.google.android.gms.internal.vision.w_2.O()
			}
			composerState.t()
			// composerState.n() picks between y(nodeConstructor) and C(); the outer column, header
			// row and empty-message column all share this nodeConstructor.
			if (composerState.n()) {
				composerState.y(nodeConstructor)
			} else {
				composerState.C()
			}
			composerState.v()
			val setMeasurePolicy = t1.f_2.a_2.e_4
			// Policy, density and layout direction each go to a0.e_2.L with their own setter,
			// while view configuration goes with its setter into dd.t_2.b inside the be.u_2.k
			// call.
			a0.e_2.L(composerState, columnPolicy, setMeasurePolicy)
			val setDensity = t1.f_2.a_2.d_4
			a0.e_2.L(composerState, density, setDensity)
			val setLayoutDirection = t1.f_2.a_2.f
			a0.e_2.L(composerState, layoutDirection, setLayoutDirection)
			val setViewConfiguration = t1.f_2.a_2.g
			be.u_2.k(
				0, columnContent, dd.t_2.b(composerState, viewConfiguration, setViewConfiguration, composerState),
				composerState, 2058660585, -1163856341
			)
			// The header wraps the base modifier with y.o1_2.g, not the column's y.o1_2.f result,
			// and reads density, direction and view configuration again.
			val headerModifier = y.o1_2.g(modifier)
			val rowAlignment = y0.a_2.a_3.j
			composerState.e(693286680)
			val headerPolicy = y.h1_2.a(y.d_2.a, rowAlignment, composerState)
			composerState.e(-1323940314)
			val headerDensity = composerState.o(localDensity) as n2.b_2
			val headerLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
			val headerViewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
			val headerContent = d1.v_2.I(headerModifier)
			if (composerState.x() !is n0.d_2) {
				com.google.android.gms.internal.vision.w_2.O()
			}
			composerState.t()
			if (composerState.n()) {
				composerState.y(nodeConstructor)
			} else {
				composerState.C()
			}
			be.u_2.k(
				0, headerContent,
				com.google.android.gms.internal.clearcut.u_2.f(
					composerState, composerState, headerPolicy, setMeasurePolicy, composerState, headerDensity,
					setDensity, composerState, headerLayoutDirection, setLayoutDirection, composerState,
					headerViewConfiguration, setViewConfiguration, composerState
				), composerState, 2058660585, -678309503
			)
			val title = bj.e_2.J(R.string.fenvefen_domande_altro_genitore, composerState)
			// The 16 padding is used around the title, as three of the list's four q8.d_2.I values
			// (the second is 0), and as list item spacing through y.d_2.g.
			val padding = 16f
			u7_2.b(
				title, q8.d_2.E(modifier, padding), q8.d_2.p(R.color.colorPrimary, composerState), f6.a_2.B(18),
				null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composerState, 199728, 3072, 57296
			)
			e.b_2.h(composerState)
			val fragment: DomandeAltroGenitoreFragment = domandeFragment
			val elencoDomande = fragment.elencoDomande
			// elencoDomande is read once per run of d0, so the list-or-message choice follows its
			// size at that moment.
			if (!elencoDomande.isEmpty()) {
				composerState.e(-840008598)
				z.f_2.a(
					q8.d_2.I(y.o1_2.f(modifier), padding, 0.0f, padding, padding, 2), null, null, false,
					y.d_2.g(padding), null, null, false,
					DomandeListContent(fragment), composerState, 24582, 238
				)
				composerState.H()
			} else {
				composerState.e(-840004270)
				val emptyModifier = y.o1_2.f(modifier)
				val emptyAlignment = y0.a_2.a_3.m
				val emptyArrangement = y.d_2.e
				composerState.e(-483455358)
				val emptyPolicy = y.q.a(emptyArrangement, emptyAlignment, composerState)
				composerState.e(-1323940314)
				val emptyDensity = composerState.o(localDensity) as n2.b_2
				val emptyLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
				val emptyViewConfiguration =
					composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
				val emptyContent = d1.v_2.I(emptyModifier)
				if (composerState.x() !is n0.d_2) {
					com.google.android.gms.internal.vision.w_2.O()
				}
				composerState.t()
				if (composerState.n()) {
					composerState.y(nodeConstructor)
				} else {
					composerState.C()
				}
				be.u_2.k(
					0, emptyContent,
					com.google.android.gms.internal.clearcut.u_2.f(
						composerState, composerState, emptyPolicy, setMeasurePolicy, composerState, emptyDensity,
						setDensity, composerState, emptyLayoutDirection, setLayoutDirection, composerState,
						emptyViewConfiguration, setViewConfiguration, composerState
					), composerState, 2058660585, -1163856341
				)
				u7_2.b(
					bj.e_2.J(R.string.assegnotemporaneo_nessuna_domanda, composerState), null, 0L, 0L,
					null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composerState, 0, 0, 65534
				)
				gd.j_2.f(composerState)
			}
			// e.b_2.h runs after either branch; before it the list branch calls composerState.H()
			// and the message branch gd.j_2.f(composerState).
			e.b_2.h(composerState)
		}
		return ik.n_2.a
	}

}
