package it.inps.mobile.app.servizi.fenvefen.fragment

import g0.u7_2
import it.inps.mobile.app.servizi.fenvefen.model.ElencoAllegati
import it.inps.mobile.app.tablet.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Row content whose text label depends on allegati.tag and is shown upper-cased.
 */
class RiepilogoButtonContent2(
	@JvmField val allegati: ElencoAllegati,
) : Lambda<Any>(3), tk.q {
	override fun G(scope: Any?, composer: Any?, changed: Any?): Any {
		scope as y.j1_2
		val composerState = composer as n0.h_2
		val changedFlags = (changed as Number).toInt()
		// This skips only when, of the bits in 0x51 (1, 16, 64), exactly 16 is set and
		// composerState.u() holds. For example, flags 0x10 or 0x12 qualify, but 0x11 or 0x50 do
		// not.
		if ((changedFlags and 0x51) == 16 && composerState.u()) {
			composerState.A()
		} else {
			composerState.e(693286680)
			val modifier = y0.h_2.a_2.j
			val rowPolicy = y.h1_2.a(y.d_2.a, y0.a_2.a_3.i, composerState)
			composerState.e(-1323940314)
			val density = composerState.o(androidx.compose.ui.platform.z0_2.e_4) as n2.b_2
			val layoutDirection = composerState.o(androidx.compose.ui.platform.z0_2.k_4) as n2.j_2
			val viewConfiguration =
				composerState.o(androidx.compose.ui.platform.z0_2.o_3) as androidx.compose.ui.platform.t2_2
			val nodeConstructor = t1.f_2.a_2.b_4
			val rowContent = d1.v_2.I(modifier)
			if (composerState.x() !is n0.d_2) {
				com.google.android.gms.internal.vision.w_2.O()
			}
			composerState.t()
			if (composerState.n()) {
				composerState.y(nodeConstructor)
			} else {
				composerState.C()
			}
			composerState.v()
			a0.e_2.L(composerState, rowPolicy, t1.f_2.a_2.e_4)
			a0.e_2.L(composerState, density, t1.f_2.a_2.d_4)
			a0.e_2.L(composerState, layoutDirection, t1.f_2.a_2.f)
			rowContent.G(dd.t_2.b(composerState, viewConfiguration, t1.f_2.a_2.g, composerState), composerState, 0)
			composerState.e(2058660585)
			composerState.e(-678309503)
			g0.v2_2.b(com.google.android.gms.internal.vision.w_2.K(), "", null, d1.y_2.f, composerState, 3120, 4)
			b1.k_2.e(y.o1_2.n(modifier, 8f), composerState, 6)
			// Only an exact, case-sensitive "RiepilogoDomanda" tag selects the riepilogo string.
			// Every other tag gets the ricevuta string.
			val destinationString: String =
				if (allegati.tag == "RiepilogoDomanda") bc.g_2.d(
					composerState,
					1190116802,
					R.string.assegnotemporaneo_riepilogo,
					composerState
				) else bc.g_2.d(composerState, 1190116964, R.string.assegnotemporaneo_ricevuta, composerState)
			// Locale.ROOT keeps the upper-casing independent of the device language, which avoids
			// mappings such as the Turkish dotted/dotless i.
			val upperCase = destinationString.uppercase(
				Locale.ROOT
			)
			u7_2.b(
				upperCase, null, 0L, 0L, null, e2.x_2.y, null, 0L, null, null, 0L, 0, false, 0, null, null,
				composerState, 196608, 0, 65502
			)
			e.b_2.h(composerState)
		}
		return ik.n_2.a
	}
}
