/*
 * Holds one process-wide ServiceFactory, created when the object is first accessed.
 */
package app.di2

import services.ServiceFactory

object ServiceLocator {
    val service: ServiceFactory = ServiceFactory()
}
