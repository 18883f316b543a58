package app.fenvefen.ui

object NoOpStringCallback : (String) -> Unit {
    /**
     * The value is dropped: the field is read-only.
     */
    override fun invoke(p1: String) {
    }
}
