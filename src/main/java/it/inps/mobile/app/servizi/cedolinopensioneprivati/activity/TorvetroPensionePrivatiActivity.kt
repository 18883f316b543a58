/*
 * Runs the private-pensioner screens in one activity by swapping fragments in R.id.frame. onCreate
 * reads the portal source and selected service, titles the toolbar and shows PensionHomeFragment,
 * and each listener callback then builds the next fragment's arguments and pushes it onto the back
 * stack. Callbacks that reach the backend read their endpoints from the app-private
 * endpoint.properties file and add the inherited cookie and appVersion and srcPortal. A chosen
 * year opens PayslipMonthsFragment, filter values open TorvetroPensionePrivatiFragment with two
 * endpoints, openDettaglio opens PayslipPensionsFragment with the list string, and a chosen
 * pension opens PensionDetailFragment.
 */
package it.inps.mobile.app.servizi.cedolinopensioneprivati.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.torvetro.pensione.TorvetroPensionePrivatiFragment
import app.torvetro.pensione.PayslipMonthsFragment
import app.torvetro.pensione.PayslipPensionsFragment
import app.torvetro.pensione.PensionDetailFragment
import app.torvetro.pensione.PensionHomeFragment
import java.util.Properties

/*
 * Qui partono le chiamate per i fragments di torvetro pensionati privati
 */


class TorvetroPensionePrivatiActivity : BaseActivity(),PayslipPensionsFragment.OnPensionSelectedListener, TorvetroPensionePrivatiFragment.OnTorvetroPrivatiDettaglioMeseListener, PayslipMonthsFragment.FilterStatusListener, PensionHomeFragment.PensionHomeListener {

    /**
     * Filled from intent extras in onCreate and read only for the toolbar title.
     */
    private var selectedServizio: Servizio? = null

    private val lazyBinding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    /**
     * Portal source for backend fragments; onCreate turns an intent value of "1" into an empty
     * string.
     */
    private var srcPortal : String = ""

    /**
     * Only the raw list string, year and month are forwarded, with no endpoint or session values;
     * any of the three may be null and is stored as such.
     */
    override fun openDettaglio(abc: String?, year: String?, month: String?) {
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val currentFrag = PayslipPensionsFragment()
        val bundle = Bundle()
        bundle.putString("LISTA", abc)
        bundle.putString("ANNO", year)
        bundle.putString("MESE", month)

        currentFrag.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, currentFrag, null)
            .addToBackStack(null)
            .commit()

    }

    /**
     * Uses values[0] as the reference year and values[2] as the reference month; values[1] is not
     * read, and the array must hold at least three entries or indexing throws. Example: values
     * ["a","b","c"] gives year "a" and month "c".
     */
    override fun onFiltersSelected(values: Array<String>) {
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        var end4mandato =""

        // The file is opened and parsed twice, once per key; each try is independent, so a failure
        // on the first read still lets the second one run.
        val endFile = "endpoint.properties"
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            end4mandato = prop.getProperty("endpoint_cedpensione_privati_lista_mandati_pagamento") ?: ""
        } catch(e: Exception){
            e.printStackTrace()
        }

        var end4movimenti =""

        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            end4movimenti = prop.getProperty("endpoint_cedpensione_privati_lista_natura_movimenti") ?: ""
        } catch (e: Exception){
            e.printStackTrace()
        }
        val cook = cookie
        val version = appVersion
        val src = srcPortal


        val fragmentliquidazioni = TorvetroPensionePrivatiFragment()
        val bundl = Bundle()
        // Year, month and endpoint keys are constants declared on the fragment class, while the
        // session values use the same literal keys as the other screens.
        bundl.putString(TorvetroPensionePrivatiFragment.KEY_ANNO_RIFERIMENTO, values[0])
        bundl.putString(TorvetroPensionePrivatiFragment.KEY_MESE_RIFERIMENTO, values[2])
        bundl.putString(TorvetroPensionePrivatiFragment.KEY_ENDPOINT_MESE, end4mandato)
        bundl.putString(TorvetroPensionePrivatiFragment.KEY_ENDPOINT_MOVIMENTI, end4movimenti)
        bundl.putString("KEY_Cookie", cook)
        bundl.putString("KEY_SRC_PORTAL", src)
        bundl.putString("KEY_VERSIONE_APP", version)
        fragmentliquidazioni.arguments = bundl
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragmentliquidazioni, null)
            .addToBackStack(null)
            .commit()
    }


    /**
     * numLiquidazione and tipoPrestazione may be null, but annoRiferimento and meseRiferimento
     * must not be: the !! on them throws before any fragment is shown.
     */
    override fun onPensionSelected(numLiquidazione: String?, annoRiferimento: String?, meseRiferimento: String?, tipoPrestazione: String?) {

        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val endFile = "endpoint.properties"
        var end =""
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            end = prop.getProperty("endpoint_cedpensione_privati_dettaglio_pensione") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cook = cookie
        val version = appVersion
        val src = srcPortal

        val currentFrag = PensionDetailFragment()
        val bundle = Bundle()
        // Argument keys are read from the new fragment instance, so the names are defined by
        // PensionDetailFragment itself.
        bundle.putString(currentFrag.pensioneKey, numLiquidazione)
        bundle.putString(currentFrag.annoKey, annoRiferimento!!)
        bundle.putString(currentFrag.meseKey, meseRiferimento!!)
        bundle.putString(currentFrag.documentoKey, tipoPrestazione)
        bundle.putString("KEY_ENDPOINT", end)
        bundle.putString("KEY_Cookie", cook)
        bundle.putString("KEY_SRC_PORTAL", src)
        bundle.putString("KEY_VERSIONE_APP", version)

        currentFrag.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, currentFrag, null)
            .addToBackStack(null)
            .commit()
    }

    //Apro il fragment dei mesi per l'anno scelto
    override fun onYearSelected(anno: String) {
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val endFile = "endpoint.properties"
        var end =""
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            // Months list endpoint; on any read error end keeps its initial value and the fragment
            // is still opened.
            end = prop.getProperty("endpoint_cedpensione_privati_lista_mesi") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cook = cookie
        val version = appVersion
        val src = srcPortal

        val currentFrag = PayslipMonthsFragment()
        val b = Bundle()
        // yearKey also comes from the fragment instance, so the key name is defined by
        // PayslipMonthsFragment.
        b.putString(currentFrag.yearKey, anno)
        b.putString("KEY_ENDPOINT", end)
        b.putString("KEY_Cookie", cook)
        b.putString("KEY_SRC_PORTAL", src)
        b.putString("KEY_VERSIONE_APP", version)

        currentFrag.arguments = b
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, currentFrag, null)
            .addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(lazyBinding.root)

        //Dagli intent extra prendo le informazioni del servizio...
        this.intent.extras?.let { bundle ->
            srcPortal = bundle.getString("SRC_PORTAL", "")
            // Example: SRC_PORTAL "1" becomes "", while any other value is kept as is.
            if(srcPortal == "1"){srcPortal =""}

            // When extras are present, this non-nullable cast requires the entry to hold a
            // Servizio.
            selectedServizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as it.inps.mobile.app.model.Servizio
        }

        supportActionBar?.let { myToolbar ->
            myToolbar.setDisplayShowHomeEnabled(true)
            myToolbar.setDisplayHomeAsUpEnabled(true)
            selectedServizio?.let { s ->
                val titleTextView = myToolbar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                titleTextView.setText(s.nome)
            }
        }


        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val currentFrag = PensionHomeFragment()
        // The home fragment gets an empty Bundle: no endpoint, cookie or portal values are passed
        // to it from here.
        val b4 = Bundle()

        currentFrag.arguments = b4
        // A recreated activity keeps its restored fragments, so the home screen is not added again.
        if (savedInstanceState != null) return
        // Unlike the other transactions in this class, this one is not added to the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, currentFrag, null)
            .commit()

    }
}
