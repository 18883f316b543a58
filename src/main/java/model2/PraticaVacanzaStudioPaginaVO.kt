/*
 * Describes one page and its field list. Its natural order ascends by
 * ordineDiVisualizzazionePagina, throwing NullPointerException when either side's order is null.
 */
package model2

data class PraticaVacanzaStudioPaginaVO  (
	var nomePagina:String?=null,
	var descrizionePagina:String?=null,
	var ordineDiVisualizzazionePagina:Int?=null,
	var listaCampi:List<PraticaVacanzaStudioPaginaCampoVO>?=null
):Comparable<PraticaVacanzaStudioPaginaVO> {

	override fun compareTo(other: PraticaVacanzaStudioPaginaVO): Int {
		return this.ordineDiVisualizzazionePagina!!.compareTo(other.ordineDiVisualizzazionePagina!!)
	}

}
