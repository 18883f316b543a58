/*
 * Runs the app's main screen: a toolbar with a login item and a notifications badge, a bottom
 * navigation, and one frame_container into which section fragments are swapped. At creation it
 * parses the stored services list, then selects the services or home section from a saved user
 * type or from an expired-session flag in the launching intent. Login state is judged everywhere
 * by whether the cookie contains "newSCCS". Logins go through startActivityForResult, and each
 * request code resumes a different flow in onActivityResult. Two AsyncTasks share one
 * progress-dialog tag: one checks the pensioner status before that area, the other counts unread
 * notifications for the badge.
 */
package it.inps.mobile.app.home.activity

import it.inps.mobile.app.home.ServizioLauncher

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.activity.result.contract.ActivityResultContracts
import app.network.AllegatiConverter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.SessioneUtenteTerminataException
import app.network.TimeoutSession
import app.callbacks.ResultDispatcher
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.preference.PreferenceManager
import app.ui.AreaDisoccupatoFragment
import app.ui.AreaLavoratoreFragment
import app.ui.AreaPensionatoFragment
import app.ui.AreaPersonaleFragment
import app.ui.FamigliaFragment
import app.ui.PoiMapFragment
import app.ui.ServicesListFragment
import com.google.gson.Gson
import app.logging.AppLogger
import app.logging.LogEntry
import app.parser.PensionatoHandler
import app.parser.ServiziHandler
import g8.ClickListener
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.model.Category
import it.inps.mobile.app.home.model.News
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.servizi.galrovex.activity.GalroVexActivity
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Properties
import javax.xml.parsers.SAXParserFactory
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.notifiche2.NotificheXmlHandler
import app.base.BaseActivity
import app.base.ResponseXmlHandler
import app.base.ServizioFragment
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import app.ui.binding.ToolbarNavBinding
import app.sedi.model.SedeMelbelor
import app.esito.ui.TorvoLiaFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickListener2
import app.click.DismissDialogListener as ErrorDialogListener
import app.dialog.NotificationsMenuListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Implements the callback interfaces of the fragments it hosts. Those fragments call back here to
 * open services, the offices map, office details, search results and the personal area, so all
 * navigation out of a section passes through this class.
 */
class NextMainActivity : BaseActivity(),
    ServicesListFragment.ServicesCallback,
    AreaDisoccupatoFragment.FragmentListener,
    TorvoLiaFragment.TorvoLiaListener,
    AreaLavoratoreFragment.FragmentListener,
    AreaPensionatoFragment.OnPensionatoInteractionListener,
    FamigliaFragment.FamigliaListener,
    PoiMapFragment.PoiMapsListener, ServizioFragment.OnQueryListener, AreaPersonaleFragment.OnFragmentInteractionListener {
    /**
     * Used as the tag of every Log call and as the prefix of the AppLogger entries written by the
     * notifications task.
     */
    val tag = "NextMainActivity"
    val keyPensionato = "KEY_ISPENSIONATO"
    /**
     * Preference key for the saved user type. onCreate reads it into tipoUtente, and its value
     * picks the branch of loadMainFragment.
     */
    private val keyTipoUtente = "KEY_TIPO_UTENTE"
    /**
     * Extra keys for the current position and the chosen office, put into every intent sent to
     * GalroVexActivity from the map callbacks.
     */
    private val keyPosizioneLat = "KEY_POSIZIONE_ATTUALE_LAT"
    private val keyPosizioneLong = "KEY_POSIZIONE_ATTUALE_LONG"
    private val keySedeScelta = "KEY_SEDE_SCELTA"
    /**
     * Request codes matched in onActivityResult, each resuming a different flow after login.
     * requestSessione is compared against both the request code and the result code.
     */
    private val requestLogin = 111
    private val requestLoginServizio = 112
    private val requestLoginCassetta = 113
    private val requestHome = 116
    private val requestSessione = 403
    /**
     * Matched in onRequestPermissionsResult. When the location permission is granted there, the
     * offices search opens without a position.
     */
    private val requestPermissionPosizione = 114
    private val requestLogout = 117
    /**
     * Cached in onCreateOptionsMenu so updateLoginMenu and the logout result can replace its
     * action view or icon.
     */
    private var loginItem: MenuItem? = null
    private var notificheItem: MenuItem? = null
    /**
     * Built in onCreateOptionsMenu and stored at its end; updateBadge and NotificheLoadTask later
     * change its number.
     */
    private var badgeDrawable: BadgeDrawable? = null
    /**
     * Set by updateBadge when the unread count is zero. While it is true, the next menu build does
     * not reattach the badge.
     */
    private var badgeDetached = false
    /**
     * Assigned before execute() in loadMainFragment, so onPreExecute can hand this same task to
     * the progress dialog.
     */
    private var pensionatoTask: PensionatoLoadTask? = null
    /**
     * The saved user type. An empty value makes onCreate open the services section instead of
     * home.
     */
    private var tipoUtente: String = ""
    /**
     * Filled, sorted, by loadServizi and replaced by each onServiziReady call. Several callbacks
     * dereference it with !!, so they need a successful earlier load.
     */
    var servizi: ArrayList<Servizio>? = null
    var categorie: ArrayList<Category>? = null
    /**
     * Code of the last service requested. After a login started for that service succeeds,
     * onActivityResult reopens it through this field.
     */
    private var codiceServizio: String = ""
    /**
     * The user type that last matched an authenticated service. It is passed to every section
     * fragment and sent with the pensioner check.
     */
    var utenteAutorizzato: String = ""
    /**
     * Copied from the intent in onCreate. While it is true, the login initials and the
     * notifications item are not shown. onServiziReady clears it.
     */
    private var sessioneScaduta: Boolean = false
    private val news: ArrayList<News> = arrayListOf()
    /**
     * Passed to ServizioLauncher with every service opened. onServiceError sets it, and the
     * personal-area branch resets it to 0.
     */
    private var extraValue: Int = 0

    /**
     * Lazy, so the layout is inflated only when onCreate first touches binding in setContentView,
     * once layoutInflater is usable.
     */
    private val binding by lazy {
        ToolbarNavBinding.inflate(layoutInflater)
    }

    private var notificheTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Null means the count is not known yet. The first menu build seeds it from the intent;
     * updateBadge and NotificheLoadTask overwrite it later.
     */
    private var numNotifiche : Int? = null

    /**
     * Its result callback is empty, so any result coming back through this launcher is ignored.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /*
     * La funzione carica i servizi da un file XML memorizzato in memoria interna, li analizza utilizzando un parser SAX
     * e li assegna alla variabile `servizi`.
     */
    fun loadServizi() {
        // Any failure, such as a missing file or malformed XML, is only logged, and servizi and
        // categorie keep their previous values (null before the first success).
        try {
            // The list is read from the app's internal storage through openFileInput, not from the
            // network.
            val fis = openFileInput("listaServizi.xml")
            val isr = InputStreamReader(fis)

            val inputSource = InputSource(isr)

            val spf = SAXParserFactory.newInstance()
            val sp = spf.newSAXParser()

            val xr = sp.xmlReader
            val serviziHandler = ServiziHandler()
            // The SAX reader streams elements into ServiziHandler, which builds both the services
            // list and the categories list in one pass.
            xr.contentHandler = serviziHandler
            xr.parse(inputSource)
            val listaServizi = serviziHandler.servizi
            // sort() uses the natural ordering of the element type, so the lists come out in the
            // order their compareTo defines.
            listaServizi.sort()
            servizi = listaServizi
            val listaCategorie = serviziHandler.categories
            listaCategorie.sort()
            categorie = listaCategorie
        } catch (e: Exception) {
            Log.e(tag, "errore lettura", e)
        }

    }

    /*
     * La funzione "openSportelliSearch" recupera i valori necessari dal file delle proprietà, crea un frammento PoiMap con
     * questi valori e visualizza il frammento.
     */
    fun openSportelliSearch(lat: Double, long: Double, vicinoA: String) {

        // Each property below reopens and reloads endpoint.properties. A missing file or a missing
        // key gives an empty string, so the fragment is still created with whatever values were
        // found.
        val qtaPoi: String = try {
            val `is` = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            prop.getProperty("qta_POI") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        val endpoint1: String = try {
            val `is` = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            prop.getProperty("endpoint_punti_mav") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        val endpoint2: String = try {
            val `is` = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            prop.getProperty("endpoint_galrovex_ricerca_sedi") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        val qtSedi: String = try {
            val `is` = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            prop.getProperty("info_sportelli_sede_qta_POI") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // The map fragment gets both endpoints, the position and the two quantity settings through
        // its arguments bundle.
        val versione = appVersion
        val poiMap = PoiMapFragment()
        val args = Bundle()
        args.run {
            putString("KEY_ENDPOINT", endpoint1)
            putString("KEY_ENDPOINT_2", endpoint2)
            putDouble("KEY_LATI", lat)
            putDouble("KEY_LONGI", long)
            // "true" when the coordinates come from onPosizioneRilevata. "false" comes with 0.0,
            // 0.0 after the permission is granted and there is no detected position.
            putString("KEY_VICINO_A", vicinoA)
            putString("KEY_VERSIONE_APP", versione)
            // The fragment's own poiType and sediType values are used as bundle keys, so the
            // fragment can read the quantities back under the same names.
            putString(poiMap.poiType, qtaPoi)
            putString(poiMap.sediType, qtSedi)
        }
        poiMap.arguments = args

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, poiMap, null)
        // commitAllowingStateLoss lets the swap happen even after the activity state is saved, for
        // example from a permission callback. In that case the change can be lost if the activity
        // is recreated. The transaction is not added to the back stack.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Attached in onCreate. Setting selectedItemId in code also reaches this listener, so every
     * programmatic section switch goes through it.
     */
    private val navigationListener: BottomNavigationView.OnNavigationItemSelectedListener = ResultDispatcher(5, this)

    /** The bottom-navigation section shown: 0 the services, 1 the home. */
    var currentSection: Int = 0

    /** True until the first section has been chosen from the bottom navigation. */
    var isInitialFrame: Boolean = true

    /** The user's portal (first user type), sent with the services' requests. */
    val srcPortal: String
        get() = userTypes[0]

    /** The location permission asked by the map section; when granted the office search opens. */
    val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // The same search the old-style permission callback opens, with no position and
            // vicinoA "false".
            openSportelliSearch(0.0, 0.0, "false")
        }
    }

    /** The request code of the logout started from the menu (onActivityResult). */
    val logoutRequestCode get() = requestLogout

    /**
     * Order matters here: the content view must be set before the binding toolbar becomes the
     * action bar, and the navigation listener must be attached before selectedItemId is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Services are parsed before any section is selected below, so servizi is filled when the
        // first section's code runs.
        loadServizi()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            // A custom view is enabled and the standard title hidden, because setToolbarTitle
            // writes the title into that custom view.
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        binding.navigation.setOnNavigationItemSelectedListener(navigationListener)
        // "timeout_scaduto" is the flag for an expired session. A missing intent or a missing
        // extra both count as not expired.
        sessioneScaduta = this.intent?.getBooleanExtra("timeout_scaduto", false) ?: false
        if (sessioneScaduta) {
            Log.i(tag, "chiamo logout")
            // With an expired session, the user is sent to the services tab and logged out instead
            // of being shown a personal section.
            binding.navigation.selectedItemId = R.id.navigation_servizi
            logout()
        } else {
            // A default of "" is passed, so a missing preference also leads to the services tab.
            tipoUtente = PreferenceManager.getDefaultSharedPreferences(this).getString(keyTipoUtente, "")!!
            if (tipoUtente == "") {
                binding.navigation.selectedItemId = R.id.navigation_servizi
            } else {
                binding.navigation.selectedItemId = R.id.navigation_home
            }
        }
    }

    /*
     * Questa funzione crea le opzioni del menu per l'attività utilizzando l'inflater del menu e il file di risorsa del menu.
     * Imposta anche il badge delle notifiche se l'utente ha effettuato l'accesso.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_login, menu)
        // Kept so updateLoginMenu can put the initials view on this item.
        loginItem = menu.findItem(R.id.login)
        // The notifications item exists only while logged in with a live session. The menu is
        // rebuilt by invalidateOptionsMenu, so this item is added again on each build.
        if (cookie!!.contains("newSCCS") && !sessioneScaduta) {
            updateLoginMenu()
            val item = menu.add(getString(R.string.notifiche))
            notificheItem = item
            if (item != null) {
                item.icon = ContextCompat.getDrawable(this, R.drawable.ic_notifications)
                item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // NotificationsMenuListener receives this activity and index 0; clicking the bell
                // goes through it.
                item.setOnMenuItemClickListener(NotificationsMenuListener(0, this))

                val drawable = BadgeDrawable.create(this)
                // On the first build the count is unknown, so it is seeded from the "numNotifiche"
                // intent extra. For example, an extra of 4 sets the badge to 4 and numNotifiche to
                // 4. A missing or zero extra gives 0.
                when (numNotifiche) {
                    null -> {
                        Log.i(tag, "numNotifiche null")
                        numNotifiche = intent.extras?.getInt("numNotifiche", 0) ?: 0
                        if ((intent.extras?.getInt("numNotifiche", 0) ?: 0) > 0) {
                            Log.i(tag, "if numNotifiche > 0")
                            drawable.setNumber(intent.extras?.getInt("numNotifiche", 0) ?: 0)
                        }
                        else{
                            numNotifiche = 0
                            drawable.setNumber(0)
                        }
                        // updateBadge may replace numNotifiche with a fresh count from the shared
                        // notifications list. badgeDrawable is assigned only at the end, so during
                        // this call it still holds the previous drawable.
                        updateBadge()
                    }
                    else -> {
                        Log.i(tag, "else numNotifiche: $numNotifiche")
                        // Later builds reuse the known count, for example one set by
                        // NotificheLoadTask after login.
                        drawable.setNumber(numNotifiche!!)
                    }
                }
                drawable.setVisible(true)
                drawable.setBackgroundColor(ContextCompat.getColor(this, R.color.coloreSecondario))
                Log.i(tag, "also numNotifiche: $numNotifiche")
                if (!badgeDetached) {
                    // Attaching is posted to the toolbar's queue, so it runs after the toolbar has
                    // created the view for the newly added menu item.
                    binding.toolbar.post { BadgeUtils.attachBadgeDrawable(drawable, binding.toolbar, item.itemId) }
                }
                if(numNotifiche != null) {
                    // A zero count detaches the badge immediately, so no empty marker is drawn
                    // over the bell.
                    if (numNotifiche == 0) {
                        Log.i(tag, "detach badge")
                        BadgeUtils.detachBadgeDrawable(drawable, binding.toolbar, item.itemId)
                    }
                }
                // Stored last, so updateBadge and NotificheLoadTask later work on the drawable
                // that was just attached.
                badgeDrawable = drawable
            }
        }

        Log.i(tag, "menu settato")
        return true
    }

    /*
     * La funzione "updateBadge" aggiorna il conteggio delle notifiche e l'icona del badge in base al numero di
     * notifiche non lette.
     */
    private fun updateBadge() {
        // Nothing happens while the count is unknown, which includes any onResume that runs before
        // the first menu build.
        if (numNotifiche != null) {

            // Aggiorna il numero di notifiche non lette dalla lista delle notifiche
            val count = GestioneNotificheInpsActivity.notifiche?.filter { (it).IdStato != "0" }?.size ?: numNotifiche ?: 0
            numNotifiche = count

            // Aggiorna il badge con il nuovo conteggio
            if (badgeDrawable != null) {
                Log.i(tag, "numNotifiche onResume(): $count")
                badgeDrawable!!.setNumber(count)
            }

            // A non-zero count reattaches the badge and clears badgeDetached, so the next menu
            // build attaches it again.
            if (count != 0) {
                // Mostra il badge aggiornato
                val badge = badgeDrawable
                val item = notificheItem
                if (badge != null && item != null) {
                    binding.toolbar.post { BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, item.itemId) }
                }
                badgeDetached = false
            } else {
                // Rimuovi il badge se non ci sono notifiche non lette
                BadgeUtils.detachBadgeDrawable(badgeDrawable, binding.toolbar, notificheItem!!.itemId)
                badgeDetached = true
                Log.i(tag, "onResume detach")
            }
        }
    }

    /*
     * Questa funzione gestisce gli elementi del menu (voci) selezionati dall'utente e restituisce una destinazione in base
     * all'elemento selezionato.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every handled item returns true to consume the click. Other items go to the base class.
        return when (item.itemId) {
            android.R.id.home -> {
                val intent = Intent(this@NextMainActivity, MainActivity::class.java).apply {
                    // Restarting MainActivity in a cleared task removes this screen from history.
                    // The current count travels as "num_notifiche".
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("num_notifiche", numNotifiche)
                }

                startActivity(intent)
                finish()
                true
            }
            R.id.cerca -> {
                // The search item is consumed here without any further action.
                true
            }
            R.id.login -> {
                // Login starts only when logged out. When logged in, the item shows the initials
                // view set by updateLoginMenu, which has its own click listener.
                if (!cookie!!.contains("newSCCS")) {
                    startActivityForResult(Intent(this, LoginActivityV2::class.java), requestLogin)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /*
     * Questa funzione carica il fragment principale in base al tipo di utente e ai dati della sessione.
     */
    fun loadMainFragment() {
        // The transaction is begun before the branch, but the pensioner branch never uses it,
        // because that area waits for PensionatoLoadTask.
        val transaction = supportFragmentManager.beginTransaction()
        // Without the login cookie, nothing is shown. Login starts with requestHome instead, and a
        // successful result calls this method again.
        if (cookie!!.contains("newSCCS")) {
            when (tipoUtente) {
                "KEY_UTENTE_LAVORATORE" -> {
                    setToolbarTitle(getString(R.string.tipo_utente_lavoratore), "")
                    // Each endpoint below is a separate key of endpoint.properties; a missing key
                    // becomes "", which is handed to the fragment unchanged.
                    val endpoint: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_menu_posizioni_renbenex") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint1: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_weltarix_get_gestionemobile")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint2: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_esitodomandepensione_elenco_domande")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint3: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_solrilix_get_anni") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val versione = appVersion
                    // AllegatiConverter.read is unwrapped with !!, so a null result throws out of
                    // this method. The caller at requestHome catches it and shows a generic error.
                    // The last argument is the cache_live_RenbeNex property.
                    val newReplaced: Fragment = AreaLavoratoreFragment.Factory.newInstance(endpoint, endpoint1, endpoint2, endpoint3, cookie, versione, utenteAutorizzato, AllegatiConverter.read(this)!!, try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("cache_live_RenbeNex") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    })
                    transaction.replace(R.id.frame_container, newReplaced, null)
                    transaction.commitAllowingStateLoss()
                }

                "KEY_UTENTE_DISOCCUPATO" -> {
                    setToolbarTitle(getString(R.string.tipo_utente_disoccupato_1), getString(R.string.tipo_utente_disoccupato_2))
                    val endpoint: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_dalrenex_lista_domande_da_cf") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    val endpoint1: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_statopagamenti_lista_pagamenti") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint2: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_solrilix_get_anni") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val versione = appVersion
                    // The unemployed area takes three endpoints plus two separate cache_live
                    // properties, one for each list it loads.
                    val newReplaced: Fragment = AreaDisoccupatoFragment.Factory.newInstance(endpoint, endpoint1, endpoint2, cookie, versione, utenteAutorizzato, AllegatiConverter.read(this)!!, try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("cache_live_DalreNex") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }, try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("cache_live_StatoPagamenti") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    })
                    transaction.replace(R.id.frame_container, newReplaced, null)
                    transaction.commitAllowingStateLoss()
                }

                "KEY_UTENTE_PENSIONATO" -> {
                    // The pensioner area is not shown here. The task checks the status on the
                    // service gateway, and its completion decides whether the section opens or a
                    // warning appears.
                    pensionatoTask = PensionatoLoadTask()
                    pensionatoTask?.run {
                        execute()
                    }
                }

                "KEY_UTENTE_FAMIGLIA" -> {
                    setToolbarTitle(getString(R.string.tipo_utente_famiglia), "")
                    val endpoint: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_consultazionedomandeanfgs_lista_domande")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint1: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_consultazionedomandeanfld_get_domande")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint2: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_consultazionedomandeanfgs_dettaglio_domanda")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    val endpoint3: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_consultazionedomandeanfld_get_dettaglio_domanda")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val versione = appVersion
                    // Unlike the other areas, this fragment gets no attachments converter and no
                    // cache setting.
                    val newReplaced: Fragment = FamigliaFragment.Factory.newInstance(endpoint, endpoint1, endpoint2, endpoint3, cookie, versione, utenteAutorizzato)
                    transaction.replace(R.id.frame_container, newReplaced, null)
                    transaction.commitAllowingStateLoss()
                }

                "KEY_UTENTE_AREA_PERSONALE" -> {
                    // Resetting extraValue means services launched from the personal area start
                    // with 0 until onServiceError sets another value.
                    extraValue = 0
                    setToolbarTitle(getString(R.string.area_personale), "")
                    // Needs servizi to be loaded, because the list is unwrapped with !! and handed
                    // to the fragment.
                    val newReplaced: Fragment = AreaPersonaleFragment.Factory.newInstance(cookie, appVersion, utenteAutorizzato, servizi!!)
                    transaction.replace(R.id.frame_container, newReplaced, null)
                    transaction.commitAllowingStateLoss()
                }

                else -> {
                    // Any other value, including an empty type, falls back to the worker area with
                    // the same endpoints as KEY_UTENTE_LAVORATORE.
                    setToolbarTitle(getString(R.string.tipo_utente_lavoratore), "")
                    val endpoint: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_menu_posizioni_renbenex") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint1: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_weltarix_get_gestionemobile")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint2: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_esitodomandepensione_elenco_domande")
                                ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val endpoint3: String =
                        try {
                            //read from properties file stored in internal memory
                            val `is` = openFileInput("endpoint.properties")
                            val prop = Properties()
                            prop.load(`is`)
                            prop.getProperty("endpoint_solrilix_get_anni") ?: ""
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }

                    val versione = appVersion
                    val newReplaced: Fragment = AreaLavoratoreFragment.Factory.newInstance(endpoint, endpoint1, endpoint2, endpoint3, cookie, versione, utenteAutorizzato, AllegatiConverter.read(this)!!, try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("cache_live_RenbeNex") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    })
                    transaction.replace(R.id.frame_container, newReplaced, null)
                    transaction.commitAllowingStateLoss()

                }
            }
        } else {
            startActivityForResult(Intent(this@NextMainActivity, LoginActivityV2::class.java), requestHome)
        }
    }

    /*
     * La funzione aggiorna il menu di accesso recuperando il nome e il cognome dell'utente e impostando
     * come icona di accesso le sue iniziali.
     */
    private fun updateLoginMenu() {
        // Does nothing before onCreateOptionsMenu has cached the login item.
        if (loginItem != null) {
            val datiUtente = this.userData!!
            // userData is expected as fields separated by ";", with first name then surname. For
            // "Xy;Zw" the initials become "X" and "Z". Fewer than two fields leave the item
            // unchanged.
            val userData = datiUtente.split(";")
            if (userData.size > 1) {
                val nome = datiUtente.split(";")[0]
                val cognome = datiUtente.split(";")[1]
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.actionbar_icona_login, null)
                val inizialeNome = view.findViewById<TextView>(R.id.tv_iniziale_nome)
                val inizialeCognome = view.findViewById<TextView>(R.id.tv_iniziale_cognome)
                // substring(0, 1) needs non-empty names. An empty field would throw here.
                inizialeNome.text = nome.substring(0, 1)
                inizialeCognome.text = cognome.substring(0, 1)
                // The inflated view replaces the item's icon, so clicks reach ClickListener
                // instead of onOptionsItemSelected.
                view.setOnClickListener(ClickListener(3, this))
                loginItem?.actionView = view
            }
        }
    }

    /*
     * Imposta il titolo e il sottotitolo nella vista personalizzata della action bar.
     */
    @SuppressLint("SetTextI18n")
    fun setToolbarTitle(title: String, subtitle: String) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // Title and subtitle are joined with one space, so an empty subtitle leaves a trailing
            // space. This needs the custom view with textView1 to be set on the action bar.
            actionBar.customView.findViewById<AppCompatTextView>(R.id.textView1).text = "$title $subtitle"
        }
    }

    /*
     * Questa funzione viene chiamata quando l'attività riprende e controlla se l'utente ha effettuato l'accesso utilizzando
     * il cookie "newSCCS".
     * Se l'utente ha effettuato l'accesso e la sessione non è scaduta, aggiorna il menu di accesso e ricrea il menu principale.
     * Aggiorna anche il badge di notifica.
     */
    public override fun onResume() {
        // Returning from another screen refreshes the initials and rebuilds the menu through
        // invalidateOptionsMenu, which runs onCreateOptionsMenu again.
        super.onResume()
        if (cookie!!.contains("newSCCS") && !sessioneScaduta) {
            updateLoginMenu()
            invalidateOptionsMenu()
        }
        // Runs in every case, so notifications read on another screen lower the badge when this
        // one resumes.
        updateBadge()
        Log.i(tag, "onresume")
    }

    /*
     * La funzione gestisce il risultato di una chiamata startActivityForResult() e aggiorna l'UI in base al
     * tipo di richiesta e al codice risultato.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A session that ended on another screen returns 403 as both request and result. The user
        // is logged out, sent to services, then asked to log in again under requestLogin.
        if (requestCode == requestSessione) {
            if (resultCode == requestSessione) {
                Log.i(tag, "sessione utene terminata")
                binding.navigation.selectedItemId = R.id.navigation_servizi
                logout()
                startActivityForResult(Intent(this, LoginActivityV2::class.java), requestLogin)
            }
        } else if (requestCode == requestLogin) {
            // After a plain login, the menu is rebuilt and the notification count fetched.
            // TimeoutSession is constructed with this activity.
            if (resultCode == RESULT_OK) {
                updateLoginMenu()
                invalidateOptionsMenu()
                notificheTask = NotificheLoadTask().execute()
                TimeoutSession(this)
            }

        } else if (requestCode == requestLoginServizio) {
            if (resultCode == RESULT_OK) {
                updateLoginMenu()
                invalidateOptionsMenu()
                TimeoutSession(this)
                // Login was started for a specific service, so the code saved in codiceServizio is
                // reopened now that the cookie exists.
                onServiziReady(codiceServizio, servizi!!)
            }

        } else if (requestCode == requestLoginCassetta) {
            if (resultCode == RESULT_OK) {
                updateLoginMenu()
                invalidateOptionsMenu()
                TimeoutSession(this)
                // "SelnoRa" is the service code onCassaPostaleSelected uses for the mailbox,
                // reopened after its login.
                onServiziReady("SelnoRa", servizi!!)
            }

        } else if (requestCode == requestHome) {
            if (resultCode == RESULT_OK) {
                Log.i(tag, "go home")
                updateLoginMenu()
                invalidateOptionsMenu()
                TimeoutSession(this)
                // loadMainFragment can throw, for example from a !! unwrap, so failures become a
                // short toast instead of a crash.
                try {
                    loadMainFragment()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, getString(R.string.msg_errore_generico), Toast.LENGTH_SHORT).show()
                }

            } else if (resultCode == RESULT_CANCELED) {
                binding.navigation.selectedItemId = R.id.navigation_servizi
            }
        } else if (requestCode == requestLogout) {
            // After logout, the initials view is removed and the default user icon restored before
            // the menu is rebuilt.
            if (resultCode == RESULT_OK) {
                Log.i(tag, "logout effettuato")
                binding.navigation.selectedItemId = R.id.navigation_servizi
                loginItem?.actionView = null
                loginItem?.setIcon(R.drawable.ic_user)
                invalidateOptionsMenu()
            }

        }
    }

    /*
     * L'AsyncTask verifica tramite il service gateway se l'utente è un pensionato. In caso di errore o di risposta
     * vuota mostra un messaggio di avviso all'utente.
     */
    inner class PensionatoLoadTask :
        AsyncTask<Unit, Unit, Unit>() {
        /**
         * Set on any exception in the background step, and read by onPostExecute to pick the error
         * dialog.
         */
        var error = false
        var response: PensionatoHandler? = null

        init {
            Segnalazione()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            // The dialog is shown under the tag "progressDialogFragmentForTask". Both tasks use
            // this tag, and onPostExecute removes the dialog by looking it up with it.
            ProgressDialogFragment.Factory.newInstance(
                this@NextMainActivity,
                pensionatoTask,
                getString(R.string.caricamento),
                true
            ).show(supportFragmentManager, "progressDialogFragmentForTask")
            // A fresh handler for each run, created on the UI thread before doInBackground fills
            // it.
            response = PensionatoHandler()
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")
            try {

                // A task cancelled before it starts skips the request. response then stays empty
                // and error stays false.
                if (!isCancelled) {
                    val map = HashMap<String, String>()

                    val endpoint = try {
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("endpoint_service_gateway") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                    val servizio = try {
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("sgw_servizio_mobile3passi") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    // The gateway form carries the service name and the method name, both from
                    // endpoint.properties. A missing key sends an empty value.
                    map["Servizio"] = servizio


                    map["Metodo"] = try {
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("sgw_metodo_is_pensionato") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                    // Posted with the session cookie and the authorized user type, so the gateway
                    // answers for the logged-in user.
                    val responseServer = HttpRequests.postForm(
                        endpoint,
                        map,
                        cookie,
                        appVersion,
                        utenteAutorizzato
                    )
                    // The XML reply is parsed into response, whose pensionato field onPostExecute
                    // checks.
                    HttpRequests.parseXml(responseServer, response)
                }
            } catch (e: Exception) {
                error = true
                Log.e(tag, "Exception", e)
            }

        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            Log.d(tag, "onPostExecute")
            val transaction = supportFragmentManager.beginTransaction()
            // The progress dialog is removed by its shared tag. If no fragment has that tag,
            // nothing is committed.
            val progressFragment = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressFragment != null) {
                transaction.remove(progressFragment)
                transaction.commit()
            }
            if (!error) {
                // An empty pensionato value is treated as no usable answer and shows a dialog the
                // user cannot cancel. Any other value, null included, goes on to HomeUiJob.
                if (response?.pensionato == "") {
                    val listener = ActionClickListener(
                        this@NextMainActivity,
                        0,
                        this@NextMainActivity
                    )
                    val title = getString(R.string.attenzione)
                    val message = getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(this@NextMainActivity, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val alertDialog1: Dialog = builder.create()
                    alertDialog1.setCancelable(false)
                    alertDialog1.show()
                } else {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs the job
                    // at once.
                    runOnUiThread(HomeUiJob(this, 3, this@NextMainActivity))
                }

            } else {
                // A failed request shows the same message, but with DialogClickListener2 on the
                // button instead of ActionClickListener.
                val listener = DialogClickListener2(
                    this@NextMainActivity,
                    0,
                    this@NextMainActivity
                )
                val title = getString(R.string.attenzione)
                val message = getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(this@NextMainActivity, 0)
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener).show()

            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

    }

    /*
     * L'AsyncTask recupera l'elenco delle notifiche dal service gateway e lo analizza. Quindi conta le notifiche
     * con stato diverso da "0", aggiorna numNotifiche e l'indicatore numerico sull'icona del menu delle notifiche.
     */
    private inner class NotificheLoadTask :
        AsyncTask<Unit, Unit, Unit>() {
        var notificheResult: String = ""
        /**
         * Replaced again in onPreExecute, so each run parses into a fresh handler.
         */
        var repository: NotificheXmlHandler = NotificheXmlHandler(this@NextMainActivity)

        init {
            Segnalazione()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")

            // Receives notificheTask, which the login flow assigns from execute(). The shared
            // dialog tag is removed again in onPostExecute.
            ProgressDialogFragment.Factory.newInstance(
                this@NextMainActivity,
                notificheTask,
                getString(R.string.caricamento),
                true
            ).show(supportFragmentManager, "progressDialogFragmentForTask")

            repository = NotificheXmlHandler(this@NextMainActivity)
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    val map = HashMap<String, String>()

                    val servizio1 = try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("sgw_servizio_gestione_notifiche_inps") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                    map["Servizio"] = servizio1
                    map["Metodo"] = try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("sgw_gestione_notifiche_metodo_getelenconotifiche") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }


                    // The saved province id is sent under the idRegione parameter. A missing
                    // preference sends an empty value.
                    val Id_province: String = PreferenceManager.getDefaultSharedPreferences(this@NextMainActivity)
                        .getString("ID_PROVINCIA", "") ?: ""

                    // Parameters are packed as name;value pairs joined by "|". With a province of
                    // 12 and a topic of t, the value is
                    // "idRegione;12|idTipoApp;1|tipologiaDispositivo;t".
                    map["Parametri"] = "idRegione;" + Id_province + "|idTipoApp;" + "1" +
                            "|tipologiaDispositivo;" + try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("endpoint_nome_topic") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                    val endpoint = try {
                        //read from properties file stored in internal memory
                        val `is` = openFileInput("endpoint.properties")
                        val prop = Properties()
                        prop.load(`is`)
                        prop.getProperty("endpoint_service_gateway") ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                    // Unlike the pensioner check, this request passes an empty authorized user
                    // type.
                    notificheResult = HttpRequests.postForm(
                        endpoint,
                        map,
                        cookie,
                        appVersion,
                        ""
                    )
                    // The reply is parsed only if the task was not cancelled during the network
                    // call. repository then holds the notifications list.
                    if (!isCancelled) HttpRequests.parseXml(
                        notificheResult,
                        repository
                    )
                    // Called with this activity and the property key for the notifications list
                    // method, after the parse.
                    HttpRequests.fetchEndpoint(
                        this@NextMainActivity,
                        "piwik_gestione_notifiche_metodo_getelenconotifiche"
                    )
                }
            } catch (e: IOException) {
                // Network errors clear the raw reply and are written both to Log and to AppLogger.
                notificheResult = ""
                Log.e(tag, "IOException", e)
                AppLogger.log(
                    LogEntry.create(
                        "$tag/GetElencoNotificheTask",
                        exception = e.stackTraceToString()
                    )
                )
            } catch (e: SAXException) {
                // When the reply is not a notifications document, it is parsed again as a generic
                // response. A failure of that second parse is logged on its own, then the original
                // SAX error is logged.
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(notificheResult, responseXmlHandler)
                } catch (e1: Exception) {
                    Log.e(tag, "Exception1", e1)
                    AppLogger.log(
                        LogEntry.create(
                            "$tag/GetElencoNotificheTask",
                            exception = e1.stackTraceToString()
                        )
                    )
                }
                Log.e(tag, "SAXException", e)
                AppLogger.log(
                    LogEntry.create(
                        "$tag/GetElencoNotificheTask",
                        exception = e.stackTraceToString()
                    )
                )
            } catch (e: SessioneUtenteTerminataException) {
                // An ended session is only logged here; the badge keeps its previous count.
                Log.e(tag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                notificheResult = ""
                Log.e(tag, "Exception", e)
                AppLogger.log(
                    LogEntry.create(
                        "$tag/GetElencoNotificheTask",
                        exception = e.stackTraceToString()
                    )
                )
            }

        }

        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            val transaction = supportFragmentManager.beginTransaction()
            val progressFragment = supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressFragment != null) {
                transaction.remove(progressFragment)
                transaction.commit()
            }
            try {
                // Counts entries whose IdStato is not "0". For example, 7 entries with 3 at "0"
                // give 4. A null list throws at !!, which the catch below absorbs, leaving the
                // count as it was.
                numNotifiche = repository.getNotifiche()!!.filter { it.IdStato != "0" }.size
                // Shared through GestioneNotificheInpsActivity, so updateBadge can recount after
                // the notifications screen changes states.
                GestioneNotificheInpsActivity.notifiche = repository.getNotifiche()

                // Only the number changes here. Attaching or detaching is left to the next menu
                // build or updateBadge.
                badgeDrawable?.setNumber(numNotifiche!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

    }

    /*
     * Cerca il servizio selezionato dall'utente e lo avvia se l'utente è autorizzato; se serve l'accesso
     * apre il login, se il tipo utente non è abilitato mostra un avviso.
     */
    override fun onServiziReady(codiceServizio: String, servizi1: ArrayList<Servizio>?) {
        // Opening a service clears the expired-session flag, so later menu builds show the login
        // state again.
        sessioneScaduta = false
        servizi = servizi1
        // An empty or missing list is reloaded from the stored XML, replacing the value just
        // assigned.
        if (servizi1 == null || servizi1.size == 0) {
            loadServizi()
        }
        this.codiceServizio = codiceServizio
        // If no service matches the code, this default Servizio is used, and its own flags decide
        // which branch below runs.
        var servizioSelezionato = Servizio()
        //trovo nella lista dei servizi il servizio selezionato dall'utente
        for (servizio in servizi!!) {
            if (servizio.codice == this.codiceServizio) {
                servizioSelezionato = servizio
                break
            }
        }
        //controllo se il servizio selezionato ha nei suoi flags di essere autenticato e se l'utente corrente è già autenticato
        if (servizioSelezionato.isAuthRequired && cookie!!.contains("newSCCS")) {
            //lista della tipologie utenti su backend associate all'utente corrente

            val userTypes = userTypes
            var typeFound = false
            // The first type in userTypes that the service accepts wins and is stored in
            // utenteAutorizzato for the requests that follow. tipiUtente must be non-null when
            // authentication is required.
            for (userType in userTypes) {
                //trovo il tipo utente appropriato per questo servizio
                val tipiUtente = servizioSelezionato.tipiUtente
                if (tipiUtente!!.contains(userType)) {
                    typeFound = true
                    utenteAutorizzato = userType
                    break
                }
            }

            if (typeFound) {
                //tipo appropriato trovato, posso eseguire il servizio
                Log.i(tag, "servizio scelto-> " + this.codiceServizio)
                // The matched user type goes to the launcher along with extraValue.
                ServizioLauncher().apriServizio(
                    servizioSelezionato,
                    this,
                    utenteAutorizzato,
                    extraValue
                )
            } else {
                //tipo appropriato non trovato, avviso l'utente
                val title = getString(R.string.attenzione)
                // No user type matched, so the service is refused with a dialog the user cannot
                // cancel.
                val message = getString(R.string.msg_errore_accesso_servizio)
                val listener = ErrorDialogListener(1)
                val dialogTitle = title ?: getString(R.string.attenzione)
                val dialogMessage = message ?: getString(R.string.MessageDialogError)
                val builder = MaterialAlertDialogBuilder(this, 0)
                builder.setTitle(dialogTitle)
                builder.setMessage(dialogMessage)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)
                builder.create().show()
            }
        } else if (!servizioSelezionato.isAuthRequired) {
            //se il servizio selezionato non richiede di effettuare l'accesso

            Log.i(tag, "servizio scelto-> " + this.codiceServizio)
            // Services without authentication open with an empty user type, whatever the login
            // state.
            ServizioLauncher().apriServizio(servizioSelezionato, this, "", extraValue)
        } else if (servizioSelezionato.isAuthRequired && !cookie!!.contains("newSCCS")) {
            // The code is already stored in codiceServizio, so a successful login under
            // requestLoginServizio reopens this service.
            startActivityForResult(Intent(this, LoginActivityV2::class.java), requestLoginServizio)
        }
    }

    /*
     * La funzione controlla se l'utente ha effettuato l'accesso, e in caso contrario, apre l'activity di accesso.
     * Se l'utente ha già effettuato l'accesso, apre il servizio della cassetta postale.
     */
    override fun onCassaPostaleSelected() {
        // The mailbox needs a login. Its result code makes onActivityResult open "SelnoRa" once
        // logged in.
        if (!cookie!!.contains("newSCCS")) {
            startActivityForResult(Intent(this, LoginActivityV2::class.java), requestLoginCassetta)
        } else onServiziReady("SelnoRa", servizi!!)
    }

    override fun showPoiDetail(sede: SedeMelbelor?, lati: String?, longi: String?) {
        // Looks up the GalroVex service in the loaded list. If none matches, a null extra is sent.
        val servizioSelezionato =
            servizi!!.firstOrNull { (it).codice == "GalroVex" }
        codiceServizio = "GalroVex"

        val intent = Intent(
            this,
            GalroVexActivity::class.java
        )
        // Value 2 marks this detail path. onPoiInfoClicked sends 1 for the info path to the same
        // activity.
        intent.putExtra("KEY_EXTRA_VAL", 2)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizioSelezionato)
        intent.putExtra(keyPosizioneLat, lati)
        intent.putExtra(keyPosizioneLong, longi)
        // The office is passed as a Gson JSON string under keySedeScelta, not as a Parcelable.
        val seleziona = Gson().toJson(sede)
        intent.putExtra(keySedeScelta, seleziona)
        startActivity(intent)
    }

    override fun showSedeDetail(
        tipologia: String?, denominazione: String?, localita: String?, indirizzo: String?,
        cap: String?, provincia: String?, latiDest: String?, longiDest: String?, latCurr: String?,
        longiCurr: String?
    ) {
        val intent = Intent(
            this@NextMainActivity,
            DettaglioMarkerMappaActivity::class.java
        )
        // Every office field and both coordinate pairs are passed as separate string extras to the
        // map marker detail screen.
        intent.putExtra("KEY_TIPOLOGIA", tipologia)
        intent.putExtra("KEY_CAP", cap)
        intent.putExtra("KEY_DENOM", denominazione)
        intent.putExtra("KEY_COMUNE", localita)
        intent.putExtra("KEY_INDIRIZZO", indirizzo)
        intent.putExtra("KEY_PROV", provincia)
        intent.putExtra("KEY_CURR_LATITUDINE", latCurr)
        intent.putExtra("KEY_CURR_LONGITUDINE", longiCurr)
        intent.putExtra("KEY_DEST_LATITUDINE", latiDest)
        intent.putExtra("KEY_DEST_LONGITUDINE", longiDest)
        startActivity(intent)
    }

    override fun onPosizioneRilevata(latitudine: Double, longitudine: Double) {
        // A detected position opens the search with vicinoA "true", unlike the permission paths,
        // which pass 0.0, 0.0 and "false".
        openSportelliSearch(latitudine, longitudine, "true")
    }

    override fun onQuerySubmitted(query: String?) {
        (this@NextMainActivity.getCurrentFocus())?.let {
            val imm = this@NextMainActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }

        // query must be non-null. Results use the same cookie, version and authorized user type as
        // the other sections.
        val fragment = ServizioFragment.Factory.newInstance(query!!, cookie, appVersion, utenteAutorizzato)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment, null)
        // Unlike the other fragment swaps here, search results go on the back stack. Plain
        // commit() throws if it runs after the activity state has been saved.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onServiceError(serviceIdentifier: Int, codice: String) {
        // serviceIdentifier is kept as extraValue and then the service is reopened. For example, 2
        // and "X" make ServizioLauncher receive extraValue 2 for service "X".
        val s="$codice extra-> $serviceIdentifier"
        Log.i(tag, s)
        extraValue = serviceIdentifier
        onServiziReady(codice,servizi!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.i(tag, "risposta permesso posizione")
        if (requestCode == requestPermissionPosizione) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(tag, "Permission dato")
                openSportelliSearch(0.0, 0.0, "false")
            } else {
                Log.i(tag, "Permission negato")
            }
        }
    }

    override fun onBackPressed() {
        // After the default back handling, MainActivity is started in a cleared task with the
        // current count under "num_notifiche", and this activity finishes.
        super.onBackPressed()
        val intent = Intent(this@NextMainActivity, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("num_notifiche", numNotifiche)
        }

        startActivity(intent)
        finish()
    }

    /**
     * Same lookup and extras as showPoiDetail, but KEY_EXTRA_VAL 1 tells GalroVexActivity it came
     * from the info button.
     */
    override fun onPoiInfoClicked(sede: SedeMelbelor?, lati: String?, longi: String?) {
        val servizioSelezionato = servizi!!.firstOrNull { (it).codice == "GalroVex" }
        codiceServizio = "GalroVex"
        val intent = Intent(this, GalroVexActivity::class.java)
        intent.putExtra("KEY_EXTRA_VAL", 1)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizioSelezionato)
        intent.putExtra(keyPosizioneLat, lati)
        intent.putExtra(keyPosizioneLong, longi)
        val seleziona = Gson().toJson(sede)
        intent.putExtra(keySedeScelta, seleziona)
        startActivity(intent)
    }


}
