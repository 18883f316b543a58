/*
 * Hosts a three-step flow in R.id.frame. onCreate shows DescrizioneServizioFragment2 as the first
 * screen, its onInserisciDomanda callback pushes SelezionaAnnoFragment, and that fragment's
 * onYearSelected callback pushes RisultanzaContabileFragment for the chosen year. Endpoint URLs
 * and method names come from endpoint.properties in the app's private files, and each key is
 * loaded in its own try block. The fields carry values from one step to the next:
 * servizioGestione730 is read in onCreate and used again in onYearSelected, so onCreate must run
 * first. Each fragment gets its inputs only as string arguments in a Bundle.
 */
package it.inps.mobile.app.servizi.gestione730.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.network.AllegatiConverter
import app.network.TimeoutSession
import app.ui.binding.ServizioGenericoBinding
import anno730.DescrizioneServizioFragment2
import anno730.RisultanzaContabileFragment
import anno730.SelezionaAnnoFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Properties

class Gestione730Activity : BaseActivity(), DescrizioneServizioFragment2.OnInserisciDomandaListener, RisultanzaContabileFragment.OnEventListener, SelezionaAnnoFragment.OnEventListener {

    var metodoRicerca: String? = null
    /**
     * Set in onCreate and never null after it, because a missing key or a failed read leaves an
     * empty string.
     */
    var servizioGestione730: String? = null
    /**
     * onCreate fills this with the service-description method key, and onYearSelected then
     * replaces it with endpoint_service_gateway.
     */
    var gatewayUrl: String = ""
    var servizio: Servizio? = null
    /**
     * A value of "1" becomes "", so it is passed on the same way as a missing value.
     */
    var srcPortal: String = ""
    /**
     * Lazy, so the layout is inflated on first access, in setContentView.
     */
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    override fun onInserisciDomanda() {
        TimeoutSession(this)
        val selezionaAnnoFragment = SelezionaAnnoFragment()
        val args = Bundle()
        selezionaAnnoFragment.arguments = args
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.frame,selezionaAnnoFragment, null)
        // Kept on the back stack, so Back returns to the description screen.
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        setContentView(binding.root)

        val extras = this.intent.extras
        if (extras != null) {
            // With a default of "", an absent extra gives an empty string, never null.
            srcPortal = extras.getString("SRC_PORTAL", "")
            if (srcPortal == "1")
                srcPortal = ""
            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            servizio?.let {
                // This needs the action bar's custom view to contain textView1; the title is set
                // only when a Servizio was passed in.
                val cView = actionBar.customView.findViewById<View>(R.id.textView1) as AppCompatTextView
                cView.text = it.nome
            }
        }

        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            gatewayUrl = prop.getProperty("sgw_730_metodo_get_descrizione_servizio", "")
        } catch (e: Exception) {
            e.printStackTrace()
            gatewayUrl = ""
        }
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            servizioGestione730 = prop.getProperty("sgw_servizio_gestione730", "")
        } catch (e: Exception) {
            e.printStackTrace()
            servizioGestione730 = ""
        }
        // The description fragment always receives an empty METODO.
        val metodo = ""
        // From here on this local hides the Servizio field: servizio means the service code
        // string.
        val servizio = servizioGestione730
        var gatewayUrlRicercaScaricamento = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            // This is the same key as in the first block, so this value equals gatewayUrl unless
            // one of the reads fails.
            gatewayUrlRicercaScaricamento = prop.getProperty("sgw_730_metodo_get_descrizione_servizio", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val versioneApp = appVersion
        // Needs a session cookie from the base activity, or this throws.
        val cookie = cookie!!

        val descrizioneServizioFragment = DescrizioneServizioFragment2()
        val args = Bundle()
        args.putString("URL", gatewayUrlRicercaScaricamento)
        args.putString("METODO", metodo)
        args.putString("SERVIZIO", servizio!!)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        descrizioneServizioFragment.arguments = args
        val ftt = supportFragmentManager.beginTransaction()
        // Not added to the back stack, so Back from here leaves the activity. The tag lets other
        // code find this fragment later.
        ftt.replace(R.id.frame, descrizioneServizioFragment, "DescrizioneServizioFragment")
        ftt.commit()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        TimeoutSession(this)
    }

    override fun onYearSelected(anno: String) {
        TimeoutSession(this)
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            gatewayUrl = prop.getProperty("endpoint_service_gateway", "")
        } catch (e: Exception) {
            e.printStackTrace()
            gatewayUrl = ""
        }
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            metodoRicerca = prop.getProperty("sgw_730_metodo_ricerca", "")
        } catch (e: Exception) {
            e.printStackTrace()
            metodoRicerca = ""
        }
        var metodoScaricamento= ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            metodoScaricamento = prop.getProperty("sgw_730_metodo_stampa", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val versioneApp = appVersion
        // The session cookie must still be set when the year is chosen.
        val cookie = cookie!!

        val risultanzaContabileFragment = RisultanzaContabileFragment()
        val args = Bundle()
        args.putString("URL", gatewayUrl)
        // Safe to assert non-null only because onCreate has already set it; metodoRicerca was set
        // just above.
        args.putString("SERVIZIO", servizioGestione730!!)
        args.putString("METODO", metodoRicerca!!)
        args.putString("METODO_PDF", metodoScaricamento)
        args.putString("VER_APP", versioneApp)
        args.putString("SRC", srcPortal)
        args.putString("COOKIES", cookie)
        args.putString("YEAR", anno)
        // getSecretCryptKey must return a value for this activity context, or this throws.
        args.putString("KEY_SECRET_CRYPT", AllegatiConverter.getSecretCryptKey(this)!!)
        var maxTimeFile = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            // An empty string reaches the fragment when the key is missing or the read fails.
            maxTimeFile = prop.getProperty("cache_live_Giornaliera", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        args.putString("KEY_MAX_TIME_FILE", maxTimeFile)

        risultanzaContabileFragment.arguments = args
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.frame, risultanzaContabileFragment, null)
        // Kept on the back stack, so Back returns to year selection.
        ft.addToBackStack(null)
        ft.commit()
    }
}
