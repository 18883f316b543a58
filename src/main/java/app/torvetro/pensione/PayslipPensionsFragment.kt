/*
 * onCreate decodes the pensions once from the LISTA JSON, and the instance is retained.
 * onViewCreated sets the title, then shows a non-cancelable notice when the list is null or empty,
 * or fills the list and wires the taps. A tap serializes the chosen pension again and passes it,
 * with anno, mese and its documentType, to the host, which must implement
 * OnPensionSelectedListener.
 */
package app.torvetro.pensione

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.base.SecureCacheFragment
import app.dialog2.DialogClickListener
import app.model4.Pension
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.tablet.R

/**
 * Private-sector pension payslips: the pensions paid by one payment mandate (argument LISTA, the
 * mandate's pensions as JSON) in the month ANNO/MESE. Tapping a pension hands it, as JSON, with
 * its document type to the host through OnPensionSelectedListener.
 */
class PayslipPensionsFragment : SecureCacheFragment() {

    val logTag: String = PayslipPensionsFragment::class.java.simpleName

    /**
     * Set in onAttach. A host without the interface throws there, so this is non-null once
     * attached.
     */
    private var listener: OnPensionSelectedListener? = null
    private var pensioni: ArrayList<Pension>? = null
    private var anno: String? = null
    private var mese: String? = null
    private var binding: ListLayoutBinding? = null

    interface OnPensionSelectedListener {
        /**
         * Callers receive the pension's JSON as the first argument, and then year, month and
         * document type in that order.
         */
        fun onPensionSelected(numLiquidazione: String?, annoRiferimento: String?, meseRiferimento: String?, tipoPrestazione: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as OnPensionSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnPensionSelectedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the decoded list across configuration changes, so the JSON is parsed only once.
        retainInstance = true
        arguments?.let {
            anno = it.getString("ANNO")
            mese = it.getString("MESE")
            // The TypeToken keeps the generic element type, so the elements decode as Pension. A
            // null or empty LISTA gives null, which leads to the notice. Malformed JSON throws
            // from here.
            pensioni = Gson().fromJson<ArrayList<Pension>>(it.getString("LISTA"), object : TypeToken<ArrayList<Pension>>() {}.type)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding!!.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.scrollView as TextView).text = getString(R.string.torvetro_privati_pensioni_titolo, mese ?: "", anno ?: "")
        val list = pensioni
        // A mandate without pensions has nothing to show: the user is told and taken back.
        if (list.isNullOrEmpty()) {
            // The listener (kind 24) decides what the OK does. The dialog cannot be dismissed any
            // other way.
            MaterialAlertDialogBuilder(requireActivity(), 0)
                .setTitle(getString(R.string.attenzione))
                .setMessage(getString(R.string.msg_errore_generico))
                .setCancelable(false)
                .setPositiveButton("Ok", DialogClickListener(24, this))
                .show()
            // Returns before the adapter and click listener are set, so the empty list stays
            // without rows.
            return
        }
        // A category "A" with code "B" shows as "A - B". A null field appears as the text "null".
        val rows = list.map { "${it.categoryDescription} - ${it.certificateCode}" }
        val listView = binding!!.listView as ListView
        listView.adapter = ArrayAdapter(requireContext(), R.layout.common_lista_row, R.id.tvRow, rows)
        // The row order matches list, so position indexes the same pension the row shows.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val pensione = list[position]
            // A new Gson is built for each tap. A null listener drops the tap.
            listener?.onPensionSelected(Gson().toJson(pensione), anno, mese, pensione.documentType)
        }
    }
}
