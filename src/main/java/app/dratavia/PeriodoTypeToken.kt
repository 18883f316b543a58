package app.dratavia

import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps PeriodoSollaNex available as a runtime Type for Gson.
 */
class PeriodoTypeToken : TypeToken<PeriodoSollaNex>()
