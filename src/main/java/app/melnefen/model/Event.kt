package app.melnefen.model

import java.io.Serializable

data class Event(
    var code: String? = null, // Codice dell'evento
    var description: String? = null // Descrizione dell'evento
) : Serializable {
    // Override del metodo toString per rappresentare l'oggetto come stringa
    override fun toString(): String {
        // With both fields unset, this yields "Evento(codice=null, descrizione=null)".
        return "Evento(codice=$code, descrizione=$description)"
    }

}
