/*
 * Runs one step of a manual compilation form. On creation it reads its connection parameters from
 * the arguments and starts a background task that posts a form request and parses the XML reply
 * into a list of judgements. The exemption, revision and month spinners are filled when the view
 * is created. The judgement spinner is filled only once that list exists: at once in onViewCreated
 * if it is already loaded, otherwise when the task finishes. Spinner selections, and both text
 * fields on pause, are written into the shared CompilazioneVerificaVO, whose stored positions and
 * texts are pushed back into the widgets once the judgements arrive. Task failures end in dialogs
 * whose button listeners receive this fragment and a numeric kind.
 */
package pridevio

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
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.photo.FragmentClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.FragmentDichiarazioniBinding
import app.descrizione.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.servizi.pridevio.model.GiudizioVO
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.NonScrollListView
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Properties
import app.clicks2.ClickDispatcher as ViewClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import org.xml.sax.SAXException
import pridevio.xml.GiudiziResult
import pridevio.adapter.RiepilogoListaArticoliAdapter
import app.britefen.DialogActionListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener

class CompilazioneStepFragment : SecureCacheFragment() {
    /**
     * Simple class name, used by every Log call here, including those inside the background task.
     */
    private val tag = CompilazioneStepFragment::class.java.simpleName
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = tag
    /** The log tag under the name the shared dispatchers read. */
    val TAG: String get() = tag

    /**
     * Judgement list from the server reply. It stays null until a run returns a non-empty list,
     * and it survives host recreation because retainInstance is set in onCreate.
     */
    private var giudizi: ArrayList<GiudizioVO>? = null
    /**
     * Endpoint URL, service name, cookie, app version and source portal all come from the
     * arguments in onCreate, and all are sent by the background request.
     */
    private var url: String? = null
    private var servizio: String? = null
    /**
     * These are lateinit, so reading any of them before onCreate has copied them from a bundle
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cookie: String
    private lateinit var versioneApp: String
    private lateinit var srcPortal: String

    /**
     * Form state shared by the spinner listeners, saveFormValues and populateSpinners. It is read
     * from the arguments when a bundle is present.
     */
    var compilazione: CompilazioneVerificaVO? = null

    /**
     * Set in onAttach to the host activity.
     */
    var listener: CompilazioneStepListener? = null
    /** The message of the first failing check of the form (set by the next button's click). */
    var errorMessage: String? = null
    /**
     * Handle of the judgement request started in onCreate.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Restituisce i valori delle View nel Compilazione ViewObject
     */
    fun saveFormValues() {
        // Both fields are copied as plain strings without checks. binding is asserted non-null, so
        // this may run only between onCreateView and onDestroyView, a window onPause falls in.
        compilazione!!.percentualeInvalidita = binding!!.verbinvPercentualeInvalidita.text.toString()
        compilazione!!.annoRevisione= binding!!.verbinvInserisciAnnoRevisioneEt.text.toString()
    }

    /**
     * Interface that must be implemented by the Activity that contains this fragment.
     */
    interface CompilazioneStepListener {
        /**
         * Both calls hand the current form state to the host.
         */
        fun showCompilazioneFragment(vo: CompilazioneVerificaVO?)
        fun showEsitoFragment(vo: CompilazioneVerificaVO?)
        /** The form is complete (app.photo.FragmentClickListener kind 9): the outcome is shown, as on the confirm button. */
        fun onCompilazioneCompleted(vo: CompilazioneVerificaVO?) = showEsitoFragment(vo)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement CompilazioneStepListener; otherwise attaching fails
            // with a message naming the context.
            listener = context as CompilazioneStepListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained instance keeps giudizi and its task when the host is recreated, so onCreate
        // and the request do not run again for it.
        retainInstance = true
        val args = arguments

        if (args != null) {
            this.url = args.getString("URL")
            this.servizio = args.getString("SERVIZIO")
            // These three values are asserted non-null, so a bundle missing any of them throws
            // here. url and servizio may be absent and are asserted only when the request runs.
            this.cookie = args.getString("KEY_Cookie")!!
            this.srcPortal = args.getString("KEY_SRC_PORTAL")!!
            this.versioneApp = args.getString("KEY_VERSIONE_APP")!!
            // A missing KEY_Compilazione yields null, and casting null to this non-null type
            // throws.
            compilazione = args.getSerializable("KEY_Compilazione") as CompilazioneVerificaVO
        }

        // AsyncTask runs onPreExecute on the calling thread, doInBackground on a worker thread and
        // onPostExecute back on the main thread, which is where the judgement spinner gets filled.
        loadTask = DefaultConstants().execute()
    }

    private var binding: FragmentDichiarazioniBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pridevio_compilazionemanuale2, container, false)
        // Every child view is required; the first one missing is reported by its resource name
        var id = R.id.articoliSelezionatiList
        val articoliSelezionatiList = ViewBindings.findChildViewById<NonScrollListView>(view, R.id.articoliSelezionatiList)
        if (articoliSelezionatiList != null) {
            id = R.id.btnAvanti
            val btnAvanti = ViewBindings.findChildViewById<Button>(view, R.id.btnAvanti)
            if (btnAvanti != null) {
                id = R.id.btnSeleziona
                val btnSeleziona = ViewBindings.findChildViewById<Button>(view, R.id.btnSeleziona)
                if (btnSeleziona != null) {
                    id = R.id.verbinv_esonero_spinner
                    val esoneroSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.verbinv_esonero_spinner)
                    if (esoneroSpinner != null) {
                        id = R.id.verbinv_giudiziomedicolegale_spinner
                        val giudizioSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.verbinv_giudiziomedicolegale_spinner)
                        if (giudizioSpinner != null) {
                            id = R.id.verbinv_inserisci_anno_revisione_et
                            val annoRevisioneText = ViewBindings.findChildViewById<EditText>(view, R.id.verbinv_inserisci_anno_revisione_et)
                            if (annoRevisioneText != null) {
                                id = R.id.verbinv_mese_spinner
                                val meseSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.verbinv_mese_spinner)
                                if (meseSpinner != null) {
                                    id = R.id.verbinv_percentuale_invalidita
                                    val percentualeText = ViewBindings.findChildViewById<EditText>(view, R.id.verbinv_percentuale_invalidita)
                                    if (percentualeText != null) {
                                        id = R.id.verbinv_revisione_spinner
                                        val revisioneSpinner = ViewBindings.findChildViewById<Spinner>(view, R.id.verbinv_revisione_spinner)
                                        if (revisioneSpinner != null) {
                                            // The cast requires the layout's top element to be a
                                            // LinearLayout.
                                            val root = view as LinearLayout
                                            binding = FragmentDichiarazioniBinding(
                                                root, articoliSelezionatiList, btnAvanti, btnSeleziona,
                                                esoneroSpinner, giudizioSpinner, annoRevisioneText, meseSpinner,
                                                percentualeText, revisioneSpinner
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last view looked up, which is the first one found missing. For example, if
        // btnSeleziona is absent, id was set to R.id.btnSeleziona just before the lookup, and its
        // resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the retained fragment from holding the old view tree. Every
        // binding!! after this throws until the next onCreateView.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The text fields have no listeners of their own, unlike the spinners, so their values are
        // stored here.
        saveFormValues()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnSeleziona.setOnClickListener(
            FragmentClickListener(
            this,
            9
            )
        )
        // The next button's handler gets kind 25, the same number the generic error dialog passes
        // at the end of onPostExecute.
        binding!!.btnAvanti.setOnClickListener(ViewClickDispatcher(
            25,
            this
        ))

        // Shows the articles already selected. compilazione must be set by now, or this throws.
        val articoliAdapter: RiepilogoListaArticoliAdapter = RiepilogoListaArticoliAdapter(
            requireActivity(),
            compilazione!!.articoliSelezionati
        )
        binding!!.articoliSelezionatiList.adapter = articoliAdapter

        // Two fixed choices, yes then no, from string resources, so position 0 is yes and 1 is no.
        // The listener stores both the label and the position, and populateSpinners later restores
        // from the position.
        val adapterStatoDecesso = ArrayAdapter<String>(
            view.context,
            android.R.layout.simple_dropdown_item_1line,
            ArrayList(listOf(getString(R.string.si), getString(R.string.no)))
        )
        adapterStatoDecesso.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        binding!!.verbinvEsoneroSpinner.adapter = adapterStatoDecesso
        binding!!.verbinvEsoneroSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Android spinners usually report a selection once after an adapter is set, so the
                // first label is stored even without user input.
                compilazione!!.esonero = binding!!.verbinvEsoneroSpinner.selectedItem.toString()
                compilazione!!.esoneroSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Same yes/no pair as the exemption spinner, written to the revision fields.
        val adapterRevisione = ArrayAdapter<String>(
            view.context,
            android.R.layout.simple_dropdown_item_1line,
            ArrayList(listOf(getString(R.string.si), getString(R.string.no)))
        )
        adapterRevisione.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        binding!!.verbinvRevisioneSpinner.adapter = adapterRevisione
        binding!!.verbinvRevisioneSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                compilazione!!.revisione = binding!!.verbinvRevisioneSpinner.selectedItem.toString()
                compilazione!!.revisioneSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Month names come from a string array resource, so meseSelected is an index into that
        // array.
        val adapterMese = ArrayAdapter<String>(
            view.context,
            android.R.layout.simple_dropdown_item_1line,
            ArrayList(
                listOf(*resources.getStringArray(R.array.verbinv_mesi))
            )
        )
        adapterRevisione.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        binding!!.verbinvMeseSpinner.adapter = adapterMese
        binding!!.verbinvMeseSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val selectedItem = binding!!.verbinvMeseSpinner.selectedItem.toString()
                compilazione!!.meseRevisione = selectedItem
                compilazione!!.meseSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // When a retained instance rebuilds its view, giudizi is already loaded, so the judgement
        // spinner is filled at once instead of waiting for a task result.
        if (this.giudizi != null) {
            populateSpinners()
        }
    }

    /**
     * Fills the judgement spinner from giudizi, then restores every widget from compilazione.
     */
    private fun populateSpinners() {
        val giudiziSctring: ArrayList<String> = ArrayList()
        for (giudizioVO in this.giudizi!!) {
            // Each description is asserted non-null. The strings keep the order of giudizi, so a
            // spinner position indexes straight into that list.
            giudiziSctring.add(giudizioVO.descrizione!!)
        }

        val adapterGiudizioMedico = ArrayAdapter<String>(
            requireActivity(), R.layout.multiline_spinner_dropdown_item,
            giudiziSctring
        )
        adapterGiudizioMedico.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item)
        binding!!.verbinvGiudiziomedicolegaleSpinner.adapter = adapterGiudizioMedico
        binding!!.verbinvGiudiziomedicolegaleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Stores the whole VO picked by position; for example, position 2 stores
                // giudizi[2].
                compilazione!!.giudizioMedico = giudizi!![position]
                compilazione!!.giudizioSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        if (this.compilazione != null) {
            // Each stored position and text is asserted non-null, so the VO must carry values
            // before this runs. setSelection can fire the listeners above, which then rewrite the
            // label fields from the restored positions.
            binding!!.verbinvGiudiziomedicolegaleSpinner.setSelection(compilazione!!.giudizioSelected!!)
            binding!!.verbinvEsoneroSpinner.setSelection(compilazione!!.esoneroSelected!!)
            binding!!.verbinvRevisioneSpinner.setSelection(compilazione!!.revisioneSelected!!)
            binding!!.verbinvMeseSpinner.setSelection(compilazione!!.meseSelected!!)
            // Restores the texts saved by saveFormValues on the last pause.
            binding!!.verbinvPercentualeInvalidita.setText(compilazione!!.percentualeInvalidita!!)
            binding!!.verbinvInserisciAnnoRevisioneEt.setText(compilazione!!.annoRevisione!!)
        }
    }

        /**
         * Loads the judgement list in three steps. onPreExecute shows a progress dialog,
         * doInBackground posts the request and parses the reply, and onPostExecute picks one of
         * four outcomes from the flags below.
         */
        private inner class DefaultConstants : AsyncTask<Unit, Unit, Unit>() {
            /**
             * The flags are set on the worker thread and read in onPostExecute. A run sets at most
             * one of sessionExpired and hasParseError, but hasError can come with hasParseError
             * and then takes precedence.
             */
            private var response: String? = null
            private var segnalazione = Segnalazione()
            private var giudiziResult: GiudiziResult? = GiudiziResult()
            private var hasError = false
            private var sessionExpired = false
            private var hasParseError = false

            override fun onPreExecute() {
                super.onPreExecute()
                Log.d(tag, "onPreExecute")
                val activity = activity
                if (activity != null) {
                    // Shown only while attached. Its tag is what onPostExecute looks up to remove
                    // it.
                    ProgressDialogFragment.Factory.newInstance(
                        activity,
                        loadTask, getString(R.string.caricamento),
                        false
                    )
                        .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
                }

                // Starts each run with an empty result holder.
                giudiziResult = GiudiziResult()
            }

            override fun doInBackground(vararg voids: Unit) {
                Log.d(tag, "doInBackground")
                try {
                    // Cancellation is checked before the request and again before parsing; a
                    // cancelled run returns early.
                    if (isCancelled) return
                    val parameters = HashMap<String, String>()

                    parameters.put("Servizio", servizio!!)
                    val context = context!!

                    // The method name comes from a properties file in app-private storage. If
                    // reading fails, the trace is printed and an empty method name is still sent.
                    var metodo = ""
                    try {
                        val properties = Properties()
                        val fis = context.openFileInput("endpoint.properties")
                        properties.load(fis)
                        metodo = properties.getProperty("sgw_ver_inv_civ_metodo_get_giudizio") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    parameters.put("Metodo", metodo)

                    // Blocking call, made on the worker thread.
                    response = HttpRequests.postForm(
                        url!!, parameters, cookie,
                        versioneApp, srcPortal
                    )
                    if (isCancelled) return
                    // Fills giudiziResult in place. A reply that does not parse raises
                    // SAXException, handled below.
                    HttpRequests.parseXml(response!!, giudiziResult)
                } catch (e: IOException) {
                    // Network failures leave an empty response and set the generic error flag.
                    response = ""
                    hasError = true
                    Log.e(tag, "IOException", e)
                } catch (e: SAXException) {
                    // A reply that is not a judgement list is parsed again as a generic response,
                    // to take the server's message into segnalazione. If that parse also fails,
                    // hasError is set and wins in onPostExecute.
                    hasParseError = true
                    try {
                        val responseHandler = ResponseXmlHandler()
                        HttpRequests.parseXml(response!!, responseHandler)
                        segnalazione = responseHandler.segnalazione
                    } catch (ex: Exception) {
                        hasError = true
                        Log.e(tag, "Exception1", ex)
                    }
                    Log.e(tag, "SAXException", e)
                } catch (e: ResponseException) {
                    // ResponseException is treated as an expired user session.
                    sessionExpired = true
                    Log.e(tag, "SessioneUtenteTerminataException")
                } catch (e: Exception) {
                    response = ""
                    hasError = true
                    Log.e(tag, "Exception", e)
                }
            }

            override fun onCancelled() {
                super.onCancelled()
                Log.d(tag, "onCancelled")
            }

            override fun onPostExecute(aVoid: Unit?) {
                super.onPostExecute(aVoid)
                Log.d(tag, "onPostExecute")
                // When the fragment is no longer attached, the run ends silently, with no dialog
                // removed or shown.
                val activity = activity ?: return

                val fragmentManager: FragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Finds the progress dialog by the tag used in onPreExecute.
                val prev = activity
                    .supportFragmentManager
                    .findFragmentByTag("progressDialogFragmentForTask")
                if (prev != null) {
                    transaction.remove(prev)
                    transaction.commit()
                }

                // Outcomes are checked in order: generic error, then expired session, then server
                // message, then the judgement list.
                if (!hasError) {
                    if (!sessionExpired) {
                        if (!hasParseError) {
                            // An empty list is treated as a failure too, and shows the generic
                            // message with listener kind 17, the same kind the parse-error dialog
                            // uses.
                            if (giudiziResult == null || giudiziResult!!.giudizi!!.isEmpty()) {
                                val title: String? = getString(R.string.attenzione)
                                val message: String? = getString(R.string.msg_errore_generico)
                                val clickListener = MultiDialogClickListener(
                                    17,
                                    activity,
                                    this@CompilazioneStepFragment
                                )
                                val builder = MaterialAlertDialogBuilder(activity, 0)
                                builder.setTitle(title ?: activity.getString(R.string.attenzione))
                                    .setMessage(message ?: activity.getString(R.string.MessageDialogError))
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", clickListener)
                                val dialog = builder.create()
                                dialog.setCancelable(false)
                                dialog.show()
                            } else {
                                // Only a non-empty list is stored, so a null giudizi in
                                // onViewCreated still means no run has succeeded.
                                giudizi = giudiziResult!!.giudizi
                                if (giudizi != null && !giudizi!!.isEmpty()) {
                                    populateSpinners()
                                }
                            }
                        } else {
                            // Shows the description the server sent, or a generic error text when
                            // it has none.
                            val message = segnalazione.descrizione
                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(activity.getString(R.string.attenzione)).setMessage(
                                message ?: activity.getString(R.string.MessageDialogError)
                            )
                                .setCancelable(false)
                                .setPositiveButton("Ok", DialogActionListener(
                                    activity,
                                    this@CompilazioneStepFragment,
                                    17
                                ))
                            builder.create().show()
                        }
                    } else {
                        // Session expiry uses an AppCompat dialog with the app's theme. Unlike the
                        // other dialogs, it does not call setCancelable(false).
                        val alertdialogbuilder =
                            AlertDialog.Builder(
                                this@CompilazioneStepFragment.requireActivity(),
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                        alertdialogbuilder.setTitle(R.string.attenzione)
                        alertdialogbuilder.setMessage(R.string.sessione_utente_terminata)
                        alertdialogbuilder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickListener(
                                27,
                                this@CompilazioneStepFragment
                            )
                        )
                        alertdialogbuilder.show()
                    }
                } else {
                    // Network and unexpected failures end here.
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton(
                            "Ok",
                            ErrorDialogClickListener2(
                                activity,
                                this@CompilazioneStepFragment,
                                25
                            )
                        )
                    builder.create().show()
                }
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
        ): CompilazioneStepFragment {
            // cookie and appVersion may be passed as null here, yet onCreate asserts them
            // non-null, so callers must supply both.
            val args = Bundle()
            args.putString("URL", url)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            val fragment = CompilazioneStepFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
