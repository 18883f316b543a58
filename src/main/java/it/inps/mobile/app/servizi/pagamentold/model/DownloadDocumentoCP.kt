/*
 * Holds two PDF-related strings that start empty and an optional string list that starts null.
 */
package it.inps.mobile.app.servizi.pagamentold.model

import androidx.annotation.Keep

@Keep
data class DownloadDocumentoCP(
    var value_DataPDF: String = "",

    var filePDFRicevuta: String  ="",
    var listaStringRitorno: ArrayList<String>? = null
)
