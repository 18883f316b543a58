/*
 * Sets the fragment's isLoading value to true on each call; ListaNotificheFabLambda hands it to
 * q2_2.b.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import kotlin.jvm.internal.Lambda

class ListaNotificheShowLoadingAction(
    @JvmField val fragment: ListaNotificheInpsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.isLoading.value = true
    }
}
