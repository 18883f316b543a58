package app.ui

import it.inps.mobile.app.model.Servizio

/**
 * The subclass keeps List<Servizio> in its generic superclass; used to parse services in onCreate.
 */
class ServiceListTypeToken : ka.a_2<List<Servizio>>()
