/*
 * Loads the form descriptions from a server in the background and fills a screen where the user
 * enters a date, then hands the descriptions and that date to the host activity. onAttach requires
 * the host to implement OnAvantiListener, and onCreate reads the arguments and starts LoadDataTask
 * at once. The task posts a request, parses the XML into DescrizioniFormVO and, on success, calls
 * populateForm if a view exists. Otherwise onViewCreated calls it later from the retained
 * descrizioniForm. The companion object holds the picked date, the date bounds and the running
 * task, so every instance and DatePickerFragment share them.
 */
package weltarix.disoccupato

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.parser3.DescrizioniFormHandler
import app.ui.binding.PagamentiWebViewBinding
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DisoccupatoFragment : SecureCacheFragment() {

    /**
     * The host activity must implement this, because onAttach casts the context to it and fails
     * otherwise.
     */
    interface OnAvantiListener {
        fun onAvanti2(descrizioni: DescrizioniFormVO?, data: String?)
    }

    /**
     * Set only between onCreateView and onDestroyView. Its fields are used by cast: progressBar is
     * the date EditText, webView is the description text and rootView is the Avanti button.
     */
    var binding: PagamentiWebViewBinding? = null

    var listener: OnAvantiListener? = null

    private var endpoint: String? = null
    private var cookie: String? = null
    private var appVersion: String? = null
    private var srcPortal: String? = null
    private var extraData :String? = null
    private var gestioneMobile: GestioneMobileVO? = null
    /**
     * Stays null until LoadDataTask succeeds. Because the instance is retained, it survives
     * recreation and lets onViewCreated refill a new view without reloading.
     */
    var descrizioniForm : DescrizioniFormVO? = null
    var dataInserita: String? = null

    /**
     * The picker is shown on the child fragment manager so that DatePickerFragment can reach this
     * fragment through parentFragment.
     */
    private val dateClickListener = View.OnClickListener {
        DatePickerFragment().show(childFragmentManager, "datePicker")
    }

    /**
     * Needs gestioneMobile and its datiRichiesti to be non-null, otherwise the assertions throw.
     * If several entries are named dataSospensione, the last one found supplies the value shown.
     */
    private fun populateForm() {
        var dataVO : DatoRichiestoVO? = null
        for (dato in gestioneMobile!!.datiRichiesti!!) {
            if (dato.nome == "dataSospensione") {
                val sdf: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
                try {
                    // Both bounds are parsed in one try with dd/MM/yyyy. If the minimum fails to
                    // parse, the maximum is skipped and the earlier bounds are kept.
                    minDate = sdf.parse(dato.valoreminimo)
                    maxDate = sdf.parse(dato.valoremassimo)
                } catch (e: Exception) {
                    Log.d(TAG, "data non valida")
                }
                dataVO = dato
            }
        }

        // With no dataSospensione entry, the date field keeps whatever text it already had.
        if (dataVO != null) {
            (binding!!.progressBar as EditText).setText(dataVO.valore)
        }

        (binding!!.webView as AppCompatTextView).setText(descrizioniForm?.disoccA)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is rejected here with a clearer message,
        // rather than failing later at onAvanti2.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(DisoccupatoFragment::class.java.simpleName, "onCreate")
        // A retained fragment is not created again on configuration changes, so onCreate and the
        // load below run once per instance.
        retainInstance = true

        arguments?.run {
            endpoint = getString("KEY_ENDPOINT")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            appVersion = getString("KEY_VERSIONE_APP")

            // KEY_GM carries GestioneMobileVO as JSON. Without arguments, gestioneMobile stays
            // null and populateForm would throw.
            val json = getString("KEY_GM")
            val gson = Gson()
            gestioneMobile = gson.fromJson<GestioneMobileVO>(json, object : TypeToken<GestioneMobileVO>() {}.type) as GestioneMobileVO
        }
        // The task is stored in the companion so it can be handed to the progress dialog in
        // onPreExecute.
        loadTask = LoadDataTask()
        loadTask!!.execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The required children are looked up in order, and id is updated before each lookup so
        // the exception names the first one missing.
        val view = inflater.inflate(R.layout.weltarix_disoccupato, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.btnAvanti
        val btnAvanti = ViewBindings.findChildViewById(view, R.id.btnAvanti) as Button?
        if (btnAvanti != null) {
            id = R.id.et_data_fine
            val etDataFine = ViewBindings.findChildViewById(view, R.id.et_data_fine) as EditText?
            if (etDataFine != null) {
                id = R.id.tv_descr_disoccupato
                val tvDescrDisoccupato = ViewBindings.findChildViewById(view, R.id.tv_descr_disoccupato) as AppCompatTextView?
                if (tvDescrDisoccupato != null) {
                    val layout = view as LinearLayout
                    binding = PagamentiWebViewBinding(layout, btnAvanti, etDataFine, tvDescrDisoccupato, 1)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.progressBar as EditText).setOnClickListener(dateClickListener)
        (binding!!.rootView as Button).setOnClickListener { avantiClick() }
        // On a recreated view the descriptions are already loaded. On a first view they are still
        // null and onPostExecute fills the form instead.
        if (descrizioniForm != null) {
            populateForm()
        }
    }

    // Shows message in a dialog with a single Ok that only closes it.
    private fun alert(message: String) {
        MaterialAlertDialogBuilder(requireActivity(), 0).apply {
            setTitle(getString(R.string.attenzione))
            setMessage(message)
            setPositiveButton("Ok", null)
        }.create().show()
    }

    /**
     * Only an empty field is rejected; the text goes to the listener exactly as typed. This
     * expects the load to have finished, since descrizioniForm is asserted non-null.
     */
    private fun avantiClick() {
        val strData = (binding!!.progressBar as EditText).text.toString()

        if (strData == "") {
            val rInsDate = resources.getString(R.string.MessageDialogInsDate)
            alert(rInsDate)
        } else {
            listener?.onAvanti2(descrizioniForm!!, strData)
        }
    }

    /**
     * The flags set in doInBackground decide which of the four outcomes onPostExecute shows.
     * hasError takes precedence over hasSaxError.
     */
    inner class LoadDataTask : AsyncTask<Unit, Unit, Unit>() {

        var response: String? = null
        var result = DescrizioniFormHandler()
        var hasError = false
        var hasSaxError = false
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // The dialog is tagged CONST_PROGRESS_TASK so that onPostExecute can find it again
                // and remove it.
                val dialog = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
                dialog.show(activity.supportFragmentManager, CONST_PROGRESS_TASK)
            }

            // A fresh handler for each run keeps results from a previous parse out of this one.
            result = DescrizioniFormHandler()
        }


        override fun doInBackground(vararg params: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    // The request is posted with an empty parameter map; only the session values
                    // go with it.
                    val execute_param = HashMap<String, String>()

                    // A missing endpoint, cookie, version or portal throws on the assertion. The
                    // generic catch below turns that into hasError.
                    response = HttpRequests.postForm(endpoint!!, execute_param, cookie!!, appVersion!!, srcPortal!!)

                    // Cancellation is checked again after the network call so a cancelled task
                    // skips parsing.
                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, result)
                    }
                }
            } catch (e: java.io.IOException) {
                response = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (s: java.lang.Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", s)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        /**
         * Removes the progress dialog, then does one of four things: shows a generic error and
         * finishes, shows the server report and finishes with result code 2, shows an error for
         * empty descriptions, or fills the form.
         */
        override fun onPostExecute(unused: Unit?) {
            super.onPostExecute(unused)
            Log.d(TAG, "onPostExecute")

            val activity = activity

            if (activity != null) {
                val fm = activity.supportFragmentManager
                val ft = with(fm) { beginTransaction() }
                val dialog = with(activity.supportFragmentManager) { findFragmentByTag(CONST_PROGRESS_TASK) }
                if (dialog != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    ft.remove(dialog)
                    ft.commitAllowingStateLoss()
                }

                if (hasError) {
                    val context: Context = activity
                    val callback = DialogInterface.OnClickListener { _, _ ->
                        activity.finish()
                    }
                    val titolo = context.getString(R.string.attenzione)
                    val messaggio = context.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(context, 0).apply {
                        setTitle(titolo)
                        setMessage(messaggio)
                        setCancelable(false)
                        setPositiveButton("Ok", callback)
                    }.create().show()
                } else {
                    if (hasSaxError) {

                        val context: Context = activity
                        val motivazione = segnalazione.descrizione
                        val callback = DialogInterface.OnClickListener { _, _ ->
                            activity.setResult(2)
                            activity.finish()
                        }
                        val titolo = context.getString(R.string.attenzione)
                        var messaggio: String? = motivazione
                        // Falls back to the generic message when the report carries no
                        // descrizione.
                        if (messaggio == null) {
                            messaggio = context.getString(R.string.MessageDialogError)
                        }
                        MaterialAlertDialogBuilder(context, 0).apply {
                            setTitle(titolo)
                            setMessage(messaggio)
                            setCancelable(false)
                            setPositiveButton("Ok", callback)
                        }.create().show()
                    } else {
                        // The handler is expected to have produced a form whenever parsing did not
                        // throw.
                        descrizioniForm = result.form!!

                        // Only an empty string in disoccA or disoccB triggers this error; null
                        // values pass the check.
                        if (descrizioniForm?.disoccB == "" || descrizioniForm?.disoccA == "" ) {
                            val context: Context = activity
                            var titolo: String? = getString(R.string.attenzione)
                            var messaggio: String? = resources.getString(R.string.msg_errore_generico)
                            val callback = DialogInterface.OnClickListener { _, _ ->
                                activity.finish()
                            }
                            if (titolo == null) {
                                titolo = context.getString(R.string.attenzione)
                            }
                            if (messaggio == null) {
                                messaggio = context.getString(R.string.MessageDialogError)
                            }
                            val alertDialog = MaterialAlertDialogBuilder(context, 0).apply {
                                setTitle(titolo)
                                setMessage(messaggio)
                                setCancelable(false)
                                setPositiveButton("Ok", callback)
                            }.create()
                            alertDialog.setCancelable(false)
                            alertDialog.show()

                        } else {
                            // If the view is gone when the load ends, onViewCreated fills the form
                            // once a new view exists.
                            if (binding != null) {
                                populateForm()
                            }
                        }
                    }
                }
            }
        }
    }

    private val CONST_PROGRESS_TASK = "progressDialogFragmentForTask"
    private val TAG = DisoccupatoFragment::class.java.simpleName

    /**
     * These values are shared by all instances of the fragment and read by DatePickerFragment, so
     * a pick carries over to later screens.
     */
    companion object {

        // Data attivo
        private var selectedDay: Int = 0
        /**
         * All three are zero until the user first picks a date.
         */
        private var selectedMonth: Int = 0
        private var selectedYear: Int = 0

        // Data minima e massima
        var minDate: Date? = null
        var maxDate: Date? = null


        private const val DEFAULT_STATE = 0

        var loadTask: LoadDataTask? = null
    }

    /**
     * Nested rather than inner, so it reaches the form only through the companion and
     * parentFragment.
     */
    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

        override fun onCreateDialog(arguments: Bundle?): Dialog {
            super.onCreateDialog(arguments)
            // Opens on the last picked date, with the month index 0-based as DatePickerDialog
            // expects.
            val dialog = DatePickerDialog(requireActivity(), this, selectedYear, selectedMonth, selectedDay).apply {
                setTitle(activity?.getString(R.string.msg_data_obbligatoria));
                datePicker.calendarViewShown = false;
            }
            return dialog
        }

        // Stores the chosen date and shows it as dd/MM/yyyy
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            selectedDay = day
            selectedMonth = month
            selectedYear = year

            // The picker is shown on the form's child fragment manager, so the form is its parent.
            val binding = (parentFragment as? DisoccupatoFragment)?.binding ?: return
            (binding!!.progressBar as EditText).setText("${(if (selectedDay > 9) selectedDay else "0$selectedDay")}/${(if (selectedMonth < 9) "0${selectedMonth + 1}" else selectedMonth + 1)}/$selectedYear")
        }
    }
}
