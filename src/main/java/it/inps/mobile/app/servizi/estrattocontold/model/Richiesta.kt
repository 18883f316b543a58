/*
 * Pairs a nullable string with a nullable list of strings, both null by default.
 */
package it.inps.mobile.app.servizi.estrattocontold.model

import androidx.annotation.Keep

@Keep
data class Richiesta(var codiceFiscaleDatore : String ?=null,
                     var messaggio :List<String> ?=null)
