/*
 * Gson type token for deserialising an ArrayList of Servizio.
 */
package app.photo

import it.inps.mobile.app.model.Servizio
import com.google.gson.reflect.TypeToken

class ServiceListType : TypeToken<ArrayList<Servizio>>()
