/*
 * Holds the contact screen's Compose state as one ContattaciState, which background tasks replace
 * whole through copy. Construction reads endpoint URLs from a private properties file and a cookie
 * from shared preferences. It also starts loading the service description and subscribes to
 * authentication events. A login event clears the description and fetches the user's request list,
 * then the detail of its first entry; a logout event reloads the description. Each AsyncTask sets
 * its loading flags in onPreExecute, does network calls and XML parsing in doInBackground, and
 * turns success or one of several error flags into state in onPostExecute.
 */
package it.inps.mobile.app.home.viewmodel

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.events.AuthEvent
import auth.events.AuthEventBus
import app.base.ResponseXmlHandler
import app.network.StringUtils
import app.inps.xml2.EsitoRicercaHandler
import app.inps.xml2.InformativaSaxHandler
import app.inps.xml2.RichiestaHandler
import app.inps.xml2.RichiestaSaxHandler
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.EsitoRicercaVO
import it.inps.mobile.app.servizi.torvolia.model.InformativaPrivacyVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.network.ResponseException
import app.network.HttpRequests.parseXml
import app.network.HttpRequests.postForm
import app.network.HttpRequests.fetchEndpoint
import org.xml.sax.SAXException

/**
 * The Context is used for file input, shared preferences and string resources, both at
 * construction and from the tasks' background and main-thread callbacks.
 */
class ContattaciViewModel(val context: Context) : ViewModel() {

    /**
     * Only updateUiState writes this; Compose readers of uiState recompose when the value is
     * replaced.
     */
    private val _state: MutableState<ContattaciState> = mutableStateOf(ContattaciState())
    val uiState: ContattaciState get() = _state.value

    /**
     * Every caller here derives the new value with copy from the current uiState and calls this
     * from AsyncTask pre/post callbacks or the event collector, so updates apply one after another
     * on the main thread.
     */
    fun updateUiState(state: ContattaciState) {
        this._state.value = state
    }

    /**
     * Each URL comes from endpoint.properties in app-private storage and is "" when the file or
     * its key is missing.
     */
    private val descrizioneServizioUrl: String
    private val richiesteLineaInpsUrl: String
    private val dettaglioRichiestaUrl: String
    private val dettaglioRichiestaConAllegatiUrl: String
    private val informativaPrivacyUrl: String
    /**
     * Session cookie as stored at construction, or "" when absent.
     */
    private val cookie: String

    init {

        // AsyncTask.execute runs onPreExecute at once on this thread, so the description loading
        // flags are set before init finishes and before the URL fields below are assigned.
        val descrizioneServizioTask = ServiceInfoTask()
        descrizioneServizioTask.execute()

        // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared, and
        // emit runs on the scope's main dispatcher, where AsyncTask.execute has to be called.
        viewModelScope.launch {
            AuthEventBus.eventsFlow.collect(AuthStateCollector())
        }

        // A null from getString becomes "", so the field is never null.
        cookie = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""

        // The file is opened and parsed anew for each of the five keys; any exception, such as a
        // missing file, is printed and leaves the value as "".
        var ENDPOINT_TORVOLIA_DESCRIZIONE_SERVIZIO = "";
        try {
            context.openFileInput("endpoint.properties")
                .let { ENDPOINT_TORVOLIA_DESCRIZIONE_SERVIZIO = Properties().apply { load(it) }.getProperty("endpoint_torvolia_descrizione_servizio") ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        descrizioneServizioUrl = ENDPOINT_TORVOLIA_DESCRIZIONE_SERVIZIO

        var ENDPOINT_TORVOLIA_GET_RICHIESTE_LINEA_INPS = "";
        try {
            context.openFileInput("endpoint.properties")
                .let { ENDPOINT_TORVOLIA_GET_RICHIESTE_LINEA_INPS = Properties().apply { load(it) }.getProperty("endpoint_torvolia_get_richieste_torvolia_lineainps") ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        richiesteLineaInpsUrl = ENDPOINT_TORVOLIA_GET_RICHIESTE_LINEA_INPS

        var ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA = "";
        try {
            context.openFileInput("endpoint.properties")
                .let { ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA = Properties().apply { load(it) }.getProperty("endpoint_torvolia_dettaglio_richiesta") ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dettaglioRichiestaUrl = ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA

        // Used for requests of type "LI"; the detail URL above serves every other type.
        var ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA_CON_ALLEGATI = "";
        try {
            context.openFileInput("endpoint.properties")
                .let { ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA_CON_ALLEGATI = Properties().apply { load(it) }.getProperty("endpoint_torvolia_dettaglio_richiesta_linea_inps_con_allegati") ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dettaglioRichiestaConAllegatiUrl = ENDPOINT_TORVOLIA_DETTAGLIO_RICHIESTA_CON_ALLEGATI

        // Only the privacy branch of ServiceInfoTask reads this field.
        var ENDPOINT_TORVOLIA_INFORMAZIONI_PRIVACY = "";
        try {
            context.openFileInput("endpoint.properties")
                .let { ENDPOINT_TORVOLIA_INFORMAZIONI_PRIVACY = Properties().apply { load(it) }.getProperty("endpoint_torvolia_informazioni_privacy") ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        informativaPrivacyUrl = ENDPOINT_TORVOLIA_INFORMAZIONI_PRIVACY
    }

    /**
     * Reacts only to LOGIN and LOGOUT; any other AuthEvent leaves the state unchanged.
     */
    inner class AuthStateCollector : FlowCollector<AuthEvent> {
        override suspend fun emit(value: AuthEvent) {
            var uiState = uiState
            if (value == AuthEvent.LOGIN) {
                // Drops any description loaded before login, and its loading flag, before the
                // request list is fetched.
                uiState = uiState.copy(loadingDescrizioneServizio = false, descrizioneServizio = null)
                updateUiState(uiState)

                RequestListTask().execute()

            }
            if (value == AuthEvent.LOGOUT) {
                // A new task is created on each event because an AsyncTask instance can be
                // executed only once.
                ServiceInfoTask().execute()
            }
        }
    }

    /**
     * Loads the text chosen by requestedInfoType, parsed with an InformativaSaxHandler, and maps
     * the outcome to state; the flags below are set in doInBackground and read in onPostExecute.
     */
    inner class ServiceInfoTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var responseError = false

        /**
         * Replaced in onPreExecute so each run parses into a fresh handler.
         */
        private var parser = InformativaSaxHandler()

        /**
         * Set when the response fails to parse as the expected XML and is read as a server report
         * instead.
         */
        private var isDescriptionLoaded = false
        private var sessionExpired = false

        private var segnalazione: Segnalazione = Segnalazione()
        /**
         * Copied from requestedInfoType in doInBackground; onPostExecute uses it to pick which
         * parser result to publish.
         */
        private var infoType = ""
        private val requestedInfoType = "descrizione"

        override fun onPreExecute() {
            super.onPreExecute()

            var uiState = uiState

            if ("privacy" == requestedInfoType) {
                uiState = uiState.copy(loadingInformativa = true, loadingDescrizioneServizio = false, loading = true)
                updateUiState(uiState)
            }

            if ("descrizione" == requestedInfoType) {
                uiState = uiState.copy(loadingInformativa = false, loadingDescrizioneServizio = true, loading = true)
                updateUiState(uiState)
            }

            parser = InformativaSaxHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                infoType = requestedInfoType
                val requestParams = HashMap<String, String>()

                // Each step checks isCancelled, so a cancelled task skips the remaining request or
                // parse.
                if (!this.isCancelled && "privacy" == infoType) {
                    response = postForm(informativaPrivacyUrl, requestParams, cookie, "3.21", "")

                    if (!this.isCancelled) {
                        parseXml(response, parser)
                    }
                } else {
                    if (!this.isCancelled) {
                        // Endpoint and cookie are read directly from storage here
                        var descrizioneServizioEndpoint = ""
                        try {
                            context.openFileInput("endpoint.properties")
                                .let { descrizioneServizioEndpoint = Properties().apply { load(it) }.getProperty("endpoint_torvolia_descrizione_servizio") ?: "" }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        response = postForm(descrizioneServizioEndpoint, requestParams,
                            context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: "", "3.21", "")

                        if (!this.isCancelled) {
                            parseXml(response, parser)
                        }
                    }
                }

            } catch (e: IOException) {
                // An IOException from the request or the parse yields the generic error message.
                response = ""
                responseError = true
                e.printStackTrace()
            } catch (e: SAXException) {
                // A response that is not the expected XML is reparsed as a report whose
                // descrizione becomes the error text; if that also fails, responseError is set and
                // takes priority in onPostExecute.
                isDescriptionLoaded = true
                try {
                    val segnalazioneParser = ResponseXmlHandler()
                    parseXml(response, segnalazioneParser)
                    segnalazione = segnalazioneParser.report
                } catch (ex: Exception) {
                    responseError = true
                }
                e.printStackTrace()
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session.
                sessionExpired = true
            } catch (e: Exception) {
                e.printStackTrace()
                response = ""
                responseError = true
            }
        }

        /**
         * Flags are checked in a fixed order: transport error, expired session, server report,
         * missing description, then success. For example, a SAX failure whose report also fails to
         * parse sets both isDescriptionLoaded and responseError, and the generic message is shown.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            if (responseError) {
                val updatedUiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    loading = false,
                    error = context.getString(R.string.msg_errore_generico))
                updateUiState(updatedUiState)
            } else if (sessionExpired) {
                val updatedUiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    loading = false,
                    error = context.getString(R.string.sessione_utente_terminata))
                updateUiState(updatedUiState)
            } else if (isDescriptionLoaded) {
                val updatedUiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    loading = false,
                    error = StringUtils.valueOrDefault(context, segnalazione.descrizione, null),
                )
                updateUiState(updatedUiState)
            } else if ("descrizione" == infoType && parser.descrizioneServizio == null) {
                Log.e("TAG","ERRORE null")
            } else {
                var updatedUiState = uiState
                if ("privacy" == infoType) {
                    updatedUiState = updatedUiState.copy(
                        loadingInformativa = false,
                        informativaPrivacy = parser.informativaPrivacy ?: InformativaPrivacyVO(),
                        loadingDescrizioneServizio = false,
                        loading = false,
                        error = null
                        )
                } else {
                    updatedUiState = updatedUiState.copy(
                        loadingDescrizioneServizio = false,
                        descrizioneServizio = parser.descrizioneServizio ?: DescrizioneServizio(),
                        loading = false,
                        error = null)
                }
                updateUiState(updatedUiState)
            }
        }
    }

    /**
     * Loads the user's request list, then the detail of its first entry, and publishes that detail
     * as an EsitoRicercaVO.
     */
    inner class RequestListTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var segnalazione: Segnalazione = Segnalazione()
        private var responseError = false
        private var parseError = false
        private var sessionExpired = false

        /**
         * Only the parser for the detail kind actually requested is created; onPostExecute tells
         * the kinds apart by which one is non-null.
         */
        private var ricercaParser: EsitoRicercaHandler? = null
        private var listParser = RichiestaSaxHandler()
        private var lineaInpsParser: RichiestaHandler? = null

        override fun onPreExecute() {
            super.onPreExecute()
            listParser = RichiestaSaxHandler()
            var uiState = uiState
            // Unlike ServiceInfoTask, this leaves the general loading flag alone and tracks
            // progress only through loadingEsito.
            uiState = uiState.copy(loadingDescrizioneServizio = false, loadingEsito = true)
            updateUiState(uiState)
        }

        override fun doInBackground(vararg params: Unit) {
            try {
                if (!this.isCancelled) {
                    val requestParams = HashMap<String, String>()
                    requestParams["protocollo"] = ""
                    requestParams["numeroRichiesta"] = ""
                    requestParams["numeroRichiesteInElenco"] = ""

                    // Read at request time, so a value saved after construction is used; "" when
                    // absent.
                    val codiceFiscale = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("textCFperservizi","") ?: ""
                    requestParams["codiceFiscale"] = codiceFiscale
                    requestParams["pin"] = "S"

                    // Uses (context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: "") as the cookie argument rather than the cookie field
                    // read at construction.
                    response = postForm(richiesteLineaInpsUrl, requestParams, (context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""), "3.21", "")

                    if (!this.isCancelled) {
                        parseXml(response, listParser)
                    }

                    // Only the first entry of a non-empty list is looked up in detail; a null or
                    // empty list leaves both detail parsers null.
                    listParser.richieste?.let { listaRichieste ->
                        if (listaRichieste.size > 0) {
                            val richiestaParziale = listaRichieste[0]
                            // "LI" requests are fetched by numRichiestaLI from the endpoint with
                            // attachments; all others by idRichiesta from dettaglioRichiestaUrl.
                            if (richiestaParziale.tipoRichiesta == "LI") {
                                // Created before the request, so it is non-null even if that
                                // request fails; onPostExecute checks the error flags first, so
                                // the result is then ignored.
                                lineaInpsParser = RichiestaHandler()
                                requestParams.clear()
                                requestParams["NumeroRichiesta"] =
                                    richiestaParziale.numRichiestaLI
                                response = postForm(dettaglioRichiestaConAllegatiUrl,
                                    requestParams,
                                    (context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""),
                                    "3.21",
                                    "")
                                if (!this.isCancelled) {
                                    parseXml(response, lineaInpsParser)
                                }

                                // Runs after the detail is parsed; an exception thrown here still
                                // lands in the catches below and turns the run into an error.
                                fetchEndpoint(context, "piwik_torvolia_dettagliorichiesta")

                            } else {
                                ricercaParser = EsitoRicercaHandler()
                                requestParams.clear()
                                requestParams["idRichiesta"] = richiestaParziale.idRichiesta
                                response = postForm(dettaglioRichiestaUrl,
                                    requestParams,
                                    (context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("KEY_COOKIE", "") ?: ""),
                                    "3.21",
                                    "")

                                if (!this.isCancelled) {
                                    parseXml(response, ricercaParser)
                                }
                            }
                        }
                    }
                }

            } catch (e: IOException) {
                response = ""
                responseError = true
            } catch (e: SAXException) {
                // As in ServiceInfoTask, an unparseable response is reread as a report whose
                // descrizione becomes the error text.
                parseError = true
                try {
                    val segnalazioneParser = ResponseXmlHandler()
                    parseXml(response, segnalazioneParser)
                    segnalazione = segnalazioneParser.report
                } catch (ex: Exception) {
                    responseError = true
                }
            } catch (e: ResponseException) {
                sessionExpired = true
            } catch (e: Exception) {
                // Any other exception, including one from building parameters or reading
                // preferences, gives the generic message.
                response = ""
                responseError = true
            }
        }

        /**
         * Checks transport error, expired session and server report in that order, then publishes
         * the detail; no branch here changes the general loading flag.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)

            var uiState = uiState

            if (responseError) {
                uiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    error = context.getString(R.string.msg_errore_generico))
                updateUiState(uiState)
            } else if (sessionExpired) {
                uiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    error = context.getString(R.string.sessione_utente_terminata))
                updateUiState(uiState)
            }else if (parseError) {
                uiState = uiState.copy(
                    loadingDescrizioneServizio = false,
                    loadingEsito = false,
                    error = StringUtils.valueOrDefault(context, segnalazione.descrizione, null)
                )
                updateUiState(uiState)
            } else {
                // The esito is filled from the detail of either kind of request. With no request
                // it is cleared.
                if (ricercaParser != null) {
                    // ricercaParser is tested first, though a single run sets at most one of the
                    // two parsers.
                    uiState = uiState.copy(
                        loadingDescrizioneServizio = false,
                        esito = ricercaParser?.result ?: EsitoRicercaVO(),
                        loadingEsito = false,
                        error = null
                    )
                } else if (lineaInpsParser != null) {
                    // An "LI" request's detail fills the same rows: its text, its state and its
                    // resolution notes as the answer.
                    val richiesta = lineaInpsParser?.richiesta
                    uiState = uiState.copy(
                        loadingDescrizioneServizio = false,
                        esito = if (richiesta == null) EsitoRicercaVO() else EsitoRicercaVO(
                            numProtocollo = richiesta.numeroProtocollo,
                            cf = richiesta.cf,
                            dataInserimento = richiesta.dataCreazioneRichiestaLI,
                            descrStatoRichiesta = richiesta.descrizioneRichiestaLi,
                            messaggioVisualizzato = richiesta.statoRichiestaLI,
                            testoRispostaBO = richiesta.noteRisoluzione
                        ),
                        loadingEsito = false,
                        error = null
                    )
                } else {
                    // Reached when the list was null or empty, or when a cancelled run never
                    // reached a detail request.
                    uiState = uiState.copy(
                        loadingDescrizioneServizio = false,
                        esito = null,
                        loadingEsito = false,
                        error = null
                    )
                }
                updateUiState(uiState)
            }
        }
    }
}
