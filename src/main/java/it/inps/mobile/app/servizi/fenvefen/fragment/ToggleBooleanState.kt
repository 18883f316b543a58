package it.inps.mobile.app.servizi.fenvefen.fragment

import kotlin.jvm.internal.Lambda

class ToggleBooleanState(
	@JvmField val expandedState:
	n0.f1_2<Boolean>,
) : Lambda<Any>(1), tk.l_2 {

	/**
	 * The passed value is ignored. Each call flips the current stored state.
	 */
	override fun invoke(value: Any?): Any {
		value as Boolean
		expandedState.value = !RinunciaSchedaContent.currentValue(expandedState)
		return ik.n_2.a
	}
}
