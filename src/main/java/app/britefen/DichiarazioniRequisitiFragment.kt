/*
 * Loads a list of events from a form-encoded POST request, parses the XML reply and shows each
 * event as a checkbox row in a RecyclerView, where only one row is shown as checked at a time.
 * onCreate reads the connection arguments and starts RequisitiLoadTask. The task fills a
 * ResponseData, or, when that parse fails with a SAX error, parses the same reply as a
 * Segnalazione report. onPostExecute then removes the progress dialog and shows either an error
 * dialog chosen by failure kind and report code, or the adapter. Which row is checked comes from
 * selectedPosition, which the adapter reads each time it binds a row.
 */
package app.britefen

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.base.ResponseXmlHandler
import app.melnefen.model.Event
import app.bonus.fragments.CheckedChangeListener
import app.bonus.fragments.CompoundCheckListener
import app.selnora.ui.DismissDialogClickListener
import app.listener.ClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ViewUtils
import app.ui.binding.CheckboxFormBinding
import app.xml7.ResponseData
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class DichiarazioniRequisitiFragment : BaseFragment() {
    /**
     * The host activity must implement this callback, because onAttach casts the context to it and
     * throws when the cast fails.
     */
    interface OnEventListener {
        fun onItemSelected3(index: Int, status: Boolean)
    }

    var listener: OnEventListener? = null

    var adapter: AttestazioniAdapter? = null
    /**
     * Stays null until a load ends without either error flag. It is then assigned even when the
     * list is empty.
     */
    private var eventi: List<Event>? = null

    /** The loaded events under the name the shared click dispatcher reads. */
    val events: List<Event>? get() = eventi

    private var url: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var verApp: String? = null
    private var src: String? = null
    private var cookies: String? = null
    private var binding: CheckboxFormBinding? = null
    /**
     * tag, logTag and TAG all hold the same simple class name. The task writes its log lines under
     * tag.
     */
    private val tag = DichiarazioniRequisitiFragment::class.java.simpleName
    val logTag: String = tag
    val TAG: String = DichiarazioniRequisitiFragment::class.java.simpleName
    /**
     * Holds the adapter position of the checked row. It starts at DEFAULT_INDEX, which matches no
     * position, so no row is checked until this field changes.
     */
    var selectedPosition = DEFAULT_INDEX
    var lastPosition = DEFAULT_INDEX

    /**
     * Rethrows a failed cast with a message naming the context, so attaching to a host without
     * OnEventListener stops at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as OnEventListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment object and its fields (eventi, adapter, selectedPosition) survive activity
        // recreation, and onCreate is not run again, so the request is not repeated.
        retainInstance = true

        // Without arguments every connection field stays null. The task's non-null assertions then
        // throw, and the generic Exception branch sets hasError.
        val args = arguments
        if (args != null) {
            url = args.getString("URL")
            servizio = args.getString("SERVIZIO")
            metodo = args.getString("METODO")
            verApp = args.getString("VER_APP")
            src = args.getString("SRC")
            cookies = args.getString("COOKIES")
        }

        // The load starts before the view exists. The list is attached either here in
        // onViewCreated or in onPostExecute, whichever runs once the data is ready.
        RequisitiLoadTask().execute()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.britefen_dichiarazioni_requisiti_generali, container, false)
        // The binding is kept so that onViewCreated and the task's onPostExecute can reach the
        // checkboxes, the button and the RecyclerView.
        binding = CheckboxFormBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.secondCheckBox as INPSAppCompatCheckBox).setOnCheckedChangeListener(CheckedChangeListener(1, binding!!))
        (binding!!.firstCheckBox as INPSAppCompatCheckBox).setOnCheckedChangeListener(CompoundCheckListener(1, binding!!))
        (binding!!.confirmButton as Button).setOnClickListener(ClickDispatcher(this, 10, binding!!))

        // Handles data that arrived before this view was built, for example a retained instance
        // whose view is being recreated. A null or empty list leaves the adapter unset here.
        if (eventi != null && eventi!!.isNotEmpty()) {
            if (eventi != null) {
                adapter = AttestazioniAdapter(eventi!!)
                (binding!!.recyclerView as RecyclerView).adapter = adapter
            }
        }

        sharedState.flag = false
    }

    /**
     * Runs the request off the main thread. Results pass to onPostExecute only through the fields
     * below, which are read after doInBackground returns.
     */
    inner class RequisitiLoadTask : AsyncTask<Unit, Unit, Unit>() {
        private var response: String? = null
        /**
         * onPreExecute replaces this with a new instance, so each run starts from an empty result.
         */
        private var risultato = ResponseData()
        private var segnalazione = Segnalazione()
        /**
         * hasError covers I/O failures, unexpected exceptions and a report that could not be
         * parsed. hasSaxError marks a reply that failed the expected parse. Both can be true at
         * once, and hasError is checked first.
         */
        private var hasError = false
        private var hasSaxError = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            val activity = activity
            if (activity != null) {
                // The dialog is registered under a fixed tag so that onPostExecute can find and
                // remove it.
                val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento), true)
                progressDialogFragment.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            risultato = ResponseData()
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(tag, "onPostExecute")

            val activity = activity
            if (activity != null) {
                // Rimuovi la finestra temporanea
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The lookup uses the tag from onPreExecute. commitAllowingStateLoss lets the
                // removal go ahead after the activity state has been saved, where a plain commit
                // would throw.
                val prev1 = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (prev1 != null) {
                    transaction.remove(prev1)
                    transaction.commitAllowingStateLoss()
                }

                // Any hard failure shows the generic error dialog, even if a report was also
                // parsed.
                if (hasError) {
                    val context = requireActivity()
                    val errorListener = FailureDialogClickListener(activity, this@DichiarazioniRequisitiFragment, 2)
                    val title1 = context.getString(R.string.attenzione)
                    val message1 = context.getString(R.string.MessageDialogError)
                    val errorBuilder = MaterialAlertDialogBuilder(context, 0)
                    errorBuilder.setTitle(title1)
                    errorBuilder.setMessage(message1)
                    errorBuilder.setCancelable(false)
                    errorBuilder.setPositiveButton("Ok", errorListener)
                    errorBuilder.create().show()
                }
                else if (hasSaxError) {
                    // The report code picks the listener. ERR, WR and AVV each get their own, and
                    // any other code, including a null one, falls to the ViewUtils alert.
                    when (segnalazione.codice) {
                        "ERR" -> {
                            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)
                            builder.setMessage(segnalazione.descrizione)
                            builder.setPositiveButton(android.R.string.ok, DismissDialogClickListener(activity, 25))
                            builder.show()
                        }
                        "WR" -> {
                            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)
                            builder.setMessage(segnalazione.descrizione)
                            builder.setPositiveButton(android.R.string.ok, ActionDialogClickListener(3))
                            builder.show()
                        }
                        "AVV" -> {
                            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                            builder.setCancelable(false)
                            builder.setTitle(R.string.attenzione)
                            builder.setMessage(segnalazione.descrizione)
                            builder.setPositiveButton(android.R.string.ok, ErrorDialogClickListener4(1))
                            builder.show()
                        }
                        else -> {
                            val builder = ViewUtils.createAlert(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS, R.string.attenzione)
                            builder.setMessage(segnalazione.descrizione)
                            builder.setPositiveButton(android.R.string.ok, DialogClickListener2(activity, 22))
                            builder.show()
                        }
                    }
                }
                else {
                    // On success the list is stored first, so onViewCreated can reuse it later if
                    // the view is rebuilt.
                    eventi = risultato.events
                    if (eventi == null || eventi!!.isEmpty()) {
                        val title3 = getString(R.string.attenzione)
                        val message3 = getString(R.string.msg_errore_generico)

                        val dialogListener = ErrorDialogClickListener2(activity, this@DichiarazioniRequisitiFragment, 4)
                        val title2 = if (title3 != null) title3 else activity.getString(R.string.attenzione)
                        val message2 = if (message3 != null) message3 else activity.getString(R.string.MessageDialogError)

                        val builder = MaterialAlertDialogBuilder(activity, 0)
                        builder.setTitle(title2)
                        builder.setMessage(message2)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", dialogListener)
                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                    else {
                        if (eventi != null) {
                            adapter = AttestazioniAdapter(eventi!!)
                            (binding!!.recyclerView as RecyclerView).adapter = adapter
                        }
                    }
                }
            }
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")

            // Cancellation is checked only once, before the request. A request already under way
            // runs to completion.
            try {
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()
                    // A missing service or method is sent as an empty string, and Parametri is
                    // always sent empty.
                    requestParams["Servizio"] = servizio ?: ""
                    requestParams["Metodo"] = metodo ?: ""
                    requestParams["Parametri"] = ""

                    // url, cookies, verApp and src must be non-null here. If one is null, the
                    // NullPointerException lands in the generic catch and sets hasError.
                    response = HttpRequests.postForm(url!!, requestParams, cookies!!, verApp!!, src!!)
                    HttpRequests.parseXml(response!!, risultato)
                }
            }
            catch (e: IOException) {
                hasError = true
                response = ""
                Log.e(tag, "IOException")
            }
            catch (e: SAXException) {
                // In the usual case, response already holds the body when parseXml throws, so the
                // report parse reads the same text. If postForm itself threw the SAX error,
                // response is null, response!! throws inside the inner try, and hasError is set as
                // well.
                hasSaxError = true
                // Not the expected content: read the response as a report
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                }
                catch (e2: Exception) {
                    hasError = true
                    Log.e(tag, "Exception1")
                }
                Log.e(tag, "SAXException")
            }
            catch (e: Exception) {
                // Clearing response here marks that no usable body was kept.
                hasError = true
                response = ""
                Log.e(tag, "Exception")
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }
    }

    /**
     * The adapter shows one row per event. A null list gives a count of zero, so the adapter never
     * binds a row.
     */
    inner class AttestazioniAdapter(val items: List<Event>?) :
            RecyclerView.Adapter<AttestazioniAdapter.AttestazioneHolder>() {
        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttestazioneHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.britefen_lista_attestazioni_row, parent, false)
            return AttestazioneHolder(itemView)
        }

        override fun onBindViewHolder(holder: AttestazioneHolder, position: Int) {
            // items!! cannot fail here, because a null list reports zero items and this method is
            // then never called.
            val item = items!![position]

            holder.checkbox.text = item.description
            // Storing the event code on the view makes it readable from the checkbox itself at
            // click time.
            holder.checkbox.tag = item.code
            // The checked state is set on every bind from the fragment's field, not kept in the
            // view. A recycled holder showing another row therefore never carries over a stale
            // tick, and with -1 no row is ticked.
            holder.checkbox.isChecked = selectedPosition == position
        }

        inner class AttestazioneHolder(v: View) : RecyclerView.ViewHolder(v) {
            val checkbox: AppCompatCheckBox = v.findViewById(R.id.checkbox_attestazione)

            init {
                // The listener is created once per holder, not once per bind. It gets the
                // fragment, this holder and the adapter, so row details have to be read from them
                // when the click happens, because the holder is reused for other positions.
                checkbox.setOnClickListener(CheckBoxClickListener(this@DichiarazioniRequisitiFragment, this, this@AttestazioniAdapter, 1))
            }
        }
    }

    companion object {
        /**
         * -1 is used because adapter positions start at 0, so it can never match a real row.
         */
        private const val DEFAULT_INDEX = -1
    }
}
