package app.melnefen.model

import java.io.Serializable

data class PrivacyNotice(
    var noticeText: String = "" // Testo dell'informativa sulla privacy
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // The whole notice text is printed, however long it is.
        return "InformativaPrivacy(testoInformativa=$noticeText)"
    }
}
