/*
 * Hosts a three-step flow in one frame container: an appointment list fragment, then an activation
 * fragment for the chosen appointment, then a meeting fragment. Each step reads the gateway
 * endpoint, a service name and a step-specific method name from the private file
 * endpoint.properties. It packs them with the inherited session cookie and app version into that
 * fragment's arguments. The activity implements the list fragment's interface, whose
 * onAppointmentSelected opens activation, and the activation fragment's listener, whose
 * onMeetingReady opens the meeting fragment. The first fragment replaces the frame with no
 * back-stack entry, while the later two are pushed on the back stack so Back returns one step.
 */
package it.inps.mobile.app.servizi.sportellotelematico.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.SecureCacheFragment
import app.network.TimeoutSession
import app.ui.binding.ServizioGenericoBinding
import androidx.core.os.bundleOf
import it.inps.mobile.app.tablet.R
import java.util.Properties
import weltatia.ElencoWeltaTiaFragment
import weltatia.WeltaTiaFragment2
import weltatia.WeltaTiaActivationFragment

class MelbelorTelematicoActivity : BaseActivity(), ElencoWeltaTiaFragment.ElencoWeltaTiaInterface, WeltaTiaActivationFragment.WeltaTiaListener {

    /**
     * Inflated on first access, which is setContentView in onCreate; every later binding.frame
     * lookup reuses that same instance, so all three fragments go into the same container.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Runs only when an action bar exists; the standard title is hidden and the text is
        // written into textView1 of the action bar's custom view instead.
        val ab = supportActionBar
        ab?.let {
            with(it) {
                setDisplayShowCustomEnabled(true)
                setDisplayShowTitleEnabled(false)
                val txtTitle =
                    customView.findViewById<AppCompatTextView>(R.id.textView1)
                txtTitle.text = getString(R.string.sportellotelematico)
            }
        }

        val src = ElencoWeltaTiaFragment.NO_FLAGS
        var endpoint = ""
        val p = Properties()
        // Each property sits in its own try, so a missing or unreadable file leaves that value as
        // an empty string and the fragment is still created with it; reloading the same file into
        // p only rewrites the same keys.
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            endpoint = p.getProperty("endpoint_service_gateway") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var servizio = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            servizio = p.getProperty("servizio_sportellisede_weltatia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var metodo = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            metodo = p.getProperty("metodo_sportellisede_elenco_weltaTia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reads the cookie and appVersion properties inherited from BaseActivity; the local names
        // shadow them for the bundle calls below.
        val cookie = cookie
        val versioneApp = appVersion

        val elencoWeltaTiaFragment: Fragment = ElencoWeltaTiaFragment()
        // URL is set here and again two lines below with the same value, so the bundle ends with
        // six keys: URL, NOME_SERVIZIO, METODO, COOKIES, VERSIONE_APP and SRC_PORTAL.
        val bundle = bundleOf("URL" to endpoint, "NOME_SERVIZIO" to servizio)
        bundle.putString("METODO", metodo)
        bundle.putString("URL", endpoint)
        bundle.putString("COOKIES", cookie)
        bundle.putString("VERSIONE_APP", versioneApp)
        bundle.putString("SRC_PORTAL", "")
        elencoWeltaTiaFragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        // No addToBackStack here, so the list is the bottom of the flow and Back from it leaves
        // the activity.
        fragmentManager.beginTransaction()?.run {
            replace(binding.frame.id, elencoWeltaTiaFragment)
            commit()
        }
    }

    /**
     * Reuses the endpoint and service keys of the list step but reads a different method key, and
     * passes the chosen id under ID_APPUNTAMENTO.
     */
    override fun onAppointmentSelected(idAppuntamento: String) {
        val timeoutSession = TimeoutSession(this)
        var endpoint = ""
        val p = Properties()
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            endpoint = p.getProperty("endpoint_service_gateway") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var servizio = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            servizio = p.getProperty("servizio_sportellisede_weltatia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var metodo = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            metodo = p.getProperty("metodo_sportellisede_get_teams_url_with_idappuntamento") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val noRequestCode = WeltaTiaActivationFragment.NO_REQUEST_CODE
        val cookie = cookie
        val versioneApp = appVersion

        val weltaTiaActivationFragment: Fragment = WeltaTiaActivationFragment()
        val bundle = Bundle()
        val mode = SecureCacheFragment.NO_MODE
        // These key names, including the mixed-case KEY_Cookie, differ from the list step's and
        // must match what the activation fragment reads.
        bundle.putString("KEY_ENDPOINT", endpoint)
        bundle.putString("KEY_Cookie", cookie)
        bundle.putString("KEY_SRC_PORTAL", "")
        bundle.putString("KEY_VERSIONE_APP", versioneApp)
        bundle.putString("KEY_SERVIZIO", servizio)
        bundle.putString("KEY_METODO", metodo)
        bundle.putString("ID_APPUNTAMENTO", idAppuntamento)
        weltaTiaActivationFragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()?.run {
            // Recording the transaction lets Back undo the replace and show the list fragment
            // again.
            addToBackStack(null)
            replace(binding.frame.id, weltaTiaActivationFragment)
            commit()
        }
    }

    /**
     * Both arguments may be null. putString stores the null, and WeltaTiaFragment2 receives it
     * unchanged.
     */
    override fun onMeetingReady(urlTeams: String?, idAppuntamento: String?) {
        val timeoutSession = TimeoutSession(this)
        var endpoint = ""
        val p = Properties()
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            endpoint = p.getProperty("endpoint_service_gateway") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var servizio = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            servizio = p.getProperty("servizio_sportellisede_weltatia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var metodo = ""
        try {
            val input = openFileInput("endpoint.properties")
            p.load(input)
            metodo = p.getProperty("metodo_sportellisede_aggiorna_stato") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val allowJoinFlag = WeltaTiaFragment2.NO_FLAGS
        val cookie = cookie
        val versioneApp = appVersion

        val weltaTiaFragment: Fragment = WeltaTiaFragment2()
        val bundle = Bundle()
        val mode = SecureCacheFragment.NO_MODE
        // This step mixes naming styles again: KEY_ENDPOINT has the prefix while SERVIZIO, METODO
        // and the singular COOKIE do not.
        bundle.putString("KEY_ENDPOINT", endpoint)
        bundle.putString("SERVIZIO", servizio)
        bundle.putString("METODO", metodo)
        bundle.putString("COOKIE", cookie)
        bundle.putString("VERSIONE_APP", versioneApp)
        bundle.putString("SRC_PORTAL", "")
        bundle.putString("LINK_TEAMS", urlTeams)
        bundle.putString("ID_APPUNTAMENTO", idAppuntamento)
        weltaTiaFragment.arguments = bundle

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()?.run {
            // Back from the meeting fragment returns to the activation fragment, and a second Back
            // returns to the list.
            addToBackStack(null)
            replace(binding.frame.id, weltaTiaFragment)
            commit()
        }
    }
}
