/*
 * Stores a trimmed other-parent tax code on the fragment, then copies split mode and declarations
 * from any child in viewModel.figli whose code matches.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class CodiceFiscaleAltroGenitoreHandler(
	@JvmField val schedaFragment: SchedaMinoreFragment,
) : Lambda<Any>(1), (Any?) -> Any {


	override fun invoke(value: Any?): Any {
		val cfConMinore = (value as String).trim().toString()
		schedaFragment.codiceFiscaleAltroGenitore.value = cfConMinore
		val figli = schedaFragment.viewModel.figli
		// flagS is rewritten for each child, so the last one decides it: for A (match) then B (no
		// match), A's values stay copied but flagS ends true; an empty list changes nothing.
		for (children in figli) {
			if (children.codiceFiscaleAltroGenitore == schedaFragment.codiceFiscaleAltroGenitore.value as String) {
				schedaFragment.flagS.value = false
				schedaFragment.ripartizioneCodice.value =
					children.modalitaRiparatizione
				schedaFragment.dichiarazioneArt5.value = children.dichiarazioneArt5
				schedaFragment.dichiarazioneArt4.value = children.dichiarazioneArt4
			} else {
				schedaFragment.flagS.value = true
			}
		}

		return Unit
	}

}
