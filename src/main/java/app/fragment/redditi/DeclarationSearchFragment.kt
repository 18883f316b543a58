/*
 * Shows the user a list of declaration campaigns passed in as a JSON string argument, keeping only
 * entries whose redEstRientrato equals "true" ignoring case. onCreate reads the JSON, onCreateView
 * builds the binding, onViewCreated parses and filters the list, and updateCampaignList turns it
 * into year labels in a fresh adapter. The search action filters that adapter as the user types,
 * and collapsing the search rebuilds it from the full filtered list. If nothing passes the filter,
 * a non-cancelable dialog is shown. The host activity must implement
 * OnDeclarationSelectedListener.
 */
package app.fragment.redditi

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.model.RedEstCampagnaVO
import app.ui.ItemClickDispatcher
import app.ui.adapters.CommonListAdapter
import app.ui.binding.ContainerBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class DeclarationSearchFragment : SecureCacheFragment() {
    /**
     * Filled only in onViewCreated; as a lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listaCampagneFiltrate: ArrayList<app.model.RedEstCampagnaVO>
    /**
     * Replaced on every updateCampaignList call, so the search callbacks always filter whichever
     * adapter is current.
     */
    var adapter: CommonListAdapter? = null
    /**
     * Raw JSON from the arguments; stays null when the fragment has no arguments.
     */
    var declarationsJson: String? = null
    var listener: OnDeclarationSelectedListener? = null
    val LOG_TAG: String = DeclarationSearchFragment::class.java.simpleName
    /**
     * Non-null only between onCreateView and onDestroyView; the !! accesses elsewhere depend on
     * that window.
     */
    var binding: ContainerBinding? = null

    /**
     * Interfaccia per la comunicazione con l'Activity contenitore.
     */
    interface OnDeclarationSelectedListener {
        fun onDeclarationSelected(anno: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach time, with the host's
        // toString in the message.
        listener = try {
            context as OnDeclarationSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnRedEstRicercaDichiarazioneListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(LOG_TAG, "onCreate")

        setHasOptionsMenu(true)
        // Keeps the fragment instance, and with it declarationsJson, across configuration changes;
        // the view is still rebuilt.
        retainInstance = true

        arguments?.let {
            declarationsJson = it.getString(ARG_LIST_KEY)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_cerca, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val manager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        //Esecuzione queries
        val searchView = menu.findItem(R.id.cerca)?.actionView as SearchView
        searchView.setSearchableInfo(manager.getSearchableInfo(activity?.componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            // Each keystroke reattaches the adapter and filters it by the text; returning false
            // leaves default SearchView handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                (binding!!.container as ListView).adapter = adapter
                adapter?.filter?.filter(newText)
                return false
            }
        })

        //Ripristino valori
        val menuItem = menu.findItem(R.id.cerca)
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Rebuilds the adapter from listaCampagneFiltrate, dropping any text filter; returning
            // true lets the collapse proceed.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                Log.i(LOG_TAG, "onMenuItemActionCollapse")
                updateCampaignList()
                return true
            }

            // Starts a search from an unfiltered list by applying an empty filter.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Log.i(LOG_TAG, "onMenuItemActionExpand")
                (binding!!.container as ListView).adapter = adapter
                adapter?.filter?.filter("")
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.redest_ricercadichiarazione, container, false)
        // A layout without the listaDichiarazioni view fails here with an exception naming the
        // missing resource.
        val listView = ViewBindings.findChildViewById(view, R.id.listaDichiarazioni) as ListView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.listaDichiarazioni)
            )
        val binding = ContainerBinding(view as LinearLayout, listView, 1)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The TypeToken subclass keeps the generic List element type for Gson. Example: entries
        // with redEstRientrato "TRUE", "false" and null keep only the first.
        val declerations: List<RedEstCampagnaVO> = Gson().fromJson<List<RedEstCampagnaVO>>(declarationsJson, DeclarationListToken().type)
        listaCampagneFiltrate = ArrayList()

        declerations.forEach {
            // The elvis fallback makes a null redEstRientrato count as not matching.
            if (it.redEstRientrato?.equals("true", ignoreCase = true)?: false) {
                listaCampagneFiltrate.add(it)
            }
        }

        (binding!!.container as ListView).onItemClickListener = ItemClickDispatcher(this, 9)
        updateCampaignList()
    }

    /**
     * Builds one label per campaign from R.string.redest_campagna and annoCampagna (null becomes
     * an empty string), then installs a new adapter.
     */
    fun updateCampaignList() {
        //Lista di stringhe
        val stringList = ArrayList<String>()
        for (declaration in listaCampagneFiltrate) {
            stringList.add(
                getString(
                    R.string.redest_campagna,
                    (declaration.annoCampagna).orEmpty()
                )
            )
        }

        //Adapter
        adapter = CommonListAdapter(requireActivity(), stringList)
        (binding!!.container as ListView).adapter = adapter

        // With no campaigns left, shows a dialog that can only be dismissed through its Ok button,
        // handled by DialogClickListener.
        if (listaCampagneFiltrate.size == 0) {
            val context: Context? = activity
            val titleText: String? = getString(R.string.attenzione)
            val messageText: String? = getString(R.string.redest_no_dichiarazioni)
            val clickListener = DialogClickListener(this, 17)
            val title = titleText ?: context!!.getString(R.string.attenzione)
            val message = messageText ?: context!!.getString(R.string.MessageDialogError)
            val builder = MaterialAlertDialogBuilder(context!!, 0)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", clickListener)
            builder.create().show()
        }
    }

    companion object {
        /**
         * Key under which the caller must store the campaign list JSON.
         */
        const val ARG_LIST_KEY = "LISTA"
        const val DEFAULT_FLAG = 0
    }
}
