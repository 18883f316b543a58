/*
 * Lets the user enter a fiscal code for a chosen window and checks it with a server before handing
 * the choice back to the host activity. Callbacks run in a fixed order: onAttach takes the host as
 * the listener, onCreate reads the endpoint, cookie, app version, portal source and the window
 * JSON from the arguments, onCreateView builds the binding, and onViewCreated wires the button. A
 * valid-length code starts ListaSportelliTask, which posts the code, parses the XML reply and then
 * shows an error dialog or calls the listener. The binding, the running task and the request
 * fields are state shared across these callbacks.
 */
package app.melbelor

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.BindingForm
import app.xml5.VerificaCfHandler
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * hasTicketForToday, used by isAlreadyBooked, is inherited from TicketListFragment.
 */
class MelbelorSedeFragment : TicketListFragment() {

    /**
     * Host callbacks: onTicketCancelled runs when the server-report dialog's button is pressed,
     * and onMelbelorChosen runs once the server confirms the code.
     */
    interface OnMelbelorListener {
        fun onTicketCancelled()
        fun onMelbelorChosen(melbelorSedeVO: MelbelorSedeVO?, cf: String?)
    }

    /**
     * These four request values come only from the arguments and are passed unchanged to
     * HttpRequests.postForm, so without arguments they stay null.
     */
    private var versioneApp: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var endpointUrl: String? = null

    /**
     * This is the window deserialized from the JSON under keyMelbelor, returned unchanged to the
     * listener on success.
     */
    var melbelorSede: MelbelorSedeVO? = null

    var listener: OnMelbelorListener? = null

    val TAG: String = MelbelorSedeFragment::class.java.simpleName

    /**
     * The task that is currently started; onPreExecute hands it to the progress dialog.
     */
    private var progressTask: AsyncTask<Unit, Unit, Unit>? = null

    private val keyMelbelor = "KEY_MELBELOR"
    private val keyNomeSede = "KEY_NOMESEDE"

    var binding: BindingForm? = null

    /**
     * A host that is not an OnMelbelorListener is rejected with a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement OnMelbelorListener fails here when the fragment
            // is attached.
            listener = context as OnMelbelorListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        // Keeping the instance across configuration changes preserves these fields and the task
        // reference while the view is rebuilt.
        this.retainInstance = true

        val bundle = arguments
        if (bundle != null) {
            endpointUrl = bundle.getString("KEY_ENDPOINT")
            versioneApp = bundle!!.getString("KEY_VERSIONE_APP")
            cookie = bundle!!.getString("KEY_Cookie")
            srcPortal = bundle!!.getString("KEY_SRC_PORTAL")
            val json = bundle.getString(keyMelbelor)
            // The TypeToken gives Gson the target type; a missing key gives a null string, for
            // which Gson returns null.
            val toke = object : TypeToken<MelbelorSedeVO>() {}
            // melbelorSede is set only when arguments are present. Otherwise it stays null and is
            // passed on as null.
            melbelorSede =
                    Gson().fromJson(json, toke.type) as MelbelorSedeVO?
        }
    }

    /**
     * Each lookup runs only if the previous one found its view. The binding is stored before
     * returning because onViewCreated and the click handler read it through binding!!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.galrovex_prenota_noauth, container, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.btn_prenota
        val button = ViewBindings.findChildViewById<View>(view, R.id.btn_prenota) as Button?
        if (button != null) {
            id = R.id.et_cf
            val editText = ViewBindings.findChildViewById<View>(view, R.id.et_cf) as EditText?
            if (editText != null) {
                id = R.id.tv_descr
                val textView = ViewBindings.findChildViewById<View>(view, R.id.tv_descr) as AppCompatTextView?
                if (textView != null) {
                    binding = BindingForm(view as LinearLayout, button, editText, textView, 3)
                    return binding!!.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }


    /**
     * The instance is retained while the view is destroyed, so the binding is dropped here and
     * rebuilt by the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.actionView as Button).setOnClickListener {
            // Only a length of exactly 16 starts a request. For example, a 15-character entry just
            // shows the toast and sends nothing.
            if ((binding!!.inputView as EditText).text.toString().length != 16) {
                Toast.makeText(activity, getString(R.string.AutoAttestazione_label_error_cf), Toast.LENGTH_SHORT).show()
            } else {
                // verificare se il cf è valido e se è valido andare avanti altrimenti mostro un messaggio
                progressTask = ListaSportelliTask((binding!!.inputView as EditText).text.toString())
                // progressTask is assigned before execute, so onPreExecute, which runs inside
                // execute, passes this task to the dialog rather than a previous one.
                progressTask!!.execute()
            }
        }
    }

    /*
     * The fiscal-code confirmation as anno730.ClickHandler kind 10 drives it: the chosen window,
     * the already-booked check, the running task and the task that lists the windows for a code.
     */
    val melbelor: MelbelorSedeVO?
        get() = melbelorSede

    /**
     * This delegates to the inherited hasTicketForToday with the given id.
     */
    fun isAlreadyBooked(idMelbelor: String): Boolean = hasTicketForToday(idMelbelor)

    /**
     * The task property reads and replaces progressTask directly, so a task set here is the one
     * onPreExecute will pass to the dialog.
     */
    var task: AsyncTask<Unit, Unit, Unit>?
        get() = progressTask
        set(value) { progressTask = value }

    /**
     * This returns a new task for the code without starting it.
     */
    fun CodiceFiscaleTask(cf: String) = ListaSportelliTask(cf)

    /**
     * As an inner class it reads the fragment's request fields, listener and activity. Its own
     * fields are written in doInBackground and read in onPostExecute, which AsyncTask runs in that
     * order.
     */
    inner class ListaSportelliTask(private val cf: String) : AsyncTask<Unit, Unit, Unit>() {
        private var segnalazione: Segnalazione = Segnalazione()
        private var esitoHolder: VerificaCfHandler = VerificaCfHandler()
        private var hasIoError = false
        private var hasSaxError = false
        private var codiceFiscale: String? = null
        private var responseBody: String? = null

         // This runs on the UI thread. The dialog tag must match the one onPostExecute searches
         // for, or the dialog is never removed.
         override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val domandaProgressFragment = ProgressDialogFragment.newInstance(activity, progressTask , getString(R.string.GalroVex_caricamento_sportelli_sede), true)
                domandaProgressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh handler per run means onPostExecute never sees a verdict from an earlier
            // response.
            esitoHolder = VerificaCfHandler()
            codiceFiscale = cf

        }


        // This runs off the UI thread. Any failure becomes a flag for onPostExecute instead of
        // propagating.
        override fun doInBackground(vararg params: Unit?) {

            Log.d(TAG, "doInBackground")



            try {
                // A task cancelled before it starts sends no request.
                if (isCancelled) return
                val postData = HashMap<String, String>()
                postData.put("codiceFiscale", codiceFiscale!!)
                Log.d("URL", "urlToService -> $endpointUrl")
                Log.d("CF", "codiceFiscale -> $codiceFiscale")
                responseBody = HttpRequests.postForm(endpointUrl, postData, cookie, versioneApp, srcPortal)
                Log.d("Response", "responseBody -> $responseBody")

                if (!isCancelled) {
                    HttpRequests.parseXml(responseBody, esitoHolder)
                }

                // This call is reached only after the post and parse succeed; any exception skips
                // it.
                HttpRequests.fetchEndpoint(activity, "piwik_galrovex_lista_sportelli")
            } catch (e: IOException) {
                responseBody = ""
                hasIoError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ez: Exception) {
                    hasIoError = true
                    Log.e(TAG, "Exception", ez)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasIoError = true
                Log.e(TAG, "Exception", e)
            }
        }


        // This only logs. AsyncTask does not call onPostExecute for a cancelled task.
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        // This runs on the UI thread. The outcome is chosen in this order: I/O error, server
        // report, then the verification result.
        override fun onPostExecute(param: Unit?) {
            super.onPostExecute(param)
            Log.d(TAG, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val frag = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (frag != null) {
                    ft.remove(frag)
                    // commitAllowingStateLoss lets the dialog be removed even after the activity
                    // has saved its state.
                    ft.commitAllowingStateLoss()
                }
                if (hasIoError) {
                    DialogUtils.showAlertDialog(activity, getString(R.string.GalroVex_attenzione_sportelli_sede),
                            getString(R.string.MessageDialogError), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                } else if (hasSaxError) {
                    DialogUtils.showAlertDialog(activity, getString(R.string.GalroVex_attenzione_sportelli_sede),
                            segnalazione.descrizione, DialogInterface.OnClickListener { _, _ -> listener?.onTicketCancelled() })
                } else {
                    val esito = esitoHolder.verifica
                    if (esito != null) {
                        // The match ignores case, so "TRUE" is accepted. Any other value,
                        // including "false", shows the invalid-code dialog.
                        if (esito.verificaCodiceFiscaleApp.equals("true", true)) {
                            if (listener != null) listener!!.onMelbelorChosen(melbelorSede, cf)
                        } else {
                            AlertDialog.Builder(activity)
                                    .setTitle(getString(R.string.GalroVex_attenzione_sportelli_sede))
                                    .setMessage(R.string.GalroVex_cf_invalid)
                                    .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                                        // The positive button does nothing beyond the dialog's own
                                        // dismissal.
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                        }
                                    }).show()
                        }
                    } else {
                        // This branch covers a reply that parsed without error but gave the
                        // handler no verification result. The dialog is made non-cancelable, so
                        // only its button closes it.
                        val dialog = DialogUtils.createAlertDialog(activity, getString(R.string.GalroVex_attenzione_sportelli_sede),
                                resources.getString(R.string.GalroVex_msg_errore_generico_sportelli_sede),
                                DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }

        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
