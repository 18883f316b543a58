package app.payment2

/**
 * The help text of the instalment payment service, as HelpHandler reads it.
 */
data class HelpPage(
    var text: String = "",
)
