/*
 * Shows a six-box one-time-code entry for a booking and talks to two form endpoints through
 * background tasks. On creation the fragment copies booking details from its arguments and starts
 * GetSportelliTask. That task posts the slot, mail, tax code and mobile number, parses the XML
 * reply and shows either an error dialog or the outcome text in the user's language.
 * VerificaOtpTask posts the booking fields plus the code held in codiceOtp; on success it fills a
 * SedeFiltro and hands it to the host activity. The base class injects cookies, version and
 * endpoint names in onAttach, which runs before onCreate starts any request.
 */
package app.melbelor

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.VerificaOTP
import it.inps.mobile.app.tablet.R
import app.ui.binding.ContainerPairBinding
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import java.io.IOException
import kotlinx.coroutines.launch
import org.xml.sax.SAXException
import app.base.ResponseXmlHandler
import app.sedi.model.SedeFiltro
import dialogs.FragmentDialogListener
import app.notifiche.DialogClickListener
import app.xml5.ConfermaPrenotazioneHandler
import parser.VerificaOtpHandler
import selrilio.DialogClickListener2

/**
 * Fragment whose fields carry the booking data and injected settings shared by the Compose row and
 * both inner tasks; the host activity must implement OnDescrizionePrenotazioneListener.
 */
class VerificaOtpFragment : VerificaOtpBaseFragment() {

    /**
     * These lateinit settings are never assigned in this class; both tasks read them only inside
     * doInBackground's try block, so an unset one ends in the catch-all and the generic error
     * dialog.
     */
    lateinit var appVersion: String
    lateinit var nomeMetodo: String
    lateinit var nomeMetodoVerificaOtp: String
    lateinit var cookies: String
    /**
     * Booking fields default to empty strings and are overwritten in onCreate from the arguments
     * bundle, under keys that partly differ from the field names (for example "cf" for
     * codiceFiscale).
     */
    private var idSlotPrenotazione: String = ""
    private var idTipologia: String = ""
    private var telefonoCellulare: String = ""
    private var motivazione: String = ""
    private var email: String = ""
    private var codiceFiscale: String = ""
    private var ora: String = ""
    private var dataSelezionata: String = ""
    var isOrarioLavorativo: Boolean = false
    private var nomeSede: String = ""
    private var idMelbelor: String = ""
    private var denominazione: String = ""
    /**
     * Used as the log tag by every Log call in both inner tasks, which read it through the outer
     * instance.
     */
    private val tag = this.javaClass.getSimpleName()
    val logTag: String = VerificaOtpFragment::class.java.simpleName
    /**
     * Holds the task started in onCreate and is passed to the progress dialog factory in each
     * task's onPreExecute.
     */
    var activeTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated relies on it being set with
     * !!.
     */
    private var binding: ContainerPairBinding? = null
    private var verificaOtp: VerificaOTP? = null
    private var listener: OnDescrizionePrenotazioneListener? = null
    /**
     * Compose state shared by the digit row and VerificaOtpTask: the row resets it to empty
     * whenever a box is cleared, and the task sends its value as codiceOTP and copies it onto the
     * SedeFiltro.
     */
    val codiceOtp = mutableStateOf("")

    /**
     * Fails fast with a ClassCastException naming the host when it lacks the listener interface,
     * so the later listener?.onPrenotazioneReady call can only be skipped if the fragment is
     * detached.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        listener = try {
            activity as OnDescrizionePrenotazioneListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnDescrizionePrenotazioneListener")
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps its fields and running task across configuration changes, and
        // onCreate is not run again, so the request below is not repeated on rotation.
        retainInstance = true
        // Without an arguments bundle every field keeps its empty default; the elvis only
        // satisfies the nullable return type of getString.
        arguments?.let {
            motivazione = it.getString("motivazione", "") ?: ""
            idTipologia = it.getString("idTipologia", "") ?: ""
            idSlotPrenotazione = it.getString("idSlotPrenotazione", "") ?: ""
            telefonoCellulare = it.getString("telefonoCellulare", "") ?: ""
            codiceFiscale = it.getString("cf", "") ?: ""
            email = it.getString("email", "") ?: ""
            isOrarioLavorativo = it.getBoolean("isOrarioLavorativo", false)
            dataSelezionata = it.getString("dataSelezionata", "") ?: ""
            ora = it.getString("ora", "") ?: ""
            nomeSede = it.getString("nomeSede", "") ?: ""
            denominazione = it.getString("denominazione", "") ?: ""
            idMelbelor = it.getString("idMelbelor", "") ?: ""

        }
        // The request starts before any view exists; its results are shown only as dialogs in
        // onPostExecute, so it does not depend on the Compose content.
        activeTask = GetSportelliTask().execute()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.galrovex_verifica_otp, container, false)
        // A layout without compose_view fails here with the resource name in the message instead
        // of later with a bare null.
        val composeView = root.findViewById<ComposeView>(R.id.compose_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.compose_view)}")
        binding = ContainerPairBinding(
            root as LinearLayout,
            composeView,
            1,
        )
        return binding!!.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast expects the binding's secondContainer to be a ComposeView; anything else throws
        // ClassCastException.
        val composeView: ComposeView = binding!!.secondContainer as ComposeView
        composeView.apply {
            // Dispose of the Composition when the view's lifecycle is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OtpDigitRow(length = 6, onFilled =  {otp ->})
            }
        }
    }
    /**
     * Draws one single-character masked field per position; entered characters live in a saveable
     * list and focus is moved box to box through one FocusRequester per index.
     */
    @Composable
    fun OtpDigitRow(
        modifier: Modifier = Modifier,
        length: Int,
        onFilled: (String) -> Unit
    ) {
        // rememberSaveable keeps the characters typed so far when the composition is recreated.
        val otpDigits = rememberSaveable {
            mutableStateOf<List<Char>>(listOf())
        }
        // Created once per composition and indexed in step with the boxes, so index i always
        // addresses box i.
        val focusRequesters = remember {
            mutableListOf<FocusRequester>().apply {
                repeat(length) { add(FocusRequester()) }
            }
        }
        Row(modifier = Modifier.height(45.dp)) {
            for (index in 0 until length) {
                // Only digits are shown in the boxes
                val digit = otpDigits.value.getOrNull(index)?.takeIf { it.isDigit() }?.toString() ?: ""
                OutlinedTextField(
                    value = digit,
                    onValueChange = { value ->
                        if (focusRequesters[index].freeFocus()) {
                            // Edits run only when freeFocus on this box returns true, and they
                            // work on a mutable copy of the current list.
                            val digits = otpDigits.value.toMutableList()
                            // An empty value means the box was cleared. Example: stored [1,2,3]
                            // with box 1 cleared becomes [1,3], so box 1 now shows 3, codiceOtp is
                            // reset and focus moves to box 0. Clearing box 0 moves focus nowhere,
                            // since getOrNull(-1) is null.
                            if (value == "") {
                                if (digits.size > index) {
                                    digits.removeAt(index)
                                    codiceOtp.value = ""
                                    otpDigits.value = digits
                                    focusRequesters.getOrNull(index - 1)?.requestFocus()
                                }
                            } else {
                                if (otpDigits.value.size > index) {
                                    digits[index] = value.getOrNull(0) ?: ' '
                                } else {
                                    // Appends only the first character of the new value at the end
                                    // of the list, then moves focus to the next box.
                                    digits.add(value.getOrNull(0) ?: ' ')
                                    // Writing the list back before the join lets onFilled see
                                    // every character; after typing 1 through 6 it receives
                                    // "123456".
                                    otpDigits.value = digits
                                    // The last box reports the complete code
                                    focusRequesters.getOrNull(index + 1)?.requestFocus()
                                        ?: onFilled(otpDigits.value.joinToString(""))
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .width(45.dp)
                        .height(45.dp)
                        .focusRequester(focusRequesters[index])
                        .focusProperties { next = focusRequesters[index] },
                    textStyle = MaterialTheme.typography.body2.copy(color = Color.Black, textAlign = TextAlign.Center),
                    visualTransformation = PasswordVisualTransformation('\u0000'),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                    singleLine = true
                )
                Spacer(modifier = Modifier.width(15.dp))
            }
        }
    }
    /**
     * Runs the first request: posts the slot and contact fields, parses the reply into
     * VerificaOtpHandler and picks one dialog from the flags its catch blocks set.
     */
    inner class GetSportelliTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Each catch block sets at most one of these flags, and onPostExecute tests them in the
         * order hasError, sessionExpired, hasSaxError before the success path.
         */
        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        private var sessionExpired: Boolean = false
        private var xmlResponse: String? = null
        private var segnalazione: Segnalazione = Segnalazione()
        private var response: VerificaOtpHandler? = null

        /**
         * Runs on the main thread before doInBackground and shows a progress dialog under the tag
         * that onPostExecute later removes; both tasks use the same tag.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val currentActivity = activity
            if (currentActivity != null) {
                ProgressDialogFragment.Factory.newInstance(activity, activeTask, getString(R.string.caricamento), true)
                    .show(currentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler per run so no parsed state carries over from an earlier execution.
            response = VerificaOtpHandler()
        }

        override fun doInBackground(vararg p0: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // Cancellation is checked both before the request and before parsing, so a task
                // cancelled while the post is in flight never parses its reply.
                if (!isCancelled) {
                    val params = HashMap<String, String>().apply {
                        put("idSlotPrenotazione", idSlotPrenotazione)
                        put("mail", email)
                        put("codiceFiscale", codiceFiscale)
                        put("numeroCellulare", telefonoCellulare)
                    }
                    val url = nomeMetodoVerificaOtpOrThrow()
                    xmlResponse = HttpRequests.postForm(url, params, cookies, appVersion, "")
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, response)
                    }
                    lifecycleScope.launch {  }
                }

            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: javax.xml.parsers.ParserConfigurationException) {
                hasError = true
                Log.e(tag, "ParserConfigurationException", e)
            } catch (e: app.network.ResponseException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * Runs on the main thread; a detached fragment returns at once, which also leaves the
         * progress dialog in place.
         */
        override fun onPostExecute(arg0: Unit?) {
            super.onPostExecute(arg0)
            if (activity == null) return

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            // The progress dialog is found by tag and removed with commitAllowingStateLoss, so
            // removal does not throw if the activity has already saved its state.
            val fragment: Fragment? = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (fragment != null) {
                ft.remove(fragment)
                ft.commitAllowingStateLoss()
            }
            val currentActivity = activity ?: return
            when {
                hasError -> {
                    MaterialAlertDialogBuilder(currentActivity, 0).run {
                        setTitle(currentActivity.getString(R.string.attenzione))
                        setMessage(currentActivity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", FragmentDialogListener(24, this@VerificaOtpFragment))
                        create().show()
                    }
                }

                sessionExpired -> {
                    // This dialog uses the app's AppCompat alert theme and, unlike the other
                    // branches, does not call setCancelable(false).
                    val sessioneUtenteTerminataDialog = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    sessioneUtenteTerminataDialog.apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, SessionExpiredClickListener(this@VerificaOtpFragment))
                        show()
                    }
                }

                hasSaxError -> {
                    MaterialAlertDialogBuilder(currentActivity, 0).run {
                        setTitle(currentActivity.getString(R.string.attenzione))
                        setMessage(segnalazione.descrizione ?: currentActivity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", FragmentListener(this@VerificaOtpFragment, 1))
                        create().show()
                    }
                }
                else -> {
                    // Reached only when no flag is set; a reply that the handler parsed without
                    // producing verificaOtp falls to the generic error below.
                    verificaOtp = response?.verificaOtp

                    // Reads the preferred language under "lingua", defaulting to "it"; any other
                    // value, for example "de" or "en", selects descrizioneEsitoTedesco.
                    var language = PreferenceManager.getDefaultSharedPreferences(currentActivity).getString("lingua", "it")
                    if (language == null)
                        language = "it"
                    val otp = verificaOtp
                    when {
                        otp != null -> {
                                    val alertDialogBuilder = MaterialAlertDialogBuilder(requireActivity(), 0)
                                    alertDialogBuilder.apply {
                                        setTitle(R.string.attenzione)
                                        val prenotazioneText = if(language == "it")
                                            otp.descrizioneEsito
                                        else
                                            otp.descrizioneEsitoTedesco
                                        setMessage(prenotazioneText)
                                        setPositiveButton(android.R.string.ok, DialogClickHandler(13))
                                        show()
                                    }
                            }
                        else -> {
                            val alertDialogBuilder = MaterialAlertDialogBuilder(requireActivity(), 0)
                            alertDialogBuilder.apply {
                                setTitle(R.string.attenzione)
                                setMessage(R.string.msg_errore_generico)
                                setPositiveButton(android.R.string.ok, DialogClickListener2(currentActivity, 6))
                                show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the booking together with the entered code to nomeMetodo, parses the reply into
     * ConfermaPrenotazioneHandler and, on success, passes the completed SedeFiltro to the host
     * activity.
     */
    inner class VerificaOtpTask : AsyncTask<Unit, Unit, Unit>() {

        private var hasError: Boolean = false
        private var hasSaxError: Boolean = false
        private var xmlResponse: String? = null
        private var segnalazione: Segnalazione = Segnalazione()
        private var request: ConfermaPrenotazioneHandler = ConfermaPrenotazioneHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val currentActivity = activity
            if (currentActivity != null) {
                ProgressDialogFragment.Factory.newInstance(currentActivity, activeTask, getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                    .show(currentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // The handler is replaced before each run, so prenotazioneConData reflects only this
            // run's reply.
            request = ConfermaPrenotazioneHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val params = HashMap<String, String>().apply {
                        put("motivoAccesso", motivazione)
                        put("idTipologiaServizioErogato", idTipologia)
                        put("idSlotPrenotazione", idSlotPrenotazione)
                        put("cellulare", telefonoCellulare)
                        put("codiceFiscale", codiceFiscale)
                        put("email", email)
                        // Sends whatever codiceOtp holds when the worker thread reaches this line.
                        put("codiceOTP",codiceOtp.value)
                    }
                    val url = nomeMetodo
                    xmlResponse = HttpRequests.postForm(url, params, cookies, appVersion, "")
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, request)
                    }
                    lifecycleScope.launch {  }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // Unlike GetSportelliTask, a failed fallback parse here also sets hasError, so the
                // generic message dialog wins over the report dialog.
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(arg0: Unit?) {
            super.onPostExecute(arg0)
            Log.d(tag, "onPostExecute")

            if (activity == null) return

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            val fragment: Fragment? = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (fragment != null) {
                ft.remove(fragment)
                ft.commitAllowingStateLoss()
            }
            val currentActivity = activity ?: return
            val titolo = getString(R.string.GalroVex_attenzione_sportelli_sede)
            when {
                hasError -> {
                    MaterialAlertDialogBuilder(currentActivity, 0).run {
                        setTitle(titolo ?: currentActivity.getString(R.string.attenzione))
                        setMessage(currentActivity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", DialogClickListener(currentActivity, 5, this@VerificaOtpFragment))
                        create().show()
                    }
                }

                hasSaxError -> {
                    MaterialAlertDialogBuilder(currentActivity, 0).run {
                        setTitle(titolo ?: currentActivity.getString(R.string.attenzione))
                        setMessage(segnalazione.descrizione ?: currentActivity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", FragmentListener(this@VerificaOtpFragment, 0))
                        create().show()
                    }
                }

                // A parsed reply without booking data gets a dialog whose button uses
                // RetryClickListener instead of the plain error listeners.
                request.prenotazioneConData() == null -> {
                    MaterialAlertDialogBuilder(currentActivity, 0).run {
                        setTitle(titolo ?: currentActivity.getString(R.string.attenzione))
                        setMessage(currentActivity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                        setPositiveButton("Ok", RetryClickListener(currentActivity, 3, this@VerificaOtpFragment))
                        create().show()
                    }
                }
                else -> {
                    // The !! relies on prenotazioneConData returning the same non-null object as
                    // in the check above. Inside apply, unqualified names resolve to the
                    // SedeFiltro's own properties, so the fragment's values must be read through
                    // this@VerificaOtpFragment.
                    val sedeFiltro = request.prenotazioneConData()!!.apply {
                        codiceFiscale = this@VerificaOtpFragment.codiceFiscale
                        idSlotPrenotazione = this@VerificaOtpFragment.idSlotPrenotazione
                        motivazione = this@VerificaOtpFragment.motivazione
                        dataSelezionata = this@VerificaOtpFragment.dataSelezionata
                        ora = this@VerificaOtpFragment.ora
                        nomeSede = this@VerificaOtpFragment.nomeSede
                        denominazione = this@VerificaOtpFragment.denominazione
                        idMelbelor = this@VerificaOtpFragment.idMelbelor
                        codiceOTP = codiceOtp.value
                    }
                    // Both flags are fixed: the booking is reported as bookable and not as
                    // non-bookable.
                    listener?.onPrenotazioneReady(sedeFiltro, true, false)
                }
            }
        }
    }
    /**
     * Callback implemented by the host activity, checked in onAttach and called only by
     * VerificaOtpTask on success.
     */
    interface OnDescrizionePrenotazioneListener {
        fun onPrenotazioneReady(sedeFiltro: SedeFiltro, isDisponibilitaPrenotabile: Boolean, isDisponibilitaNonPrenotabile: Boolean)
    }
    /**
     * Returns the lateinit field as is; reading it before injection throws
     * UninitializedPropertyAccessException, which doInBackground catches as a generic error.
     */
    fun nomeMetodoVerificaOtpOrThrow(): String {
        return nomeMetodoVerificaOtp
    }
}

/**
 * Hilt base of VerificaOtpFragment: wraps the host context for Hilt and injects the fragment's
 * settings (cookie, version, method names) once, on the first attach.
 */
abstract class VerificaOtpBaseFragment : app.base.SecureCacheFragment(), app.provider.Provider<Any> {

    /**
     * Built once, on the first attach or getContext call, around the host context present at that
     * moment, and reused afterwards.
     */
    private var componentContext: android.content.ContextWrapper? = null
    /**
     * When this flag is true, getContext keeps returning the wrapper even after super.getContext
     * has become null.
     */
    private var allowDetachedContext = false

    /**
     * Volatile plus componentLock give double-checked lazy creation, so every thread sees one
     * fully built manager.
     */
    @Volatile
    private var componentManager: dagger.hilt.android.internal.managers.FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Set before the injector runs, so injection happens at most once per instance, even when the
     * retained fragment attaches to a new activity.
     */
    private var injected = false

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this)
            allowDetachedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    override fun provide(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null once detached unless allowDetachedContext is set; otherwise it returns the
     * wrapper, creating it on demand.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !allowDetachedContext) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    /**
     * The subclass's onAttach calls this first, so the injected settings are in place before its
     * listener cast and before onCreate starts the request. The cast to VerificaOtpFragment means
     * any other subclass fails here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        if (!injected) {
            injected = true
            (provide() as actions.VerificaOtpFragmentInjector).injectVerificaOtpFragment(this as VerificaOtpFragment)
        }
    }

    /**
     * Inflating through a clone bound to the wrapper gives every view inflated in onCreateView a
     * context tied to this fragment's component.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this))
    }
}
