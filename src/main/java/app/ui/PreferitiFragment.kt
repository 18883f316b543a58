/*
 * Shows the user's favourite services as a list that can be reordered, and saves that order to
 * SharedPreferences. newInstance packs the service catalogue as JSON, along with an ordered list
 * of favourite codes. onCreate unpacks both. onViewCreated matches each code to its service,
 * builds the adapter and drag helper, and saves the order. onStop saves the adapter's list again
 * after any reordering. The host must implement OnPreferitiListener, which receives the list on
 * the add action and the code of a tapped service.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import app.adapter.PreferitiActionListener
import app.adapter.ServiceAdapter
import app.adapter.ServizioTouchCallback
import app.network.PiwikUtils
import app.ui.binding.RecyclerViewBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreferitiFragment : Fragment(), PreferitiActionListener {

    private val tag: String = PreferitiFragment::class.java.simpleName
    /**
     * Full catalogue decoded from the arguments. Favourites are looked up in it by codice.
     */
    private var servizi: ArrayList<Servizio>? = null
    /**
     * Ordered favourite codes that set the list order. They must be present before onViewCreated,
     * either from the arguments or from an existing adapter.
     */
    private var preferitiIds: ArrayList<String>? = null
    private var binding: RecyclerViewBinding? = null
    private var adapter: ServiceAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var listener: OnPreferitiListener? = null

    interface OnPreferitiListener {
        fun onPreferitiChanged(servizi: ArrayList<Servizio>)
        fun onPreferitoSelected(
            selectedId: String, servizi: ArrayList<Servizio>?
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes attachment fail early, with a clearer message, when the host lacks
        // the callback interface.
        listener = try {
            context as OnPreferitiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnPreferitiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // A retained instance keeps servizi and the adapter across configuration changes, so
        // onViewCreated can rebuild the list in the adapter's current order.
        setRetainInstance(true)
        setHasOptionsMenu(true)
        arguments?.let { bundle ->
            val serviziString = bundle.getString("KEY_SERVIZI")
            // Gson returns null for a null string, and the next line turns that into an empty
            // list.
            servizi = Gson().fromJson<ArrayList<Servizio>>(
                serviziString,
                object : TypeToken<List<Servizio?>?>() {}.type
            )
            if (servizi == null) servizi =
                ArrayList<Servizio>()
            preferitiIds = bundle.getStringArrayList("KEY_PREFERITI_ID")
            Log.i(tag, "lista -> $preferitiIds")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_aggiungi, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_preferiti, container, false)
        binding = RecyclerViewBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The add action hands the current, possibly reordered list to the host and hides the list
        // view.
        return if (item.itemId == R.id.aggiungi) {
            if (listener != null) {
                listener?.onPreferitiChanged(adapter?.services as ArrayList<Servizio>)
                binding!!.rowText.visibility = View.GONE
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onStop() {

        if (adapter != null && activity != null) {
            val editor: SharedPreferences.Editor =
                requireActivity().getSharedPreferences("SHARED_PREFERITI", Context.MODE_PRIVATE).edit()
            // Each service becomes "_" + codice + ";" + position, with positions counting from 0.
            // Codes A then B give "_A;0_B;1".
            var preferitiStringa = ""
            var i = DEFAULT_VALUE
            for (servizio in adapter?.services!!) {
                preferitiStringa += "_" + servizio.codice + ";" + i
                i++
            }

            // salviamo le preferenze
            editor.putString("KEY_PREFERITI", preferitiStringa)
            editor.apply()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //servizi preferiti
        adapter?.services?.let { s -> preferitiIds = ArrayList(s.map { it.codice }) }
        val preferiti = ArrayList<Servizio>()
        // Codes are resolved in order by a linear search of servizi. A code with no match is
        // skipped, and a repeated code adds its service again.
        for (servizioCodice in preferitiIds!!) {

            Log.i(tag, "servizio codice -> $servizioCodice")

            // ricerca servizio all'interno della lista
            for (servizio in servizi!!) {
                if (servizio.codice == servizioCodice) {
                    preferiti.add(servizio)
                    break
                }
            }
        }

        // gestiamo eventuale messaggio preferiti vuoto
        if (preferiti.size > 0) binding!!.textView.visibility = View.GONE

        // ci creiamo la lista
        adapter = ServiceAdapter(this, preferiti)

        with(binding!!.rowText) {
            setHasFixedSize(true)
            adapter = this@PreferitiFragment.adapter
            addItemDecoration(
                androidx.recyclerview.widget.DividerItemDecoration(context, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
            )
        }

        // gestiamo lo spostamento della lista tramite touch
        val callback: ServizioTouchCallback =
            ServizioTouchCallback(adapter!!)
        // The helper drives drag reordering through the callback, and startDrag lets adapter rows
        // begin a drag.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(binding!!.rowText)

        //salviamo le preferenze
        val prefs: SharedPreferences? = activity?.getSharedPreferences("SHARED_PREFERITI", Context.MODE_PRIVATE)
        // The initial order is written at once, in the same format onStop uses, so the stored
        // order matches the shown list before any stop.
        var preferitiStringa = ""
        var i = DEFAULT_VALUE
        for (servizio in preferiti) {
            preferitiStringa += "_" + servizio.codice + ";" + i
            i++
        }
        val editor: SharedPreferences.Editor? = prefs?.edit()
        editor?.putString("KEY_PREFERITI", preferitiStringa)
        editor?.apply()

        //piwik
        lifecycleScope.launch(Dispatchers.IO) {
            PiwikUtils.sendPiwik2("Funzionalita", "Preferiti")
        }
    }

    override fun onServizioSelected(servizio: Servizio?) {
        // The host receives the tapped code together with the full catalogue, not just the
        // favourites.
        if (listener != null) listener!!.onPreferitoSelected(servizio!!.codice, servizi)
    }

    override fun startDrag(holder: ServiceAdapter.ViewHolder) {
        itemTouchHelper?.startDrag(holder)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * The catalogue is stored under KEY_SERVIZI as a JSON string, which onCreate decodes with
         * Gson. The ids are stored unchanged.
         */
        fun newInstance(
            servizi: ArrayList<Servizio?>?,
            listaId: ArrayList<String?>
        ): PreferitiFragment {
            val preferitiFragment = PreferitiFragment()
            val args = Bundle()
            val serviziString: String = Gson().toJson(servizi)
            args.putString("KEY_SERVIZI", serviziString)
            args.putStringArrayList("KEY_PREFERITI_ID", listaId)
            preferitiFragment.arguments = args
            return preferitiFragment
        }
    }
}
