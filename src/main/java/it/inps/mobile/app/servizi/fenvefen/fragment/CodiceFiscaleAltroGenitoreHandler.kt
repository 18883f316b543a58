package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class CodiceFiscaleAltroGenitoreHandler(
	@JvmField val schedaFragment: SchedaMinoreFragment,
) : Lambda<Any>(1), tk.l_2 {


	/**
	 * A value that is not a String throws ClassCastException.
	 */
	override fun invoke(value: Any?): Any {
		val cfConMinore = bl.n_2.X0(value as String).toString()
		schedaFragment.codiceFiscaleAltroGenitore.value = cfConMinore
		val figli = schedaFragment.viewModel.figli
		// Each iteration overwrites flagS, so the last child in figli decides its final value. An
		// empty figli leaves flagS unchanged.
		for (children in figli) {
			if (children.codiceFiscaleAltroGenitore == schedaFragment.codiceFiscaleAltroGenitore.value as String) {
				schedaFragment.flagS.value = false
				schedaFragment.viewModel.modalitaRipartizione.value =
					jk.q.z0(schedaFragment.viewModel.figli).modalitaRiparatizione
				schedaFragment.dichiarazioneArt5.value = jk.q.z0(schedaFragment.viewModel.figli).dichiarazioneArt5
				schedaFragment.dichiarazioneArt4.value = jk.q.z0(schedaFragment.viewModel.figli).dichiarazioneArt4
			} else {
				schedaFragment.flagS.value = true
			}
		}

		return ik.n_2.a
	}

}
