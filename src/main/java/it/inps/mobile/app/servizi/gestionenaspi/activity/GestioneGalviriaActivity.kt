/*
 * Hosts a Navigation-component flow for one selected service. onCreate reads the service, a
 * description and a link from the launching intent and puts the service's nome in the action bar's
 * custom title view. It then inflates navigation_gestione_galviria into the nav host, passing
 * description and link as start arguments. The lazy binding checks that the layout contains
 * nav_host_fragment_container before setContentView. Up presses go to the NavController first and
 * fall back to the activity.
 */
package it.inps.mobile.app.servizi.gestionenaspi.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import androidx.navigation.ui.NavigationUI
import app.ui.binding.LinearRootBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession

class GestioneGalviriaActivity : BaseActivity() {

    /**
     * Istanza del servizio selezionato, letta dal bundle
     */
    var selectedService: Servizio? = null
    /**
     * Taken from the "descrizione" extra, or R.string.nd when that key is absent.
     */
    var description: String? = null

    /**
     * Taken from the "link" extra, or a fixed default URL when that key is absent.
     */
    var portalLink: String? = null

    private val binding by lazy { rootLayout() }
    /**
     * Inflates without a parent and fails fast with a NullPointerException naming the resource if
     * the nav host container is missing. The root must be a LinearLayout or the cast throws
     * ClassCastException.
     */
    private fun rootLayout(): LinearRootBinding {
        val view = layoutInflater.inflate(R.layout.activity_gestione_galviria_navigation, null, false)
        if (ViewBindings.findChildViewById(view, R.id.nav_host_fragment_container) as FragmentContainerView? == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment_container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return LinearRootBinding(view as LinearLayout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        if(intent.extras != null){
            var srcEstrPortal = intent.extras?.getString("SRC_PORTAL", "")
            // A portal source of "1" is mapped to "", so "1" becomes "" while "2" stays "2".
            srcEstrPortal = if(srcEstrPortal.equals("1")) "" else srcEstrPortal
            description = intent.extras?.getString("descrizione", getString(R.string.nd))
            portalLink = intent.extras?.getString("link", "https://portale.example")
            // estraggo l'istanza serializable del servizio selezionato
            selectedService = intent.extras?.getSerializable(KEY_SERVIZIO_SELEZIONATO) as Servizio
        }

        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            // imposto il titolo della toolbar
            selectedService?.apply {
                val titleTxt = customView.findViewById<AppCompatTextView>(R.id.textView1)
                titleTxt.text = nome
            }
        }

        // Get NavHostFragment and its NavController
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        // Must be assigned here before any Up press, since reading the lateinit property earlier
        // throws UninitializedPropertyAccessException.
        navController = navHostFragment.navController
        // These become the start destination's arguments, so the keys must match the argument
        // names declared in navigation_gestione_galviria.
        val bundle = bundleOf(
            Pair("descrizione", description),
            Pair("link", portalLink)
        )
        navController.setGraph(
            navController.navInflater.inflate(R.xml.navigation_gestione_galviria), bundle)

        // Lets the action bar show the Up arrow on destinations other than the graph's start.
        NavigationUI.setupActionBarWithNavController(this, navController)

        // nasconde la tastiera all'apertura della schermata
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        TimeoutSession(this)
    }

    lateinit var navController: NavController

    companion object {
        /**
         * Intent extra key under which launchers put the Serializable Servizio.
         */
        const val KEY_SERVIZIO_SELEZIONATO = "KEY_SERVIZIO_SELEZIONATO"
    }

    /**
     * Pops the navigation back stack when it can; only when navigateUp returns false does the
     * activity's default handling run.
     */
    override fun onSupportNavigateUp(): Boolean {
        var intercept = false
        if (navController.navigateUp()) {
            intercept = true
        } else {
            intercept = super.onSupportNavigateUp()
        }
        return intercept
    }
}
