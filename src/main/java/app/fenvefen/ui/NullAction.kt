package app.fenvefen.ui

/**
 * Function1<Object, Object>.invoke() that returns null
 */
object NullAction : Function1<Any?, Any?> {
    /**
     * Ignores its argument and returns null for every input.
     */
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
