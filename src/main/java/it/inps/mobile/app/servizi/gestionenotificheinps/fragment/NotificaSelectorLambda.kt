/*
 * Returns the Notifica it is given, unchanged, and ignores the index; one shared instance lives in
 * the companion object.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import kotlin.jvm.internal.Lambda

class NotificaSelectorLambda : Lambda<Notifica>(2), (Int, Notifica) -> Notifica {
    companion object {
        @JvmField
        val instance = NotificaSelectorLambda()
    }

    override fun invoke(index: Int, notifica: Notifica): Notifica {
        return notifica
    }
}
