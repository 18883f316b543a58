/*
 * Collects an initial annual salary and a projection start date, prefilled from a GestioneMobileVO
 * passed as JSON in the arguments, and posts them to a simulation endpoint. onCreate reads the
 * connection settings and the JSON arguments, onCreateView builds the binding, and onViewCreated
 * wires the listeners and reads the value bounds. PensionSimulationTask posts the form in the
 * background and parses the XML reply. On the main thread it then removes the progress dialog and
 * either shows an error dialog or hands the result to the host activity. The date picker shares
 * its chosen date with the form through the companion object's fields.
 */
package weltarix.disoccupato

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dratavia.ClickDispatcher
import app.notifiche.DialogClickListener
import app.parser3.GestioneMobileHandler
import actions.ButtonClickListener
import app.melbelor.DialogClickHandler3
import app.melbelor.DialogClickListener3
import app.melbelor.TaggedClickListener
import app.ui.binding.PensionNonLavBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.weltarix.model.DatoRichiestoVO
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.xml.sax.SAXException
import app.network.HttpRequests
import app.network.ProgressDialogFragment

class PensionRequestFragment : SecureCacheFragment() {

    /**
     * The host activity must implement this, because onAttach refuses any other context. It is
     * called only with a parsed reply whose listaSimulazioni is non-empty.
     */
    interface OnAvantiListener {
        fun onAvanti(gestioneMobile: GestioneMobileVO?)
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: PensionNonLavBinding? = null
    var listener: OnAvantiListener? = null
    /**
     * Handed to the progress dialog factory in onPreExecute.
     */
    var task: PensionSimulationTask? = null

    /**
     * Read from the arguments in onCreate. doInBackground asserts all four with !!, so a missing
     * one raises an exception that the generic catch turns into the IO error dialog.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null

    /**
     * Sent as request parameters. Both must be set before the task runs, or doInBackground fails
     * the same way as a missing connection setting.
     */
    var retribuzioneIniziale: String? = null
    var dataInizioProiezione: String? = null

    var gestioneMobile: GestioneMobileVO? = null
    var descrizioniForm: DescrizioniFormVO? = null
    var descrizioneServizio: DescrizioneServizio? = null
    /**
     * Both stay 0 until onViewCreated finds the retribuzioneIniziale entry.
     */
    var maxRetribuzione = 0
    var minRetribuzione = 0

    private val tag = PensionRequestFragment::class.java.simpleName
    /** The log tag under the name the shared dispatchers read. */
    val logTag: String get() = tag
    /**
     * Argument keys for the warning title and message; onCreate asserts both are present.
     */
    val titleKey = "title_avvertenze"
    val messageKey = "message_avvertenze"

    /**
     * These live on the class rather than the instance, so every form and the DatePickerFragment
     * share them. selectedMonth is zero-based, as DatePickerDialog expects.
     */
    companion object {
        var selectedYear = 0
        var selectedMonth = 0
        var selectedDay = 0
        var minDate: Date? = null
        var maxDate: Date? = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback fails here, at attach time, with a message
        // naming the context.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")

        // Keeps this instance and its fields, including the running task, across configuration
        // changes.
        retainInstance = true

        arguments?.let { args ->
            endpoint = args.getString("KEY_ENDPOINT")
            cookie = args.getString("KEY_Cookie")
            srcPortal = args.getString("KEY_SRC_PORTAL")
            appVersion = args.getString("KEY_VERSIONE_APP")

            // Both JSON payloads are optional here. Without KEY_GM, onViewCreated throws when it
            // dereferences datiRichiesti.
            args.getString("DESCRDOMANDE")?.let {
                val type = object : TypeToken<DescrizioniFormVO>() {}.type
                descrizioniForm = Gson().fromJson(it, type)
            }

            args.getString("KEY_GM")?.let {
                val type = object : TypeToken<GestioneMobileVO>() {}.type
                gestioneMobile = Gson().fromJson(it, type)
            }

            // Title and message use !!, so a missing key throws in onCreate itself.
            descrizioneServizio = DescrizioneServizio().apply {
                titolo = args.getString(titleKey)!!
            }
            descrizioneServizio?.descrizione = args.getString(messageKey)!!
        }
    }

    val dateClickListener = TaggedClickListener(this, 6)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.weltarix_nonlav_2, container, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.btnAvanti
        // missingId is advanced before each lookup, so the exception names the first absent view
        // in the order button, date, amount, info icon.
        val btnAvanti: Button? = ViewBindings.findChildViewById(view, R.id.btnAvanti)
        if (btnAvanti != null) {
            missingId = R.id.et_data_inizio
            val etDataInizio: EditText? = ViewBindings.findChildViewById(view, R.id.et_data_inizio)
            if (etDataInizio != null) {
                missingId = R.id.et_importo_annuale
                val etImportoAnnuale: EditText? = ViewBindings.findChildViewById(view, R.id.et_importo_annuale)
                if (etImportoAnnuale != null) {
                    missingId = R.id.iv_info
                    val ivInfo: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_info)
                    if (ivInfo != null) {
                        // The root is cast to LinearLayout, so any other root type throws
                        // ClassCastException here.
                        binding = PensionNonLavBinding(
                            view as LinearLayout, btnAvanti, etDataInizio, etImportoAnnuale, ivInfo, 4
                        )
                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the retained instance from holding views of a destroyed
        // layout.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let { b ->
            (b.etDataInizio as EditText).setOnClickListener(dateClickListener)
            (b.btnAvanti as Button).setOnClickListener(ClickDispatcher(this, 14))
            (b.ivInfo as ImageView).setOnClickListener(ButtonClickListener(this, 12))

            var retribuzioneInizialeDatoRichiesto: DatoRichiestoVO? = null
            var dataInizioProiezioneDatoRichiesto: DatoRichiestoVO? = null

            // Entries are matched by nome, and an entry with another name is ignored. If two
            // entries share a name, the later one wins for both bounds and prefill.
            for (datoRichiesto in gestioneMobile?.datiRichiesti!!) {
                if (datoRichiesto.nome == "retribuzioneIniziale") {
                    // If valoremassimo fails to parse after valoreminimo succeeded, both bounds
                    // are still reset. For example, "1000" and "abc" end as 0 and 9999999.
                    try {
                        minRetribuzione = datoRichiesto.valoreminimo!!.toInt()
                        maxRetribuzione = datoRichiesto.valoremassimo!!.toInt()
                    } catch (nfe: NumberFormatException) {
                        Log.d(tag, "numero non valido")
                        minRetribuzione = 0
                        maxRetribuzione = 9999999
                    }
                    retribuzioneInizialeDatoRichiesto = datoRichiesto
                } else if (datoRichiesto.nome == "dataInizioProiezione") {
                    // The pattern is day/month/four-digit year. On a parse failure, any bound not
                    // yet replaced keeps the value left by an earlier form, since the companion
                    // fields are shared.
                    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
                    try {
                        minDate = simpleDateFormat.parse(datoRichiesto.valoreminimo)
                        maxDate = simpleDateFormat.parse(datoRichiesto.valoremassimo)
                    } catch (e: Exception) {
                        Log.d(tag, "data non valida")
                    }
                    dataInizioProiezioneDatoRichiesto = datoRichiesto
                }
            }

            // Text is set only when a matching entry was found; otherwise the field keeps what it
            // had.
            retribuzioneInizialeDatoRichiesto?.let { (b.etImportoAnnuale as EditText).setText(it.valore) }
            dataInizioProiezioneDatoRichiesto?.let { (b.etDataInizio as EditText).setText(it.valore) }
        }
    }

    // Nested, not inner: the fragment manager re-creates it by its no-argument constructor after a
    // rotation or a process restart. It is shown on the form's child fragment manager.
    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)
            // Opens on the date held in the companion fields, so a reopened picker shows the last
            // date chosen.
            return DatePickerDialog(requireContext(), this, selectedYear, selectedMonth, selectedDay).apply {
                setTitle(activity?.getString(R.string.msg_data_obbligatoria))
                // Hides the calendar view so only the date fields remain.
                datePicker.calendarViewShown = false
            }
        }

        /**
         * The companion fields are stored before the parent check, so the chosen date is kept even
         * when no form view is there to show it.
         */
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            selectedDay = day
            selectedMonth = month
            selectedYear = year

            // The picker is shown on the form's child fragment manager, so the form is its parent.
            val binding = (parentFragment as? PensionRequestFragment)?.binding ?: return
            (binding!!.etDataInizio as EditText).setText(
                StringBuilder()
                    .append(if (day <= 9) "0$day" else "$day")
                    .append("/")
                    .append(if (month < 9) "0${month + 1}" else "${month + 1}")
                    .append("/")
                    .append(selectedYear)
            )
        }
    }

    /**
     * Inner, so it reads the fragment's connection settings and form values directly. The two
     * error flags decide which dialog onPostExecute shows.
     */
    inner class PensionSimulationTask : AsyncTask<Unit, Unit, Unit>() {
        var response: String? = null
        var requestedPage = ""
        var hasIoError = false
        var hasSaxError = false
        val pageName = "simulazione"
        /**
         * Re-created in onPreExecute, then filled by the background parse.
         */
        var simulationResult = GestioneMobileHandler()
        var segnalazione = Segnalazione()

        override fun doInBackground(vararg params: Unit) {
            Log.d(tag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing. A task
                // cancelled before the request sets no flag and leaves response null.
                if (!isCancelled) {
                    requestedPage = pageName
                    val params = hashMapOf(
                        "paginaRichiesta" to requestedPage,
                        "retribuzioneIniziale" to retribuzioneIniziale!!,
                        "dataInizioProiezione" to dataInizioProiezione!!,
                        "dataSospensione" to ""
                    )
                    response = HttpRequests.postForm(endpoint!!, params, cookie!!, appVersion!!, srcPortal!!)

                    if (!isCancelled) {
                        HttpRequests.parseXml(response!!, simulationResult)
                    }
                }
            } catch (e: IOException) {
                response = ""
                hasIoError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // The reply arrived but is not a simulation, so it is parsed again as a report to
                // get the server's message. If that fails too, both flags end up set, and the IO
                // dialog wins because onPostExecute checks it first.
                hasSaxError = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasIoError = true
                    Log.e(tag, "Exception", e1)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                response = ""
                hasIoError = true
                Log.e(tag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute once cancelled, and it only logs.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")
            activity?.let { activity ->
                val transaction = activity.supportFragmentManager.beginTransaction()
                // The dialog is found by the tag used in onPreExecute. commitAllowingStateLoss
                // lets the removal go through even after the activity has saved its state.
                val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }

                // Every dialog here is non-cancelable, so it leaves only through its Ok button.
                if (hasIoError) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(activity.getString(R.string.MessageDialogError))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickHandler3(activity, 5, this@PensionRequestFragment))
                        .create()
                        .show()
                } else if (hasSaxError) {
                    // Uses the description from the server's report, falling back to the generic
                    // error text when the report has none.
                    val messaggioSegnalazione: String =
                        segnalazione.descrizione ?: activity.getString(R.string.MessageDialogError)
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.attenzione))
                        .setMessage(messaggioSegnalazione)
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickListener3(activity, 7, this@PensionRequestFragment))
                        .create()
                        .show()
                } else {
                    // Asserts the handler produced a result; reaching this branch means no
                    // exception was caught in the background.
                    val gestioneMobile: GestioneMobileVO = simulationResult.gestioneMobile!!

                    // requestedPage is always "simulazione" once the request was sent, so this
                    // guard fails only for a task cancelled before sending.
                    if (requestedPage.equals("simulazione", ignoreCase = true)) {
                        // A null or empty listaSimulazioni shows the generic error dialog instead
                        // of moving on.
                        if (gestioneMobile.listaSimulazioni != null && gestioneMobile.listaSimulazioni.size != 0) {
                            listener?.onAvanti(gestioneMobile)
                        } else {
                            val dialog = MaterialAlertDialogBuilder(activity)
                                .setTitle(getString(R.string.attenzione))
                                .setMessage(resources.getString(R.string.msg_errore_generico))
                                .setCancelable(false)
                                .setPositiveButton("Ok", DialogClickListener(activity, 10, this@PensionRequestFragment))
                                .create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            // Shows the progress dialog only when attached, under the tag onPostExecute removes.
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(activity, task, getString(R.string.caricamento), true)
                    .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            simulationResult = GestioneMobileHandler()
        }
    }
}
