/*
 * Shows a spinner holding the current year and the nine before it, newest first, with a confirm
 * button wired to ClickDispatcher code 19. onAttach requires the host context to implement
 * SceltaAnnoListener. onCreateView creates the binding that onViewCreated and populateYears then
 * use. onViewCreated must set currentYear before populateYears runs, because that value is the top
 * of the year range. The binding is cleared in onDestroyView, so view code must only run between
 * those two calls.
 */
package app.descrizione

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import app.base.SecureCacheFragment
import app.dratavia.ClickDispatcher
import app.ui.binding.PensionNonLavBinding
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import java.util.Calendar
import java.util.LinkedList

class galmedexYearFragment : SecureCacheFragment() {
    var currentYear = 0
    var binding: PensionNonLavBinding? = null
    var listener: SceltaAnnoListener? = null
    var yearAdapter: ArrayAdapter<String>? = null

    interface SceltaAnnoListener {
        fun onAnnoSelected(anno: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast throws, and it is rethrown
            // with a clearer message so a wrong host fails at attach time.
            listener = context as SceltaAnnoListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement scelta anno")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(galmedexYearFragment::class.java.simpleName, "onCreate")
        // A retained instance keeps its fields, such as currentYear and yearAdapter, across
        // configuration changes instead of being recreated.
        retainInstance = true

        // Recupera attributes
        val args = arguments
        if (args != null) {
            val pagamento = args.getString("KEY_PAGAMENTO")
            val pagamentoType = PagamentoTorvetroType()
            // When arguments are present, URL and KEY_SRC_PORTAL must be present too, or the !!
            // throws NullPointerException.
            val urlBase = args.getString("URL")!!
            val nomeServizio = args.getString("SERVIZIO")
            val metodo = args.getString("METODO")
            val cookie = args.getString("KEY_Cookie")
            val sourcePortal = args.getString("KEY_SRC_PORTAL")!!
            val appVersion = args.getString("KEY_VERSIONE_APP")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Setup view binding
        binding = PensionNonLavBinding.inflate(inflater, container)
        // binding stays non-null from here until onDestroyView, which is why the !! uses in
        // onViewCreated and populateYears hold.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment holding destroyed views while it lives on
        // without a view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Any failure while reading the year, wiring the button or filling the spinner closes
            // the whole activity instead of showing a half-built screen.
            currentYear = Calendar.getInstance().get(Calendar.YEAR)
            (binding!!.confirmButton as Button).setOnClickListener(ClickDispatcher(this, 19))
            populateYears()
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.finish()
        }
    }

    /**
     * Crea l'adapter e lo collega allo spinner
     */
    fun populateYears() {
        val years: MutableList<String> = LinkedList()
        val maxYear = currentYear
        // downTo includes both ends, so for a currentYear of Y the list is Y, Y-1 and so on to
        // Y-9, ten entries.
        for (year in maxYear downTo maxYear - 9) {
            years.add("" + year)
        }
        yearAdapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_item,
            years
        )
        // The closed spinner uses simple_spinner_item and the open list uses the dropdown layout.
        yearAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (binding!!.yearSpinner as Spinner).adapter = yearAdapter
    }

    /**
     * An anonymous TypeToken subclass keeps the generic type at runtime so Gson can read
     * PagamentoeTorvetroVO.
     */
    class PagamentoTorvetroType : com.google.gson.reflect.TypeToken<PagamentoeTorvetroVO?>()
    companion object {
        const val INITIAL_STATE = 0
    }
}
