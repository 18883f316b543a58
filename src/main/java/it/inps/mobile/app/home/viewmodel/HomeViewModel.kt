package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import callback.CallbackHandlerListener
import app.click.LogoutErrorListener
import com.google.crypto.tink.shaded.protobuf.j1_2
import ea.h_2
import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import java.util.Properties
import v4.c_2

class HomeViewModel(
    private val context: Context
) : ViewModel() {

    private val _newsState =
        mutableStateOf(
            NewsState()
        )

    private var news_endpoint : String = ""

    /**
     * Computed on first read and then cached, so later changes to lista_web_meeting are not seen
     * by this instance.
     */
    val webMeetingsFlag: Boolean by lazy {
        val preferenze =
            j1_2.s(context)

        val t = preferenze
            .getString("lista_web_meeting", "")

        // A missing or empty preference counts as no web meetings, and nothing is decoded.
        if (t.isNullOrEmpty()) {

            false

        } else {
            val token =
                WeltaTiaListToken()

            // The cast is unchecked, so element types are not verified here; a decoded empty list
            // still gives false.
            val listaWeltaTia =
                (h_2()
                    .b(t, token.b)
                    as List<WeltaTia>)

            !listaWeltaTia.isNullOrEmpty()
        }
    }

    init {


        // The endpoint must be read before the request is built. If the file or key is missing,
        // news_endpoint stays "" and the request is still queued.
        try {

            context
                .openFileInput("endpoint.properties")
                .let {
                    val p = Properties()
                    p.load(it)


                    news_endpoint = p.getProperty("endpoint_service_gateway") ?: ""


                }


        } catch (eee: Exception) {
            eee.printStackTrace()
        }

        val h_headers: MutableMap<String, String> = HashMap()
        h_headers["INPS_PDA_ANDROID"] =
            "3.21"

        val h_body = HashMap<String, String>()
        h_body["Servizio"] = "InpsAppUfficioStampa"
        h_body["Metodo"] = "ComunicatiNews"


        // The success and error listeners share id 2 and both get this view model.
        val request =
            CookieBytesRequest(
                news_endpoint,
                CallbackHandlerListener(
                    2,
                    this@HomeViewModel
                ),
                LogoutErrorListener(
                    2,
                    this@HomeViewModel
                ),
                h_body,
                h_headers,
                context,
            )

        val reqQueue =
            VolleyManager
                .getInstance(context)
                .requestQueue

        (reqQueue.f as c_2).a()
        // Queued from init, so the news call starts as soon as the view model is created.
        reqQueue.a(request)



    }

    fun hasWebMeetings(): Boolean =
        webMeetingsFlag
}
