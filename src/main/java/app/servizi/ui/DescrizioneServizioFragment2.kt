/*
 * Shows a service description fetched from the server. A background task starts once per fragment
 * instance in onCreate. DescrizioneServizioTask posts a form to the endpoint, passing the cookie,
 * app version and source portal from the arguments. It parses the reply into a
 * DescrizioneServizioHandler and records any failure in its own flags. onPostExecute removes the
 * loading dialog, then either picks one dialog or stores and shows the description.
 * descrizioneServizio is the state shared with onViewCreated, so a view created after the task
 * finishes still gets the text.
 */
package app.servizi.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.parse.DescrizioneServizioHandler
import app.britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.quota.DialogClickHandler
import app.ui.binding.ListItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException

class DescrizioneServizioFragment2 : SecureCacheFragment() {
    private val tag = DescrizioneServizioFragment2::class.java.simpleName
    val TAG: String = tag
    val logTag: String = tag
    var listener: OnAvantiListener? = null
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null

    private var descrizioneServizio: DescrizioneServizio? = null
    private var binding: ListItemBinding? = null
    private var task: AsyncTask<Unit, Unit, Unit>? = null


    interface OnAvantiListener {
        fun onAvanti()
    }

    /**
     * When the hosting activity does not implement OnAvantiListener, this rethrows the failed cast
     * with a clearer message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeping the instance across configuration changes means onCreate runs once, so the task
        // starts once and descrizioneServizio survives while the view is rebuilt.
        retainInstance = true
        // Each key is asserted non-null, so a bundle missing any of them throws here. With no
        // bundle at all the fields stay null, and the later !! in doInBackground throws inside the
        // task's catch-all, which ends in the generic error dialog.
        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")!!
            cookie = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            versioneApp = getString("KEY_VERSIONE_APP")!!
        }
        // The request starts before any view exists, so the result can arrive before or after
        // onCreateView.
        task = DescrizioneServizioTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemBinding.inflateInflater(inflater, container)
        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that showDescrizione can tell no view is attached and leave the text for
        // onViewCreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener(DispatchingClickListener(3, this))
        // Covers a view rebuilt after the task already finished, such as after a configuration
        // change.
        if (descrizioneServizio != null) {
            showDescrizione()
        }
    }

    /**
     * Only the empty string is rejected. A null descrizione, or a null descrizioneServizio, takes
     * the first branch and shows R.string.nd, while "" shows a non-cancelable generic error
     * dialog.
     */
    private fun showDescrizione() {
        if (descrizioneServizio?.descrizione != "") {
            // Without a view, onViewCreated shows the stored description later.
            if (binding == null) return
            binding!!.descriptionText.text =
                descrizioneServizio?.descrizione ?: getString(R.string.nd)
        } else {
            // No dialog is shown while the fragment has no activity.
            activity?.let {
                MaterialAlertDialogBuilder(it)
                        .setTitle(getString(R.string.attenzione))
                        .setMessage(getString(R.string.msg_errore_generico))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickHandler(this, 2))
                        .create()
                        .show()
            }
        }
    }

    inner class DescrizioneServizioTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Recreated in onPreExecute, so doInBackground always parses into a fresh handler.
         */
        private var result = DescrizioneServizioHandler()
        private var response: String? = null
        private var sessionExpired: Boolean = false
        private var hasError: Boolean = false
        private var segnalazione = Segnalazione()
        private var hasSaxError: Boolean = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let {
                ProgressDialogFragment.Factory.newInstance(it, this, getString(R.string.caricamento), true)
                        .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = DescrizioneServizioHandler()
        }

        /**
         * Never throws to the caller: each failure becomes one of the flags read by onPostExecute.
         * The request and the parse are skipped if the task was cancelled before it started.
         */
        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val parametri = hashMapOf<String, String>()

                    response = HttpRequests.postForm(endpoint!!, parametri, cookie!!, versioneApp!!, srcPortal!!)
                    HttpRequests.parseXml(response!!, result)
                }
            } catch (e: IOException) {
                hasError = true
                response = ""
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that is not the expected XML is parsed again with ResponseXmlHandler to
                // pull out a server report. If that second parse also fails, hasError is set as
                // well, and it takes precedence in onPostExecute.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // ResponseException is treated as an expired session.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                hasError = true
                response = ""
                Log.e(tag, "Exception", e)
            }
            return Unit
        }


        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }


        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)
            Log.d(tag, "onPostExecute")
            // Everything below, including storing the result, runs only while an activity is
            // attached; otherwise the outcome is dropped.
            activity?.let {
                // Remove the loading dialog shown in onPreExecute
                val transaction = it.supportFragmentManager.beginTransaction()
                val progressDialog = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commit()
                }
                val ctx = it
                val fragment = this@DescrizioneServizioFragment2
                // Branch order sets priority. hasError is tested before sessionExpired and
                // hasSaxError, so a SAX failure whose fallback parse also failed shows the generic
                // message, not the report.
                when {
                    hasError -> MaterialAlertDialogBuilder(ctx)
                            .setTitle(ctx.getString(R.string.attenzione))
                            .setMessage(ctx.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", DialogActionListener(ctx, fragment, 19))
                            .create()
                            .show()

                    sessionExpired -> AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            .setTitle(R.string.attenzione)
                            .setMessage(R.string.sessione_utente_terminata)
                            .setPositiveButton(android.R.string.ok,
                                    DialogClickListener(6, fragment)
                            ).show()

                    hasSaxError -> {
                        // Falls back to the generic message when the report has no description.
                        val msg = if (segnalazione.descrizione == null) ctx.getString(R.string.MessageDialogError) else segnalazione.descrizione
                        MaterialAlertDialogBuilder(ctx)
                                .setTitle(ctx.getString(R.string.attenzione))
                                .setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        MultiDialogClickListener(4, ctx, fragment)
                                )
                                .create()
                                .show()
                    }

                    else -> {
                        // Stored before the check, so an empty description is kept too, and a
                        // later onViewCreated sends it to the dialog branch of showDescrizione.
                        descrizioneServizio = result.descrizioneServizio
                        // Example: a descrizione of "" goes to the dialog here, while a null
                        // descrizione passes and ends up showing R.string.nd.
                        if (descrizioneServizio != null && descrizioneServizio!!.descrizione != "") {
                            showDescrizione()
                        } else {
                            val dialog = MaterialAlertDialogBuilder(ctx)
                                    .setTitle(getString(R.string.attenzione))
                                    .setMessage(getString(R.string.msg_errore_generico))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            ErrorDialogClickListener2(ctx, fragment, 9)
                                    )
                                    .create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }
    }
}
