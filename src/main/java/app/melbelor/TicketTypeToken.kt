/*
 * Gives Gson the SedeFiltro type to decode a ticket from JSON.
 */
package app.melbelor

import com.google.gson.reflect.TypeToken
import app.sedi.model.SedeFiltro

class TicketTypeToken : TypeToken<SedeFiltro>()
