package app.dratavia

import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import reflect.TypeToken

/**
 * Subclassing keeps PeriodoSollaNex available as a runtime Type for JsonParser.
 */
class PeriodoTypeToken : TypeToken<PeriodoSollaNex>()
