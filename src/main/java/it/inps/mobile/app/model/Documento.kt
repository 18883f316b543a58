package it.inps.mobile.app.model

import androidx.annotation.Keep

/**
 * Class that represents the object Document.
 */
@Keep
class Documento {

    /**
     * Name falls back to file_generico, while content and extension stay null until set.
     */
    var nome: String = "file_generico"
    var contenuto: String? = null
    var estensione: String? = null

    companion object {
        /**
         * Indicates the PDF extension of the file.
         */
        const val EXT_PDF = "PDF"

        /**
         * Indicates the TIFF extension of the file.
         */
        const val EXT_TIFF = "TIFF"
    }
}
