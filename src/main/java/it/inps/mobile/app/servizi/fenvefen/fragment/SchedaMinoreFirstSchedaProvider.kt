package it.inps.mobile.app.servizi.fenvefen.fragment

import androidx.compose.runtime.mutableStateOf

/**
 * Crea lo stato iniziale con il primo elemento delle schede del [SchedaMinoreFragment].
 */
class SchedaMinoreFirstSchedaProvider(
    @JvmField val fragment: SchedaMinoreFragment
) : () -> Any? {

    override fun invoke(): Any? {
        // Index 0 is read directly, so an empty schede throws here.
        return mutableStateOf(fragment.tipiGenitore[0])
    }
}
