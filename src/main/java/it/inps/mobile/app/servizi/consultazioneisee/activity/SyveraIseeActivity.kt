/*
 * Hosts a navigation-component screen for a selected service. onCreate inflates the layout, reads
 * the chosen Servizio from the intent extras, puts its name into the action bar's custom view, and
 * links the action bar to the NavHostFragment's controller. Up navigation goes to that controller
 * first. A TimeoutSession is created as the last step of onCreate.
 */
package it.inps.mobile.app.servizi.consultazioneisee.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import app.ui.binding.LinearRootBinding2
import androidx.viewbinding.ViewBindings
import androidx.navigation.ui.setupActionBarWithNavController
import core.BaseActivity
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession

class SyveraIseeActivity : BaseActivity() {
    /**
     * Inflated lazily on first use in onCreate; it checks that the nav host container exists and
     * throws a NullPointerException naming the missing id, so a mismatched layout fails at
     * startup.
     */
    private val binding by lazy {
        val view = layoutInflater.inflate(
            R.layout.activity_servizio_generico_syvera_isee, null, false
        )
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment_container) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment_container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        LinearRootBinding2(view as LinearLayout)
    }

    private var servizioSelezionato: Servizio? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        intent.extras?.also {
            val querySource = it.getString("SRC_PORTAL", "")
            if (querySource == "1") {}
            // If extras exist but lack this key, the cast of null to the non-null Servizio type
            // throws.
            servizioSelezionato = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            servizioSelezionato?.run {
                // Requires a custom view containing textView1 to be already set on the action bar;
                // otherwise customView is null and this call throws.
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = nome
            }
        }

        // Must run after setContentView, because the NavHostFragment is created from the layout.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        setupActionBarWithNavController(navHostFragment.navController)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        //Inizio Sessione Utente
        TimeoutSession(this)
    }

    /**
     * super.onSupportNavigateUp() runs only when the first call returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.nav_host_fragment_container).navigateUp() || super.onSupportNavigateUp()
    }
}
