/*
 * The activity reads the selected service and source portal from its intent extras, then reads the
 * gateway address, the service name and the method names from the private file
 * endpoint.properties. It then drives a chain of fragments inside R.id.frame. onCreate shows the
 * description screen, and every later callback replaces the visible fragment with the next one,
 * passing arguments in a Bundle. The fields set in onCreate (endpointGateway, servizioGalviria,
 * srcPortal) are reused by every callback, so onCreate must run first. metodo is shared state that
 * each callback overwrites with its own method name just before it builds the arguments.
 */
package it.inps.mobile.app.servizi.galvovik.activity

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.galvovik.model.DomandaVO
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.tablet.R
import java.io.Serializable
import java.util.Properties
import app.domande2.DettaglioDomandaGalviriaFragment
import app.domande2.DomandePrecedentiFragment
import app.domande2.EsitoDomandeGalviriaFragment
import app.domande2.GalviriaProspettoFragment
import app.domande2.OptionsMenuFragment
import app.domande2.PaymentListFragment
import app.domande2.ServizioDescrizioneFragment
import app.network.AllegatiConverter
import app.network.TimeoutSession

/**
 * This activity hosts the GalviRia screens in R.id.frame. The description screen is shown first, and
 * each listener callback replaces it with the next screen, using the gateway settings read from
 * endpoint.properties.
 */
class GalvoVikActivity : BaseActivity(), ServizioDescrizioneFragment.OnEventListener,
    EsitoDomandeGalviriaFragment.OnDomandaListener, OptionsMenuFragment.OptionsListener,
    GalviriaProspettoFragment.DomandeListener {

    /**
     * Filled from the KEY_SERVIZIO_SELEZIONATO extra. Here it is only used to fill in the action
     * bar title, and it stays null when the intent has no extras.
     */
    var servizio: Servizio? = null
    /**
     * This is the gateway method of the screen opened most recently. After Back it still names
     * that screen's method, not the method of the screen now visible.
     */
    var metodo: String = ""
    /**
     * Always assigned in onCreate, because the catch falls back to "". Reading it before onCreate
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var servizioGalviria: String
    var srcPortal: String = ""
    var endpointGateway: String = ""
    /**
     * Lazy, so the layout is inflated on first access, which is the setContentView call. The
     * activity and its views share that single binding.
     */
    val binding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    val logTag = "GalvoVikActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null) {
            srcPortal = extras.getString("SRC_PORTAL", "")
            // A source portal of "1" is normalised to "", so fragments get "" both when the extra
            // is missing and when it is "1". For example, "1" becomes "" while "2" is passed
            // through as "2".
            if (srcPortal == "1") {
                srcPortal = ""
            }
            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            extras.getInt("KEY_EXTRA_VAL", 0)
        }

        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            // The title is set only when servizio is non-null. The action bar's custom view must
            // contain R.id.textView1.
            servizio?.let { servizio ->
                customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                    servizio.nome
            }
        }

        // Each property read opens and parses the file again. Any exception (for example, a
        // missing file) prints the stack trace and yields "", and a missing key also yields ""
        // through the elvis operator. If the file is absent, the gateway, service and method are
        // all empty strings.
        endpointGateway = try {
            val properties = Properties()
            properties.load(openFileInput("endpoint.properties"))
            properties.getProperty("endpoint_service_gateway") ?: ""
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        metodo = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("sgw_metodo_galviria_get_descrizione") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        servizioGalviria = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("sgw_servizio_galviria") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        // This screen uses its own argument keys (SGW, KEY_Cookie, KEY_SRC_PORTAL,
        // KEY_VERSIONE_APP), unlike the URL/COOKIES/SRC/VER_APP keys of the later screens. A key
        // renamed here must also be renamed where the fragment reads it. appVersion is inherited
        // from BaseActivity.
        val descrizioneFragment = ServizioDescrizioneFragment()
        descrizioneFragment.arguments = android.os.Bundle().apply {
            putString("SGW", endpointGateway)
            putString("SERVIZIO", servizioGalviria)
            putString("METODO", metodo)
            putString("KEY_Cookie", getCookie())
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", appVersion)
        }
        // Committed without addToBackStack, so this is the bottom screen that the later
        // transactions return to. The tag allows lookup through findFragmentByTag.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, descrizioneFragment, "DescrizioneServizioFragment")
            .commit()

        // A failure here is only logged under logTag, so onCreate goes on.
        try {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (e2: Exception) {
            Log.e(logTag, "error -> " + e2.message)
        }
        TimeoutSession(this)
    }

    override fun onServiceEvent() {
        TimeoutSession(this)
        // Before the arguments are copied, metodo switches from the description method to the
        // elenco-domande method.
        metodo = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("sgw_metodo_galviria_get_elenco_domande") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        // These local vals take a snapshot of the fields and shadow them for the rest of the
        // method. The Bundle apply block therefore reads the values captured here.
        val endpointGateway = endpointGateway
        val servizioGalviria = servizioGalviria
        val metodo = metodo
        val appVersion = appVersion
        val srcPortal = srcPortal
        val cookie = getCookie()
        // The !! means a null key from getSecretKey throws NullPointerException, so no fragment is
        // committed.
        val secretKey = AllegatiConverter.getSecretKey(this)!!
        // The cache lifetime is passed as the raw property string, with no parsing, and is "" when
        // missing. The receiving fragment has to interpret it.
        val maxTimeFile = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("cache_live_Giornaliera") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val esitoFragment = EsitoDomandeGalviriaFragment()
        esitoFragment.arguments = android.os.Bundle().apply {
            putString("URL", endpointGateway)
            putString("SERVIZIO", servizioGalviria)
            putString("METODO", metodo)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            putString("KEY_SECRET_CRYPT", secretKey)
            putString("KEY_MAX_TIME_FILE", maxTimeFile)
        }
        // addToBackStack(null) lets Back pop this transaction and bring the description screen
        // back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, esitoFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Only domandaVO is forwarded, stored as a Serializable under "DOMANDA"; domandaType is not
     * put into the arguments.
     */
    override fun onDomandaSelected(domandaVO: DomandaVO, domandaType: String?) {
        TimeoutSession(this)
        val optionsFragment = OptionsMenuFragment()
        optionsFragment.arguments = android.os.Bundle().apply {
            putSerializable("DOMANDA", domandaVO)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, optionsFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * This handler sends the prospetto-calcolo method and opens GalviriaProspettoFragment.
     * onCalculationSelected is the one that opens DettaglioDomandaGalviriaFragment with the
     * dettaglio-domanda method.
     */
    override fun onDetailSelected(protocollo: String?) {
        TimeoutSession(this)
        val prospettoDomanda = try {
            val properties = Properties()
            properties.load(openFileInput("endpoint.properties"))
            properties.getProperty("sgw_metodo_galviria_get_prospetto_calcolo").orEmpty()
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }
        // The field is written before it is copied into the local metodo below. orEmpty gives the
        // same "" fallback as the elvis operator in the other handlers.
        metodo = prospettoDomanda

        val endpointGateway = endpointGateway
        val servizioGalviria = servizioGalviria
        val metodo = metodo
        val appVersion = appVersion
        val srcPortal = srcPortal
        val cookie = getCookie()
        val secretKey = AllegatiConverter.getSecretKey(this)!!
        val maxTimeFile = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("cache_live_Giornaliera") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val prospettoFragment = GalviriaProspettoFragment()
        prospettoFragment.arguments = android.os.Bundle().apply {
            putString("URL", endpointGateway)
            putString("SERVIZIO", servizioGalviria)
            putString("METODO", metodo)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            // protocollo is nullable, and putString stores a null as is. The fragment then reads
            // null under PROTOCOLLO.
            putString("PROTOCOLLO", protocollo)
            putString("KEY_SECRET_CRYPT", secretKey)
            putString("KEY_MAX_TIME_FILE", maxTimeFile)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, prospettoFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * This handler has the same steps as onDetailSelected, but uses the lista-pagamenti method and
     * opens PaymentListFragment.
     */
    override fun onPaymentsSelected(protocollo: String?) {
        TimeoutSession(this)
        // Overwrites the shared metodo, so it now names the payments method until the next handler
        // runs.
        metodo = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("sgw_metodo_galviria_get_lista_pagamenti") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val endpointGateway = endpointGateway
        val servizioGalviria = servizioGalviria
        val metodo = metodo
        val appVersion = appVersion
        val srcPortal = srcPortal
        val cookie = getCookie()
        val secretKey = AllegatiConverter.getSecretKey(this)!!
        val maxTimeFile = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("cache_live_Giornaliera") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        // The keys match those of the prospetto and dettaglio screens, so all three fragments read
        // URL, SERVIZIO, METODO, VER_APP, SRC, COOKIES, PROTOCOLLO, KEY_SECRET_CRYPT and
        // KEY_MAX_TIME_FILE.
        val paymentFragment = PaymentListFragment()
        paymentFragment.arguments = android.os.Bundle().apply {
            putString("URL", endpointGateway)
            putString("SERVIZIO", servizioGalviria)
            putString("METODO", metodo)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            putString("PROTOCOLLO", protocollo)
            putString("KEY_SECRET_CRYPT", secretKey)
            putString("KEY_MAX_TIME_FILE", maxTimeFile)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, paymentFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * This handler uses the dettaglio-domanda method and opens DettaglioDomandaGalviriaFragment,
     * again keyed by protocollo.
     */
    override fun onCalculationSelected(protocollo: String?) {
        TimeoutSession(this)
        metodo = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("sgw_metodo_galviria_get_dettaglio_domanda") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val endpointGateway = endpointGateway
        val servizioGalviria = servizioGalviria
        val metodo = metodo
        val appVersion = appVersion
        val srcPortal = srcPortal
        val cookie = getCookie()
        val secretKey = AllegatiConverter.getSecretKey(this)!!
        val maxTimeFile = try {
            Properties().run {
                load(openFileInput("endpoint.properties"))
                getProperty("cache_live_Giornaliera") ?: ""
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val dettaglioFragment = DettaglioDomandaGalviriaFragment()
        dettaglioFragment.arguments = android.os.Bundle().apply {
            putString("URL", endpointGateway)
            putString("SERVIZIO", servizioGalviria)
            putString("METODO", metodo)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            putString("PROTOCOLLO", protocollo)
            putString("KEY_SECRET_CRYPT", secretKey)
            putString("KEY_MAX_TIME_FILE", maxTimeFile)
        }
        // As with the other detail screens, this replaces the options menu and is pushed on the
        // back stack, so Back returns to the options menu.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, dettaglioFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Unlike the other handlers, this one reads no properties. It only passes the loaded list on.
     */
    override fun onDomandeLoaded(listaDomandePrecedenti: MutableList<DomandePrecedentiVO>) {
        TimeoutSession(this)
        val domandePrecedentiFragment = DomandePrecedentiFragment()
        domandePrecedentiFragment.arguments = android.os.Bundle().apply {
            // The cast needs the runtime list to implement Serializable, as ArrayList does. Any
            // other MutableList throws ClassCastException before the transaction is committed.
            putSerializable("LISTA_DOMANDE", listaDomandePrecedenti as Serializable)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, domandePrecedentiFragment, null)
            .addToBackStack(null)
            .commit()
    }
}
