/*
 * Shows the accounting entries of one pension for a chosen year and month, loaded from a server
 * when the fragment is created. onCreate reads connection settings and request values from the
 * arguments, decodes the pension from JSON and starts LoadDetailTask. The task posts a form and
 * parses the XML reply into entries. Back on the main thread it either shows one of several
 * dialogs or passes the entries to populateDetails. Because the fragment is retained, the loaded
 * items outlive view recreation, and onViewCreated fills each new view from them.
 */
package app.torvetro.pensione

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.AdministrativeBinding
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler2
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener3
import app.login.spid.DispatchDialogClickListener
import app.model4.Pension
import app.model4.PensionDetail
import app.xml.mandate.VoceContabileHandler
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import java.io.IOException
import org.xml.sax.SAXException

class PensionDetailFragment : SecureCacheFragment() {
    var endpoint: String? = null
    var cookie: String? = null
    var srcPortal: String? = null
    var appVersion: String? = null
    var binding: AdministrativeBinding? = null

    /**
     * Entries from the last successful load. Null until the task succeeds, then read by
     * populateDetails for each new view.
     */
    private var items: ArrayList<PensionDetail>? = null
    /**
     * Pension decoded from the JSON argument. Its codes build the request key and its category
     * description heads the list.
     */
    private var detail: Pension? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Raw JSON of the pension exactly as passed in the arguments.
     */
    private var pensione: String? = null
    private var anno: String? = null
    private var mese: String? = null
    /**
     * Document type sent to the server. doInBackground sends a null value as an empty string.
     */
    private var documento: String? = null

    val TAG = PensionDetailFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG

    companion object {
        private val DEFAULT_FLAGS = 0
    }

    private class PensionTypeToken : TypeToken<Pension>()

    /**
     * Form field names of the detail request, filled in by doInBackground.
     */
    private val chiavePensioneKey = "ChiavePensione"
    private val tipoDocumentoKey = "TipoDocumento"
    private val annoElaborazioneKey = "AnnoElaborazione"
    private val meseElaborazioneKey = "MeseElaborazione"

    /**
     * Argument keys under which the caller passes the pension JSON, year, month and document type.
     */
    val pensioneKey = "PENSIONE"
    val annoKey = "ANNO"
    val meseKey = "MESE"
    val documentoKey = "DOCUMENTO"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Retaining the instance keeps the running task and the loaded items across configuration
        // changes, so a rebuilt view does not repeat the request.
        retainInstance = true
        arguments?.let { args ->
            endpoint = args.getString("KEY_ENDPOINT")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            pensione = args.getString(pensioneKey)!!
            anno = args.getString(annoKey)!!
            mese = args.getString(meseKey)!!
            documento = args.getString(documentoKey)!!
            val token = PensionTypeToken()
            // The TypeToken subclass carries the Pension type so Gson can decode the JSON into it.
            detail = Gson().fromJson(pensione, token.type) as Pension?
        }

        // The task starts once per fragment instance, before any view exists. Its results wait in
        // items until a binding is available.
        loadTask = LoadDetailTask().execute()
    }

    /**
     * Builds the binding by hand, looking up each required child in turn. The first missing child
     * ends in a NullPointerException naming its resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.torvetro_pensione_privati_dettaglio, container, false)

        val missingId: Int
        val llDettaglioPensione = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llDettaglioPensione)
        if (llDettaglioPensione != null) {
            // The layout root is itself the ScrollView, so it is passed both as the root and as
            // the scroll view.
            val scrollView = view as ScrollView
            val tvDescrizioneCategoria = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDescrizioneCategoria)
            if (tvDescrizioneCategoria != null) {
                val tvHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvHeader)
                if (tvHeader != null) {
                    binding = AdministrativeBinding(scrollView, llDettaglioPensione, scrollView, tvDescrizioneCategoria, tvHeader)
                    return scrollView
                } else {
                    missingId = R.id.tvHeader
                }
            } else {
                missingId = R.id.tvDescrizioneCategoria
            }
        } else {
            missingId = R.id.llDettaglioPensione
        }

        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes populateDetails return early instead of touching views that
        // no longer exist.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a non-empty result from an earlier load is shown again. A null list means the task
        // has not yet succeeded.
        if (items != null) {
            if (items!!.isNotEmpty()) {
                populateDetails()
            }
        }
    }

    fun populateDetails() {
        // Without a view, onViewCreated populates them later.
        if (binding == null) return
        // Entries with a null or empty description are skipped. Each other entry adds one row,
        // holding its name and amount, to the container.
        for (item in items!!) {
            val descrizioneVoce = item.accountDescription
            if (descrizioneVoce != null && descrizioneVoce != "") {
                val descrizioneGruppo = detail?.categoryDescription
                // Set inside the loop, so the category header is filled only when at least one
                // entry has a description.
                binding!!.tvDescrizioneCategoria.text = StringUtils.valueOrDefault(context, descrizioneGruppo, null)

                val systemService = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The row is inflated without a parent, and addView below attaches it.
                val linearLayout = systemService.inflate(R.layout.torvetro_pensione_privati_item_dettaglio, null) as LinearLayout

                val tvNome = linearLayout.findViewById<TextView>(R.id.tv)
                tvNome.text = descrizioneVoce

                val tvValue = linearLayout.findViewById<TextView>(R.id.tv2)
                tvValue.text = StringUtils.valueOrDefault(context, item.amount, null)
                tvValue.setTextColor(-0x1000000)

                binding!!.llDettaglioPensione.addView(linearLayout)
            }
        }
    }

    /**
     * Runs the request off the main thread. Its flags record which kind of failure happened, and
     * onPostExecute picks the dialog from them.
     */
    inner class LoadDetailTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError: Boolean = false
        private var hasAlert: Boolean = false
        private var sessionExpired: Boolean = false
        private var responseBody: String? = null
        private var response: VoceContabileHandler = VoceContabileHandler()
        private var segnalazione: Segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()

                    // The pension key is the four pension codes written one after another
                    parameters[chiavePensioneKey] =
                        "${detail?.categoryCode}${detail?.officeCode}${detail?.officeZoneCode}${detail?.certificateCode}"

                    // For example, codes "A", "01", "2" and "345" give the pension key "A012345".
                    parameters[annoElaborazioneKey] = anno!!
                    parameters[meseElaborazioneKey] = mese!!

                    if (documento == null) {
                        documento = ""
                    }

                    parameters[tipoDocumentoKey] = documento!!
                    // Posts the form with the session cookie, app version and source portal. The
                    // body is kept so a SAX failure can re-read it as a report.
                    responseBody = HttpRequests.postForm(endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)

                    // A cancel during the request skips parsing, leaving the handler's entries as
                    // they were.
                    if (!isCancelled) {
                         val handler = response
                         HttpRequests.parseXml(responseBody!!, handler)
                    }
                    // When the fragment is still attached, a tracking endpoint is called with a
                    // fixed page name.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_cedolinopensioneprivati_dettagliopensione") }
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasAlert = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)
                    segnalazione = handler.report
                } catch (e2: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e2)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Runs on the main thread. It first removes the loading dialog by the tag set in
         * onPreExecute, then handles the outcome in fixed priority: error, ended session, alert,
         * success. A failed report parse sets both hasError and hasAlert, so the generic error
         * dialog wins in that case.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")

            (activity)?.let { act ->
                val fragmentManager = act.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                val progressDialogFragment = act.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commit()
                }

                if (hasError) {
                    val listener = DispatchDialogClickListener(act, 19, this@PensionDetailFragment)
                    val title = act.getString(R.string.attenzione)
                    val message = act.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(act, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    // The dialog cannot be dismissed without pressing OK. The OK listener receives
                    // a numeric code and this fragment.
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", listener).show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(24, this@PensionDetailFragment))
                    builder.show()
                } else if (hasAlert) {
                    var segnalazioneDesc: String? = segnalazione.descrizione
                    val listener = DialogClickListener3(act, 22, this@PensionDetailFragment)
                    val title = act.getString(R.string.attenzione)
                    // A report without a description falls back to the generic error message.
                    val message = segnalazioneDesc ?: act.getString(R.string.MessageDialogError)
                    val dialogBuilder = MaterialAlertDialogBuilder(act, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", listener).show()
                } else {
                    this@PensionDetailFragment.items = response.voci
                    // A successful reply with no entries is shown as a generic error rather than
                    // as an empty list.
                    if (items == null || items!!.isEmpty()) {
                        var strTitle: String? = getString(R.string.attenzione)
                        var strMessage: String? = getString(R.string.msg_errore_generico)
                        val listener = ActionClickListener(act, 27, this@PensionDetailFragment)
                        val title = strTitle ?: act.getString(R.string.attenzione)
                        val message = strMessage ?: act.getString(R.string.MessageDialogError)
                        val dialogBuilder = MaterialAlertDialogBuilder(act, 0)
                        dialogBuilder.setTitle(title)
                        dialogBuilder.setMessage(message)
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton("Ok", listener)
                        val dialog = dialogBuilder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        populateDetails()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val message = getString(R.string.caricamento)
                // The dialog is shown under the same tag that onPostExecute looks up to remove it.
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, message, false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler for every run, so entries from an earlier run never mix into this
            // one.
            response = VoceContabileHandler()
        }
    }
}
