/*
 * Pairs a string value_DataPDF with an optional string list that stays null until assigned.
 */
package app.payment2

data class DownloadDocumentoCP(
    var value_DataPDF: String = "",
    var listaStringRitorno: ArrayList<String>? = null
)
