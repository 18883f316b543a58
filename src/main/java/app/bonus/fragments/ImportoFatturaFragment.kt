/*
 * Fetches a set of text entries from the server once, when the fragment is created, and shows two
 * of them as the description and the declaration checkbox beside an amount field that accepts
 * decimal numbers. onCreate reads the request settings from the arguments and starts
 * LoadImportoTask. Its doInBackground posts the form and parses the XML, sorting any failure into
 * flags. onPostExecute removes the progress dialog and then either shows one alert or stores the
 * texts in listaTesti. Both onViewCreated and the task call populateTexts, so the texts appear
 * whichever of the view and the response comes second.
 */
package app.bonus.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.click.DialogClickHandler
import app.dialog.DialogClickListener2
import app.dialog.DialogClickListener3
import app.dialog.DialogClickHandler as SegnalazioneClickHandler
import app.listener.ClickDispatcher
import app.model.domande.DocumentoVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.pagamenti.showAlert
import app.ui.binding.NewsItemBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox
import it.inps.mobile.app.utils.customcomponents.INPSTextInputView
import java.io.IOException
import java.util.Date
import java.util.HashMap
import org.xml.sax.SAXException
import parser.NurseryTextsParser

class ImportoFatturaFragment : AttachmentStore() {

    val logTag = ImportoFatturaFragment::class.java.simpleName
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set in onAttach from the host activity, which must implement ImportoListener.
     */
    var listener: ImportoListener? = null
    private var binding: NewsItemBinding? = null

    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    /**
     * Stays null until the task returns a non-empty list; populateTexts reads it.
     */
    private var listaTesti: ArrayList<DocumentoVO>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement ImportoListener fails here with a ClassCastException
            // naming the context.
            listener = context as ImportoListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps its fields and task across a configuration change, and
        // onCreate is not called again, so the request is not repeated.
        retainInstance = true
        arguments?.let{
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")
        }
        // Started before any view exists, which is why the results are parked in listaTesti rather
        // than written straight to views.
        loadTask = LoadImportoTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        val view = inflater.inflate(R.layout.bonusnido_importo_fattura, container, false)
        binding = NewsItemBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the retained fragment holds no views after they are destroyed;
        // populateTexts checks for this null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            (dateView as INPSTextInputView).viewCampo.also {
                // The number class with the decimal flag allows digits and one decimal separator,
                // matching the "0,00" hint.
                it.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                it.hint = "0,00"
            }
            (newsImage as Button).setOnClickListener(ClickDispatcher(this@ImportoFatturaFragment, 3, this))
        }
        // Covers the case where the task finished while no view existed and populateTexts returned
        // early.
        populateTexts()
    }

    // Fills the description and the declaration checkbox with the texts matching their keys
    private fun populateTexts() {
        // Without a view the texts wait for onViewCreated, which calls this again.
        if (binding == null) return
        // first{} requires one entry whose descrizione is "testo" and one whose descrizione is
        // "dichiarazione"; the text shown is that entry's codice, passed through
        // StringUtils.valueOrDefault and rendered as HTML.
        listaTesti?.let { testi ->
            binding!!.apply {
                (titleView as AppCompatTextView).text = Html.fromHtml(StringUtils.valueOrDefault(titleView.context, testi.first { it.descrizione == "testo" }.codice, null), Html.FROM_HTML_MODE_COMPACT)
                (root as INPSAppCompatCheckBox).text = Html.fromHtml(StringUtils.valueOrDefault(root.context, testi.first { it.descrizione == "dichiarazione" }.codice, null),
                    Html.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    /**
     * onAttach casts the host activity to this type.
     */
    interface ImportoListener {
        fun onImportoConfirmed(importo: String, confermato: Boolean)
    }

    private inner class LoadImportoTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Filled by HttpRequests.parseXml in the background; onPostExecute reads nurseryTexts from
         * it.
         */
        private val parser = NurseryTextsParser()
        /**
         * These flags are written on the background thread and read in onPostExecute; when several
         * are set, the order of the when there decides which alert is shown.
         */
        private var hasError = false
        private var hasSegnalazione = false
        private var segnalazione = Segnalazione()
        private var responseBody: String? = null
        private var sessionExpired = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let{
                // The dialog is shown under the tag "progressDialogFragmentForTask", which
                // onPostExecute uses to find and remove it.
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    this,
                    getString(R.string.caricamento),
                    true
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        override fun doInBackground(vararg voids: Unit?): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""
                    // Parametri is a list of "name;value" pairs, each ending in "|"; for a current
                    // time of 1234 ms the last pair is "timeStamp;1234|".
                    map["Parametri"] =
                            "tipoOperazione;CaricaDatiAllegatoService|" +
                            "nomeServizio;GetTestiNidoService|" +
                            "timeStamp;" +
                            "${Date().time}|"
                    // If any argument is missing, the !! throws a NullPointerException, which the
                    // final catch turns into hasError.
                    responseBody = HttpRequests.postForm(url!!, map, cookie!!, versioneApp!!, srcPortal!!)
                    // A body that does not parse as the expected texts raises a SAXException,
                    // handled below as a server report.
                    HttpRequests.parseXml(responseBody!!, parser)
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // The same body is parsed again as a report whose descrizione becomes the alert
                // message; if that parse also fails, hasError is set as well and takes precedence.
                hasSegnalazione = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e1: ResponseException) {
                // A ResponseException is treated as an expired session and gets its own alert.
                responseBody = ""
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e2: Exception) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // Runs on the main thread; if the fragment is no longer attached, there is no activity
            // and no alert or text is shown.
            activity?.let {
                val fragmentManager = it.supportFragmentManager
                val fragmentTransaction =
                    fragmentManager.beginTransaction()
                val activity = it.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (activity != null) {
                    fragmentTransaction.remove(activity)
                    // Allowing state loss lets the removal go through even after the activity has
                    // saved its state.
                    fragmentTransaction.commitAllowingStateLoss()
                }

                when {
                    // Checked first: a SAXException whose report also failed to parse sets both
                    // hasSegnalazione and hasError, and shows this generic error.
                    hasError -> {
                        val listener = DialogClickListener3(it, 11, this@ImportoFatturaFragment)
                        val string = it.getString(R.string.attenzione)
                        val error = it.getString(R.string.MessageDialogError)
                        showAlert(it, string, error, false, "Ok", listener)
                    }
                    sessionExpired -> {
                        val builder =
                            AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.sessione_utente_terminata)
                        builder.setPositiveButton(android.R.string.ok, DialogClickHandler(18, this@ImportoFatturaFragment))
                        builder.show()
                    }
                    // The message is the descrizione of the report parsed in doInBackground.
                    hasSegnalazione -> {
                        val builder =
                            AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segnalazione.descrizione)
                        builder.setPositiveButton(android.R.string.ok, SegnalazioneClickHandler(16, this@ImportoFatturaFragment))
                        showDialog(builder.create())
                    }
                    else -> {
                        val testi = parser.nurseryTexts
                        // A response that parses but yields no texts still ends in the generic
                        // error alert, and listaTesti stays null.
                        if (testi == null || testi.isEmpty()) {
                            val string2 = getString(R.string.attenzione)
                            val errore = getString(R.string.msg_errore_generico)
                            val listener = DialogClickListener2(it, 11, this@ImportoFatturaFragment)
                            showAlert(it, string2, errore, false, "Ok", listener)
                        } else {
                            // Stored before populateTexts so that a view created later can still
                            // be filled from it in onViewCreated.
                            listaTesti = testi
                            populateTexts()
                        }
                    }
                }
            }
        }
    }

}
