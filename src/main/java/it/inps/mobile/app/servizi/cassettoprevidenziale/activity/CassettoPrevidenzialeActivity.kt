/*
 * Runs the company pension-records section as one host screen that swaps child screens in the
 * container R.id.frame. The child screens call back into this activity through the listener
 * interfaces it implements. Most callbacks read one or more endpoint URLs from the app-private
 * file endpoint.properties and put them in an arguments Bundle, together with the cookie, the app
 * version and srcPortal. They then replace the frame content and add the transaction to the back
 * stack. Some callbacks first pop entries synchronously so the new screen takes the triggering
 * screen's place. Two callbacks instead write a picked value into the screen left on top after
 * popping. srcPortal and servizio are set once in onCreate and read by the later callbacks.
 */
package it.inps.mobile.app.servizi.cassettoprevidenziale.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.commit
import app.model3.Appuntamento
import app.base.BaseActivity
import app.appointments.AppointmentCalendarFragment
import app.appointments.AppointmentConfirmFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.AppointmentFragment
import app.appointments.AppointmentFragment.Companion.CONTATTO
import app.appointments.AppointmentFragment.Companion.OGGETTI
import app.appointments.AppointmentFragment.Companion.POSIZIONI
import app.appointments.AppointmentFragment.Companion.GIORNI
import app.appointments.AppointmentFragment.Companion.UPDATE
import app.appointments.AppointmentFragment.Companion.SEDE
import app.appointments.AppointmentFragment.Companion.PUNTI_INCONTRO
import app.appointments.AppointmentFragment.Companion.PRENOTA
import app.appointments.AppointmentListFragment
import app.appointments.AppointmentPagerFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.CassettoOrariFragment
import app.appointments.CassettoPrevidenzialeHomeFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.appointments.CassettoSearchFragment
import app.appointments.ContactDetailsFragment
import app.appointments.ListaRichiesteFragment
import app.appointments.PosSearchFragment
import app.appointments.TicketsFragment
import app.ui.binding.CassettoBinding
import com.google.gson.Gson
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.ticket.ContactDetailsHandler
import java.util.Properties

/**
 * Fourteen listener interfaces are implemented, so child screens can reach this activity through
 * whichever interface they hold. Navigation state lives only in the fragment back stack and in the
 * two properties below.
 */
class CassettoPrevidenzialeActivity : BaseActivity(),
    AppointmentConfirmFragment.ConfirmListener,
    CassettoOrariFragment.Listener,
    AppointmentCalendarFragment.OnPlaceSelectedListener,
    AppointmentFragment.Listener,
    AppointmentDetailFragment.OnAppointmentListener,
    AppointmentPagerFragment.OnAppointmentPagerListener,
    AppointmentListFragment.OnAppointmentsListener,
    CalendarFragment.CassettoCalendarListener,
    PosSearchFragment.PosSelectionListener,
    CassettoNuovaRichiestaFragment.CassettoListener,
    CassettoPrevidenzialeRispondiFragment.OnCassettoPrevidenzialeRispondiListener,
    TicketsFragment.DetailListener,
    CassettoSearchFragment.CassettoSearchListener,
    ListaRichiesteFragment.ListaRichiesteListener,
    CassettoPrevidenzialeHomeFragment.OnCassettoPrevidenzialeHomeListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so the layout is
     * built once per activity instance.
     */
    val binding by lazy { CassettoBinding.inflate(layoutInflater) }
    /**
     * Starts as "" and is set in onCreate from the SRC_PORTAL extra, with "1" turned into "". It
     * is passed to almost every child screen under "KEY_SRC_PORTAL".
     */
    var srcPortal: String = ""
    /**
     * Comes from the KEY_SERVIZIO_SELEZIONATO extra and is used here only to set the toolbar
     * title; it stays null when the activity is started without extras.
     */
    var servizio: Servizio? = null

    /**
     * Receives the value chosen in a position picker and hands it to the screen below the picker.
     * The empty-choice sentinel differs by screen: "" for the new-request screen and
     * "vuoto_no_data" for the search screen. Either sentinel resets the first spinner to item 0.
     * Example: "vuoto_no_data" sent to a new-request screen is treated as a real position and
     * written into editPosCon.
     */
    override fun onPositionSelected(position: String?) {
        // The pop is synchronous, so the lookup on the next line already sees the screen beneath
        // the picker. With a queued pop it would still find the picker, and none of the branches
        // would match.
        supportFragmentManager.popBackStackImmediate()
        val frag = supportFragmentManager.findFragmentById(R.id.frame)
        if (frag is CassettoNuovaRichiestaFragment) {
            if (position == "") {
                // binding!! throws if the fragment's view has already been destroyed; the same
                // holds for the other binding accesses in this method.
                frag.binding!!.editCFCassetto.setSelection(0)
            } else {
                frag.binding!!.editPosCon.setText(position)
                // The field is made clickable only once a real position has been chosen.
                frag.binding!!.editOgg2.isClickable =
                    true
                // Drops the reference to any previous task before starting a new LoadSedeTask,
                // whose execute() result is stored back on the fragment.
                frag.currentTask = null
                frag.currentTask = frag.LoadSedeTask(
                    arrayListOf("", "false")
                ).execute()
            }
        } else if (frag is CassettoSearchFragment) {
            // The search screen uses this sentinel, not "", for "no position".
            if (position == "vuoto_no_data") {
                (frag.binding!!.editCFCassetto as Spinner).setSelection(0)
            } else {
                (frag.binding!!.editPosCon as EditText).setText(position)
                // Marks on the search screen that a position value has been entered.
                frag.hasPosFilter = true
            }
        } else if (frag is AppointmentFragment) {
            // Any other value, including "" and null, is passed to applyEsito unchanged.
            frag.applyEsito(position)
        }
    }

    /**
     * Opens the detail screen for ticket idTicket, with the detail-request and dati-sede endpoints
     * as arguments.
     */
    override fun onRequestCompleted(idTicket: String, clearBackStack: Boolean) {
        // popBackStack("listaRichieste", 0) removes the entries above the one named
        // "listaRichieste", which is the name onSearch gives the request list. The named entry
        // itself is kept. If no entry has that name, nothing is popped. This pop is queued, and
        // the commit below is queued after it, so the detail screen ends up directly above the
        // list.
        if (clearBackStack) {
            // back to the request list entry
            supportFragmentManager.popBackStack("listaRichieste", 0)
        }

        // created only for the side effects of its constructor
        TimeoutSession(this)

        // Stays "" if the file is missing or unreadable; the exception is only printed, so the
        // screen receives "" rather than null.
        var endpoint = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            // getProperty returns null for an absent key, and the if maps that case to "". The ?:
            // form further down does the same thing more briefly.
            endpoint = if (properties.getProperty("endpoint_cassettoprev_aziende_dettaglio_richiesta") != null) {
                properties.getProperty("endpoint_cassettoprev_aziende_dettaglio_richiesta")
            } else {
                ""
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The file is opened and parsed again for this second key, with the same fallback to "".
        var endpointDatiSede = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointDatiSede =
                properties.getProperty("endpoint_cass_prev_dati_sede") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Values are copied into locals before the Bundle is built; inside the nested apply blocks
        // these names resolve to the copies.
        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        // Keys mix companion constants (KEY_ID_TICKET is "TICKET", KEY_ENDPOINT_DATI_SEDE is
        // "ADAPTER") with literal strings. The detail screen has to read back with the same
        // strings.
        val fragment = TicketsFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ID_TICKET, idTicket)
                putString(KEY_ENDPOINT_DATI_SEDE, endpointDatiSede)
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        // commit is the fragment-ktx extension: replace swaps whatever sits in R.id.frame, and
        // addToBackStack(null) lets Back restore the previous screen.
        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the new-request screen. When loading is true the current top entry is popped first, so
     * the new screen takes its place instead of stacking above it. With false, the screen is
     * pushed on top of whatever is showing.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            supportFragmentManager.popBackStackImmediate()
        }
        TimeoutSession(this)

        // Seven endpoint values are read, each with its own open of endpoint.properties. Any key
        // that is missing or unreadable leaves its value at "".
        var endpoint = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpoint =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_cf") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_cf")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Attachment-upload endpoint, passed under ATTACHMENTS ("ALLEGATI").
        var endpointUpload = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointUpload =
                if (properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointObjects = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointObjects =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPositions = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPositions =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointInvio = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointInvio =
                if (properties.getProperty("endpoint_cass_prev_invia_richiesta") != null) {
                    properties.getProperty("endpoint_cass_prev_invia_richiesta")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Contact-data endpoint, passed under CONTACT ("DATICONTATTO").
        var endpointContact = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointContact =
                properties.getProperty("endpoint_cassettoprev_aziende_get_dati_contatto") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointSede = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointSede =
                properties.getProperty("endpoint_cass_prev_dati_sede") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        // The list-of-CF endpoint goes under the generic "KEY_ENDPOINT". The others use companion
        // keys, and SITE shares the string "DATISEDE" with DATI_SEDE.
        val fragment = CassettoNuovaRichiestaFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString(POSITION, endpointPositions)
                putString(ATTACHMENTS, endpointUpload)
                putString(SEND, endpointInvio)
                putString(CONTACT, endpointContact)
                putString(SITE, endpointSede)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
                putString(OBJECTS, endpointObjects)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the reply screen for an existing ticket, passing matricola, idTicket, oggetto and the
     * serialized handler, plus four endpoints.
     */
    override fun onRequestSubmit(
        matricola: String,
        idTicket: String,
        oggetto: String,
        handler: ContactDetailsHandler,
        clearBackStack: Boolean
    ) {
        TimeoutSession(this)

        // Synchronous pop, so the reply screen replaces the top entry only when the caller asks
        // for it.
        if (clearBackStack) {
            supportFragmentManager.popBackStackImmediate()
        }
        // The handler, which may be null, goes into the arguments as the String returned by
        // Gson().toJson.
        val handlerString: String = Gson().toJson(handler)

        var endpointInvio = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointInvio =
                if (properties.getProperty("endpoint_cass_prev_invia_richiesta") != null) {
                    properties.getProperty("endpoint_cass_prev_invia_richiesta")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointSede = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointSede =
                properties.getProperty("endpoint_cass_prev_dati_sede") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // This holds the lista_oggetti URL and is the one passed under the generic "KEY_ENDPOINT"
        // to the reply screen.
        var endpoint = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpoint =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti") != null){
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointUpload = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointUpload =
                if (properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal

        // HANDLER is "HANDLER_DATI_CONTRATTO"; TICKET is "TICKET", the same string as
        // KEY_ID_TICKET, and INVIO is the same string as SEND.
        val fragment = CassettoPrevidenzialeRispondiFragment().apply {
            arguments = Bundle().apply {
                putString(HANDLER, handlerString)
                putString(MATRICOLA, matricola)
                putString(TICKET, idTicket)
                putString(OGGETTO, oggetto)
                putString("KEY_ENDPOINT", endpoint)
                putString(INVIO, endpointInvio)
                putString(DATI_SEDE, endpointSede)
                putString(ALLEGATI, endpointUpload)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Always pops the top entry, then pushes a new search screen. It uses the same five endpoints
     * as onRicercaAnnullata and differs only in the first argument, "" here and "si" there.
     */
    override fun onReset() {
        // The pop happens before the push, so a reset does not grow the back stack. If the stack
        // is already empty, nothing is popped and the stack grows by one.
        supportFragmentManager.popBackStackImmediate()
        TimeoutSession(this)

        // Five endpoints are read for the search screen: list of CF, senders, states, objects and
        // contribution positions, each falling back to "".
        var endpointNumeroCF = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointNumeroCF =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_cf") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_cf")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointMittenti = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointMittenti =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_mittenti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_mittenti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointStati = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointStati =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_stati") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_stati")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointOggetti = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointOggetti =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPositions = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPositions =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        // newInstance takes nine positional Strings. Swapping two endpoint arguments still
        // compiles, so the order must match the factory's parameter order.
        val fragment = CassettoSearchFragment.newInstance(
            "",
            endpointNumeroCF,
            endpointMittenti,
            endpointStati,
            endpointOggetti,
            endpointPositions,
            cookie,
            versione_app,
            srcPortal
        )

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    override fun onRequestCancel() {
        TODO("CHECK THIS")
    }

    /**
     * Unlike onReset, nothing is popped, so the new search screen is stacked above the current one
     * and Back returns to it.
     */
    override fun onRicercaAnnullata() {
        TimeoutSession(this)

        var endpointNumeroCF = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointNumeroCF =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_cf") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_cf")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointMittenti = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointMittenti =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_mittenti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_mittenti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointStati = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointStati =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_stati") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_stati")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointOggetti = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointOggetti =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPositions = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPositions =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        // "si" is the only difference from the call in onReset.
        val fragment = CassettoSearchFragment.newInstance(
            "si",
            endpointNumeroCF,
            endpointMittenti,
            endpointStati,
            endpointOggetti,
            endpointPositions,
            cookie,
            versione_app,
            srcPortal
        )

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Starts a fresh instance of this activity and finishes the current one, which discards the
     * whole fragment back stack. The new intent carries no extras, so in the new instance
     * srcPortal stays "", servizio stays null, no toolbar title is set, and onCreate shows the
     * home fragment again.
     */
    override fun onConfirm() {
        val intent = Intent(this, CassettoPrevidenzialeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Opens the appointment-confirmation screen for quesito, with the confirm endpoint.
     */
    override fun onAppointmentSubmitted(quesito: String) {
        TimeoutSession(this)

        var endpoint = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            // Here the value is assigned only when the key exists; otherwise the "" initial value
            // stays, which gives the same result as the if/else form used elsewhere.
            if (properties.getProperty("endpoint_cassettoprev_aziende_conferma_appuntamento") != null) {
                endpoint =
                    properties.getProperty("endpoint_cassettoprev_aziende_conferma_appuntamento")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal

        val fragment = AppointmentConfirmFragment().apply {
            arguments = Bundle().apply {
                putString(QUESITO, quesito)
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Two synchronous pops take the stack back to the booking screen. Example: with
     * AppointmentFragment, then the calendar from onMeetingPointsLoaded, then the time slots from
     * onPlaceSelected, the two pops leave AppointmentFragment on top. The chosen date, a space and
     * the time are then written into its editText, which is also enabled and made clickable.
     */
    override fun onOrarioSelected(orario: String, data: String) {
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        val f = supportFragmentManager.findFragmentById(R.id.frame)
        // If any other screen ends up on top, for example because the stack had a different shape,
        // the pick is dropped without any message.
        if (f is AppointmentFragment) {
            (f._binding!!.editText as EditText).setText("$data $orario")
            (f._binding!!.editText as EditText).setEnabled(true)
            (f._binding!!.editText as EditText).setClickable(true)
        }
    }

    /**
     * Opens the calendar for one meeting point with its available dates.
     */
    override fun onMeetingPointsLoaded(
        date: ArrayList<String>,
        idPunto: String,
        tipoPunto: String,
        sede: String?
    ) {
        TimeoutSession(this)

        // The date list reaches the calendar as the String from Gson().toJson, not as a list.
        val listaDate = Gson().toJson(date)
        val fragment = AppointmentCalendarFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_DATE, listaDate)
                putString(KEY_PUNTO_ID, idPunto)
                putString(KEY_TIPO_PUNTO, tipoPunto)
                // sede is nullable in the signature, but the !! makes a null value throw here, so
                // callers must pass a non-null sede.
                putString(KEY_SEDE, sede!!)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the position picker. message may be null, and putString stores it under MESSAGE, which
     * is "POS" (the same string as POSITION).
     */
    override fun onErrorMessage(message: String?) {
        TimeoutSession(this)

        val fragment = PosSearchFragment().apply {
            arguments = Bundle().apply {
                putString(MESSAGE, message)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the request list with up to eight filters; any filter may be null, and putString
     * stores nulls as they are.
     */
    override fun onSearch(
        oggetto: String?,
        stato: String?,
        mittente: String?,
        posContributiva: String?,
        dalApertura: String?,
        alApertura: String?,
        dalAgg: String?,
        alAgg: String?,
        resetFilters: Boolean
    ) {
        TimeoutSession(this)

        // The check is made before any pop, so it records whether the search screen was the one on
        // top when the search was triggered.
        var f = supportFragmentManager.findFragmentById(R.id.frame)
        var cerca_attivo = false
        if (f is CassettoSearchFragment) {
            cerca_attivo = true
        }

        // With resetFilters, two synchronous pops remove the top two entries before the list is
        // pushed.
        if (resetFilters) {
            supportFragmentManager.popBackStackImmediate()
            supportFragmentManager.popBackStackImmediate()
            if (cerca_attivo) {
                // The flag is written as true to the private preferences file "myFiltro" under
                // "cerca_attivo", and only on this path. No code in this activity clears it.
                val onPause =
                    getSharedPreferences("myFiltro", MODE_PRIVATE)
                val editor = onPause.edit()
                editor.putBoolean("cerca_attivo", true)
                editor.apply()
                editor.commit()
            }
        }

        var endpoint = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpoint =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_richieste") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_richieste")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        f = ListaRichiesteFragment().apply {
            arguments = Bundle().apply {
                putString(FILTRO_OGGETTO, oggetto)
                putString(FILTRO_STATO, stato)
                putString(FILTRO_MITTENTE, mittente)
                putString(FILTRO_POS_CONTRIBUTIVA, posContributiva)
                putString(FILTRO_DAL_AP, dalApertura)
                putString(FILTRO_AL_AP, alApertura)
                putString(FILTRO_DAL_AGG, dalAgg)
                putString(FILTRO_AL_AGG, alAgg)
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, f)
            // The entry is named "listaRichieste", and onRequestCompleted pops back to exactly
            // this name; renaming one without the other breaks that return.
            addToBackStack("listaRichieste")
        }
    }

    /**
     * Both lists, which may be null, go to the list screen as Strings from Gson().toJson.
     */
    override fun onSelectionChanged(
        selectedIndices: ArrayList<Int>?,
        appointments: ArrayList<Appuntamento>?
    ) {
        // The lists are serialized before TimeoutSession is built; a null list is serialized as
        // the JSON text null.
        val listaApp = Gson().toJson(appointments)
        val listaSelezionati = Gson().toJson(selectedIndices)
        TimeoutSession(this)
        val fragment = AppointmentListFragment().apply {
            arguments = Bundle().apply {
                putString(RESULT_KEY, listaSelezionati)
                putString(APPOINTMENTS_KEY, listaApp)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the appointments calendar. With refresh true, three synchronous pops run first; if
     * fewer entries exist, the extra pops do nothing.
     */
    override fun onRefreshRequested(refresh: Boolean) {
        TimeoutSession(this)

        if (refresh) {
            supportFragmentManager.popBackStackImmediate()
            supportFragmentManager.popBackStackImmediate()
            supportFragmentManager.popBackStackImmediate()
        }
        var endpoint = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpoint =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_appuntamenti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_appuntamenti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        // The calendar receives only the appointment-list endpoint and the three shared values.
        val fragment = CalendarFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the booking screen with nine endpoints: agenda matricole, agenda contact data,
     * objects, booking, contribution positions, company office, meeting points, available days and
     * upload.
     */
    override fun onDismissed() {
        TimeoutSession(this)

        var endpointMatricole = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointMatricole =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_matricole_agenda") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_matricole_agenda")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointContatto = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointContatto =
                if (properties.getProperty("endpoint_cassettoprev_aziende_dati_contatto_agenda") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_dati_contatto_agenda")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointOggetti = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointOggetti =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_oggetti")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPrenota = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPrenota =
                if (properties.getProperty("endpoint_cassettoprev_aziende_prenota_appuntamento") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_prenota_appuntamento")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPos = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPos =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_posizioni_contributive")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointSede = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointSede =
                if (properties.getProperty("endpoint_cassettoprev_aziende_sede_azienda_agenda") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_sede_azienda_agenda")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointPuntiIncontro = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPuntiIncontro =
                if (properties.getProperty("endpoint_cassettoprev_aziende_lista_punti_incontro") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_lista_punti_incontro")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        var endpointGiorni = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointGiorni =
                if (properties.getProperty("endpoint_cassettoprev_aziende_giorni_disponibili") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_giorni_disponibili")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Read from the upload_allegati key and passed under UPDATE.
        var endpointUpdate = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointUpdate =
                if (properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_upload_allegati")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal

        val fragment = AppointmentFragment().apply {
            arguments = Bundle().apply {
                // The agenda-matricole endpoint uses the generic "KEY_ENDPOINT"; the other eight
                // use AppointmentFragment's companion keys imported above.
                putString("KEY_ENDPOINT", endpointMatricole)
                putString(CONTATTO, endpointContatto)
                putString(OGGETTI, endpointOggetti)
                putString(POSIZIONI, endpointPos)
                putString(GIORNI, endpointGiorni)
                putString(UPDATE, endpointUpdate)
                putString(SEDE, endpointSede)
                putString(PUNTI_INCONTRO, endpointPuntiIncontro)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString(PRENOTA, endpointPrenota)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val extras = intent.extras
        if (extras != null) {
            // getString with a default returns "" when the extra is absent.
            srcPortal = extras.getString("SRC_PORTAL", "")
            // A portal value of "1" is stored as "", so later screens see the same value as when
            // the extra is missing.
            if (srcPortal == "1") srcPortal = ""
            // Whenever the intent has any extras, this key must hold a Servizio; an absent or null
            // value fails the non-null cast and throws.
            val serviceObject = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO")
            servizio = serviceObject as Servizio
        }
        // Setting the title needs the action bar to have a custom view containing R.id.textView1.
        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.setDisplayShowCustomEnabled(true)
            toolbar.setDisplayShowTitleEnabled(false)
            // Copied to a local because servizio is a mutable property and cannot be smart-cast to
            // non-null.
            val currentServizio = servizio
            if (currentServizio != null) {
                toolbar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                    .setText(currentServizio.nome)
            }
        }
        TimeoutSession(this)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = CassettoPrevidenzialeHomeFragment()
        val args = Bundle()
        fragment.arguments = args
        // Committed without addToBackStack, so home is the root screen and Back from it leaves the
        // activity.
        transaction.replace(R.id.frame, fragment, null)
        transaction.commit()
    }

    /**
     * Pushes the contact-details screen with the get_dati_contatto endpoint.
     */
    override fun showHome() {
        TimeoutSession(this)

        var endpointContatto = ""
        try {
            val `is` =
                openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointContatto =
                if (properties.getProperty("endpoint_cassettoprev_aziende_get_dati_contatto") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_get_dati_contatto")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal

        val fragment = ContactDetailsFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpointContatto)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the pager at position index; index is stored with putInt, and the two lists as Strings
     * from Gson().toJson.
     */
    override fun onDaySelected(
        lista: ArrayList<Int>?,
        index: Int,
        appointments: ArrayList<Appuntamento>?
    ) {
        TimeoutSession(this)

        val listaSelezionati = Gson().toJson(lista)
        val appuntamenti = Gson().toJson(appointments)

        // The pager receives the cancel-appointment endpoint under "KEY_ENDPOINT".
        var endpointPagerApp = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpointPagerApp =
                if (properties.getProperty("endpoint_cassettoprev_aziende_cancella_appuntamento") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_cancella_appuntamento")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        val fragment = AppointmentPagerFragment().apply {
            arguments = Bundle().apply {
                putString(LIST, listaSelezionati)
                putString(LIST_APPOINTMENTS, appuntamenti)
                putInt(APPOINTMENT, index)
                putString("KEY_ENDPOINT", endpointPagerApp)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    /**
     * Opens the time-slot screen for the chosen office, point and date with the available-times
     * endpoint. Its onOrarioSelected callback then pops back past it.
     */
    override fun onPlaceSelected(
        idSede: String,
        idPunto: String,
        tipoPunto: String,
        dataSelezionata: String
    ) {
        TimeoutSession(this)
        var endpoint = ""
        try {
            val `is` = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(`is`)
            endpoint =
                if (properties.getProperty("endpoint_cassettoprev_aziende_orari_disponibili") != null) {
                    properties.getProperty("endpoint_cassettoprev_aziende_orari_disponibili")
                } else {
                    ""
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val cookie = cookie
        val versione_app = appVersion
        val srcPortal = srcPortal
        val fragment = CassettoOrariFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TIPO_PUNTO, tipoPunto!!)
                putString(KEY_ID_PUNTO, idPunto!!)
                putString(KEY_ID_SEDE, idSede!!)
                putString(KEY_DATA, dataSelezionata)
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versione_app)
            }
        }

        supportFragmentManager.commit {
            replace(R.id.frame, fragment)
            addToBackStack(null)
        }
    }

    companion object {
        // Argument keys, as the screens read them back.
        const val KEY_ID_TICKET = "TICKET"
        /**
         * The dati-sede endpoint for the ticket detail travels under the string "ADAPTER".
         */
        const val KEY_ENDPOINT_DATI_SEDE = "ADAPTER"
        /**
         * POSITION and MESSAGE share the string "POS". They go to different screens, so they never
         * meet in one Bundle.
         */
        const val POSITION = "POS"
        const val ATTACHMENTS = "ALLEGATI"
        const val SEND = "INVIO"
        const val CONTACT = "DATICONTATTO"
        const val SITE = "DATISEDE"
        const val OBJECTS = "OGGETTI"
        /**
         * Several constants share a value: TICKET and KEY_ID_TICKET, SEND and INVIO, ATTACHMENTS
         * and ALLEGATI, SITE and DATI_SEDE, OGGETTO and FILTRO_OGGETTO. Two constants with the
         * same string address the same Bundle slot.
         */
        const val HANDLER = "HANDLER_DATI_CONTRATTO"
        const val MATRICOLA = "MATRICOLA"
        const val TICKET = "TICKET"
        const val OGGETTO = "OGGETTO"
        const val INVIO = "INVIO"
        const val DATI_SEDE = "DATISEDE"
        const val ALLEGATI = "ALLEGATI"
        const val LIST = "LISTA"
        const val LIST_APPOINTMENTS = "LISTA_APPUNTAMENTI"
        const val APPOINTMENT = "APPUNTAMENTO"
        const val KEY_TIPO_PUNTO = "TIPO_PUNTO"
        const val KEY_ID_PUNTO = "IDPUNTO"
        const val KEY_ID_SEDE = "IDSEDE"
        const val KEY_DATA = "DATA"
        const val QUESITO = "QUESITO"
        const val KEY_DATE = "DATE"
        const val KEY_PUNTO_ID = "ID_PUNTO"
        const val KEY_SEDE = "SEDE"
        const val MESSAGE = "POS"
        const val FILTRO_OGGETTO = "OGGETTO"
        const val FILTRO_STATO = "STATO"
        const val FILTRO_MITTENTE = "MITTENTE"
        const val FILTRO_POS_CONTRIBUTIVA = "POSCONTRIBUTIVA"
        const val FILTRO_DAL_AP = "DALAP"
        const val FILTRO_AL_AP = "ALAP"
        const val FILTRO_DAL_AGG = "DALAGG"
        const val FILTRO_AL_AGG = "ALAGG"
    }
}
