/*
 * Holds one loan simulation result as display strings, all defaulting to empty, plus optional
 * financing and amortization schedules made of SimulazioneVO rows.
 */
package torlania

data class SimulazioneTORLANIA(

	var importoMensile: String = "",

	var numeroQuote: String = "",

	val finanziamentoSupplementare: String = "",

	var rataRimborsoMensileLorda: String = "",

	var creditoImposta: String = "",

	var rataRimborsoMensileNetta: String = "",

	var informativa: String = "",

	var mesiNonCoperti: String = "",

	var pianoFinanziamento: ArrayList<SimulazioneVO>? = null,

	var pianoAmmortamento: ArrayList<SimulazioneVO>? = null) {
}
