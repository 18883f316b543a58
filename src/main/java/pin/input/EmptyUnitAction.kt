/*
 * Shared no-argument function object that does nothing and returns Unit.
 */
package pin.input

import kotlin.jvm.internal.Lambda

object EmptyUnitAction : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() = Unit
}
