/*
 * Loads a news feed and reports whether any web meetings are stored. On construction it reads the
 * gateway address from endpoint.properties and posts a fixed request through the shared Volley
 * queue. On reply it parses the XML and writes the result into _newsState, which starts out
 * loading. webMeetingsFlag is decoded from default shared preferences the first time it or
 * hasWebMeetings is read.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.news.NewsDateComparator
import app.parser.NewsHandler
import com.android.volley.Response
import com.android.volley.toolbox.DiskBasedCache
import com.google.gson.Gson
import it.inps.mobile.app.servizi.sportellotelematico.model.WeltaTia
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.Properties
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class HomeViewModel(
    private val context: Context
) : ViewModel() {

    val _newsState =
        mutableStateOf(
            NewsState()
        )

    /**
     * Stays "" when endpoint.properties is missing or lacks the key, and the request below is
     * still built with that value.
     */
    private var news_endpoint : String = ""

    /**
     * Computed once, on first read, so later changes to lista_web_meeting are not seen by this
     * instance. An absent or empty string gives false without calling Gson; otherwise it is true
     * only when the decoded list has an element, so "[]" gives false.
     */
    val webMeetingsFlag: Boolean by lazy {
        val preferenze =
            PreferenceManager.getDefaultSharedPreferences(context)

        val t = preferenze
            .getString("lista_web_meeting", "")

        if (t.isNullOrEmpty()) {

            false

        } else {
            val token =
                WeltaTiaListToken()

            val listaWeltaTia =
                (Gson()
                    .fromJson<List<WeltaTia>>(t, token.type)
                    as List<WeltaTia>)

            !listaWeltaTia.isNullOrEmpty()
        }
    }

    init {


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

        val h_headers: HashMap<String, String> = HashMap()
        h_headers["INPS_PDA_ANDROID"] =
            "3.21"

        val h_body = HashMap<String, String>()
        h_body["Servizio"] = "InpsAppUfficioStampa"
        h_body["Metodo"] = "ComunicatiNews"


        // The parsed news replace the state's list; an empty answer only ends the loading.
        val request =
            CookieBytesRequest(
                news_endpoint,
                Response.Listener<ByteArray> { bytes ->
                    try {
                        val handler = NewsHandler()
                        val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
                        // Both features are off, so external entities declared in the feed are not
                        // loaded while parsing.
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                        xmlReader.contentHandler = handler
                        xmlReader.parse(InputSource(InputStreamReader(ByteArrayInputStream(bytes))))
                        // lista is the handler's own primaryNews list, so the other items are
                        // appended into it, and that same list is what reaches the state.
                        val lista = handler.primaryNews
                        lista.addAll(handler.otherNews)
                        // Sorting is skipped for zero or one item; the order comes from
                        // NewsDateComparator.
                        if (lista.size > 1) {
                            lista.sortWith(NewsDateComparator())
                        }
                        _newsState.value = if (lista.size > 0) {
                            // Positional copy: lista becomes listaNews and false becomes loading,
                            // while error is kept.
                            _newsState.value.copy(lista, false)
                        } else {
                            _newsState.value.copy(loading = false)
                        }
                    } catch (e: Exception) {
                        // Any parse failure, including malformed XML, keeps the previous list and
                        // only ends loading.
                        e.printStackTrace()
                        _newsState.value = _newsState.value.copy(loading = false)
                    }
                },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    // Copies the current news state with only loading turned off. All other fields
                    // are kept.
                    _newsState.value = _newsState.value.copy(loading = false)
                },
                h_body,
                h_headers,
                context,
            )

        val reqQueue =
            VolleyManager
                .getInstance(context)
                .requestQueue

        (reqQueue.cache as DiskBasedCache).clear()
        // The request is added only after the shared queue's disk cache has been wiped, so no
        // cached reply is served; the wipe affects every request using that queue.
        reqQueue.add(request)



    }

    fun hasWebMeetings(): Boolean =
        webMeetingsFlag
}
