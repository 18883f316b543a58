package torlania

/**
 * Amounts, duration and dates are held as text, defaulting to empty.
 */
data class IlTuoImportoVO (
        var importoMinApe:String="",
        var importoMaxApe:String="",
        var importoPensioneNetta:String="",
        var durataApe:String="",

        var dataErogazioneApe:String="",

        var dataDecorrenzaApe:String=""
)
