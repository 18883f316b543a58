/*
 * Drives a multi-step flow inside one frame container (R.id.frame), starting from
 * ServiceDescriptionFragment and swapping in the next fragment each time the current one calls
 * back through one of the listener interfaces. Each forward callback reads a server endpoint from
 * the private file endpoint.properties and adds the session cookie and app version. It packs
 * these, with GestioneMobileVO and form descriptions serialized to JSON by Gson, into the new
 * fragment's arguments and commits a replace that goes on the back stack. showSimulazioneByCase
 * stores gestioneMobile, codiceFiscale and numeroDomanda, and most later steps dereference those
 * fields with !!, so it must run before them. The three fields survive activity recreation through
 * onSaveInstanceState and onCreate.
 */
package it.inps.mobile.app.servizi.weltarix.activity

import app.melbelor.ListDialogClickHandler
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.commit
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.weltarix.model.DescrizioniFormVO
import it.inps.mobile.app.servizi.weltarix.model.GestioneMobileVO
import it.inps.mobile.app.tablet.R
import java.util.Properties
import weltarix.disoccupato.DisoccupatoFragment
import weltarix.disoccupato.WeltaRixDisoccupatoFragment
import weltarix.disoccupato.PensionDetailFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.PensionRequestFragment
import weltarix.disoccupato.RetribuzioneFragment
import weltarix.disoccupato.SceltaFondoFragment
import weltarix.disoccupato.ServiceDescriptionFragment
import weltarix.disoccupato.SimulNonLavFragment
import app.network.TimeoutSession
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * classe che mostra i fragment di partenza di weltarix
 */
class WeltaRixActivity : BaseActivity(),
    ServiceDescriptionFragment.OnAvantiListener, SimulNonLavFragment.OnAvantiListener,
    PensionRequestFragment.OnAvantiListener, SceltaFondoFragment.OnAvantiListener,
    RetribuzioneFragment.RetribuzioneListener, DisoccupatoFragment.OnAvantiListener,
    WeltaRixDisoccupatoFragment.OnAvantiListener, PensionFormFragment.OnAvantiListener {
    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate, so
     * layoutInflater is already available.
     */
    private val binding: ServizioGenericoBinding by
    lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    // implementiamo i campi per passare i dati alla schermata successiva
    private var servizio: Servizio? = null
    /**
     * Null until showSimulazioneByCase runs or saved state is restored; the onAvanti, onAvanti2
     * and onDescrizioniLoaded steps use it with !! and throw if it is still null.
     */
    private var gestioneMobile: GestioneMobileVO? = null
    private var codiceFiscale: String? = null
    private var numeroDomanda: String? = null

    /**
     * Forwarded to every fragment under KEY_SRC_PORTAL; stays empty when the intent has no extras.
     */
    private var srcPortal : String = ""


    /**
     * metodo fa partire l'activity con il fragment di descrizione del servizio
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only present after recreation; the GestioneMobileVO comes back from the JSON string
        // written in onSaveInstanceState, and a missing key leaves the field null.
        savedInstanceState?.let {
            gestioneMobile = it.getString("STATE_GM")?.let { gm -> Gson().fromJson(gm, GestioneMobileVO::class.java) }
            codiceFiscale = it.getString("STATE_CF")
            numeroDomanda = it.getString("STATE_ND")
        }
        intent.extras?.let {
            // An absent value and the value "1" both end up as the empty string, so fragments
            // cannot tell them apart.
            srcPortal = it.getString("SRC_PORTAL","")
            if (srcPortal == "1"){
                srcPortal = ""
            }
            it.getInt("KEY_EXTRA_VAL", 0)
            // When extras exist they must hold a Servizio under this key, because the cast is to a
            // non-null type and throws on null or on another type.
            servizio = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }
        setContentView(binding.root)
        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.setDisplayShowCustomEnabled(true)
            toolbar.setDisplayShowTitleEnabled(false)
            servizio?.let {
                // The title comes from the service name and is written into the custom action bar
                // view, which must contain R.id.textView1.
                val titleView = toolbar.customView.findViewById(R.id.textView1) as AppCompatTextView
                titleView.text = it.nome
            }
        }
        // If the file is missing, unreadable or lacks the key, the endpoint stays empty and the
        // failure is only printed; the flow carries on with the empty endpoint.
        var endpoint = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpoint = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = getCookie()
        val versioneApp = appVersion
        val fragment = ServiceDescriptionFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
        }
        // After recreation the fragment manager already restores the shown fragment and its back
        // stack, so committing again would stack a duplicate; in that case the fragment built
        // above is simply dropped.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.frame, fragment, null)
            }
        }
    }

    /**
     * Only the three flow fields are saved; servizio and srcPortal are read again from the intent
     * on each onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        gestioneMobile?.let { outState.putString("STATE_GM", Gson().toJson(it)) }
        outState.putString("STATE_CF", codiceFiscale)
        outState.putString("STATE_ND", numeroDomanda)
    }

    /**
     * Advances to PensionRequestFragment. descrizioni and the three stored fields must all be
     * non-null, otherwise the !! below throws before anything is committed.
     */
    override fun onAvanti(descrizioni: DescrizioniFormVO?) {
        hideKeyboard()
        var endpoint = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpoint = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = getCookie()
        val versioneApp = appVersion
        val fragment = PensionRequestFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_VERSIONE_APP" ,versioneApp)
                putString("KEY_GM", Gson().toJson(gestioneMobile!!))
                putString("DESCRDOMANDE", Gson().toJson(descrizioni!!))
                // codiceFiscale and numeroDomanda go under the keys titleKey and messageKey rather
                // than string literals, so the receiving fragment must read those same keys.
                putString(titleKey ,codiceFiscale!!)
                putString(messageKey ,numeroDomanda!!)
                putString("KEY_SRC_PORTAL", srcPortal)
            }
        }
        supportFragmentManager.commit {
            replace(R.id.frame, fragment, null)
            addToBackStack(null)
        }
    }

    /**
     * The parameter shadows the field of the same name: the value handed to PensionDetailFragment
     * is the one from the caller, and the stored gestioneMobile is left unchanged.
     */
    override fun onAvanti(gestioneMobile: GestioneMobileVO?) {
        hideKeyboard()
        supportFragmentManager.commit {
            replace(R.id.frame, PensionDetailFragment.newInstance(codiceFiscale!!, numeroDomanda!!, gestioneMobile!!))
            addToBackStack(null)
        }
    }

    /**
     * Advances to WeltaRixDisoccupatoFragment; data is passed as KEY_DATA and, like descrizioni
     * and the stored gestioneMobile, must be non-null.
     */
    override fun onAvanti2(descrizioni: DescrizioniFormVO?, data: String?) {
        hideKeyboard()
        var endpoint2 = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpoint2 = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = getCookie()
        val versioneApp = appVersion
        val fragmentItemFactoryDisoccupato = WeltaRixDisoccupatoFragment()
        fragmentItemFactoryDisoccupato.arguments = Bundle().apply {
            putString("KEY_ENDPOINT", endpoint2)
            putString("KEY_Cookie",cookie)
            putString("KEY_VERSIONE_APP", versioneApp)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_DATA", data!!)
            putString("KEY_GM", Gson().toJson(gestioneMobile!!))
            putString("KEY_DESCRIZIONI", Gson().toJson(descrizioni!!))
        }
        supportFragmentManager.commit {
            replace(R.id.frame, fragmentItemFactoryDisoccupato, null)
            addToBackStack(null)
        }
    }

    /**
     * sceglie il fragment da mostrare in base al caso speciale della gestione mobile
     */
    override fun showSimulazioneByCase(numeroDomanda: String?, codiceFiscale: String?, gestioneMobile: GestioneMobileVO?) {
        // Constructed with this activity and not kept; whatever it does happens in its
        // constructor.
        TimeoutSession(this)

        // Stored before branching, even for the error dialog, so that later callbacks and
        // onSaveInstanceState see the latest values.
        this.gestioneMobile = gestioneMobile
        this.codiceFiscale = codiceFiscale
        this.numeroDomanda = numeroDomanda

        // Branches are tested in order on nomeCasoSpeciale, ignoring case, so "nonlavoratore" also
        // selects this first branch. Only when none of the four names match does the list of
        // simulations decide.
        if (gestioneMobile != null && gestioneMobile.nomeCasoSpeciale.equals("NonLavoratore", ignoreCase = true)) {
            // Two separate reads of the same file: one for the simulation-questions endpoint and
            // one for the gestionemobile endpoint.
            var varEndpoint = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                varEndpoint = properties.getProperty("endpoint_weltarix_get_domande_simulazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var endpoint = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = getCookie()
            val versioneApp = appVersion
            // false, null, null mark a first entry with no saved answer; onAnswerSaved reuses this
            // factory with true, the descriptions and the answer.
            val fragment = SimulNonLavFragment.SimulNonLavFactory.newInstance(endpoint, varEndpoint, cookie,
                versioneApp, srcPortal, gestioneMobile, false, null, null)
            supportFragmentManager.commit{
                replace(R.id.frame, fragment, null)
                addToBackStack(null)
            }
        } else if (gestioneMobile != null && gestioneMobile.nomeCasoSpeciale.equals("LavoratoreInAGOeGS", ignoreCase = true)) {
            var varEndpoint = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                varEndpoint = properties.getProperty("endpoint_weltarix_get_domande_simulazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var endpoint2 = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint2 = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = getCookie()
            val versioneApp = appVersion
            val fragmentItemFactoryAGO = SceltaFondoFragment()
            fragmentItemFactoryAGO.arguments = Bundle().apply {
                // Here KEY_ENDPOINT carries the simulation-questions endpoint and KEY_ENDPOINT_1
                // the gestionemobile one, whereas the forward steps put the gestionemobile
                // endpoint under KEY_ENDPOINT.
                putString("KEY_ENDPOINT", varEndpoint)
                putString("KEY_ENDPOINT_1", endpoint2)
                putString("KEY_Cookie", cookie)
                putString("KEY_GM", Gson().toJson(gestioneMobile))
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
            supportFragmentManager.commit {
                replace(R.id.frame, fragmentItemFactoryAGO, null)
                addToBackStack(null)
            }
        } else if (gestioneMobile != null && gestioneMobile.nomeCasoSpeciale.equals("RetribuzioneIniziale", ignoreCase = true)) {
            var varEndpoint = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                varEndpoint = properties.getProperty("endpoint_weltarix_get_domande_simulazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var endpoint2 = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint2 = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = getCookie()
            val versioneApp = appVersion
            // Takes the same argument layout as the SceltaFondoFragment branch above.
            val fragmentItemFactoryAGO = RetribuzioneFragment()
            fragmentItemFactoryAGO.arguments = Bundle().apply {
                putString("KEY_ENDPOINT", varEndpoint)
                putString("KEY_ENDPOINT_1", endpoint2)
                putString("KEY_Cookie", cookie)
                putString("KEY_GM", Gson().toJson(gestioneMobile))
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
            supportFragmentManager.commit {
                replace(R.id.frame, fragmentItemFactoryAGO, null)
                addToBackStack(null)
            }
        } else if (gestioneMobile != null && gestioneMobile.nomeCasoSpeciale.equals("Disoccupato", ignoreCase = true)) {
            var varEndpoint1 = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                varEndpoint1 = properties.getProperty("endpoint_weltarix_get_domande_simulazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = getCookie()
            val versioneApp = appVersion
            val fragmentItemDisoccupato = DisoccupatoFragment()
            fragmentItemDisoccupato.arguments = Bundle().apply {
                // The Disoccupato step receives only the simulation-questions endpoint, with no
                // KEY_ENDPOINT_1.
                putString("KEY_ENDPOINT", varEndpoint1)
                putString("KEY_Cookie", cookie)
                putString("KEY_GM", Gson().toJson(gestioneMobile))
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
            }
            supportFragmentManager.commit {
                replace(R.id.frame, fragmentItemDisoccupato, null)
                addToBackStack(null)
            }
        } else if (gestioneMobile?.listaSimulazioni != null && gestioneMobile.listaSimulazioni!!.size != 0) {
            supportFragmentManager.commit(true) {
                replace(
                    R.id.frame, PensionDetailFragment.newInstance(
                        codiceFiscale!!,
                        numeroDomanda!!,
                        gestioneMobile
                    )
                )
                addToBackStack(null)
            }
        } else {
            // Reached when gestioneMobile is null, or when it names no known case and has no
            // simulations. A non-cancelable generic error dialog is shown and the current fragment
            // stays in place.
            var messaggio = this.getString(R.string.attenzione)
            var messaggioErrore = this.resources.getString(R.string.msg_errore_generico)
            val buttonAction = ListDialogClickHandler(10)
            if (messaggio == null) {
                messaggio = this.getString(R.string.attenzione)
            }
            if (messaggioErrore == null) {
                messaggioErrore = this.getString(R.string.MessageDialogError)
            }
            val builder = MaterialAlertDialogBuilder(this, 0)
            builder.setTitle(messaggio)
            builder.setMessage(messaggioErrore)
            builder.setCancelable(false)
            // The dialog can only be closed through this button, whose clicks go to
            // ListDialogClickHandler.
            builder.setPositiveButton("Ok", buttonAction)
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Acts only when the stored case is NonLavoratore; for any other case, or when gestioneMobile
     * is null, the call does nothing apart from hiding the keyboard.
     */
    override fun onAnswerSaved(answer: String?, descrizioni: DescrizioniFormVO?) {
        hideKeyboard()
        if (this.gestioneMobile != null && this.gestioneMobile!!.nomeCasoSpeciale.equals("NonLavoratore", ignoreCase = true)) {
            var varEndpoint = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                varEndpoint = properties.getProperty("endpoint_weltarix_get_domande_simulazione") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var endpoint2 = ""
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint2 = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = getCookie()
            val versioneApp = appVersion
                // Argument order matches the first-entry call: the gestionemobile endpoint first,
                // then the simulation-questions endpoint. true together with the answer reopens
                // the simulation with the answer filled in.
                val fragment = SimulNonLavFragment.SimulNonLavFactory.newInstance(endpoint2, varEndpoint, cookie,
                versioneApp, srcPortal, gestioneMobile!!, true, descrizioni, answer)
            supportFragmentManager.commit {
                replace(R.id.frame, fragment, null)
                addToBackStack(null)
            }
        }
    }

    /**
     * Advances to PensionFormFragment; data, descrizioni and the stored gestioneMobile must be
     * non-null.
     */
    override fun onDescrizioniLoaded(descrizioni: DescrizioniFormVO?, data: String?) {
        hideKeyboard()
        var endpoint = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpoint = properties.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = getCookie()
        val versioneApp = appVersion

        val fragmentItemFactory = PensionFormFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_ENDPOINT", endpoint)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", versioneApp)
                putString("KEY_DATA", data!!)
                putString("KEY_GM", Gson().toJson(gestioneMobile!!))
                putString("KEY_DESCRIZIONI", Gson().toJson(descrizioni!!))
            }
        }
        supportFragmentManager.commit {
            replace(R.id.frame, fragmentItemFactory, null)
            addToBackStack(null)
        }
    }

    /**
     * Hides the soft keyboard through the window token of the focused view and does nothing when
     * no view has focus. Each forward step calls it before replacing the fragment, so the keyboard
     * does not stay open over the new screen.
     */
    fun hideKeyboard() {
        val imm: InputMethodManager
        if (currentFocus != null) {
            imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }
}
