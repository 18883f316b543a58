/*
 * Loads a server list of pregnancy certification modes, shows them as a checkbox list, collects a
 * presumed birth date and a certificate number, and then posts them to a validation method,
 * calling the host's onConfirm when the outcome is OK. The request settings come in through
 * newInstance arguments, and onCreate copies them into fields that both background tasks read.
 * onAttach must find an OnEventListener host, and onViewCreated starts the list load as soon as
 * the view exists. Both tasks share one progress dialog tag and the same error handling: transport
 * or unexpected failures show a generic dialog, and malformed XML is re-read as a report whose
 * code picks the dialog.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertDialogListener
import app.fenvefen.ui.SchedaMinoreActionListener
import app.base.ResponseXmlHandler
import app.bonus.fragments.DateSetListener
import app.bonus.fragments.ShowDatePickerListener
import app.melnefen.model.PregnancyCertificationMode
import app.melnefen.model.Validations
import selrilio.DialogClickListener2
import app.dialogs.DialogClickListener3
import app.clicks2.DialogActionListener as FragmentDialogListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler3
import app.melbelor.ListDialogClickHandler
import app.ui.binding.BriteFenBinding
import app.xml7.ModalitaCertificazioneHandler
import app.xml7.ValidazioneHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatTextView
import java.io.IOException
import java.util.Calendar
import org.xml.sax.SAXException

class BriteFenFragment : BaseFragment() {

    /**
     * Request settings copied from the arguments in onCreate. Both tasks unwrap url, cookies,
     * verApp and src with !! inside doInBackground, so a null value there ends in the generic
     * catch and shows the error dialog. A null servizio or metodo is sent as an empty string
     * instead.
     */
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var metodoValida: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null

    private val tag: String = BriteFenFragment::class.java.simpleName
    val logTag: String = tag

    var binding: BriteFenBinding? = null
    /**
     * Holds whichever task was started last: the list load from onViewCreated, or the validation
     * task from onButtonClicked.
     */
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set in onAttach to the host activity. The validation task calls onConfirm on it after an OK
     * outcome.
     */
    var listener: OnEventListener? = null

    /**
     * Filled from the load task's handler in onPostExecute. A null list and an empty list lead to
     * different dialogs.
     */
    private var certificazioni: List<PregnancyCertificationMode>? = null
    /**
     * Copied from the adapter's selectedValue just before validation and sent as a request
     * parameter. It stays "" if no adapter was ever created.
     */
    var codiceCertificatoGravidanza = ""
    /**
     * Starts false. When true, onButtonClicked also requires a selected row. It is sent to the
     * server as the text "true" or "false".
     */
    var certificatoGravidanzaObbligatorio = false

    /**
     * Created only when the load returns a non-empty list, so it is null while loading and after
     * any failure.
     */
    var adapter: CertificazioniAdapter? = null

    /**
     * The host activity must implement this, or onAttach throws.
     */
    interface OnEventListener {
        fun onConfirm()
        fun showEventoParto()
        fun showEventoGravidanza()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast fails fast at attach time with a message naming the context. This is better
        // than failing later when a callback is needed.
        listener = try {
            context as OnEventListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment instance survives configuration changes, so the fields and the running task
        // are kept while the activity is recreated.
        retainInstance = true

        // Without arguments every request field stays null, and the first request then ends in the
        // error dialog.
        val args: Bundle? = this.arguments

        if (args != null) {
            url = args.getString("URL")

            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            metodoValida = args.getString("METODO_VALIDA")
            verApp = args.getString("VER_APP")

            src = args.getString("SRC")

            cookies = args.getString("COOKIES")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BriteFenBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns nested scrolling off for the list, so it does not start nested scrolls with a
        // scrolling parent.
        binding!!.recyclerView.isNestedScrollingEnabled = false

        // Find current year, month and day
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, and DatePickerDialog expects the same, so the month goes
        // in unchanged; in March it is 2.
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        // The field cannot take focus, so no keyboard opens for it and the date can only arrive
        // through the picker.
        binding!!.dataParto.isFocusable = false

        // One picker is built per view and starts at today's date. Every tap on the field reuses
        // it.
        val datePickerDialog = DatePickerDialog(requireActivity(), DateSetListener(this, 1), year, month, day)
        binding!!.dataParto.setOnClickListener(ShowDatePickerListener(datePickerDialog, 1))

        // The lambda's own parameter hides the outer view name; it receives the clicked button.
        binding!!.button.setOnClickListener(View.OnClickListener { view -> onButtonClicked(view) })

        // Starts fetching the certification modes at once. The list appears only when the task's
        // onPostExecute builds the adapter.
        this.loadTask = LoadCertificazioniTask().execute()
    }

    /**
     * Runs the local checks in a fixed order: date, number, required selection, declaration
     * checkbox. The first failing check shows its alert and returns, so with both date and number
     * empty only the date message appears. Only when every check passes is the validation task
     * started.
     */
    fun onButtonClicked(view: View?) {
        if (binding?.dataParto?.text.isNullOrEmpty()) {
            app.network.ViewUtils.showAlertDialog(requireActivity(), getString(R.string.MessageValidationDataPartoObbligatoria))

            return
        }

        if (binding?.numero?.text.isNullOrEmpty()) {
            app.network.ViewUtils.showAlertDialog(requireActivity(), getString(R.string.MessageValidationNumeroCertificatoObbligatorio))

            return
        }

        // The selection is checked only when certificatoGravidanzaObbligatorio is true. A null
        // adapter gives a null selectedValue, which also counts as empty here.
        if (certificatoGravidanzaObbligatorio && adapter?.selectedValue.isNullOrEmpty()) {
            app.network.ViewUtils.showAlertDialog(requireActivity(), getString(R.string.MessageValidationCodiceCertificatoGravidanzaObbligatorio))

            return
        }

        // The declaration checkbox must be ticked before anything is sent.
        if (!binding?.checkBoxDichiarazioneGravidanza?.isChecked!!) {
            app.network.ViewUtils.showAlertDialog(requireActivity(), getString(R.string.MessageValidationCheckboxCertificatoGravidanza))

            return
        }

        // When the adapter is null, the earlier value, initially "", is kept and sent.
        if (adapter != null)
            codiceCertificatoGravidanza = adapter?.selectedValue!!

        // The date and number are read later, in the task's onPreExecute, on the main thread.
        this.loadTask = ValidaDataPartoTask().execute()
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadCertificazioniTask : AsyncTask<Unit, Unit, Unit>() {

        var result: ModalitaCertificazioneHandler? = null

        var response: String? = null

        /**
         * error means no usable reply, and it wins over xmlError in onPostExecute. xmlError means
         * the reply did not parse as the expected list. When the fallback report cannot be parsed
         * either, both are true, and the generic error dialog is shown.
         */
        var error = false
        var xmlError = false

        /**
         * Keeps a default report unless the SAX fallback manages to parse one.
         */
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity

            if (activity != null) {
                // Shown under a tag shared with the validation task. onPostExecute removes
                // whatever fragment carries that tag, and without an activity no dialog is shown
                // at all.
                val progressFragment = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    getString(R.string.caricamento),
                    true)

                progressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // A fresh handler for each run, created before the background work starts parsing into
            // it.
            this.result = ModalitaCertificazioneHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                // Cancellation is checked only once, before the request. A cancelled task skips
                // the request and leaves both flags false.
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""
                    map["Parametri"] = ""

                    // The raw reply is kept in response so the SAXException branch can parse it a
                    // second time as a report.
                    response = HttpRequests.postForm(url!!, map, cookies!!, verApp!!, src!!)

                    HttpRequests.parseXml(response!!, result!!)
                }
            } catch (e: IOException) {
                response = ""
                error = true

                Log.e(tag, "IOException")
            } catch (e: SAXException) {
                // The reply arrived but did not fit the list handler. It is re-read with
                // ResponseXmlHandler, whose codice then picks the dialog in onPostExecute.
                xmlError = true

                try {
                    val result: ResponseXmlHandler =
                        ResponseXmlHandler()

                    // A null response or a second parse failure lands in the inner catch and marks
                    // error.
                    HttpRequests.parseXml(response!!, result)

                    segnalazione = result.report
                } catch (ex: Exception) {
                    error = true

                    Log.e(tag, "Exception1")
                }

                Log.e(tag, "SAXException")
            } catch (e: Exception) {
                response = ""

                error = true

                Log.e(tag, "Exception")
            }
        }

        /**
         * Removes the progress dialog first. commitAllowingStateLoss lets this happen even after
         * the activity has saved its state. It then reports error, then xmlError, and otherwise
         * shows the list.
         */
        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(tag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager

                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

                val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                if (fragment != null) {
                    fragmentTransaction.remove(fragment)

                    fragmentTransaction.commitAllowingStateLoss()
                }

                if (error) {
                    val context = requireActivity()

                    val listener = AlertDialogListener(
                        activity, 27, (this@BriteFenFragment))

                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(context.getString(R.string.attenzione))
                    builder.setMessage(context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (xmlError) {
                    // ERR, AVV and WR each get a non-cancelable dialog with the server's
                    // description and their own button handler. Any other code goes through
                    // ViewUtils.createAlert with the same description.
                    when (segnalazione.codice) {
                        "ERR" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                DialogClickListener2(
                                    activity,
                                    16
                                )
                            )

                            builder.show()
                        }
                        "AVV" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok, DialogClickListener(0, (this@BriteFenFragment)))

                            builder.show()
                        }
                        "WR" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                ListDialogClickHandler(
                                    26
                                )
                            )

                            builder.show()
                        }
                        else -> {
                            val builder: AlertDialog.Builder = ViewUtils.createAlert(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                DialogClickListener3(
                                    activity,
                                    16
                                ))

                            builder.show()
                        }
                    }
                } else {
                    // A null list means the handler found no list at all, which is handled apart
                    // from an empty one.
                    certificazioni = this.result?.certificates

                    if (certificazioni != null) {
                        // An empty list cannot be chosen from, so the user gets the empty-list
                        // message with a dialog listener tied to this fragment.
                        if (certificazioni?.isEmpty()!!)  {
                            val listener = FragmentDialogListener(
                                activity,
                                (this@BriteFenFragment),
                                9
                            )

                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(getString(R.string.attenzione))
                            builder.setMessage(getString(R.string.torvolia_msg_lista_vuota))
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            val dialog: Dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        } else {
                            // The adapter receives the number label and field along with the list.
                            // Its rows' click listener receives the adapter.
                            adapter = CertificazioniAdapter(certificazioni!!, binding!!.labelNumero as INPSAppCompatTextView, binding!!.numero as AppCompatEditText)

                            binding!!.recyclerView.adapter = adapter
                        }
                    } else {
                        // Same message as the empty case, but handled by ErrorDialogClickListener.
                        val listener = ErrorDialogClickListener(
                            activity,
                            (this@BriteFenFragment),
                            0
                        )

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(getString(R.string.torvolia_msg_lista_vuota))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }
    }

    @SuppressLint("StaticFieldLeak")
    /** The submission of the certification step: validates the birth date (a new task each time). */
    fun SubmitTask() = ValidaDataPartoTask()

    /**
     * Posts the birth date, certificate number, selected code and required flag to metodoValida.
     * It calls onConfirm when the outcome is OK, and shares the load task's progress dialog and
     * error handling.
     */
    inner class ValidaDataPartoTask : AsyncTask<Unit, Unit, Unit>() {

        var result: ValidazioneHandler? = null

        var response: String? = null

        var error = false
        var xmlError = false

        // Both fields are snapshots taken in onPreExecute on the main thread, because views must
        // not be read from the background thread.
        var dataPresuntaParto: String? = null

        var numeroCertificato: String? = null

        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(tag, "onPreExecute")

            val activity = activity

            if (activity != null) {
                val progressFragment = ProgressDialogFragment.Factory.newInstance(
                    activity,
                    this,
                    getString(R.string.caricamento),
                    true)

                progressFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            // The text is read after onButtonClicked has checked that it is not empty.
            this.dataPresuntaParto = binding!!.dataParto.text.toString()

            this.numeroCertificato = binding!!.numero.text.toString()

            this.result = ValidazioneHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodoValida ?: ""
                    // Pairs of name;value joined by |, for example
                    // dataPresuntaParto;<date>|numeroCertificato;123|codiceCertificatoGravidanza;A|numeroCertificatoGravidanzaObbligatorio;false.
                    // Values are inserted as they stand.
                    map["Parametri"] = "dataPresuntaParto;$dataPresuntaParto|numeroCertificato;$numeroCertificato|codiceCertificatoGravidanza;$codiceCertificatoGravidanza|numeroCertificatoGravidanzaObbligatorio;$certificatoGravidanzaObbligatorio"

                    response = HttpRequests.postForm(url!!, map, cookies!!, verApp!!, src!!)

                    HttpRequests.parseXml(response!!, result!!)
                }
            } catch (e: IOException) {
                response = ""
                error = true

                Log.e(tag, "IOException")
            } catch (e: SAXException) {
                // As in the load task, the reply is re-read as a report. A failure of that second
                // parse turns into the generic error.
                xmlError = true

                try {
                    val result: ResponseXmlHandler =
                        ResponseXmlHandler()

                    HttpRequests.parseXml(response!!, result)

                    segnalazione = result.report
                } catch (ex: Exception) {
                    error = true

                    Log.e(tag, "Exception1")
                }

                Log.e(tag, "SAXException")
            } catch (e: Exception) {
                response = ""

                error = true

                Log.e(tag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(tag, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fragmentManager: FragmentManager = activity.supportFragmentManager

                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

                val fragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                if (fragment != null) {
                    fragmentTransaction.remove(fragment)

                    fragmentTransaction.commitAllowingStateLoss()
                }

                // The error dialog here uses DialogClickHandler3 rather than the load task's
                // AlertDialogListener.
                if (error) {
                    val context = requireActivity()

                    val listener: DialogClickHandler3 = DialogClickHandler3(
                        activity, 28, (this@BriteFenFragment))

                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(context.getString(R.string.attenzione))
                    builder.setMessage(context.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    builder.create().show()
                } else if (xmlError) {
                    // Same ERR, AVV, WR and other-code split as the load task, but with different
                    // button handlers.
                    when (segnalazione.codice) {
                        "ERR" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                DialogClickListener3(
                                    activity,
                                    17
                                )
                            )

                            builder.show()
                        }
                        "AVV" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok, app.certificate.DialogClickListener((this@BriteFenFragment), 11))

                            builder.show()
                        }
                        "WR" -> {
                            val builder = AlertDialog.Builder(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)

                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                DialogClickHandler(
                                    29
                                )
                            )

                            builder.show()
                        }
                        else -> {
                            val builder: AlertDialog.Builder = ViewUtils.createAlert(activity,
                                R.style.Theme_AppCompat_Light_Dialog_Alert_INPS,
                                R.string.attenzione)

                            builder.setMessage(segnalazione.descrizione)

                            builder.setPositiveButton(android.R.string.ok,
                                app.bonus.fragments.DialogClickListener(
                                    activity,
                                    21
                                ))

                            builder.show()
                        }
                    }
                } else {
                    // The outcome is compared without regard to case, so "ok" also confirms. Any
                    // other outcome shows nothing and leaves the screen as it is, with the
                    // progress dialog already removed.
                    val validations: Validations? = this.result?.result

                    if (validations != null) {
                        if (validations.outcome.equals("OK", true)) {
                            if (listener != null) {
                                listener?.onConfirm()
                            }
                        }
                    } else {
                        // No validation result at all gets the generic error message.
                        val listener = ErrorDialogClickListener(
                            activity,
                            (this@BriteFenFragment),
                            1
                        )

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(getString(R.string.attenzione))
                        builder.setMessage(getString(R.string.msg_errore_generico))
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", listener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * A single-choice list of checkbox rows, one per certification mode. selectedPosition -1 means
     * nothing is chosen, and selectedValue stays "" until a row is chosen.
     */
    inner class CertificazioniAdapter(val certificazioni: List<PregnancyCertificationMode>, label: INPSAppCompatTextView, editText: AppCompatEditText) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val label: AppCompatTextView = label
        val editText: AppCompatEditText = editText

        /**
         * The rows' click handling receives this adapter, and onBindViewHolder reads
         * selectedPosition when redrawing rows.
         */
        var selectedPosition = -1
        var selectedValue = ""

        override fun getItemCount(): Int {
            return certificazioni.size
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns
            // CertificazioneViewHolder.
            val holder: CertificazioneViewHolder = viewHolder as CertificazioneViewHolder

            val certificazione: PregnancyCertificationMode = certificazioni[position]

            val code: String? = certificazione.code
            val requiredCertificateNumber: String? = certificazione.requiredCertificateNumber
            val description: String? = certificazione.description

            val checkBox = holder.checkBox

            checkBox.text = description
            // Tag format: "<requiredCertificateNumber>;<code>"
            checkBox.tag = "$requiredCertificateNumber;$code"

            // Each bind sets the check state from selectedPosition, so recycled rows never keep a
            // stale tick. With selectedPosition 2 only row 2 is checked, and with -1 none is.
            val selected = (selectedPosition == position)

            checkBox.isChecked = selected
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CertificazioneViewHolder {
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.britefen_lista_attestazioni_row, parent, false)

            return CertificazioneViewHolder(view)
        }

        inner class CertificazioneViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Looked up once per holder rather than on every bind.
             */
            val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkbox_attestazione)

            init {
                // The listener is set once per holder in init, not per bind. It receives the
                // adapter, this holder and the fragment, so one instance serves whichever row the
                // holder is showing.
                checkBox.setOnClickListener(SchedaMinoreActionListener(this@CertificazioniAdapter, this, (this@BriteFenFragment), 1))
            }
        }
    }

    companion object Factory {
        /** Default state of the screen's tasks, as the dialog listeners read it. */
        const val DEFAULT_STATE = 0

        /**
         * Packs the settings into the arguments bundle under the keys that onCreate reads back, so
         * they survive fragment recreation. Nullable values are stored as null and follow the
         * rules noted on the fields.
         */
        fun newInstance(url: String, servizio: String?, metodo: String?, metodoValida: String?, verApp: String?, srcPortal: String, cookies: String?): BriteFenFragment {
            val fragment: BriteFenFragment = BriteFenFragment()

            val args = Bundle()

            args.putString("URL", url)
            args.putString("SERVIZIO", servizio)

            args.putString("METODO", metodo)
            args.putString("METODO_VALIDA", metodoValida)
            args.putString("VER_APP", verApp)

            args.putString("SRC", srcPortal)

            args.putString("COOKIES", cookies)

            fragment.arguments = args

            return fragment
        }
    }
}
