/*
 * Loads and shows the detail of one application record, passed as JSON in the arguments together
 * with the connection settings. onCreate reads those values and must finish before InitTask
 * starts, because the task's background step reads them. InitTask shows a progress dialog, reads
 * the XML response from an encrypted cache, or posts a form when the cache is empty, and parses it
 * off the main thread. Back on the main thread it removes the dialog, then either shows an error
 * dialog chosen by its failure flags or picks the matching detail, rewrites the cache and fills
 * the views. Since the fragment is retained, its view can be created before or after the task
 * ends, so both onViewCreated and onPostExecute call populateViews.
 */
package app.dalrenex

import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui.binding.BriteFenBinding
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.selnora.ui.DismissDialogClickListener
import app.descrizione.DialogClickListener
import selrilio.DialogClickListener as ErrorDialogClickListener
import app.britefen.MultiDialogClickListener
import app.xml6.DettaglioDomandaHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import app.logging.AppLogger
import app.logging.LogEntry
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils

class DalreNexFragment : SecureCacheFragment() {

    /**
     * Non-null only from a successful onCreateView until onDestroyView; populateViews dereferences
     * it with !!, so every caller must be inside that window.
     */
    private var binding: BriteFenBinding? = null

    /**
     * Connection values from the arguments, dereferenced with !! only on the network path, so a
     * missing one fails only when the cache is empty and is then caught as a generic failure.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null

    /**
     * Used with !! both to read and to write the cache, so it is required on every run;
     * maxTimeFile is passed to the cache read unchanged.
     */
    var secretCrypt: String? = null
    var maxTimeFile: String? = null

    /**
     * Handle of the load started in onCreate.
     */
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    private val tag = DalreNexFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = tag

    /**
     * Passed to both the cache read and the cache write, together with codDomus, so both address
     * the same cache entry.
     */
    private val logKey = "StatoDom"

    /**
     * The requested record: its codDomus keys the cache and the request, its progIstanza picks the
     * detail to show, and its numProtocollo is copied onto that detail.
     */
    private var domanda = DettaglioDomandaVO()

    /**
     * Starts as a fresh record, so views created before the load finishes show whatever
     * valueOrDefault gives for its fields; replaced in onPostExecute.
     */
    private var domandaSelected = DettaglioDomandaVO()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives configuration changes without running onCreate again, so
        // the load is not restarted and the chosen detail is kept.
        setRetainInstance(true)

        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")
            secretCrypt = it.getString("KEY_SECRET_CRYPT")
            maxTimeFile = it.getString("KEY_MAX_TIME_FILE")
            val dettaglio: String? = it.getString("KEY_DOMANDA")
            val typeToken = object: TypeToken<DettaglioDomandaVO>() {}
            // The anonymous TypeToken subclass supplies the full Type that Gson needs to build the
            // record.
            domanda = Gson().fromJson(dettaglio, typeToken.type)
        }

        // Started last, after every argument field has been read.
        task = InitTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dalrenex_dettagliodomanda, container, false)
        // Binds the layout views, failing on the first one that is missing
        var missingId = R.id.tvCf
        // missingId is updated before each lookup, so the exception below names the first view
        // that was not found.
        val tvCf = ViewBindings.findChildViewById(view, R.id.tvCf) as AppCompatTextView?
        if (tvCf != null) {
            missingId = R.id.tvData
            val tvData = ViewBindings.findChildViewById(view, R.id.tvData) as AppCompatTextView?
            if (tvData != null) {
                missingId = R.id.tvNumDomus
                val tvNumDomus = ViewBindings.findChildViewById(view, R.id.tvNumDomus) as AppCompatTextView?
                if (tvNumDomus != null) {
                    missingId = R.id.tvObiettivo
                    val tvObiettivo = ViewBindings.findChildViewById(view, R.id.tvObiettivo) as AppCompatTextView?
                    if (tvObiettivo != null) {
                        missingId = R.id.tvProtocollo
                        val tvProtocollo = ViewBindings.findChildViewById(view, R.id.tvProtocollo) as AppCompatTextView?
                        if (tvProtocollo != null) {
                            missingId = R.id.tvSede
                            val tvSede = ViewBindings.findChildViewById(view, R.id.tvSede) as AppCompatTextView?
                            if (tvSede != null) {
                                missingId = R.id.tvDalreNex
                                val tvDalreNex = ViewBindings.findChildViewById(view, R.id.tvDalreNex) as AppCompatTextView?
                                if (tvDalreNex != null) {
                                    // The layout's root must be a ScrollView, or this cast throws.
                                    val root = view as ScrollView
                                    binding = BriteFenBinding(root, tvCf, tvData, tvNumDomus, tvObiettivo,
                                            tvProtocollo, tvSede, tvDalreNex, 2)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; for example, if tvData is absent, missingId
        // still holds R.id.tvData.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets onPostExecute see that no view exists and skip populateViews.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a view created after the task already finished, such as after a rotation, by
        // showing the detail chosen earlier.
        populateViews()
    }

    private fun populateViews() {
        // Each text goes through StringUtils.valueOrDefault with its own view's context and a null
        // third argument.
        binding!!.tvCf.text = StringUtils.valueOrDefault(binding!!.tvCf.context, domandaSelected.codiceFiscale, null)
        binding!!.tvNumDomus.text = StringUtils.valueOrDefault(binding!!.tvNumDomus.context, domandaSelected.codDomus, null)
        binding!!.tvProtocollo.text = StringUtils.valueOrDefault(binding!!.tvProtocollo.context, domandaSelected.numProtocollo, null)
        binding!!.tvData.text = StringUtils.valueOrDefault(binding!!.tvData.context, domandaSelected.dataPresentazione, null)
        binding!!.tvDalreNex.text = StringUtils.valueOrDefault(binding!!.tvDalreNex.context, domandaSelected.codiceStato, null)
        binding!!.tvSede.text = StringUtils.valueOrDefault(binding!!.tvSede.context, domandaSelected.descrizioneSede, null)
        binding!!.tvObiettivo.text = StringUtils.valueOrDefault(binding!!.tvObiettivo.context, domandaSelected.descrizioneObiettivo, null)
    }

    /**
     * Inner, so it reads and writes the fragment's fields; the three flags record which failure
     * happened and onPostExecute checks them in a fixed order.
     */
    inner class InitTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Raw XML from the cache or the server; reset to an empty string on I/O and generic
         * failures.
         */
        private var resultXml: String? = null
        private lateinit var handler: DettaglioDomandaHandler
        /**
         * Filled only when the detail parse throws SAXException and the same XML then parses as a
         * report.
         */
        var segnalazione: Segnalazione = Segnalazione()
        /**
         * More than one flag can be set: the SAX branch also sets hasIoError when the report parse
         * fails.
         */
        private var hasIoError: Boolean = false
        private var hasSaxError: Boolean = false
        private var hasSessionExpired: Boolean = false

        override fun onPreExecute() {
            Log.d(tag, "onPreExecute")
            super.onPreExecute()

            val task = task
            val dialog = ProgressDialogFragment.Factory.newInstance(activity, task,
                    getString(R.string.caricamento), false)
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.let { dialog.show(it, "progressDialogFragmentForTask") }
            // Created before doInBackground, which fills it; onPostExecute reads its results only
            // when no flag is set.
            handler = DettaglioDomandaHandler()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(tag, "doInBackground")
            var error: Exception? = null
            try {
                // Without an activity this throws a NullPointerException, which the generic catch
                // turns into hasIoError.
                val activity = activity!!
                resultXml = readCachedResponse(activity, domanda.codDomus, secretCrypt!!, maxTimeFile, logKey)
                // The network is used only when the cache gives null or empty text and the task is
                // not cancelled; a cache hit skips the request and the fetchEndpoint call.
                if (resultXml.isNullOrEmpty() && !isCancelled) {
                    val request = HashMap<String, String?>()
                    request["numeroDomus"] = domanda.codDomus
                    resultXml = HttpRequests.postForm(endpoint!!, request, cookie!!, appVersion!!, srcPortal!!)
                    HttpRequests.fetchEndpoint(this@DalreNexFragment.activity,
                            "piwik_dalrenex_dettaglio_domanda")
                }
                // When cancelled, parsing is skipped and AsyncTask runs onCancelled instead of
                // onPostExecute.
                if (!isCancelled) {
                    HttpRequests.parseXml(resultXml!!, handler)
                }
            } catch (e: IOException) {
                error = e
                resultXml = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                error = e
                hasSaxError = true
                // Non-detail XML is parsed again as a report so its description can be shown.
                try {
                    val segnalazioniHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(resultXml!!, segnalazioniHandler)
                    segnalazione = segnalazioniHandler.report
                } catch (ex: Exception) {
                    hasIoError = true
                    AppLogger.tracker.log(LogEntry.create("$tag/InitTask Exception", exception = ex.toString()))
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                error = e
                hasSessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                error = e
                resultXml = ""
                hasIoError = true
                Log.e(tag, "Exception", e)
            }
            // Logged once per run; when nothing failed, error is null and its toString() yields
            // the text "null".
            AppLogger.tracker.log(LogEntry.create("$tag/InitTask", response = resultXml ?: "",
                    exception = error.toString()))
            return Unit
        }

        override fun onCancelled() {
            Log.d(tag, "onCancelled")
            super.onCancelled()
        }

        override fun onPostExecute(result: Unit) {
            Log.d(tag, "onPostExecute")
            super.onPostExecute(result)

            // With no activity, the result is dropped: neither the progress dialog nor the views
            // are touched.
            val activity: FragmentActivity? = activity
            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val dialogFragment = activity.supportFragmentManager
                        .findFragmentByTag("progressDialogFragmentForTask")
                if (dialogFragment != null) {
                    transaction.remove(dialogFragment)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    transaction.commitAllowingStateLoss()
                }
                // Order matters: with both hasSaxError and hasIoError set, the generic error
                // dialog wins over the report message.
                if (hasIoError) {
                    val listener = ErrorDialogClickListener(activity, 1)
                    val title = activity.getString(R.string.attenzione)
                    val message = activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                    Log.i(tag, "errore 1")
                } else if (hasSessionExpired) {
                    AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok,
                                DialogClickListener(26, this@DalreNexFragment))
                    }.show()
                } else if (hasSaxError) {
                    val descrizione = segnalazione.descrizione
                    val listener = DismissDialogClickListener(activity, 26)
                    val title = activity.getString(R.string.attenzione)
                    // Uses the report's description, or the generic error text when that is null.
                    val message = descrizione ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                    Log.i(tag, "segnalazione")
                } else {
                    // Keeps the first detail whose progIstanza matches the requested one
                    var check = false
                    // domandaSelected takes each item until one matches; for progIstanza 2 and
                    // items with 1 then 2, it ends on the second item with check true. With no
                    // match it is left on the last item, but the views are not updated.
                    handler.dettagli!!.let { list ->
                        for (item in list) {
                            if (!check) {
                                domandaSelected = item
                                if (domandaSelected.progIstanza == domanda.progIstanza) {
                                    // The detail's codDomus is replaced by the value the handler
                                    // read, and its protocol number by the requested record's.
                                    domandaSelected.codDomus = handler.numeroDomusValue
                                    domandaSelected.numProtocollo = domanda.numProtocollo
                                    check = true
                                }
                            }
                        }
                    }

                    if (check) {
                        try {
                            // Written only when a match is found, even if the XML came from the
                            // cache; a failed write is logged and the views are still filled.
                            writeEncryptedCache(activity, domanda.codDomus, resultXml!!, secretCrypt!!, logKey)
                        } catch (e: Exception) {
                            Log.e(tag, "salvataggio file", e)
                        }

                        // Null when the view was destroyed meanwhile; onViewCreated fills the
                        // views once a new one exists.
                        if (binding != null) {
                            populateViews()
                        }
                    } else {
                        // Shown when no detail in the response has the requested progIstanza.
                        val title = getString(R.string.attenzione)
                        val message = resources.getString(R.string.DalreNex_no_dettaglio_domanda)
                        val listener = MultiDialogClickListener(12, activity, this@DalreNexFragment)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
