/*
 * A no-argument callback whose invoke does nothing, for places that require a () -> Unit.
 */
package app.home.presentation

class EmptyAction : () -> Unit {
    override fun invoke() {}
}
