package app.appointments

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
import androidx.appcompat.widget.SearchView
import app.adapter2.FilterableListAdapter
import app.base.AddressItemClickListener
import app.base.SecureCacheFragment
import app.ui.binding.ListLayoutBinding
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R
import android.widget.ListView
import com.google.gson.reflect.TypeToken

class PosSearchFragment : SecureCacheFragment() {


    private val tag = PosSearchFragment::class.java.simpleName

    private val argKey = "POS"


    private var listener : PosSelectionListener? = null


    private var argsJson : String? = ""

    private var adapter : FilterableListAdapter? = null

    private var posList : ArrayList<String>? = null

    private var binding: ListLayoutBinding? = null

    companion object {

        const val DEFAULT_POSITION = 0

    }

    /**
     * Builds a fresh adapter from the full posList. Needs the fragment attached and posList parsed
     * in onCreate, since both are asserted non-null. Also called on collapse to drop any filter.
     */
    fun setupListAdapter() {
        this.adapter = FilterableListAdapter(this.context!!, this.posList!!)
        (binding!!.listView as ListView).setAdapter(this.adapter)
    }

    override fun onAttach(context: Context) {
            super.onAttach(context)

            // The host activity must implement PosSelectionListener. A failed cast is rethrown
            // with a message naming the host.
            try {
                this.listener = context as PosSelectionListener
            } catch (e: ClassCastException) {
                throw ClassCastException(context.toString() + " must implement OnCassettoPrevidenzialeSearchPosizioneContributivaListener")
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Retained across configuration changes, so posList and adapter are kept rather than
        // parsed again.
        setRetainInstance(true)
        setHasOptionsMenu(true)

        if (this.arguments != null) {
            // Without arguments posList stays null, which setupListAdapter does not allow.
            this.argsJson = this.arguments!!.getString(argKey)
            // The POS list arrives as a JSON array of strings
            val listType: TypeToken<*> = object : TypeToken<ArrayList<String>>() {}
            this.posList = Gson().fromJson(argsJson, listType.type) as ArrayList<String>?
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListLayoutBinding.inflateListLayout(inflater, container)
        return binding!!.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.scrollView.setVisibility(View.GONE)

        (binding!!.listView as ListView).setOnItemClickListener(AddressItemClickListener(this, 3))

        this.setupListAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.menu_cerca, menu)
        super.onCreateOptionsMenu(menu, inflater)

        val searchManager : SearchManager = this.activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView : SearchView = menu.findItem(R.id.cerca).getActionView() as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.activity!!.componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Left empty: the list reacts only to text changes in onQueryTextChange().
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Reattaches the shared adapter before filtering. The null check covers a query
                // arriving before setupListAdapter has run.
                (binding!!.listView as ListView).setAdapter(adapter)
                if(adapter != null) (adapter as FilterableListAdapter).filter.filter(newText)
                return false
            }
        })

        menu.findItem(R.id.cerca).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                Log.i(tag, "onMenuItemActionCollapse")
                setupListAdapter()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Log.i(tag, "onMenuItemActionExpand")
                // On expand the filter runs with an empty query; on collapse the adapter is
                // rebuilt instead.
                (binding!!.listView as ListView).setAdapter(adapter)
                if(adapter != null) (adapter as FilterableListAdapter).filter.filter("")
                return true
            }

            })

    }

    interface PosSelectionListener {
        fun onPositionSelected(pos : String?)
    }

}
