/*
 * Hosts a navigation graph inside a fragment container and sets up the action bar for it. The
 * layout binding is built lazily and first used by setContentView in onCreate. onCreate reads the
 * selected Servizio from the intent extras and writes its name into the action bar's custom view.
 * It then links the action bar to the nav host's controller, hides the soft keyboard and creates a
 * TimeoutSession bound to this activity. The Up button goes back through the graph before falling
 * back to the default behaviour.
 */
package it.inps.mobile.app.servizi.fenvefen.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import app.network.TimeoutSession
import app.ui.binding.RootBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R

class AssegnoTemporaneoActivity : BaseActivity() {

    /**
     * The layout is inflated once, on first access, with no parent. Its root is then wrapped
     * directly in RootBinding.
     */
    val binding: RootBinding by lazy {
        val root = layoutInflater.inflate(R.layout.activity_fenvefen_navigation, null, false)

        // Stops early with the resource name if the layout lacks the nav host container, because
        // onCreate later looks that container up by id and casts it.
        ViewBindings.findChildViewById<FragmentContainerView>(root, R.id.nav_host_fragment_container) ?: run {
            val missingId = root.resources.getResourceName(R.id.nav_host_fragment_container)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        RootBinding(root as LinearLayout)
    }
    var servizioSelezionato: Servizio? = null
    /**
     * `also` runs the block only after super.onCreate returns, so the base activity's setup comes
     * first.
     */
    override fun onCreate(b: Bundle?) = super.onCreate(b).also {
        setContentView(binding.root)

        intent.extras?.let {rawExtras ->
            val from = rawExtras.getString("SRC_PORTAL","")
            val fromPortal = from == "1"
            servizioSelezionato = rawExtras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio

        }

        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            // The title is written only when a Servizio was read from the extras. Otherwise the
            // custom view keeps its default text.
            servizioSelezionato?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment

        setupActionBarWithNavController(navHostFragment.navController)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        TimeoutSession( this)
    }

    /**
     * Up first pops the navigation back stack. The default activity handling runs only when the
     * graph has nothing to go back to.
     */
    override  fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment_container).navigateUp() || super.onSupportNavigateUp()
    }
}
