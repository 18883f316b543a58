package torlania

/**
 * All values, including amounts and isFinanziamentoSupplementare, are stored as text, so
 * data-class equality compares them as exact strings.
 */
data class RiepilogoTORLANIA (
        var codiceResidenza: String="",          // codice del comune di residenza

        var dataMaturazioneVecchiaia: String="",     // data di maturazione della pensione di vecchiaia
        var dataPresentazioneDomandaAPE: String="",  // data presentazione domanda
        var dataPresentazioneMassima: String="",          // data massima presentazione domanda
        var dataPresentazioneMinima: String="",          // data minima presentazione domanda

        var importoAltreRateMensili: String="",    // altre rate mensili
        var importoAssegnoMantenimento: String="",    // ammontare dell'assegno di mantenimento
        var importoPensioneLorda: String="",           // pensione lorda
        var isFinanziamentoSupplementare: String="",           // finanziamento supplementare ["si" | "no"]
        var numMesiVecchiaiaNormativaAttuale: String="",
        var numMesiVecchiaiaNormativaMef: String="",

        var rataMensileErario: String="",  // rata mensile dell'erario

        var dataErogazioneAPE: String="",    // data di erogazione di APE

        var dataNascita:String="",
        var durataAPE:String="",
        var gestione:String="",
        var importoPensioneNetta: String="",
        var importoRichiestoAPEMensile: String="",
        var sesso:String=""
)
{
    /**
     * Only "si" in any letter case gives "true"; "no", an empty string or any other text gives
     * "false". For example "SI" gives "true" and "No" gives "false".
     */
    fun toBooleanString():String
    {
        if(isFinanziamentoSupplementare.equals("no", ignoreCase = true))
        {
            return "false"
        }
        return if(isFinanziamentoSupplementare.equals("si", ignoreCase = true)){
            "true"
        } else "false"
    }
}
