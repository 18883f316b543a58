package app.home.presentation

import g0.e4
import kotlin.jvm.internal.Lambda

object SheetNotHalfExpanded : Lambda<Any?>(1), tk.l_2<Any?, Any?> {
    /**
     * True for every state except e4.HalfExpanded. A non-e4 argument throws ClassCastException.
     */
    override fun invoke(it: Any?): Boolean {
        val sheetState = it as e4
        return sheetState != e4.HalfExpanded
    }
}
