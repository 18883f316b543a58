/*
 * Stores lista as fragment.selectedMotivo and then sets confirmState to false, so one call both
 * records the chosen entry and clears the confirm flag.
 */
package it.inps.mobile.app.servizi.fenvefen.fragment

import it.inps.mobile.app.servizi.fenvefen.model.Lista
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

/**
 * Azione di conferma della rinuncia
 */
class RinunciaSchedaConfirmAction(
    @JvmField val fragment: RinunciaSchedaFragment,
    @JvmField val lista: Lista,
    @JvmField val confirmState: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.selectedMotivo.value = lista
        confirmState.value = false
    }
}
