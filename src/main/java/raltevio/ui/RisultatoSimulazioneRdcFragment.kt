/*
 * Loads a benefit simulation result from a remote service and shows it in this fragment's layout.
 * onCreate copies the request values from the arguments into fields and starts
 * LoadSimulazioneTask. That task posts the form in the background and parses the XML reply into a
 * ResponseData. On the main thread it then either opens one of four error dialogs or fills the
 * bound views from the parsed outcome. The fragment is retained across configuration changes, so
 * the running task and its fields survive them. The host activity must implement OnEventListener,
 * and binding must exist before the task's onPostExecute reads it.
 */
package raltevio.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.photo.FragmentClickListener
import app.britefen.ErrorDialogActionListener as FragmentDialogClickListener
import app.britefen.MultiDialogClickListener
import app.quota.DialogClickHandler
import app.ui.binding.RisultatoSimulazioneBinding
import app.xml2.ResponseData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import simulation.CompilazioneSimulazione
import simulation.EsitoSimulazione
import java.io.IOException
import org.xml.sax.SAXException

class RisultatoSimulazioneRdcFragment : SecureCacheFragment() {
    val logTag: String = RisultatoSimulazioneRdcFragment::class.java.simpleName

    private var binding: RisultatoSimulazioneBinding? = null

    /**
     * Log tag used by every Log call in this fragment; it holds the same value as the public
     * logTag.
     */
    private val tag = RisultatoSimulazioneRdcFragment::class.java.simpleName

    /**
     * Handle to the running load; onPreExecute hands it to the progress dialog factory.
     */
    private  var loadTask: AsyncTask<*, *, *>? = null
    /**
     * The six request fields stay null when the fragment has no arguments; doInBackground unwraps
     * each with !!, so a missing one throws there, lands in the generic Exception catch and ends
     * as the error dialog.
     */
    private var url: String? = null
    private var serviceName: String? = null
    private var methodName: String? = null
    private var cookie: String? = null
    private var sourcePortal: String? = null
    private var appVersion: String? = null

    var listener: OnEventListener? = null
    /**
     * Parsed outcome, written only in onPostExecute and only when no error flag is set and esito
     * is present.
     */
    var result: EsitoSimulazione? = null

    /**
     * Serialized form data; its buildQuery() supplies the "Parametri" value of the POST.
     */
    private var compilation: CompilazioneSimulazione? = null


    /***************************************************************************************************
     * LIFECYCLE METHODS
     ***************************************************************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement OnEventListener; a failed cast is rethrown with a message
            // that names the context.
            listener = context as OnEventListener?
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance, and with it loadTask and result, across configuration changes
        // instead of rebuilding it and starting a second load.
        retainInstance = true

        arguments?.let { args: Bundle? ->
            url = args?.getString("URL")
            serviceName = args?.getString("SERVIZIO")
            methodName = args?.getString("METODO")
            cookie = args?.getString("KEY_Cookie")
            sourcePortal = args?.getString("KEY_SRC_PORTAL")
            appVersion = args?.getString("KEY_VERSIONE_APP")
            // Unlike the string fields, a missing "compilazione" entry fails here in onCreate,
            // because the non-null cast rejects null.
            compilation = args!!.getSerializable("compilazione") as CompilazioneSimulazione
        }

        // the task is stored only once execute() returns, so onPreExecute still sees the previous value
        loadTask = LoadSimulazioneTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding is made for each view; onDestroyView clears it again.
        binding=RisultatoSimulazioneBinding.inflate(inflater, container, false)
        val rootView: View =binding!!.root
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the retained fragment does not hold a destroyed hierarchy; code
        // that runs later must not assume binding is set.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The detail button goes through a FragmentClickListener built with this fragment and code
        // 4.
        binding!!.btnVaiAlDettaglio.setOnClickListener(FragmentClickListener(this, 4))
    }

    /***************************************************************************************************
     * OTHERs
     ***************************************************************************************************/
    interface OnEventListener {
        fun onSimulazioneResult(result: EsitoSimulazione?)
    }

    /**
     * Inner class, so it reads the request fields and binding of the enclosing fragment.
     * doInBackground records how the call ended in three flags. onPostExecute checks them in a
     * fixed order: hasError, then sessionExpired, then hasSaxError. Only the first flag that is
     * set picks the dialog.
     */
    private inner class LoadSimulazioneTask : AsyncTask<Unit?, Unit?, Unit?>() {

        private var hasError = false
        private var hasSaxError = false
        private var sessionExpired = false
        /**
         * Kept after the call so the SAXException branch can parse the same text again as an error
         * report.
         */
        private var responseBody: String? = null
        private var responseData = ResponseData()
        /**
         * Filled from the server's error report only when the main parse fails with a
         * SAXException.
         */
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            // activity is null while the fragment is detached; then no progress dialog is shown,
            // but the load still runs.
            val activity = activity

            if (activity != null) {
                // The progress dialog is not cancelable and is shown under a fixed tag;
                // onPostExecute looks it up by that tag to remove it.
                ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask, getString(R.string.caricamento), false
                ).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Each run starts from an empty ResponseData, so values from an earlier run cannot
            // leak into this one.
            responseData=ResponseData()
        }

        override fun doInBackground(vararg unit: Unit?) {
            Log.d(tag, "doInBackground")
            try
            {
                // If the task was cancelled before it started working, nothing is sent and no flag
                // is set.
                if (!isCancelled) {
                    val params = HashMap<String, String>()
                    params["Servizio"] = serviceName!!
                    params["Metodo"] = methodName!!
                    params["Parametri"] = compilation!!.buildQuery()
                    // Tabs and newlines are stripped before logging and parsing, for example
                    // "<a>\n\t<b/>\n</a>" becomes "<a><b/></a>". This applies inside text values
                    // as well.
                    responseBody = HttpRequests.postForm(
                        url!!,
                        params,
                        cookie!!,
                        appVersion!!,
                        sourcePortal!!
                    ).replace("\t", "").replace("\n", "")
                    Log.d(tag, "responseBody -> $responseBody")
                    // Fills responseData in place. A SAXException here reaches its catch with
                    // responseBody already set, which the fallback parse needs.
                    HttpRequests.parseXml(responseBody!!, responseData)
                    // Runs only after a successful parse. If it throws an IOException or any other
                    // Exception, hasError is set and the parsed data is not shown.
                    HttpRequests.fetchEndpoint(activity, "piwik_simulacalcolordcp")

                }
            }  catch (e: IOException) {
                // Network failure: the body is cleared and the generic error dialog follows.
                responseBody = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply is not the expected result format, so it is parsed again as an error
                // report. If that parse also fails, hasError is set as well and takes precedence,
                // so the report text is not used.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (c: ResponseException) {
                // A ResponseException is treated as an expired user session.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
        }


        /**
         * AsyncTask calls this instead of onPostExecute when the task is cancelled, so none of the
         * result or dialog handling below runs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag,"onCancelled")
        }

        override fun onPostExecute(unit: Unit?) {
            super.onPostExecute(unit)
            Log.d(tag, "onPostExecute")

            // If the fragment is no longer attached, the outcome is dropped and no dialog or view
            // update happens.
            val context =activity ?: return

            val fragmentManager = context.supportFragmentManager
            val transaction=fragmentManager.beginTransaction()

            val progressDialogFragmentForTask = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragmentForTask != null) {
                transaction.remove(progressDialogFragmentForTask)
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss()
            }

            // Example: the SAX fallback parse also failed, so both hasSaxError and hasError are
            // true. This branch wins and shows the generic message, not the server description.
            if (hasError) {
                MaterialAlertDialogBuilder(
                    context).setPositiveButton("Ok",
                        MultiDialogClickListener(9,
                            context,
                            this@RisultatoSimulazioneRdcFragment)
                    )
                    .setTitle(context.getString(R.string.attenzione))
                    .setMessage(context.getString(R.string.MessageDialogError))
                    .setCancelable(false)
                    .create().show()

            } else if (sessionExpired) {
                // Uses requireActivity rather than the context checked above, and hands the OK
                // button to DialogClickHandler with code 7.
                AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.sessione_utente_terminata)
                    .setPositiveButton(
                        android.R.string.ok,
                        DialogClickHandler(this@RisultatoSimulazioneRdcFragment, 7)
                    )
                    .show()


            } else if (hasSaxError) {
                // The server's description is shown when the report had one; otherwise the generic
                // error text is used.
                val descrizione = segnalazione.descrizione
                MaterialAlertDialogBuilder(
                    context).setPositiveButton("Ok",
                        DialogActionListener(context,
                            this@RisultatoSimulazioneRdcFragment, 25)
                )
                .setTitle(context.getString(R.string.attenzione))
                .setMessage(descrizione ?: context.getString(R.string.MessageDialogError))
                .setCancelable(false).create().show()

            } else if (responseData == null || responseData.esito == null) {
                val title: String = getString(R.string.attenzione)
                val message: String? = getString(R.string.msg_errore_generico)

                val dialog: Dialog = MaterialAlertDialogBuilder(
                context).setPositiveButton("Ok",
                    FragmentDialogClickListener(context,
                        this@RisultatoSimulazioneRdcFragment, 12)
                )
                .setTitle(title ?: context.getString(R.string.attenzione))
                .setMessage(message ?: context.getString(R.string.MessageDialogError) )
                .setCancelable(false).create()

                dialog.setCancelable(false)
                dialog.show()

            } else {
                // From here on, result holds the parsed outcome that fills the views below.
                result = responseData.esito

                if (result != null) {
                    val binding = binding!!

                    // The info button gets its listener only once a result has arrived.
                    binding.simulazionerdcInfoBtn.setOnClickListener(ClickDispatcher(19, this@RisultatoSimulazioneRdcFragment))

                    // outcome is compared case-sensitively with "false" and "true". Any other
                    // value, "False" included, falls to the last branch, which hides both the
                    // amount container and the outcome label.
                    if (result!!.outcome.equals("false")) {
                        binding.simulazionerdcImportoContainer.visibility = View.GONE
                        binding.tvEsitoSimulazione.visibility = View.VISIBLE
                        binding.simulazionerdcImporto.visibility = View.GONE

                        val simulazioneKo = getString(R.string.simulazioneKO)
                        binding.tvEsitoSimulazione.apply {
                            val textColor     = ContextCompat.getColor(this.context, R.color.white)
                            val backgroundColor   = ContextCompat.getColor(this.context, R.color.rosso_richiesta)

                            text = simulazioneKo
                            setTextColor(textColor)
                            setBackgroundColor(backgroundColor)
                        }

                        // add red color to indicator
                        var drawableBackground : Drawable? = null
                        // Each indicator flag is checked on its own and ignoring case, so any
                        // number of the four containers can get the red stroke. Example: iseeEsito
                        // "FALSE" and ispiEsito "true" marks only the ISEE container.
                        if (result!!.iseeEsito.equals("false", true)) {
                            drawableBackground = ContextCompat.getDrawable(
                                requireContext(), R.drawable.background_stroke_red
                            )
                            binding.iseeContainer.background = drawableBackground
                        }
                        if (result!!.ispmEsito.equals("false", true)) {
                            drawableBackground = ContextCompat.getDrawable(
                                requireContext(), R.drawable.background_stroke_red
                            )
                            binding.ispmContainer.background = drawableBackground
                        }
                        if (result!!.ispiEsito.equals("false", true)) {
                            drawableBackground = ContextCompat.getDrawable(
                                requireContext(), R.drawable.background_stroke_red
                            )
                            binding.ispiContainer.background = drawableBackground
                        }
                        if (result!!.isreEsito.equals("false", true)) {
                            drawableBackground = ContextCompat.getDrawable(
                                requireContext(), R.drawable.background_stroke_red
                            )
                            binding.isreContainer.background = drawableBackground
                        }

                    } else if (result!!.outcome.equals("true")) {
                        binding.simulazionerdcImportoContainer.visibility = View.VISIBLE
                        binding.tvEsitoSimulazione.visibility = View.VISIBLE
                        binding.simulazionerdcImporto.visibility = View.VISIBLE

                        val simulazioneOk = getString(R.string.simulazioneOK)
                        binding.tvEsitoSimulazione.apply {
                            text = simulazioneOk
                            setBackgroundColor(ContextCompat.getColor(this.context, R.color.verde_richiesta))
                        }
                    } else {
                        binding.simulazionerdcImportoContainer.visibility = View.GONE
                        binding.tvEsitoSimulazione.visibility = View.GONE
                    }

                    // An empty minorType shows the ordinary indicator and hides the minor's
                    // tax-code row. Any other value leaves that row visible. Only the three known
                    // codes, matched ignoring case, change the label; an unknown code keeps the
                    // layout's text.
                    when(val tipoMinore = result!!.minorType) {
                        "" -> {
                            val indicatoreOrdinario = getString(R.string.indicatore_ordinario)
                            binding.requisitoMinoreValue.text = indicatoreOrdinario
                            binding.llCfMinorenneBenificiario.visibility = View.GONE
                        }
                        else -> {
                            if (tipoMinore.equals("MINORD", true)) {
                                val minorenneOrdinario = getString(R.string.minorenne_ordinario)
                                binding.requisitoMinoreValue.text = minorenneOrdinario
                            }

                            if (tipoMinore.equals("MINATT", true)) {
                                val minorenneAttratto = getString(R.string.minorenne_attratto)
                                binding.requisitoMinoreValue.text = minorenneAttratto
                            }

                            if (tipoMinore.equals("MINAGG", true)) {
                                val minorenneAggius = getString(R.string.minorenne_comp_aggiuntiva)
                                binding.requisitoMinoreValue.text = minorenneAggius
                            }
                        }
                    }

                    // Each of these fields goes through StringUtils.valueOrDefault, with the "nd"
                    // string as its fallback.
                    binding.protocolloInpsDsu.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.protocollo,
                            getString(R.string.nd)
                        )
                    binding.requisitoCfValue.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.requisitoCf,
                            getString(R.string.nd)
                        )
                    binding.requisitoValoreRedditoFamigliare.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.reddito,
                            getString(R.string.nd)
                        )
                    binding.requisitoSogliaValue.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.requisitoSoglia,
                            getString(R.string.nd)
                        )
                    binding.requisitoValSimulatoValue.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.requisitoValSimulato,
                            getString(R.string.nd)
                        )

                    // The label and the value are joined with a single space, as in "<soglia
                    // label> <sogliaValue>", before they reach valueOrDefault.
                    val soglia =
                        getString(R.string.soglia) + ' ' + result!!.sogliaValue
                    binding.requisitoValorePatrimonioMobiliareSoglia.text =
                        StringUtils.valueOrDefault(
                            activity,
                            soglia,
                            getString(R.string.nd)
                        )
                    binding.requisitoValorePatrimonioMobiliareValoreSimulato.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.patrimonioMobiliare,
                            getString(R.string.nd)
                        )


                    // The row is hidden only when the amount matches "€ 0,00" ignoring case.
                    // Example: "€ 0,00" hides it, while "0,00" or "€ 0,0" show it with the label
                    // in front.
                    if (result!!.componentiNucleo.equals(
                            "€ 0,00",
                            true
                        )
                    ) {
                        binding.requisitoValoreFamiliareComponentiNucleo.visibility = View.GONE
                    } else {
                        val componentiNucleo = getString(R.string.simulazionerd_componenti_nucleo) + ' ' + result!!.componentiNucleo
                        binding.requisitoValoreFamiliareComponentiNucleo.text =
                            StringUtils.valueOrDefault(
                                activity,
                                componentiNucleo,
                                getString(R.string.nd)
                            )
                    }

                    if (result!!.importoFigli.equals(
                            "€ 0,00",
                            true
                        )
                    ) {
                        binding.requisitoValoreFamiliareFigliOltreSecondo.visibility = View.GONE
                    } else {
                        val oltreSecondoFigli =
                            getString(R.string.simulazionerdc_requisito_valore_familiare_soglia_figli) + ' ' + result!!.importoFigli
                        binding.requisitoValoreFamiliareFigliOltreSecondo.text =
                            StringUtils.valueOrDefault(
                                activity,
                                oltreSecondoFigli,
                                getString(R.string.nd)
                            )
                    }

                    if (result!!.importoDisabili.equals(
                            "€ 0,00",
                            true
                        )
                    ) {
                        binding.requisitoValoreDisabiliNucleo.visibility = View.GONE
                    } else {
                        val incrementoDisabiliNucleo =
                            getString(R.string.simulazionerdc_requisito_valore_familiare_incremento_disabili) + ' ' + result!!.importoDisabili
                        binding.requisitoValoreDisabiliNucleo.text =
                            StringUtils.valueOrDefault(
                                activity,
                                incrementoDisabiliNucleo, getString(R.string.nd)
                            )
                    }

                    // Unlike its neighbours, this field passes null as the default instead of the
                    // "nd" string, and takes the context from its own view.
                    binding.requisitoValorePatrimonioImmobiliareSoglia.text = StringUtils.valueOrDefault(binding.requisitoValorePatrimonioImmobiliareSoglia.context, result!!.sogliaPatrimonioImmobiliare
                    , null)
                    binding.requisitoValorePatrimonioImmobiliareValoreSimulato.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.patrimonioImmobiliare,
                            getString(R.string.nd)
                        )

                    binding.requisitoValoreFamiliareSoglia.text = StringUtils.valueOrDefault(
                        activity, result!!.sogliaFamiliare, getString(R.string.nd)
                    )
                    binding.requisitoValoreFamiliareValoreSimulato.text =
                        StringUtils.valueOrDefault(
                            activity,
                            result!!.valoreSimulatoFamiliare,
                            getString(R.string.nd)
                        )

                    val sogliaEuro =
                        getString(R.string.simulazionerd_soglia_euro) + ' ' + result!!.sogliaEuro
                    binding.requisitoValoreFamiliareSoglia2.text = StringUtils.valueOrDefault(
                        activity, sogliaEuro,
                        getString(R.string.nd)
                    )

                    val scalaEquivalenza =
                        getString(R.string.simulazionerd_scala_equivalenza) + ' ' + result!!.scalaEquivalenza
                    binding.requisitoValoreFamiliareScalaEquivalenza.text =
                        StringUtils.valueOrDefault(
                            activity,
                            scalaEquivalenza,
                            getString(R.string.nd)
                        )

                    // The amount also passes a null default. Its visibility was already set by the
                    // outcome branch above, so it is shown only when outcome is "true".
                    binding.simulazionerdcImporto.text = StringUtils.valueOrDefault(binding.simulazionerdcImporto.context, result!!.importo
                    , null)
                }
            }
        }
    }
}
