/*
 * Shows a form whose views are bound by hand, loads a list of categories from a remote service in
 * the background, and fills a spinner with them. onCreate reads the arguments that newInstance
 * stores and starts LoadCategorieTask. The task posts a form request and parses the XML reply into
 * a category handler. onPostExecute then either shows an error dialog or stores the list in
 * categorie and binds it through populateCategorie. The binding lives only between onCreateView
 * and onDestroyView, while categorie and compilazione outlive the view because the instance is
 * retained.
 */
package pridevio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.DatePickerField
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.velrevik.ActionDialogListener
import app.ui.binding.RowBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pridevio.model.CategoriaInvaliditaVO
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException
import pridevio.xml.CategorieInvaliditaHandler

class PrideVioFragment : SecureCacheFragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is null whenever no view
     * exists; populateCategorie dereferences it with !!, so every caller must run while a view is
     * present.
     */
    var binding: RowBinding? = null
    
    private var versioneApp: String? = null
    private var cookie: String? = null
    /**
     * Holds the task started in onCreate; onPreExecute reads it to hand to the progress dialog.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Assigned from the host context in onAttach, so it refers to the activity the fragment is
     * currently attached to.
     */
    var listener: OnEventListener? = null
    private var servizio: String? = null
    private var srcPortal: String? = null
    private var url: String? = null
    val logTag = PrideVioFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = logTag
    var pendingValue: String? = null
    /**
     * Starts empty and is replaced only in onPostExecute, and only with a non-empty list. The
     * spinner indexes it directly by position, so it must stay in the same order as the adapter
     * built from it.
     */
    private var categorie: List<CategoriaInvaliditaVO> = ArrayList()
    /**
     * A val, so it is the same object for the whole life of the instance; with retainInstance it
     * also survives activity recreation and carries the user's choices across it.
     */
    val compilazione = CompilazioneVerificaVO()

    /**
     * Maps each category to its descrizione in list order, so spinner position n always
     * corresponds to categorie[n]; a null descrizione shows as the text "null" because of the
     * string template. Requires binding to be non-null.
     */
    private fun populateCategorie() {
        val list = categorie.map { "${it.descrizione}" }
        
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            list
        )
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)

        val currentActionTypeSpinner = binding!!.verbinvCategoriaSpinner as Spinner
        currentActionTypeSpinner.adapter = adapter

        currentActionTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                // Only the category is cleared; categoriaSelected keeps the last chosen position.
                compilazione.categoria = null
            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Picking the third entry, for example, stores categorie[2] and the index 2.
                compilazione.categoria = categorie[position]
                compilazione.categoriaSelected = position
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is the only check that the host implements the callback; a failing cast is
        // rethrown with a message naming the context.
        try {
            listener = context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(logTag, "onCreate")
        // Keeps this instance, its fields and the running task across activity recreation, so a
        // result arriving after a rotation still lands in the same categorie and compilazione.
        retainInstance = true

        // With no arguments every field stays null. getString returns null for a missing key, so
        // the three keys read with !! must be present or onCreate throws NullPointerException.
        arguments?.let { args ->
            url = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            versioneApp = args.getString("KEY_VERSIONE_APP")!!
        }

        // The task starts in onCreate rather than with the view. A retained instance does not get
        // onCreate again after a rotation, so the categories are loaded once per instance.
        loadTask = LoadCategorieTask().execute()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val layoutView = layoutInflater.inflate(R.layout.pridevio_compilazionemanuale, viewGroup, false)
        
        // Id of the first required view that could not be found
        var missingId = R.id.btnAvanti
        // Each lookup that succeeds moves missingId to the next id before that id is searched. For
        // example, if the spinner is absent, missingId is R.id.verbinv_categoria_spinner when
        // control falls through to the throw.
        val btnAvanti = ViewBindings.findChildViewById<Button>(layoutView, R.id.btnAvanti)
        if (btnAvanti != null) {
            missingId = R.id.verbinv_categoria_spinner
            val verbinv_categoria_spinner = ViewBindings.findChildViewById<Spinner>(layoutView, R.id.verbinv_categoria_spinner)
            if (verbinv_categoria_spinner != null) {
                missingId = R.id.verbinv_inserisci_cf_invalido_et
                val verbinv_inserisci_cf_invalido_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_cf_invalido_et)
                if (verbinv_inserisci_cf_invalido_et != null) {
                    missingId = R.id.verbinv_inserisci_data_verbale_et
                    val verbinv_inserisci_data_verbale_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_data_verbale_et)
                    if (verbinv_inserisci_data_verbale_et != null) {
                        missingId = R.id.verbinv_inserisci_data_visita_et
                        val verbinv_inserisci_data_visita_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_data_visita_et)
                        if (verbinv_inserisci_data_visita_et != null) {
                            missingId = R.id.verbinv_inserisci_num_domanda_et
                            val verbinv_inserisci_num_domanda_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_num_domanda_et)
                            if (verbinv_inserisci_num_domanda_et != null) {
                                missingId = R.id.verbinv_inserisci_num_pensione_et
                                val verbinv_inserisci_num_pensione_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_num_pensione_et)
                                if (verbinv_inserisci_num_pensione_et != null) {
                                    missingId = R.id.verbinv_inserisci_num_protocollo_et
                                    val verbinv_inserisci_num_protocollo_et = ViewBindings.findChildViewById<EditText>(layoutView, R.id.verbinv_inserisci_num_protocollo_et)
                                    if (verbinv_inserisci_num_protocollo_et != null) {
                                        // Assumes the layout's root is a LinearLayout; any other
                                        // root type throws ClassCastException here.
                                        val layout = layoutView as LinearLayout
                                        binding = RowBinding(
                                            layout,
                                            btnAvanti,
                                            verbinv_categoria_spinner,
                                            verbinv_inserisci_cf_invalido_et,
                                            verbinv_inserisci_data_verbale_et,
                                            verbinv_inserisci_data_visita_et,
                                            verbinv_inserisci_num_domanda_et,
                                            verbinv_inserisci_num_pensione_et,
                                            verbinv_inserisci_num_protocollo_et
                                        )

                                        return layout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the view.
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the retained fragment lives on; onPostExecute checks for
        // this null before it touches the spinner.
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // onViewCreated runs only after onCreateView has returned, which happens only once binding
        // is set, so the !! holds here.
        val currentBinding = binding!!

        (currentBinding.btnAvanti as Button).setOnClickListener(DispatchingClickListener(16, this))

        DatePickerField(currentBinding.dataVisitaInput as EditText, view.context)
        DatePickerField(currentBinding.dataVerbaleInput as EditText, view.context)

        val compilazione = compilazione
        if (compilazione != null) {
            // The first field is always filled from the stored preference, or left empty when the
            // key is absent. The remaining fields are restored from compilazione, so their values
            // survive view recreation.
            val prefs = requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
            val cf = prefs.getString("textCFperservizi", "")
            (currentBinding.cfInput as EditText).setText(cf)
            (currentBinding.numeroDomandaInput as EditText).setText(compilazione.numeroDomanda)
            (currentBinding.numeroPensioneInput as EditText).setText(compilazione.numeroPensione)
            (currentBinding.numeroProtocolloInput as EditText).setText(compilazione.numeroProtocollo)
            (currentBinding.dataVisitaInput as EditText).setText(compilazione.dataVisita)
            (currentBinding.dataVerbaleInput as EditText).setText(compilazione.dataVerbale)
        }
        
        // Runs on every view creation. On first creation the task is usually still pending, so the
        // spinner starts empty until onPostExecute fills it.
        if (categorie != null) {
            populateCategorie()
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface OnEventListener {
        fun onCompilazioneSaved(compilazione: CompilazioneVerificaVO)
    }

    /**
     * An inner class, so it reads the fragment's url, cookie and other fields directly.
     * doInBackground only sets the flags and the response, and onPostExecute reads them on the
     * main thread to choose one outcome.
     */
    private inner class LoadCategorieTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasGenericError = false
        private var hasServiceError = false
        private var responseBody: String? = null
        private var sessionExpired = false
        /**
         * Replaced with a fresh handler in onPreExecute, so each run parses into an empty handler.
         */
        private var categoryResponse: CategorieInvaliditaHandler? = CategorieInvaliditaHandler()
        private var segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // A cancelled task returns at once. AsyncTask then calls onCancelled instead of
                // onPostExecute, so no dialog is shown.
                if (isCancelled) return
                
                val requestParams = HashMap<String, String>()
                // A missing servizio is sent as an empty string rather than omitted.
                requestParams["Servizio"] = servizio ?: ""
                // If the fragment is detached, the NullPointerException from !! falls into the
                // last catch and is reported as a generic error.
                val ctx = context!!

                // The service method name comes from the locally stored endpoint configuration
                val metodo: String? = try {
                    // Any failure here, such as a missing file, only logs. A missing file or key
                    // sends Metodo as an empty string.
                    val stream = ctx.openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(stream)
                    properties.getProperty("sgw_ver_inv_civ_metodo_get_categoria")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                requestParams["Metodo"] = metodo ?: ""
                
                // A null url, cookie, versioneApp or srcPortal throws NullPointerException, which
                // the last catch turns into a generic error.
                responseBody = HttpRequests.postForm(url!!, requestParams, cookie!!, versioneApp!!, srcPortal!!)
                HttpRequests.parseXml(responseBody!!, categoryResponse)
            } catch (e: IOException) {
                responseBody = ""
                hasGenericError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasServiceError = true
                try {
                    val parser = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, parser)
                    segnalazione = parser.report
                } catch (ex: Exception) {
                    hasGenericError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasGenericError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            
            // When the fragment is no longer attached, the method returns at once: no dialog is
            // removed and no result is stored.
            val activity = activity ?: return
            val fm = activity.supportFragmentManager
            // Removes the progress dialog by the tag used in onPreExecute. commitAllowingStateLoss
            // lets this run even after the activity saved its state; if no dialog is found, the
            // transaction is never committed.
            fm.beginTransaction().apply {
                val progressDialog = fm.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    remove(progressDialog)
                    commitAllowingStateLoss()
                }
            }

            // The checks run in a fixed priority: generic error, then expired session, then
            // service error, then success.
            if (hasGenericError) {
                val listener = ActionDialogListener(activity, 3, this@PrideVioFragment)
                val title = activity.getString(R.string.attenzione)
                val text = activity.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(activity, 0).apply {
                    setTitle(title)
                    setMessage(text)
                    setCancelable(false)
                    setPositiveButton("Ok", listener)
                    create().show()
                }
            } else if (sessionExpired) {
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS).apply {
                    setTitle(R.string.attenzione)
                    setMessage(R.string.sessione_utente_terminata)
                    setPositiveButton(
                        android.R.string.ok,
                        DialogClickListener(22, this@PrideVioFragment)
                    )
                    show()
                }
            } else if (hasServiceError) {
                val message = segnalazione.descrizione
                val listener = MultiDialogClickListener(16, activity, this@PrideVioFragment)
                val title = activity.getString(R.string.attenzione)
                // Falls back to the generic error text when the report carries no description.
                val text = message ?: activity.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(activity, 0).apply {
                    setTitle(title)
                    setMessage(text)
                    setCancelable(false)
                    setPositiveButton("Ok", listener)
                    create().show()
                }
            } else {
                val response = categoryResponse
                // An empty category list is treated as a failure and shown with the generic
                // message, so categorie never becomes empty once set.
                if (response != null && response.categorie!!.isNotEmpty()) {
                    categorie = response.categorie!!
                    // With the view gone, onViewCreated fills the spinner from categorie when it comes back.
                    if (binding == null) return
                    populateCategorie()
                } else {
                    val title = getString(R.string.attenzione)
                    val errorMsg = getString(R.string.msg_errore_generico)
                    val listener = ErrorDialogClickListener2(
                        activity,
                        this@PrideVioFragment,
                        24
                    )
                    MaterialAlertDialogBuilder(activity, 0).apply {
                        setTitle(title)
                        setMessage(errorMsg)
                        setCancelable(false)
                        setPositiveButton("Ok", listener)
                        val dialog = create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // The progress dialog appears only while the fragment is attached, and its tag must
            // match the one onPostExecute looks up.
            activity?.let {
                val factory = ProgressDialogFragment.Factory
                val task = loadTask
                val message = getString(R.string.caricamento)
                
                factory.newInstance(
                    it,
                    task,
                    message,
                    false
                ).show(
                    it.supportFragmentManager,
                    "progressDialogFragmentForTask"
                )
            }
            categoryResponse = CategorieInvaliditaHandler()
        }
    }

    companion object {
        /** The keys written here are the ones onCreate reads. */
        fun newInstance(
            url: String,
            appVersion: String?,
            srcPortal: String,
            cookie: String?,
            nomeServizio: String
        ): PrideVioFragment {
            val args = Bundle()
            args.putString("URL", url)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            val fragment = PrideVioFragment()
            // The arguments are set before the fragment is added, so onCreate finds them on first
            // creation and after recreation.
            fragment.arguments = args
            return fragment
        }
    }
}
