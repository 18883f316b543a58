/*
 * Drives a form for composing and sending a request to a remote service: it fills the form's
 * dropdowns from XML replies and, for an authenticated user, pre-fills and locks the personal
 * fields. The retained fragment owns all state: the endpoints, cookie and flags from its
 * arguments, the parsed lists, the adapters and the current selections. Every load runs in
 * InserisciRichiestaTask, whose numeric type picks the endpoint to call and the spinner to fill
 * afterwards. Selections caught by itemSelectedListener start the next task, so data cascades from
 * gestione to argomenti to posizioni, and from province to comuni to CAP. InviaRichiestaTask
 * snapshots the form, builds the parameter map and shows the outcome, and the dialog listeners at
 * the end close the activity.
 */
package app.esito.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.logging.AppLogger
import app.logging.LogEntry
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.AnagraficaVO
import it.inps.mobile.app.servizi.torvolia.model.ArgomentoVO
import it.inps.mobile.app.servizi.torvolia.model.DatiContattoVO
import it.inps.mobile.app.servizi.torvolia.model.InfoComuneVO
import it.inps.mobile.app.servizi.torvolia.model.LuogoVO
import it.inps.mobile.app.servizi.torvolia.model.OrarioPreferenzialeVO
import it.inps.mobile.app.servizi.torvolia.model.RecapitoTelefonoVO
import it.inps.mobile.app.tablet.R
import app.domande.DialogClickListener as FragmentDialogListener
import app.base.SecureCacheFragment
import app.base.ResponseXmlHandler as SegnalazioneHandler
import app.britefen.DialogClickListener2 as SimpleDialogListener
import app.melbelor.ClickDispatcher
import app.melbelor.ClickDispatcher2
import app.ui.binding.InserisciRichiestaBinding as FormFieldsBinding
import app.model5.IdentificativoRichiesta
import app.inps.xml2.AnagraficaSaxHandler
import app.inps.xml2.EsitoArgomentiHandler as ArgomentiHandler
import app.inps.xml2.DatiContattoSaxHandler
import app.inps.xml2.IdentificativiRichiestaHandler
import app.inps.xml2.InfoComuneHandler
import app.inps.xml2.LuoghiHandler
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException
import app.dratavia.ClickDispatcher as ClickDispatcherXf

/**
 * Both tasks are inner classes, so they read and write the fields below directly; their
 * onPreExecute and onPostExecute run on the main thread, while doInBackground runs on a background
 * thread.
 */
class InserisciRichiestaFragment : SecureCacheFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * exists at that moment, including in task callbacks that finish later.
     */
    var binding: FormFieldsBinding? = null

    /**
     * Filled position by position from the KEY_ENDPOINT list in onCreate; endpoint, at position 0,
     * serves the argomenti of a chosen gestione in task 5.
     */
    private var endpoint: String? = null
    private var endpointOrari: String? = null
    private var endpointPosizioniRichiedente: String? = null
    private var endpointRecapitiTelefono: String? = null
    private var endpointDatiContatto: String? = null
    private var endpointGestioni: String? = null
    private var endpointProvince: String? = null
    private var endpointComuni: String? = null
    private var endpointCap: String? = null
    private var endpointStatiEsteri: String? = null
    private var endpointAnagrafica: String? = null
    private var endpointInfoComune: String? = null
    /**
     * InviaRichiestaTask.onPreExecute uses autenticato to choose between this endpoint and the one
     * for anonymous sending.
     */
    private var endpointInviaRichiestaAutenticato: String? = null
    private var endpointInviaRichiesta: String? = null
    private var endpointIdentificativiRichiesta: String? = null
    
    
    /**
     * srcPortal and versioneApp are passed, together with cookie, to every HttpRequests.postForm
     * call in both tasks.
     */
    private var srcPortal: String? = null
    
    private var versioneApp: String? = null

    //-	indica la gestione selezionata nella lista delle gestioni
    private var endpointInserisci: String? = null

    //-	indica l'argomento selezionato nella lista degli argomenti
    private var argomentoSelezionato: String? = null

    //-	indica il comune di residenza selezionato
    private var nomeComuneResidenza: String? = null
    /**
     * Public so that the dialog listener classes at the end can log under the fragment's tag; it
     * is also the prefix of every AppLogger entry written by the tasks.
     */
    var logTag = InserisciRichiestaFragment::class.java.simpleName
    //-	indica la categoria di prestazione selezionata nella lista
    private var idCategoria: String = ""

    //-	indica il codice fiscale dell'utente ricevuto negli argomenti del fragment
    private var codiceFiscaleUtente: String? = ""

    //-	indica l’espressione regolare per la validazione del dato inserito
    private var pattern = ".*"

    //-	indica la provincia di nascita del cittadino, scelta nella lista «Luogo di Nascita del Cittadino»
    private var posizioneProvNascita = 0

    //-	indica flag che segnala l’autenticazione dell’utente
    var autenticato = false

    //-	indica la provincia di residenza del cittadino, scelta nella lista presente nella sezione «indirizzo abitazione del cittadino»
    private var posizioneProvResidenza = 0

    //-	indica il cookie di sessione necessario per il recupero del contenuto di una pagina, protetta dall’autenticazione
    private var cookie: String? = null

    /**
     * Each parsed list stays null until its task succeeds while an activity is attached. Its order
     * matches the order of the spinner entries built from it, which is how a spinner position read
     * at sending time maps back to an id or code.
     */
    private var argomenti: ArrayList<ArgomentoVO>? = null
    /**
     * Filled by task 9; its objects themselves back the identifier spinner.
     */
    private var identificativiRichiesta: List<IdentificativoRichiesta>? = null
    private var posizioniRichiedente: ArrayList<ArgomentoVO>? = null
    private var gestioni: ArrayList<ArgomentoVO>? = null
    private var orari: ArrayList<OrarioPreferenzialeVO>? = null
    private var recapitiTelefono: ArrayList<RecapitoTelefonoVO>? = null
    /**
     * The spinners built from provinceNascita and provinceResidenza carry one extra last entry for
     * a foreign state, so a spinner position equal to the list size means that no Italian province
     * is chosen.
     */
    private var provinceNascita: ArrayList<LuogoVO>? = null
    private var provinceResidenza: ArrayList<LuogoVO>? = null
    /**
     * Comuni are read back only through their spinners' selected text, never by index into these
     * lists.
     */
    private var comuniNascita: ArrayList<LuogoVO>? = null
    private var comuniResidenza: ArrayList<LuogoVO>? = null
    private var capList: ArrayList<LuogoVO>? = null
    /**
     * Shared by task 7 (birth) and task 8 (residence), so whichever ran last fills it;
     * InviaRichiestaTask reads only whether it is non-empty when deciding statoResidenza.
     */
    private var statiEsteri: ArrayList<LuogoVO>? = null

    /**
     * Holds ArgomentoVO objects rather than strings, so the argomenti spinner's selectedItem can
     * be cast back to ArgomentoVO in itemSelectedListener.
     */
    private var argomentiAdapter: ArrayAdapter<ArgomentoVO>? = null
    private var posizioniAdapter: ArrayAdapter<String?>? = null
    private var orariAdapter: ArrayAdapter<String?>? = null
    private var sessoAdapter: ArrayAdapter<String?>? = null
    private var provNascitaAdapter: ArrayAdapter<String?>? = null
    private var comuniNascitaAdapter: ArrayAdapter<String?>? = null
    private var provResidenzaAdapter: ArrayAdapter<String?>? = null
    private var comuniResidenzaAdapter: ArrayAdapter<String?>? = null
    /**
     * Holds IdentificativoRichiesta objects, so the selected item carries its label and regex.
     */
    private var identificativiAdapter: ArrayAdapter<IdentificativoRichiesta>? = null
    private var capAdapter: ArrayAdapter<String?>? = null
    /**
     * A non-null value marks that task 1 has already built the form once; onViewCreated tests it
     * to decide whether a new view needs its spinners refilled.
     */
    private var gestioniAdapter: ArrayAdapter<String?>? = null
    private var telefoniAdapter: ArrayAdapter<String?>? = null


    //-indica i dati di contatto dell’utente
    private var datiContatto: DatiContattoVO? = null

    //-indica i dati dell’utente
    private var anagrafica: AnagraficaVO? = null

    //-indica i dati relativi al comune
    private var infoComune: InfoComuneVO? = null
    /**
     * Holds the most recently started task and is overwritten by each start; the onPreExecute of
     * both tasks passes its value at that moment to ProgressDialogFragment.
     */
    var taskCorrente: AsyncTask<Unit, Unit, Unit>? = null

    //- indica se per l'argomento selezionato è richiesto l'identificativo della richiesta
    var identificativoRichiesto = false
    // Variabile privata per il LiveData del Protocollo
    private val protocolloLiveData = MutableLiveData<String?>()
    // LiveData che indica se il protocollo inserito rispetta il pattern
    val sessioneLiveData = MediatorLiveData<Boolean>().apply {
        // Starting at false flags the protocol field as wrong as soon as the observer in
        // onViewCreated attaches, until the text matches the pattern.
        value = false // Inizialmente false
        // Each value pushed by the TextWatcher is checked against the current pattern. Changing
        // pattern alone does not re-run this source, which is why the identifier branch of
        // itemSelectedListener sets the text again.
        addSource(protocolloLiveData) { input ->
            value = matchesPattern(input)
        }
    }


    //Costruisce la view
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates the form layout without attaching it to the container, then binds its widgets.
        val v = inflater.inflate(R.layout.torvolia_inseriscirichiesta, container, false)
        binding = FormFieldsBinding.bind(v)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be released while the retained fragment lives on;
        // the next view gets a new binding in onCreateView.
        binding = null
    }

    /**
     * Runs for every new view. It records the birth-date field for DatePickerFragment, connects
     * the protocol field to the validation LiveData and shows the validation result as that
     * field's error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dateEditText lives in the companion object so that the static DatePickerFragment can
        // write the chosen date into it; the most recently created view replaces any earlier one.
        dateEditText = view.findViewById<View>(R.id.textDataNascita) as EditText
        binding!!.submitButton.setOnClickListener(ClickDispatcher(this, 2, view))


        // onTextChanged feeds every edit into protocolloLiveData, including programmatic setText
        // calls.
        binding!!.textProtocollo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                protocolloLiveData.value = s?.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding!!.textProtocolloLayout.setEndIconOnClickListener(ClickDispatcher2(this,10))

        // Observing with viewLifecycleOwner stops the updates when the view is destroyed; true
        // clears the error, and false shows torvolia_protocollo_non_corretto.
        sessioneLiveData.observe(viewLifecycleOwner) { valido -> binding?.textProtocolloLayout?.error = if (valido) null else getString(R.string.torvolia_protocollo_non_corretto) }
        // A view recreated on the retained instance has no adapters, so the lists are loaded again.
        if (gestioniAdapter != null) taskCorrente = InserisciRichiestaTask(1).execute()
    }


    //Inizializza lo State ed avvia InserisciRichiestaTask(1) per il Loading dei dati
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")
        // The retained instance keeps the parsed lists, selections and running tasks across
        // configuration changes. This is why onCreate, and task 1, run only once per instance.
        // Only a recreated view runs task 1 again (onViewCreated), to refill its spinners.
        retainInstance = true
        // Without arguments all endpoints and the cookie stay null, and task 1 still starts.
        val bundle = this.arguments
        if (bundle != null) {
            // The endpoint list is positional and needs at least 15 entries in exactly this order,
            // or indexing throws. A missing list, cookie, source portal or app version fails on
            // !!, while KEYCF may be absent.
            val endpoints = bundle.getStringArrayList("KEY_ENDPOINT")!!
            endpoint = endpoints[0]
            endpointOrari = endpoints[1]
            endpointPosizioniRichiedente = endpoints[2]
            endpointRecapitiTelefono = endpoints[3]
            endpointDatiContatto = endpoints[4]
            endpointGestioni = endpoints[5]
            endpointProvince = endpoints[6]
            endpointComuni = endpoints[7]
            endpointCap = endpoints[8]
            endpointStatiEsteri = endpoints[9]
            endpointAnagrafica = endpoints[10]
            endpointInfoComune = endpoints[11]
            endpointInviaRichiestaAutenticato = endpoints[12]
            endpointInviaRichiesta = endpoints[13]
            endpointIdentificativiRichiesta = endpoints[14]
            cookie = bundle.getString("KEY_Cookie")!!
            srcPortal = bundle.getString("KEY_SRC_PORTAL")!!
            versioneApp = bundle.getString("KEY_VERSIONE_APP")!!
            codiceFiscaleUtente = bundle.getString("KEYCF")
            // autenticato defaults to false. It decides whether anagrafica and contact data are
            // loaded, whether fields are pre-filled and locked, and which send endpoint and
            // parameter names are used.
            autenticato = bundle.getBoolean("KEY_AUTENTICATO", false)
        }

        // Seeds the companion year, month and day on which DatePickerFragment opens.
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        if (calendar[Calendar.MONTH] == 0) {
            month = 11
            year--
        }

        //Loading dei dati
        this.taskCorrente = InserisciRichiestaTask(1).execute()

    }

    //Returns true if the string matches the pattern.
    fun matchesPattern(input: String?): Boolean {
        // A null input is never valid, while an empty one matches the default pattern .*, so an
        // untouched field with no identifier chosen counts as valid.
        if (input == null) return false
        // pattern is compiled on each call, so the value last set from an IdentificativoRichiesta
        // applies at once. A regex that does not compile makes Pattern.compile throw
        // PatternSyntaxException, which is not caught here.
        val regex = Pattern.compile(pattern)
        val matcher = regex.matcher(input)
        // matches() requires the whole input to fit the pattern, not just a part: with the pattern
        // [0-9]+, the text 123 is valid and 12a is not.
        return matcher.matches()
    }

    /**
     * Each value of tipo is one form step. Type 1 loads the base lists; 2 and 3 load the comuni of
     * the chosen birth and residence province; 4 loads the CAPs of the residence comune; 5 loads
     * the argomenti of the chosen gestione; 6 loads the requester positions of the chosen
     * argomento; 7 and 8 load the foreign states for birth and residence; 9 loads the request
     * identifiers. doInBackground fetches and parses into handlers, and onPostExecute copies the
     * results into fragment fields and spinners.
     */
    inner class InserisciRichiestaTask(
        private val tipo: Int
    ) : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Copied from tipo at the start of doInBackground; the type 7/8 branch and onPostExecute
         * branch on it.
         */
        private var tipoEseguito = 0
        /**
         * These two flags choose the dialog in onPostExecute; the generic error wins when both are
         * set.
         */
        private var erroreGenerico = false
        private var erroreSegnalazione = false
        /**
         * Raw reply texts are kept so that the SAXException handler can search them for a
         * segnalazione, and they are blanked on I/O and other failures.
         */
        private var rispostaArgomenti: String? = null
        private var rispostaOrari: String? = null
        private var rispostaPosizioni: String? = null
        private var rispostaRecapiti: String? = null
        private var rispostaDatiContatto: String? = null
        private var rispostaGestioni: String? = null
        private var rispostaProvinceNascita: String? = null
        private var rispostaComuniNascita: String? = null
        private var rispostaProvinceResidenza: String? = null
        private var rispostaComuniResidenza: String? = null
        private var rispostaCap: String? = null
        private var rispostaStatiEsteri: String? = null
        private var rispostaAnagrafica: String? = null
        private var rispostaInfoComune: String? = null
        private var rispostaIdentificativi: String? = null
        /**
         * Each handler collects what parseXml reads from one reply, and onPostExecute takes the
         * parsed lists from it. luoghiNascitaHandler and luoghiResidenzaHandler serve both the
         * province replies (type 1) and the comune replies (types 2 and 3).
         */
        private var argomentiHandler = ArgomentiHandler()
        private var gestioniHandler = ArgomentiHandler()
        private var orariHandler = ArgomentiHandler()
        private var posizioniHandler = ArgomentiHandler()
        private var recapitiHandler = ArgomentiHandler()
        private var luoghiNascitaHandler = LuoghiHandler()
        private var luoghiResidenzaHandler = LuoghiHandler()
        private var capHandler = LuoghiHandler()
        private var statiEsteriHandler = LuoghiHandler()
        private var identificativiHandler = IdentificativiRichiestaHandler()
        private var anagraficaHandler = AnagraficaSaxHandler()
        private var datiContattoHandler = DatiContattoSaxHandler()
        /**
         * Nullable only in its type; onPreExecute always assigns a new handler.
         */
        private var infoComuneHandler: InfoComuneHandler? = InfoComuneHandler()
        /**
         * Replaced by the parsed report when a reply turns out to be a segnalazione; onPostExecute
         * shows its description.
         */
        private var segnalazione = Segnalazione()

        /**
         * Each step re-checks isCancelled, so a cancelled task stops between requests and skips
         * parsing replies that already arrived.
         */
        public override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            tipoEseguito = tipo
            // Keeps its initial value unless the SAXException handler finds a reply containing
            // segnalazione.
            var rispostaSegnalazione = ""
            var eccezione: Exception?
            try {
                // Type 1 calls gestioni, orari, recapiti and the two province lists in this order,
                // then anagrafica and dati contatto only for an authenticated user. Any exception
                // leaves the try block, so a failed call skips all later ones.
                if (tipo == 1) {
                    // Sent with an empty parameter map; the reply is logged with its endpoint
                    // before it is parsed.
                    rispostaGestioni = HttpRequests.postForm(endpointGestioni, HashMap(), cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointGestioni ?: "", rispostaGestioni ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaGestioni, gestioniHandler)
                    }
                    if (!isCancelled) {
                        rispostaOrari = HttpRequests.postForm(endpointOrari, HashMap(), cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointOrari ?: "", rispostaOrari ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaOrari, orariHandler)
                        }
                    }
                    if (!isCancelled) {
                        rispostaRecapiti = HttpRequests.postForm(endpointRecapitiTelefono, HashMap(), cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointRecapitiTelefono ?: "", rispostaRecapiti ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaRecapiti, recapitiHandler)
                        }
                    }
                    if (!isCancelled) {
                        // Birth and residence provinces come from the same endpoint, told apart
                        // only by PerNascita being true or false, and are parsed by separate
                        // handlers.
                        val map = HashMap<String, String>()
                        map["PerNascita"] = "true"
                        rispostaProvinceNascita = HttpRequests.postForm(endpointProvince, map, cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointProvince ?: "", rispostaProvinceNascita ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaProvinceNascita, luoghiNascitaHandler)
                        }
                    }
                    if (!isCancelled) {
                        val map = HashMap<String, String>()
                        map["PerNascita"] = "false"
                        rispostaProvinceResidenza = HttpRequests.postForm(endpointProvince, map, cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointProvince ?: "", rispostaProvinceResidenza ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaProvinceResidenza, luoghiResidenzaHandler)
                        }
                    }
                    if (!isCancelled && autenticato) {
                        rispostaAnagrafica = HttpRequests.postForm(endpointAnagrafica, HashMap(), cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointAnagrafica ?: "", rispostaAnagrafica ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaAnagrafica, anagraficaHandler)
                        }
                    }
                    if (!isCancelled && autenticato) {
                        rispostaDatiContatto = HttpRequests.postForm(endpointDatiContatto, HashMap(), cookie, versioneApp, srcPortal)
                        AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointDatiContatto ?: "", rispostaDatiContatto ?: ""))
                        if (!isCancelled) {
                            HttpRequests.parseXml(rispostaDatiContatto, datiContattoHandler)
                        }
                    }
                } else if (tipo == 2) {
                    // Type 2 reads the province code at posizioneProvNascita, the position saved
                    // by itemSelectedListener. That position stays below the list size, because
                    // choosing the foreign-state entry starts task 7 instead; the comuni reply
                    // reuses luoghiNascitaHandler.
                    val map = HashMap<String, String>()
                    map["PerNascita"] = "true"
                    map["CodiceProvincia"] = provinceNascita?.get(posizioneProvNascita)!!.code
                    rispostaComuniNascita = HttpRequests.postForm(endpointComuni, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointComuni ?: "", rispostaComuniNascita ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaComuniNascita, luoghiNascitaHandler)
                    }
                    if (!isCancelled && autenticato) {
                        // For an authenticated user whose paeseNascita is I (case ignored), the
                        // birth comune's details are fetched by codiceComuNascita so that
                        // onPostExecute can preselect it. This relies on anagrafica having been
                        // loaded by task 1.
                        if (anagrafica?.paeseNascita.equals("I", ignoreCase = true)) {
                            val map1 = HashMap<String, String>()
                            map1["CodiceCatastale"] = anagrafica?.codiceComuNascita!!
                            rispostaInfoComune = HttpRequests.postForm(endpointInfoComune, map1, cookie, versioneApp, srcPortal)
                            AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointInfoComune ?: "", rispostaInfoComune ?: ""))
                            if (!isCancelled) {
                                HttpRequests.parseXml(rispostaInfoComune, infoComuneHandler)
                            }
                        }
                    }
                } else if (tipo == 3) {
                    // Type 3 mirrors type 2 for the residence, using posizioneProvResidenza and
                    // luoghiResidenzaHandler.
                    val map = HashMap<String, String>()
                    map["PerNascita"] = "false"
                    map["CodiceProvincia"] = provinceResidenza?.get(posizioneProvResidenza)!!.code
                    rispostaComuniResidenza = HttpRequests.postForm(endpointComuni, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointComuni ?: "", rispostaComuniResidenza ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaComuniResidenza, luoghiResidenzaHandler)
                    }
                    if (!isCancelled && autenticato) {
                        // Here the comune details are fetched only when paeseResidenzaEstero
                        // equals the empty string; a null value skips the request.
                        if (anagrafica?.paeseResidenzaEstero == "") {
                            val map1 = HashMap<String, String>()
                            map1["CodiceCatastale"] = anagrafica?.codiceComuResidenza!!
                            rispostaInfoComune = HttpRequests.postForm(endpointInfoComune, map1, cookie, versioneApp, srcPortal)
                            AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointInfoComune ?: "", rispostaInfoComune ?: ""))
                            if (!isCancelled) {
                                HttpRequests.parseXml(rispostaInfoComune, infoComuneHandler)
                            }
                        }
                    }
                } else if (tipo == 4) {
                    // Type 4 asks for the CAPs by comune name, the text saved from the residence
                    // comune spinner. A null name fails on !! and ends in the generic error path.
                    val map = HashMap<String, String>()
                    map["NomeComune"] = nomeComuneResidenza!!
                    rispostaCap = HttpRequests.postForm(endpointCap, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointCap ?: "", rispostaCap ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaCap, capHandler)
                    }
                } else if (tipo == 5) {
                    // Type 5 finds the chosen gestione by description, case ignored, and stores
                    // its idCategoria both in the request and in the fragment field. A later type
                    // 6 overwrites that field, so the send uses the argomento's category. With
                    // duplicate descriptions the last match wins; with no match, IdCategoria is
                    // not sent.
                    val map = HashMap<String, String>()
                    for (vo in gestioni!!) {
                        if (vo.descrizione.equals(endpointInserisci, ignoreCase = true)) {
                            idCategoria = vo.idCategoria
                            map["IdCategoria"] = idCategoria
                        }
                    }
                    rispostaArgomenti = HttpRequests.postForm(endpoint, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpoint ?: "", rispostaArgomenti ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaArgomenti, argomentiHandler)
                    }
                } else if (tipo == 6) {
                    // Type 6 does the same lookup in argomenti, using the argomento text saved by
                    // itemSelectedListener.
                    val map = HashMap<String, String>()
                    for (vo in argomenti!!) {
                        if (vo.descrizione.equals(argomentoSelezionato, ignoreCase = true)) {
                            idCategoria = vo.idCategoria
                            map["IdCategoria"] = idCategoria
                        }
                    }
                    rispostaPosizioni = HttpRequests.postForm(endpointPosizioniRichiedente, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointPosizioniRichiedente ?: "", rispostaPosizioni ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaPosizioni, posizioniHandler)
                    }
                } else if (tipo == 7 || tipo == 8) {
                    // Types 7 and 8 share one request. Type 7 sends the user's paeseNascita as
                    // codiceNazione and type 8 the paeseResidenzaEstero; without anagrafica, an
                    // empty code is sent.
                    val map = HashMap<String, String>()
                    if (tipoEseguito == 7 && anagrafica != null) {
                        map["codiceNazione"] = anagrafica?.paeseNascita!!
                    } else if (tipoEseguito == 8 && anagrafica != null) {
                        map["codiceNazione"] = anagrafica?.paeseResidenzaEstero!!
                    } else {
                        map["codiceNazione"] = ""
                    }
                    rispostaStatiEsteri = HttpRequests.postForm(endpointStatiEsteri, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointStatiEsteri ?: "", rispostaStatiEsteri ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaStatiEsteri, statiEsteriHandler)
                    }
                } else if (tipo == 9) {
                    // Type 9 sends an empty parameter map.
                    val map = HashMap<String, String>()
                    rispostaIdentificativi = HttpRequests.postForm(endpointIdentificativiRichiesta, map, cookie, versioneApp, srcPortal)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", endpointIdentificativiRichiesta ?: "", rispostaIdentificativi ?: ""))
                    if (!isCancelled) {
                        HttpRequests.parseXml(rispostaIdentificativi, identificativiHandler)
                    }
                }
                // Reached only when every step that ran completed without an exception.
                eccezione = null
            } catch (e: IOException) {
                // A transport failure blanks every reply and sets the generic error flag, so no
                // partial result reaches the form.
                eccezione = e
                rispostaRecapiti = ""
                rispostaPosizioni = ""
                rispostaOrari = ""
                rispostaArgomenti = ""
                rispostaComuniNascita = ""
                rispostaProvinceNascita = ""
                rispostaGestioni = ""
                rispostaDatiContatto = ""
                rispostaInfoComune = ""
                rispostaAnagrafica = ""
                rispostaStatiEsteri = ""
                rispostaCap = ""
                rispostaComuniResidenza = ""
                rispostaProvinceResidenza = ""
                rispostaIdentificativi = ""
                erroreGenerico = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The replies are searched in the fixed order of the list below, not in the order
                // they were fetched. Only the first reply found is parsed as the report.
                eccezione = e
                erroreSegnalazione = true
                // la prima risposta che contiene una segnalazione viene interpretata come tale
                rispostaSegnalazione = when {
                    rispostaArgomenti?.contains("segnalazione") == true -> rispostaArgomenti!!
                    rispostaOrari?.contains("segnalazione") == true -> rispostaOrari!!
                    rispostaPosizioni?.contains("segnalazione") == true -> rispostaPosizioni!!
                    rispostaRecapiti?.contains("segnalazione") == true -> rispostaRecapiti!!
                    rispostaDatiContatto?.contains("segnalazione") == true -> rispostaDatiContatto!!
                    rispostaGestioni?.contains("segnalazione") == true -> rispostaGestioni!!
                    rispostaProvinceNascita?.contains("segnalazione") == true -> rispostaProvinceNascita!!
                    rispostaComuniNascita?.contains("segnalazione") == true -> rispostaComuniNascita!!
                    rispostaProvinceResidenza?.contains("segnalazione") == true -> rispostaProvinceResidenza!!
                    rispostaComuniResidenza?.contains("segnalazione") == true -> rispostaComuniResidenza!!
                    rispostaCap?.contains("segnalazione") == true -> rispostaCap!!
                    rispostaStatiEsteri?.contains("segnalazione") == true -> rispostaStatiEsteri!!
                    rispostaAnagrafica?.contains("segnalazione") == true -> rispostaAnagrafica!!
                    rispostaInfoComune?.contains("segnalazione") == true -> rispostaInfoComune!!
                    rispostaIdentificativi?.contains("segnalazione") == true -> rispostaIdentificativi!!
                    else -> rispostaSegnalazione
                }
                // If the report itself cannot be parsed, erroreGenerico is also set; since
                // onPostExecute tests that flag first, the generic dialog is shown instead of the
                // report.
                try {
                    val segnalazioneHandler = SegnalazioneHandler()
                    HttpRequests.parseXml(rispostaSegnalazione, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.report
                } catch (e3: Exception) {
                    erroreGenerico = true
                    Log.e(logTag, "Exception1", e3)
                    AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", exception = e3.toString()))
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ParserConfigurationException) {
                // A parser setup failure sets the generic flag and leaves the replies as they are.
                eccezione = e
                erroreGenerico = true
                Log.e(logTag, "ParserConfigurationException", e)
            } catch (e: Exception) {
                // Any other exception, such as a failed !! on a missing selection or argument, is
                // treated like an I/O failure.
                eccezione = e
                rispostaRecapiti = ""
                rispostaPosizioni = ""
                rispostaOrari = ""
                rispostaArgomenti = ""
                rispostaComuniNascita = ""
                rispostaProvinceNascita = ""
                rispostaGestioni = ""
                rispostaDatiContatto = ""
                rispostaInfoComune = ""
                rispostaAnagrafica = ""
                rispostaStatiEsteri = ""
                rispostaCap = ""
                rispostaComuniResidenza = ""
                rispostaProvinceResidenza = ""
                rispostaIdentificativi = ""
                erroreGenerico = true
                Log.e(logTag, "Exception", e)
            }
            // Logged once per run, also after a success, when the exception text reads null.
            AppLogger.log(LogEntry.create("$logTag/InserisciRichiestaTask", exception = eccezione.toString()))
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so nothing it
         * fetched reaches the form.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // With no activity attached the results are dropped, because the parsed lists are
            // copied into fragment fields only inside this branch.
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // Removes, by its tag, the progress dialog shown in onPreExecute;
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                val transaction = fragmentActivity.supportFragmentManager.beginTransaction()
                val progressDialog = fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                val stringArray = resources.getStringArray(R.array.torvolia_codici_segnalazioni)
                ArrayList(stringArray.asList())
                // Dialog priority is the generic error first, then the segnalazione, then the
                // branch for the executed task type.
                if (erroreGenerico) {
                    MaterialAlertDialogBuilder(fragmentActivity)
                        .setTitle(fragmentActivity.getString(R.string.attenzione))
                        .setMessage(fragmentActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErroreDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 0))
                        .create()
                        .show()
                } else if (erroreSegnalazione) {
                    // The report's description is shown when present; otherwise the generic error
                    // message is shown.
                    val descrizione = segnalazione.descrizione
                    MaterialAlertDialogBuilder(fragmentActivity)
                        .setTitle(fragmentActivity.getString(R.string.attenzione))
                        .setMessage(descrizione ?: fragmentActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 0))
                        .create()
                        .show()
                } else if (tipoEseguito == 1) {
                    // Type 1 stores every list first, even if a later check rejects them.
                    gestioni = gestioniHandler.gestioni
                    orari = orariHandler.orari
                    recapitiTelefono = recapitiHandler.recapitiTelefono
                    provinceNascita = luoghiNascitaHandler.luoghi
                    provinceResidenza = luoghiResidenzaHandler.luoghi
                    datiContatto = datiContattoHandler.datiContatto
                    val vo = anagraficaHandler.anagrafica
                    anagrafica = vo
                    if (vo != null) {
                        // An authenticated user whose anagrafica has isCampoVuoto set gets the
                        // error dialog, and the form is not built. The !! requires the handler to
                        // set that flag whenever it produces an anagrafica.
                        val campoVuoto = vo.isCampoVuoto
                        if (campoVuoto!! && autenticato) {
                            val dialog = MaterialAlertDialogBuilder(fragmentActivity)
                                .setTitle(getString(R.string.attenzione))
                                .setMessage(getString(R.string.msg_errore_generico))
                                .setCancelable(false)
                                .setPositiveButton("Ok", ErroreGenericoDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 0))
                                .create()
                            dialog.setCancelable(false)
                            dialog.show()
                            return
                        }
                    }
                    val list = gestioni
                    // All five base lists must be present and non-empty for the form to be built;
                    // otherwise execution falls through to the dialog after this block, whose
                    // listener gets code 11. Every path inside the block returns, so that dialog
                    // appears only on this failure.
                    if (list != null && orari != null && recapitiTelefono != null && provinceNascita != null
                        && provinceResidenza != null && list.isNotEmpty() && orari!!.isNotEmpty()
                        && recapitiTelefono!!.isNotEmpty() && provinceNascita!!.isNotEmpty()
                        && provinceResidenza!!.isNotEmpty()
                    ) {
                        val descrizioniGestioni = ArrayList<String?>()
                        for (vo1 in gestioni!!) {
                            descrizioniGestioni.add(vo1.descrizione)
                        }
                        // Setting an adapter makes the Spinner report its first entry as selected,
                        // which through itemSelectedListener starts task 5 for the first gestione.
                        // The province spinners below start tasks 2 and 3 in the same way.
                        gestioniAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, descrizioniGestioni)
                        binding!!.spinnerGestione.adapter = gestioniAdapter
                        binding!!.spinnerGestione.onItemSelectedListener = itemSelectedListener
                        // The argomenti and posizioni spinners stay disabled until tasks 5 and 6
                        // fill them.
                        binding!!.spinnerListaArgomenti.isEnabled = false
                        binding!!.spinnerPosRichiedente.isEnabled = false

                        val descrizioniTelefoni = ArrayList<String?>()
                        for (vo1 in recapitiTelefono!!) {
                            descrizioniTelefoni.add(vo1.descrizione)
                        }
                        telefoniAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, descrizioniTelefoni)
                        binding!!.spinnerTelefono.adapter = telefoniAdapter
                        binding!!.spinnerTelefono.onItemSelectedListener = itemSelectedListener

                        // The sex choices are fixed, with M at position 0 and F at position 1; the
                        // anagrafica pre-fill below relies on these positions.
                        sessoAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, listOf("M", "F"))
                        binding!!.spinnerSesso.adapter = sessoAdapter
                        binding!!.spinnerSesso.onItemSelectedListener = itemSelectedListener

                        val descrizioniOrari = ArrayList<String?>()
                        for (vo1 in orari!!) {
                            descrizioniOrari.add(vo1.descrizione)
                        }
                        orariAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, descrizioniOrari)
                        binding!!.spinnerOrario.adapter = orariAdapter
                        binding!!.spinnerOrario.onItemSelectedListener = itemSelectedListener

                        val descrizioniProvNascita = ArrayList<String?>()
                        for (vo1 in provinceNascita!!) {
                            descrizioniProvNascita.add(vo1.descrizione)
                        }
                        // The foreign-state label goes after all provinces, so its position equals
                        // provinceNascita.size. itemSelectedListener compares the selected text
                        // with this label to start task 7, and InviaRichiestaTask compares
                        // positions with the list size. For example, with 3 provinces, positions 0
                        // to 2 are provinces and position 3 is the foreign state.
                        descrizioniProvNascita.add(resources.getString(R.string.torvolia_spinner_statoestero))
                        provNascitaAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, descrizioniProvNascita)
                        binding!!.spinnerProvNascita.adapter = provNascitaAdapter
                        binding!!.spinnerProvNascita.onItemSelectedListener = itemSelectedListener
                        binding!!.spinnerComuneNascita.isEnabled = false

                        val descrizioniProvResidenza = ArrayList<String?>()
                        for (vo1 in provinceResidenza!!) {
                            descrizioniProvResidenza.add(vo1.descrizione)
                        }
                        descrizioniProvResidenza.add(resources.getString(R.string.torvolia_spinner_statoestero))
                        provResidenzaAdapter = ArrayAdapter(requireActivity(), R.layout.multiline_spinner_dropdown_item, descrizioniProvResidenza)
                        binding!!.spinnerProvResidenza.adapter = provResidenzaAdapter
                        binding!!.spinnerProvResidenza.onItemSelectedListener = itemSelectedListener
                        binding!!.spinnerComuneResidenza.isEnabled = false
                        binding!!.spinnerCap.isEnabled = false
                        // Taps on the birth date go to dataNascitaClickListener.
                        binding!!.textDataNascita.setOnClickListener(dataNascitaClickListener)

                        // Only an authenticated user gets fields pre-filled from anagrafica and
                        // datiContatto, and the personal ones are then disabled. The adapters were
                        // just built, so the real condition below is that anagrafica was parsed.
                        if (autenticato) {
                            val datiAnagrafici = anagrafica
                            if (datiAnagrafici != null && sessoAdapter != null && provNascitaAdapter != null
                                && provResidenzaAdapter != null && telefoniAdapter != null && orariAdapter != null
                            ) {
                                // Name, surname and birth date are locked whether or not
                                // anagrafica supplies them.
                                if (TextUtils.isEmpty(datiAnagrafici.nome)) {
                                    binding!!.textNome.setText("")
                                    binding!!.textNome.isEnabled = false
                                } else {
                                    binding!!.textNome.setText(anagrafica?.nome)
                                    binding!!.textNome.isEnabled = false
                                }
                                if (TextUtils.isEmpty(anagrafica?.cognome)) {
                                    binding!!.textCognome.setText("")
                                    binding!!.textCognome.isEnabled = false
                                } else {
                                    binding!!.textCognome.setText(anagrafica?.cognome)
                                    binding!!.textCognome.isEnabled = false
                                }
                                if (TextUtils.isEmpty(anagrafica?.sesso)) {
                                    binding!!.spinnerSesso.isEnabled = false
                                } else {
                                    // sesso is compared lower-cased with maschio: a match selects
                                    // M, and any other non-empty value selects F.
                                    val sesso = (anagrafica?.sesso).toString().lowercase(Locale.getDefault())
                                    if (sesso == "maschio") {
                                        binding!!.spinnerSesso.setSelection(0)
                                    } else {
                                        binding!!.spinnerSesso.setSelection(1)
                                    }
                                    binding!!.spinnerSesso.isEnabled = false
                                }
                                if (TextUtils.isEmpty(anagrafica?.dataNascita)) {
                                    binding!!.textDataNascita.setText("")
                                    binding!!.textDataNascita.isEnabled = false
                                } else {
                                    binding!!.textDataNascita.setText(anagrafica?.dataNascita)
                                    binding!!.textDataNascita.isEnabled = false
                                }
                                // For paeseNascita I (case ignored), the birth province is looked
                                // up by code; any other value selects the foreign-state entry.
                                if (anagrafica?.paeseNascita.equals("I", ignoreCase = true)) {
                                    if (TextUtils.isEmpty(anagrafica?.provNascita)) {
                                        binding!!.spinnerProvNascita.isEnabled = false
                                    } else {
                                        // The loop keeps the last matching position and falls back
                                        // to 0, the first province, when no code matches. The new
                                        // selection then starts task 2 through
                                        // itemSelectedListener.
                                        val size = provinceNascita!!.size
                                        var posizione = 0
                                        for (indice in 0 until size) {
                                            val code = provinceNascita!![indice].code
                                            if (code.equals(anagrafica?.provNascita, ignoreCase = true)) {
                                                posizione = indice
                                            }
                                        }
                                        binding!!.spinnerProvNascita.setSelection(posizione)
                                        binding!!.spinnerProvNascita.isEnabled = false
                                    }
                                } else {
                                    // stato estero: ultima voce della lista
                                    binding!!.spinnerProvNascita.setSelection(provNascitaAdapter!!.count - 1)
                                    binding!!.spinnerProvNascita.isEnabled = false
                                }
                                binding!!.textIndirizzo.setText(anagrafica?.indirizzoResidenza)
                                binding!!.textIndirizzo.isEnabled = false
                                binding!!.textCivico.setText(anagrafica?.civicoResidenza)
                                binding!!.textCivico.isEnabled = false
                                // An empty paeseResidenzaEstero means an Italian residence. With
                                // no residence province known, this spinner is left enabled for
                                // the user to choose, unlike the birth province.
                                if (anagrafica?.paeseResidenzaEstero.equals("", ignoreCase = true)) {
                                    if (TextUtils.isEmpty(anagrafica?.provResidenza)) {
                                        binding!!.spinnerProvResidenza.isEnabled = true
                                    } else {
                                        val size = provinceResidenza!!.size
                                        var posizione = 0
                                        for (indice in 0 until size) {
                                            val code = provinceResidenza!![indice].code
                                            if (code.equals(anagrafica?.provResidenza, ignoreCase = true)) {
                                                posizione = indice
                                            }
                                        }
                                        binding!!.spinnerProvResidenza.setSelection(posizione)
                                        binding!!.spinnerProvResidenza.isEnabled = false
                                    }
                                } else {
                                    // A foreign residence selects the last entry, the foreign
                                    // state, which starts task 8.
                                    binding!!.spinnerProvResidenza.setSelection(provResidenzaAdapter!!.count - 1)
                                    binding!!.spinnerProvResidenza.isEnabled = false
                                }
                                // Contact fields are only filled when datiContatto has a non-empty
                                // value; they stay editable.
                                if (!TextUtils.isEmpty(datiContatto?.telAbitazione)) {
                                    binding!!.textTelefonoCasa.setText(datiContatto?.telAbitazione)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.telUfficio)) {
                                    binding!!.textTelefonoUfficio.setText(datiContatto?.telUfficio)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.telCellulare)) {
                                    binding!!.textCellularePersonale.setText(datiContatto?.telCellulare)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.telCellulare2)) {
                                    binding!!.textCellulareUfficio.setText(datiContatto?.telCellulare2)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.fax)) {
                                    binding!!.textFax.setText(datiContatto?.fax)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.email)) {
                                    binding!!.textEmail.setText(datiContatto?.email)
                                }
                                if (!TextUtils.isEmpty(datiContatto?.pec)) {
                                    binding!!.textPec.setText(datiContatto?.pec)
                                }
                                // The codice fiscale from the arguments is locked when present;
                                // otherwise the user types it in.
                                if (TextUtils.isEmpty(codiceFiscaleUtente)) {
                                    binding!!.textCodiceFiscale.isEnabled = true
                                } else {
                                    binding!!.textCodiceFiscale.setText(codiceFiscaleUtente)
                                    binding!!.textCodiceFiscale.isEnabled = false
                                }
                                binding!!.textViewDescrizioneCampi.visibility = View.VISIBLE
                                // The preferred hour arrives as an id. It is mapped to the orari
                                // entry with that id, then to the adapter position of that entry's
                                // description; getPosition returns -1 when the description is
                                // absent, which skips the selection.
                                if (!TextUtils.isEmpty(datiContatto?.oraPreferenziale)) {
                                    for (vo1 in orari!!) {
                                        if (vo1.id == datiContatto?.oraPreferenziale) {
                                            if (orariAdapter?.getPosition(vo1.descrizione)!! > -1) {
                                                binding!!.spinnerOrario.setSelection(orariAdapter?.getPosition(vo1.descrizione)!!)
                                            }
                                        }
                                    }
                                }
                                // The preferred telephone is matched from id to description to
                                // position in the same way.
                                if (!TextUtils.isEmpty(datiContatto?.telPreferenziale)) {
                                    for (vo1 in recapitiTelefono!!) {
                                        if (vo1.id == datiContatto?.telPreferenziale) {
                                            if (telefoniAdapter?.getPosition(vo1.descrizione)!! > -1) {
                                                binding!!.spinnerTelefono.setSelection(telefoniAdapter?.getPosition(vo1.descrizione)!!)
                                            }
                                        }
                                    }
                                }
                                // Returning here skips the fallback error dialog below.
                                return
                            }
                        }
                        return
                    }
                    // Reached only when a base list is missing or empty.
                    val dialog = MaterialAlertDialogBuilder(fragmentActivity)
                        .setTitle(getString(R.string.attenzione))
                        .setMessage(resources.getString(R.string.msg_errore_generico))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SimpleDialogListener(11))
                        .create()
                    dialog.setCancelable(false)
                    // A failure to show the dialog is only logged.
                    try {
                        dialog.show()
                    } catch (e: Exception) {
                        Log.e(logTag, "Exception", e)
                    }
                } else if (tipoEseguito == 2) {
                    // Type 2 fills and enables the birth comune spinner. For an authenticated
                    // user, the comune named in infoComune is preselected and the spinner is
                    // locked.
                    comuniNascita = luoghiNascitaHandler.luoghi
                    val list = ArrayList<String?>()
                    for (vo in comuniNascita!!) {
                        list.add(vo.descrizione)
                    }
                    comuniNascitaAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, list)
                    binding!!.spinnerComuneNascita.adapter = comuniNascitaAdapter
                    binding!!.spinnerComuneNascita.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerComuneNascita.isEnabled = true
                    if (autenticato) {
                        val handler = infoComuneHandler
                        if (handler != null) {
                            val comune = handler.infoComune
                            infoComune = comune
                            // getPosition finds the comune by its exact name. When the name is
                            // absent (-1), the first comune stays selected, and the spinner is
                            // still locked.
                            if (comuniNascitaAdapter?.getPosition(comune?.nome)!! > -1) {
                                binding!!.spinnerComuneNascita.setSelection(comuniNascitaAdapter?.getPosition(infoComune?.nome)!!)
                            }
                            binding!!.spinnerComuneNascita.isEnabled = false
                        }
                    }
                } else if (tipoEseguito == 3) {
                    // Type 3 does the same for the residence comune, and its first selection
                    // starts task 4 for the CAPs.
                    comuniResidenza = luoghiResidenzaHandler.luoghi
                    val list = ArrayList<String?>()
                    for (vo in comuniResidenza!!) {
                        list.add(vo.descrizione)
                    }
                    comuniResidenzaAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, list)
                    binding!!.spinnerComuneResidenza.adapter = comuniResidenzaAdapter
                    binding!!.spinnerComuneResidenza.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerComuneResidenza.isEnabled = true
                    if (autenticato) {
                        val handler = infoComuneHandler
                        if (handler != null) {
                            val comune = handler.infoComune
                            infoComune = comune
                            if (comuniResidenzaAdapter?.getPosition(comune?.nome)!! > -1) {
                                binding!!.spinnerComuneResidenza.setSelection(comuniResidenzaAdapter?.getPosition(infoComune?.nome)!!)
                            }
                            binding!!.spinnerComuneResidenza.isEnabled = false
                        }
                    }
                } else if (tipoEseguito == 4) {
                    // For an authenticated user, the anagrafica CAP is preselected if it is
                    // listed, and the spinner is locked whenever that CAP is non-empty.
                    capList = capHandler.luoghi
                    val list = ArrayList<String?>()
                    for (vo in capList!!) {
                        list.add(vo.descrizione)
                    }
                    capAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, list)
                    binding!!.spinnerCap.adapter = capAdapter
                    binding!!.spinnerCap.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerCap.isEnabled = true
                    if (autenticato) {
                        if (!TextUtils.isEmpty(anagrafica?.capResidenza)) {
                            if (capAdapter?.getPosition(anagrafica?.capResidenza)!! > -1) {
                                binding!!.spinnerCap.setSelection(capAdapter?.getPosition(anagrafica?.capResidenza)!!)
                            }
                            binding!!.spinnerCap.isEnabled = false
                        }
                    }
                } else if (tipoEseguito == 5) {
                    // The adapter holds the ArgomentoVO objects themselves, and its first
                    // selection starts task 6.
                    argomenti = argomentiHandler.argomenti
                    val list = ArrayList<String?>()
                    for (vo in argomenti!!) {
                        list.add(vo.descrizione)
                    }
                    argomentiAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, argomenti ?: emptyList())
                    binding!!.spinnerListaArgomenti.adapter = argomentiAdapter
                    binding!!.spinnerListaArgomenti.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerListaArgomenti.isEnabled = true
                } else if (tipoEseguito == 6) {
                    // With no requester positions the section is hidden, and InviaRichiestaTask
                    // then sends empty position ids.
                    val list = posizioniHandler.posizioniRichiedente
                    posizioniRichiedente = list
                    if (list?.size!! < 1) {
                        binding!!.layoutPosRichiedente.visibility = View.GONE
                    } else {
                        val descrizioni = ArrayList<String?>()
                        for (vo in posizioniRichiedente!!) {
                            descrizioni.add(vo.descrizione)
                        }
                        posizioniAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, descrizioni)
                        binding!!.spinnerPosRichiedente.adapter = posizioniAdapter
                        binding!!.spinnerPosRichiedente.onItemSelectedListener = itemSelectedListener
                        binding!!.spinnerPosRichiedente.isEnabled = true
                        binding!!.layoutPosRichiedente.visibility = View.VISIBLE
                    }
                } else if (tipoEseguito == 7) {
                    // Type 7 puts the foreign states in place of the birth comuni, in the same
                    // spinner, which is enabled only for an unauthenticated user.
                    statiEsteri = statiEsteriHandler.luoghi
                    val list = ArrayList<String?>()
                    for (vo in statiEsteri!!) {
                        list.add(vo.descrizione)
                    }
                    comuniNascitaAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, list)
                    binding!!.spinnerComuneNascita.adapter = comuniNascitaAdapter
                    binding!!.spinnerComuneNascita.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerComuneNascita.isEnabled = !autenticato
                } else if (tipoEseguito == 8) {
                    // Type 8 puts the foreign states in place of the residence comuni and disables
                    // the CAP spinner. Selecting one of them does not start task 4, because the
                    // residence province shows the foreign-state label.
                    statiEsteri = statiEsteriHandler.luoghi
                    val list = ArrayList<String?>()
                    for (vo in statiEsteri!!) {
                        list.add(vo.descrizione)
                    }
                    comuniResidenzaAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, list)
                    binding!!.spinnerComuneResidenza.adapter = comuniResidenzaAdapter
                    binding!!.spinnerComuneResidenza.onItemSelectedListener = itemSelectedListener
                    binding!!.spinnerComuneResidenza.isEnabled = !autenticato
                    binding!!.spinnerCap.isEnabled = false
                } else if (tipoEseguito == 9) {
                    // Type 9 fills the identifier spinner; its first selection sets the protocol
                    // label and the validation pattern.
                    identificativiRichiesta = identificativiHandler.getIdentificativi()
                    identificativiAdapter = ArrayAdapter(activity!!, R.layout.multiline_spinner_dropdown_item, identificativiRichiesta ?: emptyList())
                    binding!!.spinnerIdentificativoRichiesta.adapter = identificativiAdapter
                    binding!!.spinnerIdentificativoRichiesta.onItemSelectedListener = itemSelectedListener
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground. It shows the progress dialog and
            // gives the task new handlers, so each run parses into empty collectors.
            Log.d(logTag, "onPreExecute")
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // onPostExecute in both tasks removes the dialog by this same tag,
                // progressDialogFragmentForTask.
                ProgressDialogFragment.Factory.newInstance(fragmentActivity, taskCorrente, getString(R.string.caricamento), false)
                    .show(fragmentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            argomentiHandler = ArgomentiHandler()
            gestioniHandler = ArgomentiHandler()
            orariHandler = ArgomentiHandler()
            posizioniHandler = ArgomentiHandler()
            recapitiHandler = ArgomentiHandler()
            datiContattoHandler = DatiContattoSaxHandler()
            anagraficaHandler = AnagraficaSaxHandler()
            luoghiNascitaHandler = LuoghiHandler()
            luoghiResidenzaHandler = LuoghiHandler()
            capHandler = LuoghiHandler()
            statiEsteriHandler = LuoghiHandler()
            infoComuneHandler = InfoComuneHandler()
            identificativiHandler = IdentificativiRichiestaHandler()
        }
    }

    //-	fornisce un controllo per inserire le date da interfaccia grafica
    /**
     * DatePicker
     */
    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        private val tag = this::class.java.simpleName
        /**
         * Opens on the companion year, month and day, which onCreate sets and onDateSet updates,
         * so reopening the picker shows the last date picked.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            val datePickerDialog = DatePickerDialog(
                requireActivity(), this,
                year, month, day
            )
            datePickerDialog.setTitle(getString(R.string.msg_data_obbligatoria))
            // nasconde la vista calendario del DatePicker
            try {
                // Reflection reaches the dialog's internal mDatePicker and calls
                // setCalendarViewShown(false). If any step fails, the exception is only logged and
                // the dialog opens with its default look.
                val datePickerDialogFields =
                    datePickerDialog.javaClass.getDeclaredField("mDatePicker")
                datePickerDialogFields.isAccessible = true
                val datePicker = datePickerDialogFields[datePickerDialog] as DatePicker
                val m = datePicker.javaClass
                val datePickerMethod =
                    m.getMethod("setCalendarViewShown", Boolean::class.javaPrimitiveType)
                datePickerMethod.invoke(datePicker, false)
            } catch (e: NoSuchFieldException) {
                Log.e(tag, "NoSuchFieldException", e)
            } catch (e: IllegalArgumentException) {
                Log.e(tag, "IllegalArgumentException", e)
            } catch (e: IllegalAccessException) {
                Log.e(tag, "IllegalAccessException", e)
            } catch (e: NoSuchMethodException) {
                Log.e(tag, "NoSuchMethodException", e)
            } catch (e: InvocationTargetException) {
                Log.e(tag, "InvocationTargetException", e)
            }
            return datePickerDialog

        }

        /**
         * Stores the pick in the companion fields and writes it as day/month/year into
         * dateEditText, padding day and month to two digits. month is zero-based, so day 5, month
         * 2 and year 1990 become 05/03/1990, and month 9 becomes 10.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            InserisciRichiestaFragment.day = day
            InserisciRichiestaFragment.month = month
            InserisciRichiestaFragment.year = year
            var day1: String? = null
            var month1: String? = null
            if (InserisciRichiestaFragment.day <= 9) day1 = "0$day"
            else day1 = day.toString()
            if (InserisciRichiestaFragment.month < 9) month1 = "0" + (month + 1)
            else month1 = (month + 1).toString()
            dateEditText?.setText("$day1/$month1/$year")

        }

    }


    /**
     * These fields are static so that the nested, non-inner DatePickerFragment can read and write
     * them; all instances of the fragment share them.
     */
    companion object {

        /** Request code of the sending task. */
        const val DEFAULT_CODE = 0
        var year = 0
        private var month = 0
        private var day = 0
        private var dateEditText:EditText?=null
    }

    /**
     * One listener serves all spinners and dispatches on the spinner's id. It also fires on the
     * first selection after an adapter is set and after setSelection, which is how a loaded list
     * cascades into the next task.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            if (parent.id == R.id.spinnerGestione) {
                Log.i("spinnerGestione", parent.selectedItem.toString())
                // The gestione text is matched by description in task 5.
                endpointInserisci =
                    binding!!.spinnerGestione.selectedItem.toString()
                //esegue il task 5 per il recupero degli argomenti
                taskCorrente = InserisciRichiestaTask(5).execute()
            } else if (parent.id == R.id.spinnerListaArgomenti) {

                Log.i("spinnerListaArgomenti", parent.selectedItem.toString())

                argomentoSelezionato = binding!!.spinnerListaArgomenti.selectedItem.toString()
                // The argomenti adapter holds ArgomentoVO objects, so this cast holds.
                val selectedItem = parent.selectedItem as ArgomentoVO

                //esegue il task 6 per il recupero della lista delle posizioni del richiedente
                taskCorrente = InserisciRichiestaTask(6).execute()
                // For an unauthenticated user, an argomento whose flagIdentificativoRichiesta is
                // True shows the identifier section and starts task 9 after task 6.
                // AsyncTask.execute runs the tasks one after another on a shared background
                // thread, and taskCorrente ends up holding task 9.
                if (!autenticato) { //verifica se l'utente è autenticato
                    if (selectedItem.flagIdentificativoRichiesta == "True") {
                        //mostra l'interfaccia grafica per l'inserimento dei dati
                        binding!!.layoutTipologiaRichiesta.visibility = View.VISIBLE
                        identificativoRichiesto = true
                        //esegue il task 9 per il recupero degli identificativi della richiesta
                        taskCorrente = InserisciRichiestaTask(9).execute()
                    } else {
                        identificativoRichiesto = false
                        binding!!.layoutTipologiaRichiesta.visibility = View.GONE
                    }
                }
            } else if (parent.id == R.id.spinnerIdentificativoRichiesta) {
                Log.i("spinnerIdentificativo", parent.selectedItem.toString())
                // The identifier adapter holds IdentificativoRichiesta objects; a null regex falls
                // back to .*, which accepts any text.
                val item = parent.selectedItem as IdentificativoRichiesta
                binding!!.labelProtocollo.setText(item.label)
                pattern = item.regex ?: ".*"
                // reimposta il testo per rivalutarlo con il nuovo pattern
                binding!!.textProtocollo.setText(binding!!.textProtocollo.text?.toString())
            } else if (parent.id == R.id.spinnerPosRichiedente) {
                Log.i("spinnerPosRichiedente", parent.selectedItem?.toString() ?: "Empty List!")
            } else if (parent.id != R.id.spinnerOrario && parent.id != R.id.spinnerTelefono) {
                if (parent.id == R.id.spinnerSesso) {
                    Log.i("spinnerSesso", parent.selectedItem.toString())
                } else if (parent.id == R.id.spinnerProvNascita) {
                    // The foreign-state entry is recognized by its text. It starts task 7 without
                    // updating posizioneProvNascita, so task 2 never reads that position.
                    if (parent.selectedItem.toString() == resources.getString(R.string.torvolia_spinner_statoestero)) {
                        taskCorrente = InserisciRichiestaTask(7).execute()
                    } else {
                        posizioneProvNascita = binding!!.spinnerProvNascita.selectedItemPosition
                        taskCorrente = InserisciRichiestaTask(2).execute()
                    }
                } else if (parent.id == R.id.spinnerComuneNascita) {
                    Log.i("spinnerComuneNascita", parent.selectedItem.toString())
                } else if (parent.id == R.id.spinnerProvResidenza) {
                    // The residence spinner does the same, with task 8 for the foreign state and
                    // task 3 with posizioneProvResidenza otherwise.
                    if (parent.selectedItem.toString() == resources.getString(R.string.torvolia_spinner_statoestero)) {
                        taskCorrente = InserisciRichiestaTask(8).execute()
                    } else {
                        posizioneProvResidenza = binding!!.spinnerProvResidenza.selectedItemPosition
                        taskCorrente = InserisciRichiestaTask(3).execute()
                    }
                } else if (parent.id == R.id.spinnerComuneResidenza) {
                    Log.i("spinnerComuneResidenza", parent.selectedItem.toString())
                    // For a foreign residence, the CAP spinner loses its adapter, so
                    // InviaRichiestaTask finds no CAP and sends the placeholder.
                    if (binding!!.spinnerProvResidenza.selectedItem != null
                        && binding!!.spinnerProvResidenza.selectedItem.toString() == resources.getString(R.string.torvolia_spinner_statoestero)
                    ) {
                        binding!!.spinnerCap.adapter = null
                        return
                    }
                    // Otherwise the chosen comune name feeds task 4.
                    nomeComuneResidenza = binding!!.spinnerComuneResidenza.selectedItem.toString()
                    taskCorrente = InserisciRichiestaTask(4).execute()
                } else if (parent.id == R.id.spinnerCap) {
                    Log.i("spinnerCap", parent.selectedItem.toString())
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /**
     * Set as the birth-date field's click listener when task 1 builds the form.
     */
    private val dataNascitaClickListener = ClickDispatcherXf(this, 12)


    //-	indica il controller che effettua l’invio dei dati relativi alla richiesta mediante il metodo “invia richiesta”
    inner class InviaRichiestaTask() :
        AsyncTask<Unit, Unit, Unit>() {
        // sessioneTerminata is set only by a ResponseException and leads to the session-ended
        // dialog.
        private var erroreGenerico = false
        private var erroreSegnalazione = false
        private var sessioneTerminata = false

        //-	indica la risposta del servizio di invio
        private var risposta: String? = null

        //-	indica l’endpoint del servizio di invio
        private var endpointInvio: String? = null

        //-contiene l'esito dell'invio della richiesta
        private var esitoHandler = ArgomentiHandler()

        //-indica i dati relativi alla segnalazione
        private var segnalazione = Segnalazione()

        // These form values are copied from the view in onPreExecute, on the main thread, and
        // doInBackground builds the request from the copies.
        private var posizioneArgomento = 0
        // A value of -1 means no requester positions were loaded; empty position ids are then
        // sent.
        private var posizioneRichiedente = 0
        private var indiceProvNascita = 0
        private var indiceProvResidenza = 0
        private var testoRichiesta: String? = null
        private var codiceFiscale: String? = null
        private var nome: String? = null
        private var cognome: String? = null
        private var telAbitazione: String? = null
        private var telUfficio: String? = null
        private var cellulare: String? = null
        private var cellulare2: String? = null
        private var dataNascita: String? = null
        private var telefonoPreferenziale: String? = null
        private var orarioPreferenziale: String? = null
        private var email: String? = null
        private var sesso: String? = null
        private var comuneNascita: String? = null
        private var indirizzo: String? = null
        private var civico: String? = null
        private var comuneResidenza: String? = null
        private var cap: String? = null
        private var pec: String? = null
        private var fax: String? = null


        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")
            // The tracking event depends on whether the cookie contains newSCCS. The !! needs a
            // cookie from the arguments; a missing one throws here, before the try block, so
            // nothing below catches it.
            if (!cookie!!.contains("newSCCS")) {
                HttpRequests.trackEvent(activity, "piwik_torvolia_inseriscirichiesta")
            } else {
                HttpRequests.trackEvent(activity, "piwik_torvolia_inseriscirichiesta_conpin")
            }
            var endpointLog: String? = null
            var eccezione: Exception? = null
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    // Spinner positions index straight into the lists, which works because each
                    // spinner was built from its list in the same order.
                    map["ArgomentoRichiesta"] = argomenti?.get(posizioneArgomento)!!.id
                    if (posizioneRichiedente != -1) {
                        map["PosizioneRichiedente"] = posizioniRichiedente?.get(posizioneRichiedente)!!.id
                    } else {
                        map["PosizioneRichiedente"] = ""
                    }
                    // Identifier details are appended only when both the request type and the
                    // protocol are non-blank. For example, text Ciao, type X, identifier item
                    // shown as Y and protocol 123 give Ciao Tipologia della richiesta: X - Y: 123.
                    if (!binding!!.textTipologiaRichiesta.text.isNullOrBlank()) {
                        if (!binding!!.textProtocollo.text.isNullOrBlank()) {
                            map["TestoRichiesta"] = testoRichiesta + " Tipologia della richiesta: " +
                                    binding!!.textTipologiaRichiesta.text + " - " +
                                    binding!!.spinnerIdentificativoRichiesta.selectedItem + ": " +
                                    binding!!.textProtocollo.text
                        } else {
                            map["TestoRichiesta"] = testoRichiesta!!
                        }
                    } else {
                        map["TestoRichiesta"] = testoRichiesta!!
                    }
                    map["CodiceFiscale"] = codiceFiscale!!
                    map["Cognome"] = cognome!!
                    map["Nome"] = nome!!
                    map["DataNascita"] = dataNascita!!
                    map["TelefonoAbitazione"] = telAbitazione!!
                    map["TelefonoUfficio"] = telUfficio!!
                    map["TelefonoCellulare"] = cellulare!!
                    map["TelefonoCellulare2"] = cellulare2!!
                    // The preferred telephone and hour are sent as ids, found by matching the
                    // selected descriptions. With no match the key is left out; with duplicate
                    // descriptions the last one wins.
                    for (vo in recapitiTelefono!!) {
                        if (vo.descrizione == telefonoPreferenziale) {
                            map["TelefonoPreferenziale"] = vo.id
                        }
                    }
                    for (vo in orari!!) {
                        if (vo.descrizione == orarioPreferenziale) {
                            map["OrarioPreferenziale"] = vo.id
                        }
                    }
                    map["Email"] = email!!
                    map["sesso"] = sesso!!
                    if (posizioneRichiedente != -1) {
                        map["idPosizioneRichiedente"] = posizioniRichiedente?.get(posizioneRichiedente)!!.id
                    } else {
                        map["idPosizioneRichiedente"] = ""
                    }
                    map["comuneNascita"] = comuneNascita!!
                    map["indirizzoResidenza"] = indirizzo!!
                    map["civicoResidenza"] = civico!!
                    // la voce oltre le province indica lo stato estero
                    if (indiceProvNascita < provinceNascita?.size!!) {
                        map["provinciaNascita"] = provinceNascita?.get(indiceProvNascita)!!.code
                    } else {
                        map["provinciaNascita"] = "EE"
                    }
                    if (indiceProvResidenza < provinceResidenza?.size!!) {
                        map["provinciaResidenza"] = provinceResidenza?.get(indiceProvResidenza)!!.code
                    } else {
                        map["provinciaResidenza"] = "EE"
                    }
                    map["comuneResidenza"] = comuneResidenza!!
                    // Without a selected CAP, the placeholder 00000 is sent.
                    val capSelezionato = cap
                    if (capSelezionato != null) {
                        map["cap"] = capSelezionato
                    } else {
                        map["cap"] = "00000"
                    }
                    // statoResidenza is ESTERO only when a foreign-state list was loaded and is
                    // non-empty and no CAP is selected. For example, a foreign birth (task 7) with
                    // an Italian residence and a chosen CAP still gives ITALIANO.
                    if (statiEsteri != null) {
                        if (statiEsteri?.size!! > 0 && cap == null) {
                            map["statoResidenza"] = "ESTERO"
                        } else {
                            map["statoResidenza"] = "ITALIANO"
                        }
                    } else {
                        map["statoResidenza"] = "ITALIANO"
                    }
                    map["Pec"] = pec!!
                    // idCategoria is the fragment field last set by task 5 or task 6.
                    map["IdCategoria"] = idCategoria
                    map["Fax"] = fax!!
                    // For an authenticated user, the lowercase keys are dropped and sent again
                    // under capitalized names. The request also gets province descriptions, which
                    // are empty for a foreign entry, an empty IdPadre, the requester position
                    // under IdPosizioneRichiedentePin and empty attachment fields.
                    if (autenticato) {
                        map.remove("CodiceFiscale")
                        map.remove("sesso")
                        map.remove("idPosizioneRichiedente")
                        map.remove("provinciaNascita")
                        map.remove("comuneNascita")
                        map.remove("indirizzoResidenza")
                        map.remove("civicoResidenza")
                        map.remove("provinciaResidenza")
                        map.remove("comuneResidenza")
                        map.remove("cap")
                        map.remove("statoResidenza")
                        if (indiceProvNascita < provinceNascita?.size!!) {
                            map["ProvinciaNascitaDescrizione"] = provinceNascita?.get(indiceProvNascita)!!.descrizione
                        } else {
                            map["ProvinciaNascitaDescrizione"] = ""
                        }
                        if (indiceProvNascita < provinceNascita?.size!!) {
                            map["ProvinciaNascita"] = provinceNascita?.get(indiceProvNascita)!!.code
                        } else {
                            map["ProvinciaNascita"] = "EE"
                        }
                        val capAutenticato = cap
                        if (capAutenticato != null) {
                            map["Cap"] = capAutenticato
                        } else {
                            map["Cap"] = "00000"
                        }
                        if (statiEsteri != null) {
                            if (statiEsteri?.size!! > 0 && cap == null) {
                                map["StatoResidenza"] = "ESTERO"
                            } else {
                                map["StatoResidenza"] = "ITALIANO"
                            }
                        } else {
                            map["StatoResidenza"] = "ITALIANO"
                        }
                        map["ComuneResidenza"] = comuneResidenza!!
                        map["CivicoResidenza"] = civico!!
                        map["IndirizzoResidenza"] = indirizzo!!
                        map["ComuneNascita"] = comuneNascita!!
                        if (indiceProvResidenza < provinceResidenza?.size!!) {
                            map["ProvinciaResidenzaDescrizione"] = provinceResidenza?.get(indiceProvResidenza)!!.descrizione
                        } else {
                            map["ProvinciaResidenzaDescrizione"] = ""
                        }
                        map["IdPadre"] = ""
                        if (posizioneRichiedente != -1) {
                            map["IdPosizioneRichiedentePin"] = posizioniRichiedente?.get(posizioneRichiedente)!!.id
                        } else {
                            map["IdPosizioneRichiedentePin"] = ""
                        }
                        if (indiceProvResidenza < provinceResidenza?.size!!) {
                            map["ProvinciaResidenza"] = provinceResidenza?.get(indiceProvResidenza)!!.code
                        } else {
                            map["ProvinciaResidenza"] = "EE"
                        }
                        map["Allegato"] = ""
                        map["NomeAllegato"] = ""
                        map["TipoAllegato"] = ""
                        map["ContentTypeAllegato"] = ""
                    }
                    // The logged endpoint text includes every parameter in the map.
                    endpointLog = endpointInvio + "params:" + map
                    // endpointInvio was chosen in onPreExecute from autenticato.
                    risposta = HttpRequests.postForm(endpointInvio, map, cookie, versioneApp, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(risposta, esitoHandler)
                    }
                }
            } catch (e: IOException) {
                eccezione = e
                risposta = ""
                erroreGenerico = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that fails to parse is parsed again as a segnalazione report. If that
                // also fails, the generic error is set, and onPostExecute shows that first.
                eccezione = e
                erroreSegnalazione = true
                try {
                    val segnalazioneHandler = SegnalazioneHandler()
                    HttpRequests.parseXml(risposta, segnalazioneHandler)
                    segnalazione = segnalazioneHandler.report
                } catch (e2: Exception) {
                    erroreGenerico = true
                    Log.e(logTag, "Exception1", e2)
                    AppLogger.log(LogEntry.create("$logTag/InviaRichiestaTask", exception = e2.toString()))
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException marks an ended user session.
                eccezione = e
                sessioneTerminata = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                eccezione = e
                risposta = ""
                erroreGenerico = true
                Log.e(logTag, "Exception", e)
            }
            // Logged once per run, with the endpoint and parameters, the reply and the exception
            // text.
            AppLogger.log(
                LogEntry.create(
                    "$logTag/InviaRichiestaTask",
                    endpointLog ?: "",
                    risposta ?: "",
                    eccezione.toString()
                )
            )
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                val transaction = fragmentActivity.supportFragmentManager.beginTransaction()
                val progressDialog = fragmentActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                // Dialog priority is the generic error, then the ended session, then the
                // segnalazione, then the outcome.
                if (erroreGenerico) {
                    MaterialAlertDialogBuilder(fragmentActivity)
                        .setTitle(fragmentActivity.getString(R.string.attenzione))
                        .setMessage(fragmentActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", ErroreDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 1))
                        .create()
                        .show()
                } else if (sessioneTerminata) {
                    // Unlike the other dialogs here, this one is not set non-cancelable; only its
                    // OK button reaches SessioneTerminataListener.
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok, SessioneTerminataListener(this@InserisciRichiestaFragment))
                        .show()
                } else if (erroreSegnalazione) {
                    val descrizione = segnalazione.descrizione
                    MaterialAlertDialogBuilder(fragmentActivity)
                        .setTitle(fragmentActivity.getString(R.string.attenzione))
                        .setMessage(descrizione ?: fragmentActivity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", SegnalazioneDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 1))
                        .create()
                        .show()
                } else {
                    // A reply without esitoProtocollo counts as a generic failure, and its
                    // listener closes the activity.
                    val esitoProtocollo = esitoHandler.esitoProtocollo
                    if (esitoProtocollo == null) {
                        val dialog = MaterialAlertDialogBuilder(fragmentActivity)
                            .setTitle(getString(R.string.attenzione))
                            .setMessage(getString(R.string.msg_errore_generico))
                            .setCancelable(false)
                            .setPositiveButton("Ok", ErroreGenericoDialogListener(fragmentActivity, this@InserisciRichiestaFragment, 1))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // An esito of OK (case ignored) becomes the request-sent message. An empty
                        // esito shows the generic error under the attention title, and any other
                        // value is shown to the user as received.
                        var esito = esitoProtocollo.esito
                        var titolo = getString(R.string.torvolia_esito_richiesta_title)
                        if (TextUtils.isEmpty(esito)) {
                            esito = getString(R.string.msg_errore_generico)
                            titolo = getString(R.string.attenzione)
                        } else if (esito.equals("OK", ignoreCase = true)) {
                            esito = getString(R.string.torvolia_msg_richiesta_inviata)
                        } else {
                            esito.equals("KO", ignoreCase = true)
                        }
                        // Every outcome closes through FragmentDialogListener with code 14.
                        val dialog = MaterialAlertDialogBuilder(fragmentActivity)
                            .setTitle(titolo)
                            .setMessage(esito ?: fragmentActivity.getString(R.string.MessageDialogError))
                            .setCancelable(false)
                            .setPositiveButton("Ok", FragmentDialogListener(14, this@InserisciRichiestaFragment))
                            .create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                ProgressDialogFragment.Factory.newInstance(fragmentActivity, taskCorrente, getString(R.string.caricamento), false)
                    .show(fragmentActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            esitoHandler = ArgomentiHandler()
            // Every form value is read here, on the main thread, before the request runs.
            posizioneArgomento = binding!!.spinnerListaArgomenti.selectedItemPosition
            // Stays -1 when no requester positions exist; doInBackground turns that into empty
            // ids.
            posizioneRichiedente = -1
            val list = posizioniRichiedente
            if (list != null) {
                if (list.size > 0) {
                    posizioneRichiedente = binding!!.spinnerPosRichiedente.selectedItemPosition
                }
            }
            testoRichiesta = binding!!.textTestoRichiesta.text.toString()
            codiceFiscale = binding!!.textCodiceFiscale.text.toString()
            nome = binding!!.textNome.text.toString()
            cognome = binding!!.textCognome.text.toString()
            telAbitazione = binding!!.textTelefonoCasa.text.toString()
            telUfficio = binding!!.textTelefonoUfficio.text.toString()
            cellulare = binding!!.textCellularePersonale.text.toString()
            cellulare2 = binding!!.textCellulareUfficio.text.toString()
            dataNascita = binding!!.textDataNascita.text.toString()
            sesso = binding!!.spinnerSesso.selectedItem.toString()
            telefonoPreferenziale = binding!!.spinnerTelefono.selectedItem.toString()
            orarioPreferenziale = binding!!.spinnerOrario.selectedItem.toString()
            email = binding!!.textEmail.text.toString()
            comuneNascita = binding!!.spinnerComuneNascita.selectedItem.toString()
            indirizzo = binding!!.textIndirizzo.text.toString()
            civico = binding!!.textCivico.text.toString()
            indiceProvNascita = binding!!.spinnerProvNascita.selectedItemPosition
            indiceProvResidenza = binding!!.spinnerProvResidenza.selectedItemPosition
            comuneResidenza = binding!!.spinnerComuneResidenza.selectedItem.toString()
            // cap stays null unless the CAP spinner has a selection, which leads to 00000 and
            // possibly ESTERO in doInBackground.
            if (binding!!.spinnerCap.selectedItem != null) {
                cap = binding!!.spinnerCap.selectedItem.toString()
            }
            pec = binding!!.textPec.text.toString()
            fax = binding!!.textFax.text.toString()
            // autenticato picks the sending endpoint.
            endpointInvio = if (autenticato) endpointInviaRichiestaAutenticato else endpointInviaRichiesta
        }


    }




}

/**
 * The Ok buttons of InserisciRichiestaFragment's error dialogs. code 0 is the form's loading
 * (InserisciRichiestaTask), 1 the sending (InviaRichiestaTask); either way the screen can't go on,
 * so the activity is closed and the case logged, as the other services' error dialogs do.
 */
class ErroreDialogListener(
    private val activity: FragmentActivity,
    private val fragment: InserisciRichiestaFragment,
    private val code: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
        // Code 0 logs a loading error, and any other value logs a sending error.
        Log.i(fragment.logTag, if (code == 0) "errore caricamento" else "errore invio")
    }
}

/**
 * Closes the host activity when the OK button of a segnalazione dialog is pressed. Code 0 logs the
 * case as loading, and any other code logs it as sending.
 */
class SegnalazioneDialogListener(
    private val activity: FragmentActivity,
    private val fragment: InserisciRichiestaFragment,
    private val code: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
        Log.i(fragment.logTag, if (code == 0) "segnalazione caricamento" else "segnalazione invio")
    }
}

/**
 * Closes the host activity after the generic-error dialog shown for an anagrafica with empty
 * fields (code 0) or a reply with no esitoProtocollo (code 1), and logs which of the two it was.
 */
class ErroreGenericoDialogListener(
    private val activity: FragmentActivity,
    private val fragment: InserisciRichiestaFragment,
    private val code: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
        Log.i(fragment.logTag, if (code == 0) "erroreGenerico caricamento" else "erroreGenerico invio")
    }
}

/** Expired session: the host gets result 403 (the code the services' callers read as "log in again") and closes. */
class SessioneTerminataListener(
    private val fragment: InserisciRichiestaFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Does nothing when the fragment is no longer attached to an activity.
        val activity = fragment.activity ?: return
        activity.setResult(403)
        activity.finish()
    }
}
