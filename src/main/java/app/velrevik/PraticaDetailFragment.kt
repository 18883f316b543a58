/*
 * Shows one pratica's detail as an expandable list. onCreate reads connection values and a JSON
 * pratica from the arguments and starts LoadPraticaTask once; the retained instance keeps the task
 * and its result across configuration changes. The task posts the pratica's identifier and parses
 * the XML reply. On the main thread it then either shows one of three alert dialogs, or adds a
 * summary page to the parsed detail and fills the list. The adapter is installed by whichever of
 * onPostExecute and onViewCreated runs while both praticaData and a view exist.
 */
package app.velrevik

import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import tortalia.PraticaExpandableAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.britefen.ErrorDialogClickListener2
import app.britefen.MultiDialogClickListener
import app.ui.binding.ContainerPairBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.statopratichegdp.model.Pratica
import it.inps.mobile.app.tablet.R
import model2.PraticaVacanzaStudioPaginaCampoVO
import model2.PraticaVacanzaStudioPaginaVO
import model2.PraticaVacanzaStudioVO
import org.xml.sax.SAXException
import segnalazione.xml.SegnalazioneXmlHandler
import java.io.IOException

class PraticaDetailFragment : SecureCacheFragment() {

    /**
     * Filled from the arguments in onCreate. Each one is dereferenced with !! in doInBackground,
     * so a missing argument ends in the generic error dialog.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null

    /**
     * Non-null only between onCreateView and onDestroyView. The task checks it before touching the
     * list, since the retained fragment outlives its views.
     */
    private var binding: ContainerPairBinding? = null
    private var pratica: Pratica? = null
    val logTag: String = PraticaDetailFragment::class.java.simpleName
    // The log tag under the name the shared dialog listeners read.
    val TAG: String get() = logTag

    private var versioneApp: String? = null

    /**
     * Set by onPostExecute to the parsed detail, summary page included. onViewCreated reads it to
     * refill a recreated list.
     */
    private var praticaData: PraticaVacanzaStudioVO? = null
    private var adapter: PraticaExpandableAdapter? = null
    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // keep this fragment instance across configuration changes
        retainInstance = true

        arguments?.let {
            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            versioneApp = it.getString("KEY_VERSIONE_APP")


            val json = it.getString("KEY_PRATICA")
            // With no KEY_PRATICA argument the JSON is null, Gson returns null and pratica stays
            // null. The request then fails and shows the error dialog.
            pratica = Gson().fromJson(json, PraticaType().type)
        }
        // Started here rather than in onCreateView, so the retained instance loads once even when
        // its view is rebuilt.
        loadTask = LoadPraticaTask(this).execute()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.velrevik_gdp_dettaglio_iter, container, false)

        // The layout's root must be a LinearLayout containing expandableListView1. Without that
        // child this throws a NullPointerException naming the missing resource.
        val secondContainer = ViewBindings.findChildViewById<ExpandableListView>(view, R.id.expandableListView1)
        if (secondContainer == null) {
            val resourceName = view.resources.getResourceName(R.id.expandableListView1)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ContainerPairBinding(view as LinearLayout, secondContainer, 2)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding tells a task that is still running, or that finishes later, that
        // there is no list to fill.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.let {
            val expandableList = it.firstContainer as ExpandableListView
            expandableList.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {

                private var lastExpandedPosition = -1

                // Expanding a new group collapses the previously expanded one unless that one was
                // group 0, and re-expanding the same group collapses nothing. For example, if 0,
                // then 1, then 2 are expanded in turn, group 0 stays open and group 1 closes when
                // 2 opens. Collapses made by the user are not tracked.
                override fun onGroupExpand(groupPosition: Int) {
                    if (groupPosition != lastExpandedPosition) {
                        if (lastExpandedPosition != 0){
                            (binding!!.firstContainer as ExpandableListView).collapseGroup(lastExpandedPosition)

                        }


                    }
                    lastExpandedPosition = groupPosition

                }

            })
            // the first group cannot be collapsed by a click
            expandableList.setOnGroupClickListener(FirstGroupClickListener())



            val windowWidth: Int
            val size = DisplayMetrics()
            this.activity?.windowManager?.defaultDisplay?.getMetrics(size)
            windowWidth = size.widthPixels
            // Dips become pixels rounded to the nearest one. At density 2.0, 50 dp gives 100 px
            // and 10 dp gives 20 px, so on a 1080 px wide window the indicator spans 980 to 1060,
            // near the right edge.
            val indicatorWidth = expandableList.context?.let { context -> (50 * context.resources.displayMetrics.density + 0.5f).toInt() } ?: 0
            val paddingRight = expandableList.context?.let { context -> (10 * context.resources.displayMetrics.density + 0.5f).toInt() } ?: 0
            expandableList.setIndicatorBounds(windowWidth - indicatorWidth, windowWidth - paddingRight)
            expandableList.setChildIndicator(null)
            expandableList.dividerHeight = 0
            // Runs only when the task finished before this view existed; otherwise praticaData is
            // still null here and onPostExecute fills the list.
            praticaData?.let { data ->
                adapter = PraticaExpandableAdapter(expandableList.context, data)
                expandableList.setAdapter(adapter)
                expandableList.expandGroup(0, true)
            }


        }
    }

    /**
     * Type token handed to Gson so the KEY_PRATICA JSON is read as a Pratica.
     */
    internal class PraticaType : TypeToken<Pratica>()

    internal class FirstGroupClickListener : ExpandableListView.OnGroupClickListener {

        /**
         * Returning true consumes the header click, so the list does not toggle group 0; every
         * other group returns false and keeps the default expand or collapse on click.
         */
        override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
            if (groupPosition == 0)
                return true

            return false
        }
    }

    /**
     * Loads the detail for the owning fragment. onPreExecute shows the progress dialog,
     * doInBackground requests and parses off the main thread and sets the outcome flags, and
     * onPostExecute reads those flags to choose a dialog or fill the list.
     */
    internal class LoadPraticaTask(private val fragment: PraticaDetailFragment) : AsyncTask<Unit, Unit, Unit>() {

        private var response: String? = null
        private var result = SegnalazioneXmlHandler()
        private var segnalazione = Segnalazione()
        /**
         * Set in doInBackground and read in onPostExecute. hasError is tested first there, so it
         * wins when both flags are set.
         */
        private var hasError = false
        private var hasSegnalazione = false

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(fragment.logTag, "onPreExecute")

            // Shown only while the fragment is attached to an activity; onPostExecute finds and
            // removes it by the same tag.
            fragment.activity?.let {
                ProgressDialogFragment.Factory.newInstance(
                        it,
                        fragment.loadTask,
                        fragment.getString(R.string.caricamento),
                        true).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }

            result = SegnalazioneXmlHandler()

        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(fragment.logTag, "doInBackground")

            try {
                // Cancellation is checked only once, before the request; a cancel during the POST
                // does not stop the parse that follows.
                if (!isCancelled) {
                    val requestParams = HashMap<String, String>()
                    // A null pratica, identifier, endpoint, cookie, version or portal throws a
                    // NullPointerException here, which the last catch turns into the generic
                    // error.
                    requestParams["identificativoPratica"] = fragment.pratica?.identificativoPratica!!
                    response = HttpRequests.postForm(fragment.endpoint!!, requestParams, fragment.cookie!!, fragment.versioneApp!!, fragment.srcPortal!!)
                    HttpRequests.parseXml(response!!, result)

                    // Reached only when the POST and the parse both returned without throwing.
                    fragment.activity?.let { HttpRequests.fetchEndpoint(it, "piwik_exinpdap_velrevik_dettaglio") }
                }

            } catch (e: IOException) {
                // Any IOException from the request or parse leads to the generic error dialog.
                response = ""
                hasError = true
                Log.e(fragment.logTag, "IOException", e)
            } catch (e: SAXException) {
                // A SAXException is treated as a reply carrying a report, and the same response is
                // parsed again with ResponseXmlHandler to read it. If that second parse fails, or
                // response was never assigned, hasError is also set, and the generic error dialog
                // replaces the report.
                hasSegnalazione = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e: Exception) {
                    hasError = true
                    Log.e(fragment.logTag, "Exception1")
                }

                Log.e(fragment.logTag, "SAXException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(fragment.logTag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so no dialog is shown and
         * the list is not updated.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(fragment.logTag, "onCancelled")
        }

        override fun onPostExecute(unit: Unit) {
            super.onPostExecute(unit)
            Log.d(fragment.logTag, "onPostExecute")

            // With no activity attached, none of the dialogs or list updates below happen.
            fragment.activity?.let {
                val fm = it.supportFragmentManager
                val transaction = fm.beginTransaction()

                // The transaction is committed only when the progress dialog is found by its tag.
                val dialog = it.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                dialog?.let { frag ->
                    transaction.remove(frag)
                    transaction.commit()
                }

                if (hasError) {
                    // Case 0 of ActionDialogListener casts this fragment to PraticaDetailFragment;
                    // on Ok it pops the back stack and logs under this fragment's logTag.
                    val reloadDialogClickListener = ActionDialogListener(it, 0, fragment)

                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(it.getString(R.string.attenzione))
                    builder.setMessage(it.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", reloadDialogClickListener)
                    builder.create().show()

                } else if (hasSegnalazione) {
                    Log.d(fragment.logTag, "segnalazione")

                    // Shows the report's descrizione; a null descrizione falls back to the generic
                    // error message.
                    var message = segnalazione.descrizione
                    val ok = MultiDialogClickListener(13, it, fragment)
                    val title = it.getString(R.string.attenzione)

                    if (message == null)
                        message = it.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(it, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", ok)
                    builder.create().show()

                } else {
                    // currentDettaglio is null when the parse produced no detail. Otherwise
                    // praticaData now holds the same object the summary page is added to below, so
                    // a later onViewCreated also shows that page.
                    val pratica = result.currentDettaglio
                    fragment.praticaData = pratica
                    if (pratica == null) {
                        val title = fragment.getString(R.string.attenzione)
                        val message = fragment.getString(R.string.velrevik_msg_err_lista_vuota)


                        val onOkPressed = ErrorDialogClickListener2(it, fragment, 22)

                        val builder = MaterialAlertDialogBuilder(it, 0)
                        builder.setTitle(title)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", onOkPressed)
                        val errorDialog = builder.create()
                        // Non-cancellable on both the builder and the dialog, so Ok is the only
                        // way to close it.
                        errorDialog.setCancelable(false)
                        errorDialog.show()




                    } else {



                        // Builds an extra page of five fields taken from the pratica, at positions
                        // 1 to 5 in the order they are added. Each value goes through
                        // StringUtils.valueOrDefault with the activity. The page has display order
                        // -1 and is appended to listaPagine, which is created first when null.
                        val pagina = PraticaVacanzaStudioPaginaVO()
                        val campi = ArrayList<PraticaVacanzaStudioPaginaCampoVO>()
                        val field = PraticaVacanzaStudioPaginaCampoVO()
                        field.nomeCampo = fragment.getString(R.string.velrevik_numero_pratica)
                        field.valoreCampo = StringUtils.valueOrDefault(fragment.activity, pratica.numeroPratica, null)
                        field.descrizioneCampo = fragment.getString(R.string.velrevik_numero_pratica)
                        field.posizioneCampoInPagina = 1
                        campi.add(field)
                        val fieldTipologia = PraticaVacanzaStudioPaginaCampoVO()
                        fieldTipologia.nomeCampo = fragment.getString(R.string.velrevik_tipologia)
                        fieldTipologia.valoreCampo = StringUtils.valueOrDefault(fragment.activity, pratica.tipoPratica, null)
                        fieldTipologia.descrizioneCampo = fragment.getString(R.string.velrevik_tipologia)
                        fieldTipologia.posizioneCampoInPagina = 2
                        campi.add(fieldTipologia)
                        val fieldTitolare = PraticaVacanzaStudioPaginaCampoVO()
                        fieldTitolare.nomeCampo = fragment.getString(R.string.velrevik_titolare)
                        fieldTitolare.valoreCampo = StringUtils.valueOrDefault(fragment.activity, pratica.titolarePratica, null)
                        fieldTitolare.descrizioneCampo = fragment.getString(R.string.velrevik_titolare)
                        fieldTitolare.posizioneCampoInPagina = 3
                        campi.add(fieldTitolare)
                        val fieldSede = PraticaVacanzaStudioPaginaCampoVO()
                        fieldSede.nomeCampo = fragment.getString(R.string.velrevik_protocollo)
                        fieldSede.valoreCampo = StringUtils.valueOrDefault(fragment.activity, pratica.sedeLavorazionePratica, null)
                        fieldSede.descrizioneCampo = fragment.getString(R.string.velrevik_sede_lavorazione)
                        fieldSede.posizioneCampoInPagina = 4
                        campi.add(fieldSede)
                        val fieldProtocollo = PraticaVacanzaStudioPaginaCampoVO()
                        fieldProtocollo.nomeCampo = fragment.getString(R.string.velrevik_numero_pratica)
                        fieldProtocollo.valoreCampo = StringUtils.valueOrDefault(fragment.activity, pratica.protocollo, null)
                        fieldProtocollo.descrizioneCampo = fragment.getString(R.string.velrevik_protocollo)
                        fieldProtocollo.posizioneCampoInPagina = 5
                        campi.add(fieldProtocollo)
                        pagina.listaCampi = campi
                        pagina.ordineDiVisualizzazionePagina = -1
                        pagina.descrizionePagina = fragment.getString(R.string.velrevik_dati_pratica)
                        pagina.nomePagina = fragment.getString(R.string.velrevik_dati_pratica)
                        if (pratica.listaPagine == null)
                            pratica.listaPagine = ArrayList()
                        pratica.listaPagine?.add(pagina)

                        // Without a view the list is filled from praticaData when the view is
                        // created again.
                        if (fragment.binding == null) return
                        // The adapter is built on the list view's own context.
                        val context = (fragment.binding!!.firstContainer as ExpandableListView).context
                        fragment.adapter = PraticaExpandableAdapter(context, pratica)
                        val expandableList = fragment.binding!!.firstContainer as ExpandableListView
                        expandableList.setAdapter(fragment.adapter)
                        // Opening group 0 makes it the last expanded group recorded by the
                        // listener set in onViewCreated.
                        expandableList.expandGroup(0, true)
                        // count is the number of visible rows, group 0's children included.
                        if (expandableList.count > 1)
                            // For example, with two groups and group 0 expanded on two children,
                            // count is 4 and groupCount is 2, so group 1 opens too. Since the last
                            // expanded group was 0, the listener collapses nothing and both stay
                            // open.
                            if (expandableList.expandableListAdapter.groupCount > 1)
                                expandableList.expandGroup(1, true)
                    }

                }
            }
        }

    }
}
