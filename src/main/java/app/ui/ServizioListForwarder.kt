/*
 * Callback that sends the owning fragment's listener the captured service's code and a fresh copy
 * of the service list. It ignores its argument and does nothing while no listener is set.
 */
package app.ui

import it.inps.mobile.app.model.Servizio
import kotlin.jvm.internal.Lambda

class ServizioListForwarder(
    private val owner: ServicesListFragment,
    private val servizio: Servizio,
) : Lambda<Unit>(1), (Servizio) -> Unit {
    override fun invoke(it: Servizio) {
        val listener = owner.listener
        if (listener != null) {
            val codice = servizio.codice
            val listaServizi = owner.listaServizi
            listener.onServiziReady(codice, ArrayList(listaServizi))
        }
    }
}
