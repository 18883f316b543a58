/*
 * Runs a three-step fragment flow inside the single R.id.frame container: a service description on
 * create, then a request list once the description is closed, then a request's detail once one is
 * selected. Each step reads its endpoint URLs from the app-private file endpoint.properties. It
 * hands them to the new fragment as arguments, together with the cookie, app version and source
 * portal. The two listener callbacks are how the fragments move the flow forward. Only the first
 * fragment stays off the back stack, so Back walks from detail to list to description.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfgs.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.dettaglio.DettaglioDomandaFragment
import app.dettaglio.DomandeRichiedenteFragment2
import app.dettaglio.ServiceDescriptionFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import java.util.Properties

class ANFGSActivity : BaseActivity(), DomandeRichiedenteFragment2.DomandeRichiedenteListener,
    ServiceDescriptionFragment.ServiceDescriptionListener {

    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    private var servizio: Servizio? = null
    /**
     * Set once in onCreate and forwarded unchanged to every fragment. It stays empty when the
     * activity starts with no extras.
     */
    var sourcePortal = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            // The default makes a missing key give an empty string, not null.
            sourcePortal = bundle.getString("SRC_PORTAL", "")
            // a source portal of "1" is sent on as empty
            if (sourcePortal == "1") {
                sourcePortal = ""
            }
            // The non-null cast throws if extras exist but this entry is missing or is not a
            // Servizio.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)
        val toolbar = supportActionBar
        if (toolbar != null) {
            toolbar.setDisplayShowCustomEnabled(true)
            toolbar.setDisplayShowTitleEnabled(false)
            // The title is only filled when a Servizio arrived. The action bar's custom view must
            // contain textView1.
            servizio?.let {
                val customView = toolbar.customView
                val title = customView.findViewById<AppCompatTextView>(R.id.textView1)
                title.text = it.nome
            }
        }
        TimeoutSession(this)
        var endpointInfo = ""
        try {
            // Any failure here, such as a missing file or a load error, is caught, and the
            // endpoint stays empty rather than stopping the screen.
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            // The elvis fallback also turns a missing key into an empty string, so the fragment
            // never receives null for the endpoint.
            endpointInfo = props.getProperty("endpoint_consultazionedomandeanfgs_informazioni") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookieValue = cookie
        val version = appVersion
        val sourcePortal = this.sourcePortal
        val ff = ServiceDescriptionFragment()
        val fargs = Bundle()
        fargs.putString("KEY_ENDPOINT", endpointInfo)
        fargs.putString("KEY_Cookie", cookieValue)
        fargs.putString("KEY_SRC_PORTAL", sourcePortal)
        fargs.putString("KEY_VERSIONE_APP", version)
        ff.arguments = fargs


        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // This transaction has no addToBackStack, so the description is the bottom step that later
        // fragments pop back to.
        ft.replace(R.id.frame, ff)


        ft.commit()
    }

    /**
     * Called through ServiceDescriptionListener when the description fragment is closed. It swaps
     * in the request list, reusing the same argument keys as the description step.
     */
    override fun onServiceDescriptionClosed() {
        TimeoutSession(this)
        var endpointLista = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointLista = props.getProperty("endpoint_consultazionedomandeanfgs_lista_domande") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookieValue = cookie
        val version = appVersion
        val sourcePortal = this.sourcePortal
        val ff = DomandeRichiedenteFragment2()
        val fargs = Bundle()
        fargs.putString("KEY_ENDPOINT", endpointLista)
        fargs.putString("KEY_Cookie", cookieValue)
        fargs.putString("KEY_SRC_PORTAL", sourcePortal)
        fargs.putString("KEY_VERSIONE_APP", version)
        ff.arguments = fargs
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.frame, ff)
        // Pushing this step lets Back return to the service description.
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * Called through DomandeRichiedenteListener with the chosen request's identifiers, which may
     * be null. Those identifiers and five endpoints go to the detail fragment.
     */
    override fun onDomandaSelected(
        numProtocollo: String?,
        cfRichiedente: String?,
        idDomanda: String?
    ) {
        TimeoutSession(this)

        // Each endpoint is loaded in its own try block. A missing key blanks only that endpoint,
        // while an unreadable file blanks all five.
        var endpointDettaglio = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointDettaglio =
                props.getProperty("endpoint_consultazionedomandeanfgs_dettaglio_domanda") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointRicevuta = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointRicevuta = props.getProperty("endpoint_consultazionedomandeanfgs_ricevuta") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointRiepilogo = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointRiepilogo = props.getProperty("endpoint_consultazionedomandeanfgs_riepilogo") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointAccoglimento = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointAccoglimento =
                props.getProperty("endpoint_consultazionedomandeanfgs_accoglimento") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointReiezione = ""
        try {
            val input = openFileInput("endpoint.properties")
            val props = Properties()
            props.load(input)
            endpointReiezione = props.getProperty("endpoint_consultazionedomandeanfgs_reiezione") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookieValue = cookie
        val version = appVersion
        val sourcePortal = this.sourcePortal
        val ff = DettaglioDomandaFragment()
        val fargs = Bundle()
        // Request-specific keys come from the fragment's own properties. Endpoint, cookie, portal
        // and version use the literal keys shared with the other two steps.
        fargs.putString(ff.keyNumProto, numProtocollo)
        fargs.putString(ff.keyCfRichiedente, cfRichiedente)
        fargs.putString(ff.keyIdDomanda, idDomanda)
        fargs.putString("KEY_ENDPOINT", endpointDettaglio)
        fargs.putString(ff.keyRicevuta, endpointRicevuta)
        fargs.putString(ff.keyRiepilogo, endpointRiepilogo)
        fargs.putString(ff.keyAccoglimento, endpointAccoglimento)
        fargs.putString(ff.keyReiezione, endpointReiezione)
        fargs.putString("KEY_Cookie", cookieValue)
        fargs.putString("KEY_SRC_PORTAL", sourcePortal)
        fargs.putString("KEY_VERSIONE_APP", version)
        ff.arguments = fargs
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.frame, ff)
        // Pushed as well, so Back goes from detail to list, then to the description.
        ft.addToBackStack(null)
        ft.commit()
    }
}
