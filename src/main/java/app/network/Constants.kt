package app.network

/**
 * Build-level settings: the flavour of this build ("demo" builds show sample data in some
 * screens) and whether diagnostic logging is on.
 */
object Constants {
    /** The build flavour; this is the production build. */
    const val labelText: String = "prod"

    /** The flavour under the name the payment web view compares with "demo". */
    val here: String get() = labelText

    /** Diagnostic logging (responses, certificates) is off in the production build. */
    @JvmStatic
    val enabledFlag: Boolean = false
}
