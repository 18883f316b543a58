/*
 * Shows one insurance position type's contribution periods as a list of clickable rows, read from
 * an encrypted local cache. newInstance stores the type, the decryption key and a bottom-sheet
 * flag as arguments. onCreate reads them, picks the XML handler for the type and starts
 * ListaQuamevelTask. That task decrypts and parses the cached record off the main thread, then on
 * the main thread fills the row container, shows an empty-state view or shows an error dialog. The
 * fragment is retained, so parser, response and quamevel outlive view rebuilds, and onViewCreated
 * redraws the rows from quamevel.
 */
package app.renbenex.parasubordinati

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import g8.ClickListener
import app.quamevel.xml2.AbstractQuamevelHandler
import app.quamevel.xml2.ExEnpalsHandler
import app.quamevel.xml2.FondoCleroHandler
import app.quamevel.xml2.InpdapQuamevelHandler
import app.quamevel.xml2.ParasubordinatiHandler
import app.quamevel.xml2.PosizioneAssicurativaHandler
import app.dettaglio.DialogClickListener
import app.dettaglio.ErrorDialogClickListener
import app.dialog.ActionClickListener2
import app.ui.listener.DialogClickListener2 as DialogClickHandler
import app.listener.ClickDispatcher
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.Constants
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ActionPanelBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.PeriodoContributo
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

class ListaQuamevelFragment : SecureCacheFragment() {
    private val tag = "ListaQuamevelFrag"
    val logTag: String get() = tag
    /**
     * Argument key for the type, written by newInstance and read by onCreate, so both sides must
     * keep using this same constant.
     */
    private val keyPosAssicurativa = "KEY_POS_ASSICURATIVA"
    /**
     * Passed as the last argument to readCachedResponse, together with the cache key built from
     * tempSuffix.
     */
    private val eccType = "Ecc"
    /**
     * The cache key is the first 8 characters of the stored textCFperservizi value, then "_", then
     * this suffix, giving the form "<8 chars>_Temp2".
     */
    private val tempSuffix = "Temp2"
    /**
     * onCreate compares this ignoring case when it picks the parser, but populateList and
     * onViewCreated compare it exactly. A value such as "quamevel" therefore gets a parser but
     * empty row labels.
     */
    var type: String = ""                          // Quamevel | FondoClero | ExEnpals | Parasubordinati | GestionePubblica

    /**
     * Chosen once in onCreate from type, and null for any unlisted type. The task parses into it,
     * and onPostExecute reads its quamevel result.
     */
    private var parser : AbstractQuamevelHandler? = null
    /**
     * Set only in onPostExecute, and only when parsing gave a result with no error of either kind.
     */
    var response: ListaQuamevelResponseVO? = null
    /** The loaded response, whose notices (avvertenze) the notices button (g8.ClickListener) shows. */
    val riscatto: ListaQuamevelResponseVO? get() = response
    /**
     * Decryption key from the arguments. The task asserts it is non-null when it reads the cache.
     */
    var secret : String? = null
    /**
     * Created and started in onCreate. The progress dialog is given this running instance.
     */
    private lateinit var myTask: ListaQuamevelTask
    /**
     * Assigned in onAttach from the host activity.
     */
    var listener: OnAvantiListener? = null
    /**
     * Periods shown as rows. Because the instance is retained, they survive view rebuilds and let
     * onViewCreated redraw the list without rerunning the task.
     */
    var quamevel: List<PeriodoContributo>? = null
    var isBottomSheet: Boolean = false
    /**
     * Set in onCreateView and cleared in onDestroyView. Every binding!! elsewhere assumes a view
     * currently exists.
     */
    var binding: ActionPanelBinding? = null

    /**
     * Appends one row per period to the binding's container in list order without clearing it
     * first. It relies on being called once per fresh view: either from onPostExecute or from
     * onViewCreated after a rebuild.
     */
    fun populateList() {
        val lista = quamevel
        if (lista != null) {
            val iterator = lista.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val itemLista = iterator.next()

                //inflate della riga e aggiungo al linearlayout container
                val item = LayoutInflater.from(activity).inflate(R.layout.common_lista_row_conlinea, null)
                val textViewItemLista = item.findViewById<View>(R.id.tvRow) as TextView
                textViewItemLista.id = iterator.hashCode()
                // Type plus position in the list. For example, the third FondoClero row gets
                // "FondoClero_2".
                textViewItemLista.contentDescription = type+"_"+index
                // Quamevel, GestionePubblica, FondoClero and ExEnpals rows read "dal <dataInizio>
                // al <dataFine>". Parasubordinati rows read "Anno <anno>", and a null anno throws.
                // Any other type gives an empty label.
                val textItemLista = when {
                    type=="Quamevel" -> "dal "+itemLista.dataInizio+" al "+itemLista.dataFine
                    type=="Parasubordinati" -> {
                        val annoItem = itemLista.anno!!
                        "Anno $annoItem"
                    }
                    type=="GestionePubblica" || type=="FondoClero" || type=="ExEnpals" -> "dal "+itemLista.dataInizio+" al "+itemLista.dataFine
                    else -> ""
                }
                textViewItemLista.text = textItemLista

                // Row clicks go to ClickDispatcher with action code 5 and the row's own period.
                textViewItemLista.setOnClickListener(
                    ClickDispatcher(
                        this, 5,
                        itemLista
                    )
                )

                (binding!!.container as LinearLayout).addView(item)
                Log.i("movite", "$response")
                index++
            }
        }
    }

    /**
     * Fails fast when the host does not implement OnAvantiListener, rethrowing the cast failure
     * with a message that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Retaining the instance keeps parser, quamevel and the running task across
        // configuration changes. Because of that, onCreate starts the task only once, and
        // onViewCreated refills the list from quamevel when the view is rebuilt.
        retainInstance = true
        // Both string arguments are asserted non-null, so a fragment created without newInstance's
        // keys throws here.
        arguments?.let {
            type = it.getString(keyPosAssicurativa)!!
            secret = it.getString("KEY_SECRET_CRYPT")!!
            isBottomSheet = it.getBoolean("BS", false)
        }
        // Selection ignores case. If none of the five types matches, parser stays null and the
        // task later parses with no handler.
        parser = when {
            type.equals("Quamevel", ignoreCase = true) -> {
                PosizioneAssicurativaHandler()
            }
            type.equals("FondoClero", ignoreCase = true) -> {
                FondoCleroHandler()
            }
            type.equals("ExEnpals", ignoreCase = true) -> {
                ExEnpalsHandler()
            }
            type.equals("Parasubordinati", ignoreCase = true) -> {
                ParasubordinatiHandler()
            }
            type.equals("GestionePubblica", ignoreCase = true) -> {
                InpdapQuamevelHandler()
            }
            else -> null
        }
        // Started here rather than in onCreateView, so it runs once per fragment instance. With
        // retainInstance a rotation does not start it again.
        myTask = ListaQuamevelTask()
        myTask.execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Views are bound by hand. Each lookup runs only if the previous one succeeded, and
        // missingId is advanced just before each lookup. On failure it names the first absent
        // view: for example, a layout lacking scrollView1 but holding avvertenze and
        // relative_layout_container2 throws naming scrollView1.
        val content = inflater.inflate(R.layout.renbenex_lista_quamevel, container, false)
        val layout = content as LinearLayout
        // ogni vista richiesta deve esistere, altrimenti si segnala quella mancante
        var missingId = R.id.avvertenze
        val avvertenze = ViewBindings.findChildViewById<Button>(content, R.id.avvertenze)
        if (avvertenze != null) {
            missingId = R.id.relative_layout_container2
            val container2 = ViewBindings.findChildViewById<LinearLayout>(content, R.id.relative_layout_container2)
            if (container2 != null) {
                missingId = R.id.scrollView1
                val scrollView = ViewBindings.findChildViewById<ScrollView>(content, R.id.scrollView1)
                if (scrollView != null) {
                    missingId = R.id.segnalazioni
                    val segnalazioni = ViewBindings.findChildViewById<Button>(content, R.id.segnalazioni)
                    if (segnalazioni != null) {
                        missingId = R.id.tv_listavuota
                        val listaVuota = ViewBindings.findChildViewById<AppCompatTextView>(content, R.id.tv_listavuota)
                        if (listaVuota != null) {
                            missingId = R.id.tvTitolo
                            val titolo = ViewBindings.findChildViewById<AppCompatTextView>(content, R.id.tvTitolo)
                            if (titolo != null) {
                                binding = ActionPanelBinding(
                                    layout, layout, avvertenze, container2,
                                    scrollView, segnalazioni, listaVuota, titolo
                                )
                                return layout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = content.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be freed while the retained fragment
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // callAction always gets action 29. The summary button gets action 24, except for
        // ExEnpals, where it is disabled and hidden.
        val bottomSheetButtons = binding!!.callAction
        bottomSheetButtons.setOnClickListener(ClickListener(29, this))
        when {
            type == "ExEnpals" -> {
                val messageButton = binding!!.summary as Button?
                messageButton?.isEnabled = false
                messageButton?.visibility = View.GONE
            }
            else -> {
                val messageButton = binding!!.summary as Button?
                messageButton?.setOnClickListener(ActionClickListener2(24, this))
            }
        }

        // On first creation quamevel is still null here, and onPostExecute fills the list later.
        // After a rebuild following a finished task, the retained periods are redrawn here.
        if (quamevel != null) {
            populateList()
        }
    }

    interface OnAvantiListener {
        fun onAvanti(typeContributo: String, drawerTitle: String, contributo: PeriodoContributo)
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * The fields below carry the outcome from the worker to onPostExecute.
     */
    inner class ListaQuamevelTask :
        AsyncTask<Unit, Any?, Unit>() {

        /**
         * Stays the default unless a parse error lets ResponseXmlHandler extract a report. That
         * report's descrizione then becomes the dialog message.
         */
        private var segnalazione = Segnalazione()
        private var responseBody : String? = null
        /**
         * hasError marks a failure with nothing to show. hasParseError marks a body that failed
         * the listing parse but may still carry a report.
         */
        private var hasError = false
        private var hasParseError = false

        private var textCfPerServizi: String? = ""


        /**
         * Shows the loading dialog under the tag that onPostExecute later looks up to remove it.
         */
        override fun onPreExecute() {
            Log.d(ListaQuamevelTask::class.java.simpleName, "onPreExecute")
            super.onPreExecute()
            val pdf =
                ProgressDialogFragment.Factory.newInstance(activity!!, myTask, getString(R.string.caricamento), false)
            activity?.supportFragmentManager?.let { pdf.show(it, "progressDialogFragmentForTask") }
        }


        /**
         * Reads the cached record, decrypts it with secret and parses it into parser. Every
         * failure is recorded in the flags instead of thrown, so onPostExecute always gets to
         * decide which dialog to show.
         */
        override fun doInBackground(vararg params: Unit) {
            Log.d(ListaQuamevelTask::class.java.simpleName, "doInBackground")

            var error: Exception? = null
            try {
                if (!isCancelled) {
                    val parameters = HashMap<String, String>()

                    val sp: SharedPreferences = activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
                    textCfPerServizi = sp.getString("textCFperservizi", "")
                    if (Constants.labelText.equals("demo", ignoreCase = true)) {
                        val cfDemo = sp.getString("textCF", "")
                        parameters["cf_demo"] = cfDemo ?: ""
                    }

                    val cacheActivity = activity!!
                    // substring(0, 8) needs at least 8 characters. With the default "" or any
                    // shorter value it throws, and the final catch turns that into hasError.
                    val cfPrefix = textCfPerServizi?.substring(0, 8)
                    responseBody = SecureCacheFragment.readCachedResponse(
                        cacheActivity,
                        "$cfPrefix"+"_"+tempSuffix,
                        secret!!,
                        "-1",
                        eccType)

                    val body = responseBody
                    // Parsing fills parser's result as a side effect. onPostExecute reads it from
                    // there.
                    if (!isCancelled && body != null) {
                        HttpRequests.parseXml(body, parser)
                    } else {
                        Log.e("TAG", "responsebody null oppure task canc")
                    }
                    AppLogger.log(LogEntry.create(screen = "$tag/ListaQuamevelTask", exception = "responsebody null oppure task canc"))
                }
            } catch (ex: IOException) {
                responseBody = ""
                hasError = true
                Log.e(tag, "IOException", ex)
                error = ex
            } catch (se: SAXException) {
                error = se
                hasParseError = true
                try {
                    val hh: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, hh)
                    segnalazione = hh.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", ex)
                    // The decrypted record stays out of the log.
                    responseBody = null
                    AppLogger.log(LogEntry.create(screen = "$tag/ListaQuamevelTask Exception", response = responseBody ?: "", exception = ex.toString()))
                }
                Log.e(tag, "SAXException", se)
            } catch (ex: Exception) {
                error = ex
                responseBody = ""
                hasError = true
                Log.e(tag, "Exception", ex)
            }
            // The decrypted record stays out of the log.
            responseBody = null
            AppLogger.log(LogEntry.create(screen = "$tag/ListaQuamevelTask", response = responseBody ?: "", exception = "$error"))
        }

        /**
         * Removes the loading dialog, then picks one outcome from the flags and the parser's
         * result.
         */
        override fun onPostExecute(result: Unit?) {
            Log.d(ListaQuamevelTask::class.java.simpleName, "onPostExecute")
            super.onPostExecute(result)

            activity?.let { fact ->
                val fragmentManager = fact.supportFragmentManager
                val trans = fragmentManager.beginTransaction()
                val df = fact.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (df != null) {
                    trans.remove(df)
                    // commitAllowingStateLoss lets the removal go through even if the task
                    // finishes after the activity has saved its state.
                    trans.commitAllowingStateLoss()
                }
                // Outcome paths: no error, a result and a parse error show the report dialog with
                // action 2; no error and a result show rows or the empty-state view; anything
                // else, including a null parser result, falls through to the generic error dialog.
                if (!hasError) {
                    val quamevelResponse = parser?.quamevel
                    if (quamevelResponse != null) {
                        // The report dialog is reached only when the handler still produced a
                        // result despite the parse error. Otherwise the generic dialog is shown.
                        if (hasParseError) {
                            val descrizione = segnalazione.descrizione
                            val listener = DialogClickHandler(this@ListaQuamevelFragment, fact, 2)
                            val t = fact.getString(R.string.attenzione)
                            val m = descrizione ?: fact.getString(R.string.MessageDialogError)
                            MaterialAlertDialogBuilder(
                                fact,
                                0
                            )
                                .setTitle(t)
                                .setMessage(m)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)
                                .show()
                            return
                        }
                        response = quamevelResponse
                        val listaQuamevel = quamevelResponse.listaQuamevel
                        quamevel = listaQuamevel
                        if (response == null) {
                            val t = this@ListaQuamevelFragment.getString(R.string.attenzione)
                            val m = this@ListaQuamevelFragment.resources.getString(R.string.msg_errore_generico)
                            val listener = DialogClickListener(this@ListaQuamevelFragment, fact, 16)
                            val t2 = t ?: fact.getString(R.string.attenzione)
                            val m2 = m ?: fact.getString(R.string.MessageDialogError)
                            val dialog = MaterialAlertDialogBuilder(fact,0)
                                .setTitle(t2)
                                .setMessage(m2)
                                .setCancelable(false)
                                .setPositiveButton("Ok", listener)
                                .create()
                            dialog.setCancelable(false)
                            dialog.show()
                            return
                        }
                        // The flag is true only when the list has at least one period. A null or
                        // empty list makes attivita visible instead.
                        val empty = listaQuamevel?.isNotEmpty() ?: false
                        if (empty) {
                            populateList()
                        } else {
                            // lista vuota
                            binding!!.attivita.visibility = View.VISIBLE
                        }
                        return
                    }
                }
                // Shared fallback for hasError and for a missing parser result, answered through
                // ErrorDialogClickListener.
                val listener = ErrorDialogClickListener(this@ListaQuamevelFragment, fact)
                val t = fact.getString(R.string.attenzione)
                val m = fact.getString(R.string.MessageDialogError)
                MaterialAlertDialogBuilder(fact, 0)
                    .setTitle(t)
                    .setMessage(m)
                    .setCancelable(false)
                    .setPositiveButton("Ok", listener)
                    .show()
            }
        }

        /**
         * On cancellation AsyncTask calls this instead of onPostExecute. So no list, no dialog and
         * no progress-dialog removal follow from this task.
         */
        override fun onCancelled() {
            Log.d(ListaQuamevelTask::class.java.simpleName, "onCancelled")
            super.onCancelled()
        }
    }

    /**
     * Builds the only argument bundle onCreate expects. The key strings here must match the ones
     * read there.
     */
    companion object Factory {
        fun newInstance(
            posAss : String, stringSecr: String, isBottomSheet : Boolean
        ) = ListaQuamevelFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(keyPosAssicurativa, posAss)
                    putString("KEY_SECRET_CRYPT", stringSecr)
                    putBoolean("BS", isBottomSheet)
                }
            }
    }

}
