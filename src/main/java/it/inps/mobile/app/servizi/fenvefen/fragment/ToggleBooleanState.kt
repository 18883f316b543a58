/*
 * Flips a Boolean MutableState on each call; the passed value is only type-checked, never used.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

class ToggleBooleanState(
	@JvmField val expandedState:
	MutableState<Boolean>,
) : Lambda<Any>(1), (Any?) -> Any {

	override fun invoke(value: Any?): Any {
		value as Boolean
		expandedState.value = !expandedState.value
		return Unit
	}
}
