/*
 * Lists every year from firstYear up to the current calendar year in a RecyclerView and passes the
 * tapped year, as a String, to the host activity through YearSelectionListener. The host is cast
 * in onAttach, the binding is built in onCreateView and released in onDestroyView, and
 * onViewCreated fills the list and sets the adapter.
 */
package app.certificate

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PaymentHomeBinding
import it.inps.mobile.app.tablet.R
import java.util.Calendar
import velledex.adapter.ListaAnniRecyclerAdapter

class YearSelectionFragment : Fragment() {
    interface YearSelectionListener {
        fun onYearSelected(year: String)
    }

    val years = ArrayList<Int>()
    /**
     * The loop in onViewCreated advances firstYear. In 2024 it adds 2021 through 2024 and leaves
     * firstYear at 2025, so a later onViewCreated in the same year adds nothing and reuses the
     * years already in the list.
     */
    var firstYear = 2021
    var listener: YearSelectionListener? = null
    var binding: PaymentHomeBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try {
            // A host that does not implement the interface fails here, at attach time.
            context as YearSelectionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAnnoStaticoSelected")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained, so years and firstYear survive configuration changes.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_scelta_anno_statica, container, false)
        var missingId = R.id.rvLista
        val yearList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvLista)
        if (yearList != null) {
            missingId = R.id.tvTitolo
            val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitolo)
            if (titleView != null) {
                val newBinding = PaymentHomeBinding(view as LinearLayout, yearList, titleView)
                binding = newBinding
                return newBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val now = Calendar.getInstance()
        // The loop includes the current year and runs zero times if firstYear is already past it.
        while (firstYear <= now.get(Calendar.YEAR)) {
            years.add(firstYear)
            firstYear += 1
        }
        (binding!!.descriptionView as RecyclerView).adapter = ListaAnniRecyclerAdapter(years) { annoSelected ->
            listener?.onYearSelected(annoSelected)
        }
    }
}
