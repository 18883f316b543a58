package app.payment2

/**
 * A payment receipt: the PDF content (Base64) and the strings of its Ritorno list, null until read.
 */
data class DownloadResult(
    var dataPdf: String = "",
    var returnList: ArrayList<String?>? = null,
)
