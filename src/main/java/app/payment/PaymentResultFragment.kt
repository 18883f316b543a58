/*
 * Shows the outcome of a finished payment and lets the user download its receipt as a file.
 * onCreate reads the endpoints, cookie, portal, app version and session id from the arguments,
 * then starts SessionResultTask. That task posts the session id, parses the XML reply off the main
 * thread, and either shows an error dialog or stores the PaymentResult and fills the view through
 * showResult. The receipt button runs ReceiptDownloadTask, which posts the same id, decodes the
 * Base64 PDF into app-private storage and opens it. ServizioFragment handles Ok on two of those
 * error dialogs, either closing the activity or just dismissing the dialog.
 */
package app.payment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.notifiche.DialogClickListener as AlertClickListener
import app.payment.DialogClickListener as FragmentDialogListener
import androidx.fragment.app.FragmentActivity
import android.content.DialogInterface
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.Base64Decoder
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.payment2.PaymentResult
import app.melbelor.DialogClickListener3
import app.inps.xml.PaymentReceiptHandler
import app.inps.xml.PaymentsHandler
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.tablet.databinding.PagamentiResultRrrBinding
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import org.xml.sax.SAXException

/**
 * Both inner tasks read this fragment's endpoint, cookie, appVersion, srcPortal and sessionId
 * fields, so those must be set in onCreate before either task runs.
 */
class PaymentResultFragment : SecureCacheFragment() {
    val logTag: String = PaymentResultFragment::class.java.simpleName

    /**
     * The host activity must implement this; onAttach casts the context to it, and the "new" and
     * "exit" buttons call onNewPayment and onBackToHome on it.
     */
    interface PaymentResultListener {
        fun onNewPayment()
        fun onBackToHome()

        // The confirm step the shared dialog listener (app.descrizione.DialogClickListener kind 6) calls.
        fun onConfirm() = onBackToHome()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; showResult and onViewCreated
     * dereference it with !!, so they may run only while the view exists.
     */
    private var binding: PagamentiResultRrrBinding? = null
    var listener: PaymentResultListener? = null
    private val tag = PaymentResultFragment::class.java.simpleName
    /**
     * The lateinit strings are set only from the arguments in onCreate; each is read with !!, so a
     * missing key throws there, and null arguments leave them unset until a task touches them.
     */
    private lateinit var endpoint: String
    private lateinit var receiptEndpoint: String
    private lateinit var cookie: String
    private lateinit var appVersion: String
    /**
     * Holds the result task started in onCreate; both tasks pass this reference to their progress
     * dialog.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Stays null until SessionResultTask succeeds; onViewCreated uses it to decide whether the
     * view can be filled at once.
     */
    private var paymentResult: PaymentResult? = null
    private lateinit var srcPortal: String
    /**
     * Sent as idSessione for the result and as orderNumber for the receipt; both tasks use it with
     * !!, so a null id throws inside doInBackground and ends in the generic Exception branch with
     * hasError set.
     */
    private var sessionId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with ClassCastException when the host does not implement
        // PaymentResultListener, so the later listener!! calls can rely on it.
        listener = context as? PaymentResultListener?
                ?: throw ClassCastException(context.toString() + " must implement OnPagamentoResultListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained instance keeps loadTask and paymentResult across configuration changes, and
        // onCreate is not called again then, so the result load is not restarted on rotation.
        retainInstance = true
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")!!
            receiptEndpoint = args.getString("KEY_ENDPOINT_1")!!
            cookie = args.getString("KEY_Cookie")!!
            srcPortal = args.getString("KEY_SRC_PORTAL")!!
            appVersion = args.getString("KEY_VERSIONE_APP")!!
            sessionId = args.getString("KEY_ID_SESSIONE")
        }
        // The load starts here, before any view exists, so its result may arrive before or after
        // onCreateView.
        loadTask = SessionResultTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PagamentiResultRrrBinding.inflate(inflater,container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        // Each tap starts a fresh ReceiptDownloadTask, since an AsyncTask instance can be executed
        // only once.
        binding.buttonScaricaRicevuta.setOnClickListener { ReceiptDownloadTask().execute() }
        binding.buttonNuovo.setOnClickListener { listener!!.onNewPayment() }
        binding.buttonEsci.setOnClickListener { listener!!.onBackToHome() }
        // Covers a result that arrived before this view was created, for example a retained
        // instance getting a new view after rotation.
        if (paymentResult != null) showResult()
    }

    private fun showResult() {
        val binding = this.binding!!
        binding.txTitletable.setText(R.string.pagamentirrr_transazione_avvenuta_con_successo)
        val date = StringBuilder()
        // The date parts are appended as they are, with no padding, and a null field prints as
        // "null"; fields 5, 3, 2024, 9, 7, 0 give "5-3-2024 9:7:0".
        date.append(paymentResult?.debitDay).append('-').append(paymentResult?.debitMonth).append('-').append(paymentResult?.debitYear)
        date.append(' ').append(paymentResult?.debitHours).append(':').append(paymentResult?.debitMinutes).append(':').append(paymentResult?.debitSeconds)
        binding.txDatapagamento.text = date.toString()
        binding.txCodicetransazione.text = paymentResult?.partnerTransactionId
        binding.txAfavoredi.text = paymentResult?.paymentBeneficiary
        var tmp = StringBuilder()
        tmp.append(paymentResult?.transactionAmount)
        tmp.append(' ')
        tmp.append(getString(R.string.euro))
        binding.txImportoversato.text = tmp.toString()
        tmp = StringBuilder()
        tmp.append(paymentResult?.commissionAmount)
        tmp.append(' ')
        tmp.append(resources.getString(R.string.euro))
        binding.txCommissioni.text = tmp.toString()
        // Both amounts are parsed as floats from their string form, so a null or non-numeric
        // amount throws here. With commission "1.50" and amount "100.00" the total is 101.5, and
        // %.2f prints "101.50", using the default locale's decimal separator.
        var total = java.lang.Float.valueOf(paymentResult?.commissionAmount)
        total += java.lang.Float.valueOf(paymentResult?.transactionAmount)
        tmp = StringBuilder()
        tmp.append(String.format("%.2f", total))
        tmp.append(" ")
        tmp.append(resources.getString(R.string.euro))
        val importoTotale = tmp.toString()
        binding.txTotalecomplessivo.text = importoTotale

        // installments must not be null. Each installment adds one row showing its code line and
        // its amount followed by the euro string.
        for (scadenza in paymentResult!!.installments!!) {
            // With a null parent the row's own root layout parameters are not applied when it is
            // added to the container.
            val scadenzaRow = LayoutInflater.from(activity).inflate(R.layout.pagamenti_result_row, null)
            (scadenzaRow.findViewById<View>(R.id.tx_scadenza) as TextView).text = scadenza.codeLine
            (scadenzaRow.findViewById<View>(R.id.tx_importo) as TextView).text = scadenza.amount + " " + resources.getString(R.string.euro)

            binding.container.addView(scadenzaRow)
        }

        tmp = StringBuilder()
        tmp.append(paymentResult?.transactionAmount)
        tmp.append(' ')
        tmp.append(getString(R.string.euro))
        // This field shows the transaction amount alone, without commissions, unlike
        // txTotalecomplessivo above.
        binding.txTotale.text = tmp.toString()
    }


    /**
     * Posts the session id and parses the XML reply into a PaymentsHandler. Failures are recorded
     * in flags that onPostExecute checks in this order: hasError, sessionExpired, hasXmlError.
     */
    // The result load under the name the retry listener (app.payment.DialogClickListener) starts.
    fun PaymentResultTask() = SessionResultTask()

    // The receipt download under the name the PDF click listener (app.melbelor.ClickDispatcher2) starts.
    fun PdfLoadTask() = ReceiptDownloadTask()

    inner class SessionResultTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private var xmlResponse: String? = null
        // Replaced again in onPreExecute, so every run parses into an empty handler.
        private var result = PaymentsHandler()
        private var report = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // Both tasks use the tag "progressDialogFragmentForTask"; onPostExecute looks the
                // dialog up by this tag to remove it.
                ProgressDialogFragment.newInstance(activity, loadTask, getString(R.string.caricamento), false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = PaymentsHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postParams = HashMap<String, String>()
                    postParams["idSessione"] = sessionId!!
                    xmlResponse = HttpRequests.postForm(endpoint, postParams, cookie, appVersion, srcPortal)
                    // The second cancel check skips parsing when the task was cancelled during the
                    // request.
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, result)
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, handler)
                    report = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                // A ResponseException is treated as an ended user session and gets its own dialog
                // in onPostExecute.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
            return Unit
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(tag, "onPostExecute")
            // When the fragment is detached, activity is null and nothing happens: no dialog
            // appears and paymentResult is not stored.
            val activity = activity
            if (activity != null) {
                // Dismiss the progress dialog shown in onPreExecute
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    // Allowing state loss lets the dialog be removed even when the task finishes
                    // after the activity saved its state, for example while it is in the
                    // background.
                    ft.commitAllowingStateLoss()
                }

                // The flags are checked in a fixed order: hasError, then sessionExpired, then
                // hasXmlError. Only when none is set is the parsed result used.
                if (hasError) {
                    val handler = DialogActionListener(activity, this@PaymentResultFragment, 6)
                    val msg = activity.getString(R.string.MessageDialogError)
                    val title = activity.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(activity, 0).also {
                        it.apply { setTitle(title)
                                    setMessage(msg)
                                    setCancelable(false) }
                        it.setPositiveButton("Ok", handler)
                        it.create().show()
                    }
                } else if (sessionExpired) {
                    val alertDialog = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialog.setTitle(R.string.attenzione)
                    alertDialog.setMessage(R.string.sessione_utente_terminata)
                    alertDialog.setPositiveButton(android.R.string.ok, FragmentDialogListener(this@PaymentResultFragment, 1))
                    alertDialog.show()
                } else if (hasXmlError) {
                    val msg = report.descrizione
                    val handler = AlertClickListener(activity, 24, this@PaymentResultFragment)
                    // Falls back to the generic error text when the Segnalazione carries no
                    // descrizione.
                    val msgFinal = msg ?: activity.getString(R.string.MessageDialogError)
                    val title = activity.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(activity, 0).also {
                        it.apply { setTitle(title)
                            setMessage(msgFinal)
                            setCancelable(false) }
                        it.setPositiveButton("Ok", handler)
                        it.create().show()
                    }
                } else {
                    paymentResult = result.result
                    // A reply that parsed cleanly but held no result shows a generic error whose
                    // Ok, through ServizioFragment code 1, finishes the activity.
                    if (paymentResult == null) {
                        val title = getString(R.string.attenzione)
                        val msg = getString(R.string.msg_errore_generico)
                        val handler = ServizioFragment(activity, this@PaymentResultFragment, 1)
                        MaterialAlertDialogBuilder(activity, 0).also {
                            it.apply { setTitle(title)
                                setMessage(msg)
                                setCancelable(false) }
                            it.setPositiveButton("Ok", handler)
                            it.create().apply{ setCancelable(false);show() }
                        }
                    } else {
                        showResult()
                    }
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    /**
     * Uses the same flags and dialog order as SessionResultTask, but after parsing it also writes
     * the decoded receipt to a file, which onPostExecute then opens.
     */
    inner class ReceiptDownloadTask : AsyncTask<Unit, Unit, Unit>() {
        private var hasError = false
        private var hasXmlError = false
        private var sessionExpired = false
        private var xmlResponse: String? = null
        private var result = PaymentReceiptHandler()
        private var report = Segnalazione()
        /**
         * Starts empty and is set only after the output stream opens; onPostExecute opens a file
         * only when it is non-empty.
         */
        private var filePath: String? = ""

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val postParams = HashMap<String, String>()
                    // The receipt request sends the same sessionId, under the orderNumber key.
                    postParams["orderNumber"] = sessionId!!;
                    xmlResponse = HttpRequests.postForm(receiptEndpoint, postParams, cookie, appVersion, srcPortal)
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, result)
                    }
                    val pdf = result.receipt
                    var fos: FileOutputStream? = null
                    val b = Base64Decoder.decode(pdf?.dataPdf)
                    val inputStream = ByteArrayInputStream(b)
                    var nomeFolder: String
                    val c = Calendar.getInstance()
                    val data = DateUtils.formatCalendar(c)
                    // Any '/' in the formatted date is removed so the date cannot create
                    // subdirectories. Downloads that format to the same date get the same name,
                    // and FileOutputStream overwrites the earlier file.
                    val nomeFile = "Example_SelnoRa_" + data.replace("/", "") + ".pdf"
                    try {
                        Log.i(tag, "Save on root directory")
                        // activity!! throws when the fragment is detached. That is not an
                        // IOException, so it reaches the outer generic catch and sets hasError.
                        val context = activity!!
                        val dir = File(context.filesDir.toString(), context.getString(R.string.dir_file_downloaded))
                        // The mkdir result is ignored; when the directory already exists it
                        // returns false and the file is still created inside it.
                        dir.mkdir()
                        nomeFolder = dir.toString()
                        val f = File(nomeFolder, nomeFile)
                        fos = FileOutputStream(f)
                        filePath = f.absolutePath
                    } catch (e: IOException) {
                        Log.i(tag, "Save on SD directory")
                    }
                    if (fos != null) {
                        var bytesRead: Int
                        val buffer = ByteArray(8192)
                        // Copies in 8192-byte chunks until read returns -1; 20000 bytes are
                        // written as 8192, 8192 and 3616.
                        do {
                            bytesRead = inputStream.read(buffer)
                            if (bytesRead > 0) {
                                fos.write(buffer, 0, bytesRead)
                            }
                        } while (bytesRead > 0)
                        fos.close()
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                hasXmlError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, handler)
                    report = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }


            return Unit
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                ProgressDialogFragment.newInstance(activity, loadTask, getString(R.string.caricamento), false).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = PaymentReceiptHandler()
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(tag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                // Dismiss the progress dialog shown in onPreExecute
                val fm = activity.supportFragmentManager
                val ft = fm.beginTransaction()
                val pdf = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (pdf != null) {
                    ft.remove(pdf)
                    ft.commitAllowingStateLoss()
                }

                // The order of checks matches the result task, though each case uses its own Ok
                // handler.
                if (hasError) {
                    val handler = DialogClickListener3(activity, 23, this@PaymentResultFragment)
                    val msg = activity.getString(R.string.MessageDialogError)
                    val title = activity.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(activity, 0).also {
                        it.apply { setTitle(title)
                            setMessage(msg)
                            setCancelable(false) }
                        it.setPositiveButton("Ok", handler).show()
                    }
                } else if (sessionExpired) {
                    val alertDialog = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    alertDialog.setTitle(R.string.attenzione)
                    alertDialog.setMessage(R.string.sessione_utente_terminata)
                    alertDialog.setPositiveButton(android.R.string.ok, FragmentDialogListener(this@PaymentResultFragment, 1))
                    alertDialog.show()
                } else if (hasXmlError) {
                    val msg = report.descrizione
                    // Code 0 makes ServizioFragment only dismiss the dialog, so the user stays on
                    // the result screen.
                    val handler = ServizioFragment(activity, this@PaymentResultFragment, 0)
                    val msgFinal = msg ?: activity.getString(R.string.MessageDialogError)
                    val title = activity.getString(R.string.attenzione)
                    MaterialAlertDialogBuilder(activity, 0).also {
                        it.apply { setTitle(title)
                            setMessage(msgFinal)
                            setCancelable(false) }
                        it.setPositiveButton("Ok", handler)
                        it.create().show()
                    }
                } else if (!filePath.isNullOrEmpty()) {
                    val TAG = tag

                    try {
                        val file = File(filePath!!)

                        if (file.exists()) {
                            Log.v(TAG, "apertura file")

                            var mime = "application/pdf"

                            // The name built in doInBackground always ends in ".pdf", so a receipt
                            // from this task is opened as PdfFile; the TIFF branch applies only to
                            // other names.
                            if (file.name.endsWith(".tiff")) mime = "application/tiff"

                            var type: GenericFile? = when {
                                mime.equals("application/pdf", true) -> PdfFile()
                                mime.equals("application/tiff", true) -> TiffFile()
                                else -> null
                            }

                            if (type != null) type.open(this@PaymentResultFragment.activity!!, file)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(TAG, "errore apertura file", e)
                    }
                }
                else {
                    // Reached when no error was flagged but no file was written, for example after
                    // an IOException while opening the output file.
                    Log.e(tag, "path nullo!!!!")
                }
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

    }
}

/**
 * Ok of PaymentResultFragment's error dialogs: code 1 (the payment result came back empty) closes
 * the service, code 0 (the receipt's segnalazione) goes back to the result screen.
 */
class ServizioFragment(
    private val activity: FragmentActivity,
    private val fragment: PaymentResultFragment,
    private val code: Int
) : DialogInterface.OnClickListener {
    /**
     * Code 1 finishes the whole activity; any other code only dismisses the dialog.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (code == 1) {
            activity.finish()
            Log.i(fragment.javaClass.simpleName, "erroreGenerico")
        } else {
            dialog?.dismiss()
            Log.i(fragment.javaClass.simpleName, "segnalazione")
        }
    }
}
