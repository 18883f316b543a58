/*
 * Binds one Servizio to a callback so a no-argument click hands it over.
 */
package app.ui

import it.inps.mobile.app.model.Servizio
import kotlin.jvm.internal.Lambda

class ServiceClickLambda(
    val onItemClick: (Servizio) -> Unit,
    val service: Servizio
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onItemClick.invoke(service)
    }
}
