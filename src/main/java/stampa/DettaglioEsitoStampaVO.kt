/*
 * Data holder for one mutable documento string, which is empty by default.
 */
package stampa

data class DettaglioEsitoStampaVO(
    var documento: String = ""
)
