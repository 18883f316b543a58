package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Lambda

/**
 * Keeps the fragment that supplies checked values, handlers and the labels map used by G.
 */
class SchedaMinoreChildrenContent(
	@JvmField val schedaFragment: SchedaMinoreFragment,
) :
	Lambda<Any>(3), tk.q {
	/**
	 * scope is cast to t.v_2 and the flags are cast and then dropped, so there is no masked early
	 * exit: the whole body runs on every call, and a wrong argument type throws
	 * ClassCastException.
	 */
	override fun G(scope: Any?, composer: Any?, changed: Any?): Any {
		scope as t.v_2
		val composerState = composer as n0.h_2
		(changed as Number).toInt()
		// The spacing of 8 is used twice, as the column's gap through y.d_2.g and as each of the
		// four rows' q8.d_2.E value, so changing it moves both.
		val spacing = 8f
		val columnArrangement = y.d_2.g(spacing)
		composerState.e(-483455358)
		// The bare base modifier goes to the column itself; the header wraps it with y.o1_2.g and
		// the other rows with q8.d_2.E, so every row starts from this same base.
		val modifier = y0.h_2.a_2.j
		val columnPolicy = y.q.a(columnArrangement, y0.a_2.a_3.l, composerState)
		composerState.e(-1323940314)
		val localDensity = androidx.compose.ui.platform.z0_2.e_4
		// Density, layout direction and view configuration are cast to n2.b_2, n2.j_2 and t2_2;
		// the same keys are read again for every row.
		val density = composerState.o(localDensity) as n2.b_2
		val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
		val layoutDirection = composerState.o(localLayoutDirection) as n2.j_2
		val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
		val viewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
		val nodeConstructor = t1.f_2.a_2.b_4
		val columnContent = d1.v_2.I(modifier)
		// When composerState.x() is not an n0.d_2, w_2.O() is called first; each row repeats this
		// check.
		if (composerState.x() !is n0.d_2) {
			com.google.android.gms.internal.vision.w_2.O()
		}
		composerState.t()
		// composerState.n() chooses between y(nodeConstructor) and C(); the column and all five
		// rows reuse this one nodeConstructor.
		if (composerState.n()) {
			composerState.y(nodeConstructor)
		} else {
			composerState.C()
		}
		composerState.v()
		val setMeasurePolicy = t1.f_2.a_2.e_4
		// The column sends policy, density and direction through separate a0.e_2.L calls with
		// matching setters, while each row bundles all four value and setter pairs into
		// clearcut.u_2.f.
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

		// Header row
		val headerModifier = y.o1_2.g(modifier)
		// rowAlignment, and rowArrangement just below, are built once and shared by every row's
		// y.h1_2.a policy.
		val rowAlignment = y0.a_2.a_3.j
		composerState.e(693286680)
		val rowArrangement = y.d_2.a
		val headerPolicy = y.h1_2.a(rowArrangement, rowAlignment, composerState)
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
				composerState, composerState, headerPolicy, setMeasurePolicy, composerState, headerDensity, setDensity,
				composerState, headerLayoutDirection, setLayoutDirection, composerState, headerViewConfiguration,
				setViewConfiguration, composerState
			), composerState, 2058660585, -678309503
		)
		// The header text is given f6.a_2.B(16) and e2.x_2.y, while the label rows pass 0L and
		// null in those slots.
		u7_2.b(
			bj.e_2.J(R.string.fenvefen_dichiaro_che, composerState), null, 0L, f6.a_2.B(16), null,
			e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composerState, 199680, 3072, 57302
		)
		// Every row ends with this same H, H, I, H, H run after its content; a new row needs both
		// the opening steps above and this closing run.
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()

		// Percorso row
		val percorsoModifier = q8.d_2.E(modifier, spacing)
		composerState.e(693286680)
		val percorsoPolicy = y.h1_2.a(rowArrangement, rowAlignment, composerState)
		composerState.e(-1323940314)
		val percorsoDensity = composerState.o(localDensity) as n2.b_2
		val percorsoLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
		val percorsoViewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
		val percorsoContent = d1.v_2.I(percorsoModifier)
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
			0, percorsoContent,
			com.google.android.gms.internal.clearcut.u_2.f(
				composerState, composerState, percorsoPolicy, setMeasurePolicy, composerState, percorsoDensity, setDensity,
				composerState, percorsoLayoutDirection, setLayoutDirection, composerState, percorsoViewConfiguration,
				setViewConfiguration, composerState
			), composerState, 2058660585, -678309503
		)
		// The value comes from isPercorsoChecked() on each call and the handler is a fresh
		// PercorsoCheckedChange over the fragment; the colour argument is colorPrimary passed to
		// a2.c_2.i with 30, as in all four rows.
		g0.a0_2.a(
			schedaFragment.isPercorsoChecked(), PercorsoCheckedChange(schedaFragment), null, false, null,
			a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composerState), composerState, 30), composerState, 0, 28
		)
		// The label is looked up by a fixed key in viewModel.labels, run through b1.k_2.m and
		// i3.c_2.a with 0, and shown via toString(); a key renamed in the labels source must be
		// renamed here too.
		u7_2.b(
			i3.c_2.a(b1.k_2.m(null, schedaFragment.viewModel.labels.get("Figlio_Dichiarazione_Percorso_Figlio")), 0)
				.toString(), null, 0L,
			0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composerState, 0, 0, 65534
		)
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()

		// Tirocinio row
		val tirocinioModifier = q8.d_2.E(modifier, spacing)
		composerState.e(693286680)
		val tirocinioPolicy = y.h1_2.a(rowArrangement, rowAlignment, composerState)
		composerState.e(-1323940314)
		val tirocinioDensity = composerState.o(localDensity) as n2.b_2
		val tirocinioLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
		val tirocinioViewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
		val tirocinioContent = d1.v_2.I(tirocinioModifier)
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
			0, tirocinioContent,
			com.google.android.gms.internal.clearcut.u_2.f(
				composerState, composerState, tirocinioPolicy, setMeasurePolicy, composerState, tirocinioDensity, setDensity,
				composerState, tirocinioLayoutDirection, setLayoutDirection, composerState, tirocinioViewConfiguration,
				setViewConfiguration, composerState
			), composerState, 2058660585, -678309503
		)
		g0.a0_2.a(
			schedaFragment.isTirocinioChecked(), TirocinioCheckedChange(schedaFragment), null, false, null,
			a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composerState), composerState, 30), composerState, 0, 28
		)
		u7_2.b(
			i3.c_2.a(b1.k_2.m(null, schedaFragment.viewModel.labels.get("Figlio_Dichiarazione_Tirocinio_Figlio")), 0)
				.toString(),
			null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composerState, 0, 0, 65534
		)
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()

		// Disoccupato row
		val disoccupatoModifier = q8.d_2.E(modifier, spacing)
		composerState.e(693286680)
		val disoccupatoPolicy = y.h1_2.a(rowArrangement, rowAlignment, composerState)
		composerState.e(-1323940314)
		val disoccupatoDensity = composerState.o(localDensity) as n2.b_2
		val disoccupatoLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
		val disoccupatoViewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
		val disoccupatoContent = d1.v_2.I(disoccupatoModifier)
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
			0, disoccupatoContent,
			com.google.android.gms.internal.clearcut.u_2.f(
				composerState, composerState, disoccupatoPolicy, setMeasurePolicy, composerState, disoccupatoDensity,
				setDensity, composerState, disoccupatoLayoutDirection, setLayoutDirection, composerState,
				disoccupatoViewConfiguration, setViewConfiguration, composerState
			), composerState, 2058660585, -678309503
		)
		// isDisoccupatoChecked() is read again on each call, so what is shown follows the
		// fragment's state whenever G runs.
		g0.a0_2.a(
			schedaFragment.isDisoccupatoChecked(), DisoccupatoCheckedChange(schedaFragment), null, false, null,
			a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composerState), composerState, 30), composerState, 0, 28
		)
		u7_2.b(
			i3.c_2.a(b1.k_2.m(null, schedaFragment.viewModel.labels.get("Figlio_Dichiarazione_Disoccupato_Figlio")), 0)
				.toString(),
			null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composerState, 0, 0, 65534
		)
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()

		// Servizio row
		val servizioModifier = q8.d_2.E(modifier, spacing)
		composerState.e(693286680)
		val servizioPolicy = y.h1_2.a(rowArrangement, rowAlignment, composerState)
		composerState.e(-1323940314)
		val servizioDensity = composerState.o(localDensity) as n2.b_2
		val servizioLayoutDirection = composerState.o(localLayoutDirection) as n2.j_2
		val servizioViewConfiguration = composerState.o(localViewConfiguration) as androidx.compose.ui.platform.t2_2
		val servizioContent = d1.v_2.I(servizioModifier)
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
			0, servizioContent,
			com.google.android.gms.internal.clearcut.u_2.f(
				composerState, composerState, servizioPolicy, setMeasurePolicy, composerState, servizioDensity, setDensity,
				composerState, servizioLayoutDirection, setLayoutDirection, composerState, servizioViewConfiguration,
				setViewConfiguration, composerState
			), composerState, 2058660585, -678309503
		)
		g0.a0_2.a(
			schedaFragment.isServizioChecked(), ServizioCheckedChange(schedaFragment), null, false, null,
			a2.c_2.i(q8.d_2.p(R.color.colorPrimary, composerState), composerState, 30), composerState, 0, 28
		)
		u7_2.b(
			i3.c_2.a(b1.k_2.m(null, schedaFragment.viewModel.labels.get("Figlio_Dichiarazione_Servizio_Figlio")), 0)
				.toString(),
			null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composerState, 0, 0, 65534
		)
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()
		// The first five calls here end the servizio row; the identical run that follows comes
		// after all the rows, at the level of the column opened at the top of G.
		composerState.H()
		composerState.H()
		composerState.I()
		composerState.H()
		composerState.H()
		return ik.n_2.a
	}
}
