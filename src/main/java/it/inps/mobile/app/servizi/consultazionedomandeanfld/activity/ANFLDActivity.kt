/*
 * Hosts a three-screen flow in R.id.frame. onCreate shows DescrizioneServizioFragment2,
 * onDescrizioneDismissed replaces it with ListaDomandeFragment, and onDomandaSelected replaces the
 * list with SyveraDettaglioFragment. Each step reads its endpoint URLs from the app-private
 * endpoint.properties file and passes them in an argument bundle with the cookie, source portal
 * and app version under the same literal keys. srcPortal is set once from the launching intent and
 * shared by all three steps. The first fragment skips the back stack and the later two join it, so
 * Back goes from detail to list to description and then leaves the activity.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfld.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.syvera.SyveraDettaglioFragment
import app.syvera.DescrizioneServizioFragment2
import app.syvera.ListaDomandeFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import java.util.Properties

class ANFLDActivity : BaseActivity(), ListaDomandeFragment.OnListaDomandeListener,
    DescrizioneServizioFragment2.DescrizioneListener {

    /**
     * Lazy, so inflation waits until onCreate first reads root, when layoutInflater is usable.
     */
    private val viewBinding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    /**
     * Holds the SRC_PORTAL extra, with "1" turned into an empty string, and is sent as
     * KEY_SRC_PORTAL to every fragment.
     */
    var srcPortal = ""
    var servizio: Servizio? = null

    override fun onDomandaSelected(numProtocollo: String?, cfRichiedente: String?, idDomanda: String?) {
        TimeoutSession(this)
        // These bare !! expressions throw NullPointerException before any fragment is built if an
        // identifier is null, and smart-cast the three to non-null for the putString calls below.
        numProtocollo!!
        cfRichiedente!!
        idDomanda!!
        var endpoint = ""
        var endpointRicevuta = ""
        var endpointRiepilogo = ""
        var endpointAccogilmento = ""
        var endpointReiezione = ""
        // A missing file or key only prints the stack trace; the affected endpoints stay empty
        // strings and the detail screen is still shown.
        try {
            val inputStream = this.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpoint = properties.getProperty("endpoint_consultazionedomandeanfld_get_dettaglio_domanda")?:""
            endpointRicevuta = properties.getProperty("endpoint_consultazionedomandeanfld_get_ricevuta")?:""
            endpointRiepilogo = properties.getProperty("endpoint_consultazionedomandeanfld_get_riepilogo")?:""
            endpointAccogilmento = properties.getProperty("endpoint_consultazionedomandeanfld_get_accoglimento")?:""
            endpointReiezione = properties.getProperty("endpoint_consultazionedomandeanfld_get_reiezione")?:""
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

        val dFragment: SyveraDettaglioFragment
        val cookie = this.cookie
        val appVersion = this.appVersion
        val currentEndpoint = endpoint
        val currentSrcPortal = srcPortal
        dFragment = SyveraDettaglioFragment()

        val bundle = Bundle()
        // The four document endpoints and the identifiers use key names read from the fragment
        // instance, while the session values below use the literal keys shared with the other two
        // steps.
        bundle.putString(dFragment.tipoRicevuta, endpointRicevuta)
        bundle.putString(dFragment.tipoRiepilogo, endpointRiepilogo)
        bundle.putString(dFragment.tipoAccoglimento, endpointAccogilmento)
        bundle.putString(dFragment.tipoReiezione, endpointReiezione)
        bundle.putString(dFragment.keyNumProto, numProtocollo)
        bundle.putString(dFragment.keyCfRichiedente, cfRichiedente)
        bundle.putString(dFragment.keyIdDomanda, idDomanda)
        bundle.putString("KEY_ENDPOINT", currentEndpoint)
        bundle.putString("KEY_Cookie", cookie)
        bundle.putString("KEY_SRC_PORTAL", currentSrcPortal)
        bundle.putString("KEY_VERSIONE_APP", appVersion)
        dFragment.arguments = bundle


        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, dFragment, null)
        // Added to the back stack so Back returns to the request list.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onDescrizioneDismissed() {
        TimeoutSession(this)
        var endpoint: String? = ""
        try {
            val `is` = this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            endpoint = prop.getProperty("endpoint_consultazionedomandeanfld_get_domande")
            // getProperty returns null for an absent key, which is turned into an empty string
            // here.
            if (endpoint == null) {
                endpoint = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = this.cookie
        val appVersion = this.appVersion
        val currentEndpoint = endpoint
        val currentSrcPortal = srcPortal
        val fragment = ListaDomandeFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", currentEndpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", currentSrcPortal)
        args.putString("KEY_VERSIONE_APP", appVersion)
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        // Also joins the back stack, so Back from the list returns to the description screen.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        val extras = intent.extras
        var endpoint: String? = ""
        if (extras != null) {
            // The "" default gives an empty string when the key is absent.
            val x = extras.getString("SRC_PORTAL", "")
            srcPortal = x

            // "1" is treated the same as an absent portal.
            if (srcPortal == "1") srcPortal = ""

            // If extras exist but lack this key, the null result fails the cast to non-null
            // Servizio.
            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }
        val view = viewBinding.root
        setContentView(view)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            // The title is set only when a Servizio arrived; otherwise the custom view keeps its
            // layout text.
            if (servizio != null) actionBar.customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                servizio!!.nome
        }
        TimeoutSession(this)
        try {
            val `is` = this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(`is`)
            endpoint = prop.getProperty("endpoint_consultazionedomandeanfld_get_informazioni")
            // Otherwise the endpoint stays "" when the file is missing, because the catch block
            // only logs.
            if (endpoint == null) endpoint = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val dFragment: Fragment
        val cookie = this.cookie
        val appVersion = this.appVersion
        val currentEndpoint = endpoint
        val currentSrcPortal = srcPortal
        dFragment = DescrizioneServizioFragment2()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", currentEndpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", currentSrcPortal)
        args.putString("KEY_VERSIONE_APP", appVersion)
        dFragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, dFragment, null)
        // Not added to the back stack, so Back from this first screen finishes the activity.
        transaction.commit()
    }
}
