package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.click.ErrorCallback
import app.click.ResponseCallback
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import java.util.Properties
import v4.c_2

/**
 * Fetches the news once, at creation; the response goes to the callbacks with id 2.
 */
class NewsViewModel(context: Context) :
    ViewModel() {

    private val _newsState =
        mutableStateOf(NewsState())

    private var news_endpoint = ""

    init {

        // A missing file or key leaves news_endpoint as "", and the request below is still sent to
        // it.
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

        // Servizio and Metodo tell the gateway endpoint which service and method to call.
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

                ResponseCallback(
                    2,
                    this
                ),

                ErrorCallback(
                    2,
                    this
                ),

                h_body,

                h_headers,

                context
            )

        val reqQueue =
            VolleyManager
                .getInstance(context)
                .requestQueue

        (
                reqQueue.f
                        as c_2
                ).a()

        // The request is queued immediately, so creating this view model always triggers a network
        // call.
        reqQueue.a(request)
    }
}
