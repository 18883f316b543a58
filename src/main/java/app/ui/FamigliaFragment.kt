/*
 * Shows a family-area screen with two request summaries, ANFGS and ANFLD, each filled by its own
 * background task. Each task posts a form to a list endpoint and parses the XML reply; if the list
 * has entries, it posts the first entry's id to a detail endpoint. newInstance packs the
 * endpoints, cookie, portal source and app version into the arguments. onCreate copies them into
 * fields and starts both tasks in parallel, so they may finish in either order. onCreateView
 * builds FamigliaBinding and onDestroyView clears it; each task checks it before touching views.
 */
package app.ui

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.google.android.material.textview.MaterialTextView

import app.anfgs.parser.AnfgsDettaglioResponse
import app.anfgs.parser.AnfgsDomandeResponse
import app.base.SecureCacheFragment
import g8.ClickListener
import app.domande.parser.DettaglioDomandaHandler
import app.domande.parser.DomandeSaxHandler as DomandesSaxHandler
import app.network.StringUtils
import app.network.HttpRequests
import app.ui.binding.FamigliaBinding
import app.ui.clicks.ClickDispatcher

import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DettaglioDomandaRichiedenteVO
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DomandaRichiedenteVO
import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DettaglioDomandaRichiedenteVO as AnfldDettaglioDomandaRichiedenteVO
import it.inps.mobile.app.servizi.consultazionedomandeanfld.model.DomandaRichiedenteVO as AnfldDomandaRichiedenteVO
import it.inps.mobile.app.tablet.R

class FamigliaFragment : SecureCacheFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view. The tasks test it before reading binding.
     */
    private var _binding: FamigliaBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, so use it only between
     * onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * ANFGS list endpoint, read from KEY_ENDPOINT in onCreate. The ANFLD task reads its endpoints
     * straight from the arguments instead.
     */
    private var endpoint: String? = null
    /**
     * ANFGS detail endpoint from KEY_ENDPOINT_2. It is only posted to when the list reply holds at
     * least one request.
     */
    private var endpointDettaglio: String? = null
    /**
     * This field and the two below are passed unchanged to every postForm call of both tasks.
     */
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var versioneApp: String? = null
    /**
     * Assigned in onAttach from the host context. In this class only onOptionsItemSelected calls
     * it.
     */
    var listener: FamigliaListener? = null
    private val TAG = FamigliaFragment::class.java.simpleName
    /**
     * Detail last bound to the ANFGS section. It is written only in onPostExecute, on the main
     * thread.
     */
    private var dettaglioAnfgs: DettaglioDomandaRichiedenteVO? = null
    /**
     * Detail last bound to the ANFLD section. It can be overwritten with null when the detail
     * handler holds none.
     */
    private var dettaglioAnfld: AnfldDettaglioDomandaRichiedenteVO? = null

    /**
     * Callbacks the host context must implement; onAttach rejects any host that does not. This
     * class only calls onCassaPostaleSelected.
     */
    interface FamigliaListener {
        fun onServiziReady(serviziRequest: String, servizi: ArrayList<Servizio>?)
        fun onCassaPostaleSelected()
        fun onServiceError(requestType: Int, message: String)
    }

    companion object Factory {

        /**
         * Stores every value in the arguments under string keys that onCreate and AnfldLoadTask
         * read back, so those keys must match exactly. endpoint and endpoint2 feed the ANFGS list
         * and detail requests; endpoint1 and endpoint3 feed the ANFLD ones. Null values are stored
         * as they are, and getString later returns null for them.
         */
        fun newInstance(
            endpoint: String?,
            endpoint1: String?,
            endpoint2: String?,
            endpoint3: String?,
            cookie: String?,
            versioneApp: String?,
            srcPortal: String
        ): FamigliaFragment {
            val fragment = FamigliaFragment()
            val args = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_ENDPOINT_1", endpoint1)
                putString("KEY_ENDPOINT_2", endpoint2)
                putString("KEY_ENDPOINT_3", endpoint3)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws as soon as the fragment attaches to a host that does not implement
        // FamigliaListener, rather than failing later on a menu click.
        listener = if (context is FamigliaListener) context
        else throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // A retained fragment survives activity recreation without onCreate running again, so the
        // two tasks are not restarted on a configuration change.
        retainInstance = true

        // Must run before the tasks start, since AnfgsLoadTask reads endpoint, endpointDettaglio,
        // cookie, versioneApp and srcPortal from these fields. With no arguments, all of them stay
        // null.
        arguments?.apply {
            endpoint = getString("KEY_ENDPOINT")
            getString("KEY_ENDPOINT_1")
            endpointDettaglio = getString("KEY_ENDPOINT_2")
            getString("KEY_ENDPOINT_3")
            cookie = getString("KEY_Cookie")
            srcPortal = getString("KEY_SRC_PORTAL")
            versioneApp = getString("KEY_VERSIONE_APP")
        }
        // Both tasks run in parallel on the shared pool and start before any view exists. If a
        // result arrives before onCreateView, the _binding check drops it.
        AnfgsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        AnfldLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Inflates the menu whose cass_postale item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_posta, menu)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_area_famiglia, container, false)

        // Every required view is looked up in order; the first missing one aborts the creation.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Calls whose result is not assigned only assert that the view exists. Ids such as
        // tvRicTitNom and tvDatDomSedCom are looked up again in the tasks' onPostExecute through
        // findViewById.
        ViewBindings.findChildViewById<View>(view, R.id.TextView08) as TextView? ?: missingView(R.id.TextView08)
        ViewBindings.findChildViewById<View>(view, R.id.TextView14) as TextView? ?: missingView(R.id.TextView14)
        ViewBindings.findChildViewById<View>(view, R.id.TextView24) as TextView? ?: missingView(R.id.TextView24)
        ViewBindings.findChildViewById<View>(view, R.id.TextView26) as TextView? ?: missingView(R.id.TextView26)
        ViewBindings.findChildViewById<View>(view, R.id.freccia_anfgs) as ImageView? ?: missingView(R.id.freccia_anfgs)
        ViewBindings.findChildViewById<View>(view, R.id.freccia_anfld) as ImageView? ?: missingView(R.id.freccia_anfld)
        ViewBindings.findChildViewById<View>(view, R.id.freccia_gestione_notifiche) as ImageView? ?: missingView(R.id.freccia_gestione_notifiche)
        ViewBindings.findChildViewById<View>(view, R.id.freccia_gestione_notifiche_sub) as ImageView? ?: missingView(R.id.freccia_gestione_notifiche_sub)
        ViewBindings.findChildViewById<View>(view, R.id.freccia_simulazione_calc) as ImageView? ?: missingView(R.id.freccia_simulazione_calc)
        val llAnfLd = ViewBindings.findChildViewById<View>(view, R.id.ll_anf_ld) as LinearLayout? ?: missingView(R.id.ll_anf_ld)
        val llAnfgs = ViewBindings.findChildViewById<View>(view, R.id.ll_anfgs) as LinearLayout? ?: missingView(R.id.ll_anfgs)
        ViewBindings.findChildViewById<View>(view, R.id.ll_gestione_notifiche) as LinearLayout? ?: missingView(R.id.ll_gestione_notifiche)
        val progressAnfgs = ViewBindings.findChildViewById<View>(view, R.id.progress_anfgs) as ContentLoadingProgressBar? ?: missingView(R.id.progress_anfgs)
        val progressAnfld = ViewBindings.findChildViewById<View>(view, R.id.progress_anfld) as ContentLoadingProgressBar? ?: missingView(R.id.progress_anfld)
        val tvAnfGs = ViewBindings.findChildViewById<View>(view, R.id.tv_anf_gs) as TextView? ?: missingView(R.id.tv_anf_gs)
        val tvAnfLd = ViewBindings.findChildViewById<View>(view, R.id.tv_anf_ld) as TextView? ?: missingView(R.id.tv_anf_ld)
        // The view with id tv_assegno_unico is kept as tvFenveFen. onViewCreated gives it a click
        // listener.
        val tvFenveFen = ViewBindings.findChildViewById<View>(view, R.id.tv_assegno_unico) as MaterialTextView? ?: missingView(R.id.tv_assegno_unico)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomDatInv) as TextView? ?: missingView(R.id.tvDatDomDatInv)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomDatInvLd) as TextView? ?: missingView(R.id.tvDatDomDatInvLd)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomPerRic) as TextView? ?: missingView(R.id.tvDatDomPerRic)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomPerRicLd) as TextView? ?: missingView(R.id.tvDatDomPerRicLd)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomSedCom) as TextView? ?: missingView(R.id.tvDatDomSedCom)
        ViewBindings.findChildViewById<View>(view, R.id.tvDatDomSedComLd) as TextView? ?: missingView(R.id.tvDatDomSedComLd)
        val tvGestioneNotifiche = ViewBindings.findChildViewById<View>(view, R.id.tv_gestione_notifiche) as TextView? ?: missingView(R.id.tv_gestione_notifiche)
        val tvGestioneNotificheSub = ViewBindings.findChildViewById<View>(view, R.id.tv_gestionenotifiche_sub) as TextView? ?: missingView(R.id.tv_gestionenotifiche_sub)
        ViewBindings.findChildViewById<View>(view, R.id.tvRicTitNom) as TextView? ?: missingView(R.id.tvRicTitNom)
        ViewBindings.findChildViewById<View>(view, R.id.tvRicTitNomAnfLd) as TextView? ?: missingView(R.id.tvRicTitNomAnfLd)
        val tvSimulazioneCalc = ViewBindings.findChildViewById<View>(view, R.id.tv_simulazione_calc) as TextView? ?: missingView(R.id.tv_simulazione_calc)

        // Assumes the layout root is a ScrollView; any other root throws ClassCastException here.
        val root = view as ScrollView
        // Only eleven views are kept, passed by position, starting with the root.
        _binding = FamigliaBinding(
            root, llAnfLd, llAnfgs, progressAnfgs, progressAnfld,
            tvAnfGs, tvAnfLd, tvFenveFen, tvGestioneNotifiche, tvGestioneNotificheSub,
            tvSimulazioneCalc
        )

        return root
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
        // After this, tasks that finish late see a null _binding and skip binding, so destroyed
        // views are not touched.
        _binding = null
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only cass_postale is consumed, by returning true after notifying the listener. Every
        // other item goes to the superclass.
        when (item.itemId) {
            R.id.cass_postale -> {
                listener?.onCassaPostaleSelected()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener gets this fragment plus an int that tells apart entries sharing a listener
        // class. SyveraAnfGsClickListener serves tvAnfGs with 0 and tvGestioneNotificheSub with 1;
        // SyveraAnfLdClickListener serves tvAnfLd with 0 and tvFenveFen with 1.
        binding.tvAnfGs.setOnClickListener(SyveraAnfGsClickListener(this, 0))
        binding.tvAnfLd.setOnClickListener(SyveraAnfLdClickListener(this, 0))
        // ClickDispatcher and ClickListener take the int first and the fragment second, the
        // reverse of the two Syvera listener classes.
        binding.tvSimulazioneCalc.setOnClickListener(ClickDispatcher(5, this))

        binding.tvGestioneNotifiche.setOnClickListener(ClickListener(7, this))

        binding.tvGestioneNotificheSub.setOnClickListener(SyveraAnfGsClickListener(this, 1))

        binding.tvFenveFen.setOnClickListener(SyveraAnfLdClickListener(this, 1))
    }

    private
    /**
     * Inner, so it can read the fragment's endpoint, cookie and _binding fields and write
     * dettaglioAnfgs. It runs once per fragment instance, started from onCreate.
     */
    inner class AnfgsLoadTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Replaced in onPreExecute and then filled by parseXml on the worker thread.
         */
        private var responseAnfgs = AnfgsDomandeResponse()
        /**
         * Starts as an empty response rather than null, so onPostExecute gets past its null check
         * even when no detail request was made. The decision then rests on the dettaglio the
         * response holds.
         */
        private var detailsResponseAnfgs: AnfgsDettaglioResponse? = AnfgsDettaglioResponse()
        private var domandeAnfgs: ArrayList<DomandaRichiedenteVO>? = null

        override
        fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            responseAnfgs = AnfgsDomandeResponse()
        }

        override
        fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                // Cancellation is checked only once, here. A cancel during the requests does not
                // interrupt them.
                if (!isCancelled) {
                    // The result of this call is not used, but any exception it throws skips both
                    // requests below.
                    HttpRequests.fetchEndpoint(activity, "piwik_home_famiglia")
                    // The same map serves both requests: it is empty for the list request and
                    // gains idDomanda for the detail request.
                    val formFields = HashMap<String, String>()

                    // Fetching response from backend endpoint and parse its xml response
                    HttpRequests.parseXml(HttpRequests.postForm(endpoint, formFields, cookie, versioneApp, srcPortal), responseAnfgs)

                    val listaDomande = responseAnfgs.listaDomandeRichiedente
                    domandeAnfgs = listaDomande
                    // Only the first request gets its detail. For example, with three requests in
                    // the list, only the detail of index 0 is fetched.
                    if (listaDomande.isNotEmpty()) {
                        detailsResponseAnfgs = AnfgsDettaglioResponse()

                        // A missing id is sent as an empty string; the detail request is still
                        // made.
                        formFields["idDomanda"] = domandeAnfgs!![0].id ?: ""

                        HttpRequests.parseXml(HttpRequests.postForm(endpointDettaglio, formFields, cookie, versioneApp, srcPortal), detailsResponseAnfgs)
                    }
                }
            } catch (e: Exception) {
                // Any exception in either request is logged and swallowed. onPostExecute still
                // runs with whatever the responses held when it was thrown.
                Log.e(TAG, "Exception", e)
            }
        }

        override
        /**
         * When the task is cancelled this runs instead of onPostExecute, so the ANFGS section's
         * visibility and progress bar are left as they were.
         */
        fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override
        fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // A detached fragment has no activity, so the result is dropped instead of being
            // bound.
            // The same goes for a fragment whose view is destroyed.
            if (_binding == null) return
            if (activity != null) {
                val detailsResponse = detailsResponseAnfgs
                // The section is shown only when both the detail response and its dettaglio are
                // non-null; otherwise it is hidden. The progress bar is hidden in both cases.
                if (detailsResponse != null) {
                    val dettaglioDomandaRichiedenteVO = detailsResponse.dettaglio
                    if (dettaglioDomandaRichiedenteVO != null) {
                        dettaglioAnfgs = dettaglioDomandaRichiedenteVO

                        // The typed lookup throws ClassCastException if a view under llAnfgs with
                        // one of these ids is not a MaterialTextView.
                        val tvRicTitNom: MaterialTextView = binding.llAnfgs.findViewById(R.id.tvRicTitNom)
                        val tvDatDomSedCom: MaterialTextView = binding.llAnfgs.findViewById(R.id.tvDatDomSedCom)
                        val tvDatDomPerRic: MaterialTextView = binding.llAnfgs.findViewById(R.id.tvDatDomPerRic)
                        val tvDatDomDatInv: MaterialTextView = binding.llAnfgs.findViewById(R.id.tvDatDomDatInv)

                        // Binding the request details to the views.
                        dettaglioAnfgs?.apply {
                            // Every field goes through StringUtils.valueOrDefault with a null
                            // default. Name and surname fill a two-slot string resource, and the
                            // period start and end fill a second one.
                            tvRicTitNom.text = tvRicTitNom.context.getString(R.string.doppia_stringa_placeholder, StringUtils.valueOrDefault(tvRicTitNom.context, ricNome, null), StringUtils.valueOrDefault(tvRicTitNom.context, ricCognome, null))
                            tvDatDomSedCom.text = StringUtils.valueOrDefault(tvDatDomSedCom.context, sedValue, null)
                            tvDatDomPerRic.text = tvDatDomPerRic.context.getString(R.string.doppia_stringa_trattino_placeholder, StringUtils.valueOrDefault(tvDatDomPerRic.context, datDomPeriodoDal, null), StringUtils.valueOrDefault(tvDatDomPerRic.context, datDomPeriodoAl, null))
                            // The ignore-case comparison with "" amounts to an emptiness check.
                            // For example, a null or empty datDomData shows datPresentazione as
                            // the send date.
                            if (datDomData != null && !datDomData.equals("", true)) {
                                tvDatDomDatInv.text = StringUtils.valueOrDefault(tvDatDomDatInv.context, datDomData, null)
                            } else {
                                tvDatDomDatInv.text = StringUtils.valueOrDefault(tvDatDomDatInv.context, datPresentazione, null)
                            }
                        }

                        binding.llAnfgs.visibility = View.VISIBLE
                        binding.progressAnfgs.hide()
                        // Returning here skips the hiding branch below, which is only for a
                        // missing detail.
                        return
                    }
                }
                binding.llAnfgs.visibility = View.GONE
                binding.progressAnfgs.hide()
            }
        }
    }

    private
    /**
     * Same flow as AnfgsLoadTask, but the list and detail handlers start as null. The section is
     * shown whenever a detail handler was created.
     */
    inner class AnfldLoadTask : AsyncTask<Unit, Unit, Unit>() {

        private var responseAnfld: DomandesSaxHandler? = null
        /**
         * Stays null unless the list has at least one entry; onPostExecute hides the section in
         * that case.
         */
        private var detailsResponseAnfld: DettaglioDomandaHandler? = null
        private var domandeAnfld: ArrayList<AnfldDomandaRichiedenteVO>? = null

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            responseAnfld = DomandesSaxHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    // The map starts empty for the list request and gains idDomanda before the
                    // detail request.
                    val formFields = HashMap<String, String>()
                    // ANFLD has its own list and detail endpoints, which shadow the ANFGS ones here.
                    val endpoint = arguments?.getString("KEY_ENDPOINT_1")
                    val endpointDettaglio = arguments?.getString("KEY_ENDPOINT_3")

                    // Fetching response from backend endpoint and parse its xml response
                    HttpRequests.parseXml(HttpRequests.postForm(endpoint, formFields, cookie, versioneApp, srcPortal), responseAnfld)

                    // A null or empty list leaves detailsResponseAnfld null, which hides the ANFLD
                    // section.
                    domandeAnfld = responseAnfld?.listaDomandeRichiedente
                    domandeAnfld?.let {
                        if (it.isNotEmpty()) {
                            detailsResponseAnfld = DettaglioDomandaHandler()

                            // As in the ANFGS task, only the first request's id is sent, with an
                            // empty string when the id is missing.
                            formFields["idDomanda"] = it[0].id ?: ""

                            HttpRequests.parseXml(HttpRequests.postForm(endpointDettaglio, formFields, cookie, versioneApp, srcPortal), detailsResponseAnfld!!)
                        }
                    }

                }
            } catch (e: Exception) {
                // An exception thrown after the detail handler was created still leaves it
                // non-null, so onPostExecute shows the section with whatever was parsed.
                Log.e(TAG, "Exception", e)
            }
        }

        /**
         * Runs instead of onPostExecute on cancel, leaving the ANFLD progress bar and section
         * untouched.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(TAG, "onPostExecute")
            // A result arriving while the view is destroyed is dropped.
            if (_binding == null) return
            if (this@FamigliaFragment.activity != null) {

                // Unlike the ANFGS branch, only the handler's presence is tested. A handler with
                // no parsed detail still makes the section visible, with its texts left unchanged.
                when(detailsResponseAnfld) {
                    null -> {
                        binding.llAnfLd.visibility = View.GONE
                        binding.progressAnfld.hide()
                    }
                    else -> {

                    // This overwrites the field even with null; the apply block below is then
                    // skipped.
                    dettaglioAnfld = detailsResponseAnfld!!.dettaglioDomandaRichiedenteVO

                    val tvRicTitNomAnfLd: MaterialTextView = binding.llAnfLd.findViewById(R.id.tvRicTitNomAnfLd)
                    val tvDatDomSedComLd: MaterialTextView = binding.llAnfLd.findViewById(R.id.tvDatDomSedComLd)
                    val tvDatDomPerRicLd: MaterialTextView = binding.llAnfLd.findViewById(R.id.tvDatDomPerRicLd)
                    val tvDatDomDatInvLd: MaterialTextView = binding.llAnfLd.findViewById(R.id.tvDatDomDatInvLd)

                    // Binding the request details to the views.
                    dettaglioAnfld?.apply {
                        tvRicTitNomAnfLd.text = tvRicTitNomAnfLd.context.getString(R.string.doppia_stringa_placeholder, StringUtils.valueOrDefault(tvRicTitNomAnfLd.context, ricNome, null), StringUtils.valueOrDefault(tvRicTitNomAnfLd.context, ricCognome, null))
                        tvDatDomSedComLd.text = StringUtils.valueOrDefault(tvDatDomSedComLd.context, sedValue, null)
                        tvDatDomPerRicLd.text = tvDatDomPerRicLd.context.getString(R.string.doppia_stringa_trattino_placeholder, StringUtils.valueOrDefault(tvDatDomPerRicLd.context, datDomPeriodoDal, null), StringUtils.valueOrDefault(tvDatDomPerRicLd.context, datDomPeriodoAl, null))
                        // Same fallback as ANFGS: datPresentazione is shown when datDomData is
                        // null or empty.
                        if (datDomData != null && !datDomData.equals("", true)) {
                            tvDatDomDatInvLd.text = StringUtils.valueOrDefault(tvDatDomDatInvLd.context, datDomData, null)
                        } else {
                            tvDatDomDatInvLd.text = StringUtils.valueOrDefault(tvDatDomDatInvLd.context, datPresentazione, null)
                        }
                    }

                    binding.llAnfLd.visibility = View.VISIBLE
                    binding.progressAnfld.hide()

                    }
                }
            }
        }
    }

}
