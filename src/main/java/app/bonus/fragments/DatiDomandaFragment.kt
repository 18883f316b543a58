/*
 * Loads the details of one application from the server in a background task and shows them in a
 * scrolling detail layout with a list of requested months. onCreate copies connection parameters
 * from the arguments and starts DettaglioDomandaTask, which posts a form, parses the XML reply
 * into ApplicationDetailsParser and either stores the result in domanda or shows an error or
 * server-report dialog. populateView fills the views only when both domanda and binding exist, so
 * it is called from the task's onPostExecute and again from onViewCreated, whichever comes second.
 * The host context must implement OnEventListener or attaching throws.
 */
package app.bonus.fragments

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.base.ResponseXmlHandler
import app.dialog.ActionClickListener
import app.dialog2.DialogClickListener
import app.network.StringUtils
import app.info.InfoClickListener
import app.login.spid.DispatchDialogClickListener
import app.model.domande.DatiDomandaVO
import app.model.domande.MeseRichiestoVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import parser.ApplicationDetailsParser
import app.ui.UiHelpers
import app.ui.binding.DetailBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.NonScrollListView
import java.io.IOException
import org.xml.sax.SAXException

class DatiDomandaFragment() : AttachmentStore() {
    val logTag = DatiDomandaFragment::class.java.getSimpleName()

    /**
     * Set in onAttach from the host context; a context that does not implement the interface makes
     * onAttach rethrow a ClassCastException naming it.
     */
    var eventListener: OnEventListener? = null
    /**
     * These connection values come from the fragment arguments and stay null if absent; url,
     * cookies, verApp and src are dereferenced with !! in doInBackground, so a missing one ends
     * the request in the hasError branch.
     */
    private var url: String? = null
    private var src: String? = null
    private var verApp: String? = null
    private var cookies: String? = null
    private var servizio: String? = null
    private var metodo: String? = null
    private var idDomanda: String? = null

    /**
     * Null until the task parses a response; kept across configuration changes because the
     * instance is retained.
     */
    private var domanda: DatiDomandaVO? = null
    private var task: AsyncTask<Unit, Unit, Unit>? = null
    private var mesiAdapter: MesiAdapter? = null
    private var binding: DetailBinding? = null

    interface OnEventListener {
        fun onMonthsSelected(mesi: List<MeseRichiestoVO>, mesiNonSelezionabili: ArrayList<String>, stateoDom : Int)
    }

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            eventListener = context as OnEventListener
        } catch (e : ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance is not recreated on rotation, so onCreate and the request do not run
        // again and domanda survives for the next onViewCreated.
        setRetainInstance(true)

        val arguments = getArguments()
        if (arguments != null) {
            url = arguments.getString("URL")
            servizio = arguments.getString("SERVIZIO")
            metodo = arguments.getString("METODO")
            verApp = arguments.getString("VER_APP")
            src = arguments.getString("SRC")
            cookies = arguments.getString("COOKIES")
            idDomanda = arguments.getString("ID_DOMANDA")
        }

        // Task
        task = DettaglioDomandaTask().execute()
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bonusnido_dati_domanda, container, false)
        // Ogni vista richiesta deve essere presente nel layout
        var missingId = R.id.btnAllegaDocumento
        // missingId is updated before each lookup, so the exception at the end names the first
        // view the layout lacks.
        val btnAllegaDocumento = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btnAllegaDocumento) as Button?
        if (btnAllegaDocumento != null) {
            missingId = R.id.lvListaMesi
            val lvListaMesi = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.lvListaMesi) as NonScrollListView?
            if (lvListaMesi != null) {
                // The inflated root is the ScrollView itself and is passed both as the binding
                // root and as its scroll view.
                val scrollView = view as ScrollView
                missingId = R.id.tvAsiloNido
                val tvAsiloNido = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvAsiloNido) as AppCompatTextView?
                if (tvAsiloNido != null) {
                    missingId = R.id.tvBeneficio
                    val tvBeneficio = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvBeneficio) as AppCompatTextView?
                    if (tvBeneficio != null) {
                        missingId = R.id.tvDataPresentazione
                        val tvDataPresentazione = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvDataPresentazione) as AppCompatTextView?
                        if (tvDataPresentazione != null) {
                            missingId = R.id.tvIdDomanda
                            val tvIdDomanda = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvIdDomanda) as AppCompatTextView?
                            if (tvIdDomanda != null) {
                                missingId = R.id.tvNominativoRichiedente
                                val tvNominativoRichiedente = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvNominativoRichiedente) as AppCompatTextView?
                                if (tvNominativoRichiedente != null) {
                                    binding = DetailBinding(scrollView, btnAllegaDocumento, lvListaMesi, scrollView, tvAsiloNido,
                                        tvBeneficio, tvNominativoRichiedente, tvDataPresentazione, tvIdDomanda, 1)
                                    return binding!!.getRoot()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name makes the failure message
        // readable.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes populateView return early and the delayed scroll lambda do
        // nothing once the view is gone.
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dati UI
        if (domanda != null) {
            // Covers a task that finished before the view existed, or a retained fragment
            // recreating its view after the data arrived.
            populateView()
        }
    }

    private fun populateView() {
        // Without a view the data waits for onViewCreated, which shows it from domanda.
        if (binding == null) return
        // Collects the requested months that also appear among the months in payment; these are
        // handed to the button listener and reduce the count of months still available.
        val idMesiNonSelezionabili : ArrayList<String> = ArrayList()

        if(domanda != null){
            // For each month in payment the inner loop stops at the first requested month with the
            // same name; e.g. requested [Gen, Feb, Mar] and in payment [Feb] give [Feb]. A null
            // list on either side throws here.
            for(mesiNonSelezionabili in domanda!!.getListaMesiInPagamento()!!){
                for(mesiDaginpis in domanda!!.getListaMesiRichiesti()!!){
                    if(mesiNonSelezionabili.getMese() == mesiDaginpis.getMese()) {
                        idMesiNonSelezionabili.add(mesiDaginpis.getMese()!!)
                        break
                    }
                }
            }
        }

        if (domanda != null) {
            Log.i(logTag, "Dati domanda ok")
            (binding!!.valueText as AppCompatTextView).setText(domanda!!.idDomanda)
            binding!!.bodyText.setText(StringUtils.valueOrDefault(binding!!.bodyText.getContext(), domanda!!.dataStato, null))
            binding!!.titleText.setText(StringUtils.valueOrDefault(binding!!.titleText.getContext(), domanda!!.asiloNido?.denominazione, null))
            binding!!.sliderView.setText(getString(R.string.bonusnido_nominativo_placeholer, StringUtils.valueOrDefault(binding!!.sliderView.getContext(), domanda!!.nomeRichiedente, null),
                StringUtils.valueOrDefault(binding!!.sliderView.getContext(), domanda!!.cognomeRichiedente, null)))
            binding!!.subtitleText.setText(StringUtils.valueOrDefault(binding!!.subtitleText.getContext(), domanda!!.beneficio, null))

            // The adapter reads the payment list from domanda for every row, so domanda must stay
            // non-null while the list is shown.
            mesiAdapter = MesiAdapter(domanda!!.getListaMesiRichiesti()!!, getActivity())
            (binding!!.contentView as android.widget.ListView).setAdapter(mesiAdapter)

            binding!!.actionButton.setOnClickListener(ButtonClickListener(this, domanda!!, idMesiNonSelezionabili, 0))

            // Starts from the number of requested months and subtracts one per non-selectable
            // entry found among them; with 3 requested and [Feb] non-selectable it ends at 2 and
            // the button stays enabled.
            var mesiRimamenti = 0
            if (domanda!!.getListaMesiRichiesti() != null) {
                Log.i(logTag, "dentro")
                val mesiRichiesti = ArrayList<String>()
                for (m in domanda!!.getListaMesiRichiesti()!!) {
                    mesiRichiesti.add(m.getMese()!!)
                }
                mesiRimamenti = mesiRichiesti.size
                Log.i("Bonus nido", "size-> $mesiRimamenti")
                // Each entry in idMesiNonSelezionabili subtracts once, so repeated entries can
                // push the count below zero, which the <= 0 test still treats as nothing left.
                for (ms in idMesiNonSelezionabili){
                    if (mesiRichiesti.contains(ms)){
                        mesiRimamenti--
                    }
                }
            }

            // With no month left to act on, the button is disabled and drawn with the grey
            // background.
            if(mesiRimamenti <= 0) {
                binding!!.actionButton.setEnabled(false)
                binding!!.actionButton.setBackgroundResource(R.drawable.rettangolo_grigio)
            } else {
                Log.i("Bonus nido", "abilita bottone")
                binding!!.actionButton.setEnabled(true)
            }

            // Aggiorno scrollbar
            binding!!.scrollView.postDelayed({ binding?.scrollView?.fullScroll(View.FOCUS_UP) }, 100L)
        }
    }



    /**
     * onPreExecute and onPostExecute run on the main thread around the network work in
     * doInBackground; the flags set in the background decide which dialog, if any, onPostExecute
     * shows.
     */
    private inner class DettaglioDomandaTask : AsyncTask<Unit, Unit, Unit>() {
        /**
         * The raw reply is kept so that a reply the details parser rejects can be parsed a second
         * time as a report.
         */
        private var xmlResponse: String? = null
        private var response = ApplicationDetailsParser()
        private var segnalazione: Segnalazione = Segnalazione()
        /**
         * hasError is checked before hasSegnalazione in onPostExecute, so when both are set the
         * generic error dialog wins.
         */
        private var hasSegnalazione = false
        private var hasError = false

        @Override
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")

            val activity = getActivity()
            if (activity != null) {
                // Barra di progresso
                // This tag must match the one onPostExecute looks up to remove the dialog.
                ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento), true)
                    .show(activity.getSupportFragmentManager(), "progressDialogFragmentForTask")
            }
            // Each run starts with a fresh parser, so no details from an earlier parse are left in
            // it.
            response = ApplicationDetailsParser()
        }

        @Override
        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(logTag, "doInBackground")

            try {
                // Cancellation is checked only here, before the request is sent.
                if (isCancelled()) {
                    return Unit
                }

                val paramsMap = HashMap<String, String>()

                // Missing service or method values are sent as empty strings; a null idDomanda is
                // interpolated as the text null.
                paramsMap.put("Servizio", servizio ?: "")
                paramsMap.put("Metodo", metodo ?: "")
                paramsMap.put("Parametri", "idDomanda;$idDomanda")

                // A null connection parameter throws here and is handled by the generic Exception
                // branch as an error.
                xmlResponse = HttpRequests.postForm(url!!, paramsMap, cookies!!, verApp!!, src!!)

                // A SAXException from this parse is taken to mean the server answered with a
                // report instead of details.
                HttpRequests.parseXml(xmlResponse!!, response)

                // Runs only after parsing succeeded; an IOException from this call still sets
                // hasError and hides the parsed details.
                HttpRequests.fetchEndpoint(getActivity(), "piwik_bonusnido_dettagliodomanda")
            } catch (e : IOException) {
                xmlResponse = ""
                this.hasError = true

                Log.e(logTag, "IOException", e)
            } catch (e : SAXException) {
                // Set before the second parse; if that parse fails too, hasError is also set and
                // takes priority.
                this.hasSegnalazione = true
                try {
                    val xmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse!!, xmlHandler)
                    this.segnalazione = xmlHandler.report
                } catch (ex : Exception){
                    this.hasError = true
                    Log.e(logTag,"Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                xmlResponse = ""
                this.hasError = true

                Log.e(logTag, "Exception", e)
            }
            return Unit
        }

        @Override
        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        @Override
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")

            // When the fragment is no longer attached nothing is shown, and the progress dialog is
            // not removed here either.
            val activity = getActivity() ?: return

            val fragmentManager = activity.getSupportFragmentManager()
            val lFragmentTransaction = fragmentManager.beginTransaction()
            // Looks up the progress dialog by the same tag that onPreExecute used when showing it.
            val progressDialogFragmentForTask = activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialogFragmentForTask != null) {
                lFragmentTransaction.remove(progressDialogFragmentForTask)
                lFragmentTransaction.commit()
            }

            if(hasError) {
                // Network, connection-parameter and unexpected failures all end in this
                // non-cancellable dialog, whose button is handled by DispatchDialogClickListener.
                val dialog = DispatchDialogClickListener(activity, 9, this@DatiDomandaFragment)
                val builder = MaterialAlertDialogBuilder(activity, 0)
                builder.setTitle(activity.getString(R.string.attenzione))
                builder.setMessage(activity.getString(R.string.MessageDialogError))
                builder.setCancelable(false)
                UiHelpers.showWithPositiveButton(builder, "Ok", dialog)
            } else if(hasSegnalazione){
                Log.d(logTag, "segnalazione")
                // Shows the description the server sent in its report, with DialogClickListener
                // handling the Ok button.
                val dialogRisposta : AlertDialog.Builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                dialogRisposta.setTitle(R.string.attenzione)
                dialogRisposta.setMessage(segnalazione.descrizione)
                dialogRisposta.setPositiveButton(android.R.string.ok, DialogClickListener(15, this@DatiDomandaFragment))
                showAlert(dialogRisposta.create())
            }else {
                // The parser may produce no details even when the XML parsed without error; that
                // case shows the empty-list message instead of the views.
                domanda = response.getDetails()
                if (domanda == null) {
                    val title: String? = getString(R.string.attenzione)
                    val message: String? = getString(R.string.torvolia_msg_lista_vuota)
                    val listener = ActionClickListener(activity, 18, this@DatiDomandaFragment)
                    val builder = MaterialAlertDialogBuilder(activity, 0)
                    builder.setTitle(title ?: activity.getString(R.string.attenzione))
                    builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val error: Dialog = builder.create()
                    // Both the builder and the created dialog are non-cancellable, so only the Ok
                    // button closes it.
                    error.setCancelable(false)
                    error.show()
                } else {
                    // Returns early if the view is not created yet; onViewCreated shows domanda
                    // later.
                    populateView()
                }
            }
        }
    }

    /**
     * Adapter over the requested months; as an inner class it looks up each month's payment status
     * in the fragment's domanda.
     */
    private inner class MesiAdapter(private val items : List<MeseRichiestoVO>,
                            activity: FragmentActivity?
    ): BaseAdapter() {
        /**
         * A null activity makes this cast of null to a non-null type throw while the adapter is
         * constructed.
         */
        private val inflater : LayoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        @Override
        override fun getCount(): Int {
            return this.items.size
        }

        @Override
        override fun getItem(position: Int): Any {
            return this.items.get(position)
        }

        @Override
        override fun getItemId(position: Int): Long {
            // Rows have no identifier of their own, so the position serves as the id.
            return position.toLong()
        }

        @Override
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = this.items!!.get(position)

            var view = convertView
            var holder : ViewHolder
            // A new row is inflated only when there is no recycled view; the holder saved in the
            // tag avoids repeating the lookups.
            if (view == null){
                view = inflater.inflate(R.layout.bonusnido_lista_mesi_row, null)

                holder = ViewHolder()
                holder.tvMese = view.findViewById<View>(R.id.tvMese) as AppCompatTextView
                holder.tvDalreNex = view.findViewById<View>(R.id.tvDalreNex) as AppCompatTextView
                holder.ivInfo = view.findViewById<View>(R.id.iv_info) as ImageView

                view.tag = holder
            } else{
                holder = view.tag as ViewHolder
            }

            holder.tvMese!!.setText(item.getMese())

            var trovato = false
            // Shows the payment status of the first payment entry whose month matches this row,
            // and a dash when none matches; e.g. a Feb row with Feb in payment shows that entry's
            // status.
            for(mesePagamento in domanda!!.getListaMesiInPagamento()!!){
                if (mesePagamento.getMese() == item.getMese()) {
                    holder.tvDalreNex!!.setText(mesePagamento.getStatoPagamento())
                    trovato = true
                    break
                }
            }
            if(!trovato){
                holder.tvDalreNex!!.setText("-")
            }

            // Both branches set visibility because rows are recycled; a count other than the exact
            // string 0, including null, shows the info icon with a click listener for this month.
            if (item.getNumeroAllegati() == "0") {
                holder.ivInfo?.setVisibility(View.GONE)
            } else {
                holder.ivInfo?.setVisibility(View.VISIBLE)
                holder.ivInfo?.setOnClickListener(InfoClickListener(this@DatiDomandaFragment, 1, item))
            }
            return view!!
        }
    }

    /**
     * Holds one row's views and is stored in the row's tag so getView can reuse them.
     */
    private class ViewHolder {
        lateinit var tvMese: AppCompatTextView
        lateinit var tvDalreNex: AppCompatTextView
        lateinit var ivInfo: ImageView

    }
}
