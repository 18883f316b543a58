/*
 * Boolean callback: on true it sets the shared index state to 3, and on false it leaves the state
 * unchanged.
 */
package app.home.presentation

import kotlin.jvm.internal.Lambda

internal class SetIndexThree(val indexState: androidx.compose.runtime.MutableState<Int>) :
    Lambda<Unit>(1), (Boolean) -> Unit
{
    override fun invoke(p0: Boolean) {
        val p00 = p0
        if (p00) {
            val monthState = 3
            indexState.value = monthState
        }
    }
}
