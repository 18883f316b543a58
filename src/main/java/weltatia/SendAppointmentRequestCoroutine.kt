package weltatia

import app.network.HttpRequests
import kotlinx.coroutines.CoroutineScope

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

/**
 * The coroutine body FragmentClickListener (kind 6) launches on the IO dispatcher: it sends the
 * appointment request of the given screen. The second argument (the compiled form's completion)
 * is unused.
 */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun SendAppointmentRequestCoroutine(fragment: WeltaTiaFragment2, completion: Any?): suspend CoroutineScope.() -> Unit =
    { fragment.sendAppointmentRequest() }
