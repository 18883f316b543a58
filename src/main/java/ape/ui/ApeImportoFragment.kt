/*
 * Fetches the lowest and highest APE amounts for the host's request data and lets the user pick an
 * amount between them. It starts with a form POST sent from a background task and ends with a
 * slider that turns its progress into an amount. On attach, the host is kept as the ApeCallbacks
 * listener. onCreate reads the arguments and starts ApeLoadTask. doInBackground builds the request
 * from listener.getRequestData(), posts it and parses the XML answer into flags or amounts.
 * onPostExecute shows one error dialog, or stores apeData and calls bindData. onViewCreated also
 * calls bindData, so the amounts appear whether the answer or the view comes first.
 */
package ape.ui

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import g8.ClickListener
import app.dialog.ActionClickListener
import app.dialog.DialogClickHandler
import app.dialog2.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.network.StringUtils
import app.pagamenti.PagamentoUtils.appendAndLog
import app.ui.binding.DetailBinding
import app.ui.clicks.ClickDispatcher
import torlania.IlTuoImportoVO
import torlania.RiepilogoTORLANIA
import ape.parsing.ApeAmountHandler
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.HashMap

/**
 * Loads the minimum and maximum APE amounts for the listener's request data, then lets the user
 * pick an amount between them with a slider in steps of 1.0. The host context must implement
 * ApeCallbacks.
 */
class ApeImportoFragment : SecureCacheFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. bindData and the slider listener
     * dereference it with !!, so they need a live view.
     */
    public var binding: DetailBinding? = null
    public var cookie: String? = null
    public var endpoint: String? = null
    public var listener: ApeCallbacks? = null
    /**
     * Handed to the progress dialog shown in onPreExecute.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    public var metodo: String? = null
    public var servizio: String? = null
    /**
     * Stays null until the load succeeds. bindData does nothing while it is null, so the early
     * call from onViewCreated is harmless.
     */
    var apeData: IlTuoImportoVO? = null

    /**
     * Puts the minimum in subtitleText and the maximum in titleText, parses both as doubles and
     * sizes the slider to the whole-number width of the range. For example, minimum 300.0 and
     * maximum 1250.5 give a slider max of 950. The middle is 775.25, so progress is 475 and the
     * text is "775.25". Formatting uses the default locale, so a comma decimal separator is
     * replaced with a dot.
     */
    public fun bindData() {
        if (apeData != null) {
            binding!!.subtitleText.setText(StringUtils.valueOrDefault(getActivity(), apeData?.minApeAmount, getString(R.string.nd)))
            binding!!.titleText.setText(StringUtils.valueOrDefault(getActivity(), apeData?.maxApeAmount, getString(R.string.nd)))
            try {
                if (apeData?.maxApeAmount != null) {
                    // A maximum that doesn't parse throws before the minimum is read, so both stay
                    // unset and the slider is left unconfigured.
                    importoMassimo = java.lang.Double.parseDouble(apeData?.maxApeAmount)
                }
                if (apeData?.minApeAmount != null) {
                    importoMinimo = java.lang.Double.parseDouble(apeData?.minApeAmount)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception", e)
            }
            informativa = apeData?.apeStartDate
            // The start date is optional in the answer; the activity keeps its own when absent.
            if (informativa != null)
                this.listener?.setInformativa(informativa!!)
            // Setting progress here, before the change listener below is attached, keeps the
            // middle amount in the text on the first bind. Without that order, the text would be
            // reset to minimum + progress.
            if (importoMassimo != null && importoMinimo != null) {
                (binding!!.valueText as SeekBar).setMax((importoMassimo!! - importoMinimo!!).toInt())
                // The slider starts in the middle of the allowed range
                val middle = (importoMinimo!! + importoMassimo!!) / 2
                (binding!!.valueText as SeekBar).setProgress((middle - importoMinimo!!).toInt())
                (binding!!.bodyText as EditText).setText(String.format("%.2f", middle).replace(",", "."))
            }
            (binding!!.valueText as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // The amount last written into bodyText.
                var value: Double? = null

                // The amount is the minimum plus the progress, because each slider step is 1.0.
                // The top step is the exception, since toInt() drops the fraction from the range.
                // With minimum 300 and maximum 1250.5 (max 950), progress 10 shows "310.00" and
                // progress 950 shows "1250.50" rather than "1250.00".
                override fun onProgressChanged(seekBar: SeekBar?, i: Int, z: Boolean) {
                    // The listener is attached even when parsing failed, so it must not unwrap the
                    // missing bounds.
                    if (importoMinimo == null || importoMassimo == null) return
                    val minimo = importoMinimo!!
                    val step = i.toDouble()
                    val max = seekBar!!.max.toDouble()
                    // At the end of the slider the exact maximum is shown
                    value = if (minimo + step == importoMinimo!! + max) {
                        importoMassimo
                    } else {
                        importoMinimo!! + step
                    }
                    (binding!!.bodyText as EditText).setText(String.format("%.2f", value).replace(",", "."))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            binding!!.actionButton.setOnClickListener(ClickListener(12, this))
        }
    }

    /**
     * Set only by bindData from a successfully parsed answer. A value from an earlier bind
     * survives a later parse failure.
     */
    var importoMassimo: Double? = null
    var importoMinimo: Double? = null
    /**
     * The start date from the answer, passed on to the host with setInformativa.
     */
    var informativa: String? = null
    /**
     * Text from the arguments, shown in sliderView by onViewCreated.
     */
    var informativaLabel: String? = null
    val TAG: String = ApeImportoFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val logTag: String get() = TAG
    /**
     * These three keys are shared by newInstance and onCreate. The other four argument keys are
     * literal strings in both places.
     */
    val keyMetodo = "KEY_METODO"
    val keyServizio = "KEY_SERVIZIO"
    val keyInformativa = "KEY_INFORMATIVA"
    var srcPortal: String? = null
    var versioneApp: String? = null

    /**
     * Within this class, getRequestData is called on the background thread in doInBackground, and
     * setInformativa is called from bindData.
     */
    interface ApeCallbacks {
        fun getRequestData(): RiepilogoTORLANIA
        fun onOpenPortal(importoAPE: String, dataDecorrenzaApe: String?)
        fun setInformativa(dataDecorrenzaApe: String?)
        fun setRequestData(requestData: RiepilogoTORLANIA?)
        fun setRiepilogo(informativaRiepilogo: String?)
    }

    /**
     * A host that doesn't implement ApeCallbacks fails here at attach time, not later on first
     * use.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as ApeCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException((context.toString() + " must implement OnAvantiIlTuoImportoAPEListener"))
        }
    }

    /**
     * Every argument key must hold a non-null value, because each read ends in !!. With no
     * arguments at all, the fields stay null and the task's own !! checks turn that into the
     * generic error dialog. As the instance is retained, onCreate isn't run again on rotation, so
     * the request is sent once per fragment.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(TAG, "onCreate")
        setRetainInstance(true)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            this.endpoint = arguments.getString("KEY_ENDPOINT")!!
            this.cookie = arguments.getString("KEY_Cookie")!!
            this.srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            this.versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            this.metodo = arguments.getString(keyMetodo)!!
            this.servizio = arguments.getString(keyServizio)!!
            this.informativaLabel = arguments.getString(keyInformativa)!!
            appendAndLog(StringBuilder().append(endpoint).append(' ').append(metodo).append(' '), servizio, "URL")
        }
        this.loadTask = ApeLoadTask().execute()
    }

    /**
     * Views are looked up in a fixed order. missingId always holds the id being checked, so the
     * exception names the first required view that is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate: View = inflater.inflate(R.layout.ape_il_tuo_importo_ape, viewGroup, false)
        val scrollView = inflate as ScrollView
        // Id of the view checked last, reported if it is missing
        var missingId = R.id.apemassima
        val textView = ViewBindings.findChildViewById(inflate, R.id.apemassima) as AppCompatTextView?
        if (textView != null) {
            missingId = R.id.apeminima
            val textView2 = ViewBindings.findChildViewById(inflate, R.id.apeminima) as AppCompatTextView?
            if (textView2 != null) {
                missingId = R.id.btn_avanti
                val button = ViewBindings.findChildViewById(inflate, R.id.btn_avanti) as Button?
                if (button != null) {
                    missingId = R.id.btnInfoRiepilogo
                    val imageView = ViewBindings.findChildViewById(inflate, R.id.btnInfoRiepilogo) as ImageView?
                    if (imageView != null) {
                        missingId = R.id.importoRichiedibile
                        val editText = ViewBindings.findChildViewById(inflate, R.id.importoRichiedibile) as EditText?
                        if (editText != null) {
                            missingId = R.id.seekBarImporto
                            val seekBar = ViewBindings.findChildViewById(inflate, R.id.seekBarImporto) as SeekBar?
                            if (seekBar != null) {
                                missingId = R.id.textInformativa
                                val textView3 = ViewBindings.findChildViewById(inflate, R.id.textInformativa) as AppCompatTextView?
                                if (textView3 != null) {
                                    binding = DetailBinding(scrollView, scrollView, textView, textView2, button, imageView, editText, seekBar, textView3)
                                    return binding!!.rootView
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(missingId)))
    }

    /**
     * The retained fragment outlives its views, so the binding is dropped here. Otherwise it would
     * keep a destroyed view tree alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Calling bindData here covers an answer that arrived before this view existed, for example
     * apeData kept across a rotation.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        if (informativaLabel != null) {
            binding!!.sliderView.setText(informativaLabel)
        }
        bindData()
        (binding!!.contentView as ImageView).setOnClickListener(ClickDispatcher(13, this))
    }

    /**
     * The flags are written in doInBackground on a worker thread and read in onPostExecute on the
     * main thread. There, hasError takes priority over sessionExpired, which takes priority over
     * hasXmlError.
     */
    inner class ApeLoadTask : AsyncTask<Unit, Unit, Unit>() {
        var parser: ApeAmountHandler = ApeAmountHandler()
        var response: String? = null
        var hasError: Boolean = false
        var hasXmlError: Boolean = false
        var sessionExpired: Boolean = false
        /**
         * Filled only when the main parse fails and the fallback parse of the same response
         * succeeds. Its descrizione becomes the dialog message.
         */
        var segnalazione: Segnalazione = Segnalazione()

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Shows a progress dialog under a fixed tag, which onPostExecute removes by the same tag.
         * A fresh parser keeps one run's values out of another.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = getActivity()
            if (activity != null) {
                ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = ApeAmountHandler()
        }

        /**
         * With no activity attached, nothing is shown and apeData isn't stored.
         * commitAllowingStateLoss lets the dialog removal go through even after the activity has
         * saved its state.
         */
        override fun onPostExecute(unit: Unit?) {
            super.onPostExecute(unit)
            Log.d(TAG, "onPostExecute")
            val activity2 = getActivity()
            if (activity2 != null) {
                val fragmentManager = activity2.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity2.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                // hasError can be set together with hasXmlError when the fallback parse also
                // fails. In that case this generic dialog wins.
                if (hasError) {
                    val errorListener = DialogErrorFragmentListener(activity2, this@ApeImportoFragment, 0)
                    val title = activity2.getString(R.string.attenzione)
                    val message = activity2.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity2, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", errorListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickListener(6, this@ApeImportoFragment))
                    builder.show()
                } else if (hasXmlError) {
                    val descrizione = segnalazione.descrizione
                    val xmlErrorListener = ActionClickListener(activity2, 7, this@ApeImportoFragment)
                    val title = activity2.getString(R.string.attenzione)
                    // Falls back to the generic error text when the server's report has no
                    // description.
                    val message = descrizione ?: activity2.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity2, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", xmlErrorListener)
                    builder.create().show()
                } else if (sessionExpired) {
                    val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.sessione_utente_terminata)
                    builder.setPositiveButton(android.R.string.ok, DialogClickHandler(7, this@ApeImportoFragment))
                    builder.show()
                } else {
                    apeData = parser.amounts
                    // String?.equals with a null receiver is true only for a null argument, so
                    // only empty strings trigger this dialog. An amount of "" stops here. A null
                    // amount goes on to bindData, which shows the fallback text and leaves the
                    // slider unset.
                    if (apeData?.minApeAmount.equals("", true) || apeData?.maxApeAmount.equals("", true)) {
                        val title = getString(R.string.attenzione)
                        val message = getString(R.string.msg_errore_generico)
                        val genericErrorListener = DialogErrorFragmentListener(activity2, this@ApeImportoFragment, 1)
                        val dialogTitle = title ?: activity2.getString(R.string.attenzione)
                        val dialogMessage = message ?: activity2.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity2, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", genericErrorListener)
                        val alertDialog = builder.create()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                        // Skips bindData, so the slider and the action button stay unconfigured.
                        return
                    }
                    bindData()
                }
            }
        }

        /**
         * Cancellation is checked before the request and again before parsing. Each failure only
         * sets a flag and logs it, so the outcome is reported on the main thread.
         */
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap: HashMap<String, String> = HashMap<String, String>()
                    hashMap.put("Servizio", servizio!!)
                    hashMap.put("Metodo", metodo!!)
                    // Runs on the worker thread. With no listener, requestData is null and each
                    // value in Parametri becomes the text "null".
                    val requestData: RiepilogoTORLANIA? = listener?.getRequestData()
                    // Parameters are sent as "Name;value" pairs separated by '|'
                    hashMap.put("Parametri", "CodiceResidenza;" + requestData?.residenceCode + "|DataMaturazioneVecchiaia;" + requestData?.oldAgeMaturityDate + "|DataPresentazioneDomandaAPE;" + requestData?.applicationSubmissionDate + "|DataPresentazioneMassima;" + requestData?.maxSubmissionDate + "|DataPresentazioneMinima;" + requestData?.minSubmissionDate + "|ImportoAltreRateMensili;" + requestData?.otherMonthlyInstallments + "|ImportoAssegnoMantenimento;" + requestData?.maintenanceAllowanceAmount + "|ImportoPensioneLorda;" + requestData?.grossPension + "|IsFinanziamentoSupplementare;" + requestData?.toBooleanString() + "|NumMesiVecchiaiaNormativaAttuale;" + requestData?.currentOldAgeMonths + "|NumMesiVecchiaiaNormativaMef;" + requestData?.mefOldAgeMonths + "|RataMensileErario;" + requestData?.monthlyTreasuryInstallment)
                    // A null endpoint, cookie, app version or portal throws here. The final catch
                    // records that as hasError.
                    response = HttpRequests.postForm(endpoint!!, hashMap, cookie!!, versioneApp!!, srcPortal!!)
                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, parser)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                // The answer isn't the expected amounts document. It is parsed again as a generic
                // response to recover the server's report. If that also fails, the generic error
                // is shown.
                hasXmlError = true
                try {
                    val responseHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseHandler)
                    segnalazione = responseHandler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception1", e1)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e3: ResponseException) {
                // A ResponseException raised in the try block is reported as an ended user
                // session.
                sessionExpired = true
                Log.e(TAG, "SessioneUtenteTerminataException", e3)
            } catch (e4: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e4)
            }
            return Unit
        }
    }

    companion object {
        /** A gateway step with its information text (arguments as onCreate reads them). */
        fun newInstance(endpoint: String, cookie: String?, srcPortal: String, appVersion: String, metodo: String, servizio: String, informativa: String?) =
            ApeImportoFragment().apply {
                // These keys must match what onCreate reads. onCreate unwraps every value with !!.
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
