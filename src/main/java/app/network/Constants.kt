package app.network

/**
 * Build-level settings: the flavour of this build ("demo" builds show sample data in some
 * screens) and whether diagnostic logging is on.
 */
object Constants {
    /** The build flavour; this is the production build. */
    const val labelText: String = "prod"

    /** Diagnostic logging (responses, certificates) is off in the production build. */
    @JvmStatic
    val enabledFlag: Boolean = false
}
