/*
 * Shows one detail record read from an encrypted local cache. onCreate reads the item id and key
 * from the arguments and starts InitTask at once. InitTask reads and parses the cached XML off the
 * main thread. It then fills the views that onCreateView bound, or shows an error or report dialog
 * instead. The shared binding field links the two paths: it is set in onCreateView and cleared in
 * onDestroyView, and onPostExecute checks it, because the task can finish while no view exists.
 */
package app.renbenex.parasubordinati

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.DettaglioQuamevelBinding
import app.selnora.ui.DismissDialogClickListener
import app.quamevel.xml2.QuamevelParser
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.tablet.R
import java.io.IOException
import listeners.DialogClickListener
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import org.xml.sax.SAXException
import app.pagamenti.PagamentoUtils

class DettaglioQuamevelFragment : SecureCacheFragment() {

    companion object {
        /** The detail of one item of the list: the file key and the item id onCreate reads. */
        fun newInstance(secretCrypt: String, itemId: String): DettaglioQuamevelFragment {
            val fragment = DettaglioQuamevelFragment()
            val args = Bundle()
            // These two keys must match the ones onCreate reads; onCreate uses the `!!` operator
            // on both, so an argument bundle without them throws there.
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_ID_ITEM", itemId)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Comes from the arguments; onPreExecute uses it as the parser's id, and a null value leaves
     * quamevelModel unset, which leads to the error dialog.
     */
    var idItem: String? = null
    /**
     * Assigned only on the success path of onPostExecute.
     */
    var dettaglio: DettaglioQuamevel? = null
    /**
     * Non-null only between a successful onCreateView and onDestroyView; onPostExecute reads it
     * from the worker task's result.
     */
    var binding: DettaglioQuamevelBinding? = null

    /**
     * Passed with `!!` to readCachedResponse, so a null value throws inside doInBackground and
     * ends in the error dialog.
     */
    private var secretCrypt: String? = null
    private val tagi = "DettaglioContrFrag"
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = tagi
    /**
     * Suffix of the cache key built in doInBackground.
     */
    private val temp2 = "Temp2"
    val ecc = "Ecc"
    /**
     * The date range text in onPostExecute interpolates this field, because that branch declares
     * no local title.
     */
    val title = "Dettaglio quamevel"
    /**
     * Assigned in onCreate before execute; onPreExecute hands this same instance to the progress
     * dialog factory.
     */
    lateinit var myTask: InitTask

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a retained instance, a configuration change does not run onCreate again, so the
        // task is not started a second time; onPostExecute uses whichever activity is attached
        // when it finishes.
        retainInstance = true
        val bundle = arguments
        if (bundle != null) {
            idItem = bundle.getString("KEY_ID_ITEM")!!
            secretCrypt = bundle.getString("KEY_SECRET_CRYPT")!!
        }
        // The task starts before onCreateView, so it may complete before any view is bound.
        myTask = InitTask()
        myTask.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout root must be a ScrollView, or the cast on the next line throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.renbenex_dettaglio_quamevel, container, false)
        val scrollView = view as ScrollView
        // Looks up every required child view; the first missing one aborts with its resource name
        var id = R.id.tvAziendaCodice
        run {
            val tvAziendaCodice = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvAziendaDescrizione
            val tvAziendaDescrizione = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvQuamevelCalcolo
            val tvQuamevelCalcolo = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvQuamevelDiritto
            val tvQuamevelDiritto = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvPrimaNota
            val tvPrimaNota = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRetribuzioneEuro
            val tvRetribuzioneEuro = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tvRetribuzioneLire
            val tvRetribuzioneLire = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tx_dal_al
            val txDalAl = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tx_data_aggiornamento
            val txDataAggiornamento = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tx_tipoContribuzione
            val txTipoContribuzione = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            // Reached only when all ten lookups succeeded; the root ScrollView is passed for both
            // of the first two parameters.
            binding = DettaglioQuamevelBinding(
                    scrollView, scrollView, tvAziendaCodice, tvAziendaDescrizione, tvQuamevelCalcolo,
                    tvQuamevelDiritto, tvPrimaNota, tvRetribuzioneEuro, tvRetribuzioneLire, txDalAl,
                    txDataAggiornamento, txTipoContribuzione, 0
            )
            // This non-local return leaves onCreateView itself, so the throw below runs only after
            // a `return@run`.
            return scrollView
        }
        // At this point id still holds the one lookup that failed, so the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes a later onPostExecute skip filling views that no longer
        // exist.
        binding = null
    }

    /**
     * Reads the cached XML off the main thread, parses it into quamevelModel, then fills the
     * views or shows a dialog.
     */
    inner class InitTask : AsyncTask<Unit?, Unit?, Unit?>() {
        /**
         * Set by any failure; it wins over hasSegnalazione in onPostExecute.
         */
        private var hasError = false
        private var hasSegnalazione = false
        /**
         * Raw XML from the cache; it stays null when the cache returns nothing, and then no
         * parsing happens.
         */
        private var result: String? = null
        private var quamevelModel: QuamevelParser? = null
        /**
         * A default instance until a report is parsed from a response that failed the detail
         * parse.
         */
        private var segnalazione = Segnalazione()
        private var textCF: String? = ""

        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog is shown under the tag "progressDialogFragmentForTask", and onPostExecute
            // removes it by that same tag.
            val dialog = ProgressDialogFragment.Factory.newInstance(activity, myTask, getString(R.string.caricamento), false)
            activity?.supportFragmentManager?.let { dialog.show(it, "progressDialogFragmentForTask") }
            idItem?.let {
                quamevelModel = QuamevelParser(it, "Quamevel")
            }
        }

        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(
                    InitTask::class.java
                            .simpleName, "doInBackground"
            )
            var exception: Exception? = null
            try {
                if (!isCancelled) {
                    val dataMap = HashMap<String?, String?>()
                    idItem?.let { dataMap["item"] = it }
                    // Read from the "Impostazioni" preferences with "" as the default value.
                    textCF = activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("textCFperservizi", "")
                    // Cache key: first 8 characters of the stored fiscal code plus the cache name
                    result = SecureCacheFragment.readCachedResponse(activity!!,
                            textCF?.substring(0, 8) + '_'.toString() + temp2, secretCrypt!!,
                            "-1", ecc
                    )
                    // The cancellation check runs again here, so a task cancelled during the cache
                    // read skips parsing.
                    if (!isCancelled && result != null) {
                        HttpRequests.parseXml(result, quamevelModel)
                    }
                }
            } catch (error: IOException) {
                result = ""
                hasError = true
                Log.e(tagi, "IOException", error)
                exception = error
            } catch (error: SAXException) {
                exception = error
                hasSegnalazione = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(result!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    // If the report cannot be read either, the error flag is raised, and that
                    // sends onPostExecute to the generic error dialog.
                    hasError = true
                    Log.e(tagi, "Exception", ex)
                    AppLogger.log(LogEntry.create(
                            tagi.toString() + "/InitTask Exception",
                            null, null, ex.toString(), 6
                    ))
                }
                Log.e(tagi, "SAXException", error)
            } catch (error: Exception) {
                exception = error
                result = ""
                hasError = true
                Log.e(tagi, "Exception", error)
            }
            // The decrypted record stays out of the log.
            result = null
            // The exception may be null here; Kotlin's nullable toString then writes the text
            // "null".
            AppLogger.log(LogEntry.create(
                    tagi.toString() + "/InitTask", null, if (result != null) result else "",
                    exception.toString(), 2
            ))
            return Unit
        }

        /**
         * A cancelled task gets this callback instead of onPostExecute, so only this log line
         * runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(
                    InitTask::class.java
                            .simpleName, "onCancelled"
            )
        }

        override fun onPostExecute(v: Unit?) {
            Log.d(
                    InitTask::class.java
                            .simpleName, "onPostExecute"
            )
            super.onPostExecute(v)
            // With no activity attached, the method returns before touching the dialog or the
            // views.
            val act = activity ?: return
            val fm1 = act.supportFragmentManager
            val transaction = fm1.beginTransaction()
            val dialogFragment = act.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
            if (dialogFragment != null) {
                transaction.remove(dialogFragment)
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss()
            }
            // The error check comes first, so the report dialog can only appear when there was no
            // error and a dettaglio was parsed.
            if (hasError || quamevelModel == null || quamevelModel!!.dettaglio == null) {
                val listener = DismissDialogClickListener(act, 7)
                val title = act.getString(R.string.attenzione)
                val message = act.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(act, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener).show()
                Log.i(tagi, "errore 1")
            } else if (hasSegnalazione) {
                val report = segnalazione.descrizione
                val listener = DialogClickListener(act, 3)
                val title = act.getString(R.string.attenzione)
                // Falls back to the generic error text when the report has no description.
                val message = if (report != null) report else act.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(act, 0)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Ok", listener).show()
                Log.i(tagi, "segnalazione")
            } else {
                // A dettaglio without a period shows the not-available text for the date range.
                dettaglio = quamevelModel!!.dettaglio
                // Without a binding the record is still stored in dettaglio, but nothing is
                // displayed.
                if (binding == null) return
                (binding!!.txDalAl as AppCompatTextView).setText(StringUtils.valueOrDefault(
                        activity, dettaglio?.periodo?.let { "$title dal " + it.dataInizio + " al " + it.dataFine },
                        getString(R.string.nd)
                ))
                (binding!!.txTipoContribuzione as AppCompatTextView).setText(
                        StringUtils.valueOrDefault(activity, dettaglio?.tipoContribuzione, getString(R.string.nd))
                )
                (binding!!.tvQuamevelDiritto as AppCompatTextView).setText(
                        StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.quamevelUtiliDiritto.toString() + " " + dettaglio?.tipoContributo,
                                getString(R.string.nd)
                        )
                )
                (binding!!.tvQuamevelCalcolo as AppCompatTextView).setText(
                        StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.quamevelUtiliMisura,
                                getString(R.string.nd)
                        )
                )
                (binding!!.tvRetribuzioneEuro as AppCompatTextView).setText(
                        StringUtils.valueOrDefault(activity, dettaglio?.retribuzioneEuro, getString(R.string.nd))
                )
                (binding!!.tvRetribuzioneLire as AppCompatTextView).setText(
                        StringUtils.valueOrDefault(activity, dettaglio?.retribuzioneLire, getString(R.string.nd))
                )
                // Only an empty string is replaced by the not-available text; a null value goes to
                // setText as null, and TextView then shows empty text.
                if (dettaglio?.codiceAzienda == "") {
                    (binding!!.tvAziendaCodice as AppCompatTextView).setText(getString(R.string.nd))
                } else {
                    (binding!!.tvAziendaCodice as AppCompatTextView).setText(dettaglio?.codiceAzienda)
                }
                if (dettaglio?.descrizioneAzienda == "") {
                    (binding!!.tvAziendaDescrizione as AppCompatTextView).setText(getString(R.string.nd))
                } else {
                    (binding!!.tvAziendaDescrizione as AppCompatTextView).setText(dettaglio?.descrizioneAzienda)
                }

                // Handled the same way as the company fields above: "" shows the not-available
                // text, and any other value is shown unchanged.
                if (dettaglio?.primaNota == "") {
                    (binding!!.tvPrimaNota as AppCompatTextView).setText(getString(R.string.nd))
                } else {
                    (binding!!.tvPrimaNota as AppCompatTextView).setText(dettaglio?.primaNota)
                }
                (binding!!.txDataAggiornamento as AppCompatTextView).setText("Emesso il : " + dettaglio?.dataAggiornamento)
                // Runs only on the success path, after every view has been filled, and receives
                // the same update date shown above.
                PagamentoUtils.writeResponseFeedBack(StringBuilder("-> "), dettaglio?.dataAggiornamento, tagi)
            }
        }
    }
}
