package it.inps.mobile.app.servizi.fenvefen.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * MaxFileSize is a nullable String, so it must be parsed before comparing sizes.
 */
@Keep
data class DocumentoDaAllegare(
    var DescrizioneTag: String? = null,
    var MaxFileSize: String? = null,
    var Nota1: String? = null,
    var Nota2: String? = null,
    var TagDocumento: String? = null
) : Serializable
