/*
 * Drives one step of a multi-step form. onCreate reads gateway settings, texts and applicant
 * values from the arguments and starts PersonalDataLoadTask, which posts a form through
 * HttpRequests and parses the XML answer into datiPersonali. Once that data and a view both exist,
 * bindPersonalData fills the screen, passes two returned dates to the host through
 * PersonalDataListener, and wires the residence spinners. Their selection listener builds the
 * province or foreign-state list and starts ComuniLoadTask to fetch the municipalities of a chosen
 * province. The companion object holds the date bounds and date field that DatePickerFragment uses
 * to clamp the picked submission date.
 */
package ape.ui

import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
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
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.click.DialogClickHandler2
import app.dialog.ActionClickListener
import app.dialog.ActionClickListener2
import app.dialog.DialogClickHandler
import app.dialog.DialogClickListener3
import app.dialog2.DialogClickListener
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.PersonalDataBinding
import app.ui.clicks.ClickDispatcher
import ape.parsing.ApeParametersHandler
import ape.parsing.MunicipalityHandler
import torlania.ComuneVO
import torlania.ProvinciaVO
import torlania.RiepilogoTORLANIA
import torlania.StatoVO
import torlania.ITuoiDatiVO
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import org.xml.sax.SAXException

class PersonalDataFragment : SecureCacheFragment() {
    /**
     * Holds the views found in onCreateView and is set back to null in onDestroyView. Most methods
     * dereference it with !!, so they may only run while a view exists.
     */
    var binding: PersonalDataBinding? = null

    /**
     * Tag for every Log call in the fragment and in both tasks, taken from the class's simple
     * name.
     */
    val logTag = PersonalDataFragment::class.java.simpleName

    /**
     * Code handed, together with this fragment, to ClickDispatcher for clicks on the submission
     * date field.
     */
    private val clickDatePicker = 12

    // Endpoint
    private var endpoint: String? = null

    /**
     * Session cookie sent with every form post by both tasks. onCreate reads it with !!, so a
     * missing cookie argument throws there.
     */
    private var cookie: String? = null

    // Versione app
    private var versioneApp: String? = null

    // Parametro DeviceInfo
    private var srcPortal: String? = null

    // Metodo usato per recuperare la lista dei comuni
    private var metodoListaComuni: String? = null
    /**
     * Argument key shared by newInstance and onCreate, as are the other key constants. A key
     * changed on one side only leaves the value unread.
     */
    private val metodoListaComuniKey = "METODO_LISTA_COMUNI"

    // Metodo usato per recuperare i dati relativi i Tuoi dati
    private var metodoDatiUtente: String? = null
    private val metodoDatiUtenteKey = "METODO_I_TUOI_DATI"

    // Nome del servizio
    private var nomeServizio: String? = null

    /**
     * Foreign states decoded from JSON in onCreate. The selection listener copies their
     * descrizione values into the municipality spinner when the residence type at
     * comuneStatoPosition is chosen.
     */
    var statiList: List<StatoVO>? = null
    private val provinceListKey = "KEYLISTAPROVINCIA"
    private val statiListKey = " KEYLISTASTATI"
    /**
     * Provinces decoded from JSON. Province spinner position p (p ≥ 1) corresponds to index p - 1
     * here, because a blank entry is added at position 0.
     */
    private var provinceList: List<ProvinciaVO>? = null
    /**
     * Municipalities returned by the last successful ComuniLoadTask, replaced on each successful
     * load.
     */
    var comuniList: List<ComuneVO>? = null

    // Task di caricamento dei dati relativi a "I Tuoi Dati"
    private var loadingTask: AsyncTask<Unit?, Unit?, Unit?>? = null

    // Adapter per gli stati di residenza
    private var statoAdapter: ArrayAdapter<String>? = null

    // Adapter per le province
    private var provinceAdapter: ArrayAdapter<String>? = null

    // Adapter per i comuni
    private var comuniAdapter: ArrayAdapter<String>? = null

    // Altro adapter per gli stati di residenza situati all'estero
    private var altStatoAdapter: ArrayAdapter<String>? = null

    // --- Testi ---
    // Informativa - Intestazione
    private var intestazione: String? = null
    private val intestazioneKey = "INFORMATIVA_INTESTAZIONE"

    // Informativa - Calcola Rata
    private var calcolaRataInfo: String? = null
    private val calcolaRataKey = "INFORMATIVA_CALCOLA_RATA"

    /**
     * Parsed answer of PersonalDataLoadTask, null until that task succeeds. It is kept across view
     * recreation so onViewCreated can bind it again.
     */
    var datiPersonali: ITuoiDatiVO? = null

    /**
     * Host activity, cast in onAttach.
     */
    var listener: PersonalDataListener? = null

    /**
     * Last handled position of the residence-type spinner. The listener compares new positions
     * against it to ignore events for the same entry, and bindPersonalData uses it to restore the
     * matching adapters.
     */
    var selectedStatoPosition = 0
    /**
     * Same role for the province spinner. It is reset to 0 whenever the residence type changes, so
     * a new province choice is always treated as a change.
     */
    private var selectedProvinciaPosition = 0
    /**
     * Text of the financing radio button that is checked when the view is created.
     */
    var selectedRadioLabel: String? = null
    /**
     * True from onCreate until the end of the first onViewCreated, so the province and
     * municipality spinners are disabled only on the first view.
     */
    private var firstLoad = false

    // Dati del richiedente
    private var sesso: String? = null
    /**
     * Applicant values taken from the arguments and sent unchanged in the Parametri field of
     * PersonalDataLoadTask. Unlike the gateway arguments they are read without !!, so they may be
     * absent.
     */
    private var gestione: String? = null
    private var dataNascita: String? = null
    private var importoPensione: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Casting here makes a host that does not implement PersonalDataListener fail as soon
            // as the fragment is attached, with the host's toString in the message, instead of at
            // the first callback.
            listener = context as PersonalDataListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement InterfaceITuoiDatiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Primo caricamento della vista
        firstLoad = true

        // Persist fragment across configuration changes
        retainInstance = true
        // Every gateway and text argument below is read with !!, so whoever builds the Bundle must
        // supply each of them, or creation throws a NullPointerException. Because the instance is
        // retained, onCreate, and so the load at its end, runs once per fragment and not once per
        // view.
        val args = arguments
        if (args != null) {
            // Endpoint
            endpoint = args.getString("KEY_ENDPOINT")!!
            // Cookie
            cookie = args.getString("KEY_Cookie")!!
            // DeviceInfo -> SrcPortal
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            // Versione App
            versioneApp = args.getString("KEY_VERSIONE_APP")!!
            // Metodo usato per recuperare la lista dei comuni
            metodoListaComuni = args.getString(metodoListaComuniKey)!!
            // Metodo usato per recuperare i dati relativi i Tuoi dati
            metodoDatiUtente = args.getString(metodoDatiUtenteKey)!!

            // intestazione
            intestazione = args.getString(intestazioneKey)!!
            // Nome servizio
            nomeServizio = args.getString("KEY_NOME_SERVIZIO")!!

            // calcola Rata
            calcolaRataInfo = args.getString(calcolaRataKey)!!
            // The two lists arrive as JSON strings. Gson returns null for a null string, so a
            // missing key leaves the list null, and the spinner code that reads it with !! then
            // throws.
            var stringList: String? = args.getString(provinceListKey)

            // The TypeToken subclasses keep the element type that erasure would drop, so Gson
            // builds ProvinciaVO and StatoVO objects rather than generic maps.
            provinceList = Gson().fromJson(stringList,
                    ProvinceListTypeToken().type)
            stringList = args.getString(statiListKey)
            statiList = Gson().fromJson(stringList,
                    StatiListTypeToken().type)
            // Logs the province count, or the text null when the list is absent.
            Log.i("PROV", "LIS" + if (provinceList != null) provinceList!!.size else null
            )

            sesso = args.getString(sessoKey)
            gestione = args.getString(gestioneKey)
            dataNascita = args.getString(dataNascitaKey)
            importoPensione = args.getString(importoPensioneKey)
        }
        // The load starts before any view exists. On success onPostExecute binds the result, and
        // onViewCreated binds it again for every later view.
        loadingTask = PersonalDataLoadTask().execute()
    }

    /**
     * Inflates the layout and builds PersonalDataBinding by hand. Each required view is fetched
     * through requireChildView, so a layout missing any of them fails here with the missing
     * resource name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val root =
                inflater.inflate(R.layout.ape_i_tuoi_dati, container, false) as ScrollView

        val btnAvanti = requireChildView<Button>(root, R.id.btn_avanti)
        val imgInfoDebitoErariale = requireChildView<ImageView>(root, R.id.imgInfoDebitoErariale)
        val imgInfoRiepilogo = requireChildView<ImageView>(root, R.id.imgInfoRiepilogo)
        // Views looked up without keeping the result are only checked for presence, so a layout
        // without them still fails here.
        requireChildView<RadioButton>(root, R.id.radioNo)
        val radioProseguireFinanziamento = requireChildView<RadioGroup>(root, R.id.radioProseguireFinanziamento)
        requireChildView<RadioButton>(root, R.id.radioSi)
        requireChildView<View>(root, R.id.sepComuneResidenza)
        requireChildView<View>(root, R.id.sepProvinciaResidenza)
        val spComuneResidenza = requireChildView<Spinner>(root, R.id.spComuneResidenza)
        val spProvinciaResidenza = requireChildView<Spinner>(root, R.id.spProvinciaResidenza)
        val spStatoResidenza = requireChildView<Spinner>(root, R.id.spStatoResidenza)
        val textDataPresentazioneDomanda = requireChildView<EditText>(root, R.id.textDataPresentazioneDomanda)
        val textInfoCalcolaRata = requireChildView<AppCompatTextView>(root, R.id.textInfoCalcolaRata)
        val textInfoDataPresentazioneDomanda = requireChildView<TextView>(root, R.id.textInfoDataPresentazioneDomanda)
        val textIntro = requireChildView<AppCompatTextView>(root, R.id.textIntro)
        val textRataMensileAssegniMantenimento = requireChildView<EditText>(root, R.id.textRataMensileAssegniMantenimento)
        val textRataMensileDebitoErariale = requireChildView<EditText>(root, R.id.textRataMensileDebitoErariale)
        val textRataPrestitiAmmortamento = requireChildView<EditText>(root, R.id.textRataPrestitiAmmortamento)
        requireChildView<AppCompatTextView>(root, R.id.textView3)
        requireChildView<AppCompatTextView>(root, R.id.tvComuneResidenza)
        val tvFinSupplementare = requireChildView<AppCompatTextView>(root, R.id.tv_fin_supplementare)
        requireChildView<AppCompatTextView>(root, R.id.tvProvinciaResidenza)
        // Arguments are positional, so their order must match the PersonalDataBinding constructor
        // whose properties the rest of the fragment reads.
        binding = PersonalDataBinding(root, btnAvanti, imgInfoDebitoErariale, imgInfoRiepilogo, radioProseguireFinanziamento, spComuneResidenza, spProvinciaResidenza, spStatoResidenza, textDataPresentazioneDomanda, textInfoCalcolaRata, textInfoDataPresentazioneDomanda, textIntro, textRataMensileAssegniMantenimento, textRataMensileDebitoErariale, textRataPrestitiAmmortamento, tvFinSupplementare)

        return root
    }

    // Cerca una vista figlia obbligatoria del layout, altrimenti solleva un errore
    private fun <T : View> requireChildView(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * Dropping the binding keeps the retained fragment from holding the destroyed view hierarchy.
     * Tasks and listeners reached after this point find binding null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs for every new view of the retained fragment. It fills the texts and wires the click
     * listeners, and if data has already loaded it rebinds that data so a recreated view shows the
     * same state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores the date field in the companion object, because the nested DatePickerFragment has
        // no reference to this fragment and writes the chosen date there.
        dataPresentazioneField = view.findViewById<View>(R.id.textDataPresentazioneDomanda) as EditText

        // Inizializzazzioni testi
        if (intestazione != null) {
            binding!!.textIntro.text = intestazione
        }

        // Inizializzazzioni testi
        if (calcolaRataInfo != null) {
            binding!!.textInfoCalcolaRata.text = calcolaRataInfo
        }

        // Calendario per la selezione della data di presentazione della domanda
        binding!!.textDataPresentazioneDomanda.setOnClickListener(avantiClickListener)

        // Funzionalita' relative alla selezione della prosecuzione del finanziamento
        val radioId: Int = binding!!.radioProseguireFinanziamento.getCheckedRadioButtonId()
        // getCheckedRadioButtonId returns -1 when nothing is checked, so this cast requires the
        // layout to start with one button of the group checked.
        val radioButton: RadioButton = binding!!.radioProseguireFinanziamento.findViewById<View>(radioId) as RadioButton
        selectedRadioLabel = radioButton.text as String
        // DebitoClickListener gets code 0 here and code 1 for the tax-debt info icon in
        // bindPersonalData.
        binding!!.imgInfoRiepilogo.setOnClickListener(DebitoClickListener(this,0))

        if (firstLoad) {
            // Inizializzazione spinner Stato di Residenza
            binding!!.spProvinciaResidenza.isEnabled = false
            binding!!.spComuneResidenza.isEnabled = false
        }
        // Handles a load that finished before this view existed, or a view recreated after
        // loading. Without this call the new view would have empty spinners and no Avanti click
        // handler.
        if (datiPersonali != null) {
            bindPersonalData()
        }

        firstLoad = false
    }

    /**
     * Imposta la data di decorrenza vecchiaia
     * @param dataDecorrenzaVecchiaia I dati della decorrenza vecchiaia
     */
    @JvmName("forwardDecorrenzaVecchiaia")
    private fun setDecorrenzaVecchiaia(dataDecorrenzaVecchiaia: String?) {
        // @JvmName is needed because the property decorrenzaVecchiaia already generates a JVM
        // setter setDecorrenzaVecchiaia(String) with this same signature. The value reaches the
        // host only when it is non-null.
        dataDecorrenzaVecchiaia?.let { listener?.setDecorrenzaVecchiaia(it) }
    }

    /**
     * Forwards to the host's setDataNascita. bindPersonalData calls it with
     * firstUsefulApeStartDate, not with the applicant's birth date argument, and a null value is
     * dropped.
     */
    private fun setDataNascita(dataDecorrenzaVecchiaia: String?) {
        dataDecorrenzaVecchiaia?.let { listener?.setDataNascita(it) }
    }

    /**
     * Copied from datiPersonali each time bindPersonalData runs.
     */
    var decorrenzaVecchiaia: String? = null
    var dataNascitaResponse: String? = null

    /**
     * Shows the monthly tax-debt installment worked out on the debt screen in its field.
     */
    fun setTuoiDati(rata: String?) {
        // Does nothing when no view exists, because binding is then null.
        binding?.textRataMensileDebitoErariale?.setText(rata)
    }

    /**
     * Task per il caricamento dei dati relativi "I Tuoi Dati"
     *
     */
    inner class PersonalDataLoadTask : AsyncTask<Unit?, Unit?, Unit?>() {
        // Flag errore generico
        var hasError = false

        // Flag errore parsing
        var hasParseError = false

        // Flag Sessione utente terminata
        var sessionExpired = false

        // Risposta xml del server
        var xmlResponse: String? = null

        // Oggetto di Segnalazione
        var segnalazione = Segnalazione()

        /**
         * Result del task di caricamento
         */
        var personalDataResult = ApeParametersHandler()

        // Codice di default
        private val DEFAULT_CODE = 0
        /**
         * Runs on a worker thread: it builds the request, posts it and parses the answer into
         * personalDataResult. Each kind of failure only sets a flag, since dialogs are shown on
         * the main thread in onPostExecute. Cancellation is checked before posting and again
         * before parsing, so a task cancelled during the network call skips the parse.
         */
        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {

                    // Preparazione dei parametri richiesti
                    val parametri = "DataNascita;" + dataNascita + "|Gestione;" + gestione + "|ImportoPensioneLorda;" + importoPensione + "|Sesso;" + sesso
                    // Preparativi parametri
                    val map = HashMap<String, String>()
                    // Parametri packs name;value pairs separated by '|' in the order DataNascita,
                    // Gestione, ImportoPensioneLorda, Sesso. For example, Gestione G and Sesso M
                    // give "…|Gestione;G|…|Sesso;M". String concatenation turns a null value into
                    // the text null. Servizio and Metodo are read with !!.
                    map["Servizio"] = nomeServizio!!
                    map["Metodo"] = metodoDatiUtente!!
                    map["Parametri"] = parametri
                    xmlResponse = HttpRequests.postForm(
                            endpoint!!,
                            map,
                            cookie!!,
                            versioneApp!!,
                            srcPortal!!
                    )

                    // Parsing della risposta xml
                    if (!isCancelled) {
                        // Parsing della risposta xml
                        HttpRequests.parseXml(
                                xmlResponse!!,
                                personalDataResult
                        )
                    }
                }
            } catch (e: IOException) {
                // The exchange failed. The emptied response and hasError lead onPostExecute to the
                // generic error dialog.
                xmlResponse = ""
                hasError = true
                // Errore nella comunicazione con il server
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The answer did not fit ApeParametersHandler, so it is parsed again with
                // ResponseXmlHandler to pull out the server's report, whose descrizione becomes
                // the dialog text. If that second parse also fails, hasError is set too, and
                // because onPostExecute checks hasError first, the generic dialog is shown.
                hasParseError = true
                try {
                    // Estraggo la segnalazione
                    // Parsing della risposta xml
                    val rxh = ResponseXmlHandler()
                    HttpRequests.parseXml(
                            xmlResponse!!,
                            rxh
                    )

                    // Ricavo la segnalazione
                    segnalazione = rxh.report
                } catch (ex: Exception) {
                    hasError = true
                    // Errore durante la procedura di parsing
                    Log.e(logTag, "Exception1", ex)
                }

                // Errore durante la procedura di parsing
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) { // Errore utente non autorizzato
                // The session is treated as ended. onPostExecute then shows the session dialog
                // with a handler built with code 5.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                // Any other exception ends in the generic error dialog, including a
                // NullPointerException from an argument read with !!.
                xmlResponse = ""
                hasError = true
                // Errore generico
                Log.e(logTag, "Exception", e)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread. If the fragment is no longer attached (activity null), nothing
         * is shown and the result is dropped. The flags are checked in order hasError,
         * sessionExpired, hasParseError, and the answer is used only when none is set.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            activity?.let {
                // Rimuove il ProgressDialogFragment
                val fragmentManager = it.supportFragmentManager
                // The progress dialog is found by the tag used in onPreExecute.
                // commitAllowingStateLoss lets the removal proceed even after the activity has
                // saved its state.
                val transaction = fragmentManager.beginTransaction()
                val progressFragment = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                // Gestione dell'errore generico
                if (hasError) {
                    // The handler gets the activity, this fragment and code 0. The fallback dialog
                    // on the success path below uses code 1.
                    val positiveListener = DialogErrorClickHandler(it, this@PersonalDataFragment, 0)
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val listener = DialogClickListener(5, this@PersonalDataFragment)

                    val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, listener)
                    }

                    builder.show()
                } else if (hasParseError) {
                    // Ottengo la descrizione dell'errore
                    val descrizione = segnalazione.descrizione

                    // The server's own description is shown when the report has one; otherwise the
                    // standard message is used.
                    val positiveListener = ActionClickListener(it, 6, this@PersonalDataFragment)
                    val title = it.getString(R.string.attenzione)
                    val message = descrizione ?: it.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val listener = DialogClickHandler(6, this@PersonalDataFragment)
                    val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    ).apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, listener)
                    }
                    builder.show()
                } else {
                    // Recupero i dati ricevuti
                    datiPersonali = personalDataResult.parameters

                    // Binding requires both oldAgeStartDate and oldAgeMaturityDate to differ from
                    // the empty string, ignoring case. Otherwise control falls through to the
                    // generic error dialog below.
                    if (!datiPersonali?.oldAgeStartDate.equals("", true)) {
                        if (!datiPersonali?.oldAgeMaturityDate.equals("", true)) {
                            bindPersonalData()
                            // Leaves the let block so the error dialog below is not shown.
                            return@let
                        }
                    }

                    // Errore recupero I Tuoi Dati
                    val title: String? = getString(R.string.attenzione)
                    val message: String? = getString(R.string.msg_errore_generico)
                    val positiveListener = DialogErrorClickHandler(it, this@PersonalDataFragment, 1)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title ?: it.getString(R.string.attenzione))
                    builder.setMessage(message ?: it.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }

        /**
         * Runs on the main thread inside execute(), before doInBackground, so the progress dialog
         * is up before the request starts. The dialog appears only while an activity is attached,
         * but the result holder is replaced in every case.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let {
                // Crea e mostra un ProgressDialogFragment
                val tag = "progressDialogFragmentForTask"
                val fragment =
                        ProgressDialogFragment.Factory.newInstance(
                                it,
                                loadingTask as AsyncTask<Unit, Unit, Unit>?,
                                getString(R.string.caricamento),
                                false
                        )

                fragment.show(it.supportFragmentManager, tag)
            }

            // Reset dei risultati della richiesta di recupero
            personalDataResult = ApeParametersHandler()
        }

    }

    /**
     * Task per il caricamento delle informazioni relative ai comuni
     *
     */
    inner class ComuniLoadTask : AsyncTask<Unit?, Unit?, Unit?>() {
        // Flag errore generico
        var hasError = false

        // Flag errore parsing
        var hasParseError = false

        // Flag sessione utente terminata
        var sessionExpired = false

        // Risposta xml del server
        var xmlResponse: String? = null

        /**
         * Result del task di caricamento
         */
        private var provinceResult = MunicipalityHandler()

        // Oggetto di Segnalazione
        var segnalazione = Segnalazione()

        // Codice di default
        private val DEFAULT_CODE = 0
        /**
         * Same request, parse and flag pattern as PersonalDataLoadTask, applied to the
         * municipalities of the province chosen in the spinner.
         */
        override fun doInBackground(vararg params: Unit?): Unit? {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    // Position 0 is the blank entry, which the selection listener never sends
                    // here, so position p maps to provinceList index p - 1. For example, position
                    // 3 takes the third province, at index 2.
                    val selectedPosition = binding!!.spProvinciaResidenza.selectedItemPosition
                    val provinciaSelezionata =
                            provinceList?.get(selectedPosition - 1)

                    // Preparazione dei parametri richiesti
                    var parametri = provinciaSelezionata?.description
                    // A province without a description yields Parametri "Provincia;", while a
                    // description X yields "Provincia;X".
                    if (parametri == null) {
                        parametri = ""
                    }
                    parametri = "Provincia;" + parametri
                    // Preparativi parametri
                    val map = HashMap<String, String>()
                    map["Servizio"] = nomeServizio!!
                    map["Metodo"] = metodoListaComuni!!
                    map["Parametri"] = parametri
                    xmlResponse = HttpRequests.postForm(
                            endpoint!!,
                            map,
                            cookie!!,
                            versioneApp!!,
                            srcPortal!!
                    )

                    // Parsing della risposta xml
                    if (!isCancelled) {
                        // Parsing della risposta xml
                        HttpRequests.parseXml(
                                xmlResponse!!,
                                provinceResult
                        )
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                // Errore nella comunicazione con il server
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // Same fallback as in PersonalDataLoadTask: the report is extracted for its
                // description, and a failure here also sets hasError.
                hasParseError = true
                try {
                    // Estraggo la segnalazione
                    // Parsing della risposta xml
                    val rxh = ResponseXmlHandler()
                    HttpRequests.parseXml(
                            xmlResponse!!,
                            rxh
                    )

                    // Ricavo la segnalazione
                    segnalazione = rxh.report
                } catch (ex: Exception) {
                    hasError = true

                    // Errore durante la procedura di parsing
                    Log.e(logTag, "Exception1", ex)
                }

                // Errore durante la procedura di parsing
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) { // Errore utente non autorizzato
                // Shown by onPostExecute as the session dialog, with a DialogClickHandler2 built
                // with code 6.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                // Errore generico
                Log.e(logTag, "Exception", e)
            }
            return Unit
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Follows the same flag order as PersonalDataLoadTask, with other dialog handlers and
         * codes. On success it rebuilds the municipality spinner from the new list.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(logTag, "onPostExecute")
            activity?.let {
                // Rimuove il ProgressDialogFragment
                val fragmentManager = it.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressFragment = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressFragment != null) {
                    transaction.remove(progressFragment)
                    transaction.commitAllowingStateLoss()
                }

                // Gestione dell'errore lato client
                if (hasError) {
                    // The handler gets code 0 here and code 1 in the list check further down.
                    val positiveListener = DialogErrorClickListener(
                            it, this@PersonalDataFragment,
                            0
                    )
                    val title = it.getString(R.string.attenzione)
                    val message = it.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val listener = DialogClickHandler2(6, this@PersonalDataFragment)

                    val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, listener)
                    }

                    builder.show()
                } else if (hasParseError) {
                    // Ottengo la descrizione dell'errore
                    val descrizione = segnalazione.descrizione

                    val positiveListener = DialogClickListener3(it, 6, this@PersonalDataFragment)
                    val title = it.getString(R.string.attenzione)
                    val message = descrizione ?: it.getString(R.string.MessageDialogError)

                    // Messaggio di errore per l'utente
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", positiveListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val listener = app.click.DialogClickHandler(8, this@PersonalDataFragment)

                    val builder = AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.apply {
                        setTitle(R.string.attenzione)
                        setMessage(R.string.sessione_utente_terminata)
                        setPositiveButton(android.R.string.ok, listener)
                    }

                    builder.show()
                } else { // Nessun errore, posso andare avanti col recupero dati
                    // Bind dei dati recuperati
                    comuniList = provinceResult.municipalities
                    if (comuniList != null && comuniList!!.size < 0) {
                        // Ottengo la descrizione dell'errore
                        val title: String? = getString(R.string.attenzione)
                        val message: String? = getString(R.string.msg_errore_generico)

                        // Messaggio di errore per l'utente
                        val positiveListener = DialogErrorClickListener(
                                it, this@PersonalDataFragment,
                                1
                        )
                        val builder = MaterialAlertDialogBuilder(it, 0)
                        builder.setTitle(title ?: it.getString(R.string.attenzione))
                        builder.setMessage(message ?: it.getString(R.string.MessageDialogError))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", positiveListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                        return@let
                    }

                    // Popolo gli spinner dei comuni
                    val comuniArray: MutableList<String> = ArrayList()
                    // The blank first entry keeps position 0 as nothing chosen, matching the other
                    // spinners, so municipality position p is comuniList index p - 1.
                    comuniArray.add("")
                    for (item in comuniList!!) {
                        comuniArray.add(item.description)
                    }
                    // Kept in comuniAdapter so bindPersonalData can put it back on a recreated
                    // view.
                    comuniAdapter = ArrayAdapter(
                            requireActivity(),
                            R.layout.multiline_spinner_dropdown_item,
                            comuniArray
                    )
                    binding!!.spComuneResidenza.adapter = comuniAdapter
                    // The spinner is enabled only now that a list is in place.
                    binding!!.spComuneResidenza.isEnabled = true
                }
            }
        }

        /**
         * Shows the same tagged progress dialog as the other task, which onPostExecute removes by
         * that tag, and then clears the previous municipality result.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            activity?.let {

                // Crea e mostra un ProgressDialogFragment
                val tag = "progressDialogFragmentForTask"
                val fragment =
                        ProgressDialogFragment.Factory.newInstance(
                                it,
                                loadingTask as AsyncTask<Unit, Unit, Unit>?,
                                getString(R.string.caricamento),
                                false
                        )

                fragment.show(it.supportFragmentManager, tag)
            }

            // Reset dei risultati della richiesta di recupero
            provinceResult = MunicipalityHandler()
        }
    }

    /**
     * Listener della selezione di stato e provincia di residenza
     */
    private val statoProvinciaListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        // Shared by the residence-type and province spinners, which it tells apart by the parent's
        // id. A position equal to the stored one does nothing, including the initial event at 0.
        // The stored positions are updated at the end, so the branches compare against the
        // previous values.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            // Selezione del tipo di residenza italiana/estera
            if (parent != null) {
                val isResStato = parent.id == R.id.spStatoResidenza
                val isResProvincia = parent.id == R.id.spProvinciaResidenza
                if (isResStato && position != selectedStatoPosition) {
                    // The blank residence type clears both dependent spinners and disables them.
                    if (position == 0) { // reset
                        // Inizializzazzioni
                        selectedProvinciaPosition = 0
                        binding!!.spProvinciaResidenza.setSelection(0)
                        binding!!.spProvinciaResidenza.isEnabled = false
                        binding!!.spComuneResidenza.setSelection(0)
                        binding!!.spComuneResidenza.isEnabled = false
                    } else if (position == provinciaStatoPosition) {
                        binding!!.spComuneResidenza.setSelection(0)
                        binding!!.spComuneResidenza.isEnabled = false


                        // Popolo lo spinner delle province
                        val provinceArray: MutableList<String> = ArrayList()
                        provinceArray.add("")
                        // provinceList!! requires the list to have come in the arguments.
                        for (item in provinceList!!) {
                            provinceArray.add(item.description)
                        }
                        provinceAdapter = ArrayAdapter(
                                requireActivity(),
                                R.layout.multiline_spinner_dropdown_item,
                                provinceArray
                        )
                        binding!!.spProvinciaResidenza.adapter = provinceAdapter
                        // Reset so the next province choice counts as a change even when it
                        // matches the index chosen before.
                        selectedProvinciaPosition = 0
                        binding!!.spProvinciaResidenza.setSelection(0)
                        binding!!.spProvinciaResidenza.isEnabled = true
                    } else if (position == comuneStatoPosition) {
                        selectedProvinciaPosition = 0
                        binding!!.spProvinciaResidenza.setSelection(0)
                        binding!!.spProvinciaResidenza.isEnabled = false


                        // Popolo lo spinner degli altri Stati (esteri)
                        val altroStatoArray: MutableList<String> = ArrayList()
                        altroStatoArray.add("")
                        for (item in statiList!!) {
                            altroStatoArray.add(item.descrizione)
                        }
                        altStatoAdapter = ArrayAdapter(
                                requireActivity(),
                                R.layout.multiline_spinner_dropdown_item,
                                altroStatoArray
                        )
                        // Replaces any municipality adapter. bindPersonalData restores
                        // altStatoAdapter for this type on a new view.
                        binding!!.spComuneResidenza.adapter = altStatoAdapter
                        binding!!.spComuneResidenza.isEnabled = true
                    }
                } else if (isResProvincia && position != selectedProvinciaPosition) {
                    // The blank province clears the municipality. Any other position fetches its
                    // municipalities, and loadingTask then refers to that new task.
                    if (position == 0) {
                        binding!!.spComuneResidenza.setSelection(0)
                        binding!!.spComuneResidenza.isEnabled = false
                    } else {
                        // Richiedo la lista dei comuni
                        loadingTask = ComuniLoadTask().execute()
                    }
                }
            }
            // Recorded after the comparisons above, so each event is compared against the previous
            // selection.
            if (parent?.id == R.id.spStatoResidenza) {
                selectedStatoPosition = position
            } else if (parent?.id == R.id.spProvinciaResidenza) {
                selectedProvinciaPosition = position
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }

    /**
     * Listener del click sul campo data presentazione domanda
     */
    private val avantiClickListener = ClickDispatcher(clickDatePicker, this)

    /**
     * Copies the server answer into the view and into shared state: texts and visibility, the
     * submission date bounds read by DatePickerFragment, and the two dates passed to the host. It
     * installs the Avanti and info click handlers and the residence spinners, restoring adapters
     * built earlier so a recreated view shows the same lists. It needs a view, because binding is
     * used with !!.
     */
    private fun bindPersonalData() {
        if (datiPersonali != null) {
            // Data decorrenza vecchiaia
            Log.d(
                    "I TUOI DATI",
                    "dataDecorrenzaVecchiaia -> " + datiPersonali!!.oldAgeStartDate
            )
            // Only the text false, in any case, hides the supplementary financing question. Null
            // or any other value leaves it visible.
            if (datiPersonali?.supplementaryVisible.equals("false", true)) {
                binding!!.tvFinSupplementare.visibility = View.GONE
                binding!!.radioProseguireFinanziamento.visibility =
                        View.GONE
            }

            if (datiPersonali?.applicationInfo != null) {
                binding!!.textInfoDataPresentazioneDomanda.text = datiPersonali?.applicationInfo
            }
            // The bounds go to the companion object, so they outlive this view for
            // DatePickerFragment and are overwritten by whichever instance binds last.
            minDate = datiPersonali?.minSubmissionDate
            maxDate = datiPersonali?.maxSubmissionDate
            decorrenzaVecchiaia = datiPersonali?.oldAgeStartDate
            // dataNascitaResponse holds firstUsefulApeStartDate, which setDataNascita forwards to
            // the host.
            dataNascitaResponse = datiPersonali?.firstUsefulApeStartDate
            decorrenzaVecchiaia?.let { setDecorrenzaVecchiaia(it) }
            dataNascitaResponse?.let { setDataNascita(it) }

            // Click pulsante Avanti
            binding!!.btnAvanti.setOnClickListener(ActionClickListener2(8, this))

            // Click icona info
            binding!!.imgInfoDebitoErariale.setOnClickListener(DebitoClickListener(this, 1))

            // Inizializzazione spinner Stato di Residenza
            statoAdapter = ArrayAdapter(
                    requireActivity(),
                    R.layout.multiline_spinner_dropdown_item,
                    resources.getStringArray(R.array.ape_ituoidati_stato_residenza_list)
            )

            // The residence-type spinner always gets a fresh adapter from the string array.
            // Position 0 resets, 1 is provinciaStatoPosition and 2 is comuneStatoPosition, so the
            // array's order must match these constants.
            binding!!.spStatoResidenza.adapter = statoAdapter
            binding!!.spStatoResidenza.adapter = statoAdapter
            // Restores the adapters built by earlier selections: altStatoAdapter for the
            // foreign-state type, otherwise the province and municipality adapters, which stay
            // null until first built.
            if (selectedStatoPosition == comuneStatoPosition) {
                binding!!.spComuneResidenza.adapter = altStatoAdapter
            } else {
                binding!!.spProvinciaResidenza.adapter = provinceAdapter
                binding!!.spComuneResidenza.adapter = comuniAdapter
            }
            binding!!.spStatoResidenza.onItemSelectedListener = statoProvinciaListener
            binding!!.spProvinciaResidenza.onItemSelectedListener =
                    statoProvinciaListener

            // For the foreign-state type, the province spinner stays at its blank entry and
            // disabled, as the listener left it.
            if (selectedStatoPosition == comuneStatoPosition) {
                binding!!.spProvinciaResidenza.setSelection(0)
                binding!!.spProvinciaResidenza.isEnabled = false
            }

        }
    }

    /**
     * Nested rather than inner, so the framework can recreate it without an outer fragment. It
     * therefore reads the bounds and writes the result through the companion's minDate, maxDate
     * and dataPresentazioneField, which bindPersonalData and onViewCreated must have set before it
     * opens.
     */
    class DatePickerFragment : androidx.fragment.app.DialogFragment(),
            DatePickerDialog.OnDateSetListener {
        /**
         * The picker opens on minDate when one is given, else on today, and that same day becomes
         * the earliest selectable date, so without minDate no earlier day can be picked. maxDate
         * limits the end only when it parses.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)

            var instance: Calendar? = Calendar.getInstance()
            if (minDate != null && !"".equals(minDate, true)) {
                instance = DateUtils.parseCalendar(minDate)
            }
            val activity = requireActivity()
            val calendar = instance!!
            val datePickerDialog =
                    DatePickerDialog(activity, this, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE])
            datePickerDialog.setTitle(requireActivity().getString(R.string.msg_data_obbligatoria))
            datePickerDialog.datePicker.minDate = calendar.timeInMillis

            if (maxDate != null && !"".equals(maxDate, true)) {
                val maxCalendar = DateUtils.parseCalendar(maxDate)
                if (maxCalendar != null) {
                    datePickerDialog.datePicker.maxDate = maxCalendar.timeInMillis
                }
            }
            datePickerDialog.setTitle(requireActivity().getString(R.string.msg_data_obbligatoria))
            datePickerDialog.datePicker.calendarViewShown = false
            return datePickerDialog
        }

        /**
         * Rebuilds the pick as day/month/year text, parses it back to compare it with the bounds,
         * and writes either the date or the clamped bound into the shared date field.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            selectedDay = day
            selectedMonth = month
            selectedYear = year
            // The picker's month is zero-based and gets padded after adding one: month index 8
            // gives "09" and index 9 gives "10". A day of 5 gives "05", and 10 stays "10".
            val date = (if (selectedDay <= 9) "0$selectedDay" else selectedDay).toString() + "/" + (if (selectedMonth < 9) "0" + (selectedMonth + 1) else selectedMonth + 1) + "/" + selectedYear
            val comparableData = DateUtils.parseCalendar(date)

            // Out-of-range dates are clamped. A date after maxDate sets the field to maxDate, and
            // a date before minDate sets it to minDate, both as the strings received.
            // A bound missing from the answer is no bound, as in the picker: the date is clamped
            // to the other alone.
            val dataMassima = DateUtils.parseCalendar(maxDate)
            val dataMinima = DateUtils.parseCalendar(minDate)
            if (dataMassima == null || dataMinima == null) {
                dataPresentazioneField?.setText(
                    if (dataMassima != null && comparableData!! > dataMassima) maxDate
                    else if (dataMinima != null && comparableData!! < dataMinima) minDate else date
                )
                return
            }
            // With both bounds present, the parsed date is compared with each, and a date equal to
            // a bound stays as picked.
            if (comparableData!!.compareTo(DateUtils.parseCalendar(maxDate)) > 0) {
                Log.i("data errata", "ko")
                dataPresentazioneField?.setText(maxDate)
            } else if (comparableData.compareTo(DateUtils.parseCalendar(minDate)) < 0) {
                Log.i("data errata", "ko2")
                dataPresentazioneField?.setText(minDate)
            } else {
                dataPresentazioneField?.setText(date)
            }
        }

    }

    /**
     * Contract the host activity must implement, enforced by the cast in onAttach. Within this
     * fragment's own methods, only setDecorrenzaVecchiaia and setDataNascita are called on it.
     */
    interface PersonalDataListener {
        /**
         * Ritorna il riepilogo, creato durante l'accesso al server
         *
         * @return Il riepilogo prodotto
         */
        fun getRequestData(): RiepilogoTORLANIA

        /**
         * Imposta i dati della richiesta
         *
         * @param riepilogoApe I dati della richiesta
         */
        fun setRequestData(riepilogoApe: RiepilogoTORLANIA?)


        /**
         * Imposta la data di decorrenza vecchiaia
         *
         * @param dataDecorrenzaVecchiaia I dati della decorrenza
         */
        fun setDecorrenzaVecchiaia(dataDecorrenzaVecchiaia: String?)

        /**
         * Salva i dati del modulo
         */
        fun saveFormData(finanziamento: String?, dataPresentazioneDomanda: String, decorrenzaVecchiaia: String?, primaDecorrenzaVecchiaia: String?)

        /**
         * Imposta il riepilogo
         *
         * @param riepilogo Il riepilogo
         */
        fun setRiepilogo(riepilogo: String?)

        /**
         * Imposta la data di nascita
         *
         * @param dataNascita I dati della data di nascita
         */
        fun setDataNascita(dataNascita: String?)

        fun goToNextStep()
    }

    /**
     * Holds the factory and the state shared by every instance and by DatePickerFragment: the
     * picked date parts, the submission date bounds, the date field, the spinner positions and the
     * argument keys. As static state it lives as long as the process, so values set by one
     * instance stay visible to the next.
     */
    companion object {

        /** The "your data" step: gateway arguments, province and state lists (as JSON), texts and the access step's values. */
        fun newInstance(
            endpoint: String, cookie: String?, srcPortal: String, appVersion: String, servizio: String,
            metodoListaComuni: String, metodoDatiUtente: String, province: ArrayList<ProvinciaVO?>, stati: ArrayList<StatoVO?>,
            intestazione: String?, calcolaRata: String?, sesso: String?, dataNascita: String?, gestione: String, importoPensione: String
        ) = PersonalDataFragment().apply {
            // Writes each value under the key onCreate reads, with the lists turned into JSON
            // strings by Gson. onCreate reads cookie with !!, so a null cookie, though the
            // parameter allows it, fails there.
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", appVersion)
                putString("KEY_NOME_SERVIZIO", servizio)
                putString(metodoListaComuniKey, metodoListaComuni)
                putString(metodoDatiUtenteKey, metodoDatiUtente)
                putString(provinceListKey, Gson().toJson(province))
                putString(statiListKey, Gson().toJson(stati))
                putString(intestazioneKey, intestazione)
                putString(calcolaRataKey, calcolaRata)
                putString(sessoKey, sesso)
                putString(dataNascitaKey, dataNascita)
                putString(gestioneKey, gestione)
                putString(importoPensioneKey, importoPensione)
            }
        }
        /**
         * Subclasses that capture ArrayList<StatoVO> and ArrayList<ProvinciaVO> as full generic
         * types for Gson's decoding in onCreate.
         */
        private class StatiListTypeToken : TypeToken<ArrayList<StatoVO>>()

        private class ProvinceListTypeToken : TypeToken<ArrayList<ProvinciaVO>>()

        /**
         * Last date picked in DatePickerFragment, with the month zero-based as the picker gives
         * it.
         */
        private var selectedDay = 0
        private var selectedMonth = 0
        private var selectedYear = 0
        /**
         * Submission date bounds as received from the server, written by bindPersonalData. When a
         * pick is clamped, the date field receives these exact strings.
         */
        private var minDate: String? = null
        private var maxDate: String? = null
        /**
         * Positions in the residence-type array that switch to the province list and to the
         * foreign-state list.
         */
        private const val provinciaStatoPosition = 1
        private const val comuneStatoPosition = 2
        private const val importoPensioneKey = "KEY_IMPORTO_PENSIONE"
        private const val dataNascitaKey = "KEY_DATA_NASCITA"
        private const val gestioneKey = "KEY_GESTIONE"
        private const val sessoKey = "KEY_SESSO"

        /**
         * Date field of the most recent view, set in onViewCreated and written by
         * DatePickerFragment.
         */
        private var dataPresentazioneField: EditText? = null
    }
}
