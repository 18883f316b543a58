/*
 * Shows the detail of one list item, read from an encrypted local cache rather than fetched.
 * onCreate takes the item id and key from the arguments and starts DettaglioParasubordinatiTask.
 * Its onPreExecute shows a progress dialog and builds the QuamevelParser, doInBackground decrypts
 * the cached XML and parses it into that parser, and onPostExecute removes the dialog and shows an
 * error, shows a report carried in the response, or fills the view. Being an inner class, the task
 * reads and writes the fragment's fields directly, and binding is non-null only between
 * onCreateView and onDestroyView.
 */
package app.renbenex.parasubordinati

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.selnora.ui.DismissDialogClickListener
import app.quamevel.xml2.QuamevelParser
import androidx.fragment.app.FragmentTransaction as FragmentTransactions
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.ui.binding.ParasubordinatiBinding
import selrilio.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import org.xml.sax.SAXException

class DettaglioParasubordinatiFragment : SecureCacheFragment() {

    companion object {
        /** The detail of one item of the list: the file key and the item id onCreate reads. */
        fun newInstance(secretCrypt: String, itemId: String): DettaglioParasubordinatiFragment {
            val fragment = DettaglioParasubordinatiFragment()
            val args = Bundle()
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_ID_ITEM", itemId)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Prefix of the header text built in onPostExecute, where it is followed by " Anno " and the
     * period's year.
     */
    private val title = "Estratto Conto Gestione Separata"
    /**
     * Passed as the last argument of readCachedResponse; tempCode forms the suffix of the cache
     * file key.
     */
    private val eccCode = "Ecc"
    private val tempCode = "Temp2"
    val logTag: String = "DettaglioParas"
    /**
     * Assigned in onCreate before execute, so it is initialized when onPreExecute hands it to the
     * progress dialog.
     */
    private lateinit var myTask: DettaglioParasubordinatiTask
    /**
     * Set from the parsed detail when the data is shown.
     */
    private var quamevel: DettaglioQuamevel? = null
    private var itemId: String? = null
    private var cryptKey: String? = null
    private var binding: ParasubordinatiBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment skips onCreate on configuration changes, so the task is created and
        // started only once per fragment.
        retainInstance = true
        val args = arguments
        // With no arguments, itemId and cryptKey stay null: request is then never built, and
        // cryptKey!! throws into the generic catch, so the error dialog appears. A bundle missing
        // either key throws here instead.
        if (args != null) {
            itemId = args.getString("KEY_ID_ITEM")!!
            cryptKey = args.getString("KEY_SECRET_CRYPT")!!
        }
        // Must precede execute, because onPreExecute passes myTask to the progress dialog.
        myTask = DettaglioParasubordinatiTask()
        myTask.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.renbenex_dettaglio_parasubordinati, container, false)
        // The task writes into these views, so results can be shown only while this binding is
        // set.
        binding = ParasubordinatiBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held after the view goes away.
        binding = null
    }

    /**
     * Runs once: onPreExecute and onPostExecute on the main thread, doInBackground on a worker
     * thread in between.
     */
    private inner class DettaglioParasubordinatiTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        private var request: QuamevelParser? = null
        /**
         * Set by any failure except a SAXException whose text parses as a report.
         */
        private var hasError = false
        /**
         * Marks that the cached text was read as a report instead of a detail.
         */
        private var isSegnalazione = false

        /**
         * Starts as an empty report and is replaced only when the fallback parse succeeds.
         */
        private var segnalazione = Segnalazione()
        protected var codiceFiscale: String? = ""

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(DettaglioParasubordinatiTask::class.java.simpleName, "doInBackground")
            var e: Exception? = null

            try {
                if (!isCancelled) {
                    val urlParams = HashMap<String, String>()
                    if (itemId != null) {
                        urlParams["item"] = itemId!!
                    }

                    var prefs : SharedPreferences?
                    prefs = activity?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
                    // The fiscal code defaults to an empty string when unset and is null when the
                    // activity is gone. An empty or shorter value makes the substring(0,8) for the
                    // cache key throw, and the generic catch then sets hasError.
                    codiceFiscale = prefs?.getString("textCFperservizi", "")

                    // Cache key: first 8 characters of the fiscal code plus the cache suffix
                    response = SecureCacheFragment.readCachedResponse(activity!!, codiceFiscale?.substring(0,8) +"_"+tempCode,
                            cryptKey!!, "-1", eccCode)

                    // Checked again after the decrypting read, so a task cancelled meanwhile does
                    // not parse.
                    if (!isCancelled) {
                        if (response != null) {
                            // Fills request's dettaglio; a SAXException here sends the same text
                            // to the report parser below.
                            HttpRequests.parseXml(response, request)
                        }
                    }

                }
            } catch (ioex: IOException) {
                // A failed cache read empties the response and ends in the error dialog.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", ioex)
                e = ioex
            } catch (saxex: SAXException) {
                // hasError stays false here unless the fallback parse also fails, so the text that
                // did not parse as a detail is tried as a report.
                e = saxex
                isSegnalazione = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseHandler)
                    segnalazione = responseHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    AppLogger.log(
                        LogEntry.create(
                            "$logTag/DettaglioParasubordinatiTask Exception",
                            exception = ex.toString()
                        )
                    )
                    Log.e(logTag, "Exception", ex)
                }
                Log.e(logTag, "SAXException", saxex)
            } catch (ex: Exception) {
                // Covers the substring and the !! failures above as well as any other error.
                response = ""
                hasError = true
                e = ex
                Log.e(logTag, "Exception", e)
            }
            // The decrypted record stays out of the log.
            response = null
            // e.toString() logs "null" when no exception occurred.
            AppLogger.log(
                LogEntry.create(
                    "$logTag/DettaglioParasubordinatiTask",
                    response = response ?: "",
                    exception = e.toString()
                )
            )
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(DettaglioParasubordinatiTask::class.java.simpleName, "onCancelled")
        }

        override fun onPostExecute(o: Unit?) {
            Log.d(DettaglioParasubordinatiTask::class.java.simpleName, "onPostExecute")
            super.onPostExecute(o)
            // With no activity attached, nothing is shown, and the progress dialog is not removed.
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // This tag must match the one used in onPreExecute to show the dialog.
                val f = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (f != null) {
                    transaction.remove(f)
                    // Lets the removal commit even after the activity has saved its state, when a
                    // plain commit would throw.
                    transaction.commitAllowingStateLoss()
                }

                // Tested before isSegnalazione, so the report dialog is reached only when request
                // also holds a dettaglio.
                if (hasError || request == null || request?.dettaglio == null) {
                    val listener = DialogClickListener(activity, 6)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                    alertDialog.show()
                    Log.i(logTag, "errore 1")
                } else if (isSegnalazione) {
                    // A report without a description falls back to the generic error message.
                    val message = segnalazione.descrizione
                    val listener = DismissDialogClickListener(activity, 9)
                    val title = activity.getString(R.string.attenzione)
                    val msg = message
                            ?: activity.getString(R.string.MessageDialogError)
                    val alertDialog = MaterialAlertDialogBuilder(activity, 0)
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Ok", listener)
                            .create()
                    alertDialog.show()
                    Log.i(logTag, "segnalazione")
                } else {
                    // Only a successfully parsed detail reaches the view updates below.
                    val quamevel = request?.dettaglio
                    if (quamevel != null) {
                        this@DettaglioParasubordinatiFragment.quamevel = quamevel
                        val temp = quamevel.periodo
                        // Here title refers to the fragment field, since the local title values
                        // live in the other branches.
                        val tempString = "$title Anno ${temp!!.anno}"
                        // Every field below is passed with the nd string as its default to
                        // StringUtils.valueOrDefault.
                        binding!!.txTitolo.text = StringUtils.valueOrDefault(activity, tempString, getString(R.string.nd))
                        val tx_data_aggiornamento = "Emesso il : ${quamevel.dataAggiornamento}"
                        binding!!.txDataAggiornamento.text = StringUtils.valueOrDefault(activity, tx_data_aggiornamento, getString(R.string.nd))
                        binding!!.txTiporapporto.text = StringUtils.valueOrDefault(activity, quamevel.descrizioneAzienda, getString(R.string.nd))
                        binding!!.txCodiceRapporto.text = StringUtils.valueOrDefault(activity, quamevel.codiceAzienda, getString(R.string.nd))
                        binding!!.txReddito.text = StringUtils.valueOrDefault(activity, quamevel.redditoImponibile, getString(R.string.nd))
                        binding!!.txContributiversati.text = StringUtils.valueOrDefault(activity, quamevel.quamevelVersati, getString(R.string.nd))
                        binding!!.txcommittente.text = StringUtils.valueOrDefault(activity, quamevel.descrizioneCommittente, getString(R.string.nd))
                        binding!!.txAliquota.text = StringUtils.valueOrDefault(activity, quamevel.aliquota, getString(R.string.nd))

                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground, so request exists before the background
         * parse uses it.
         */
        override fun onPreExecute() {
            Log.d(DettaglioParasubordinatiTask::class.java.simpleName, "onPreExecute")
            super.onPreExecute()
            val reference: WeakReference<FragmentActivity>? = ProgressDialogFragment.activityRef

            // The dialog receives the running task itself along with the loading message.
            val progress = ProgressDialogFragment.Factory.newInstance(this@DettaglioParasubordinatiFragment.activity!!,
                    myTask,
                    getString(R.string.caricamento),
                    false)

            val fragmentManager : FragmentManager?
            fragmentManager = activity?.supportFragmentManager

            if (fragmentManager != null) {
                // Shown only when an activity is attached; onPostExecute finds it again by this
                // tag.
                progress.show(fragmentManager,
                    "progressDialogFragmentForTask")
            }

            if (itemId != null) {
                // Without an item id request stays null, which onPostExecute treats as an error.
                request = QuamevelParser(itemId!!, "Parasubordinati")
            }

        }
    }
}
