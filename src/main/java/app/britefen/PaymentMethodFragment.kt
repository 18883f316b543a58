/*
 * Shows a screen where the user picks a payment mode from a server-supplied list and enters an
 * IBAN, then sends both for validation. onCreate reads the request settings from the arguments and
 * starts LoadPaymentModesTask. onCreateView builds the RowBinding that every later step uses, and
 * onViewCreated wires the continue button. The loading task stores paymentModes and paymentInfo
 * and fills the spinner. SubmitIbanTask posts the chosen mode code and the uppercased IBAN with
 * the same url, service, cookies, appVersion and source. Both tasks use the same progress-dialog
 * tag and the same error handling, and the host activity's onConfirm3 is called only when
 * validation answers "OK".
 */
package app.britefen

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.melnefen.model.PaymentMode
import app.melnefen.model.PaymentModeType
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.melbelor.ClickDispatcher
import app.ui.binding.RowBinding
import app.xml7.PagamentoMinoriHandler
import app.xml7.ValidazioneHandler
import common.ActivityClickListener
import dialogs.ActivityDialogClickListener
import dialogs.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatTextView
import java.io.IOException
import listeners.DialogActionListener
import org.xml.sax.SAXException

/**
 * Retained fragment: the fields below hold the request settings and the loaded payment modes, and
 * they survive a configuration change because onCreate sets retainInstance.
 */
class PaymentMethodFragment : BaseFragment() {

    /**
     * Set by the spinner listener on every selection: false when the selected mode shows the IBAN
     * fields, true when it hides them.
     */
    var isDeclarationRequired = false
    /**
     * Filled by LoadPaymentModesTask, in the same order as the spinner entries, so a spinner
     * position indexes this list directly.
     */
    var paymentModes: MutableList<PaymentModeType>? = null
    /**
     * This field, cookies, appVersion and source are force-unwrapped by both tasks, so a missing
     * argument throws inside doInBackground and ends in the generic error dialog.
     */
    var url: String? = null
    var service: String? = null
    var method: String? = null
    var appVersion: String? = null
    var source: String? = null
    var cookies: String? = null
    /**
     * Used as the "Metodo" value when submitting; the loading request uses method instead.
     */
    var validationMethod: String? = null
    /**
     * Points at the most recently started task, which is handed to ProgressDialogFragment when the
     * dialog is created.
     */
    var loadingTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RowBinding
    var listener: OnEventListener? = null
    /**
     * Declaration text and note from the loading response, read by initSpinner to fill the
     * checkbox and the note label.
     */
    var paymentInfo: PaymentMode? = null
    val logTag: String = PaymentMethodFragment::class.java.simpleName
    val TAG: String = logTag

    /**
     * The host activity must implement OnEventListener; otherwise the cast fails and is rethrown
     * with a message that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    /**
     * With retainInstance set, onCreate does not run again on rotation, so the payment modes are
     * requested once per fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // Absent keys leave the matching fields null, and the tasks then fall back to empty
        // strings or fail on the force-unwraps.
        arguments?.let {
            url = it.getString("URL")
            service = it.getString("SERVIZIO")
            method = it.getString("METODO")
            appVersion = it.getString("VER_APP")
            source = it.getString("SRC")
            cookies = it.getString("COOKIES")
            validationMethod = it.getString("METODO_VALIDA")
        }

        // Starts the download before any view exists; the spinner is filled later, either by the
        // task's onPostExecute or by onViewCreated.
        LoadPaymentModesTask().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager attaches the returned root itself.
        val view = inflater.inflate(R.layout.britefen_modalita_pagamento, container, false)
        // Tracks the id being looked up so a missing view can be reported by name
        var missingId = R.id.appCompatTextView3
        val appCompatTextView3 = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.appCompatTextView3) as AppCompatTextView?
        if (appCompatTextView3 != null) {
            missingId = R.id.btnAvanti
            val btnAvanti = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnAvanti) as Button?
            if (btnAvanti != null) {
                missingId = R.id.checkboxDichiarazione
                val checkboxDichiarazione = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.checkboxDichiarazione) as AppCompatCheckBox?
                if (checkboxDichiarazione != null) {
                    missingId = R.id.etIBAN
                    val etIBAN = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etIBAN) as AppCompatEditText?
                    if (etIBAN != null) {
                        missingId = R.id.labelIban
                        val labelIban = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.labelIban) as INPSAppCompatTextView?
                        if (labelIban != null) {
                            missingId = R.id.linearLayout5
                            val linearLayout5 = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.linearLayout5) as LinearLayout?
                            if (linearLayout5 != null) {
                                missingId = R.id.spinnerModalitaPagamento
                                val spinnerModalitaPagamento =
                                    androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.spinnerModalitaPagamento) as AppCompatSpinner?
                                if (spinnerModalitaPagamento != null) {
                                    missingId = R.id.tvInfoModalitaPagamento
                                    val tvInfoModalitaPagamento =
                                        androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvInfoModalitaPagamento) as AppCompatTextView?
                                    if (tvInfoModalitaPagamento != null) {
                                        // The layout root must be a ScrollView; any other root
                                        // type throws ClassCastException here.
                                        val root = view as ScrollView
                                        binding = RowBinding(
                                            root, appCompatTextView3, btnAvanti, checkboxDichiarazione,
                                            etIBAN, labelIban, linearLayout5, spinnerModalitaPagamento,
                                            tvInfoModalitaPagamento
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
        // Reached only when one of the nested lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every button click goes through ClickDispatcher, which gets this fragment, the value 6
        // and the binding.
        binding.btnAvanti.setOnClickListener(ClickDispatcher(this@PaymentMethodFragment, 6, binding))
        // When the view is rebuilt for a retained fragment whose modes are already loaded, the
        // spinner is refilled here because the task will not run again.
        if (!paymentModes.isNullOrEmpty()){
            initSpinner(paymentModes!!)
        }
        // Reset to "N" each time the view is created.
        melneFenSummary.jointFlag = "N"

        with(binding.etIBAN) {
            // The += appends AllCaps to the filters already declared on the field, so any length
            // limit from the layout stays in place.
            filters += InputFilter.AllCaps()
        }
    }

    /** Loads the payment modes again (a new task each time). */
    internal fun LoadingTask() = LoadPaymentModesTask()

    /** Sends the chosen payment mode and IBAN (a new task each time). */
    internal fun PaymentSubmitTask() = SubmitIbanTask()

    /**
     * One-shot AsyncTask: it is created and executed anew for each load, and it writes its results
     * into the enclosing fragment's fields on the main thread.
     */
    internal inner class LoadPaymentModesTask : AsyncTask<Unit, Unit, Unit>() {

        // Raw body kept so that the SAXException branch can parse it a second time as a report.
        private var response = ""

        // Checked first in onPostExecute, so when both flags are set the generic error dialog wins
        // over the report dialog.
        private var hasError = false

        private var hasSaxError = false

        // Replaced in onPreExecute so that a reused field never carries modes from an earlier
        // parse.
        private var result = PagamentoMinoriHandler()

        // Filled only by the fallback parse; its codice selects the dialog that is shown.
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Assigned before the dialog is built so the ProgressDialogFragment receives this
            // task.
            loadingTask = this

            activity?.let {
                ProgressDialogFragment
                    .newInstance(it, loadingTask, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = PagamentoMinoriHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                // A task cancelled before it reaches the network skips the request, and AsyncTask
                // then calls onCancelled instead of onPostExecute.
                if (isCancelled) return
                val httpRequestParams = HashMap<String, String>()
                httpRequestParams["Servizio"] = service ?: ""
                httpRequestParams["Metodo"] = method ?: ""
                // Parameters are sent as name;value, so with two entries in children this is
                // "numeroMinori;2".
                httpRequestParams["Parametri"] =
                    "numeroMinori" + ";" + melneFenSummary.children.size.toString()
                response = HttpRequests.postForm(url!!, httpRequestParams, cookies!!, appVersion!!, source!!)
                HttpRequests.parseXml(response, result)
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
        }

        // Does nothing when the fragment is no longer attached to an activity, so no dialog or
        // spinner update happens then.
        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)
            Log.d(logTag, "onPostExecute")
            activity?.let { activity ->
                val ft = activity.supportFragmentManager.beginTransaction()
                // Removes the progress dialog by its tag; commitAllowingStateLoss lets this run
                // even after the activity has saved its state.
                val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    ft.commitAllowingStateLoss()
                }
                if (hasError) {
                    ViewUtils.showErrorDialog(
                        requireActivity(),
                        false,
                        onClickListener = ErrorDialogClickListener2(
                            activity,
                            this@PaymentMethodFragment,
                            7
                        )
                    )
                } else if (hasSaxError) {
                    // Each of the three known codes shows a dialog that cannot be cancelled and
                    // returns; any other code falls through to the generic alert below. The
                    // listener arguments differ by code.
                    when (segnalazione.codice) {
                        "AVV" -> {
                            val builder2 = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                DialogButtonListener (3)
                            )
                            builder2.show()
                            return
                        }
                        "WR" -> {
                            val builder2 = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener2 (6)
                            )
                            builder2.show()
                            return
                        }
                        "ERR" -> {
                            val builder2 = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener(
                                    activity,
                                    24
                                )
                            )
                            builder2.show()
                            return
                        }
                    }
                    ViewUtils.createAlert(
                        activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                        R.string.attenzione
                    ).setMessage(segnalazione.descrizione).setPositiveButton(
                        android.R.string.ok, ActivityClickListener(
                            activity,
                            28
                        )
                    ).show()
                } else {
                    // Success path: a null or empty list gets an information dialog; otherwise the
                    // declaration is stored before initSpinner reads it.
                    paymentModes = result.paymentModes
                    if (paymentModes.isNullOrEmpty()) {
                        ViewUtils.showInfoDialog(
                            activity, null, getString(R.string.attenzione),
                            getString(R.string.torvolia_msg_lista_vuota),
                            ConfirmDialogListener(
                                activity, this@PaymentMethodFragment,
                                5
                            )
                        )
                    } else {
                        paymentInfo = result.declaration
                        initSpinner(paymentModes!!)
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

    }

    /**
     * Order matters: paymentInfo must be set before this runs, or both labels receive
     * valueOrDefault with a null value. The adapter lists descriptions in the order of modes,
     * which lets the listener look up modes[position].
     */
    private fun initSpinner(modes: MutableList<PaymentModeType>) {
        //bottone riquadrato
        binding.checkboxDichiarazione.text =
            StringUtils.valueOrDefault(binding.checkboxDichiarazione.context, paymentInfo?.declaration, null)

        //nota
        binding.appCompatTextView3.text =
            StringUtils.valueOrDefault(binding.appCompatTextView3.context, paymentInfo?.sr163Note, null)

        // Nullable entries, because a mode may have no description.
        val stringsSpinner = ArrayList<String?>()
        for (objValue in modes) {
            stringsSpinner.add(objValue.description)
        }
        val spinnerArrayAdapter = ArrayAdapter(
            requireActivity(),
            android.R.layout.simple_spinner_dropdown_item, stringsSpinner
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerModalitaPagamento.adapter = spinnerArrayAdapter
        // Android also reports the initial selection once the adapter is set, so the visibility of
        // the fields matches the first mode without any user action.
        binding.spinnerModalitaPagamento.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // parseBoolean is true only for "true" in any letter case: "TRUE" shows the IBAN
                // fields, while "yes", "1" or null hide them.
                val ibanVisible = java.lang.Boolean.parseBoolean(modes[position].ibanAndNotesVisible)

                // The checkbox, IBAN label, IBAN field and note are shown or hidden together.
                if (ibanVisible) {
                    isDeclarationRequired = false
                    binding.checkboxDichiarazione.visibility = View.VISIBLE
                    binding.labelIban.visibility = View.VISIBLE
                    binding.etIBAN.visibility = View.VISIBLE
                    binding.appCompatTextView3.visibility = View.VISIBLE
                } else {
                    isDeclarationRequired = true
                    binding.checkboxDichiarazione.visibility = View.GONE
                    binding.labelIban.visibility = View.GONE
                    binding.etIBAN.visibility = View.GONE
                    binding.appCompatTextView3.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }


    /**
     * Same lifecycle and error handling as LoadPaymentModesTask, but it posts the validation
     * method and parses into ValidazioneHandler.
     */
    internal inner class SubmitIbanTask : AsyncTask<Unit, Unit, Unit>() {
        private var result = ValidazioneHandler()
        private var response: String = ""
        private var hasError = false
        private var hasSaxError = false
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            loadingTask = this
            activity?.let {
                ProgressDialogFragment
                    .newInstance(it, loadingTask, getString(R.string.caricamento), true)
                    .show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // A fresh handler per run, so result.result is null unless this response supplied it.
            result = ValidazioneHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(logTag, "doInBackground")
            try {
                if (isCancelled) return
                val httpRequestParams = HashMap<String, String>()
                httpRequestParams["Servizio"] = service ?: ""
                // Uses validationMethod rather than method, which the loading request uses.
                httpRequestParams["Metodo"] = validationMethod ?: ""
                // With IBAN text "ab12" and a selected mode whose code is "C", this yields
                // "iban;AB12|modalitaPagamento;C". A null paymentModes gives "null" as the mode
                // part, and an invalid spinner position throws into the generic catch.
                httpRequestParams["Parametri"] = "iban" + ";" + binding.etIBAN.text.toString()
                    .uppercase() + "|modalitaPagamento" + ";" + paymentModes?.get(
                    binding.spinnerModalitaPagamento.selectedItemPosition
                )?.code
                response = HttpRequests.postForm(url!!, httpRequestParams, cookies!!, appVersion!!, source!!)
                HttpRequests.parseXml(response, result)
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException")
            } catch (e: SAXException) {
                // As in the loading task: the body is reparsed as a report, and a second failure
                // also sets hasError.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response, handler)
                    segnalazione = handler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Same dialog removal and code dispatch as the loading task, with different listeners for
         * each code.
         */
        override fun onPostExecute(value: Unit?) {
            super.onPostExecute(value)
            Log.d(logTag, "onPostExecute")
            activity?.let { activity ->
                val ft = activity.supportFragmentManager.beginTransaction()
                val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    ft.commitAllowingStateLoss()
                }
                if (hasError) {
                    ViewUtils.showErrorDialog(
                        requireActivity(),
                        false,
                        onClickListener = EmptyListOkListener(1, activity, this@PaymentMethodFragment)
                    )
                } else if (hasSaxError) {
                    // Unknown codes fall through to the alert after this block.
                    when (segnalazione.codice) {
                        "AVV" -> {
                            val builder2 = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener2 (7)
                            )
                            builder2.show()
                            return
                        }
                        "WR" -> {
                            val builder2 = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                ButtonClickListener (4)
                            )
                            builder2.show()
                            return
                        }
                        "ERR" -> {
                            val builder2 = AlertDialog.Builder(
                                activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                            )
                            builder2.setCancelable(false)
                            builder2.setTitle(R.string.attenzione)
                            builder2.setMessage(segnalazione.descrizione)
                            builder2.setPositiveButton(
                                android.R.string.ok,
                                ActivityDialogClickListener (
                                    activity,
                                    24
                                )
                            )
                            builder2.show()
                            return
                        }
                    }
                    ViewUtils.createAlert(
                        activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                        R.string.attenzione
                    ).setMessage(segnalazione.descrizione).setPositiveButton(
                        android.R.string.ok, DialogClickListener(
                            activity,
                            25
                        )
                    ).show()
                } else {
                    // A null result, meaning no validation element was parsed, gets the generic
                    // error message.
                    val validationResult = result.result
                    if (validationResult == null) {
                        ViewUtils.showInfoDialog(
                            activity, null, getString(R.string.attenzione),
                            getString(R.string.msg_errore_generico),
                            DialogActionListener(
                                activity, this@PaymentMethodFragment, 14
                            )
                        )
                    } else {
                        val outcome = validationResult.outcome
                        val ok = "OK"
                        // Compared without regard to case, so "ok" also succeeds; any other
                        // outcome removes the progress dialog and shows nothing more.
                        if (outcome.equals(ok, ignoreCase = true)) {
                            listener?.onConfirm3()
                        }

                    }

                }

            }

        }

    }

    /**
     * Implemented by the host activity (enforced in onAttach); onConfirm3 is called once
     * validation returns "OK".
     */
    interface OnEventListener {
        fun onConfirm3()
    }
}
