package torlania

/**
 * Every field defaults to an empty string, so a no-argument constructor exists.
 */
data class ComuneVO (
        var codice:String="",
        var descrizione:String=""
)
