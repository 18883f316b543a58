package weltatia

import app.network.HttpRequests

fun WeltaTiaFragment2.sendAppointmentRequest() {
        // Parametri nel formato chiave;valore separati da |
        val params = HashMap<String, String>()
        // Throws if serviceName or method is null. idGestioneMelbelor is sent with an empty
        // value.
        params["Servizio"] = serviceName!!
        params["Metodo"] = method!!
        params["Parametri"] = "idAppuntamento;${appointmentId}|idGestioneMelbelor;"
        HttpRequests.postForm(endpoint, params, cookie, appVersion, srcPortal)
    }
