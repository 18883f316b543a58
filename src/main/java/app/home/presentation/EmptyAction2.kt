package app.home.presentation


/**
 * Zero-argument action with no side effects; it always returns Unit.
 */
object EmptyAction2 : () -> Any {
    override fun invoke(): Any = Unit
}
