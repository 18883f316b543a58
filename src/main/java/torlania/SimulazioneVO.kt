/*
 * Holds one row of a simulation schedule; every field is a string defaulting to empty, so an
 * unfilled instance is valid, and the data class adds value equality and copy.
 */
package torlania

data class SimulazioneVO(

	var flusso: String = "",

	var data: String = "",

	var capitaleErogato: String = "",

	var interessiMaturatiNelPeriodo: String = "",

	var progressivoInteressiMaturati: String = "",

	var progressivoCapitaleErogato: String = "",

	var progressivoFinanziamento: String = "",

	var rataRimborsoMensileLorda: String = "",

	var creditoImposta: String = "",

	var rataDiRimborsoMensileNetta: String = "",

	var quotaCapitale: String = "",

	var quotaInteressi: String = "",

	var interessiDiPreammortamento: String = "",

	var capitaleResiduo: String = "",

	var debitoResiduo: String = "") {
}
