/*
 * Drives a map view: it reads endpoint settings once at construction, geocodes typed addresses and
 * requests nearby offices. Every change goes through copy() into one Compose state, exposed under
 * both mappeState and state. searchAddresses raises searching before the lookup and clears it
 * afterwards. loadPois only sets loading and sends the request, and its reply goes to
 * ResponseCallback and ErrorCallback, which are given this view model.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.click.ErrorCallback
import app.click.ResponseCallback
import kotlinx.coroutines.delay
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.DiskBasedCache
import java.io.IOException
import java.util.Properties

class MapsViewModel(val context: Context) : ViewModel() {

    private val _state = mutableStateOf(MappeState())

    var mappeState
        get() = _state.value
        set(value) {
            _state.value = value
        }

    /** The same state under the name the response callbacks use. */
    var state
        get() = _state.value
        set(value) {
            _state.value = value
        }

    /**
     * Set from info_sportelli_sede_qta_POI, or "" when the file or the key is missing.
     */
    private val qtaPoi: String

    private val sediEndpoint : String

    /**
     * Each block reopens and reloads endpoint.properties, so a missing file logs one stack trace
     * per block. The vals are filled through temporaries because each may be assigned only once.
     */
    init {

        var temp_qta_poi = ""

        try {
            val p =
                Properties()

            context
                .openFileInput("endpoint.properties")
                .let {
                    p.load(it)

                    p.getProperty("qta_POI")

                }

        } catch (eee: Exception) {
            eee.printStackTrace()
        }


        try {

            context
                .openFileInput("endpoint.properties")
                .let {
                    val p = Properties()
                    p.load(it)


                    p.getProperty("endpoint_punti_mav") ?: ""

                }


        } catch (eee: Exception) {
            eee.printStackTrace()
        }

        var temp_sedi_endpoint = ""

        try {

            context
                .openFileInput("endpoint.properties")
                .let {
                    val p = Properties()
                    p.load(it)


                    temp_sedi_endpoint =
                        p.getProperty(
                            "endpoint_galrovex_ricerca_sedi"
                        ) ?: ""

                }


        } catch (eee: Exception) {
            eee.printStackTrace()
            temp_sedi_endpoint = ""
        }

        sediEndpoint = temp_sedi_endpoint

        try {

            context
                .openFileInput("endpoint.properties")
                .let {
                    val p = Properties()
                    p.load(it)


                    temp_qta_poi =
                        p.getProperty("info_sportelli_sede_qta_POI") ?: ""

                }


        } catch (eee: Exception) {
            eee.printStackTrace()
        }

        qtaPoi = temp_qta_poi
    }


    /**
     * Suspends for 2.5 s before the lookup; if the coroutine is cancelled during that wait,
     * searching stays true. Geocoder returns at most 10 matches, and a null result or an
     * IOException both leave an empty list.
     */
    suspend fun searchAddresses(query: String) {

        mappeState = mappeState.copy(
            searching = true,
        )

        delay(2500L)

        val geocoder = Geocoder(context)


        try {
            val addresses = geocoder
                .getFromLocationName(query, 10)?.toList() ?: emptyList()

            mappeState =
                mappeState.copy(
                    searching = false,
                    listaIndirizziCercati = addresses
                )

        } catch (eee: IOException) {
            eee.printStackTrace()

            mappeState = mappeState.copy(
                searching = false,
                listaIndirizziCercati = emptyList()
            )
        }


    }

    /**
     * caricamento decides whether the loading flag is raised. The body carries the coordinates
     * through string templates, so 41.9 becomes "41.9", and it carries qtaPoi under both qta and
     * num_sedi.
     */
    fun loadPois(
        latitude: Double,
        longitude: Double,
        caricamento: Boolean,
    ) {


        println("scarico POI")

        mappeState =
            mappeState.copy(
                loading = caricamento
            )


        val params = HashMap<String, String?>()


        params["latitudine"] =
            "$latitude"


        params["longitudine"] =
            "$longitude"


        params["qta"] =
            qtaPoi ?: ""


        val h_headers: HashMap<String, String> = HashMap()
        h_headers["INPS_PDA_ANDROID"] =
            "3.21"


        // ritorno is the same map as params, not a copy, so num_sedi added afterwards is still
        // sent.
        val ritorno = params


        params["num_sedi"] = qtaPoi


        val request =
            CookieBytesRequest(
                sediEndpoint,
                ResponseCallback(
                    1,
                    this@MapsViewModel
                ),
                ErrorCallback(
                    1,
                    this@MapsViewModel
                ),
                ritorno,
                h_headers,
                context,
            )

        val reqQueue =
            VolleyManager.getInstance(context).requestQueue

        // A 10 s timeout with no retries and a zero backoff multiplier means one attempt only.
        request.retryPolicy =
            DefaultRetryPolicy(
                10000,
                0,
                0F
            )


        (reqQueue.cache as DiskBasedCache).clear()
        // The shared queue's disk cache is wiped first, so the reply comes from the network; the
        // wipe affects every request on that queue.
        reqQueue.add(request)

    }

}
