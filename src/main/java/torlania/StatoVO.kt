/*
 * Pairs a sigla with its descrizione; both default to empty strings.
 */
package torlania

data class StatoVO(

	var sigla: String = "",

	var descrizione: String = "") {
}
