package torlania

/**
 * Dates, month counts and the visibility flag are all held as strings, defaulting to empty.
 */
data class ITuoiDatiVO (
        var dataDecorrenzaVecchiaia:String="",

        var primaDataUtileDecorrenzaAPE:String="",

        var dataPresentazioneMinima:String="",

        var dataPresentazioneMassima:String="",

        var dataMaturazioneVecchiaia:String="",

        var numMesiVecchiaiaNormativaAttuale: String="",

        var numMesiVecchiaiaNormativaMef: String="",

        var isSupplementareVisible:String="",

        var infoPresentazioneDomanda:String=""
)
