/*
 * Holds a PDF data string and a list of returned strings; both start empty.
 */
package it.inps.mobile.app.model

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class DownloadDocumento (
    var value_DataPDF : String = "",
    var listaStringRitorno : ArrayList<String> = ArrayList()
)
