/*
 * Hosts a FamigliaFragment in the generic service layout and opens the services it requests.
 * onCreate sets the action bar title, reads four endpoint URLs from endpoint.properties, and
 * builds the fragment with them and the session cookie. Fragment callbacks resolve a service code
 * against a list parsed once, lazily, from listaServizi.xml, and launch it through
 * ServizioLauncher. The selectedIndex field links the error callback to every later launch.
 */
package it.inps.mobile.app.home.activity.temp

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.home.ServizioLauncher
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.network.AllegatiConverter
import app.parser.ServiziHandler
import app.ui.FamigliaFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Properties
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

class AreaFamigliaActivity : BaseActivity(), FamigliaFragment.FamigliaListener {

    /**
     * Lazy so that inflation happens at setContentView in onCreate, once the activity's layout
     * inflater can be used.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }


    /**
     * Built on the first callback and reused afterwards. Any exception from opening, parsing,
     * sorting or filtering leaves an empty list, so every code then resolves to a default
     * Servizio.
     */
    private val servizi: List<Servizio> by lazy {
        try {
            val di: InputStream = openFileInput("listaServizi.xml")
            // read input from a stream with a handler
            val ir = InputStreamReader(di)
            val isrc = InputSource(ir)
            // a SAXParserFactory is necessary to create SAXParsers later
            val fabrica: SAXParserFactory = SAXParserFactory.newInstance()
            val analizorColectie: SAXParser = fabrica.newSAXParser()

            // an XMLReader by the way of SAXParser underneath is
            // our actual workhorse
            val cititorColectieAnunturi: XMLReader = analizorColectie.xmlReader

            // XMLReader needs a ContentHandler to interact with the data
            val manevratorColectie = ServiziHandler()
            cititorColectieAnunturi.contentHandler = manevratorColectie

            // let workhorse do its job
            cititorColectieAnunturi.parse(isrc)

            val listaServizi = manevratorColectie.servizi
            // Sorts in place by Servizio's natural ordering; the result of
            // removePlaceholderServices, not this list, is what the lazy value holds.
            listaServizi.sort()
            AllegatiConverter.removePlaceholderServices(listaServizi)
        } catch (e: Exception) {
            emptyList()
        }
    }


    /**
     * Passed with every lookup. It starts at 0 and keeps the value from the last onServiceError,
     * so later requests, including SelnoRa, reuse it.
     */
    private var selectedIndex = 0


    /**
     * The list argument is not used. The first servizi entry whose codice equals the code exactly
     * is launched, or a default Servizio when none matches. Unlike AreaDisoccupatiActivity, which
     * sends 0, this sends the stored selectedIndex.
     */
    override fun onServiziReady(codice: String, list: ArrayList<Servizio>?) {
        val servizio = servizi.firstOrNull { servizio -> servizio.codice == codice } ?: Servizio()
        ServizioLauncher().apriServizio(servizio, this, "", selectedIndex)
    }


    override fun onCassaPostaleSelected() {
        this.onServiziReady("SelnoRa", null)
    }

    /**
     * The index is stored first so the launch inside onServiziReady already uses it, and codice is
     * passed through unchanged. For example, onServiceError(3, "ABC") launches the ABC service
     * with index 3.
     */
    override fun onServiceError(index: Int, codice: String) {
        selectedIndex = index
        this.onServiziReady(codice, null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        //region onCreate
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Only with a support action bar: the default title is hidden and R.string.famiglia goes
        // into textView1 of the action bar's existing custom view.
        val actionbar = this.supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayShowCustomEnabled(true)
            actionbar.setDisplayShowTitleEnabled(false)
            val customTitle = actionbar.customView
            val titolo = customTitle.findViewById<AppCompatTextView>(R.id.textView1)
            titolo.text = getString(R.string.famiglia)
        }
        //endregion

        //region endpoints
        val endpointLista = try{
            // Each of the four lookups reopens and reloads endpoint.properties. A failure prints
            // the stack trace and, like a missing key, yields an empty string, so the fragment
            // never gets null endpoints.
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_consultazionedomandeanfgs_lista_domande") ?:""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val endpointListaMinori =  try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_consultazionedomandeanfld_get_domande") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val endpointDettaglio = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_consultazionedomandeanfgs_dettaglio_domanda") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val endpoingDettaglioMinori = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_consultazionedomandeanfld_get_dettaglio_domanda") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }
        //endregion



        //region fragment
        val fragment: FamigliaFragment = FamigliaFragment.Factory.newInstance(
            endpointLista,
            endpointListaMinori,
            endpointDettaglio,
            endpoingDettaglioMinori,
            this.getCookie(),
            "3.21",
            ""
        )

        // The factory takes its arguments in this order: the four endpoints, the cookie, the
        // literal "3.21" and an empty string; no user id or cache setting is passed here. The
        // replace runs on every onCreate, and commit only schedules it.
        val fragmentManager = this.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment, null)
        fragmentTransaction.commit()


        //endregion

    }
}
