package app.photo

import it.inps.mobile.app.model.Servizio
import ka.a_2

/**
 * Fixes the type argument to ArrayList<Servizio> for reading KEY_LISTA.
 */
class ServiceListType : a_2<ArrayList<Servizio>>()
