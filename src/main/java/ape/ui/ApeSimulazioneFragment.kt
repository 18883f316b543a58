/*
 * Fetches an APE loan simulation from a form endpoint and shows a summary of up to two
 * simulations, with buttons that open their financing and amortization plans through the host
 * activity. onCreate reads the connection settings and the service and method names from the
 * arguments, then starts LoadSimulazioneTask right away. The task builds a name;value parameter
 * string from the listener's request data, posts it, parses the XML reply into risposta and then
 * fills the view. The fragment is retained, so the reply can land before or after a view exists;
 * both onViewCreated and onPostExecute call populateRiepilogo, which returns early without a
 * binding. Every failure ends in a modal dialog whose OK button closes the activity.
 */
package ape.ui

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.pagamenti.PagamentoUtils.appendAndLog
import app.ui.binding.AnagraficaBinding
import torlania.RiepilogoTORLANIA
import torlania.RispostaSimulazioniTORLANIA
import torlania.SimulazioneVO
import ape.parsing.ApeSimulationXmlHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.ClickDispatcher
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.model.Segnalazione
import app.dialog.ActionClickListener2
import java.io.IOException
import java.util.ArrayList
import org.xml.sax.SAXException

/**
 * The hosting context must implement ApeSimulazioneListener. onAttach enforces this, and the task
 * and the plan buttons reach the host only through that listener.
 */
class ApeSimulazioneFragment : SecureCacheFragment() {
    val TAG = ApeSimulazioneFragment::class.java.simpleName
    var binding: AnagraficaBinding? = null
    /**
     * Holds the running load. The same reference is handed to the progress dialog factory in
     * onPreExecute.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * endpoint, cookie, versioneApp and srcPortal come from the arguments and are passed to
     * HttpRequests.postForm. doInBackground dereferences them with !!, so they must be set before
     * the request runs.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null
    var servizio: String? = null
    /**
     * These argument keys are shared with newInstance, which reaches them through the new instance
     * inside apply. Writer and reader must use the same keys.
     */
    val keyMetodo = "KEY_METODO"
    var metodo: String? = null
    val keyServizio = "KEY_SERVIZIO"
    val keyInformativa = "KEY_INFORMATIVA"
    var informativa: String? = null
    /**
     * Set in onPostExecute from the parser's dati. populateRiepilogo and showPiano both read it,
     * and it outlives view recreation because the instance is retained.
     */
    var risposta: RispostaSimulazioniTORLANIA? = null
    var listener: ApeSimulazioneListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener =
            try {
                // A host without the interface fails here, at attach time. The rethrown
                // exception's message names the required listener.
                context as ApeSimulazioneListener
            } catch (e: ClassCastException) {
                throw ClassCastException(
                    context.toString() + " must implement OnAvantiLaTuaSimulazioneAPEListener",
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // With the instance retained, the running task and risposta survive a configuration
        // change. Only the view is rebuilt, and onViewCreated refills it from risposta.
        retainInstance = true
        // When there are no arguments, nothing is read and every connection field stays null.
        arguments?.apply {
            endpoint = getString("KEY_ENDPOINT")!!
            cookie = getString("KEY_Cookie")!!
            srcPortal = getString("KEY_SRC_PORTAL")!!
            versioneApp = getString("KEY_VERSIONE_APP")!!
            metodo = getString(keyMetodo)!!
            servizio = getString(keyServizio)!!
            informativa = getString(keyInformativa)!!
            appendAndLog(
                StringBuilder().append(endpoint).append(' ').append(metodo).append(' '),
                servizio,
                "URL",
            )
        }
        // The task is started in onCreate, not onCreateView. Because the instance is retained, the
        // request runs once per fragment rather than once per view.
        loadTask = LoadSimulazioneTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.ape_la_tua_simulazione, container, false)
        // The binding is kept until onDestroyView. populateRiepilogo treats a null binding as "no
        // view yet".
        binding = AnagraficaBinding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view be released. A task that finishes while no view
        // exists then leaves the drawing to the next onViewCreated.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each plan button shows the plan its own handler reads: the financing plans through
        // PianoClickListener / InstallmentClickListener, the amortization plans through
        // ActionClickListener2 (9) and ClickDispatcher (7).
        binding!!.btnPianoFinanziamento.setOnClickListener(
            PianoClickListener(this@ApeSimulazioneFragment, 0),
        )
        binding!!.btnPianoAmmortamento.setOnClickListener(
            ActionClickListener2(9, this@ApeSimulazioneFragment),
        )
        binding!!.btnPianoAmmortamento1.setOnClickListener(
            ClickDispatcher(7, this@ApeSimulazioneFragment),
        )
        binding!!.btnPianoFinanziamento1.setOnClickListener(
            InstallmentClickListener(this@ApeSimulazioneFragment, 0),
        )
        binding!!.btnAvanti.setOnClickListener(
            InstallmentClickListener(this@ApeSimulazioneFragment, 1),
        )
        // This covers a reply that arrived while the view was gone, for example during a rotation.
        // The summary is drawn as soon as the new view exists.
        if (risposta != null) {
            populateRiepilogo()
        }
    }

    fun populateRiepilogo() {
        // Without a view the summary waits for onViewCreated, which fills it from risposta.
        if (binding == null) return
        // The summary is filled only when there is at least one simulation. A null risposta or an
        // empty list falls through to the generic error dialog at the end of this method.
        if (risposta != null && risposta!!.simulations!!.size > 0) {
            Log.i("popolo la vista", "-> ${risposta?.simulations!!.size}")
            // prima simulazione
            risposta?.simulations?.let {
                // Each amount field is formatted by StringUtils with the R.string.nd text as the
                // default and the euro label as the prefix. The same steps are repeated for the
                // second simulation below.
                val defValue = getString(R.string.nd)
                val euroLabel = getString(R.string.euro)

                val importoMensile =
                    StringUtils.prefixedOrDefault(
                        it[0].importoMensile,
                        activity,
                        defValue,
                        euroLabel,
                    )
                val n_quote = it[0].numeroQuote
                val n_quoteText =
                    StringUtils
                        .valueOrDefault(activity, n_quote, defValue)
                val rataRimborsoMensileLorda =
                    StringUtils
                        .prefixedOrDefault(
                            it[0].rataRimborsoMensileLorda,
                            activity,
                            defValue,
                            euroLabel,
                        )
                val creditoImposta =
                    StringUtils
                        .prefixedOrDefault(
                            it[0].creditoImposta,
                            activity,
                            defValue,
                            euroLabel,
                        )
                val rataMensileNetta =
                    StringUtils
                        .prefixedOrDefault(
                            it[0].rataRimborsoMensileNetta,
                            activity,
                            defValue,
                            euroLabel,
                        )
                val mesiNonCoperti = it[0].mesiNonCoperti
                // Worked example: with numeroQuote "24" and mesiNonCoperti "3", the count view
                // gets ape_mesi_finanziamento_supplementare formatted with the text for 24 and
                // with "3". If mesiNonCoperti is null, empty or "0", the view shows only the count
                // text.
                val datoFinanziamentoSupplementare =
                    if (!TextUtils.isEmpty(mesiNonCoperti) && "0" !=
                        mesiNonCoperti
                    ) {
                        // requireActivity throws if the fragment is detached. The binding check
                        // above does not guard against that case.
                        val resources = requireActivity().resources
                        val stringFormat =
                            resources.getString(
                                R.string.ape_mesi_finanziamento_supplementare,
                            )
                        String.format(stringFormat, n_quoteText, mesiNonCoperti)
                    } else {
                        n_quoteText
                    }
                binding!!.tvImportoMensileAPE.text = importoMensile
                binding!!.tvNumeroQuoteAPE.text = datoFinanziamentoSupplementare
                binding!!.tvRataMensileLordaAPE.text = rataRimborsoMensileLorda
                binding!!.tvCreditoImposta.text = creditoImposta
                binding!!.tvRataRimborsoMensileAPE.text = rataMensileNetta
            }
            // A second simulation fills the views whose names end in 1. With only one simulation,
            // the supplementary financing section is hidden instead.
            if (risposta?.simulations!!.size > 1) {
                risposta?.simulations?.let {
                    val defValue = getString(R.string.nd)
                    val euroLabel = getString(R.string.euro)
                    val importoMensile =
                        StringUtils
                            .prefixedOrDefault(
                                it[1].importoMensile,
                                activity,
                                defValue,
                                euroLabel,
                            )
                    val n_quote = it[1].numeroQuote
                    val n_quoteText =
                        StringUtils
                            .valueOrDefault(activity, n_quote, defValue)
                    val rataRimborsoMensileLorda =
                        StringUtils
                            .prefixedOrDefault(
                                it[1].rataRimborsoMensileLorda,
                                activity,
                                defValue,
                                euroLabel,
                            )
                    val creditoImposta =
                        StringUtils
                            .prefixedOrDefault(
                                it[1].creditoImposta,
                                activity,
                                defValue,
                                euroLabel,
                            )
                    val rataMensileNetta =
                        StringUtils
                            .prefixedOrDefault(
                                it[1]
                                    .rataRimborsoMensileNetta,
                                activity,
                                defValue,
                                euroLabel,
                            )
                    val mesiNonCoperti = it[1].mesiNonCoperti
                    val datoFinanziamentoSupplementare =
                        if (!TextUtils.isEmpty(mesiNonCoperti) && "0" != mesiNonCoperti
                        ) {
                            val resources = requireActivity().resources
                            val stringFormat =
                                resources.getString(
                                    R.string.ape_mesi_finanziamento_supplementare,
                                )
                            String.format(stringFormat, n_quoteText, mesiNonCoperti)
                        } else {
                            n_quoteText
                        }
                    binding!!.tvImportoMensileAPE1.text = importoMensile
                    binding!!.tvNumeroQuoteAPE1.text = datoFinanziamentoSupplementare
                    binding!!.tvRataMensileLordaAPE1.text = rataRimborsoMensileLorda
                    binding!!.tvCreditoImposta1.text = creditoImposta
                    binding!!.tvRataRimborsoMensileAPE1.text = rataMensileNetta
                }
            } else {
                binding!!.llFinanziamentoSupplementare.visibility = View.GONE
                binding!!.tvFinanziamentoSupplementare.visibility = View.GONE
            }
            // The informativa text from the arguments replaces the tv text only when it is not
            // null.
            if (informativa != null) {
                binding!!.tv.text = informativa
            }
            // The info button gets its handler only on this success path. After an error dialog it
            // stays unwired.
            binding!!.btnInfoRiepilogo.setOnClickListener(
                PianoClickListener(this@ApeSimulazioneFragment, 1),
            )
            return
        }
        // Reached when risposta is null or has no simulations. The dialog cannot be cancelled, and
        // its OK button dismisses it and finishes the activity.
        val context = activity
        val title = requireActivity().getString(R.string.attenzione)
        val message = resources.getString(R.string.msg_errore_generico)
        // context!! requires the fragment to be attached here; a detached fragment throws instead
        // of showing the dialog.
        val dialog =
            MaterialAlertDialogBuilder(context!!)
                .setTitle(title ?: context.getString(R.string.attenzione))
                .setMessage(message ?: context.getString(R.string.MessageDialogError))
                .setCancelable(false)
                .setPositiveButton("Ok") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    activity?.finish()
                }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The id of the pressed view selects both the simulation index and the plan kind. The result
     * goes to listener.showPianoDetails with a type label. Financing plans carry the simulation's
     * informativa as the note, and amortization plans carry an empty note. Ids that match no
     * branch do nothing.
     */
    fun showPiano(piano: LinearLayout) {
        risposta?.let { risposta ->
            risposta.simulations.let { simulazioniApe ->
                if (simulazioniApe.size > 0) {
                    Log.i("", "")
                    when (piano.id) {
                        R.id.btnPianoFinanziamento -> {
                            // The cast requires the plan to be an ArrayList at run time; any other
                            // list type throws ClassCastException.
                            val piano = risposta.simulations[0].pianoFinanziamento as ArrayList<SimulazioneVO>
                            val tipoPiano = getString(R.string.ape_tipo_piano_finanziamento)
                            listener?.showPianoDetails(
                                tipoPiano,
                                risposta.simulations[0].informativa,
                                piano,
                            )
                        }

                        // The ids ending in 1 read the second simulation. Its views are filled
                        // only when populateRiepilogo found more than one simulation.
                        R.id.btnPianoFinanziamento1 -> {
                            val piano = risposta.simulations[1].pianoFinanziamento as ArrayList<SimulazioneVO>
                            val tipoPiano = getString(R.string.ape_tipo_piano_finanziamento)
                            listener?.showPianoDetails(
                                tipoPiano,
                                risposta.simulations[1].informativa,
                                piano,
                            )
                        }

                        R.id.btnPianoAmmortamento -> {
                            val piano = risposta.simulations[0].pianoAmmortamento as ArrayList<SimulazioneVO>
                            val tipoPiano = getString(R.string.ape_tipo_piano_ammortamento)
                            listener?.showPianoDetails(
                                tipoPiano,
                                "",
                                piano,
                            )
                        }

                        R.id.btnPianoAmmortamento1 -> {
                            val piano = risposta.simulations[1].pianoAmmortamento as ArrayList<SimulazioneVO>
                            val tipoPiano = getString(R.string.ape_tipo_piano_ammortamento)

                            listener?.showPianoDetails(
                                tipoPiano,
                                "",
                                piano,
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Runs the request off the main thread. Its fields carry the outcome from doInBackground to
     * onPostExecute on the main thread. onPostExecute checks the flags in this order: hasError,
     * sessionExpired, hasSaxError, then success.
     */
    inner class LoadSimulazioneTask constructor() : AsyncTask<Unit, Unit, Unit>() {
        var xmlResponse: String? = null

        var hasError = false

        var hasSaxError = false

        var sessionExpired = false

        var errorEventTicketIstanza: Segnalazione = Segnalazione()

        /**
         * Recreated in onPreExecute, so each run parses into a fresh handler. onPostExecute reads
         * the handler's dati.
         */
        var risultato = ApeSimulationXmlHandler()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            risultato = ApeSimulationXmlHandler()
            val activity: FragmentActivity? = activity
            if (activity != null) {
                // The tag "progressDialogFragmentForTask" is how onPostExecute finds this dialog
                // and removes it. If the fragment has no activity, no dialog is shown.
                ProgressDialogFragment.Factory
                    .newInstance(activity, loadTask, getString(R.string.caricamento), false)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // A task cancelled before it starts skips the request entirely, and onPostExecute
                // then takes the success branch with an unparsed handler.
                if (!isCancelled) {
                    // If the listener is null, every value below is appended as the text "null".
                    val selectedSim = listener?.getRequestData()
                    val params =
                        HashMap<String, String>().apply {
                            put("Servizio", servizio!!)
                            put("Metodo", metodo!!)
                            // Builds
                            // "CodiceResidenza;<value>|DataErogazioneAPE;<value>|…|Sesso;<value>".
                            // Each name is followed by ";" and its value, pairs are joined by "|",
                            // and the order is fixed.
                            put(
                                "Parametri",
                                StringBuilder("")
                                    .append("CodiceResidenza;")
                                    .append(selectedSim?.residenceCode)
                                    .append("|DataErogazioneAPE;")
                                    .append(selectedSim?.apeDisbursementDate)
                                    .append("|DataNascita;")
                                    .append(selectedSim?.birthDate)
                                    .append("|DurataAPE;")
                                    .append(selectedSim?.apeDuration)
                                    .append("|Gestione;")
                                    .append(selectedSim?.management)
                                    .append("|ImportoAltreRateMensili;")
                                    .append(selectedSim?.otherMonthlyInstallments)
                                    .append("|ImportoAssegnoMantenimento;")
                                    .append(selectedSim?.maintenanceAllowanceAmount)
                                    .append("|ImportoPensioneNetta;")
                                    .append(selectedSim?.netPension)
                                    .append("|ImportoRichiestoAPEMensile;")
                                    .append(selectedSim?.requestedMonthlyApeAmount)
                                    .append("|IsFinanziamentoSupplementare;")
                                    .append(selectedSim?.supplementaryFinancing)
                                    .append("|NumMesiVecchiaiaNormativaAttuale;")
                                    .append(selectedSim?.currentOldAgeMonths)
                                    .append("|NumMesiVecchiaiaNormativaMef;")
                                    .append(selectedSim?.mefOldAgeMonths)
                                    .append("|RataMensileErario;")
                                    .append(selectedSim?.monthlyTreasuryInstallment)
                                    .append("|Sesso;")
                                    .append(selectedSim?.gender)
                                    .toString(),
                            )
                        }

                    // The form holds exactly three entries: Servizio, Metodo and Parametri. An
                    // IOException from the post is caught below and marks hasError.
                    xmlResponse =
                        HttpRequests.postForm(
                            endpoint!!,
                            params,
                            cookie!!,
                            versioneApp!!,
                            srcPortal!!,
                        )

                    // If the task was cancelled during the post, the reply is kept but not parsed.
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse!!, risultato)
                    }
                    // This call runs after the parse. Any exception it throws goes to the same
                    // handlers, so it can turn a parsed reply into an error result.
                    HttpRequests.fetchEndpoint(activity, "piwik_ape_simulazione")
                }
            } catch (e: IOException) {
                // Network failure. onPostExecute shows the generic error dialog.
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // When the reply does not parse as a simulation, it is parsed again with
                // ResponseXmlHandler to read an error report, whose descrizione becomes the dialog
                // message. If that second parse also fails, hasError is set, and because hasError
                // is checked first, the generic message wins.
                hasSaxError = true
                try {
                    val errori = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, errori)
                    errorEventTicketIstanza = errori.report
                } catch (e1: java.lang.Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException only sets sessionExpired. onPostExecute turns it into the
                // session-ended dialog.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException", e)
            } catch (e: java.lang.Exception) {
                // Any other failure is treated like a network error.
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(TAG, "onPostExecute")
            val activity: FragmentActivity? = activity
            if (activity != null) {
                // The progress dialog is removed whatever the outcome. commitAllowingStateLoss
                // lets the removal go through even after the activity has saved its state.
                val fragmentManager = activity.supportFragmentManager
                val ft: FragmentTransaction = fragmentManager.beginTransaction()
                val progressDialogFragment =
                    activity
                        .supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    ft.remove(progressDialogFragment)
                    ft.commitAllowingStateLoss()
                }
                // Every branch here is skipped when the fragment has no activity. In that case the
                // result is not shown at all.
                if (hasError) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            activity.finish()
                        }.create()
                        .show()
                } else if (sessionExpired) {
                    // OK calls finishAffinity, which also closes the activities below this one in
                    // the task. The other error dialogs close only this activity.
                    AlertDialog
                        .Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            activity?.finishAffinity()
                        }.show()
                } else if (hasSaxError) {
                    // If the error report has no descrizione, the generic MessageDialogError text
                    // is used.
                    val descrizione = errorEventTicketIstanza.descrizione
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(
                            descrizione
                                ?: activity.getString(R.string.MessageDialogError),
                        ).setCancelable(false)
                        .setPositiveButton("Ok") { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            activity.finish()
                        }.create()
                        .show()
                } else if (sessionExpired) {
                    AlertDialog
                        .Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.sessione_utente_terminata)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            activity?.finish()
                        }.show()
                } else {
                    // risposta is assigned before the check, so a null or empty result is stored
                    // too. populateRiepilogo, reached from the else branch, shows its own error
                    // when the list is empty.
                    risposta = risultato.dati
                    if (risposta == null ||
                        risposta!!.simulations == null ||
                        risposta!!.simulations.size < 0
                    ) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val dialog =
                            MaterialAlertDialogBuilder(activity)
                                .setTitle(title ?: activity.getString(R.string.attenzione))
                                .setMessage(message ?: activity.getString(R.string.MessageDialogError))
                                .setCancelable(false)
                                .setPositiveButton("Ok") { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                    activity.finish()
                                }.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        populateRiepilogo()
                    }
                }
            }
        }

        /**
         * Cancellation only logs. It does not remove the progress dialog or show any message.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }
    }

    /**
     * The contract the host activity must fulfil. getRequestData supplies the simulation inputs
     * for the request, and showPianoDetails receives a plan's label, note and rows.
     */
    interface ApeSimulazioneListener {
        fun goNext()

        fun getRequestData(): RiepilogoTORLANIA

        fun showPianoDetails(
            importoTotale: String?,
            nota: String,
            ispiirList: ArrayList<*>?,
        )

        fun setRiepilogo(riepilogo: String?)
    }

    companion object {
        /** A gateway step with its information text (arguments as onCreate reads them). */
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, appVersion: String, metodo: String, servizio: String, informativa: String?) =
            ApeSimulazioneFragment().apply {
                // These keys must match the ones onCreate reads. Each value read there is
                // dereferenced with !!.
                arguments = Bundle().apply {
                    putString("KEY_ENDPOINT", endpoint)
                    putString("KEY_Cookie", cookie)
                    putString("KEY_SRC_PORTAL", srcPortal)
                    putString("KEY_VERSIONE_APP", appVersion)
                    putString(keyMetodo, metodo)
                    putString(keyServizio, servizio)
                    putString(keyInformativa, informativa)
                }
            }
    }
}
