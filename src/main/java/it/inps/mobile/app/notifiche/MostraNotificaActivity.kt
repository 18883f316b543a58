/*
 * Shows one notification or, for a deep link, opens the linked service, reading a Notification or
 * DeepLink from serializable intent extras in onCreate or onNewIntent. Both paths store the data
 * in fields and call refreshContent, which fills the view binding and builds a Servizio kept in
 * the servizio field. startServizio launches that service at once when no authentication is needed
 * or the cookie holds newSCCS, and otherwise starts LoginActivityV2 for a result. onActivityResult
 * then retries startServizio with the stored servizio. The root view stays invisible from onCreate
 * until refreshContent sets it visible.
 */
package it.inps.mobile.app.notifiche

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import g8.ClickListener
import androidx.viewbinding.ViewBindings
import databinding.ActivityMostraNotficaBinding
import app.ui.clicks.ClickDispatcher
import app.network.StringUtils
import it.inps.mobile.app.home.activity.SplashScreenActivity
import it.inps.mobile.app.home.ServizioLauncher
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.home.model.DeepLink
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.ui.NotificationMenuClickListener
import service.ServiceClickListener
import app.network.TimeoutSession
import java.util.HashMap
import java.util.Locale

class MostraNotificaActivity : BaseActivity() {

    private val logTag = MostraNotificaActivity::class.java.simpleName

    /**
     * Filled from the extra keyed "notification"; when both fields are set, refreshContent uses
     * this one and ignores deepLink.
     */
    var notification: Notification? = null
    /**
     * Filled from the extra keyed "deeplinkobject"; refreshContent only reads it when notification
     * is null.
     */
    var deepLink: DeepLink? = null

    // Inflates the layout and binds the views it must contain
    private val binding: ActivityMostraNotficaBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_mostra_notfica, null, false)
        // missingId is moved to each ID just before that ID is looked up, so when a lookup returns
        // null the exception names the first missing view; e.g. if llTesto is absent, the message
        // names R.id.llTesto.
        var missingId = R.id.btn_vai_al_servizio
        val btnVaiAlServizio = ViewBindings.findChildViewById<View>(view, R.id.btn_vai_al_servizio) as LinearLayout?
        if (btnVaiAlServizio != null) {
            missingId = R.id.btn_vai_al_servizio_title
            val btnVaiAlServizioTitle = ViewBindings.findChildViewById<View>(view, R.id.btn_vai_al_servizio_title) as AppCompatTextView?
            if (btnVaiAlServizioTitle != null) {
                missingId = R.id.freccia_leggitutto
                // freccia_leggitutto is only checked for presence; it is not passed to the
                // binding.
                if ((ViewBindings.findChildViewById<View>(view, R.id.freccia_leggitutto) as ImageView?) != null) {
                    missingId = R.id.llTesto
                    val llTesto = ViewBindings.findChildViewById<View>(view, R.id.llTesto) as LinearLayout?
                    if (llTesto != null) {
                        missingId = R.id.notificaServizioId
                        val notificaServizioId = ViewBindings.findChildViewById<View>(view, R.id.notificaServizioId) as AppCompatTextView?
                        if (notificaServizioId != null) {
                            missingId = R.id.tvTestoNotifica
                            val tvTestoNotifica = ViewBindings.findChildViewById<View>(view, R.id.tvTestoNotifica) as AppCompatTextView?
                            if (tvTestoNotifica != null) {
                                missingId = R.id.tvTitoloNotifica
                                val tvTitoloNotifica = ViewBindings.findChildViewById<View>(view, R.id.tvTitoloNotifica) as AppCompatTextView?
                                if (tvTitoloNotifica != null) {
                                    // Reached only when every required child was found; the root,
                                    // inflated without a parent, is cast to LinearLayout.
                                    return@lazy ActivityMostraNotficaBinding(
                                        view as LinearLayout,
                                        btnVaiAlServizio,
                                        btnVaiAlServizioTitle,
                                        llTesto,
                                        notificaServizioId,
                                        tvTestoNotifica,
                                        tvTitoloNotifica
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Set by refreshContent and read again by onActivityResult, so the service chosen before login
     * is the one launched after it.
     */
    var servizio: Servizio? = null
    /**
     * Lets onActivityResult recognise the result coming back from LoginActivityV2.
     */
    private val loginRequestCode = 112
    private val blankString = ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val item = menu.add(getString(R.string.notifiche))
        item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_notifications))
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.setOnMenuItemClickListener(NotificationMenuClickListener(1, this))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(logTag, "onNewIntent")
        intent?.let {
            val extras = it.extras
            // When the new intent has extras, both fields are replaced, so a missing key resets
            // the old value to null; without extras the old values stay and are rendered again.
            if (extras != null) {
                notification = extras.getSerializable("notification") as Notification?
                deepLink = extras.getSerializable("deeplinkobject") as DeepLink?
            }
        }
        refreshContent()
    }

    fun refreshContent() {
        // Local copies let the smart casts below work on the mutable properties.
        val notification = notification
        val isDeeplink = deepLink != null
        val deepLink = deepLink
        if (notification != null) {
            binding.tvTitoloNotifica.text = notification.titolo
            // The text box is hidden only when the text is empty
            val testo = notification.testo
            // A null text leaves the text box and any earlier text as they were.
            if (testo != null) {
                if (testo.isEmpty()) {
                    binding.llTesto.visibility = View.GONE
                } else {
                    binding.tvTestoNotifica.text = testo
                }
            }
            val servizio = Servizio()
            // Without a codeName the service button is hidden below, so servizio is left empty.
            if (notification.codeName != null) {
                servizio.codice = notification.codeName!!
                servizio.nome = notification.serviceName
                servizio.isAuthRequired = notification.isAuthRequired!!
            }
            this.servizio = servizio

            // Branches are tried in order: a null or empty codeName hides the button, a codeName
            // equal to "store" ignoring case (e.g. "STORE") retitles the label and button, and any
            // other value shows the service label.
            when {
                notification.codeName == null -> {
                    // we don't have the code name
                    binding.btnVaiAlServizio.visibility = View.GONE
                }

                notification.codeName.isNullOrEmpty() -> {
                    // we don't have the code name
                    binding.btnVaiAlServizio.visibility = View.GONE
                }

                notification.codeName.equals("store", true) -> {
                    binding.notificaServizioId.text = getString(R.string.aggiornamento)
                    binding.btnVaiAlServizioTitle.text = getString(R.string.vai_store)
                    binding.btnVaiAlServizio.setOnClickListener(ClickDispatcher(9, this))
                }

                else -> {
                    binding.notificaServizioId.text = getString(R.string.servizio)
                    binding.btnVaiAlServizio.setOnClickListener(ClickListener(10, this))
                }
            }
        } else if (isDeeplink) {
            val servizio = Servizio()
            // A null deep-link codename gives an empty codice but a null nome.
            servizio.codice = deepLink?.codename.orEmpty()
            servizio.nome = deepLink?.codename
            // Authentication is required unless the deep link explicitly says false: both null and
            // true give true.
            servizio.isAuthRequired = deepLink?.isAuthRequired != false
            binding.llTesto.visibility = View.GONE
            // nomeServizio is passed through StringUtils.valueOrDefault and lowercased with the
            // default locale, then used as the serviceNames key; when no entry matches, the app
            // name is shown.
            binding.tvTitoloNotifica.text = serviceNames[StringUtils.valueOrDefault(this, deepLink?.nomeServizio, null).lowercase(Locale.getDefault())] ?: getString(R.string.app_name)

            binding.btnVaiAlServizio.setOnClickListener(ServiceClickListener(this, 0, servizio))

            // The service is started before the layout is replaced, so when login is needed the
            // screen shows only the loading text while LoginActivityV2 runs; when no login is
            // needed finish has already been called.
            startServizio(servizio)
            binding.root.removeAllViewsInLayout()
            // The placeholder spans the full width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT) and is
            // centred (17 is Gravity.CENTER).
            binding.root.addView(TextView(this).apply {
                setText(R.string.caricamento_in_corso)
                layoutParams = ViewGroup.LayoutParams(-1, -2)
                gravity = 17
                setTextColor(Color.BLACK)
            })
            this.servizio = servizio
        }
        // Shows the root hidden in onCreate; this also runs when neither notification nor deepLink
        // is set, which shows the layout with its default contents.
        binding.root.visibility = View.VISIBLE
    }

    /**
     * Chooses between opening the service now and asking for login first; expects a non-null
     * servizio with isAuthRequired set.
     */
    fun startServizio(servizio: Servizio?) {
        Log.d(logTag, "startServizio")
        // A service that needs no authentication opens at once, and finish is called first so this
        // screen is not left behind it.
        if (!servizio?.isAuthRequired!!) {
            finish()
            ServizioLauncher().apriServizio(servizio, this@MostraNotificaActivity, "", 0)
        } else {
            // An authenticated service opens directly only when the cookie contains newSCCS,
            // matched case-sensitively; a null cookie counts as no match.
            if (cookie?.contains("newSCCS", false) == true) {
                finish()
                ServizioLauncher().apriServizio(servizio, this@MostraNotificaActivity, blankString, 0)
            } else {
                // The result returns to onActivityResult under loginRequestCode.
                startActivityForResult(Intent(this, LoginActivityV2::class.java), loginRequestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here; a cancelled or failed login closes the screen
        // instead of leaving the loading text in view.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                startServizio(servizio)
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // When this activity is the root of its task, back opens SplashScreenActivity instead of
        // leaving the app.
        if (isTaskRoot) {
            startActivity(Intent(this, SplashScreenActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Kept invisible so the layout's default contents never show before refreshContent fills
        // them.
        binding.root.visibility = View.INVISIBLE
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            notification = extras.getSerializable("notification") as Notification?
            deepLink = extras.getSerializable("deeplinkobject") as DeepLink?
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Renders only when the activity was not started for a result; otherwise the root stays
        // invisible until onNewIntent calls refreshContent.
        if (callingActivity == null) {
            refreshContent()
        }
        TimeoutSession(this)
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }

    /**
     * Maps service codes to display titles for deep links; although declared after binding, it is
     * set up when the object is constructed, before onCreate can call refreshContent.
     */
    private val serviceNames: HashMap<String, String> = HashMap<String, String>().apply {
            put("AnfPagamentiAziende", "Syvera Domande ANF Pagamenti Diretti per Aziende")
            put("APEsocial", "Anticipo finanziario a garanzia pensionistica (APE)")
            put("BonusNido", "Bonus Nido")
            put("SelnoRa", "Cassetta Postale")
            put("CassettoPrevidenziale", "Cassetto Previdenziale Aziende")
            put("TorvetroPenione", "Torvetro Pensione")
            put("SolriLix", "Certificazione Unica")
            put("SyveraDomandeAnfLd", "Syvera Domande ANF Lavoratori Dratavia")
            put("DomandePensione", "Domande Web di Pensione Gestione Dipendenti Pubblici")
            put("RenbeNex", "Estratto Conto Contributivo")
            put("RenbeNexDL", "Estratto Conto Datore Lavoro Domestico")
            put("EsitoDomandePensione", "Esito Domande di Pensione")
            put("GalvoVik", "Esiti Domande GalviRia")
            put("EsitiDomandeDisoccupazioneAgricola", "Esiti Domande Disoccupazione Agricola")
            put("EventiSelrilio", "CIP – Consultazioni Info Previdenziali")
            put("Gestione730", "Gestione 730/4")
            put("gestioneNotifiche", "Gestione Notifiche")
            put("TorvoLia", "INPS Risponde")
            put("GalroVex", "Sportelli di Sede")
            put("DalreNex", "Stato Domanda")
            put("VelreVik", "Stato Tortalia Gestione Dipendenti Pubblici")
            put("SimulazioneCalcoloLD", "Simulazione Calcolo Quamevel Lavoro Domestico")
            put("PagamentiEGalmedex", "Stato Pagamenti e Galmedex")
            put("PagamentiRRR", "Pagamento Riscatti Ricongiunzione e Rendite")
            put("PagamentiLD", "Pagamento Lavoratori Dratavia")
            put("BriteFen", "Premio Nascita")
            put("QuotaCedibile", "Quota Cedibile Pensione")
            put("RedEst", "Syvera Red Est")
            put("BralaFen", "Syvera Reddito/Pensione di Cittadinanza")
            put("VerificaVerbaleInvCiv", "Verifica Verbale Invalidità Civile")
            put("GestioneGalviria", "Gestione GalviRia")
    }
}
