/*
 * Runs a multi-screen flow by swapping fragments into R.id.frame. The KEY_EXTRA_VAL intent extra
 * picks the first screen, and callbacks from the hosted fragments pick each screen after that.
 * Each step reads the URLs it needs from the private file endpoint.properties and packs them into
 * the next fragment's arguments, along with the cookie, app version, srcPortal, cf and conPin
 * values. The fields srcPortal, cf and conPin are shared state: the search and menu callbacks
 * write them, and the detail screens opened later read them. When a PIN branch is taken and the
 * cookie lacks "newSCCS", LoginActivityV2 is started for a result under one of four request codes,
 * and onActivityResult uses that code to reopen the screen that asked for it.
 */
package it.inps.mobile.app.servizi.torvolia.activity

import androidx.preference.PreferenceManager
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.ElencoFragment
import app.esito.ui.ElencoRichiesteFragment
import app.esito.ui.EsitoLineaInpsFragment
import app.esito.ui.EsitoRicercaFragment
import app.esito.ui.InserisciRichiestaFragment
import app.esito.ui.PinFragment
import app.esito.ui.RicercaRichiestaFragment
import app.esito.ui.SearchRequestFragment
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.tablet.R
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.TimeoutSession
import java.util.ArrayList
import java.util.Properties

/**
 * Hosts the TorvoLia flow: every screen is a fragment swapped into R.id.frame, and this
 * activity receives the callbacks of those fragments to decide which screen comes next.
 */
class TorvoLiaActivity : BaseActivity(), SearchRequestFragment.SearchRequestListener, ElencoFragment.OnElencoListener, RicercaRichiestaFragment.OnRicercaListener, DescrizioneServizioFragment2.OnAvantiListener, PinFragment.OnMenuListener, ElencoRichiesteFragment.ElencoListener {

    /**
     * Inflated on first access, which happens in onCreate through setContentView, so the view tree
     * exists before any fragment transaction targets R.id.frame.
     */
    val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    val tag = "TorvoLiaActivity"
    /**
     * Each of these codes records which action launched LoginActivityV2, so onActivityResult can
     * resume that exact action. Codes 121–123 come from menu items 1–3 in onMenuAction, and 120
     * comes from onAvanti.
     */
    val requestCodeCf: Int = 121
    val requestCodeProto: Int = 122
    val requestCodeAuth: Int = 123
    val requestCodeConsent: Int = 120
    /**
     * Chooses the first screen in onCreate: 1 opens SearchRequestFragment, 2 opens
     * RicercaRichiestaFragment and 3 opens InserisciRichiestaFragment. Any other value, including
     * the default 0 when the extra is absent, opens DescrizioneServizioFragment2.
     */
    var extraVal: Int = 0
    /**
     * Taken from the SRC_PORTAL extra, with "1" rewritten to "" in onCreate. It is then forwarded
     * unchanged under KEY_SRC_PORTAL to the later screens.
     */
    var srcPortal = ""
    /**
     * Written only by onRicercaSubmitted, onSearchByCf and onSearchByDetails, and read by
     * onElencoRefresh and onRichiestaSelected. It stays "" if a detail screen is reached before
     * any of those three callbacks has run.
     */
    var cf = ""
    /**
     * Starts as true and is overwritten only in onMenuAction. Screens opened afterwards receive
     * whatever value the last menu action recorded.
     */
    var conPin: Boolean = true


    /**
     * Shows SearchRequestFragment with the cookie and cf as arguments. cf must be non-null because
     * the !! throws NullPointerException otherwise, while a null cookie is simply stored as null.
     */
    fun openFirstFragment(cf: String?, cookie: String?, back: Boolean) {
        val fragment = SearchRequestFragment()
        val args = Bundle()
        args.putString("KEY_Cookie", cookie)
        args.putString("KEYCF", cf!!)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        // onCreate passes false so that the entry screen gets no back-stack entry. Menu and
        // login-result paths pass true so that Back returns to the previous screen.
        if (back)
            fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Same as openFirstFragment, but it shows RicercaRichiestaFragment. The same non-null rule
     * applies to cf.
     */
    fun openSecondFragment(cf: String?, cookie: String?, back: Boolean) {
        val fragment = RicercaRichiestaFragment()
        val args = Bundle()
        args.putString("KEY_Cookie", cookie)
        args.putString("KEYCF", cf!!)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        if (back)
            fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Collects 15 URLs into KEY_ENDPOINT in the fixed order of the reads below. Changing the order
     * of the reads changes which URL sits at each index the receiving fragment sees. A missing key
     * or an unreadable file still adds "" at that position, so the list length is always 15.
     */
    fun openEndpointsFragment(conPin: Boolean, back: Boolean) {
        var endpoints: ArrayList<String> = arrayListOf()
        var endpoint = "" 
        // Each read opens and parses the file again. Any exception is printed and swallowed, which
        // leaves endpoint as "" for that slot.
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_lista_argomenti_V2") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)
        // Resetting to "" before every read makes a failed read add an empty slot instead of
        // repeating the previous URL.
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_lista_orari") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_lista_posizione_richiedente") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_lista_recapiti") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_dati_contatto") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_lista_categorie") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_lista_province") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_lista_comuni") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_capbycomune") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_lista_stati_esteri") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_anagrafica") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_infocomune") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_add_richiesta_con_pin") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_add_richiesta") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)

        
        endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_lista_identificativi_richiesta") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        endpoints.add(endpoint)


        // Here cf comes from the textCFperservizi preference rather than the cf field. A stored
        // null is mapped to "", so KEYCF is never null for this screen.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        var current_cf = prefs.getString("textCFperservizi", "")
        if (current_cf == null) current_cf = ""

        val cookie = cookie 
        val versione = appVersion
        val srcPortal = this.srcPortal
        val fragment = InserisciRichiestaFragment()
        val args = Bundle()
        args.putStringArrayList("KEY_ENDPOINT", endpoints)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versione)
        // Uses the conPin parameter, not the field. For example, the menu path without PIN calls
        // this with false even though the login-result path passes true.
        args.putBoolean("KEY_AUTENTICATO", conPin)
        args.putString("KEYCF", current_cf)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        if (back)
            fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }


    /**
     * Sets up the layout and action-bar title, then opens the entry screen chosen by extraVal. It
     * also forces the soft keyboard hidden and logs the screen entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val bundle = intent.extras
        var endpoint = "" 
        var scrivaEndpoint = "" 
        if (bundle != null) {
            this.srcPortal = bundle.getString("SRC_PORTAL", "")
            // Normalisation example: SRC_PORTAL "1" becomes "", while "2" stays "2". A missing
            // extra gives "" through the default.
            if (srcPortal == "1") srcPortal = ""
            // If the extra is absent, or there are no extras at all, extraVal stays 0, and the
            // when below falls to its else branch.
            this.extraVal = bundle.getInt("KEY_EXTRA_VAL", 0)
        }

        val toolbarHandler = supportActionBar

        // When there is no action bar, the title setup is skipped. Otherwise the title is written
        // into textView1 of the custom view rather than the standard title, which is disabled.
        toolbarHandler?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            customView.findViewById<AppCompatTextView>(R.id.textView1)
                .text = getString(R.string.torvolia_titolo)
        }


        // Only the else branch commits with commitAllowingStateLoss, and none of the four branches
        // adds a back-stack entry.
        when (extraVal) {
            1 -> {
                
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // A null or absent preference reaches openFirstFragment as null and fails on its
                // cf!!, so branches 1 and 2 depend on textCFperservizi being set.
                var cf = prefs.getString("textCFperservizi", "")
                val cookie = cookie
                openFirstFragment(cf, cookie, false)
            }
            2 -> {
                
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                var cf = prefs.getString("textCFperservizi", "")
                val cookie = cookie
                openSecondFragment(cf, cookie, false)
            }
            3 -> {
                val cookie = cookie
                // This is a case-sensitive substring test, because ignoreCase is false. For
                // example, "id=1; newSCCS=x" gives true and "newsccs" gives false. The cookie must
                // be non-null here.
                var iscc = cookie!!.contains("newSCCS", false)
                openEndpointsFragment(iscc, false)
            }
            else -> {
                // Both URLs are read separately, and each falls back to "" on any failure.
                try {
                    val fis = openFileInput("endpoint.properties")
                    var file = Properties()
                    file.load(fis)
                    endpoint = file.getProperty("endpoint_torvolia_descrizione_servizio") ?: ""
                } catch (x: Exception) {
                    x.printStackTrace()
                }

                try {
                    val fis = openFileInput("endpoint.properties")
                    var file = Properties()
                    file.load(fis)
                    scrivaEndpoint = file.getProperty("endpoint_torvolia_informazioni_privacy") ?: ""
                } catch (x: Exception) {
                    x.printStackTrace()
                }

                
                val cookie = cookie
                val version = appVersion
                val srcPortal = this.srcPortal
                val fragment = DescrizioneServizioFragment2()
                val args = Bundle()
                // The privacy URL goes under KEY_ENDPOINT and the service-description URL under
                // KEY_ENDPOINT_1. The receiving fragment depends on this pairing of keys.
                args.putString("KEY_ENDPOINT", scrivaEndpoint)
                args.putString("KEY_ENDPOINT_1", endpoint)
                args.putString("KEY_Cookie", cookie)
                args.putString("KEY_SRC_PORTAL", srcPortal)
                args.putString("KEY_VERSIONE_APP", version)
                fragment.arguments = args
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.frame, fragment)
                // commitAllowingStateLoss lets this commit run even after the state has been
                // saved. The transaction is then not restored if the activity is recreated.
                fragmentTransaction.commitAllowingStateLoss()
            }
        }

        
        // Keeps the keyboard closed when the window first appears. The callbacks below also close
        // it on demand through hideKeyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        
        val timeoutSession = TimeoutSession(this)
        
        // The entry is logged as "TorvoLiaActivity/onCreate".
        AppLogger.tracker.log(LogEntry.create("$tag/onCreate"))

    }

    
    /**
     * Opens ElencoRichiesteFragment for the submitted search, adding it to the back stack. It
     * passes the get_richieste_torvolia_lineainps URL, protocollo as KEY_PROTO, richiesta as
     * KEY_ID and the conPin value recorded by onMenuAction.
     */
    override fun onRicercaSubmitted(cf: String?, protocollo: String?, richiesta: String?) {
        hideKeyboard()
        // Stored so that onElencoRefresh can send the same cf to the detail screen later. A null
        // argument throws here, before any navigation happens.
        this.cf = cf!!
        var endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_richieste_torvolia_lineainps") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        val cookie = cookie
        val version = appVersion
        val srcPortal = this.srcPortal
        val conPin = this.conPin
        val frag2 = ElencoRichiesteFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", version)
        args.putString("KEY_CF", cf)
        args.putString("KEY_PROTO", protocollo)
        args.putString("KEY_ID", richiesta)
        args.putBoolean("KEY_CONPIN", conPin)
        
        frag2.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, frag2)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Opens EsitoLineaInpsFragment for one request, with three URLs: the reminder URL, the
     * attachment-download URL and the detail URL. It also passes cf and conPin from earlier
     * callbacks.
     */
    override fun onElencoRefresh(numProto: String?, numRichiesta: String?) {
        var sollecitoEndpoint = "" 
        var downloaddEndpoint = "" 
        var endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            sollecitoEndpoint = file.getProperty("endpoint_torvolia_invia_sollecito") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            downloaddEndpoint = file.getProperty("endpoint_torvolia_richiesta_linea_inps_allegato") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }

        val cookie = cookie
        // Both branches read the same detail key, and only the branch taken for cookies containing
        // "newSCCS" also constructs a TimeoutSession. The cookie must be non-null, or the !!
        // throws.
        if (!cookie!!.contains("newSCCS", false)) {
            try {
                val fis = openFileInput("endpoint.properties")
                var file = Properties()
                file.load(fis)
                endpoint = file.getProperty("endpoint_torvolia_dettaglio_richiesta_linea_inps_con_allegati") ?: ""
            } catch (x: Exception) {
                x.printStackTrace()
            }
        } else { 
            TimeoutSession(this)
            try {
                val fis = openFileInput("endpoint.properties")
                var file = Properties()
                file.load(fis)
                endpoint = file.getProperty("endpoint_torvolia_dettaglio_richiesta_linea_inps_con_allegati") ?: ""
            } catch (x: Exception) {
                x.printStackTrace()
            }
        }


        val cookieValue = cookie 
        val version = appVersion
        val srcPortal = this.srcPortal
        val cf = this.cf
        val conPin = this.conPin
        val fragment = EsitoLineaInpsFragment()
        val args = Bundle()
        // Key mapping: KEY_ENDPOINT holds the detail URL, KEY_ENDPOINT_1 the reminder URL and
        // KEY_ENDPOINT_2 the attachment URL.
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_ENDPOINT_2", downloaddEndpoint)
        args.putString("KEY_ENDPOINT_1", sollecitoEndpoint)
        args.putString("KEY_Cookie", cookieValue)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", version)
        args.putString("KEY_CF", cf)
        args.putString("KEY_NUM_PROT", numProto)
        args.putString("KEY_ID", numRichiesta)
        // This screen receives conPin under KEY_ACCEDI_CONPIN, whereas ElencoRichiesteFragment
        // receives it under KEY_CONPIN.
        args.putBoolean("KEY_ACCEDI_CONPIN", conPin)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        fragmentTransaction.replace(R.id.frame, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Stores cf and opens EsitoRicercaFragment for a single protocol number. Both cf and
     * numProtocollo must be non-null, and the request id is passed as "".
     */
    override fun onSearchByCf(cf: String?, numProtocollo: String?) {
        this.cf = cf!!
        hideKeyboard() 

        
        var endpoint = "" 
        var endpointSollecito = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_get_richiesta") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpointSollecito = file.getProperty("endpoint_torvolia_invia_sollecito") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        val cookie = cookie
        val version = appVersion
        val srcPortal = this.srcPortal
        val conPin = this.conPin
        // The argument order is the get_richiesta URL first and the reminder URL second, matching
        // the call in onRichiestaSelected.
        val fragment = EsitoRicercaFragment.newInstance(endpoint, endpointSollecito, cookie, version, srcPortal, cf!!, numProtocollo!!, "", conPin)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)

        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }


    /**
     * Opens ElencoFragment filtered by the date range and protocollo. cf is saved in the field for
     * later detail screens but is not placed in this fragment's arguments.
     */
    override fun onSearchByDetails(dataDa: String?, dataA: String?, cf: String?, protocollo: String?) {
        hideKeyboard() 
        this.cf = cf!!

        var endpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            endpoint = file.getProperty("endpoint_torvolia_lista_richieste") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        val cookie = cookie
        val version = appVersion
        val srcPortal = this.srcPortal
        val fragment = ElencoFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", version)
        args.putString("KEY_PROTO", protocollo)
        args.putString("KEY_DATA_A", dataA)
        args.putString("KEY_DATA_DA", dataDa)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()

    }

    /**
     * Opens EsitoRicercaFragment for a request picked from a list. Despite their names,
     * richiesteEndpoint holds the reminder URL and endpointSollecito holds the get_richiesta URL.
     */
    override fun onRichiestaSelected(protocollo: String?, idRichiesta: String?) {
        var richiesteEndpoint = "" 
        try {
            val fis = openFileInput("endpoint.properties")
            var file = Properties()
            file.load(fis)
            richiesteEndpoint = file.getProperty("endpoint_torvolia_invia_sollecito") ?: ""
        } catch (x: Exception) {
            x.printStackTrace()
        }
        val cookie = cookie
        var endpointSollecito = ""
        // Both branches read the same key. The branch for cookies containing "newSCCS" also
        // constructs a TimeoutSession, and the cookie must be non-null.
        if(!cookie!!.contains("newSCCS", false))
        {
            try {
                val fis = openFileInput("endpoint.properties")
                var file = Properties()
                file.load(fis)
                endpointSollecito = file.getProperty("endpoint_torvolia_get_richiesta") ?: ""
            } catch (x: Exception) {
                x.printStackTrace()
            }

        }
        else { 
            val timeoutSession = TimeoutSession(this)

            try {
                val fis = openFileInput("endpoint.properties")
                var file = Properties()
                file.load(fis)
                endpointSollecito = file.getProperty("endpoint_torvolia_get_richiesta") ?: ""
            } catch (x: Exception) {
                x.printStackTrace()
            }
        }


        val cookieValue = cookie 
        val version = appVersion
        val srcPortal = this.srcPortal
        // Uses the cf saved by the search callback that produced the list. It is "" if no such
        // callback ran in this activity instance.
        val cf = this.cf
        val conPin = this.conPin
        // protocollo and idRichiesta must be non-null, or the !! throws before the fragment is
        // created.
        val fragment = EsitoRicercaFragment.newInstance(endpointSollecito, richiesteEndpoint, cookieValue, version, srcPortal, cf, protocollo!!, idRichiesta!!, conPin)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)

        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * With conPin true and a cookie lacking "newSCCS", the login runs first, and PinFragment is
     * opened afterwards by onActivityResult under requestCodeConsent. In every other case,
     * PinFragment opens at once carrying conPin. For example, conPin true with a cookie containing
     * "newSCCS" skips the login.
     */
    override fun onAvanti(conPin: Boolean) {
        if (conPin) {
            
            val cookie = cookie
            val condizioniStatus = !cookie!!.contains("newSCCS", false)
            if (condizioniStatus)
            {
                
                startActivityForResult(Intent(this, LoginActivityV2::class.java), requestCodeConsent)
                // Returning here keeps PinFragment from opening before the login result arrives.
                return
            }
        }
        val fragment = PinFragment()
        val args = Bundle()
        // The key name comes from the fragment instance itself, so this activity and PinFragment
        // always agree on where the flag is stored.
        args.putBoolean(fragment.pinKey, conPin)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()

    }

    /**
     * conPin is saved before branching so that the screens opened by later callbacks see this
     * choice. Only items 1, 2 and 3 do anything, and any other value is ignored.
     */
    override fun onMenuAction(item: Int, conPin: Boolean) {
        this.conPin = conPin
        
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The preference read may return null. That reaches openFirstFragment or
        // openSecondFragment and fails on their cf!!, unless the non-PIN branch substitutes "".
        var cf = prefs.getString("textCFperservizi", "")
        when (item) {
            1 -> { 
                if (conPin) {
                    val cookie = cookie
                    
                    val condizioniStatus = !cookie!!.contains("newSCCS", false)
                    if (condizioniStatus)
                    {
                        // The chosen screen is not opened here. onActivityResult opens it when the
                        // login returns RESULT_OK under requestCodeCf.
                        startActivityForResult(Intent(this, LoginActivityV2::class.java), requestCodeCf)
                    } else {
                        val cookie = cookie
                        openFirstFragment(cf, cookie, true)
                    }
                } else { 
                    // Without PIN, the search screen receives an empty cf and an empty cookie
                    // instead of the stored values.
                    openFirstFragment("", "", true)
                }

            }
            2 -> { 
                if (conPin) {
                    val cookie = cookie
                    
                    val condizioniStatus = !cookie!!.contains("newSCCS", false)
                    if (condizioniStatus)
                    {
                        startActivityForResult(Intent(this, LoginActivityV2::class.java), requestCodeProto)

                    } else {
                        val cookie = cookie
                        openSecondFragment(cf, cookie, true)
                    }
                } else { 
                    openSecondFragment("", "", true)
                }
            }
            3 -> { 
                if (conPin) {
                    val cookie = cookie
                    
                    val condizioniStatus = !cookie!!.contains("newSCCS", false)
                    if (condizioniStatus)
                    {
                        startActivityForResult(Intent(this, LoginActivityV2::class.java), requestCodeAuth)

                    } else {
                        // The login is skipped because the cookie already contains "newSCCS", so
                        // the insertion form opens straight away in authenticated mode.
                        openEndpointsFragment(true, true)
                    }
                } else {
                    // The insertion form receives KEY_AUTENTICATO false, but it still reads KEYCF
                    // from the preference inside openEndpointsFragment.
                    openEndpointsFragment(false, true)
                }
            }
        }
    }

    /**
     * Resumes the action that started the login, using the request code. Any result other than
     * RESULT_OK leaves the current screen unchanged, and unknown codes are ignored after the super
     * call.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == requestCodeCf) {
            if(resultCode == RESULT_OK ) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                // cf is read again after the login because the stored preference is what the
                // search screen receives.
                var cf = prefs.getString("textCFperservizi", "")
                val cookie = cookie
                openFirstFragment(cf, cookie, true)
            }
        } else if (requestCode == requestCodeProto) {
            if(resultCode == RESULT_OK ) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                var cf = prefs.getString("textCFperservizi", "")
                val cookie = cookie
                openSecondFragment(cf, cookie, true)
            }
        } else if (requestCode == requestCodeAuth) {
            if(resultCode == RESULT_OK ) {
                // Login succeeded for menu item 3, so the insertion form opens in authenticated
                // mode with a back-stack entry.
                openEndpointsFragment(true, true)
            }
        }else if (requestCode == requestCodeConsent) {
            if(resultCode == RESULT_OK ) {
                // Repeats the PinFragment step that onAvanti deferred, always with the flag set to
                // true, since only the conPin-true path reaches this code.
                val fragment = PinFragment()
                val args = Bundle()
                args.putBoolean(fragment.pinKey, true)
                fragment.arguments = args
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.frame, fragment)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Does nothing when no view has focus. Otherwise it asks InputMethodManager to close the
     * keyboard for that view's window, with no flags.
     */
    fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
