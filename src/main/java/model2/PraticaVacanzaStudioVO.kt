/*
 * Holds a practice's identifying data and its pages, which sort by display order through their own
 * compareTo.
 */
package model2

data class PraticaVacanzaStudioVO(
	var numeroPratica:String?=null,
	var tipoPratica:String?=null,
	var titolarePratica:String?=null,
	var sedeLavorazionePratica:String?=null,
	var protocollo:String?=null,
	var listaPagine:ArrayList<PraticaVacanzaStudioPaginaVO>?=null) {

}
