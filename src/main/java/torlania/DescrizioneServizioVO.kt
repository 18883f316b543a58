/*
 * Carries service texts, birth-date bounds and the interest rate as strings, plus management,
 * province and state lists that stay null unless set. Every text defaults to empty, and
 * informativaFinanziamentoSupplementare is the only one that cannot be reassigned.
 */
package torlania

data class DescrizioneServizioVO (
        var title: String = "",
        var description: String = "",
        var birthDateMin: String = "",
        var birthDateMax: String = "",
        var interestRate: String = "",
        var oldAgeStartInfo: String = "",
        val informativaFinanziamentoSupplementare: String = "",
        var accessInfo: String = "",
        var yourDataInfo: String = "",
        var yourDataInstallmentInfo: String = "",
        var yourDataSupplementaryInfo: String = "",
        var yourAmountInfo: String = "",
        var yourSimulationInfo: String = "",
        var managementList: ArrayList<GestioneVO>? = null,
        var provinceList: ArrayList<ProvinciaVO>? = null,
        var stateList: ArrayList<StatoVO>? = null
)
