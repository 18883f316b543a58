/*
 * Hosts an AreaLavoratoreFragment in the generic service layout and launches the services it
 * requests. onCreate sets the action bar title, reads four endpoints and one cache setting from
 * endpoint.properties, and creates the fragment with them, the session cookie and the user id.
 * Callbacks look a code up in the service list parsed lazily from listaServizi.xml and pass the
 * match, with the shared selectedIndex, to ServizioLauncher. The error callback records that index
 * before launching.
 */
package it.inps.mobile.app.home.activity.temp

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.home.ServizioLauncher
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.network.AllegatiConverter
import app.parser.ServiziHandler
import app.ui.AreaLavoratoreFragment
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

class AreaLavoratoriActivity : BaseActivity(), AreaLavoratoreFragment.FragmentListener {

    /**
     * Lazy so inflation waits for its first use in onCreate, when the layout inflater is
     * available.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }


    /**
     * Parsed once, on the first lookup, and reused afterwards. Any exception while reading,
     * parsing, sorting or filtering gives an empty list, so each lookup then launches a default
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
            // In-place sort by Servizio's natural ordering; the cached value is what
            // removePlaceholderServices returns.
            listaServizi.sort()
            AllegatiConverter.removePlaceholderServices(listaServizi)
        } catch (e: Exception) {
            emptyList()
        }
    }


    /**
     * Starts at 0, and only onServiceError changes it. Every launch from this activity sends its
     * current value. For example, after onServiceError(4, anything), both onCassaPostaleSelected
     * and later lookups send 4.
     */
    private var selectedIndex = 0



    /**
     * The list argument is ignored. The first entry whose codice equals the code exactly is
     * launched, or a default Servizio when nothing matches, including when the parse failed and
     * servizi is empty.
     */
    override fun onServiziReady(codice: String, list: ArrayList<Servizio>?) {
        val servizio = servizi.firstOrNull { servizio -> servizio.codice == codice } ?: Servizio()
        ServizioLauncher().apriServizio(servizio, this, "", selectedIndex)
    }


    /**
     * Takes the same lookup path with the fixed SelnoRa code, so it also carries whatever index
     * onServiceError last stored.
     */
    override fun onCassaPostaleSelected() {
        this.onServiziReady("SelnoRa", null)
    }

    /**
     * The index is stored before the lookup, but the lookup always uses "RenbeNex", whatever
     * codice is passed.
     */
    override fun onServiceError(index: Int, codice: String) {
        selectedIndex = index
        this.onServiziReady("RenbeNex", null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        //region onCreate
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Only when a support action bar exists: the built-in title is hidden and
        // R.string.lavoratori is written into textView1 of its existing custom view.
        val actionbar = this.supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayShowCustomEnabled(true)
            actionbar.setDisplayShowTitleEnabled(false)
            val customTitle = actionbar.customView
            val titolo = customTitle.findViewById<AppCompatTextView>(R.id.textView1)
            titolo.text = getString(R.string.lavoratori)
        }
        //endregion

        val endpointEstratto = try{
            // Each setting reopens and reloads endpoint.properties on its own. A read failure
            // prints the stack trace and returns an empty string, as a missing key does, so the
            // factory gets non-null values.
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_menu_posizioni_renbenex") ?:""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val endpointGestione =  try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_weltarix_get_gestionemobile") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val endpointElenco = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_esitodomandepensione_elenco_domande") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }


        // This reads the same endpoint_solrilix_get_anni key that AreaDisoccupatiActivity passes
        // to its fragment.
        val anni = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_solrilix_get_anni") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        // This holds the cache_live_RenbeNex value, whatever the variable name says.
        val cacheDalreNex = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("cache_live_RenbeNex") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }


        //region fragment
        val fragment = AreaLavoratoreFragment.Factory.newInstance(
            endpointEstratto,
            endpointGestione,
            endpointElenco,
            anni,
            this.getCookie(),
            "3.21",
            "",
            AllegatiConverter.getUserId(this)!!,
            cacheDalreNex
        )

        // Reached only when getUserId returned non-null, since the !! in the factory call throws
        // otherwise. The replace into R.id.frame runs on every onCreate, and commit schedules it
        // asynchronously.
        val fragmentManager = this.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment, null)
        fragmentTransaction.commit()

        //endregion

    }
}
