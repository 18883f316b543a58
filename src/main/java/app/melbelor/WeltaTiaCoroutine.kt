package app.melbelor

import app.network.HttpRequests
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that posts the web meeting request built from the fragment's parameters.
 */
fun weltaTiaCoroutine(
    fragment: WeltaTiaFragment2
): suspend CoroutineScope.() -> Unit = {
    val parameters = HashMap<String?, String?>()
    parameters["Servizio"] = fragment.service!!
    parameters["Metodo"] = fragment.method!!

    val parametri =
        "idAppuntamento;|idGestioneMelbelor;${fragment.melbelorId}"
    parameters["Parametri"] = parametri

    HttpRequests.postForm(
        fragment.endpoint, parameters, fragment.cookie,
        fragment.appVersion, fragment.srcPortal
    )
}
