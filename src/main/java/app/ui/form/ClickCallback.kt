package app.ui.form

/**
 * Click lambda for action rows that forwards the original item text.
 */
class ClickCallback(
    private val text: String,
    private val onClick: ((String) -> Unit)?,
) : Function0<Unit> {
    override fun invoke() {
        // When onClick is null, clicking does nothing and nothing is thrown.
        onClick?.invoke(text)
    }
}
