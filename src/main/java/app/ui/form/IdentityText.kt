package app.ui.form

/**
 * Identity mapper returning the item text unchanged.
 */
object IdentityText : Function1<String, String> {
    /**
     * Returns the input unchanged, with no trimming or other change.
     */
    override fun invoke(value: String): String = value
}
