/*
 * Fetches news with the same endpoint key and body as HomeViewModel, but hands parsing to
 * NewsParsingTask on a separate thread, along with the raw bytes and this view model. The gateway
 * address comes from endpoint.properties at construction. The request goes through the shared
 * Volley queue after its disk cache is cleared.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import com.android.volley.Response
import com.android.volley.toolbox.DiskBasedCache
import java.util.Properties
import news.NewsParsingTask

class NewsViewModel(context: Context) :
    ViewModel() {

    val newsState =
        mutableStateOf(NewsState())

    /**
     * Stays "" if endpoint.properties cannot be read; the failure is only logged.
     */
    private var news_endpoint = ""

    init {

        try {

            context
                .openFileInput(
                    "endpoint.properties"
                )
                .let {

                    val p = Properties()
                    p.load(it)

                    news_endpoint =
                        p.getProperty(
                            "endpoint_service_gateway"
                        ) ?: ""
                }

        } catch (eee: Exception) {

            eee.printStackTrace()
        }

        val h_headers =
            hashMapOf<String, String>()

        h_headers[
                "INPS_PDA_ANDROID"
        ] =
            "3.21"

        val h_body =
            hashMapOf<String?, String?>().apply {

                put(
                    "Servizio",
                    "InpsAppUfficioStampa"
                )

                put(
                    "Metodo",
                    "ComunicatiNews"
                )
            }

        val request =
            CookieBytesRequest(

                news_endpoint,

                Response.Listener<ByteArray> { response ->
                    if (response != null) {
                        try {
                            // A null response body starts no task, and an exception while starting
                            // the thread is swallowed; in both cases nothing here turns loading
                            // off.
                            Thread(NewsParsingTask(response, 3, this)).start()
                        } catch (e3: Exception) {
                            // errore ignorato
                        }
                    }
                },

                Response.ErrorListener { error ->
                    error.printStackTrace()
                    // The error path only clears loading and keeps any list already present.
                    newsState.value = newsState.value.copy(loading = false)
                },

                h_body,

                h_headers,

                context
            )

        val reqQueue =
            VolleyManager
                .getInstance(context)
                .requestQueue

        (
                reqQueue.cache
                        as DiskBasedCache
                ).clear()

        reqQueue.add(request)
    }
}
