/*
 * Loads the user's personal and residence details from a cached XML response on a worker thread
 * and shows them in eleven text fields. onCreate keeps the fragment retained and starts
 * DettaglioAnagraficoTask. The task shows a progress dialog, reads the cache under a name built
 * from a preferences value, and parses it. Back on the main thread it removes the dialog and
 * either fills the fields or shows one of three alert dialogs. onCreateView checks the layout and
 * builds binding, and onDestroyView clears it. The parsed dettaglio stays on the fragment, so
 * onViewCreated can refill a rebuilt view without another read.
 */
package app.renbenex.parasubordinati

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.selnora.ui.DismissDialogClickListener
import app.quamevel.xml2.DettaglioAnagraficoHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.ui.binding.DettaglioDomandaAltroGenitoreInjector
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioAnagrafico
import it.inps.mobile.app.tablet.R
import app.errors.ErrorDialogClickListener
import app.logging.AppLogger
import app.logging.LogEntry
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * Extends SecureCacheFragment, whose readCachedResponse does the cache read in doInBackground.
 * Create it through newInstance, because onCreate takes both of its string arguments as required.
 */
class DettaglioAnagraficoFragment : SecureCacheFragment() {

    companion object {
        /** The personal data screen: the file key and the cache lifetime onCreate reads. */
        fun newInstance(secretCrypt: String, maxTimeFile: String): DettaglioAnagraficoFragment {
            val fragment = DettaglioAnagraficoFragment()
            val args = Bundle()
            // These keys must match the ones onCreate reads. If they differ, getString returns
            // null there and the !! throws.
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_MAX_TIME_FILE", maxTimeFile)
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Holds the layout root and the eleven value text views that onCreateView found. Both
     * onPostExecute and onViewCreated write the detail into them.
     */
    private var binding: DettaglioDomandaAltroGenitoreInjector? = null
    /**
     * Used as the Log tag and as the prefix of the AppLogger entry names, which read as
     * DettaglioAnagraficoFrag/DettaglioAnagraficoTask.
     */
    private val LOG_TAG = "DettaglioAnagraficoFrag"
    /**
     * Must be assigned before execute is called. onPreExecute runs inside execute and passes
     * myTask to the progress dialog, so reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var myTask: DettaglioAnagraficoTask
    /**
     * Set from the arguments in onCreate and read only in doInBackground, where it is passed
     * unchanged to readCachedResponse together with tempoMassimoFile.
     */
    private lateinit var secretKey: String
    private lateinit var tempoMassimoFile: String
    /**
     * Passed as the last argument of every readCachedResponse call.
     */
    val eccValue = "Ecc"
    /**
     * Joined after an underscore to the first eight characters of the preferences value to form
     * the cache entry name.
     */
    val tempSuffix = "Temp2"
    /**
     * Result of the last successful parse. It is written only in onPostExecute on the main thread
     * and read by onViewCreated. It stays null after an error or a report, so a rebuilt view then
     * keeps the layout's own text.
     */
    var dettaglio: DettaglioAnagrafico? = null


    /**
     * The annotation silences lint's warning about a non-static AsyncTask. Because this is an
     * inner class, the task holds the fragment, and every activity and getString call inside it
     * goes through that reference.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DettaglioAnagraficoTask : AsyncTask<Unit, Void?, Unit>() {
        /**
         * Created in onPreExecute, so it exists before doInBackground fills it. onPostExecute
         * takes dettaglio from it only when neither flag is set.
         */
        var handler: DettaglioAnagraficoHandler? = null
        /**
         * Replaced by the report parsed after a SAXException. On every other path it keeps this
         * default instance and is not read.
         */
        var segnalazione = Segnalazione()
        /**
         * onPostExecute checks hasError before hasSegnalazione. If both are set, the generic error
         * dialog wins.
         */
        var hasError = false
        var hasSegnalazione = false
        /**
         * Raw cached text, kept on the task so the SAXException branch can parse the same text a
         * second time. The IOException and generic branches set it to an empty string.
         */
        var downloadedContent: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(DettaglioAnagraficoTask::class.java.getSimpleName(), "onPreExecute")
            super.onPreExecute()
            // activity!! throws if the fragment is detached. onPreExecute runs synchronously
            // inside execute, which onCreate calls while the fragment is attached.
            val activity: FragmentActivity? = this@DettaglioAnagraficoFragment.activity
            // The dialog receives the task itself. The tag passed to show must stay equal to the
            // one onPostExecute looks up, or the dialog is never removed.
            val progressDialog = ProgressDialogFragment.Factory.newInstance(
                activity!!,
                myTask,
                getString(R.string.caricamento),
                false
            )
            val fragmentManager: FragmentManager? =
                this@DettaglioAnagraficoFragment.activity?.supportFragmentManager
            if (fragmentManager != null) {
                progressDialog.show(fragmentManager, "progressDialogFragmentForTask")
            }
            handler = DettaglioAnagraficoHandler()
        }

        /**
         * Runs on a worker thread and touches no views. It reports only through the task fields,
         * which AsyncTask makes visible to onPostExecute on the main thread.
         */
        override fun doInBackground(vararg voids: Unit): Unit {
            Log.d(DettaglioAnagraficoTask::class.java.getSimpleName(), "doInBackground")
            // Holds the last exception caught. If nothing fails it stays null, and the final
            // AppLogger entry carries the text null.
            var throwable: Throwable? = null
            try {
                // isCancelled is checked before the read and again before parsing, so a cancel
                // that arrives during the read skips the parse.
                if (!isCancelled) {
                    val header = HashMap<String?, String?>()
                    // Here activity is read from the worker thread. If the fragment is detached,
                    // preferences and textCF are null, and the !! calls below throw a
                    // NullPointerException that the last catch turns into hasError.
                    val preferences: SharedPreferences? = if (activity != null) activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE) else null
                    // The default is an empty string, but substring(0, 8) needs at least eight
                    // characters. An empty or shorter value throws
                    // StringIndexOutOfBoundsException, which ends as hasError. Example: a stored
                    // value ABCDEFGH12345678 gives the cache name ABCDEFGH_Temp2.
                    val textCF: String? = preferences?.getString("textCFperservizi", "")

                    //recupero il file

                    downloadedContent = readCachedResponse(
                        activity!!,
                        textCF!!.substring(0, 8) + "_" + tempSuffix,
                        secretKey,
                        tempoMassimoFile,
                        eccValue
                    )

                    // A null read parses nothing and sets no flag. onPostExecute then takes the
                    // data branch, and the outcome depends on what the untouched handler holds in
                    // dettaglio.
                    if (!isCancelled && downloadedContent != null) {
                        // Parsing fills handler in place. If this call throws a SAXException, the
                        // report path below takes over.
                        HttpRequests.parseXml(downloadedContent!!, handler)
                    }
                }
            } catch (e: IOException) {
                // An I/O failure goes straight to the generic error dialog, and no report parse is
                // tried.
                hasError = true
                downloadedContent = ""
                Log.e(LOG_TAG, "IOException", e)
                throwable = e
            } catch (e: SAXException) {
                // Text that DettaglioAnagraficoHandler rejects is parsed again with
                // ResponseXmlHandler as a report, whose description onPostExecute shows. When the
                // first parse is what threw, downloadedContent is non-null, because that parse
                // only runs with non-null content.
                throwable = e
                try {
                    hasSegnalazione = true
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(downloadedContent!!, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    // hasSegnalazione was already set before the second parse, so a failed report
                    // parse leaves both flags true. hasError then decides the dialog.
                    hasError = true
                    Log.e(LOG_TAG, "Exception", e2)
                    AppLogger.log(
                        LogEntry.create(
                            "$LOG_TAG/DettaglioAnagraficoTask Exception",
                            null,
                            null,
                            e2.toString(),
                            6
                        )
                    )
                }
                // Logs the original SAXException, not the exception from the report parse.
                Log.e(LOG_TAG, "SAXException", throwable)
            } catch (e3: Exception) {
                hasError = true
                Log.e(LOG_TAG, "Exception", e3)
                throwable = e3
                downloadedContent = ""
            }

            // Runs after every attempt, successful or not, so each run of the task leaves exactly
            // one such entry.
            AppLogger.log(
                LogEntry.create(
                    "$LOG_TAG/DettaglioAnagraficoTask",
                    null,
                    null,
                    throwable.toString(),
                    2
                )
            )
            return kotlin.Unit
        }

        /**
         * Runs on the main thread, and only if the task was not cancelled. If the fragment is
         * detached by then, nothing below runs: no dialog is removed, no message is shown, and
         * dettaglio is not stored.
         */
        override fun onPostExecute(voids: Unit) {
            super.onPostExecute(voids)
            Log.d(DettaglioAnagraficoTask::class.java.getSimpleName(), "onPostExecute")
            val activity: FragmentActivity? = this@DettaglioAnagraficoFragment.activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Found by the same tag onPreExecute used when showing the dialog.
                val progressFragment: Fragment? = activity.supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    // commitAllowingStateLoss lets the removal go through after the activity has
                    // saved its state, where commit would throw IllegalStateException.
                    transaction.commitAllowingStateLoss()
                }
                // Outcomes are checked in a fixed order: error, then report, then data. Exactly
                // one dialog or one round of field updates follows.
                if (hasError || handler == null) {
                    val context: Context? = this@DettaglioAnagraficoFragment.activity
                    val dismissDialogClickListener: DismissDialogClickListener =
                        DismissDialogClickListener(
                            activity,
                            6
                        )
                    // context is the same activity already checked non-null above, so the !! holds
                    // here.
                    val string: String = context!!.getString(R.string.attenzione)
                    val string1: String = context.getString(R.string.MessageDialogError)
                    val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(string)
                    builder.setMessage(string1)
                    // With cancelable off, back and outside touches do not close the dialog, so Ok
                    // and its listener are the only way out. The same holds for the other two
                    // dialogs.
                    builder.setCancelable(false)

                    builder.setPositiveButton("Ok", dismissDialogClickListener)
                    builder.create().show()
                    Log.i(LOG_TAG, "errore 1")
                } else if (hasSegnalazione) {
                    val context2: Context? = this@DettaglioAnagraficoFragment.activity
                    val descrizione: String? = segnalazione.descrizione
                    val dialogClickListener: DialogClickListener = DialogClickListener(
                        activity,
                        5
                    )
                    val string2: String = context2!!.getString(R.string.attenzione)
                    // Example: a report whose description is null shows the same title and text as
                    // the generic error dialog, but with DialogClickListener on Ok.
                    val string3 =
                        descrizione ?: context2.getString(R.string.MessageDialogError)
                    val builder2: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(context2, 0)
                    builder2.setTitle(string2)
                    builder2.setMessage(string3)
                    builder2.setCancelable(false)
                    builder2.setPositiveButton("Ok", dialogClickListener)
                    builder2.create().show()
                    Log.i(LOG_TAG, "segnalazione")
                } else {
                    // Stored on the fragment before both the null check and the binding check.
                    // This way onViewCreated can still use it when no view exists at this moment.
                    dettaglio = handler!!.dettaglio
                    // A parse that finished without building a detail gets its own dialog, which
                    // uses msg_errore_generico instead of MessageDialogError and
                    // ErrorDialogClickListener on Ok.
                    if (dettaglio == null) {
                        val nd: String? = getString(R.string.attenzione)
                        val string4: String? = resources.getString(R.string.msg_errore_generico)
                        val errorClickListener: ErrorDialogClickListener = ErrorDialogClickListener(
                            activity,
                            9
                        )
                        val string5 = nd ?: activity.getString(R.string.attenzione)
                        val string6 =
                            string4 ?: activity.getString(R.string.MessageDialogError)
                        val builder3: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                        builder3.setTitle(string5)
                        builder3.setMessage(string6)
                        builder3.setCancelable(false)
                        builder3.setPositiveButton("Ok", errorClickListener)
                        builder3.create().show()
                        Log.i(LOG_TAG, "errore 3")
                    } else {
                        // Requires binding to be set, which holds only between onCreateView and
                        // onDestroyView. Each field falls back to the R.string.nd text when
                        // StringUtils.valueOrDefault finds no value.
                        // With the view gone, onViewCreated fills them from dettaglio when it comes back.
                        if (binding == null) return
                        // Each field pairs with one property of dettaglio, in the same pairs
                        // onViewCreated uses, so a new field needs a line in both places. The ?.
                        // is required because dettaglio is a mutable property that Kotlin cannot
                        // smart-cast, even though it was checked just above.
                        binding!!.txProvinciaresidenza.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.indirizzo_Provincia,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txCapresidenza.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.indirizzo_Cap,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txViaresidenza.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.indirizzo_Via,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txComuneresidenza.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.indirizzo_Comune,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txComunenascita.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.luogoNascita,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        // codiceFiscale comes from the parsed detail, not from the preferences
                        // value used to name the cache entry.
                        binding!!.txCf.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.codiceFiscale,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txCognome.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.cognome,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txDatanascita.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.dataNascita,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txSesso.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.sesso,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        binding!!.txNome.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.nome,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                        // This is the last of the eleven fields, and each one needs its own text
                        // view in binding.
                        binding!!.txProvincianascita.setText(
                            StringUtils.valueOrDefault(
                                activity,
                                dettaglio?.provinciaNascita,
                                this@DettaglioAnagraficoFragment.getString(R.string.nd)
                            )
                        )
                    }
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so only this log line runs
         * on that path.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(DettaglioAnagraficoTask::class.java.getSimpleName(), "onCancelled")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment object across configuration changes, so onCreate, and with it the
        // task launch, is not repeated on recreation. Without it, each rotation would start a new
        // read and a new progress dialog.
        setRetainInstance(true)
        val arguments: Bundle? = arguments
        // With no arguments both lateinit fields stay unset. The task then fails in doInBackground
        // and shows the generic error dialog.
        if (arguments != null) {
            this.secretKey = arguments.getString("KEY_SECRET_CRYPT")!!
            this.tempoMassimoFile = arguments.getString("KEY_MAX_TIME_FILE")!!
        }
        // Assigned before execute, because onPreExecute runs inside that call and reads myTask.
        myTask = DettaglioAnagraficoTask()
        // The empty vararg array matches doInBackground, which ignores its parameters.
        myTask.execute(*arrayOf<Unit>())
    }

    /**
     * Checks every required view of the inflated layout in a fixed order and stops at the first
     * one missing. The method either returns the inflated layout with binding set, or throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // The base result is discarded, and the view returned is the one inflated below.
        super.onCreateView(inflater, viewGroup, bundle)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val inflate =
            inflater.inflate(R.layout.renbenex_dettaglioanagrafico, viewGroup, false)
        // i is set to the id being checked before each lookup, so the exception at the end names
        // the first view not found. Example: if every view up to tx_cognome exists but
        // tx_comunenascita does not, i ends as R.id.tx_comunenascita, and the message carries that
        // resource name.
        var i = R.id.LinearLayout04
        // The layouts, the header text views, the rows and the scroll view are only checked for
        // presence. They are not kept in binding.
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout04)
        if (linearLayout != null) {
            i = R.id.LinearLayout06
            val characterEncoding = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout06)
            if (characterEncoding != null) {
                i = R.id.LinearLayout07
                val string = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout07)
                if (string != null) {
                    i = R.id.LinearLayout08
                    val string2 = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout08)
                    if (string2 != null) {
                        i = R.id.LinearLayout09
                        val string3 = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout09)
                        if (string3 != null) {
                            i = R.id.LinearLayout1
                            val header = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.LinearLayout1)
                            if (header != null) {
                                i = R.id.TextView01
                                val iMEIdigits = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.TextView01)
                                if (iMEIdigits != null) {
                                    i = R.id.TextView03
                                    val serialNumberStateless: AppCompatTextView? =
                                        ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.TextView03)
                                    if (serialNumberStateless != null) {
                                        i = R.id.TextView09
                                        val string4 = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.TextView09)
                                        if (string4 != null) {
                                            i = R.id.TextView11
                                            val awsallocatorid = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.TextView11)
                                            if (awsallocatorid != null) {
                                                i = R.id.TextView14
                                                val createtableAttempted = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.TextView14)
                                                if (createtableAttempted != null) {
                                                    i = R.id.linearLayout1
                                                    val inputMessagesQueueSize =
                                                        ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.linearLayout1)
                                                    if (inputMessagesQueueSize != null) {
                                                        i = R.id.row1
                                                        val threadId = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row1)
                                                        if (threadId != null) {
                                                            i = R.id.row2
                                                            val _id = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row2)
                                                            if (_id != null) {
                                                                i = R.id.row3
                                                                val row3 = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row3)
                                                                if (row3 != null) {
                                                                    i = R.id.row4
                                                                    val subject = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row4)
                                                                    if (subject != null) {
                                                                        i = R.id.row5
                                                                        val dateSent = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row5)
                                                                        if (dateSent != null) {
                                                                            i = R.id.row6
                                                                            val monthDay = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row6)
                                                                            if (monthDay != null) {
                                                                                i = R.id.row7
                                                                                val row7 = ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.row7)
                                                                                if (row7 != null) {
                                                                                    i = R.id.scrollView1
                                                                                    val iMSIdigits =
                                                                                        ViewBindings.findChildViewById<ScrollView>(inflate, R.id.scrollView1)
                                                                                    if (iMSIdigits != null) {
                                                                                        i = R.id.textView5
                                                                                        val mode = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.textView5)
                                                                                        if (mode != null) {
                                                                                            // From here on, each of the eleven tx_ views is both
                                                                                            // checked and kept for the binding.
                                                                                            i = R.id.tx_capresidenza
                                                                                            val evidence =
                                                                                                ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_capresidenza)
                                                                                            if (evidence != null) {
                                                                                                i = R.id.tx_cf
                                                                                                val cACHE_SERIALIZER_VERSION =
                                                                                                    ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_cf)
                                                                                                if (cACHE_SERIALIZER_VERSION != null) {
                                                                                                    i = R.id.tx_cognome
                                                                                                    val classDescription =
                                                                                                        ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_cognome)
                                                                                                    if (classDescription != null) {
                                                                                                        i =
                                                                                                            R.id.tx_comunenascita
                                                                                                        val classDescription2 =
                                                                                                            ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_comunenascita)
                                                                                                        if (classDescription2 != null) {
                                                                                                            i =
                                                                                                                R.id.tx_comuneresidenza
                                                                                                            val string5 =
                                                                                                                ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_comuneresidenza)
                                                                                                            if (string5 != null) {
                                                                                                                i =
                                                                                                                    R.id.tx_datanascita
                                                                                                                val classDescription3 =
                                                                                                                    ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_datanascita)
                                                                                                                if (classDescription3 != null) {
                                                                                                                    i =
                                                                                                                        R.id.tx_nome
                                                                                                                    val version =
                                                                                                                        ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_nome)
                                                                                                                    if (version != null) {
                                                                                                                        i =
                                                                                                                            R.id.tx_provincianascita
                                                                                                                        val version2 =
                                                                                                                            ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_provincianascita)
                                                                                                                        if (version2 != null) {
                                                                                                                            i =
                                                                                                                                R.id.tx_provinciaresidenza
                                                                                                                            val serialVersionUID =
                                                                                                                                ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_provinciaresidenza)
                                                                                                                            if (serialVersionUID != null) {
                                                                                                                                i =
                                                                                                                                    R.id.tx_sesso
                                                                                                                                val classDescription4 =
                                                                                                                                    ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_sesso)
                                                                                                                                if (classDescription4 != null) {
                                                                                                                                    i =
                                                                                                                                        R.id.tx_viaresidenza
                                                                                                                                    val nativemethods =
                                                                                                                                        ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_viaresidenza)
                                                                                                                                    if (nativemethods != null) {
                                                                                                                                        // The arguments are positional, so their order must
                                                                                                                                        // follow the constructor's parameter order. The cast
                                                                                                                                        // throws ClassCastException if the layout root is
                                                                                                                                        // not a LinearLayout.
                                                                                                                                        binding =
                                                                                                                                            DettaglioDomandaAltroGenitoreInjector(
                                                                                                                                                inflate as LinearLayout,
                                                                                                                                                evidence,
                                                                                                                                                cACHE_SERIALIZER_VERSION,
                                                                                                                                                classDescription,
                                                                                                                                                classDescription2,
                                                                                                                                                string5,
                                                                                                                                                classDescription3,
                                                                                                                                                version,
                                                                                                                                                version2,
                                                                                                                                                serialVersionUID,
                                                                                                                                                classDescription4,
                                                                                                                                                nativemethods
                                                                                                                                            )
                                                                                                                                        // Only reached when every lookup succeeded, so
                                                                                                                                        // binding is set whenever a view is returned.
                                                                                                                                        return inflate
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
        // Reached only when a lookup returned null. getResourceName turns i into the full resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
            i
        ))
    }

    /**
     * The retained instance runs its task once, so a view built again (after a rotation, or back
     * from the back stack) is filled from the detail the task already kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local val shadows the property, so all eleven values come from one non-null snapshot
        // without ?. If no detail has been parsed yet, this returns and onPostExecute fills the
        // first load instead.
        val dettaglio = dettaglio ?: return
        // The same fallback text onPostExecute uses for values StringUtils.valueOrDefault finds
        // empty.
        val nd = getString(R.string.nd)
        // binding!! holds here because onCreateView runs first and either set binding or threw.
        binding!!.txProvinciaresidenza.setText(StringUtils.valueOrDefault(activity, dettaglio.indirizzo_Provincia, nd))
        binding!!.txCapresidenza.setText(StringUtils.valueOrDefault(activity, dettaglio.indirizzo_Cap, nd))
        binding!!.txViaresidenza.setText(StringUtils.valueOrDefault(activity, dettaglio.indirizzo_Via, nd))
        binding!!.txComuneresidenza.setText(StringUtils.valueOrDefault(activity, dettaglio.indirizzo_Comune, nd))
        binding!!.txComunenascita.setText(StringUtils.valueOrDefault(activity, dettaglio.luogoNascita, nd))
        binding!!.txCf.setText(StringUtils.valueOrDefault(activity, dettaglio.codiceFiscale, nd))
        binding!!.txCognome.setText(StringUtils.valueOrDefault(activity, dettaglio.cognome, nd))
        binding!!.txDatanascita.setText(StringUtils.valueOrDefault(activity, dettaglio.dataNascita, nd))
        binding!!.txSesso.setText(StringUtils.valueOrDefault(activity, dettaglio.sesso, nd))
        binding!!.txNome.setText(StringUtils.valueOrDefault(activity, dettaglio.nome, nd))
        binding!!.txProvincianascita.setText(StringUtils.valueOrDefault(activity, dettaglio.provinciaNascita, nd))
    }

    /**
     * The retained fragment outlives its views. Dropping binding here keeps it from holding the
     * old view tree and makes onPostExecute skip the field updates while no view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
