/*
 * Does nothing when invoked; a no-op () -> Unit callback.
 */
package app.home.presentation

internal object EmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
