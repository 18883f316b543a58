package torlania

/**
 * informativaFinanziamentoSupplementare is a val and cannot be reassigned; the three lists default
 * to null rather than to empty lists.
 */
data class DescrizioneServizioVO (
        var titolo: String = "",
        var descrizione: String = "",
        var vincoloDataNascitaMin: String = "",
        var vincoloDataNascitaMax: String = "",
        var tassoInteresseDebitoErariale: String = "",
        var informativaDecorrenzaVecchiaia: String = "",
        val informativaFinanziamentoSupplementare: String = "",
        var informativaAccesso: String = "",
        var informativaITuoiDati: String = "",
        var informativaITuoiDatiCalcolaRata: String = "",
        var informativaITuoiDatiFinanzSupplementare: String = "",
        var informativaIlTuoImporto: String = "",
        var informativaLaTuaSimulazione: String = "",
        var listaGestione: ArrayList<GestioneVO>? = null,
        var listaProvince: ArrayList<ProvinciaVO>? = null,
        var listaStato: ArrayList<StatoVO>? = null
)
