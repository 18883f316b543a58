/*
 * Shows a calculated amount for the user, fetched once per fragment instance by a background task
 * that onCreate starts. The task tries an encrypted cache first and falls back to an HTTP post. It
 * parses the reply into QuotaResult and QuotaDetails and caches fresh replies. onPostExecute then
 * removes the progress dialog and shows either an error dialog or the result. The fragment is
 * retained, so the result fields outlive view recreation. onViewCreated repaints from them, and
 * showQuota is skipped while no binding exists.
 */
package app.quota

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.clicks2.DialogActionListener
import app.britefen.ErrorDialogClickListener2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.clicks2.DialogActionListener as ErrorDialogListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.quota.model.QuotaDetails
import app.quota.model.QuotaResult
import app.melbelor.TaggedClickListener
import app.ui.binding.QuotaLayoutBinding
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class QuotaFragment : SecureCacheFragment() {
    /**
     * Holds the value returned by execute() in onCreate.
     */
    var calcoloTask: AsyncTask<Unit, Unit, Unit>? = null
    var cookie: String? = null
    var endpoint: String? = null
    var listener: OnCalcoloQuotaListener? = null
    /** The host under the name the calculation button's dispatcher (app.melbelor.TaggedClickListener kind 28) calls. */
    val mCallback: OnCalcoloQuotaListener get() = listener!!
    /**
     * Passed as the last argument to both the cache read and the cache write, so both use the same
     * value.
     */
    val quotCedMarker = "QuotCed"

    var quotaBinding: QuotaLayoutBinding? = null
    /**
     * Follows the first eight characters of the fiscal code in the cache key. For example, the
     * default "12345678" gives the key "12345678QuCeFiCa".
     */
    val fiscalCodeSuffix = "QuCeFiCa"
    /**
     * Must be non-null by the time the task runs, because doInBackground uses it with !!.
     */
    var secretCrypt: String? = null
    /**
     * Used only when reading the cache. The write does not take it.
     */
    var maxTimeFile: String? = null
    val logTag: String = QuotaFragment::class.java.simpleName
    /**
     * Set only in the success branch of onPostExecute. Null or empty means no result has been
     * shown yet.
     */
    var quotaAmount: String? = null
    var quotaLabel: String? = null
    var quotaNote: String? = null
    var srcPortal: String? = null
    var versioneApp: String? = null

    /**
     * The host must implement OnCalcoloQuotaListener. A failed cast is rethrown as a
     * ClassCastException whose message names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as OnCalcoloQuotaListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnCalcoloQuotaListener")
        }
    }

    /**
     * retainInstance keeps this instance across configuration changes, so onCreate and the task
     * start run only once per instance. Every argument key read below must be present, because
     * each !! throws if its key is missing. With no arguments at all, the fields stay null, and
     * secretCrypt!! in doInBackground throws. The final catch turns that into the generic error
     * dialog.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(this.logTag, "onCreate")
        this.retainInstance = true
        val arguments = this.arguments
        if (arguments != null) {
            this.endpoint = arguments.getString("KEY_ENDPOINT")!!
            this.cookie = arguments.getString("KEY_Cookie")!!
            this.srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            this.versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            this.secretCrypt = arguments.getString("KEY_SECRET_CRYPT")!!
            this.maxTimeFile = arguments.getString("KEY_MAX_TIME_FILE")!!
        }
        // Starting the task here, and not in onCreateView, means recreating the view does not
        // fetch again.
        this.calcoloTask = CalcoloQuotaTask().execute()
    }

    /**
     * Checks each required view in a fixed order. missingId always holds the id currently being
     * checked, so the exception names the first one that is absent. ll1, relative_container_0,
     * scrollView2 and tx_titlepage_quota are only checked for presence and are not kept in the
     * binding.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = layoutInflater.inflate(R.layout.quotacedibile_quotacalcolata, viewGroup, false)
        val rootLayout = inflate as LinearLayout
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_piano
        val btnPiano = ViewBindings.findChildViewById<Button>(inflate, R.id.btn_piano)
        if (btnPiano != null) {
            missingId = R.id.ll1
            if (ViewBindings.findChildViewById<LinearLayout>(inflate, R.id.ll1) != null) {
                missingId = R.id.relative_container
                val relativeContainer = ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.relative_container)
                if (relativeContainer != null) {
                    missingId = R.id.relative_container_0
                    if (ViewBindings.findChildViewById<RelativeLayout>(inflate, R.id.relative_container_0) != null) {
                        missingId = R.id.scrollView2
                        if (ViewBindings.findChildViewById<ScrollView>(inflate, R.id.scrollView2) != null) {
                            missingId = R.id.tx_testo_avvertenze
                            val txTestoAvvertenze = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_testo_avvertenze)
                            if (txTestoAvvertenze != null) {
                                missingId = R.id.tx_testo_quota
                                val txTestoQuota = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_testo_quota)
                                if (txTestoQuota != null) {
                                    missingId = R.id.tx_titlepage
                                    val txTitlepage = ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_titlepage)
                                    if (txTitlepage != null) {
                                        missingId = R.id.tx_titlepage_quota
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(inflate, R.id.tx_titlepage_quota) != null) {
                                            this.quotaBinding = QuotaLayoutBinding(rootLayout, btnPiano, relativeContainer, txTestoAvvertenze, txTestoQuota, txTitlepage)
                                            return rootLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tx_testo_quota is absent, missingId is still R.id.tx_testo_quota here,
        // and the message carries its resource name.
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes showQuota a no-op for a task that finishes while no view
        // exists.
        this.quotaBinding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val binding = this.quotaBinding!!
        val clickListener = TaggedClickListener(this, 28)
        binding.btnPiano.setOnClickListener(clickListener)
        // After the view is recreated, the retained amount repaints the new view without running
        // the task again.
        if (this.quotaAmount != null && this.quotaAmount != "") {
            showQuota()
        }
    }

    /**
     * Builds the label text, a space, the amount, then the euro string. For example, an amount of
     * "150,00" gives the label, then " 150,00", then the euro text.
     */
    fun showQuota() {
        val f = StringBuilder()
        f.append(getString(R.string.quotacedibile_testo_quota))
        f.append(" ")
        f.append(this.quotaAmount)
        f.append(getString(R.string.euro))
        val newTextQuota = f.toString()
        val binding = this.quotaBinding
        // A task finishing while the view is gone leaves the text to onViewCreated.
        if (binding == null) return
        binding!!.txTestoQuota.setText(newTextQuota)
        // A null or empty note hides the warning box with INVISIBLE (4), which keeps its layout
        // space. Otherwise it shows the box with VISIBLE (0) and sets the note and title.
        if (TextUtils.isEmpty(this.quotaNote)) {
            binding.relativeContainer.setVisibility(4)
            return
        }
        binding.relativeContainer.setVisibility(0)
        binding.txTestoAvvertenze.setText(this.quotaNote)
        binding.txTitlepage.setText(this.quotaLabel)
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    interface OnCalcoloQuotaListener {
        fun onQuotaCalculated()
    }

    /**
     * doInBackground sets at most the error flags and models. onPostExecute reads them in a fixed
     * priority: I/O error, then expired session, then SAX error, then the success check.
     */
    inner class CalcoloQuotaTask : AsyncTask<Unit, Unit, Unit>() {
        var fiscalCode: String? = null
        var hasIoError = false
        var hasSaxError = false
        var hasSessionExpired = false
        var quotaDetails = QuotaDetails()
        var quotaResult = QuotaResult()
        var responseXml: String? = null
        var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(this@QuotaFragment.logTag, "doInBackground")
            try {
                val context = this@QuotaFragment.activity!!
                // Falls back to "12345678" when the preference is missing. A stored value shorter
                // than eight characters makes substring throw. The generic catch then turns this
                // into the I/O error dialog.
                this.fiscalCode = PreferenceManager.getDefaultSharedPreferences(context).getString("textCFperservizi", "12345678")
                val activity = this@QuotaFragment.activity!!
                val keyBuilder = StringBuilder()
                // StringBuilder.append with a null String adds the text "null", so a null code
                // would give "nullQuCeFiCa".
                keyBuilder.append(if (this.fiscalCode != null) this.fiscalCode!!.substring(0, 8) else null)
                keyBuilder.append(this@QuotaFragment.fiscalCodeSuffix)
                this.responseXml = SecureCacheFragment.readCachedResponse(activity, keyBuilder.toString(), this@QuotaFragment.secretCrypt!!, this@QuotaFragment.maxTimeFile, this@QuotaFragment.quotCedMarker)
                // The cancellation checks let a cancelled task skip the network call and the
                // parsing.
                if (!isCancelled) {
                    val hashMap = HashMap<String, String>()
                    var fromCache = false
                    // A null or empty cache read counts as a miss and triggers the post, which
                    // sends an empty form map.
                    if (this.responseXml == null || this.responseXml!!.isEmpty()) {
                        fromCache = false
                        this.responseXml = HttpRequests.postForm(this@QuotaFragment.endpoint, hashMap, this@QuotaFragment.cookie, this@QuotaFragment.versioneApp, this@QuotaFragment.srcPortal)
                    } else {
                        fromCache = true
                    }
                    if (!isCancelled) {
                        // The same XML is parsed twice, once into each model. A SAXException here
                        // goes to the SAX catch below.
                        HttpRequests.parseXml(this.responseXml, this.quotaResult)
                        HttpRequests.parseXml(this.responseXml, this.quotaDetails)
                        // Only fresh network replies are written back, and only after both parses
                        // succeed. A reply that fails to parse is never cached, and a cache hit is
                        // not rewritten.
                        if (!fromCache) {
                            val fragmentActivity = this@QuotaFragment.activity!!
                            val cacheKeyBuilder = StringBuilder()
                            cacheKeyBuilder.append(if (this.fiscalCode != null) this.fiscalCode!!.substring(0, 8) else null)
                            cacheKeyBuilder.append(this@QuotaFragment.fiscalCodeSuffix)
                            SecureCacheFragment.writeEncryptedCache(fragmentActivity, cacheKeyBuilder.toString(), this.responseXml!!, this@QuotaFragment.secretCrypt!!, this@QuotaFragment.quotCedMarker)
                        }
                    }
                    // Runs for cache hits and fetches alike, but not if the task was cancelled
                    // before the first check. Anything it throws still lands in the catches below,
                    // so it can turn a parsed result into an error dialog.
                    HttpRequests.fetchEndpoint(this@QuotaFragment.activity, "piwik_quotacedibile_calcoloquota")
                }
            } catch (e: IOException) {
                this.responseXml = ""
                this.hasIoError = true
                Log.e(this@QuotaFragment.logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is parsed again with ResponseXmlHandler to extract the server's
                // report. If that second parse fails, hasIoError is set as well, and the I/O
                // dialog wins because onPostExecute checks it first.
                this.hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.responseXml, responseXmlHandler)
                    this.segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    this.hasIoError = true
                    Log.e(this@QuotaFragment.logTag, "Exception1", e1)
                }
                Log.e(this@QuotaFragment.logTag, "SAXException", e)
            } catch (e: SessioneUtenteTerminataException) {
                this.hasSessionExpired = true
                Log.e(this@QuotaFragment.logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                this.responseXml = ""
                this.hasIoError = true
                Log.e(this@QuotaFragment.logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@QuotaFragment.logTag, "onCancelled")
        }

        /**
         * With no activity attached, nothing is shown and the parsed result is dropped.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(this@QuotaFragment.logTag, "onPostExecute")
            val activity = this@QuotaFragment.activity
            if (activity != null) {
                val supportFragmentManager = activity.supportFragmentManager
                val transaction = supportFragmentManager.beginTransaction()
                // Finds the progress dialog by the tag that onPreExecute used.
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                val fragmentByTag = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragmentByTag != null) {
                    transaction.remove(fragmentByTag)
                    transaction.commitAllowingStateLoss()
                }
                if (this.hasIoError) {
                    val okListener = DialogActionListener(activity, this@QuotaFragment, 7)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else if (this.hasSessionExpired) {
                    val builder2 = AlertDialog.Builder(this@QuotaFragment.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder2.setTitle(R.string.attenzione)
                    builder2.setMessage(R.string.sessione_utente_terminata)
                    builder2.setPositiveButton(android.R.string.ok, DialogClickListener(this@QuotaFragment, 15))
                    builder2.show()
                } else if (this.hasSaxError) {
                    val descrizione = this.segnalazione.descrizione
                    val errorListener = ErrorDialogClickListener2(activity, this@QuotaFragment, 8)
                    val title = activity.getString(R.string.attenzione)
                    // Falls back to the generic error message when the report has no description.
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", errorListener)
                    builder.create().show()
                } else {
                    val quotaResult2 = this.quotaResult
                    // Success needs both the title and the amount. If either is null, the generic
                    // error dialog is shown with listener tag 16.
                    if (quotaResult2.title == null || this.quotaDetails.amount == null) {
                        val str5 = this@QuotaFragment.getString(R.string.attenzione)
                        val str6 = this@QuotaFragment.getString(R.string.msg_errore_generico)
                        val errorListener = ErrorDialogListener(activity, this@QuotaFragment, 16)
                        val title = str5 ?: activity.getString(R.string.attenzione)
                        val message = str6 ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", errorListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Storing the values in the retained fragment lets onViewCreated show them
                        // again after recreation.
                        this@QuotaFragment.quotaAmount = this.quotaDetails.amount
                        this@QuotaFragment.quotaNote = quotaResult2.warningText
                        this@QuotaFragment.quotaLabel = quotaResult2.title
                        this@QuotaFragment.showQuota()
                    }
                }
            }
        }

        /**
         * Shows the progress dialog under the tag that onPostExecute later removes. It also resets
         * both models, so parsing fills fresh objects.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@QuotaFragment.logTag, "onPreExecute")
            val activity = this@QuotaFragment.activity
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(activity, this@QuotaFragment.calcoloTask, this@QuotaFragment.getString(R.string.caricamento), false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            this.quotaResult = QuotaResult()
            this.quotaDetails = QuotaDetails()
        }
    }
}
