/*
 * Keeps List<Servizio> at runtime so Gson can parse service lists.
 */
package app.ui

import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Servizio

class ServiceListTypeToken : TypeToken<List<Servizio>>()
