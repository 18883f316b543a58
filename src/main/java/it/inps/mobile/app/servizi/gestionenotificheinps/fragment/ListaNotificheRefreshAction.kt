package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import kotlin.jvm.internal.Lambda

class ListaNotificheRefreshAction(
    @JvmField val fragment: ListaNotificheInpsFragment
) : Lambda<Unit>(0), () -> Unit {
    /**
     * This raises the refresh flag first, then keeps the started AsyncLoad task in loadTask.
     */
    override fun invoke() {
        fragment.swipeRefreshState.c.value = true
        fragment.loadTask = fragment.AsyncLoad().execute()
    }
}
