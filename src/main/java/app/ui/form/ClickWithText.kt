package app.ui.form

/**
 * Click lambda that forwards [text] to the optional callback.
 */
class ClickWithText(
    private val text: String,
    private val onClick: ((String) -> Unit)?,
) : Function0<Unit> {
    override fun invoke() {
        // A null callback makes the click do nothing instead of throwing.
        onClick?.invoke(text)
    }
}
