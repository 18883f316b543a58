/*
 * Loads a list of attestations from a remote XML service and shows them as a checkbox list, next
 * to text fields and two date pickers for an issue date and an end-of-validity date. newInstance
 * packs the connection values into arguments, and onCreate reads them back and starts
 * LoadAttestazioniTask. The task shows a progress dialog, posts the form and parses the reply off
 * the main thread, then removes the dialog and either fills the list or shows one of several alert
 * dialogs. The task, the adapter and the view code share the fragment's binding, attestazioni and
 * selectedPosition. The date listener classes at the end write formatted picks back into the
 * binding's fields. The host activity must implement OnEventListener.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.base.ResponseXmlHandler
import app.bonus.fragments.DialogClickListener
import app.bonus.fragments.DocumentDateDialogListener
import app.melnefen.model.Attestation
import app.selnora.ui.DismissDialogClickListener
import app.clicks2.DialogActionListener
import app.galrovex.adapter.DialogButtonClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.xml7.RispostaInps
import app.melbelor.ClickDispatcher2
import app.ui.binding.FragmentDichiarazioniBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatTextView
import java.io.IOException
import java.util.Calendar
import java.util.Objects
import org.xml.sax.SAXException

class DichiarazioniExtracomunitariFragment : BaseFragment() {

    /**
     * Set in onAttach from the host context, so it is non-null from attach onward.
     */
    var listener: OnEventListener? = null
    /**
     * Built by hand in onCreateView; the listeners, the task and the adapter all dereference it
     * with !!, so they depend on the view existing when they run.
     */
    var binding: FragmentDichiarazioniBinding? = null
    /**
     * Null until LoadAttestazioniTask succeeds. It is kept on the fragment so that onViewCreated
     * can rebuild the adapter when the view is recreated.
     */
    internal var attestazioni: List<Attestation>? = null
    /**
     * Replaced whenever a non-empty list is bound, either in onViewCreated or in the task's
     * onPostExecute.
     */
    internal var adapter: AttestazioniAdapter? = null
    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null

    /**
     * Index of the checked attestation, where -1 means none. The adapter compares every row
     * against it, so at most one row is shown checked.
     */
    internal var selectedPosition = -1
    internal val TAG = DichiarazioniExtracomunitariFragment::class.java.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with the context's text in the message, so a host that
            // doesn't implement OnEventListener fails here at attach time.
            listener = context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(Objects.toString(context) + " must implement OnEventListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance survives configuration changes, so onCreate runs once and the loaded list
        // stays in attestazioni, and the request is not sent again on rotation.
        retainInstance = true

        // Without arguments every connection field stays null; doInBackground then throws on the
        // first !!, and the generic catch turns that into hasError.
        arguments?.let { bundle ->
            url = bundle.getString("URL")
            servizio = bundle.getString("SERVIZIO")
            metodo = bundle.getString("METODO")
            verApp = bundle.getString("VER_APP")
            src = bundle.getString("SRC")
            cookies = bundle.getString("COOKIES")
        }

        // Started in onCreate rather than in onCreateView so that it runs once per instance.
        // onPreExecute runs right away on this thread, while the activity is attached.
        LoadAttestazioniTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.britefen_dichiarazioni_extracomunitari, container, false)

        // id dell'ultima vista cercata, riportato nell'errore se manca
        var id = R.id.btnAvanti
        val btnAvanti = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnAvanti) as Button?
        if (btnAvanti != null) {
            id = R.id.etAutorita
            val etAutorita = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etAutorita) as AppCompatEditText?
            if (etAutorita != null) {
                id = R.id.etDataRilascio
                val etDataRilascio = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etDataRilascio) as AppCompatEditText?
                if (etDataRilascio != null) {
                    id = R.id.etNumeroAttestazione
                    val etNumeroAttestazione = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etNumeroAttestazione) as AppCompatEditText?
                    if (etNumeroAttestazione != null) {
                        id = R.id.etTermineValidita
                        val etTermineValidita = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.etTermineValidita) as AppCompatEditText?
                        if (etTermineValidita != null) {
                            id = R.id.labelSedeInps
                            val labelSedeInps = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.labelSedeInps) as AppCompatTextView?
                            if (labelSedeInps != null) {
                                id = R.id.labelTermineValidita
                                val labelTermineValidita = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.labelTermineValidita) as INPSAppCompatTextView?
                                if (labelTermineValidita != null) {
                                    id = R.id.linearLayoutSedeInps
                                    val linearLayoutSedeInps = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.linearLayoutSedeInps) as LinearLayout?
                                    if (linearLayoutSedeInps != null) {
                                        id = R.id.listaAttestazioni
                                        val listaAttestazioni = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.listaAttestazioni) as RecyclerView?
                                        if (listaAttestazioni != null) {
                                            // The layout's root must be a NestedScrollView, or
                                            // this cast fails.
                                            val root = view as NestedScrollView
                                            binding = FragmentDichiarazioniBinding(root, btnAvanti, etAutorita, etDataRilascio,
                                                    etNumeroAttestazione, etTermineValidita, labelSedeInps,
                                                    labelTermineValidita, linearLayoutSedeInps, listaAttestazioni)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list sits inside the NestedScrollView root, so it scrolls with the page instead of
        // handling its own scroll.
        binding!!.listaAttestazioni.isNestedScrollingEnabled = false

        // Both pickers open on today's date.
        val currentDate = Calendar.getInstance()
        val year = currentDate.get(Calendar.YEAR)
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DAY_OF_MONTH)

        // Not focusable, so a tap reaches the click listener that opens a picker instead of the
        // keyboard.
        binding!!.etDataRilascio.isFocusable = false
        binding!!.etTermineValidita.isFocusable = false

        // Built once and reused on each tap; DatePickerListener writes the pick into
        // etDataRilascio.
        val datePickerDialog = DatePickerDialog(requireActivity(),
                DatePickerListener(this@DichiarazioniExtracomunitariFragment),
                year, month, day)

        // The issue date cannot be later than now.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        binding!!.etDataRilascio.setOnClickListener(ClickDispatcher2(datePickerDialog, 27))

        //Date Picker for Data scadenza della validita
        val dateScadenzaValiditaPickerDialog = DatePickerDialog(requireActivity(),
                CfCookieFragment(this@DichiarazioniExtracomunitariFragment),
                year, month, day)

        // The end of validity cannot be earlier than now.
        dateScadenzaValiditaPickerDialog.datePicker.minDate = System.currentTimeMillis()
        // A third, neutral button whose handler, CfRequestFragment, empties the field.
        dateScadenzaValiditaPickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.britefen_cancella), CfRequestFragment(this@DichiarazioniExtracomunitariFragment))
        binding!!.etTermineValidita.setOnClickListener(DocumentDateDialogListener(dateScadenzaValiditaPickerDialog, 1))

        binding!!.btnAvanti.setOnClickListener(ClickDispatcher2(this, 28))

        // Covers a view rebuilt after the task has already finished. If the task finishes later,
        // onPostExecute binds the adapter itself.
        if (attestazioni != null && attestazioni!!.isNotEmpty()) {
            adapter = AttestazioniAdapter(attestazioni!!)
            binding!!.listaAttestazioni.setAdapter(adapter!!)
        }
    }

    interface OnEventListener {
        fun onConfirm()

        fun onCancel()
    }

    @SuppressLint("StaticFieldLeak")
    private inner class LoadAttestazioniTask : AsyncTask<Unit, Void, Unit>() {

        /**
         * Created in onPreExecute on the main thread, before doInBackground fills it.
         */
        private var result: RispostaInps? = null
        private var xmlResponse: String? = null
        /**
         * Stays empty unless a SAXException leads to a successful reparse with ResponseXmlHandler.
         */
        private var segnalazione = Segnalazione()
        /**
         * Impostato se la chiamata non va a buon fine<br></br>
         * (IOException o altra eccezione)
         */
        private var hasError: Boolean = false
        /**
         * Se viene generata un SAXException<br></br>
         * e' perche' il Client ha ricevuto una risposta XML non valida<br></br>
         * (errore che causa il fallimento del parsing, XML errato)
         */
        private var hasParseError: Boolean = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // Shown under the tag "progressDialogFragmentForTask", which onPostExecute uses to
                // find and remove it.
                ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            result = RispostaInps()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // A task cancelled before it starts skips the request, and the flags stay false.
                if (isCancelled) return

                //Invoca il servizio remoto
                val params = HashMap<String, String>()
                // A null servizio or metodo is sent as an empty string, while Parametri is always
                // empty.
                params["Servizio"] = servizio ?: ""
                params["Metodo"] = metodo ?: ""
                params["Parametri"] = ""
                // The !! on url, cookies, verApp and src throw a NullPointerException when the
                // argument is missing, and the generic catch below records it as hasError.
                xmlResponse = HttpRequests.postForm(url!!, params, cookies!!, verApp!!, src!!)

                //Parsing della risposta XML
                HttpRequests.parseXml(xmlResponse!!, result)
            } catch (e: IOException) {
                // The reply is cleared on an I/O failure, so nothing partial is parsed later.
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "IOException")
            } catch (e: SAXException) {
                // The reply is not in the shape RispostaInps expects, so it is parsed again as a
                // report whose code and description choose the dialog in onPostExecute.
                hasParseError = true
                try {
                    val rph = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, rph)
                    segnalazione = rph.report
                } catch (e1: Exception) {
                    // If the reparse also fails, both flags are set. onPostExecute tests hasError
                    // first, so the generic error dialog is shown.
                    hasError = true
                    Log.e(TAG, "Exception1")
                }
                Log.e(TAG, "SAXException")

            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "Exception")
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(unit: Unit?) {
            Log.d(TAG, "onPostExecute")
            val activity = activity
            // With no activity the method returns early, leaving the progress dialog and the
            // result alone.
            if (activity == null) return
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()

            //Rimuovo ProgressDialogFragment
            val dialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (dialog != null) {
                transaction.remove(dialog)
                //Concludo la rimozione
                transaction.commitAllowingStateLoss()
            }

            // Checked in this order: request error, then a parse error with a report, and only
            // then the parsed list.
            if (hasError) {
                val fragment = this@DichiarazioniExtracomunitariFragment
                val context: Context = fragment.requireActivity()
                val clickListener = DialogActionListener(activity, fragment, 12)
                val title = context.getString(R.string.attenzione)
                val message = context.getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(context, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", clickListener)
                builder.create().show()

                return
            } else if (hasParseError) {
                val segn = segnalazione
                val tipo = segn.codice
                // Each known code shows the report's description with its own button listener. Any
                // other code, or an empty one, falls through to the generic alert after the when.
                when (tipo) {
                    "WR" -> {
                        val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segn.descrizione)
                        builder.setPositiveButton(android.R.string.ok, DialogButtonClickListener(28))
                        builder.show()

                        return
                    }
                    "ERR" -> {
                        val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segn.descrizione)
                        builder.setPositiveButton(android.R.string.ok, DialogClickListener(activity, 25))
                        builder.show()
                        return
                    }
                    "AVV" -> {
                        val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setCancelable(false)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segn.descrizione)
                        builder.setPositiveButton(android.R.string.ok, ConfirmOkListener(2))
                        builder.show()

                        return
                    }
                }
                // Shown for report codes other than WR, ERR and AVV.
                val dialogBuilder = ViewUtils.createAlert(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)
                dialogBuilder.setMessage(segnalazione.descrizione)
                dialogBuilder.setPositiveButton(android.R.string.ok, DismissDialogClickListener(activity, 24))
                dialogBuilder.show()
                return
            } else {
                val attestazioniList = result?.attestazioni
                // Stored before the null and empty checks, so onViewCreated on a recreated view
                // sees the same value, including an empty list.
                this@DichiarazioniExtracomunitariFragment.attestazioni = attestazioniList
                attestazioniList?.let {
                    // An empty list and a missing list show the same message but get different
                    // button listeners, EmptyListOkListener and ErrorDialogClickListener2.
                    if (attestazioniList.isEmpty()) {
                        val fragment = this@DichiarazioniExtracomunitariFragment
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.getString(R.string.torvolia_msg_lista_vuota)
                        val clickListener = EmptyListOkListener(0, activity, fragment)
                        val dialogTitle = title ?: activity.getString(R.string.attenzione)
                        val dialogMessage = message ?: activity.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(dialogMessage)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", clickListener)
                        val emptyListDialog = builder.create()
                        // Non-cancelable on both the builder and the built dialog, so only the Ok
                        // button closes it.
                        emptyListDialog.setCancelable(false)
                        emptyListDialog.show()
                    } else {
                        adapter = AttestazioniAdapter(attestazioniList)
                        // This needs the view to exist, because binding is dereferenced with !!.
                        binding!!.listaAttestazioni.setAdapter(adapter!!)
                    }
                } ?: run {
                    val fragment = this@DichiarazioniExtracomunitariFragment
                    val title = fragment.getString(R.string.attenzione)
                    val message = fragment.getString(R.string.torvolia_msg_lista_vuota)
                    val clickListener = ErrorDialogClickListener2(activity, fragment, 3)
                    val dialogTitle = title ?: activity.getString(R.string.attenzione)
                    val dialogMessage = message ?: activity.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(dialogMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val errorDialog = builder.create()
                    errorDialog.setCancelable(false)
                    errorDialog.show()

                }
            }
        }
    }

    inner class AttestazioniAdapter internal constructor(private val items: List<Attestation>) : RecyclerView.Adapter<AttestazioniAdapter.AttestazioneViewHolder>() {

        /**
         * Declared here and read or written only through the listeners attached in the view
         * holder.
         */
        internal var hasSelection: Boolean = false

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttestazioneViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.britefen_lista_attestazioni_row, parent, false)
            return AttestazioneViewHolder(view)
        }

        override fun onBindViewHolder(holder: AttestazioneViewHolder, position: Int) {
            val attestazione = items[position]
            val title = attestazione.description
            val scadenza = attestazione.mandatoryEndDate
            // The row shows the description, and the checkbox's tag carries mandatoryEndDate for
            // code that reads the tag later.
            holder.checkBox.setText(title)
            holder.checkBox.setTag(scadenza)
            // Set to true or false on every bind because rows are recycled. The change listener is
            // attached in init, so this assignment also fires it whenever the checked state
            // actually changes.
            holder.checkBox.isChecked = selectedPosition == position
        }

        inner class AttestazioneViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
            internal val checkBox: AppCompatCheckBox

            init {
                checkBox = view.findViewById(R.id.checkbox_attestazione)
                // The listeners are attached once per holder, not per bind, so they get the holder
                // and the adapter instead of a fixed position.
                checkBox.setOnClickListener(CheckBoxClickListener(this@DichiarazioniExtracomunitariFragment, this@AttestazioneViewHolder, this@AttestazioniAdapter, 0))

                checkBox.setOnCheckedChangeListener(AttestazioneCheckListener(this@AttestazioniAdapter, this@DichiarazioniExtracomunitariFragment))
            }
        }
    }

    companion object {

        fun newInstance(url: String, servizio: String?, metodo: String?,
                        verApp: String?, srcPortal: String, cookies: String?): DichiarazioniExtracomunitariFragment {
            val fragment = DichiarazioniExtracomunitariFragment()
            // The keys must match the ones onCreate reads. Null values are stored and read back as
            // null.
            val arguments = androidx.core.os.bundleOf("URL" to url, "SERVIZIO" to servizio)
            arguments.putString("METODO", metodo)
            arguments.putString("VER_APP", verApp)
            arguments.putString("SRC", srcPortal)
            arguments.putString("COOKIES", cookies)
            fragment.arguments = arguments
            return fragment
        }
    }

}

/** Writes the date picked for the residence permit's issue into its field. */
class DatePickerListener(private val fragment: DichiarazioniExtracomunitariFragment) : android.app.DatePickerDialog.OnDateSetListener {
    /**
     * Each part is zero-padded to two digits with a fixed locale, then passed to
     * britefen_formato_data. For example, dayOfMonth 5 and month 2 become "05" and "03".
     */
    override fun onDateSet(view: android.widget.DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so one is added.
        fragment.binding!!.etDataRilascio.setText(fragment.getString(R.string.britefen_formato_data,
                String.format(java.util.Locale.ITALY, "%02d", dayOfMonth), String.format(java.util.Locale.ITALY, "%02d", month + 1),
                year.toString()))
    }
}

/** Writes the date picked for the end of the permit's validity into its field. */
class CfCookieFragment(private val fragment: DichiarazioniExtracomunitariFragment) : android.app.DatePickerDialog.OnDateSetListener {
    /**
     * Same formatting as DatePickerListener, but the date goes into etTermineValidita.
     */
    override fun onDateSet(view: android.widget.DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        fragment.binding!!.etTermineValidita.setText(fragment.getString(R.string.britefen_formato_data,
                String.format(java.util.Locale.ITALY, "%02d", dayOfMonth), String.format(java.util.Locale.ITALY, "%02d", month + 1),
                year.toString()))
    }
}

/** The picker's "cancella" button: the end of validity is left empty. */
class CfRequestFragment(private val fragment: DichiarazioniExtracomunitariFragment) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        // The empty field is what an end of validity with no date looks like in the form.
        fragment.binding!!.etTermineValidita.setText("")
    }
}
