/*
 * Loads and shows the payment detail for one quarter of a work relation. Arguments set by
 * newInstance are read in onCreate: the relation and employer JSON are parsed with Gson, the
 * quarter and year are turned into numbers, and a DettaglioLoadTask is started at once. The task
 * posts a form on a background thread and parses the XML reply into four parts. onPostExecute then
 * either shows one of several error dialogs or stores the parts and fills the binding through
 * popolaVista. Because the instance is retained and the view may be created after the task ends,
 * onViewCreated also calls popolaVista when all four parts are present.
 */
package app.clicks2

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import anno730.ClickHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.syvera.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.pagamenti.PagamentiDettaglioParser
import app.melbelor.ClickDispatcher2
import app.melbelor.DialogClickHandler3
import app.melbelor.TaggedClickListener
import app.ui.binding.PaymentDetailBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pagamentold.model.DatiDatoreSollaNex
import it.inps.mobile.app.servizi.pagamentold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglio
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJsonModificaBollettino
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * Fragment showing the detail of a domestic work payment
 */
class DettaglioPagamentoFragment : SecureCacheFragment() {
    /**
     * Host activity callbacks, set in onAttach, which fails unless the context implements
     * OnDettaglioPagamentoListener.
     */
    var listener: OnDettaglioPagamentoListener? = null
    /**
     * Request settings read from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm by the load task.
     */
    internal var endpoint: String? = null
    internal var cookie: String? = null
    internal var srcPortal: String? = null
    internal var versioneApp: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists; the
     * retained instance outlives its views.
     */
    internal var binding: PaymentDetailBinding? = null

    /** The class's tag on the instance, as the shared dialog listeners read it. */
    val TAG: String
        get() = Companion.TAG

    /**
     * Handle of the running load; it is also handed to the progress dialog when that dialog is
     * created.
     */
    internal var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    internal var ldCodeList = ArrayList<Any?>()
    /**
     * Token sent with the request
     */
    internal var token: String? = null

    /**
     * Quarter value
     */
    internal var trimestreValue: String? = null
    /**
     * Year value
     */
    internal var annoValue: String? = null
    /**
     * Employment relationship parsed from its JSON argument
     */
    var rapporto: RapportoSollaNex? = null
    /**
     * Employer parsed from the DATORE argument; its name and fiscal code fill the employer fields
     * in popolaVista.
     */
    var datore: DatiDatoreSollaNex? = null

    /**
     * Raw relation JSON as passed in; rapporto holds its parsed form.
     */
    internal var rapportoJson: String? = null
    private var datoreJson: String? = null

    /**
     * Numeric quarter and year derived in onCreate from trimestreValue and annoValue and sent as
     * form fields.
     */
    internal var numeroTrimestre: Int = 0
    internal var anno: Int = 0

    /**
     * The four parts of a successful reply, copied from the parser in onPostExecute; the view is
     * filled only when none of them is null.
     */
    internal var dettaglio: PagamentiDettaglio? = null
    var dettaglioPeriodo: DettaglioPeriodo? = null
    internal var pagamentiJson: PagamentiDettaglioJson? = null
    var modificaBollettino: PagamentiDettaglioJsonModificaBollettino? = null

    /**
     * Runs the detail request once: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground off it, and the flags below carry the outcome between them.
     */
    internal inner class DettaglioLoadTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * Parser that receives the XML reply; its fields supply the four detail parts on success.
         */
        internal var response = PagamentiDettaglioParser()
        internal var responseBody: String? = null
        /**
         * Outcome flags, all false until doInBackground sets one; onPostExecute tests hasError,
         * then sessionExpired, then hasXmlError, and treats all false as success.
         */
        internal var hasError = false
        internal var hasXmlError = false
        internal var sessionExpired = false
        /**
         * Filled from the error reply when the normal parse fails; its description becomes the
         * dialog message.
         */
        internal var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                val message = getString(R.string.caricamento)
                // The dialog is shown under a fixed tag so that onPostExecute can find and remove
                // it later.
                val dialogFragment = ProgressDialogFragment.newInstance(activity, loadTask, message, false)
                dialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh parser for each run, so no values from an earlier reply survive.
            response = PagamentiDettaglioParser()
        }

        override fun doInBackground(vararg params: Unit): Unit? {
            Log.d(TAG, "doInBackground")

            try {
                // If the task is already cancelled, no request is made and all flags stay false.
                if (!isCancelled) {
                    // Dati
                    val keyValues = HashMap<String, String>()
                    // A null token or a missing relation is sent as an empty string; the year and
                    // quarter are sent as decimal text, so quarter 3 becomes "3".
                    keyValues["token"] = token ?: ""
                    keyValues["codiceRapportoLavoro"] = rapporto?.codiceRapporto ?: ""
                    keyValues["anno"] = anno.toString()
                    keyValues["numeroTrimestre"] = numeroTrimestre.toString()

                    responseBody = HttpRequests.postForm(                            endpoint,                            keyValues,                            cookie,                            versioneApp,                            srcPortal)
                    // Parsing fills response; a malformed or unexpected reply throws SAXException,
                    // which is handled below.
                    HttpRequests.parseXml(responseBody, response)
                }
            } catch (e: IOException) {
                // A network failure leaves no body to read, so only the generic error dialog can
                // follow.
                responseBody = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The body is kept and parsed again as an error report; if that parse also fails,
                // hasError is set too and, since it is checked first, the generic dialog wins over
                // the report.
                hasXmlError = true
                try {
                    val textHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, textHandler)
                    segnalazione = textHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }

                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session and leads to the session
                // dialog.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

            return Unit
        }

        /**
         * After cancellation AsyncTask calls this instead of onPostExecute, so no dialog is
         * removed or shown.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(param: Unit?) {
            super.onPostExecute(param)
            Log.d(TAG, "onPostExecute")

            // Without an attached activity nothing is shown and the results are not stored.
            val activity = activity
            if (activity != null) {
                // Remove the ProgressDialog
                val fragmentManager = activity.supportFragmentManager
                val ft = fragmentManager.beginTransaction()
                // Same tag as the one used in onPreExecute; commitAllowingStateLoss lets the
                // removal go through even after the activity state has been saved.
                val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commitAllowingStateLoss()
                }

                if (hasError) {
                    // The listener receives the activity, this fragment and the code 0.
                    val listener = DialogActionListener(activity, this@DettaglioPagamentoFragment, 0)
                    MaterialAlertDialogBuilder(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                    }.apply {
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else if (sessionExpired) {
                    // Uses the same attached activity as the other branches, but through
                    // requireActivity.
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(27, this@DettaglioPagamentoFragment))
                    builder.show()
                } else if (hasXmlError) {
                    // The report's description is shown when present; a null description falls
                    // back to the generic error text.
                    val message = segnalazione.descrizione
                    val listener = app.notifiche.DialogClickListener(activity, 16, this@DettaglioPagamentoFragment)
                    MaterialAlertDialogBuilder(activity, 0).apply {
                        setTitle(activity.getString(R.string.attenzione))
                        setMessage(message ?: activity.getString(R.string.MessageDialogError))
                        setCancelable(false)
                    }.apply {
                        setPositiveButton("Ok", listener)
                    }.create().show()
                } else {
                    // The parts are stored before the check, so a view created later can still be
                    // filled by onViewCreated.
                    dettaglio = response.pagamentiDettaglio
                    dettaglioPeriodo = response.dettaglioPeriodo
                    pagamentiJson = response.pagamentiDettaglioJson
                    modificaBollettino = response.modificaBollettino
                    // Fails if the parser produced no result
                    response.esito!!

                    // All four parts are needed; if any is null, the generic error dialog below is
                    // shown instead.
                    if (dettaglio != null && dettaglioPeriodo != null && pagamentiJson != null && modificaBollettino != null) {
                        popolaVista()
                    } else {
                        // Manage exceptions
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val listener = DialogClickHandler3(activity, 15, this@DettaglioPagamentoFragment)
                        val titleToShow = title ?: activity.getString(R.string.attenzione)
                        val messageToShow = message ?: activity.getString(R.string.MessageDialogError)
                        val dialog: Dialog = MaterialAlertDialogBuilder(activity, 0).apply {
                            setTitle(titleToShow)
                            setMessage(messageToShow)
                            setCancelable(false)
                        }.apply {
                            setPositiveButton("Ok", listener)
                        }.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }


    /**
     * Fails fast: a host that does not implement the interface gets a ClassCastException with a
     * descriptive message instead of a later null listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Create listener for manage the event
        listener = try {
            context as OnDettaglioPagamentoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPagamentiLDDettaglioPagamentoListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")
        // The retained instance survives configuration changes, so onCreate does not run again,
        // the task is not restarted and the loaded fields are kept.
        retainInstance = true

        // Getting argument from bundle
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            versioneApp = args.getString("KEY_VERSIONE_APP")

            trimestreValue = args.getString(keyTrimestre)
            annoValue = args.getString(keyAnno)

            rapportoJson = args.getString(keyRapporto)
            val typeToken = object : TypeToken<RapportoSollaNex>() {

            }.getType()
            // Gson returns null for a null JSON string, so rapporto may be null; the request then
            // sends an empty relation code.
            rapporto = Gson().fromJson(rapportoJson, typeToken)

            datoreJson = args.getString(keyDatore)
            token = args.getString(keyToken)

            val datoreTypeToken = object : TypeToken<DatiDatoreSollaNex>() {

            }.getType()
            datore = Gson().fromJson(datoreJson, datoreTypeToken)

            // The quarter number is the first character of the quarter value
            val i = trimestreValue!!.substring(0, 1)
            // Only the first character is read: a value starting with "3" gives quarter 3. A null
            // value fails at !!, an empty one at substring, and a non-digit at parseInt.
            numeroTrimestre = Integer.parseInt(i)

            // A null or non-numeric year makes parseInt throw NumberFormatException.
            anno = Integer.parseInt(annoValue)

        }

        // The request starts as soon as the fragment is created, before any view exists.
        loadTask = DettaglioLoadTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = PaymentDetailBinding.inflate(inflater, container)
        // Valid here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view be released while the retained fragment lives on.
        binding = null
    }

    /**
     * Method for populate the view
     */
    fun popolaVista() {
        // Copies the relation's code and worker fiscal code into the detail object, and the labels
        // below then read them from there.
        dettaglio!!.codicerapporto = rapporto!!.codiceRapporto
        dettaglio!!.cfLavoratore = rapporto!!.codiceFiscale
        // Employer name cases: both parts null gives the nd text; exactly one null shows the other
        // alone; both empty gives nd; otherwise "surname name", so surname "" and name "Y" give "
        // Y".
        if (datore?.nome == null && datore?.cognome == null) {
            binding!!.employerText.setText(R.string.nd)
        } else if (datore?.nome == null || datore?.cognome == null) {
            // Only one of the two is known: it is shown alone.
            binding!!.employerText.text = datore?.cognome ?: datore?.nome
        } else if (datore?.nome!!.isEmpty() && datore?.cognome!!.isEmpty()) {
            binding!!.employerText.setText(R.string.nd)
        } else {
            binding!!.employerText.text = datore?.cognome.toString() + " " + datore!!.nome
        }

        // A null or empty employer fiscal code shows the nd text.
        if (datore?.codiceFiscale != null && datore?.codiceFiscale!!.isNotEmpty()) {
            binding!!.cfText.text = datore!!.codiceFiscale
        } else {
            binding!!.cfText.setText(R.string.nd)
        }

        // orEmpty turns a null code into an empty label.
        binding!!.contractCodeText.text = (dettaglio!!.codicerapporto).orEmpty()

        binding!!.cfWorkerText.text = (dettaglio!!.cfLavoratore).orEmpty()

        // A null end date, or an empty or blank cessation date, hides the whole date row; a null
        // cessation date counts as not blank, so the end date is shown.
        if (rapporto!!.dataFineRapporto != null) {
            // Show the end date of the relationship unless the cessation date is blank, otherwise hide it
            if (dettaglio?.dataCessazione?.trim { it <= ' ' } != "") {
                binding!!.cessationDateText.text = (rapporto!!.dataFineRapporto).orEmpty()
            } else {
                binding!!.dateLayout.visibility = View.GONE
            }
        } else {
            binding!!.dateLayout.visibility = View.GONE
        }

        // Shown as number slash year, so number "3" and year "X" display as "3/X".
        binding!!.quarterText.text = pagamentiJson!!.trimestre.numeroTrimestre + "/" + pagamentiJson!!.trimestre.anno

        // Hours worked, then the hourly pay and the amounts, each followed by a space and the euro
        // text.
        binding!!.workedHoursText.text = pagamentiJson!!.oreRetribuzione

        binding!!.salaryText.text = pagamentiJson!!.retribuzioneOrariaEffettiva + " " + resources.getString(R.string.euro)
        binding!!.amountText.text = pagamentiJson!!.importoQuamevel + " " + resources.getString(R.string.euro)
        binding!!.contributionsText.text = pagamentiJson!!.importoQuotaAssociativa + " " + resources.getString(R.string.euro)
        binding!!.totalAmountText.text = pagamentiJson!!.importoTotale + " " + resources.getString(R.string.euro)

        // Only the first association's name is shown, and its row becomes visible only when the
        // list has entries.
        if (pagamentiJson!!.associazione != null && !pagamentiJson!!.associazione!!.isEmpty()) {
            binding!!.codeAssociationText.text = (pagamentiJson?.associazione?.get(0)?.denominazione).orEmpty()
            binding!!.codeLayout.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each button gets a click helper built with this fragment and its own integer code.
        binding!!.detailsButton.setOnClickListener(ClickDispatcher2(this, 17))

        binding!!.editSlipButton.setOnClickListener(TaggedClickListener(this, 12))

        binding!!.payButton.setOnClickListener(ClickHandler(26, this))

        // A reply that lacked one of its four parts showed the error dialog: the view stays empty.
        if (dettaglio == null || dettaglioPeriodo == null || pagamentiJson == null || modificaBollettino == null) return
        // Populate the view if the dettaglio or the json isn't null
        if (dettaglio != null || pagamentiJson != null) {
            popolaVista()
        }
    }

    /**
     * Interface to send event to activity
     */
    interface OnDettaglioPagamentoListener {
        /**
         * Events the host activity must handle; onAttach enforces that the host implements this
         * interface.
         */
        fun onDettaglioSelezionato(dettaglio: PagamentiDettaglio, pagamentiJson: PagamentiDettaglioJson, importoTotale: String)
        fun onPagamentoAvviato(numeroTrimestre: String, anno: String, codiceRapporto: String)
        fun onRichiestaModifica(token: String, endpoint: String, cookie: String, srcPortal: String, versioneApp: String, numeroTrimestre: String, anno: String, codiceRapporto: String, cfLavoratore: String, emailAvviso: String, ultimoStato: String)
    }

    /**
     * Argument keys and the factory live here so that newInstance and onCreate use the same names.
     */
    companion object {
        /** Default value of the code the dialog listeners read. */
        const val DEFAULT_FLAG = 0

        /**
         * Simple class name used as the log tag, and exposed on the instance through the TAG
         * property.
         */
        val TAG = DettaglioPagamentoFragment::class.java.simpleName

        /**
         * Private keys for the arguments that onCreate reads back with the same constants.
         */
        private val keyToken = "TOKEN"
        private val keyTrimestre = "TRIMESTRE"
        private val keyAnno = "ANNO"
        private val keyRapporto = "RAPPORTO"
        private val keyDatore = "DATORE"

        /** The quarter's detail of one work relation (JSON of rapporto and datore) for the session token. */
        fun newInstance(rapportoJson: String?, datoreJson: String?, anno: String, trimestre: String,
                        endpoint: String?, cookie: String?, versioneApp: String?, srcPortal: String?,
                        token: String): DettaglioPagamentoFragment {
            // The endpoint, cookie, portal and version keys are literals that must match those
            // read in onCreate.
            val fragment = DettaglioPagamentoFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString(keyTrimestre, trimestre)
            args.putString(keyAnno, anno)
            args.putString(keyRapporto, rapportoJson)
            args.putString(keyDatore, datoreJson)
            args.putString(keyToken, token)
            fragment.arguments = args
            return fragment
        }
    }

}
