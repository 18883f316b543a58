/*
 * Hosts an AreaDisoccupatoFragment in the generic service layout and opens the services the
 * fragment asks for. On creation it sets a custom action bar title, reads three endpoints and two
 * cache settings from the app's endpoint.properties file, and hands them, with the session cookie
 * and the user id, to the fragment factory. When the fragment calls back with a service code, the
 * code is looked up in a service list parsed from listaServizi.xml, and the match goes to
 * ServizioLauncher. That list is shared by both callbacks and is built only once, on the first
 * lookup.
 */
package it.inps.mobile.app.home.activity.temp

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.home.ServizioLauncher
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import app.network.AllegatiConverter
import app.parser.ServiziHandler
import app.ui.AreaDisoccupatoFragment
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

class AreaDisoccupatiActivity : BaseActivity(), AreaDisoccupatoFragment.FragmentListener {

    /**
     * Lazy, so inflation waits until its first use in onCreate, when the activity's window and
     * layout inflater exist.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }


    /**
     * Parsed on the first callback and then kept for the activity's lifetime, so later changes to
     * listaServizi.xml are not seen. Any exception while opening, parsing, sorting or filtering
     * yields an empty list, and every lookup then falls back to a default Servizio.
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
            // sort() orders the parsed list in place by Servizio's natural ordering before
            // filtering; whatever removePlaceholderServices returns becomes the cached list.
            listaServizi.sort()
            AllegatiConverter.removePlaceholderServices(listaServizi)
        } catch (e: Exception) {
            emptyList()
        }
    }


    /**
     * The list argument is ignored. The code is compared for exact equality with each codice in
     * servizi, and the first match wins. An unknown code, or an empty list after a parse failure,
     * launches a default Servizio instead. This activity always sends index 0.
     */
    override fun onServiziReady(codice: String, list: ArrayList<Servizio>?) {
        val servizio = servizi.firstOrNull { servizio -> servizio.codice == codice } ?: Servizio()
        ServizioLauncher().apriServizio(servizio, this, "", 0)
    }


    /**
     * Goes through the same lookup with the fixed code "SelnoRa".
     */
    override fun onCassaPostaleSelected() {
        this.onServiziReady("SelnoRa", null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Runs only when a support action bar exists. It hides the default title and writes
        // R.string.disoccupati into textView1 of the custom view the action bar already carries.
        val actionbar = this.supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayShowCustomEnabled(true)
            actionbar.setDisplayShowTitleEnabled(false)
            val customTitle = actionbar.customView
            val titolo = customTitle.findViewById<AppCompatTextView>(R.id.textView1)
            titolo.text = getString(R.string.disoccupati)
        }

        // Each of the five settings reopens and reloads endpoint.properties on its own. A missing
        // file or read error prints the stack trace, and a missing key also gives an empty string,
        // so the factory always receives non-null strings.
        val endpointDomandeDaCf = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_dalrenex_lista_domande_da_cf") ?:""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val listaPagamenti =  try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_statopagamenti_lista_pagamenti") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val anni = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("endpoint_solrilix_get_anni") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }


        val cacheDalreNex = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("cache_live_DalreNex") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }

        val cacheStatoPagamenti = try{
            val inputStream = openFileInput("endpoint.properties")
            val property = Properties()
            property.load(inputStream)
            property.getProperty("cache_live_StatoPagamenti") ?: ""
        }catch (ex: Exception){
            ex.printStackTrace()
            ""
        }


        //region frammentul
        val fragment = AreaDisoccupatoFragment.Factory.newInstance(
            endpointDomandeDaCf,
            listaPagamenti,
            anni,
            "3.21",
            this.getCookie(),
            "",
            AllegatiConverter.getUserId(this)!!,
            cacheDalreNex,
            cacheStatoPagamenti
        )

        // Reached only when getUserId returned non-null, because the !! above throws otherwise.
        // The replace runs on every onCreate, recreations included, and commit schedules the
        // transaction rather than applying it at once.
        val fragmentManager = this.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, fragment, null)
        fragmentTransaction.commit()

        //endregion

    }
}
