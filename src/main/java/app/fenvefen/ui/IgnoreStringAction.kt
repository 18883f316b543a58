package app.fenvefen.ui

/**
 * String consumer - receives an argument and ignores it (returns Unit).
 */
object IgnoreStringAction : Function1<String, Unit> {
    /**
     * Every input, including an empty string, is dropped without effect.
     */
    override fun invoke(p1: String) {
        // intentionally empty - receives string and does nothing
    }
}
