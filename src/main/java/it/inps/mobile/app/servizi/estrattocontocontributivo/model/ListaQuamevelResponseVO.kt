/*
 * Wraps a nullable ArrayList of PeriodoContributo with an avvertenze string and a
 * listaSegnalazioni string list, each defaulting to null.
 */
package it.inps.mobile.app.servizi.estrattocontocontributivo.model

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
data class ListaQuamevelResponseVO(
    var listaQuamevel: ArrayList<PeriodoContributo>? = null,
    var avvertenze: String? = null,
    var listaSegnalazioni: ArrayList<String>? = null

): Serializable
