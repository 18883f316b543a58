/*
 * Loads a service description from a remote endpoint and shows it, with a button that hands
 * control to the hosting activity. onCreate reads the connection parameters from the arguments and
 * starts LoadServizioTask, which posts a form and parses the XML reply off the main thread. The
 * task reports its outcome through flags that onPostExecute reads. The result is stored in
 * descrizioneServizio and shown at once if the view exists, or later by onViewCreated, so the
 * order of network completion and view creation does not matter. Each error path ends in a dialog,
 * and most of those dialogs close the activity.
 */
package app.domande

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.parser.DescrizioneServizioHandler
import app.ui.binding.ListItemBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap

class ServizioFragment : SecureCacheFragment() {
    val TAG = ServizioFragment::class.java.simpleName
    /**
     * This holds the value returned by execute() in onCreate, and it is passed to the progress
     * dialog factory.
     */
    var caricamentoTask: AsyncTask<Unit, Unit, Unit>? = null
    private var endpoint: String? = null
    private var nomeServizio: String? = null
    private var metodo: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    private var descrizioneServizio: DescrizioneServizio? = null
    /**
     * onAttach sets this to the hosting context, and the Avanti button calls it.
     */
    var listener: OnAvantiListener? = null
    private var binding: ListItemBinding? = null

    interface OnAvantiListener {
        fun onAvanti()
    }

    /**
     * The host must implement OnAvantiListener. Otherwise attaching throws ClassCastException, so
     * a wrong host shows up at attach time rather than at the first button press.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnAvantiListener) {
            context
        } else {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    /**
     * The task is an inner class so it can read the fragment's connection fields and write
     * descrizioneServizio. Results travel from doInBackground to onPostExecute through the flags,
     * segnalazione and parsedResult, not through the Unit result.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadServizioTask : AsyncTask<Unit, Unit, Unit>() {
        private var xmlResponse: String? = null
        /**
         * onPreExecute replaces this with a new handler, so each run starts from an empty parse.
         */
        private var parsedResult = DescrizioneServizioHandler()
        private var failed = false
        private var sessionExpired = false
        /**
         * This is set when the reply does not parse as a service description. The reply is then
         * parsed again as a report, and the report's description is what the user sees.
         */
        private var sawSaxError = false
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = getActivity()
            if (activity != null) {
                val dialog = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    caricamentoTask,
                    getString(R.string.caricamento),
                    true
                )
                // onPostExecute looks up this same tag to remove the dialog, so the two strings
                // must stay equal.
                dialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            parsedResult = DescrizioneServizioHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d(TAG, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled during the network call skips the parse.
                if (!isCancelled) {
                    val datiPost = HashMap<String, String>()
                    // These lines assume onCreate found arguments. The form body holds just these
                    // two entries, and the other values go to postForm as separate parameters.
                    datiPost["Servizio"] = nomeServizio!!
                    datiPost["Metodo"] = metodo!!
                    xmlResponse =
                        HttpRequests.postForm(endpoint!!, datiPost, cookie!!, versioneApp!!, srcPortal!!)
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse!!, parsedResult)
                    }
                }
            } catch (ex: IOException) {
                xmlResponse = ""
                failed = true
                Log.e(TAG, "IOException", ex)
            } catch (ex: SAXException) {
                sawSaxError = true
                try {
                    val segnalazioneHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.report
                } catch (ex1: Exception) {
                    failed = true
                    Log.e(TAG, "Exception1", ex1)
                }
                Log.e(TAG, "SAXException", ex)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (ex: Exception) {
                xmlResponse = ""
                failed = true
                Log.e(TAG, "Exception", ex)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            val activity = getActivity()
            if (activity != null) {
                //Rimuovo il dialog di caricamento
                val ft = activity.supportFragmentManager.beginTransaction()
                val df = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (df != null) {
                    ft.remove(df)
                    ft.commitAllowingStateLoss()
                }

                // The checks run in a fixed priority: failure, then expired session, then server
                // report, then the parsed description. Only the first matching case produces a
                // dialog.
                if (failed) {
                    val listener = DialogInterface.OnClickListener { _, _ ->

                        activity.finish()
                    }
                    val titolo = getString(R.string.attenzione)
                    val messaggio = getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(titolo)
                    builder.setMessage(messaggio)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else  {
                    if (sessionExpired) {
                        val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(android.R.string.ok) { _, _ ->
                            requireActivity().finish()
                        }
                        builder.show()
                    } else {
                        if (sawSaxError) {
                            val messaggio = segnalazione.descrizione
                            val listener = DialogInterface.OnClickListener { _, _ ->

                                return@OnClickListener
                            }
                            val titolo = getString(R.string.attenzione)
                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(titolo)
                            // If the report carries no description, the generic error text is
                            // shown instead.
                            builder.setMessage(messaggio ?: getString(R.string.MessageDialogError))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val alertDialog = builder.create()
                            alertDialog.show()
                        } else {
                            descrizioneServizio = parsedResult.descrizioneServizio
                            // A description counts as present only when it is non-null and not the
                            // empty string. Text made only of spaces still counts as present.
                            if (descrizioneServizio != null && descrizioneServizio!!.descrizione != ""
                            ) {
                                // If no view exists at this moment, the description stays in
                                // descrizioneServizio and onViewCreated shows it later.
                                if (binding != null)
                                    showDescrizione()
                            } else {
                                val titolo = getString(R.string.attenzione)
                                val messaggio = getString(R.string.msg_errore_generico)
                                val listener = DialogInterface.OnClickListener { _, _ ->

                                    activity.finish()
                                }
                                val builder = MaterialAlertDialogBuilder(activity, 0)
                                builder.setTitle(titolo)
                                builder.setMessage(messaggio)
                                builder.setCancelable(false)
                                builder.setPositiveButton("Ok", listener)
                                val alertDialog = builder.create()
                                alertDialog.setCancelable(false)
                                alertDialog.show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        // A retained fragment keeps its fields and the running task across configuration changes,
        // and onCreate is not called again for it, so the load starts only once.
        retainInstance = true

        val arguments = arguments
        if (arguments != null) {
            // Each call requires its key to be present whenever an argument bundle exists.
            endpoint = arguments.getString("KEY_ENDPOINT")!!
            cookie = arguments.getString("KEY_Cookie")!!
            srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            metodo = arguments.getString("KEY_METODO")!!
            nomeServizio = arguments.getString("KEY_NOME_SERVIZIO")!!
        }

        // The load starts here rather than in onViewCreated, so there is one request per fragment
        // instance no matter how often the view is recreated.
        caricamentoTask = LoadServizioTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListItemBinding.inflateServiceDescription(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.avantiBtn.setOnClickListener { listener!!.onAvanti() }
        // This covers a task that finished while no view existed, when onPostExecute skipped the
        // display.
        if (descrizioneServizio != null) {
            showDescrizione()
        }
    }

    /**
     * The emptiness check is repeated here because onViewCreated calls this method whenever
     * descrizioneServizio is non-null, even when its text is empty. An empty text ends in an error
     * dialog that closes the activity.
     */
    private fun showDescrizione() {
        if (descrizioneServizio == null || descrizioneServizio!!.descrizione == "") {
            val activity = activity!!
            val titolo = getString(R.string.attenzione)
            val messaggio = resources.getString(R.string.msg_errore_generico)
            val listener = DialogInterface.OnClickListener { _, _ ->

                requireActivity().finish()
            }
            val builder = MaterialAlertDialogBuilder(activity, 0)
            builder.setTitle(titolo)
            builder.setMessage(messaggio)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", listener)
            val alertDialog = builder.create()
            alertDialog.setCancelable(false)
            alertDialog.show()
        } else {
            binding!!.descrizioneTxt.text = getString(R.string.almerel_descrizione_del_servizio)
            binding!!.descrizioneTxtOutput.text = descrizioneServizio?.descrizione
        }
    }
}
