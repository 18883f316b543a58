/*
 * Shows a searchable list of services, split into sections, in a Compose view inside a fragment
 * layout. onCreate decodes the service and category lists from JSON arguments and drops two
 * service codes. onCreateView registers the menu, builds three lists (the last five services, then
 * those tagged with category 6 or 7, each sorted by name) and hands them to ServicesContentLambda.
 * The search menu writes its text into searchQuery, a Compose state that the content reads, so
 * typing filters the list again and collapsing the search clears it. The host must implement
 * ServicesCallback, which onAttach checks.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import java.util.Locale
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
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SearchView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import app.ui.binding.ComposeItemBinding
import it.inps.mobile.app.home.model.Category
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R

class ServicesListFragment : Fragment(), MenuProvider {
    val TAG = ServicesListFragment::class.java.simpleName

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: ComposeItemBinding? = null
    /**
     * Assigned only when onCreate finds arguments. Without them, onCreateView throws
     * UninitializedPropertyAccessException on first read.
     */
    lateinit var listaServizi: List<Servizio>
    /**
     * Argument keys whose values are JSON arrays of Servizio and Category.
     */
    val keyListaServizi = "KEY_LISTA_SERVIZI"
    val keyListaCategorie = "KEY_LISTA_CATEGORIE"
    /** The same keys under the names the old home's bottom navigation uses. */
    val keyServizi get() = keyListaServizi
    val keyCategorie get() = keyListaCategorie
    /**
     * Null until onCreate runs with arguments, then the decoded list, or empty when that key is
     * absent.
     */
    var listaCategorie: List<Category>? = null
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached.
     */
    var listener: ServicesCallback? = null
    /**
     * Compose state. Each write recomposes the content that reads it. The empty default matches
     * every name.
     */
    val searchQuery = mutableStateOf("")

    /**
     * Contract that the host activity must implement, enforced in onAttach.
     */
    interface ServicesCallback {
        fun onServiziReady(tag: String, entries: ArrayList<Servizio>?)
    }

    /**
     * Full-width accent bar with white bold 18sp text on one line, used for each sticky section
     * header.
     */
    @Composable
    fun renderCategoryTitle(categoryName: String) {
            Text(
                categoryName,
                Modifier.fillMaxWidth().background(colorResource(R.color.colorAccent)).padding(10.dp),
                color = Color.White, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, maxLines = 1
            )
    }

    /**
     * Draws a column holding a clickable row with the service name, then a divider.
     */
    @Composable
    fun renderServiceItem(service: Servizio, onItemClick: (Servizio) -> Unit) {
        val modifier = Modifier
        Column(modifier) {
        // The whole row is the touch target, and the wrapper passes this exact service to
        // onItemClick.
        val rowModifier = modifier.fillMaxWidth().clickable(onClick = ServiceClickLambda(onItemClick, service))
        Row(rowModifier) {
        // A null nome shows as empty text; long names stop at two lines.
        Text(
            service.nome ?: "", modifier.padding(16.dp), colorResource(R.color.colorPrimary), fontWeight = FontWeight.Bold, maxLines = 2
        )
        }
        Divider(color = Color.LightGray, thickness = 1.dp)
        }
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    /**
     * Runs again after every invalidateOptionsMenu, so the listeners below are attached to each
     * new SearchView.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_cerca, menu)
        // "search" is the search service name. The cast throws if the fragment has no activity, so
        // this needs an attached fragment.
        val searchManager = activity?.getSystemService("search") as SearchManager
        // Throws if the menu has no cerca item or its action view is not an appcompat SearchView.
        val searchView = menu.findItem(R.id.cerca)?.actionView as SearchView
        val activity = activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(if (activity != null) activity.componentName else null))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Null text leaves the last query in place. Returning false keeps the SearchView's
            // default handling.
            override fun onQueryTextChange(query: String?): Boolean {
                if (query != null) {
                    searchQuery.value = query
                }
                return false
            }

            // Filtering already follows each keystroke, so submit adds nothing and returning false
            // leaves the default behaviour.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        menu.findItem(R.id.cerca).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Rebuilds the options menu, then returns true to allow the collapse.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                Log.i(TAG, "onMenuItemActionCollapse")
                val activity = activity
                activity?.invalidateOptionsMenu()
                
                // Reset the search query when the search view is closed
                searchQuery.value = ""
                
                return true
            }

            // Returning true lets the search field expand.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Log.i(TAG, "onMenuItemActionExpand")
                return true
            }
        })
    }

    override fun onMenuClosed(menu: Menu) {
    }

    /**
     * Returns false for every item, so selection passes on to other handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    /**
     * Any host that is not a ServicesCallback makes attach throw a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is ServicesCallback) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rd = arguments
        if (rd != null) {
            val json = rd.getString(keyListaServizi)
            // Gson returns null for a missing string, which becomes an empty list. The type token
            // supplies the element type.
            listaServizi = Gson().fromJson<List<Servizio>>(json, ServiceListTypeToken().type) ?: emptyList()

            // Removes every service whose codice is Greenpass or DomandePensione; the order of the
            // two filters does not change the result.
            var nuovalista = listaServizi.filter { it.codice != "Greenpass" }
            nuovalista = nuovalista.filter { it.codice != "DomandePensione" }
            listaServizi = nuovalista

            val catJson = rd.getString(keyListaCategorie)
            // Same decoding for categories: absent JSON gives an empty list.
            listaCategorie = Gson().fromJson<ArrayList<Category>>(catJson, CategoryListTypeToken().type) ?: emptyList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        // Register this fragment as menu provider for the lifetime of its view
        val activity: ComponentActivity = requireActivity()
        val lifecycleOwner = viewLifecycleOwner
        // Drops any earlier entry for this fragment first. A recreated view then leaves one
        // entry, bound to the current view lifecycle.
        activity.addMenuProvider(this, lifecycleOwner)

        // Inflated without attaching; the fragment manager adds the returned root to viewGroup.
        val view = inflater.inflate(R.layout.fragment_tutti_iservizi, viewGroup, false)
        // A layout without compose_view fails here with its resource name instead of later with a
        // bare null.
        val foundView = ViewBindings.findChildViewById<View>(view, R.id.compose_view) as ComposeView?
        if (foundView == null) {
            val resourceName = view.resources.getResourceName(R.id.compose_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout root must be a LinearLayout, or this cast throws.
        this.binding = ComposeItemBinding(view as LinearLayout, foundView, 2)

        val servizi = listaServizi.toMutableList()
        // Keeps the last five: with 8 services the ones at indexes 3 to 7, with 3 services all
        // three.
        val ultimiServizi = (if (5 >= servizi.size) servizi.toList() else servizi.takeLast(5)).toMutableList()
        // A service with null categories is left out. One tagged with both 6 and 7 appears in both
        // sections.
        val serviziCategoria6 = listaServizi.filter { servizio ->
            servizio.categories?.contains(6) ?: false
        }.sortedWith(ServiceNameComparator<Servizio>())
        val serviziCategoria7 = listaServizi.filter { servizio ->
            servizio.categories?.contains(7) ?: false
        }.sortedWith(ServiceNameSecondComparator<Servizio>())

        // Compose Entry
        val composeView = binding!!.composeView as ComposeView
        // Disposes the composition when the fragment's view lifecycle is destroyed, not when the
        // fragment itself is.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The three lists are fixed when the view is built; later searches only filter them.
        composeView.setContent {
                        MaterialTheme {
                                ServicesContentLambda(this, ultimiServizi, serviziCategoria6, serviziCategoria7).invoke()
                        }
        }
        return binding!!.getRoot()
    }

    /**
     * Drops the binding so the destroyed view is not kept by a fragment that may live on in the
     * back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        const val NO_FLAGS = 0
    }
}

/**
 * Content of [ServicesListFragment], written from its caller: the latest services, then those with
 * and without authentication, each section under its sticky title. The search field's query keeps
 * only the services whose name contains it. A tap sends the service's codice and the list to the
 * host.
 */
@OptIn(ExperimentalFoundationApi::class)
class ServicesContentLambda(
    private val owner: ServicesListFragment,
    private val ultimiServizi: List<Servizio>,
    private val serviziConAuth: List<Servizio>,
    private val serviziSenzaAuth: List<Servizio>,
) {
    @Composable
    operator fun invoke() {
        // Lowercasing both sides with Locale.ROOT makes the match case-insensitive; query "Pens"
        // matches "Domanda di pensione".
        val query = owner.searchQuery.value.lowercase(Locale.ROOT)
        // A null nome counts as empty, so it matches only an empty query.
        val matches: (Servizio) -> Boolean = { (it.nome ?: "").lowercase(Locale.ROOT).contains(query) }
        LazyColumn {
            // Each header is drawn even when the search leaves its section empty.
            stickyHeader { owner.renderCategoryTitle(stringResource(R.string.ultimi_pubblicati)) }
            // Only this latest-services section sends clicks through ServizioListForwarder; the
            // two category sections use ServizioListSender.
            items(ultimiServizi.filter(matches)) { owner.renderServiceItem(it, ServizioListForwarder(owner, it)) }
            stickyHeader { owner.renderCategoryTitle(stringResource(R.string.con_autenticazione)) }
            items(serviziConAuth.filter(matches)) { owner.renderServiceItem(it, ServizioListSender(owner, it)) }
            stickyHeader { owner.renderCategoryTitle(stringResource(R.string.senza_autenticazione)) }
            items(serviziSenzaAuth.filter(matches)) { owner.renderServiceItem(it, ServizioListSender(owner, it)) }
        }
    }
}
