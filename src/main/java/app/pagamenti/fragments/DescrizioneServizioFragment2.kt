/*
 * Loads a help text and a token from a remote service and shows the text, then passes the token to
 * the host activity when the user taps next. onCreate reads the endpoint from a local properties
 * file and starts InformazioniTask at once, so urlToService is set before the background work
 * reads it. The task posts a form, parses the XML reply into an AiutoHandler and records its
 * outcome in flags. onPostExecute picks one error dialog from those flags, or else stores the text
 * and token in the fragment's fields. onViewCreated shows any text already stored, so a view built
 * after loading finished still shows it.
 */
package app.pagamenti.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.AiutoHandler
import app.ui.binding.PaymentHomeBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException

class DescrizioneServizioFragment2 : SecureCacheFragment() {

    companion object {
        private const val defaultCode = 0
    }

    private val tag = DescrizioneServizioFragment2::class.java.simpleName
    /** The log tag under the name app.melbelor.TaggedClickListener reads. */
    val TAG: String get() = tag
    /**
     * Set in onAttach to the host activity, which must implement DescrizioneServizioListener.
     */
    var listener: DescrizioneServizioListener? = null
    private var binding: PaymentHomeBinding? = null
    /**
     * Written in onPostExecute and read in onViewCreated.
     */
    private var descrizione: String? = null
    /**
     * Stays null until a load succeeds; the next button reads it to decide whether to act.
     */
    var token: String? = null
    /**
     * Read from the arguments on first use, which is inside doInBackground; a missing bundle or
     * key gives an empty string.
     */
    private val cookie: String by lazy {
        arguments?.getString("KEY_Cookie") ?: ""
    }
    private val versioneApp: String by lazy {
        arguments?.getString("KEY_VERSIONE_APP") ?: ""
    }
    private val srcPortal: String by lazy {
        arguments?.getString("KEY_SRC_PORTAL") ?: ""
    }
    /**
     * Holds the running InformazioniTask.
     */
    private var task: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Assigned in onCreate before the task starts; it is empty when the properties file or the key
     * is missing.
     */
    private lateinit var urlToService: String

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // whose message names the context.
            listener = context as DescrizioneServizioListener
        } catch (exception: ClassCastException) {
            val msg = context.toString() + " must implement DescrizioneServizioInterface"

            throw ClassCastException(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its fields and task, across configuration changes.
        retainInstance = true

        val activity = requireActivity()
        // Any failure while reading the properties yields an empty endpoint, and the task still
        // starts.
        urlToService = try {
            val fis = activity.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(fis)
            prop.getProperty("endpoint_pagamentild_informazioni") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // execute() runs onPreExecute on the calling thread before it returns.
        task = InformazioniTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentHomeBinding.inflate(inflater, container)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows text loaded while there was no view, or while an earlier view existed.
        if(!descrizione.isNullOrEmpty()){
            (binding!!.descriptionView as android.widget.TextView).text = descrizione
        }

        binding!!.nextButton.setOnClickListener {
            // Without a token (still loading, or the load failed) the tap does nothing.
            if (token == null) return@setOnClickListener
            // The token is what gets passed, under the parameter named descrizione.
            listener!!.onDescrizioneReady(token!!)
        }
    }

    interface DescrizioneServizioListener {
        fun onDescrizioneReady(descrizione: String)
    }

    inner class InformazioniTask: AsyncTask<Unit, Unit, Unit>() {

        private var response: String? = null
        private var result = AiutoHandler()

        private var sessionExpired = false
        private var hasError = false
        private var xmlError = false

        /**
         * Filled only when the reply fails the AiutoHandler parse but parses as a generic report.
         */
        private var segnalazione: Segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                val progressDialogFragment = ProgressDialogFragment.newInstance(activity, task, getString(R.string.caricamento), true)
                val fragmentManager = activity.supportFragmentManager
                progressDialogFragment.show(fragmentManager, "progressDialogFragmentForTask")
            }

            // Each run parses into a new handler.
            result = AiutoHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")

            try {
                // A task cancelled before it starts sends no request, so every flag stays false.
                if (!isCancelled) {

                    val args = HashMap<String, String?>()
                    args["idInformazione"] = "IG001"

                    // Form with the fixed information id, sent with the cookie, app version and
                    // source portal from the arguments.
                    response = HttpRequests.postForm(urlToService, args, cookie, versioneApp, srcPortal)
                    HttpRequests.parseXml(response, result)
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                xmlError = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    // The reply is parsed again with a generic report handler to get a readable
                    // message.
                    HttpRequests.parseXml(response, xmlHandler)
                    segnalazione = xmlHandler.report
                } catch (e: Exception) {
                    // If the report parse also fails, both xmlError and hasError are set, and
                    // onPostExecute checks hasError first.
                    hasError = true
                    Log.e(tag, "Exception1", e)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(aVoid: Unit) {
            super.onPostExecute(aVoid)

            Log.d(tag, "onPostExecute")

            val activity = activity
            // Without an activity, the progress dialog stays and no result is shown.
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                val fragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                if (fragment != null) {
                    ft.remove(fragment)
                    ft.commitAllowingStateLoss()
                }

                // Flags are checked in order: hasError, then sessionExpired, then xmlError, so
                // exactly one dialog is shown.
                if (hasError) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.MessageDialogError)
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.show()
                } else if (sessionExpired) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                    builder.show()
                } else if (xmlError) {
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setCancelable(false)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(segnalazione.descrizione)
                    // Unlike the other dialogs, this one only closes and leaves the activity open.
                    builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    builder.show()
                } else {
                    descrizione = result.aiutoPage?.testo
                    token = result.aiutoPage?.token
                    // The text is shown only when the page, its text and its token are all
                    // present; otherwise a generic error closes the activity.
                    if (descrizione != null && result.aiutoPage != null && token != null)
                        (binding!!.descriptionView as android.widget.TextView).text = descrizione

                    else {
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.msg_errore_generico)
                        builder.setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
                        builder.show()
                    }
                }
            }
        }
    }
}
