/*
 * Sends one statistics hit: sendPiwik builds a fixed tracking URL with the id and section code
 * spliced into its path-style action name and page url, then issues a GET through a fresh Ktor
 * HttpClient that is closed afterwards. Outcomes are only logged and every exception is swallowed,
 * so callers get no signal of success or failure.
 */
package app.network

import android.annotation.SuppressLint
import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

object PiwikUtils {
    private val tag = PiwikUtils::class.java.simpleName

    /** The object itself, for callers that reach it as `PiwikUtils.instance`. */
    val instance: PiwikUtils get() = this

    /** Same call as [sendPiwik], under the name some callers use. */
    suspend fun sendPiwik2(idPiwik: String, sectionCode: String) = sendPiwik(idPiwik, sectionCode)

    private fun buildUrl(idPiwik: String, sectionCode: String): String {
        // Both arguments go in unencoded, between %2f-encoded slashes, once in action_name and
        // once in url.
        val url =
            "https://stats.portal.example/stat4/matomo.php?idsite=3&rec=1&action_name=%2fPda%2f$idPiwik%2f3.21%2fTabletAndroid%2f$sectionCode&url=https%3a%2f%2fmobile.portal.example%2fPda%2f$idPiwik%2f3.21%2fTabletAndroid%2f$sectionCode"
        Log.i(tag, "PIWIK URL -> $url")
        return url
    }

    @SuppressLint("LogNotTimber")
    suspend fun sendPiwik(idPiwik: String, sectionCode: String) {
        try {
            val url = buildUrl(idPiwik, sectionCode)
            // A new client per call; the finally block below closes it even when the request
            // throws.
            val httpClient = HttpClient()
            try {
                val httpResponse =
                    httpClient.request<HttpStatement> {
                        url(url)
                        method = HttpMethod.Get
                    }.receive<HttpResponse>()

                // Any 2xx counts as success; for other codes the body is read as text and logged.
                if (httpResponse.status.value in 200..299) {
                    Log.i(tag, "PIWIK OK")
                } else {
                    Log.e(
                        tag,
                        "Si è verificato un errore ${httpResponse.status.value} durante la chiamata Piwik per $idPiwik" + "_" + sectionCode
                    )
                    Log.e(
                        tag,
                        "resp -> " + httpResponse.receive<String>()
                    )
                }
            } finally {
                httpClient.close()
            }
        } catch (e: Exception) {
            Log.e(tag, "Errore metodo sendPiwik()")
        }
    }
}
