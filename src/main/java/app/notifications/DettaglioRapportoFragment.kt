/*
 * Loads and edits the email, PEC and SMS notification settings for one codiceRapporto. onCreate
 * reads the endpoints, session values and codiceRapporto from the fragment arguments, then starts
 * DettaglioLoadTask. That task posts the number, parses the XML reply and fills the labels, text
 * fields and three checkboxes. The save button starts DettaglioSaveTask, which reads those views,
 * posts them with "0"/"1" flags and shows an outcome dialog. Both tasks share the fragment's
 * fields, the binding and one progress-dialog tag, and each picks a single dialog by checking its
 * error flags in a fixed order.
 */
package app.notifications

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.model.notifications.DettaglioRapportoVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.notification.xml.NotificationHandler
import app.notification.xml.OutcomeHandler
import app.ui.binding.DettaglioQuamevelBinding
import app.ui.listener.DialogClickListener2
import app.domande.DialogClickListener
import dorrorel.DialogButtonActionListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class DettaglioRapportoFragment : SecureCacheFragment() {
    /**
     * Used as the tag for every Log call in the fragment and in both tasks.
     */
    val logTag: String = DettaglioRapportoFragment::class.java.simpleName
    /**
     * These three keys, together with four string literals in onCreate, are the argument names a
     * caller must fill.
     */
    val keyServizio = "SERVIZIO"
    val keyEndpointSave = "KEYENDPOINTSAVE"
    val keyCodiceRapporto = "KEYCODRAPPORTO"

    /**
     * Holds the load task started in onCreate until a button click replaces it with a save task.
     */
    var loadTask : AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Filled from the arguments in onCreate and read by doInBackground on a worker thread. A null
     * here reaches a !! inside the task's try block, and the task ends with the generic error
     * dialog.
     */
    var servizio : String? = null
    var codiceRapporto : String? = null
    var endpoint : String? = null
    var endpointSave : String? = null
    var cookie : String? = null
    var versioneApp : String? = null
    var srcPortal : String? = null
    /**
     * Set only when the load succeeds. The save task reads the views instead of this object.
     */
    var dettaglio : DettaglioRapportoVO? = null
    /**
     * Copied from codiceRapporto in onCreate and sent as the numeroRapporto form field by both
     * tasks.
     */
    var numeroRapporto : String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the layout
     * exists.
     */
    var binding : DettaglioQuamevelBinding? = null

    // Maps the service's "0"/"1" flag to a Boolean; anything else is false.
    fun parseFlag(flag : String?) : Boolean? {
        // Traces: "1" parses to ALTRUI_RAPPORTO and gives true, "0" gives false, and "2" falls to
        // else. A null or "x" makes Integer.parseInt throw NumberFormatException, which is logged
        // before false is returned. Every path returns true or false, so the callers' !! cannot
        // fail.
        try {
            return when (Integer.parseInt(flag)) {
                PROPRIO_RAPPORTO -> false
                ALTRUI_RAPPORTO -> true
                else -> false
            }
        } catch (e: NumberFormatException) {
            Log.e(logTag, "NumberFormatException", e)
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // A retained instance keeps its fields and running task across configuration changes, and
        // onCreate is not called again then, so the load is not restarted.
        retainInstance = true
        // If there are no arguments, every field stays null. If there are arguments, each key must
        // hold a value, or its !! throws NullPointerException and onCreate fails before the load
        // starts.
        if(arguments != null){
            arguments!!.apply {
                endpoint = getString("KEY_ENDPOINT")!!
                codiceRapporto = getString(keyCodiceRapporto)!!
                cookie =  getString("KEY_Cookie")!!
                srcPortal =  getString("KEY_SRC_PORTAL")!!
                versioneApp = getString("KEY_VERSIONE_APP")!!
                servizio = getString(keyServizio)!!
                endpointSave = getString(keyEndpointSave)!!
            }
        }
        try {
            numeroRapporto = codiceRapporto
        }
        catch (e:Exception) {
            Log.e(logTag, "Exception", e)
            activity?.finish()
            return
        }
        // The load starts before any view exists. Its results are applied in onPostExecute, which
        // checks binding before writing to it.
        loadTask = DettaglioLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view  = inflater.inflate(R.layout.gestionenotifiche_dettagliorapporto, container, false)
        // binding!! on the next line holds because bind has just assigned it.
        binding = DettaglioQuamevelBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is dropped here, but a task finishing later still dereferences binding in
        // onPostExecute.
        // There it is checked for null first, so a gone view is skipped.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each click starts a new save task and stores it in loadTask. The values sent are read
        // from the views at that moment.
        binding!!.btnSalva.setOnClickListener { loadTask = DettaglioSaveTask().execute() }
    }

    /**
     * The flags and response are written on the worker thread in doInBackground. AsyncTask runs
     * onPostExecute on the UI thread only after doInBackground returns, so the reads there see the
     * final values.
     */
    inner class DettaglioLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * More than one flag can be true. For example, an XML failure followed by a failed
         * fallback parse sets both hasSaxError and hasError.
         */
        var hasError: Boolean = false
        var hasSaxError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null
        var dettaglioResponse: NotificationHandler = NotificationHandler()
        var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.also {
                // Shown under the tag "progressDialogFragmentForTask". onPostExecute of either
                // task looks up the same tag to remove it.
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), false)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for each run, so no parsed data carries over from an earlier
            // response.
            dettaglioResponse = NotificationHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                // When the task is cancelled, AsyncTask calls onCancelled instead of
                // onPostExecute, so no result dialog appears.
                if (isCancelled) return
                val urlParameters = HashMap<String, String>()
                urlParameters["numeroRapporto"] = numeroRapporto!!
                // The raw body is kept in response so the SAXException branch can parse it again.
                response = HttpRequests.postForm(endpoint!!, urlParameters, cookie!!, versioneApp!!, srcPortal!!)
                if (!isCancelled) {
                    // Fills dettaglioResponse. This step is skipped if the task was cancelled
                    // during the post.
                    HttpRequests.parseXml(response!!, dettaglioResponse)
                }
                // This call sits in the same try block, so an exception it throws also sets an
                // error flag, even when the detail parsed correctly.
                HttpRequests.fetchEndpoint(activity, "piwik_gestionenotifiche_dratavia_scadenza_dettaglio_rapporto")
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The body did not parse as a detail, so it is parsed again with
                // ResponseXmlHandler to take its segnalazione for the message. If that also fails,
                // hasError is set as well, and because hasError is checked first, the generic
                // dialog wins.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // Only this flag is set. onPostExecute turns it into the expired-session dialog.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                // Catches anything not matched above, including a NullPointerException from a !!
                // on a field left null by onCreate.
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // With no activity attached, nothing is removed, shown or filled, and the result is
            // dropped.
            activity?.also { activity ->
                with(activity.supportFragmentManager.beginTransaction()) {
                    val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    // The removal is committed only when a dialog with the tag is found.
                    if (progressDialogFragment != null) {
                        remove(progressDialogFragment)
                        commit()
                    }
                }
                when {
                    hasError -> {
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickHandler(activity, this@DettaglioRapportoFragment, 16))
                            .create()
                            .show()
                    }
                    sessionExpired -> {
                        with(AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)) {
                            setTitle(R.string.attenzione)
                            setMessage(R.string.sessione_utente_terminata)
                            setPositiveButton(android.R.string.ok, DialogButtonActionListener(12, this@DettaglioRapportoFragment))
                            show()
                        }
                    }
                    hasSaxError -> {
                        // Shows the server's descrizione when the fallback parse found one,
                        // otherwise the generic message.
                        val messaggio = segnalazione.descrizione ?: getString(R.string.MessageDialogError)
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(messaggio)
                            .setCancelable(false)
                            .setPositiveButton("Ok", SegnalazioneDialogClickListener(activity, this@DettaglioRapportoFragment, 1))
                            .create()
                            .show()
                    }
                    else -> {
                        // Stored on the fragment so the branches below, and later code, read the
                        // same object.
                        dettaglio = dettaglioResponse.notifica
                        when {
                        // A missing notifica and a notifica without lavoratoreVO are both treated
                        // as a failed load.
                        dettaglio == null || dettaglio?.lavoratoreVO == null -> {
                                val messageTitle = getString(R.string.attenzione)
                                val messageBody = getString(R.string.msg_errore_generico)
                                MaterialAlertDialogBuilder(activity, 0)
                                    .setTitle(messageTitle)
                                    .setMessage(messageBody)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", ErrorDialogClickListener(activity, this@DettaglioRapportoFragment, 2))
                                    .create()
                                    .apply {
                                        setCancelable(false)
                                        show()
                                    }
                            }
                            else -> dettaglio?.lavoratoreVO?.also { lavoratore ->
                                if (binding == null) return@also
                                binding!!.apply {
                                    tvNomeCognome.text = StringUtils.valueOrDefault(activity, "${lavoratore.nome} ${lavoratore.cognome}", resources.getString(R.string.nd))
                                    tvCodiceRapporto.text = StringUtils.valueOrDefault(activity, dettaglio?.codiceRapporto, resources.getString(R.string.nd))
                                    tvNomeServizio.text = StringUtils.valueOrDefault(activity, servizio, resources.getString(R.string.nd))
                                    etEmail.setText(dettaglio?.indirizzoEmail)
                                    etEmailPEC.setText(dettaglio?.indirizzoPec)
                                    etSMS.setText(dettaglio?.numeroSms)
                                    // The three flags arrive as "0"/"1" strings. The !! on
                                    // dettaglio holds because the branch above excluded null.
                                    checkEmail.isChecked = parseFlag(dettaglio!!.notificaEmail)!!
                                    checkEmailPEC.isChecked = parseFlag(dettaglio!!.notificaPec)!!
                                    checkSMS.isChecked = parseFlag(dettaglio!!.notificaSms)!!
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The form values are read from the views in onPreExecute on the UI thread, and only the
     * captured strings are used in doInBackground.
     */
    inner class DettaglioSaveTask : AsyncTask<Unit, Unit, Unit>() {
        var hasError: Boolean = false
        var hasSaxError: Boolean = false
        var sessionExpired: Boolean = false
        var response: String? = null
        var esitoResponse: OutcomeHandler = OutcomeHandler()
        var segnalazione: Segnalazione = Segnalazione()

        var smsFlag: String? = null
        var emailFlag: String? = null
        var pecFlag: String? = null
        var numeroSms: String? = null
        var indirizzoEmail: String? = null
        var indirizzoPec: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The button exists only while the view does, so binding is set when a click starts
            // this task.
            binding!!.also { binding ->
                smsFlag = if (binding.checkSMS.isChecked) FLAG_VERO else FLAG_FALSO
                emailFlag = if (binding.checkEmail.isChecked) FLAG_VERO else FLAG_FALSO
                pecFlag = if (binding.checkEmailPEC.isChecked) FLAG_VERO else FLAG_FALSO
                // trim { it <= ' ' } strips leading and trailing characters up to U+0020. For
                // example, " 333\n" becomes "333", and an empty field is sent as "".
                numeroSms = binding.etSMS.text.toString().trim { it <= ' ' }
                indirizzoEmail = binding.etEmail.text.toString().trim { it <= ' ' }
                indirizzoPec = binding.etEmailPEC.text.toString().trim { it <= ' ' }
            }
            activity?.also {
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), false)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            esitoResponse = OutcomeHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            try {
                if (isCancelled) return
                val urlParameters = HashMap<String, String>()
                // The six form values set in onPreExecute are never null, so only numeroRapporto
                // and endpointSave, which come from the arguments, can fail these !!.
                urlParameters["numeroRapporto"] = numeroRapporto!!
                urlParameters["notificaSms"] = smsFlag!!
                urlParameters["notificaPec"] = pecFlag!!
                urlParameters["notificaEmail"] = emailFlag!!
                urlParameters["numeroSms"] = numeroSms!!
                urlParameters["indirizzoPec"] = indirizzoPec!!
                urlParameters["indirizzoEmail"] = indirizzoEmail!!
                response = HttpRequests.postForm(endpointSave!!, urlParameters, cookie!!, versioneApp!!, srcPortal!!)
                // A cancel during the post skips the parse, and onCancelled then replaces
                // onPostExecute.
                if (isCancelled) return
                // Fills esitoResponse. An esito read by onPostExecute exists only if this parse
                // ran.
                HttpRequests.parseXml(response!!, esitoResponse)
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // Same fallback as the load task: the body is parsed again for a segnalazione, and
                // a second failure also sets hasError.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", e1)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            activity?.also { activity ->
                with(activity.supportFragmentManager.beginTransaction()) {
                    val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (progressDialogFragment != null) {
                        remove(progressDialogFragment)
                        commit()
                    }
                }
                when {
                    // The same priority as the load task: general error, expired session, XML
                    // fault, then the outcome.
                    hasError -> {
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ErrorDialogClickListener(activity, this@DettaglioRapportoFragment, 0))
                            .create()
                            .show()
                    }
                    sessionExpired -> {
                        with(AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)) {
                            setTitle(R.string.attenzione)
                            setMessage(R.string.sessione_utente_terminata)
                            setPositiveButton(android.R.string.ok, DialogClickListener(5, this@DettaglioRapportoFragment))
                            show()
                        }
                    }
                    hasSaxError -> {
                        // Uses the server's descrizione when present, otherwise the generic
                        // message.
                        val messaggio = segnalazione.descrizione ?: getString(R.string.MessageDialogError)
                        MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(messaggio)
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogClickListener2(activity, this@DettaglioRapportoFragment, 8))
                            .create()
                            .show()
                    }
                    else -> {
                        // A null esito shows no dialog, and neither does an empty one (compared
                        // ignoring case) on the next line.
                        esitoResponse.esito?.also {
                            when {
                                !"".equals(it, true) -> {
                                    when {
                                        // Only "1", compared ignoring case, counts as success. For
                                        // example, "0" goes to the else branch and its generic
                                        // error dialog.
                                        it.equals("1", true) -> {
                                            MaterialAlertDialogBuilder(activity, 0)
                                                .setTitle("Esito")
                                                .setMessage(resources.getString(R.string.gestionenotifiche_dettagliorapporto_msg_esito_ok))
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", SegnalazioneDialogClickListener(activity, this@DettaglioRapportoFragment, 0))
                                                .create()
                                                .apply {
                                                    // Non-cancelable is set on the builder and again on
                                                    // the created dialog, so the user must press Ok.
                                                    setCancelable(false)
                                                    show()
                                                }
                                        }
                                        else -> {
                                            val messageTitle = resources.getString(R.string.attenzione)
                                            val messageBody = resources.getString(R.string.msg_errore_generico)
                                            MaterialAlertDialogBuilder(activity, 0)
                                                .setTitle(messageTitle)
                                                .setMessage(messageBody)
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", ErrorDialogClickListener(activity, this@DettaglioRapportoFragment, 1))
                                                .create()
                                                .apply {
                                                    setCancelable(false)
                                                    show()
                                                }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * FLAG_FALSO and FLAG_VERO are the form values sent by the save task. The two ints are
         * what parseFlag compares the parsed number with: 0 gives false, 1 gives true.
         */
        private const val FLAG_FALSO = "0"
        private const val FLAG_VERO = "1"
        private const val PROPRIO_RAPPORTO = 0
        private const val ALTRUI_RAPPORTO = 1
    }
}
