/*
 * Each invocation sets the fragment's isLoading value to false; repeated calls change nothing
 * further.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import kotlin.jvm.internal.Lambda

class ListaNotificheHideLoadingAction(
    @JvmField val fragment: ListaNotificheInpsFragment
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        fragment.isLoading.value = false
    }
}
