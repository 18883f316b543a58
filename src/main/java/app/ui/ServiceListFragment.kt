/*
 * Shows a list of services grouped under theme sections, read from an XML file in the app's
 * private storage. Attaching requires the hosting context to implement OnServiceSelectedListener.
 * The view is wrapped in a DualViewBinding, and once it exists the file is parsed with a SAX
 * handler, the services are sorted and populateList builds the sectioned adapter. A row tap goes
 * through ItemClickDispatcher kind 0, which reads this fragment's adapter and services and calls
 * back the listener. binding is cleared in onDestroyView and listener in onDetach, so each is
 * usable only between the matching callbacks.
 */
package app.ui

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.adapter.ListaServiziConSezioniAdapter
import app.parser.ServiziHandler
import app.ui.binding.DualViewBinding
import it.inps.mobile.app.home.model.Tema
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.io.InputStreamReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ServiceListFragment : Fragment() {
    var binding : DualViewBinding? = null
    val TAG = ServiceListFragment::class.java.simpleName

    var services : ArrayList<Servizio>? = null
    var themes: ArrayList<Tema>? = null

    // variabile che rappresenta l'interazione
    var listener: OnServiceSelectedListener? = null

    var adapter : ListaServiziConSezioniAdapter? = null

    // l'interazione che devo implementare: quando seleziono un servizio della lista
    interface OnServiceSelectedListener {
        fun onServiceSelected(code : String, services: ArrayList<Servizio>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement the interface makes attaching fail with a
            // ClassCastException carrying the context's text.
            listener = context as OnServiceSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnTemaFragmentInteraction")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Keeps this instance, with its parsed services and themes, across configuration changes.
        retainInstance = true
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tema, container, false)
        // A layout lacking lv_servizi fails here with the resource's name; the root must also be a
        // FrameLayout for the cast below.
        val listView = ViewBindings.findChildViewById<View>(view, R.id.lv_servizi) as ListView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.lv_servizi))
        binding = DualViewBinding(view as FrameLayout, listView)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            //provo a cercare i dati del servizio
            val file = requireActivity().openFileInput("listaServizi.xml")
            val inputStreamReader = InputStreamReader(file)
            val inputSource = InputSource(inputStreamReader)
            val spf = SAXParserFactory.newInstance()
            val sp = spf.newSAXParser()
            val handler = ServiziHandler()
            val xr = sp.xmlReader
            xr.contentHandler = handler
            xr.parse(inputSource)
            services = handler.servizi
            // Services are sorted before grouping, so each section lists them in that sorted
            // order.
            services!!.sort()
            themes = handler.temi
            if (activity != null) populateList()
        } catch (e: Exception) {
            Log.e(TAG, "errore lettura", e)
        }
    }

    fun populateList() {
        adapter = ListaServiziConSezioniAdapter(requireActivity())
        // Sections follow theme order, and every service is checked against every theme, so one
        // service can appear under several sections.
        for (tema in themes!!) {
            //aggiungo la sezione al tema
            adapter?.addSection(tema.nome)
            Log.i(TAG, "nome tema -> ${tema.nome}")

            for (servizio in services!!) {
                //legge i servizi e se il servizio corrisponde al tema viene aggiunto dall'adapter
                val codes = servizio.temaId.split(",")
                    .map { it.trim() }
                // temaId holds comma-separated theme ids, e.g. "3, 7" becomes ["3","7"] and
                // matches themes 3 and 7; a theme with null idTema matches no service.
                if (codes.contains(tema.idTema?.let { it.trim().toString() })) {
                    adapter!!.addServizio(servizio)
                }
            }
        }
        (binding!!.second as ListView).setAdapter(adapter)

        (binding!!.second as ListView).setOnItemClickListener(ItemClickDispatcher(this, 0))
    }
}
