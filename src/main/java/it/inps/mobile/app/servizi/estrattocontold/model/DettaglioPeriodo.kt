/*
 * Holds one period's detail: nullable year and quarter, plus three monthly values that default to
 * empty strings instead of null.
 */
package it.inps.mobile.app.servizi.estrattocontold.model

import androidx.annotation.Keep

@Keep
data class DettaglioPeriodo(var anno: String? = null,
                            var trimestre: String? = null,
                            var primomese: String = "",
                            var secondomese: String = "",
                            var terzomese: String = "")
