package app.melbelor

import app.sedi.base.TypeToken
import app.sedi.model.SedeFiltro

/**
 * Carries SedeFiltro as the target type for JsonParser.fromJson.
 */
class TicketTypeToken : TypeToken<SedeFiltro>()
