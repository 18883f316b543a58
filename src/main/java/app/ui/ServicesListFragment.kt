package app.ui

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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.p2_2
import androidx.compose.ui.platform.t2_2
import app.ui.binding.ComposeItemBinding
import g0.u7_2
import g0.z2_2
import it.inps.mobile.app.home.model.Category
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import n0.h_2
import n0.i2_2

/**
 * Shows the service list in Compose with a search menu. It needs arguments carrying the services
 * JSON and a host implementing ServicesCallback.
 */
class ServicesListFragment : androidx.fragment.app.q(), k3.v_2 {
    val TAG = ServicesListFragment::class.java.simpleName

    var binding: ComposeItemBinding? = null
    /**
     * Set only in onCreate when arguments exist. onCreateView reads it, so without arguments it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listaServizi: List<Servizio>
    val keyListaServizi = "KEY_LISTA_SERVIZI"
    val keyListaCategorie = "KEY_LISTA_CATEGORIE"
    var listaCategorie: List<Category>? = null
    var listener: ServicesCallback? = null
    /**
     * Starts empty. It takes the search field's non-null text and is reset to empty when the
     * search item collapses.
     */
    val searchQuery = bj.e_2.z("")

    interface ServicesCallback {
        fun onServiziReady(tag: String, entries: ArrayList<Servizio>?)
    }

    fun renderCategoryTitle(changed: Int, composer: h_2, categoryName: String) {
        val composerImpl = composer.r(1631114035)
        // When bits 0xe of changed are clear, dirty gets 4 or 2 depending on
        // composerImpl.J(categoryName). For example, changed 0 gives 4 or 2.
        val dirty = if ((changed and 0xe) == 0) {
            (if (composerImpl.J(categoryName)) 4 else 2) or changed
        } else {
            changed
        }
        // With dirty 2 the masked value is 2, so drawing is skipped when composerImpl.u() allows
        // it. A dirty of 4 never masks to 2, so it always redraws.
        if ((dirty and 0xb) == 2 && composerImpl.u()) {
            composerImpl.A()
        } else {
            u7_2.b(
                categoryName,
                q8.d_2.E(
                    f6.a_2.j(y.o1_2.g(y0.h_2.a_2.j), q8.d_2.p(R.color.colorAccent, composerImpl)),
                    10
                ),
                d1.y_2.f, f6.a_2.B(18), null,
                e2.x_2.y, null, 0L, null, null, 0L, 0, false, 1, null, null, composerImpl,
                (dirty and 0xe) or 0x30d80, 3072, 57296
            )
        }
        // Registers a restart that redraws the title with the same name (see CategoryTitleLambda).
        val scope = composerImpl.W()
        if (scope != null) {
            scope.a(CategoryTitleLambda(this, categoryName, changed))
        }
    }

    /**
     * Draws a column holding a clickable row with the service name, then one g0.w0_2.a call.
     * Column and row repeat the same steps in the same order: applier check, y(nodeFactory) or C()
     * chosen by L, then policy, density, layout direction and view configuration.
     */
    fun renderServiceItem(service: Servizio, onItemClick: (Servizio) -> Unit, composer: h_2, changed: Int) {
        val composerImpl = composer.r(478521437)
        composerImpl.e(-483455358)
        val modifier = y0.h_2.a_2.j
        val verticalArrangement = y.d_2.c
        val horizontalAlignment = y0.a_2.a_3.l
        val noChanges: Int = 0
        val columnPolicy = y.q.a(verticalArrangement, horizontalAlignment, composerImpl)
        composerImpl.e(-1323940314)
        val localDensity = androidx.compose.ui.platform.z0_2.e_4
        val density = composerImpl.o(localDensity) as n2.b_2
        val localLayoutDirection = androidx.compose.ui.platform.z0_2.k_4
        val layoutDirection = composerImpl.o(localLayoutDirection) as n2.j_2
        val localViewConfiguration = androidx.compose.ui.platform.z0_2.o_3
        val viewConfiguration = composerImpl.o(localViewConfiguration) as t2_2
        val nodeFactory = t1.f_2.a_2.b_4
        val columnContent = d1.v_2.I(modifier)
        val applier = composerImpl.a
        // Throws before any node step if the applier is not n0.d_2. The row repeats this check.
        if (applier !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composerImpl.t()
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.C()
        }
        composerImpl.x = false
        val setMeasurePolicy = t1.f_2.a_2.e_4
        a0.e_2.L(composerImpl, columnPolicy, setMeasurePolicy)
        val setDensity = t1.f_2.a_2.d_4
        a0.e_2.L(composerImpl, density, setDensity)
        val setLayoutDirection = t1.f_2.a_2.f
        a0.e_2.L(composerImpl, layoutDirection, setLayoutDirection)
        val setViewConfiguration = t1.f_2.a_2.g
        a0.e_2.L(composerImpl, viewConfiguration, setViewConfiguration)
        composerImpl.h()
        columnContent.G(i2_2<t1.f_2>(composerImpl), composerImpl, noChanges)
        composerImpl.e(2058660585)
        composerImpl.e(-1163856341)
        // The click passes exactly the rendered service to onItemClick.
        val rowModifier = v.t_2.d(y.o1_2.g(modifier), ServiceClickLambda(onItemClick, service), 7)
        composerImpl.e(693286680)
        val rowPolicy = y.h1_2.a(y.d_2.a, y0.a_2.a_3.i, composerImpl)
        composerImpl.e(-1323940314)
        val rowDensity = composerImpl.o(localDensity) as n2.b_2
        val rowLayoutDirection = composerImpl.o(localLayoutDirection) as n2.j_2
        val rowViewConfiguration = composerImpl.o(localViewConfiguration) as t2_2
        val rowContent = d1.v_2.I(rowModifier)
        if (applier !is n0.d_2) {
            com.google.android.gms.internal.vision.w_2.O()
            throw NullPointerException()
        }
        composerImpl.t()
        if (composerImpl.L) {
            composerImpl.y(nodeFactory)
        } else {
            composerImpl.C()
        }
        composerImpl.x = false
        a0.e_2.L(composerImpl, rowPolicy, setMeasurePolicy)
        a0.e_2.L(composerImpl, rowDensity, setDensity)
        a0.e_2.L(composerImpl, rowLayoutDirection, setLayoutDirection)
        a0.e_2.L(composerImpl, rowViewConfiguration, setViewConfiguration)
        composerImpl.h()
        rowContent.G(i2_2<t1.f_2>(composerImpl), composerImpl, noChanges)
        composerImpl.e(2058660585)
        composerImpl.e(-678309503)
        val textModifier = q8.d_2.E(modifier, 16)
        val textColor = q8.d_2.p(R.color.colorPrimary, composerImpl)
        val fontWeight = e2.x_2.y
        u7_2.b(
            b1.k_2.m(null, service.nome), textModifier, textColor, 0L, null, fontWeight, null, 0L, null, null,
            0L, 0, false, 2, null, null, composerImpl,
            196656, 3072, 57304
        )
        i3.e_2.d(composerImpl, false, false, true, false)
        composerImpl.T(false)
        g0.w0_2.a(null, d1.y_2.e, 1, 0.0f, composerImpl, 432, 9)
        i3.e_2.d(composerImpl, false, false, true, false)
        composerImpl.T(false)
        // On restart the same service and callback are reused, with bit 1 set on changed.
        val scope = composerImpl.W()
        if (scope != null) {
            scope.a { restartComposer: h_2, _: Int ->
                renderServiceItem(service, onItemClick, restartComposer, changed or 1)
            }
        }
    }

    override fun q(menu: Menu?) {
    }

    /**
     * Requires an attached activity. The casts of getSystemService and actionView throw on null.
     */
    override fun r(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_cerca, menu)
        val searchManager = activity?.getSystemService("search") as SearchManager
        val searchView = menu.findItem(R.id.cerca)?.actionView as SearchView
        val activity = activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(if (activity != null) activity.componentName else null))

        searchView.setOnQueryTextListener(object : SearchView.m_2 {
            // Only this callback updates searchQuery. Null text is ignored, and each string
            // replaces the previous query.
            override fun a(str: String?) {
                if (str != null) {
                    searchQuery.setValue(str)
                }
            }

            override fun b(str: String?) {
            }
        })
        menu.findItem(R.id.cerca).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                Log.i(TAG, "onMenuItemActionCollapse")
                val activity = activity
                // Rebuilds the options menu after the search item collapses.
                activity?.invalidateOptionsMenu()
                
                // Reset the search query when the search view is closed
                searchQuery.setValue("")
                
                // Returning true lets the item collapse. Returning false would keep the search
                // field open.
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Log.i(TAG, "onMenuItemActionExpand")
                // Returning true lets the search field expand.
                return true
            }
        })
    }

    override fun s(menu: Menu?) {
    }

    override fun e(menuItem: MenuItem): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without ServicesCallback fails at attach, not later on first use.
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
            // A null parse result becomes an empty list, so the filtering and slicing below still
            // work.
            listaServizi = ea.h_2().b<List<Servizio>>(json, ServiceListTypeToken().b) ?: emptyList()

            // Entries coded Greenpass or DomandePensione are dropped here, so no section ever
            // shows them.
            var nuovalista = listaServizi.filter { it.codice != "Greenpass" }
            nuovalista = nuovalista.filter { it.codice != "DomandePensione" }
            listaServizi = nuovalista

            val catJson = rd.getString(keyListaCategorie)
            listaCategorie = ea.h_2().b<ArrayList<Category>>(catJson, CategoryListTypeToken().b) ?: emptyList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        // Register this fragment as menu provider for the lifetime of its view
        val activity: ComponentActivity = requireActivity()
        val lifecycleOwner = viewLifecycleOwner
        val menuHostHelper = activity.l
        val lifecycle = lifecycleOwner.lifecycle
        val providers = menuHostHelper.c
        // Drops any earlier entry for this fragment and clears its observer first. A recreated
        // view then leaves one entry, bound to the current view lifecycle.
        val previous = providers.remove(this) as k3.r_2.a_2?
        if (previous != null) {
            previous.a.c(previous.b)
            previous.b = null
        }
        val observer = k3.q(menuHostHelper, this)
        providers.put(this, k3.r_2.a_2(lifecycle, observer))

        val view = inflater.inflate(R.layout.fragment_tutti_iservizi, viewGroup, false)
        // The layout must contain compose_view; otherwise this throws with the resource name.
        val foundView = com.google.android.gms.internal.clearcut.c0_2.k(view, R.id.compose_view) as ComposeView?
        if (foundView == null) {
            val resourceName = view.resources.getResourceName(R.id.compose_view)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        this.binding = ComposeItemBinding(view as LinearLayout, foundView, 2)

        val lista1 = jk.q.O0(listaServizi)
        // Keeps at most the last five entries. Three entries stay as they are; eight entries give
        // items 4 to 8.
        val ultimiServizi = jk.q.O0(if (5 >= lista1.size) lista1.toList() else lista1.takeLast(5))
        // Services with null categories are left out. Both sections sort by nome.
        val serviziCategoria6 = listaServizi.filter { servizio ->
            servizio.categories?.contains(6) ?: false
        }.sortedWith(ServiceNameComparator<Servizio>())
        val serviziCategoria7 = listaServizi.filter { servizio ->
            servizio.categories?.contains(7) ?: false
        }.sortedWith(ServiceNameSecondComparator<Servizio>())

        // Compose Entry
        val composeView = binding!!.composeView as ComposeView
        composeView.setViewCompositionStrategy(p2_2.a_2.a)
        composeView.setContent(
            b1.k_2.q(
                1926853709,
                { composer: h_2, changed: Int ->
                    if ((changed and 0xb) == 2 && composer.u()) {
                        composer.A()
                    } else {
                        z2_2.a(
                            null, null, null,
                            b1.k_2.p(
                                composer,
                                -926982879,
                                ServicesContentLambda(this, ultimiServizi, serviziCategoria6, serviziCategoria7)
                            ),
                            composer, 3072, 7
                        )
                    }
                },
                true
            )
        )
        // binding was assigned just above, so the !! cannot fail here.
        return binding!!.a()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view. binding!! between here and the next onCreateView would throw.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach, so callers must null-check listener.
        listener = null
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
