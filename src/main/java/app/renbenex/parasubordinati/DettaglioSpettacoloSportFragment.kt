/*
 * Shows the detail of one contribution record. onCreate starts a background task that reads a
 * cached response using the passed key and item id, and parses it into a detail object. Back on
 * the main thread, the task removes the progress dialog and then either fills the view or shows an
 * error dialog. The fragment is retained, so the task runs once per instance and its result is
 * kept in quamevel. onViewCreated refills a rebuilt view from quamevel, and onDestroyView clears
 * the binding, which onPostExecute checks before writing. onPreExecute creates the parser that the
 * background step later fills.
 */
package app.renbenex.parasubordinati

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.selnora.ui.DismissDialogClickListener
import app.quamevel.xml2.ExEnpalsParser
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.ui.binding.TicketDetailBinding
import selrilio.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.logging.AppLogger
import app.logging.LogEntry
import org.xml.sax.SAXException

class DettaglioSpettacoloSportFragment : SecureCacheFragment() {

    val logTag = "DettaglioSpettFragment"
    /**
     * Text placed before the period range in the title, as in "Estratto Conto exEnpals - dal A al
     * B" for dataInizio A and dataFine B.
     */
    private val titlePrefix = "Estratto Conto exEnpals"
    /**
     * Passed together with tempSuffix to readCachedResponse, where tempSuffix completes the cache
     * key after the fiscal code prefix.
     */
    private val serviceCode = "Ecc"
    private val tempSuffix = "Temp2"
    /**
     * Assigned in onCreate and also handed to the progress dialog factory in onPreExecute.
     */
    private lateinit var myTask: DettaglioSpettacoloSportTask
    private var binding: TicketDetailBinding? = null
    private var secretCrypt: String? = null
    /**
     * Overwritten from the arguments in onCreate. When it is null, onPreExecute creates no parser,
     * so onPostExecute shows the error dialog.
     */
    private var itemId: String? = ""
    /**
     * Parsed detail, set only in the success branch of onPostExecute. It stays null while the task
     * runs and after any failure, so onViewCreated fills nothing until then.
     */
    private var quamevel: DettaglioQuamevel? = null

    companion object {
        const val DEFAULT_CODE = 0

        /** The detail of one item of the list: the file key and the item id onCreate reads. */
        fun newInstance(secretCrypt: String, itemId: String): DettaglioSpettacoloSportFragment {
            val fragment = DettaglioSpettacoloSportFragment()
            val args = Bundle()
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_ITEM_ID", itemId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * retainInstance keeps these fields and the running task across configuration changes, so the
     * download is not started again on rotation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        arguments?.let {
            // The !! throws if an argument is absent; newInstance always puts both keys.
            secretCrypt = it.getString("KEY_SECRET_CRYPT")!!
            itemId = it.getString("KEY_ITEM_ID")!!
        }
        myTask = DettaglioSpettacoloSportTask()
        // execute runs onPreExecute at once on this thread, so the progress dialog and parser
        // exist before onCreateView is called.
        myTask.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, viewGroup, savedInstanceState)
        val linearLayout = inflater.inflate(R.layout.estrattocontocontributivo_dettaglio_spettacolosport, viewGroup, false)

        // Required child views are checked in layout order; the first missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<T>(linearLayout, id)
                ?: throw NullPointerException("Missing required view with ID: " + linearLayout.resources.getResourceName(id))
        }

        val scrollView: ScrollView = requireChild(R.id.scrollView1)
        // textView1, textView15 and textView2 are only checked for presence; the binding keeps no
        // reference to them.
        requireChild<AppCompatTextView>(R.id.textView1)
        val textView11: AppCompatTextView = requireChild(R.id.textView11)
        val textView13: AppCompatTextView = requireChild(R.id.textView13)
        requireChild<AppCompatTextView>(R.id.textView15)
        requireChild<AppCompatTextView>(R.id.textView2)
        val textView3: AppCompatTextView = requireChild(R.id.textView3)
        val textView4: AppCompatTextView = requireChild(R.id.textView4)
        val textView5: AppCompatTextView = requireChild(R.id.textView5)
        val textView9: AppCompatTextView = requireChild(R.id.textView9)
        val textViewAzienda: AppCompatTextView = requireChild(R.id.textViewAzienda)
        val textViewGiorni: AppCompatTextView = requireChild(R.id.textViewGiorni)
        val textViewGruppo: AppCompatTextView = requireChild(R.id.textViewGruppo)
        val textViewImporto: AppCompatTextView = requireChild(R.id.textViewImporto)
        val textViewNote: AppCompatTextView = requireChild(R.id.textViewNote)
        val textViewQualifica: AppCompatTextView = requireChild(R.id.textViewQualifica)
        val textViewTipoContribuzione: AppCompatTextView = requireChild(R.id.textViewTipoContribuzione)
        val tvTitolo: TextView = requireChild(R.id.tvTitolo)

        // The arguments are positional, so their order must match TicketDetailBinding's
        // constructor. The cast throws if the layout root is not a LinearLayout.
        binding = TicketDetailBinding(
            linearLayout as LinearLayout,
            scrollView,
            textView11,
            textView13,
            textView3,
            textView4,
            textView5,
            textView9,
            textViewAzienda,
            textViewGiorni,
            textViewGruppo,
            textViewImporto,
            textViewNote,
            textViewQualifica,
            textViewTipoContribuzione,
            tvTitolo
        )

        return linearLayout
    }

    /**
     * The retained instance runs its task once, so a view built again (after a rotation, or back
     * from the back stack) is filled from the detail the task already kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early while the task has not delivered a detail, for example on the first view,
        // which onPostExecute fills instead.
        val quamevel = quamevel ?: return
        // The title is set only when periodo is present; otherwise the layout's own title text
        // stays.
        quamevel.periodo?.let { binding!!.tvTitolo.text = "$titlePrefix - dal ${it.dataInizio} al ${it.dataFine}" }
        // Each field goes through StringUtils.valueOrDefault with the R.string.nd text as the
        // fallback, matching the writes in onPostExecute.
        binding!!.textViewImporto.text = StringUtils.valueOrDefault(activity, quamevel.importoRetribuzioneSS, getString(R.string.nd))
        binding!!.textViewAzienda.text = StringUtils.valueOrDefault(activity, quamevel.descrizioneAziendaSS, getString(R.string.nd))
        binding!!.textViewTipoContribuzione.text = StringUtils.valueOrDefault(activity, quamevel.tipoContribuzione, getString(R.string.nd))
        binding!!.textViewGiorni.text = StringUtils.valueOrDefault(activity, quamevel.giorniContribSS, getString(R.string.nd))
        binding!!.textViewGruppo.text = StringUtils.valueOrDefault(activity, quamevel.gruppoSS, getString(R.string.nd))
        binding!!.textViewQualifica.text = StringUtils.valueOrDefault(activity, quamevel.qualificaSS, getString(R.string.nd))
        binding!!.textViewNote.text = StringUtils.valueOrDefault(activity, quamevel.noteSS, getString(R.string.nd))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets onPostExecute notice that the view is gone and leave the
        // filling to the next onViewCreated.
        binding = null
    }

    inner class DettaglioSpettacoloSportTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Created in onPreExecute only when itemId is not null. parseXml fills it, and
         * onPostExecute reads its dettaglio.
         */
        private var request: ExEnpalsParser? = null
        /**
         * Replaced by the handler's report only on the SAX error path; onPostExecute reads its
         * descrizione for the server error dialog.
         */
        private var segnalazione: Segnalazione = Segnalazione()
        private var responseXml: String? = null
        private var codiceFiscale: String? = ""
        /**
         * Together with failed and request's dettaglio, this flag chooses the branch in
         * onPostExecute.
         */
        private var hasServerError: Boolean = false
        private var failed: Boolean = false

        override fun doInBackground(vararg p0: Unit?) {
            android.util.Log.d(DettaglioSpettacoloSportTask::class.java.simpleName, "doInBackground")
            var error: Exception? = null
            try {
                if (!isCancelled) {
                    var param: MutableMap<String, String?>? = null

                    if (itemId != null) {
                        param = HashMap()
                        param["item"] = itemId
                    }

                    // Falls back to an empty string when the preference is missing, and to null
                    // when the fragment is detached.
                    codiceFiscale = activity
                        ?.let { it.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) }
                        ?.getString("textCFperservizi", "")

                    // The cache key starts with the first eight characters of the fiscal code
                    responseXml = readCachedResponse(activity!!, "${codiceFiscale?.substring(0, 8)}_$tempSuffix", secretCrypt!!, "-1", serviceCode)

                    if (!isCancelled) {
                        // Parsing is skipped if the task was cancelled while the cache was being
                        // read.
                        responseXml?.let { HttpRequests.parseXml(it, request) }
                    }
                }
            } catch (e: IOException) {
                // A read failure leads to the generic error dialog, because failed is set.
                responseXml = ""
                failed = true
                android.util.Log.e(logTag, "IOException", e)
                error = e
            } catch (e: SAXException) {
                // The response did not parse as a detail, so it is parsed again with
                // ResponseXmlHandler to pull out the server's report.
                error = e
                hasServerError = true
                try {
                    val handler = ResponseXmlHandler()
                    // A null responseXml throws here, which the inner catch turns into failed =
                    // true.
                    HttpRequests.parseXml(responseXml!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    failed = true
                    AppLogger.log(LogEntry.create(logTag + "/DettaglioSpettacoloSportTask Exception", null, null, ex.toString(), 6))
                    android.util.Log.e(logTag, "Exception", ex)
                }
                android.util.Log.e(logTag, "SAXException", e)
            } catch (e: Exception) {
                error = e
                responseXml = ""
                failed = true
                android.util.Log.e(logTag, "Exception", e)
            }
            // The decrypted record stays out of the log.
            responseXml = null
            // With no error, error.toString() is the text "null", because Kotlin's toString on a
            // null receiver returns it.
            AppLogger.log(LogEntry.create("$logTag/DettaglioSpettacoloSportTask", null, responseXml ?: "", error.toString(), 2))
        }

        /**
         * Only logs; the progress dialog is removed in onPostExecute.
         */
        override fun onCancelled() {
            super.onCancelled()
            android.util.Log.d(DettaglioSpettacoloSportTask::class.java.simpleName, "onCancelled")
        }

        override fun onPostExecute(param: Unit?) {
            android.util.Log.d(DettaglioSpettacoloSportTask::class.java.simpleName, "onPostExecute")
            super.onPostExecute(param)

            // With no activity, nothing happens and quamevel stays null.
            activity?.let { activity ->
                val supportFragmentManager = activity.supportFragmentManager
                val beginTransaction = supportFragmentManager.beginTransaction()
                // Uses the tag under which onPreExecute showed the dialog.
                var progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                progressDialogFragment?.let { progressDialogFragmentNotNull ->
                    beginTransaction.remove(progressDialogFragmentNotNull)
                    beginTransaction.commitAllowingStateLoss()
                }

                // Three outcomes. A failure or a missing detail shows the generic error dialog. A
                // server error with a detail shows the report dialog. Otherwise the detail is
                // shown.
                if (!failed && request?.dettaglio != null) {
                    if (hasServerError) {
                        val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        dialogBuilder.setTitle(activity.getString(R.string.attenzione))
                        // Falls back to the generic message when the report carries no
                        // description.
                        dialogBuilder.setMessage(segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError))
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton("Ok", DismissDialogClickListener(activity, 10))
                        dialogBuilder.create().show()

                        android.util.Log.i(logTag, "segnalazione")
                    } else {
                        // Stored before the binding check so that a view created later can still
                        // show it.
                        quamevel = request!!.dettaglio
                        // With the view gone, onViewCreated fills it from quamevel when it comes back.
                        if (binding == null) return
                        if (quamevel!!.periodo != null) {
                            try {
                                // Unlike in onViewCreated, the title here also passes through
                                // valueOrDefault, inside its own try block.
                                binding!!.tvTitolo.text = StringUtils.valueOrDefault(activity, "$titlePrefix - dal ${quamevel!!.periodo!!.dataInizio} al ${quamevel!!.periodo!!.dataFine}", this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                            } catch (ex: Exception) {
                                android.util.Log.e(logTag, "Exception", ex)
                            }
                        }
                        binding!!.textViewImporto.text = StringUtils.valueOrDefault(activity, quamevel!!.importoRetribuzioneSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewAzienda.text = StringUtils.valueOrDefault(activity, quamevel!!.descrizioneAziendaSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewTipoContribuzione.text = StringUtils.valueOrDefault(activity, quamevel!!.tipoContribuzione, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewGiorni.text = StringUtils.valueOrDefault(activity, quamevel!!.giorniContribSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewGruppo.text = StringUtils.valueOrDefault(activity, quamevel!!.gruppoSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewQualifica.text = StringUtils.valueOrDefault(activity, quamevel!!.qualificaSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))
                        binding!!.textViewNote.text = StringUtils.valueOrDefault(activity, quamevel!!.noteSS, this@DettaglioSpettacoloSportFragment.getString(R.string.nd))

                    }
                } else {
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(activity.getString(R.string.attenzione))
                    dialogBuilder.setMessage(activity.getString(R.string.MessageDialogError))
                    dialogBuilder.setCancelable(false)
                    // The explicit import selrilio.DialogClickListener takes precedence over the
                    // same-named class in this package, so the imported one is used here.
                    dialogBuilder.setPositiveButton("Ok", DialogClickListener(activity, 7))
                    dialogBuilder.create().show()

                    android.util.Log.i(logTag, "errore 1")
                }
            }

        }

        /**
         * Runs on the main thread before doInBackground. activity!! holds because execute is
         * called from onCreate, when the fragment is attached.
         */
        override fun onPreExecute() {
            android.util.Log.d(DettaglioSpettacoloSportTask::class.java.simpleName, "onPreExecute")
            super.onPreExecute()
            val progressDialog = ProgressDialogFragment.Factory.newInstance(activity!!, myTask, getString(R.string.caricamento), false)
            activity?.supportFragmentManager?.let {
                // The tag here must match the lookup in onPostExecute, or the dialog would stay on
                // screen.
                progressDialog.show(it, "progressDialogFragmentForTask")
            }

            // Without an item id, request stays null and request?.dettaglio sends onPostExecute to
            // the error dialog.
            itemId?.let {
                request = ExEnpalsParser(it)
            }
        }
    }
}
