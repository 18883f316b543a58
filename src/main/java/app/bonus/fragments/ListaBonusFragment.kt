/*
 * Holds two fragments. ListaBonusFragment posts a form once in onCreate, parses the XML reply into
 * DatiDomandaVO items and shows them in a ListView whose item clicks go to ItemClickDispatcher.
 * Its LoadListaTask sorts failures into an error flag or a server report, and onPostExecute shows
 * the matching alert, a no-data alert or the list. Because the task can finish before or after the
 * view exists, both onViewCreated and the task call populateList, which works only when both
 * binding and items are set. ListaDomandeFragment pairs four checkboxes into two yes/no questions
 * and hands its continue button to ActionClickListener2.
 */
package app.bonus.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.adapters.bonusnido.ElencoDomandeAdapter
import app.base.ResponseXmlHandler
import app.click.DialogClickHandler
import app.dialog.DialogClickListener2
import app.login.spid.DispatchDialogClickListener
import app.model.domande.DatiDomandaVO
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.pagamenti.showAlert
import app.ui.ItemClickDispatcher
import app.ui.binding.ListHolderBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException
import parser.ApplicationListParser

class ListaBonusFragment : AttachmentStore() {

    private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var listener: ListaListener? = null
    private var binding: ListHolderBinding? = null


    private var servizio: String? = null
    private var metodo: String? = null
    private var url: String? = null
    private var src: String? = null
    private var verAppVersion: String? = null
    private var cookies: String? = null

    /**
     * Public and filled from the parser in onPostExecute; null until the task succeeds.
     */
    var items: List<DatiDomandaVO>? = null
    private var adapter: ElencoDomandeAdapter? = null

    val logTag = ListaBonusFragment::class.java.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast to a nullable type still throws on a context that does not implement
            // ListaListener, and that exception is rethrown with a message naming the context.
            listener = context as ListaListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnEventListener")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.d(logTag, "onCreate")
        // A retained instance keeps items and the task across a configuration change without
        // re-running onCreate, so the list is fetched once.
        retainInstance = true
        arguments?.let {
            url = it.getString("URL")
            servizio = it.getString("SERVIZIO")
            metodo = it.getString("METODO")
            verAppVersion = it.getString("VER_APP")
            src = it.getString("SRC")
            cookies = it.getString("COOKIES")
        }
        // The request starts before the view exists; results wait in items until populateList can
        // use them.
        loadTask = LoadListaTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?):
            View {
        val view = inflater.inflate(R.layout.bonusnido_common_lista, viewGroup, false)
        binding = ListHolderBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that the retained fragment holds no destroyed views; populateList returns
        // early while it is null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the list again when a view is recreated after the data already arrived, for
        // example after rotation.
        if (items != null) {
            populateList()
        }
    }

    private fun populateList() {
        // Without a view the list waits for onViewCreated, which fills it from items.
        if (binding == null) return
        items?.let { safeItems ->
            if (safeItems.isNotEmpty()) {
                adapter = ElencoDomandeAdapter(safeItems, requireActivity())
                binding!!.let { b ->
                    adapter?.let { listAdapter ->
                        b.listView.adapter = listAdapter
                        // Item clicks go to ItemClickDispatcher with this fragment and the code 1.
                        b.listView.onItemClickListener = ItemClickDispatcher(this, 1)
                    }
                }
            }
        }
    }

    private inner class LoadListaTask : AsyncTask<Unit, Unit, Unit>() {

        private var hasError = false
        private var hasSegnalazione = false
        /**
         * Replaced with a fresh parser in onPreExecute, so each run starts from an empty parser.
         */
        private var parser = ApplicationListParser()
        private var responseBody: String? = null
        private var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            // Shows a progress dialog under the tag "progressDialogFragmentForTask", the same tag
            // onPostExecute looks up to remove it.
            activity?.let { safeActivity ->
                ProgressDialogFragment.Factory.newInstance(safeActivity, this, getString(R.string.caricamento), true)
                    .show(safeActivity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            parser = ApplicationListParser()
        }

        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(logTag, "doInBackground")
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""
                    // Only Servizio and Metodo are sent; a missing argument makes the !! throw a
                    // NullPointerException, which the last catch turns into hasError.
                    responseBody = HttpRequests.postForm(url!!, map, cookies!!, verAppVersion!!, src!!)

                    HttpRequests.parseXml(responseBody!!, parser)
                }
            } catch (e: IOException) {
                responseBody = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // A body that is not an application list is parsed again as a server report; if
                // that fails too, hasError is also set and the error alert wins.
                hasSegnalazione = true
                try {
                    val handler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody!!, handler)
                    segnalazione = handler.report
                } catch (e1: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1")
                }
                Log.e(logTag, "SAXException")
            } catch (e: Exception) {
                this.responseBody = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            // With no attached activity nothing is shown, and items keeps whatever it held before.
            activity?.let { safeActivity ->
                val fm = safeActivity.supportFragmentManager
                val fragmentTransaction = fm.beginTransaction()
                val oldActivity = safeActivity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                oldActivity?.let {
                    fragmentTransaction.remove(it)
                    // Allowing state loss lets the dialog be removed even when the activity has
                    // already saved its state.
                    fragmentTransaction.commitAllowingStateLoss()
                }
                when {
                    // Checked before hasSegnalazione, so the generic error wins when both are set.
                    hasError -> {
                        val listener = DialogClickListener2(safeActivity, 10, this@ListaBonusFragment)
                        val errore = safeActivity.getString(R.string.attenzione)
                        val testoErrore = safeActivity.getString(R.string.MessageDialogError)
                        showAlert(safeActivity, errore, testoErrore, false, "Ok", listener)
                    }
                    hasSegnalazione -> {
                        Log.d(logTag, "segnalazione")
                        val builder = AlertDialog.Builder(safeActivity, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(segnalazione.descrizione)
                        builder.setPositiveButton(android.R.string.ok, DialogClickHandler(17, this@ListaBonusFragment))
                        showDialog(builder.create())
                    }
                    else -> {
                        // Stored before populateList so that a later onViewCreated can rebuild the
                        // list.
                        parser.applications.also { items = it }

                        // Both null and an empty list end here, with the "no data" message and
                        // DispatchDialogClickListener rather than the list.
                        if (items.isNullOrEmpty()) {
                            val alertTitle = getString(R.string.attenzione)
                            val alertTesto = getString(R.string.msg_dati_non_presenti)
                            val listener = DispatchDialogClickListener(safeActivity, 10, this@ListaBonusFragment)
                            showAlert(safeActivity, alertTitle, alertTesto, false, "Ok", listener)
                        } else {
                            populateList()
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    interface ListaListener {
        fun onItemSelected2(dataBean: DatiDomandaVO)
    }
}

/**
 * Nursery bonus: before the attachments, asks whether the payer is someone other than the
 * applicant (A yes, B no) and whether the nursery changed (C yes, D no). The "LISTA" argument
 * holds the months being requested. The continue button is handled by ActionClickListener2 (11),
 * which needs one answer in each group and then calls confirmListener.onConfirm.
 */
class ListaDomandeFragment : AttachmentStore() {

    interface OnOpenListener {
        fun onConfirm(isSoggettoDiverso: Boolean, isVariazione: Boolean)
    }

    /** The views of layout bonusnido_lista_domande. */
    class Binding(view: View) {
        val checkboxA: View = view.findViewById(R.id.checkboxA)
        val checkboxB: View = view.findViewById(R.id.checkboxB)
        val checkboxC: View = view.findViewById(R.id.checkboxC)
        val checkboxD: View = view.findViewById(R.id.checkboxD)
        val btnAvanti: View = view.findViewById(R.id.btnAvanti)
    }

    var confirmListener: OnOpenListener? = null
    /**
     * Set in onCreateView; reading primoValore or secondoValore earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding

    /** Payer other than the applicant: answer A. */
    val primoValore: Boolean
        get() = (binding.checkboxA as android.widget.CheckBox).isChecked

    /** Nursery changed: answer C. */
    val secondoValore: Boolean
        get() = (binding.checkboxC as android.widget.CheckBox).isChecked

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unlike the other fragments, a host without OnOpenListener leaves confirmListener null
        // instead of throwing.
        confirmListener = context as? OnOpenListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bonusnido_lista_domande, container, false)
        binding = Binding(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Yes and no of one question exclude each other.
        exclusive(binding.checkboxA, binding.checkboxB)
        exclusive(binding.checkboxC, binding.checkboxD)
        binding.btnAvanti.setOnClickListener(app.dialog.ActionClickListener2(11, this))
    }

    /**
     * Checking one box unchecks the other, and unchecking a box does nothing, so both can still be
     * unchecked. Setting isChecked to false calls the other listener with false, which does
     * nothing further, so the two listeners never trigger each other in a loop.
     */
    private fun exclusive(first: View, second: View) {
        val a = first as android.widget.CheckBox
        val b = second as android.widget.CheckBox
        a.setOnCheckedChangeListener { _, checked -> if (checked) b.isChecked = false }
        b.setOnCheckedChangeListener { _, checked -> if (checked) a.isChecked = false }
    }

    fun displayDialog(dialog: android.app.Dialog) = dialog.show()
}
