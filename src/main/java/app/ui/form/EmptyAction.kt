/*
 * Action that does nothing, for places that need a click handler.
 */
package app.ui.form

/**
 * No-op action.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
