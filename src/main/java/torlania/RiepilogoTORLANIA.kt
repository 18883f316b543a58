package torlania

/**
 * All values, including amounts and isFinanziamentoSupplementare, are stored as text, so
 * data-class equality compares them as exact strings.
 */
data class RiepilogoTORLANIA (
        var residenceCode: String="",          // codice del comune di residenza

        var oldAgeMaturityDate: String="",     // data di maturazione della pensione di vecchiaia
        var applicationSubmissionDate: String="",  // data presentazione domanda
        var maxSubmissionDate: String="",          // data massima presentazione domanda
        var minSubmissionDate: String="",          // data minima presentazione domanda

        var otherMonthlyInstallments: String="",    // altre rate mensili
        var maintenanceAllowanceAmount: String="",    // ammontare dell'assegno di mantenimento
        var grossPension: String="",           // pensione lorda
        var supplementaryFinancing: String="",           // finanziamento supplementare ["si" | "no"]
        var currentOldAgeMonths: String="",
        var mefOldAgeMonths: String="",

        var monthlyTreasuryInstallment: String="",  // rata mensile dell'erario

        var apeDisbursementDate: String="",    // data di erogazione di APE

        var birthDate:String="",
        var apeDuration:String="",
        var management:String="",
        var netPension: String="",
        var requestedMonthlyApeAmount: String="",
        var gender:String=""
)
{
    /**
     * Only "si" in any letter case gives "true"; "no", an empty string or any other text gives
     * "false". For example "SI" gives "true" and "No" gives "false".
     */
    fun toBooleanString():String
    {
        if(supplementaryFinancing.equals("no", ignoreCase = true))
        {
            return "false"
        }
        return if(supplementaryFinancing.equals("si", ignoreCase = true)){
            "true"
        } else "false"
    }
}
