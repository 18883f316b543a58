/*
 * Describes one page field. Its natural order ascends by posizioneCampoInPagina, and comparing
 * throws if either position is null.
 */
package model2

data class PraticaVacanzaStudioPaginaCampoVO (
	var nomeCampo:String?=null,
	var valoreCampo:String?=null,
	var descrizioneCampo:String?=null,
	var posizioneCampoInPagina :Int?=null
):Comparable<PraticaVacanzaStudioPaginaCampoVO> {

	override fun compareTo(other: PraticaVacanzaStudioPaginaCampoVO): Int {
		return this.posizioneCampoInPagina!!.compareTo(other.posizioneCampoInPagina!!)
	}
}
