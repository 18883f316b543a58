/*
 * Lets the user pick an office through four chained spinners: region, province, municipality and
 * office. RegionLoadTask fetches the regions once, from onCreate. Choosing a region runs
 * ProvinceLoadTask, whose office list is kept in sportelliRecs and grouped locally into provinces;
 * the province and municipality choices then filter that same list without further requests.
 * Choosing an office runs SedeDetailTask, which stores the fetched record in selectedSede and its
 * coordinates in latit and long_. The instance is retained, so lists and adapters outlive the
 * view, and onViewCreated sets them back while restoring is raised.
 */
package app.melbelor

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import anno730.ClickHandler
import app.click.ClickDispatcher
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.sedi.model.SedeMelbelor
import app.xml5.OfficeListHandler
import app.xml5.RegionHandler
import app.xml5.SedeHandler
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.BriteFenBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.ComuneVO
import it.inps.mobile.app.servizi.galrovex.model.ProvinciaVO
import it.inps.mobile.app.servizi.galrovex.model.Regione
import it.inps.mobile.app.servizi.galrovex.model.SedeRegioneVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Locale
import database.MapHelper
import org.xml.sax.SAXException

class RicercaSedeFragment : SecureCacheFragment() {
    private val tag: String = RicercaSedeFragment::class.java.getSimpleName()
    val logTag: String = RicercaSedeFragment::class.java.simpleName
    /**
     * Set in onAttach from the host activity, which has to implement OnAvantiListener.
     */
    var listener: OnAvantiListener? = null
    val spinnerListener: SedeSpinnerListener =
        SedeSpinnerListener()
    /**
     * Coordinates of the office last loaded by SedeDetailTask. Both stay 0.0 until one loads, and
     * a coordinate that fails to parse stays 0.0.
     */
    var long_: Double = 0.0
    var latit: Double = 0.0
    // true while the adapters kept across a view re-creation are set back on the spinners
    var restoring: Boolean = false
    /**
     * Filled by RegionLoadTask with a blank Regione at index 0, so real regions start at index 1.
     */
    var regioni: ArrayList<Regione>? = null
    var province: ArrayList<ProvinciaVO>? = null
    /**
     * Keys are province codes uppercased with Locale.ITALIAN. Each value holds one ProvinciaVO per
     * office of that province, and only the first entry's nome is shown.
     */
    var gruppi_province: HashMap<String?, ArrayList<ProvinciaVO>>? =
        null
    /**
     * Entries shown in the municipality spinner. While offices are being grouped it briefly holds
     * one group's list, and it is then replaced by the final list.
     */
    var comuni: ArrayList<ComuneVO>? = null
    var gruppi_comuni: HashMap<String, ArrayList<ComuneVO>>? =
        null
    /**
     * Offices of the chosen municipality, with a blank SedeRegioneVO at index 0.
     */
    var sedi: ArrayList<SedeRegioneVO>? = null
    /**
     * All offices of the chosen region as returned by ProvinceLoadTask. Province and municipality
     * choices filter this list locally, so it must be non-null before either of those spinners
     * reacts.
     */
    var sportelliRecs: ArrayList<SedeMelbelor>? = null
    /**
     * Read by each task's onPreExecute and passed to the progress dialog; RegionLoadTask and
     * SedeDetailTask are stored here.
     */
    var currentTask: AsyncTask<Unit, Unit, Unit>? =
        null
    /**
     * The endpoints, cookie, app version and source portal come from the fragment arguments in
     * onCreate. SedeDetailTask sends empty strings instead of cookie and srcPortal.
     */
    var endPointRegione: String? = null
    var endPointProvincia: String? = null
    var endPointSede: String? = null
    var cookie: String? = null
    var versioneApp: String? = null
    var srcPortal: String? = null
    /**
     * The four adapters live on the retained instance so that onViewCreated can put them back on a
     * new view's spinners.
     */
    var regioneAdapter: ArrayAdapter<Regione>? =
        null
    var provinciaAdapter: ArrayAdapter<ProvinciaVO>? =
        null
    var comuneAdapter: ArrayAdapter<ComuneVO>? =
        null
    var sedeAdapter: ArrayAdapter<SedeRegioneVO>? =
        null
    /**
     * Non-null only between onCreateView and onDestroyView; the tasks' onPostExecute and the
     * spinner listener dereference it with !!.
     */
    var binding: BriteFenBinding? = null
    /**
     * First record returned by SedeDetailTask. Its idPuntoINPS decides in onViewCreated whether
     * the save and map buttons show.
     */
    var selectedSede: SedeMelbelor? = null
    /**
     * Set from the chosen spinner entry's indirizzo only when that entry has a non-null
     * idPuntoINPS; otherwise it keeps its earlier value, which starts out empty.
     */
    var selectedSedeAddress: String = ""

    /**
     * Callbacks the host activity must provide, enforced by the cast in onAttach.
     * onMelbelorSelected carries the same fields as onSedeSelected plus idPuntoINPS.
     */
    interface OnAvantiListener {
        fun onSedeSelected(
            codiceSede: String?,
            denominazione: String?,
            indirizzo: String?,
            cap: String?,
            comune: String?,
            provincia: String?,
            latitudine: Double?,
            longitudine: Double?,
            telefono: String?,
            email: String?,
            orari: String?
        )

        fun onMelbelorSelected(
            codiceSede: String?,
            denominazione: String?,
            indirizzo: String?,
            cap: String?,
            comune: String?,
            provincia: String?,
            latitudine: Double?,
            longitudine: Double?,
            telefono: String?,
            email: String?,
            orari: String?,
            idPuntoINPS: String?
        )

        fun openSedeFromPreference(
            codiceSede: String?,
            denominazione: String?,
            indirizzo: String?,
            cap: String?,
            comune: String?,
            provincia: String?,
            idPuntoINPS: String?
        )

        fun showSedeOnMap(
            latitudine: Double,
            longitudine: Double
        )
    }

    /**
     * Fails fast with a ClassCastException naming the activity when it does not implement
     * OnAvantiListener, so listener is only ever set to a matching host.
     */
    override fun onAttach(
        activity: Context
    ) {
        super.onAttach(activity)
        val avantiListener: OnAvantiListener
        try {
            avantiListener = activity as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnAvantiListener")
        }
        this.listener = avantiListener
    }

    /**
     * Runs once for the retained instance, so the region request is issued a single time even when
     * the activity is re-created. The arguments must already be set, as Factory.newInstance does.
     */
    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        Log.d(this.tag, "onCreate")
        // Keeps fields, adapters and a running task when the activity is re-created; only the view
        // is rebuilt, which is why onViewCreated restores the spinners.
        setRetainInstance(true)
        // Without arguments every endpoint stays null and the requests below run with null values.
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            this.endPointRegione = arguments.getString("KEY_ENDPOINT")
            this.endPointProvincia = arguments.getString("KEY_ENDPOINT_1")
            this.endPointSede = arguments.getString("KEY_ENDPOINT_2")
            this.cookie = arguments.getString("KEY_Cookie")
            this.srcPortal = arguments.getString("KEY_SRC_PORTAL")
            this.versioneApp = arguments.getString("KEY_VERSIONE_APP")
        }
        // The region spinner is filled only when this task finishes, in
        // RegionLoadTask.onPostExecute.
        this.currentTask = RegionLoadTask().execute()
    }

    /**
     * Builds BriteFenBinding by hand. The seven views are looked up in turn, and the first missing
     * one raises a NullPointerException naming its resource. The layout root must be a ScrollView,
     * or the cast fails.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate: View = inflater.inflate(R.layout.galrovex_ricercasede, container, false)
        val findViewById: Button? = ViewBindings.findChildViewById<View>(inflate, R.id.btnAccediSede) as Button?
        if (findViewById != null) {
            val findViewById2: Button? = ViewBindings.findChildViewById<View>(inflate, R.id.btnCercaMappa) as Button?
            if (findViewById2 != null) {
                val findViewById3: Button? = ViewBindings.findChildViewById<View>(inflate, R.id.btnSalvaSedePreferita) as Button?
                if (findViewById3 != null) {
                    val findViewById4: Spinner? = ViewBindings.findChildViewById<View>(inflate, R.id.spComune) as Spinner?
                    if (findViewById4 != null) {
                        val findViewById5: Spinner? = ViewBindings.findChildViewById<View>(inflate, R.id.spProvincia) as Spinner?
                        if (findViewById5 != null) {
                            val findViewById6: Spinner? = ViewBindings.findChildViewById<View>(inflate, R.id.spRegione) as Spinner?
                            if (findViewById6 != null) {
                                val findViewById7: Spinner? = ViewBindings.findChildViewById<View>(inflate, R.id.spSede) as Spinner?
                                if (findViewById7 != null) {
                                    val root: ScrollView = inflate as ScrollView
                                    this.binding = BriteFenBinding(root, findViewById, findViewById2, findViewById3, findViewById4, findViewById5, findViewById6, findViewById7, 0)
                                    return root
                                }
                                throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.spSede)))
                            }
                            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.spRegione)))
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.spProvincia)))
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.spComune)))
                }
                throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.btnSalvaSedePreferita)))
            }
            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.btnCercaMappa)))
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(R.id.btnAccediSede)))
    }

    /**
     * Clearing binding stops the retained instance from keeping the old view. Any task callback
     * that runs after this and uses binding!! would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * Runs for each new view: sets button visibility and click handlers, then puts the retained
     * adapters back on the spinners.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The preferred office is only read and logged here; nothing else in this method uses it.
        val mapHelper: MapHelper = MapHelper(requireContext())
        val sedePreferita: SedeMelbelor? = mapHelper.readMelbelor(mapHelper.preferredSedeKey)
        if (sedePreferita != null) {
            Log.i("RicercaSedeFragment", sedePreferita.toString())
        }
        // With no office loaded selectedSede is null, so the else branch hides both buttons. For
        // example, an idPuntoINPS of "" shows them, while any other text or null hides them.
        val idPuntoINPS: String? = this.selectedSede?.idPuntoINPS
        if (idPuntoINPS != null && idPuntoINPS == "") {
            val button: Button = this.binding!!.btnSalvaSedePreferita as Button
            button.setVisibility(View.VISIBLE)
            val button2: Button = this.binding!!.btnCercaMappa as Button
            button2.setVisibility(View.VISIBLE)
        } else {
            val button3: Button = this.binding!!.btnSalvaSedePreferita as Button
            button3.setVisibility(View.GONE)
            val button4: Button = this.binding!!.btnCercaMappa as Button
            button4.setVisibility(View.GONE)
        }
        (this.binding!!.btnSalvaSedePreferita as Button).setOnClickListener(ClickDispatcher(29, this))
        (this.binding!!.btnAccediSede as Button).setOnClickListener(ClickHandler(12, this))
        (this.binding!!.btnCercaMappa as Button).setOnClickListener(app.dratavia.ClickDispatcher(this, 10))
        // A non-null sedeAdapter means the full chain was built before the view was re-created, so
        // all four kept adapters are set back. restoring is raised first so the selection
        // callbacks these adapters cause do not start requests or rebuild lists.
        // The region adapter is set back without that chain too.
        (this.binding!!.spRegione as Spinner).setAdapter(this.regioneAdapter)
        if (this.sedeAdapter != null) {
            this.restoring = true
            (this.binding!!.spProvincia as Spinner).setAdapter(this.provinciaAdapter)
            (this.binding!!.spComune as Spinner).setAdapter(this.comuneAdapter)
            (this.binding!!.spSede as Spinner).setAdapter(this.sedeAdapter)
        }
        (this.binding!!.spRegione as Spinner).setOnItemSelectedListener(this.spinnerListener)
        (this.binding!!.spProvincia as Spinner).setOnItemSelectedListener(this.spinnerListener)
        (this.binding!!.spComune as Spinner).setOnItemSelectedListener(this.spinnerListener)
        (this.binding!!.spSede as Spinner).setOnItemSelectedListener(this.spinnerListener)
        // Handler() binds to the main looper here because onViewCreated runs on the main thread.
        // restoring is raised in this class but lowered nowhere in it, so the spinners ignore
        // selections until this delayed action or other code changes it.
        Handler().postDelayed(EndRestoringAction(this), 2000L)
    }

    /**
     * Routes the selections of all four spinners by view id. Region, municipality and office
     * changes ignore position 0, the blank entry. While restoring is true no branch acts.
     */
    inner class SedeSpinnerListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(
            adapterView: AdapterView<*>?,
            view: View?,
            position: Int,
            rowId: Long
        ) {
            // A region choice triggers a network request for that region's offices; Regione.id is
            // sent to the server as idRegione.
            if (adapterView != null && adapterView.getId() == R.id.spRegione && !this@RicercaSedeFragment.restoring && position != 0) {
                val itemAtPosition: Any? = (this@RicercaSedeFragment.binding!!.spRegione as Spinner).getItemAtPosition(position)
                // The province spinner is rebuilt in ProvinceLoadTask.onPostExecute once the
                // offices arrive.
                ProvinceLoadTask((itemAtPosition as Regione).id).execute()
            } else if (adapterView != null && adapterView.getId() == R.id.spProvincia && !this@RicercaSedeFragment.restoring) {
                // There is no position check in this branch. Setting provinciaAdapter selects the
                // blank entry at index 0, which also runs this branch and rebuilds the
                // municipality list from that entry's provincia.
                val provinciaVO = (this@RicercaSedeFragment.binding!!.spProvincia as Spinner).getItemAtPosition(position) as ProvinciaVO
                // groups the offices of the chosen province by municipality
                this@RicercaSedeFragment.gruppi_comuni = HashMap()
                // Example: offices with comune ROMA, ROMA, TIVOLI in the chosen province give the
                // keys ROMA and TIVOLI, with two entries under ROMA. Offices with an empty comune,
                // or in another province, are skipped.
                for (melbelor in this@RicercaSedeFragment.sportelliRecs!!) {
                    if (!TextUtils.isEmpty(melbelor.comune) && melbelor.provincia.equals(provinciaVO.provincia, ignoreCase = true)) {
                        val comuneVO: ComuneVO = ComuneVO()
                        comuneVO.comune = melbelor.comune!!
                        if (!this@RicercaSedeFragment.gruppi_comuni!!.containsKey(melbelor.comune!!)) {
                            this@RicercaSedeFragment.comuni = ArrayList<ComuneVO>().apply { add(comuneVO) }
                            this@RicercaSedeFragment.gruppi_comuni!![melbelor.comune!!.uppercase(Locale.ITALIAN)] =
                                this@RicercaSedeFragment.comuni!!
                            continue
                        }
                        val list = this@RicercaSedeFragment.gruppi_comuni!![melbelor.comune!!]
                        if (list != null) {
                            list.add(comuneVO)
                        }
                    }
                }
                // The displayed list is built from the map keys, so names appear uppercased and in
                // HashMap iteration order, which is not sorted.
                this@RicercaSedeFragment.comuni = ArrayList()
                for (entry in this@RicercaSedeFragment.gruppi_comuni!!.entries) {
                    val key: String = entry.key
                    val comuneVO2: ComuneVO = ComuneVO()
                    comuneVO2.comune = key
                    this@RicercaSedeFragment.comuni!!.add(comuneVO2)
                }
                // A blank entry at index 0 means nothing real is preselected; the municipality
                // branch below skips position 0.
                this@RicercaSedeFragment.comuni?.add(0, ComuneVO())
                val activity = this@RicercaSedeFragment.getActivity()!!
                this@RicercaSedeFragment.comuneAdapter =
                    ArrayAdapter(activity, R.layout.multiline_spinner_dropdown_item, this@RicercaSedeFragment.comuni!!)
                (this@RicercaSedeFragment.binding!!.spComune as Spinner).setAdapter(this@RicercaSedeFragment.comuneAdapter)
                // Resets the office spinner to its first entry and disables it until a
                // municipality is chosen, because its entries belong to the previous municipality.
                if ((this@RicercaSedeFragment.binding!!.spSede as Spinner?) != null) {
                    (this@RicercaSedeFragment.binding!!.spSede as Spinner).setSelection(0)
                    (this@RicercaSedeFragment.binding!!.spSede as Spinner).setEnabled(false)
                }
            } else {
                // Offices are matched case-insensitively, so the uppercased municipality names
                // from the grouping still find their records.
                if (adapterView!!.getId() == R.id.spComune && !this@RicercaSedeFragment.restoring && position != 0) {
                    val comuneVO = (this@RicercaSedeFragment.binding!!.spComune as Spinner).getItemAtPosition(position) as ComuneVO
                    this@RicercaSedeFragment.sedi = ArrayList()
                    for (melbelor in this@RicercaSedeFragment.sportelliRecs!!) {
                        if (!TextUtils.isEmpty(melbelor.comune) && melbelor.comune.equals(comuneVO.comune, ignoreCase = true)) {
                            val sedeVO: SedeRegioneVO = SedeRegioneVO()
                            // Each office becomes a spinner entry carrying its codiceSede, which
                            // SedeDetailTask later sends to the server.
                            sedeVO.indirizzo = melbelor.indirizzo!!
                            // INPS points get a dedicated label, offices keep their own name
                            val denominazione: String = if (melbelor.idPuntoINPS.isNullOrBlank()) {
                                melbelor.denominazione!!
                            } else {
                                this@RicercaSedeFragment.getString(
                                    R.string.galrovex_punto_inps_label,
                                    melbelor.denominazione
                                )
                            }
                            sedeVO.denominazione = denominazione
                            sedeVO.codiceSede = melbelor.codiceSede
                            sedeVO.idPuntoINPS = melbelor.idPuntoINPS
                            this@RicercaSedeFragment.sedi?.add(sedeVO)
                        }
                    }
                    // Blank entry at index 0, skipped by the office branch below.
                    this@RicercaSedeFragment.sedi?.add(0, SedeRegioneVO())
                    val activity = this@RicercaSedeFragment.getActivity()!!
                    this@RicercaSedeFragment.sedeAdapter =
                        ArrayAdapter(activity, R.layout.multiline_spinner_dropdown_item, this@RicercaSedeFragment.sedi!!)
                    (this@RicercaSedeFragment.binding!!.spSede as Spinner).setAdapter(this@RicercaSedeFragment.sedeAdapter)
                    (this@RicercaSedeFragment.binding!!.spSede as Spinner).setEnabled(true)
                } else if (adapterView.getId() == R.id.spSede && !this@RicercaSedeFragment.restoring && position != 0) {
                    Log.d(this@RicercaSedeFragment.tag, "task sede")
                    val task = SedeDetailTask()
                    // currentTask is set before execute, so onPreExecute, which runs inside
                    // execute on the main thread, hands this task to the progress dialog.
                    this@RicercaSedeFragment.currentTask = task
                    task.execute()
                }
            }
        }

        override fun onNothingSelected(
            adapterView: AdapterView<*>?
        ) {
        }
    }

    /**
     * Fetches all offices of one region and, on success, builds the province list and its adapter
     * from them. doInBackground only fills fields; views and dialogs are handled in onPreExecute
     * and onPostExecute on the main thread.
     */
    inner class ProvinceLoadTask(
        val regionId: String?
    ) : AsyncTask<Unit, Unit, Unit>() {

        /**
         * failed marks a transport or unexpected error, and xmlError marks a response that did not
         * parse as an office list. onPostExecute checks failed first, so failed decides the dialog
         * when both are set.
         */
        var failed: Boolean = false
        var xmlError: Boolean = false
        var response: String? = null
        var provinceResult: OfficeListHandler = OfficeListHandler()
        /**
         * Error report read from the response when the office parse fails; its descrizione becomes
         * the dialog message.
         */
        var segnalazione: Segnalazione =
            Segnalazione()

        override fun doInBackground(
            vararg params: Unit
        ) {
            Log.d(this@RicercaSedeFragment.tag, "doInBackground")
            try {
                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled during the request does not parse its response.
                if (!isCancelled) {
                    val hashMap: HashMap<String?, String?> = HashMap<String?, String?>()
                    // regionId must be non-null. A null id throws here and is caught below as a
                    // generic failure.
                    hashMap.put("idRegione", this.regionId!!)
                    this.response = HttpRequests.postForm(
                        this@RicercaSedeFragment.endPointProvincia,
                        hashMap,
                        this@RicercaSedeFragment.cookie,
                        this@RicercaSedeFragment.versioneApp,
                        this@RicercaSedeFragment.srcPortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(this.response, this.provinceResult)
                    }
                }
            } catch (e: IOException) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "IOException", e)
            } catch (e: SAXException) {
                this.xmlError = true
                try {
                    val responseXmlHandler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.response, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e1: Exception) {
                    this.failed = true
                    Log.e(this@RicercaSedeFragment.tag, "Exception", e1)
                }
                Log.e(this@RicercaSedeFragment.tag, "SAXException", e)
            } catch (e2: Exception) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "Exception", e2)
            }
        }

        /**
         * Only logs. AsyncTask does not call onPostExecute for a cancelled task, so no results are
         * applied.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@RicercaSedeFragment.tag, "onCancelled")
        }

        /**
         * Runs on the main thread. If the fragment is no longer attached, nothing is shown and the
         * fetched offices are dropped.
         */
        override fun onPostExecute(
            result: Unit
        ) {
            super.onPostExecute(result)
            Log.d(this@RicercaSedeFragment.tag, "onPostExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val fragmentManager = activity.getSupportFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                // Removes the progress dialog that onPreExecute showed under the same tag.
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state.
                val progressDialog = activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                if (this.failed) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                    // The third argument is 2 in this task, 0 in RegionLoadTask and 1 in
                    // SedeDetailTask.
                    val okListener = ErrorDialogRetryListener(activity, this@RicercaSedeFragment, 2)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    val message = dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    // Not cancelable, so the dialog closes only through its Ok button.
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else if (this.xmlError) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione: String? = this.segnalazione.descrizione
                    val okListener = ErrorDialogListener3(activity, this@RicercaSedeFragment, 2)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    // With a server report, its descrizione is the message; without one the
                    // generic error message is used.
                    val message = descrizione ?: dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else {
                    val offices = this.provinceResult.offices
                    // Assigned only when not empty. Otherwise the province spinner keeps
                    // its old adapter and an error dialog is shown.
                    if (offices != null && offices.size != 0) {
                        // sportelliRecs is replaced only here, so later province and municipality
                        // choices filter this region's offices.
                        this@RicercaSedeFragment.sportelliRecs = offices
                        // groups the offices of the region by province
                        this@RicercaSedeFragment.gruppi_province = HashMap()
                        // Example: offices with provincia RM, RM, LT and a non-empty
                        // denominazioneProvincia give the keys RM and LT, with two entries under
                        // RM. The spinner then shows one entry per key, named from that key's
                        // first entry.
                        for (melbelor in this@RicercaSedeFragment.sportelliRecs!!) {
                            if (!TextUtils.isEmpty(melbelor.provincia) && !TextUtils.isEmpty(melbelor.denominazioneProvincia)) {
                                val provinciaVO = ProvinciaVO()
                                provinciaVO.provincia = melbelor.provincia
                                provinciaVO.nome = melbelor.denominazioneProvincia!!
                                if (!this@RicercaSedeFragment.gruppi_province!!.containsKey(melbelor.provincia)) {
                                    this@RicercaSedeFragment.province = ArrayList<ProvinciaVO>().apply { add(provinciaVO) }
                                    this@RicercaSedeFragment.gruppi_province!![melbelor.provincia!!.uppercase(Locale.ITALIAN)] =
                                        this@RicercaSedeFragment.province!!
                                    continue
                                }
                                this@RicercaSedeFragment.gruppi_province!![melbelor.provincia]!!.add(provinciaVO)
                            }
                        }
                        // One ProvinciaVO per key, in HashMap iteration order.
                        this@RicercaSedeFragment.province = ArrayList()
                        for (entry in this@RicercaSedeFragment.gruppi_province!!.entries) {
                            val key: String? = entry.key
                            val value: ArrayList<ProvinciaVO> = entry.value
                            val provinciaVO = ProvinciaVO()
                            provinciaVO.provincia = key
                            provinciaVO.nome = value.get(0).nome
                            this@RicercaSedeFragment.province?.add(provinciaVO)
                        }
                        // Blank province at index 0, which becomes the initial selection once the
                        // adapter is set.
                        this@RicercaSedeFragment.province?.add(0, ProvinciaVO())
                        val requiredActivity = this@RicercaSedeFragment.requireActivity()
                        this@RicercaSedeFragment.provinciaAdapter = ArrayAdapter(
                            requiredActivity,
                            R.layout.multiline_spinner_dropdown_item,
                            this@RicercaSedeFragment.province!!
                        )
                        (this@RicercaSedeFragment.binding!!.spProvincia as Spinner).setAdapter(this@RicercaSedeFragment.provinciaAdapter)
                    } else {
                        val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                        val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val text: String? = this@RicercaSedeFragment.getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val okListener = AttachmentFragment(12)
                        val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                        val message = text ?: dialogContext.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener)
                        builder.create().show()
                    }
                }
            }
        }

        /**
         * Runs on the main thread inside execute(), before doInBackground. The progress dialog is
         * shown only if the fragment is attached.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@RicercaSedeFragment.tag, "onPreExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val task = this@RicercaSedeFragment.currentTask
                val loadingText: String = this@RicercaSedeFragment.getString(R.string.GalroVex_caricamento_sportelli_sede)
                ProgressDialogFragment.Factory.newInstance(activity, task, loadingText, true).show(activity.getSupportFragmentManager(), "progressDialogFragmentForTask")
            }
            provinceResult = OfficeListHandler()
        }
    }

    /**
     * Fetches the region list. It is started once, from onCreate, and sends no form fields.
     */
    inner class RegionLoadTask : AsyncTask<Unit, Unit, Unit>() {

        var failed: Boolean = false
        var xmlError: Boolean = false
        var response: String? = null
        var regionResult: RegionHandler = RegionHandler()
        var segnalazione: Segnalazione =
            Segnalazione()

        override fun doInBackground(
            vararg params: Unit
        ) {
            Log.d(this@RicercaSedeFragment.tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap: HashMap<String?, String?> = HashMap<String?, String?>()
                    // The empty map means no form fields are sent; the endpoint, cookie, version
                    // and portal all come from the fragment arguments.
                    this.response = HttpRequests.postForm(
                        this@RicercaSedeFragment.endPointRegione,
                        hashMap,
                        this@RicercaSedeFragment.cookie,
                        this@RicercaSedeFragment.versioneApp,
                        this@RicercaSedeFragment.srcPortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(this.response, this.regionResult)
                    }
                }
            } catch (e: IOException) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "IOException", e)
            } catch (e: SAXException) {
                // Same fallback as in ProvinceLoadTask: the response is reread as an error report,
                // and a second failure sets failed as well.
                this.xmlError = true
                try {
                    val responseXmlHandler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.response, responseXmlHandler)
                    this.segnalazione = responseXmlHandler.report
                } catch (e2: Exception) {
                    this.failed = true
                    Log.e(this@RicercaSedeFragment.tag, "Exception", e2)
                }
                Log.e(this@RicercaSedeFragment.tag, "SAXException", e)
            } catch (e3: Exception) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "Exception", e3)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@RicercaSedeFragment.tag, "onCancelled")
        }

        override fun onPostExecute(
            result: Unit
        ) {
            super.onPostExecute(result)
            Log.d(this@RicercaSedeFragment.tag, "onPostExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val fragmentManager = activity.getSupportFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                // failed is checked before xmlError, so a failed report parse shows the generic
                // message.
                if (this.failed) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val okListener = ErrorDialogListener3(activity, this@RicercaSedeFragment, 0)
                    val dialogTitle = dialogContext.getString(R.string.attenzione)
                    val message = dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else if (this.xmlError) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val descrizione: String? = this.segnalazione.descrizione
                    val okListener = ErrorDialogRetryListener(activity, this@RicercaSedeFragment, 0)
                    val dialogTitle = dialogContext.getString(R.string.attenzione)
                    val message = descrizione ?: dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else {
                    val regions = this.regionResult.regions
                    // regioni is assigned even when the result is null or empty, but the spinner
                    // adapter is replaced only when there is at least one region.
                    this@RicercaSedeFragment.regioni = regions
                    if (regions != null && regions.size != 0) {
                        // The blank entry goes into the same list object the handler returned, so
                        // real regions start at index 1, which matches the position check in the
                        // listener. For example, 20 returned regions give an adapter with 21
                        // entries.
                        this@RicercaSedeFragment.regioni?.add(0, Regione())
                        val adapterActivity = this@RicercaSedeFragment.getActivity()!!
                        this@RicercaSedeFragment.regioneAdapter = ArrayAdapter(
                            adapterActivity,
                            R.layout.multiline_spinner_dropdown_item,
                            this@RicercaSedeFragment.regioni!!
                        )
                        (this@RicercaSedeFragment.binding!!.spRegione as Spinner).setAdapter(this@RicercaSedeFragment.regioneAdapter)
                    } else {
                        val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                        val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val text: String? = this@RicercaSedeFragment.getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val okListener = EmptyResultDialogListener(activity, this@RicercaSedeFragment, 0)
                        val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                        val message = text ?: dialogContext.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@RicercaSedeFragment.tag, "onPreExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val task = this@RicercaSedeFragment.currentTask
                val loadingText: String = this@RicercaSedeFragment.getString(R.string.GalroVex_caricamento_sportelli_sede)
                ProgressDialogFragment.Factory.newInstance(activity, task, loadingText, true).show(activity.getSupportFragmentManager(), "progressDialogFragmentForTask")
            }
            regionResult = RegionHandler()
        }
    }

    /**
     * Loads the full record of the office chosen in spSede. onPreExecute reads the selection and
     * toggles the buttons, doInBackground posts its codiceSede, and onPostExecute stores the first
     * record and its coordinates on the fragment.
     */
    inner class SedeDetailTask : AsyncTask<Unit, Unit, Unit>() {

        var failed: Boolean = false
        var xmlError: Boolean = false
        var response: String? = null
        /**
         * Set in onPreExecute from the spinner's selected item; doInBackground needs it to be
         * non-null.
         */
        var sede: SedeRegioneVO? = null
        var sediResult: SedeHandler = SedeHandler()
        var segnalazione: Segnalazione =
            Segnalazione()

        override fun doInBackground(
            vararg params: Unit
        ) {
            Log.d(this@RicercaSedeFragment.tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val hashMap: HashMap<String?, String?> = HashMap<String?, String?>()
                    hashMap.put("codiceSede", this.sede!!.codiceSede)
                    // Unlike the other two tasks, this request passes empty strings for cookie and
                    // source portal.
                    this.response = HttpRequests.postForm(
                        this@RicercaSedeFragment.endPointSede,
                        hashMap,
                        "",
                        this@RicercaSedeFragment.versioneApp,
                        ""
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(this.response, this.sediResult)
                    }
                }
            } catch (e: IOException) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "IOException", e)
            } catch (e: SAXException) {
                this.xmlError = true
                try {
                    val responseXmlHandler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(this.response, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (e2: Exception) {
                    this.failed = true
                    Log.e(this@RicercaSedeFragment.tag, "Exception", e2)
                }
                Log.e(this@RicercaSedeFragment.tag, "SAXException", e)
            } catch (e3: Exception) {
                this.response = ""
                this.failed = true
                Log.e(this@RicercaSedeFragment.tag, "Exception", e3)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@RicercaSedeFragment.tag, "onCancelled")
        }

        override fun onPostExecute(
            result: Unit
        ) {
            super.onPostExecute(result)
            Log.d(this@RicercaSedeFragment.tag, "onPostExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val fragmentManager = activity.getSupportFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                val progressDialog = activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialog != null) {
                    transaction.remove(progressDialog)
                    transaction.commitAllowingStateLoss()
                }
                if (this.failed) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val okListener = ErrorDialogListener3(activity, this@RicercaSedeFragment, 1)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    val message = dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else if (this.xmlError) {
                    val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                    val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione: String? = this.segnalazione.descrizione
                    val okListener = ErrorDialogRetryListener(activity, this@RicercaSedeFragment, 1)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    val message = descrizione ?: dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    builder.create().show()
                } else {
                    // A successful parse must leave sedi non-null here, since the !! runs on the
                    // main thread outside any try block.
                    val sediList = this.sediResult.sedi!!
                    if (sediList.isEmpty()) {
                        val dialogContext: Context = this@RicercaSedeFragment.getActivity()!!
                        val title: String? = this@RicercaSedeFragment.getString(R.string.GalroVex_attenzione_sportelli_sede)
                        val text: String? = this@RicercaSedeFragment.getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
                        val okListener = EmptyResultDialogListener(activity, this@RicercaSedeFragment, 1)
                        val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                        val message = text ?: dialogContext.getString(R.string.MessageDialogError)
                        val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                        builder.setTitle(dialogTitle)
                        builder.setMessage(message)
                        builder.setCancelable(false)
                        builder.setPositiveButton("Ok", okListener)
                        val dialog: Dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // Only the first record is used; any further records are ignored.
                        this@RicercaSedeFragment.selectedSede = sediList.get(0)
                        var longitudine = 0.0
                        var latitudine = 0.0
                        try {
                            // When the chosen spinner entry has an idPuntoINPS, that id and the
                            // entry's address are copied onto the fetched record, which was looked
                            // up by codiceSede alone.
                            if (this.sede?.idPuntoINPS != null) {
                                this@RicercaSedeFragment.selectedSede?.idPuntoINPS = this.sede?.idPuntoINPS
                                this@RicercaSedeFragment.selectedSedeAddress = this.sede?.indirizzo!!
                            }
                            // Coordinates arrive as strings; for example "41.9" becomes 41.9. If
                            // the latitude fails to parse, both stay 0.0. If only the longitude
                            // fails, the latitude keeps its value and the longitude stays 0.0.
                            latitudine = this@RicercaSedeFragment.selectedSede!!.latitudine!!.toDouble()
                            longitudine = this@RicercaSedeFragment.selectedSede!!.longitudine!!.toDouble()
                        } catch (e: NumberFormatException) {
                            Log.e("RicercaSedeActivity", "Coordinate", e)
                        }
                        // Assigned after the try, so a parse failure still leaves defined values
                        // on the fragment.
                        this@RicercaSedeFragment.latit = latitudine
                        this@RicercaSedeFragment.long_ = longitudine
                    }
                }
            }
        }

        /**
         * Shows the progress dialog, resets the handler and reads the chosen office only when the
         * fragment is attached. When detached, sede stays null and doInBackground counts the task
         * as failed.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@RicercaSedeFragment.tag, "onPreExecute")
            val activity = this@RicercaSedeFragment.getActivity()
            if (activity != null) {
                val task = this@RicercaSedeFragment.currentTask
                val loadingText: String = this@RicercaSedeFragment.getString(R.string.GalroVex_caricamento_sportelli_sede)
                ProgressDialogFragment.Factory.newInstance(activity, task, loadingText, true).show(activity.getSupportFragmentManager(), "progressDialogFragmentForTask")
                this.sediResult = SedeHandler()
                val selectedItem: Any? = (this@RicercaSedeFragment.binding!!.spSede as Spinner).getSelectedItem()
                this.sede = selectedItem as SedeRegioneVO
                // Exactly one action is posted: HideSedeButtonsAction when idPuntoINPS is non-null and non-empty,
                // ShowSedeButtonsAction when it is null or empty. Called from the main thread, runOnUiThread runs it
                // at once, before doInBackground starts.
                if (this.sede!!.idPuntoINPS != null) {
                    if (this.sede?.idPuntoINPS != "") {
                        activity.runOnUiThread(HideSedeButtonsAction(this@RicercaSedeFragment))
                        return
                    }
                }
                activity.runOnUiThread(ShowSedeButtonsAction(this@RicercaSedeFragment))
            }
        }
    }

    /**
     * Builds the fragment with the same argument keys that onCreate reads; the two sets of keys
     * must stay in step.
     */
    object Factory {
        fun newInstance(endpointRegione: String?, endpointProvincia: String?, endpointSede: String?, cookie: String?,
                        appVersion: String?, srcPortal: String?): RicercaSedeFragment {
            val f = RicercaSedeFragment()
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpointRegione)
            args.putString("KEY_ENDPOINT_1", endpointProvincia)
            args.putString("KEY_ENDPOINT_2", endpointSede)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            f.arguments = args
            return f
        }
    }

    companion object {
        /**
         * Equals the index at which every spinner list gets its blank entry.
         */
        const val NO_SELECTION = 0
    }
}
