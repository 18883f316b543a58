package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import kotlin.jvm.internal.Lambda

class ListaNotificheRefreshAction(
    @JvmField val fragment: ListaNotificheInpsFragment
) : Lambda<Unit>(0), () -> Unit {
    /**
     * This raises the refresh flag first, then keeps the started GetElencoNotificheTask in loadTask.
     */
    override fun invoke() {
        fragment.swipeRefreshState.value = true
        fragment.loadTask = fragment.GetElencoNotificheTask().execute()
    }
}
