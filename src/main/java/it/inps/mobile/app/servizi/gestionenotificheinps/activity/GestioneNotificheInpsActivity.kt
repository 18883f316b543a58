/*
 * Hosts a screen driven by a navigation graph. On the first access in onCreate, the lazy binding
 * inflates the layout, which becomes the content view. onCreate then reads the intent extras, sets
 * the title on the action bar's custom view and links the action bar to the NavHostFragment's
 * controller. onSupportNavigateUp lets that controller handle Up first.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.viewbinding.ViewBindings
import base.BaseNotificheActivity
import app.ui.binding.LinearContentBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.gestionenotificheinps.model.Notifica
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession

class GestioneNotificheInpsActivity : BaseNotificheActivity() {

    companion object {
        /**
         * Static state shared across instances and exposed to Java as a plain field; it stays null
         * until some other code assigns it.
         */
        @JvmField
        var notifiche: List<Notifica>? = null
    }

    val binding: LinearContentBinding by lazy {
        val view = layoutInflater.inflate(
            R.layout.activity_servizio_generico_gestione_notifiche_navigation,
            null,
            false
        )
        // il layout deve contenere il contenitore della navigazione
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment_container) == null) {
            val resourceName = view.resources.getResourceName(R.id.nav_host_fragment_container)
            // Fails at inflation time, naming the missing resource, instead of failing later at
            // the findFragmentById cast.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Assumes the layout root is a LinearLayout; any other root type throws
        // ClassCastException.
        LinearContentBinding(view as LinearLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fragment lookup below, because the nav host container only exists
        // once this layout is attached.
        setContentView(binding.root)
        var servizioSelezionato: Servizio?
        var fromPortal: String
        var extras = intent.extras
        if (extras != null) {
            fromPortal = extras.getString(
                "SRC_PORTAL",
                ""
            )
            if (fromPortal == "1") {
            }
            // If the key is absent, getSerializable yields null and this non-null cast throws.
            servizioSelezionato =
                extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowCustomEnabled(true)
            (customView.findViewById(R.id.textView1) as AppCompatTextView).text =
                getString(R.string.gestionenotificheinps)
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        // Keeps the action bar's Up arrow in step with the current destination.
        setupActionBarWithNavController(navHostFragment.navController)

        //Tastiera di sistema sempre nascosta
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        TimeoutSession(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        val formatter = findNavController(R.id.nav_host_fragment_container)
        // navigateUp returns false at the graph's start destination, so Up falls through to the
        // inherited handling.
        if (formatter.navigateUp()) {
            return true
        }
        return super.onSupportNavigateUp()
    }
}
