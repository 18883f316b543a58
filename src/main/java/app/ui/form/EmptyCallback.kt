/*
 * Callback that does nothing when invoked, usable as a default handler.
 */
package app.ui.form

/**
 * No-op callback.
 */
object EmptyCallback : Function0<Unit> {
    override fun invoke() = Unit
}
