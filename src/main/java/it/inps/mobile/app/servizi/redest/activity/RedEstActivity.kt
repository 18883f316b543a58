/*
 * Hosts the RedEst screens in a single frame container: onCreate shows the home fragment, and each
 * listener callback raised by the fragments swaps in the next screen. onCreate reads the caller's
 * extras into srcPortal and servizio and sets the toolbar title. It then reads endpoint URLs from
 * the app-private endpoint.properties file and passes them to the home fragment as arguments,
 * along with the cookie, app version and srcPortal. Every callback replaces the frame content and
 * adds the transaction to the back stack, so Back returns to the previous screen. Most callbacks
 * first create a TimeoutSession; openCampaign and openNews do not.
 */
package it.inps.mobile.app.servizi.redest.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.network.TimeoutSession
import app.fragment.redditi.AltriRedditiFragment
import app.fragment.redditi.CampaignDetailFragment
import app.fragment.redditi.DeclarationSearchFragment
import app.fragment.redditi.DettaglioAnagraficaFragment
import app.fragment.redditi.NewsFragment
import app.fragment.redditi.PensioniEstereFragment
import app.fragment.redditi.PensioniItalianeFragment
import app.fragment.redditi.RedEstHomeFragment
import app.fragment.redditi.RedditiLavoroAutonomoFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Properties
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding

/**
 * Attività per la gestione del servizio RedEst.
 * Gestisce la navigazione tra i vari fragment del servizio (Home, News, Campagne, Dettagli).
 */
class RedEstActivity : BaseActivity(), CampaignDetailFragment.OnCampaignDetailListener, DeclarationSearchFragment.OnDeclarationSelectedListener, RedEstHomeFragment.RedEstHomeListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later use gets
     * that same instance.
     */
    val binding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    /**
     * Portal code forwarded to every fragment that takes one; it stays empty when the intent
     * carries no extras.
     */
    var srcPortal = ""
    /**
     * Service picked by the caller; it stays null when the intent has no extras, and then the
     * toolbar title is left unchanged.
     */
    var servizio: Servizio? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Recupero dati dall'intent
        val extras = intent.extras
        if (extras != null) {
            // The default of an empty string covers a missing key, so srcPortal is never null.
            srcPortal = extras.getString("SRC_PORTAL", "")

            // The value "1" is treated the same as no portal: SRC_PORTAL="1" gives srcPortal="",
            // while "2" is kept as it is.
            if (srcPortal == "1") {
                srcPortal = ""
            }

            // When extras exist, they must carry a Servizio under this key, because a missing
            // value makes the non-null cast throw inside onCreate.
            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        // Configurazione Toolbar
        val barra = supportActionBar
        if (barra != null) {
            barra.setDisplayHomeAsUpEnabled(true)
            barra.setDisplayShowCustomEnabled(true)

            if (servizio != null) {
                // The custom action-bar view must contain a textView1 label, which is set to the
                // service name.
                val textPortal = barra.customView.findViewById<AppCompatTextView>(R.id.textView1)
                textPortal.text = servizio!!.nome
            }
        }

        // The object is created and not kept, so anything it does happens while it is being
        // constructed.
        TimeoutSession(this)

        // Caricamento configurazioni da endpoint.properties
        var urlNews: String? = ""
        // A missing file, a read error and a missing key all leave urlNews as an empty string, so
        // the home fragment never gets a null news URL.
        try {
            val fi = openFileInput("endpoint.properties")
            val configProps = Properties()
            configProps.load(fi)
            urlNews = configProps.getProperty("endpoint_redest_news")
            if (urlNews == null) urlNews = ""
        } catch (e: Exception) {
            e.printStackTrace()
            urlNews = ""
        }

        var urlCampagne: String? = ""
        // This loads the same file a second time on its own. A failure here keeps the initial
        // empty string, because the catch block does not reset the value.
        try {
            val fi = openFileInput("endpoint.properties")
            val configProps = Properties()
            configProps.load(fi)
            urlCampagne = configProps.getProperty("endpoint_redest_campagne_soggetto_coinvolto")
            if (urlCampagne == null)
                urlCampagne = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null cookie becomes an empty string before it is put in the arguments.
        val cookie = cookie.orEmpty()

        // Avvio Fragment Home RedEst
        val versioneApp = appVersion

        val fragment = RedEstHomeFragment()
        val args = Bundle()
        // The argument keys for both URLs are read from the fragment instance itself, so they stay
        // in step with what RedEstHomeFragment defines.
        args.putString(fragment.newsKey, urlNews)
        args.putString(fragment.campaignKey, urlCampagne)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        // The transaction is not added to the back stack, so the home screen sits at the bottom of
        // this activity's fragment history.
        ft.commit()
    }

    /**
     * Apre il dettaglio di una campagna specifica (lista dichiarazioni).
     */
    override fun openCampaign(listKey: String) {
        // Only the list key is passed, under DeclarationSearchFragment's own constant; no
        // endpoint, cookie or version is sent.
        val searchFragment = DeclarationSearchFragment()
        
        val args = Bundle()
        args.putString(DeclarationSearchFragment.ARG_LIST_KEY, listKey)
        searchFragment.arguments = args
        
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, searchFragment)
        ft.addToBackStack(null)
        ft.commit()
    }
    
    /**
     * The detail endpoint is read again from endpoint.properties on every call. If the read fails,
     * an empty URL is passed instead of stopping the navigation.
     */
    override fun onDeclarationSelected(listItemKey: String) {
        TimeoutSession(this)

        // Leggi l'URL del dettaglio sempre da endpoint.properties
        var urlDettaglio: String? = ""
        try {
            val fi = openFileInput("endpoint.properties")
            val configProps = Properties()
            configProps.load(fi)
            urlDettaglio = configProps.getProperty("endpoint_redest_dettaglio_campagna")
            if (urlDettaglio == null)
                urlDettaglio = ""
        } catch (e: Exception) {
            e.printStackTrace()
            urlDettaglio = ""
        }

        val cookie = cookie.orEmpty()

        // Avvio Fragment Dettaglio Campagna
        val versioneApp = appVersion

        // newInstance takes its values by position: item key, detail URL, cookie, app version,
        // portal. openService builds the same screen this way.
        val fragment = CampaignDetailFragment.newInstance(listItemKey, urlDettaglio, cookie, versioneApp, srcPortal)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This opens AltriRedditiFragment with listKey as its only argument, under the key that the
     * fragment instance exposes.
     */
    override fun onDetailOpened(listKey: String) {
        // Navigate to AltriRedditi
        TimeoutSession(this)

        val fragment = AltriRedditiFragment()
        val args = Bundle()
        args.putString(fragment.listKey, listKey)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This opens PensioniItalianeFragment with listKey as its only argument; no URL or cookie is
     * passed.
     */
    override fun onDetailClosed(listKey: String) {
        // Navigate to PensioniItaliane
        TimeoutSession(this)

        val fragment = PensioniItalianeFragment()
        val args = Bundle()
        args.putString(fragment.argumentKey, listKey)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This opens PensioniEstereFragment with the selected item key as its only argument.
     */
    override fun onItemSelected(listItemKey: String) {
        // Navigate to PensioniEstere
        TimeoutSession(this)

        val fragment = PensioniEstereFragment()
        val args = Bundle()
        args.putString(fragment.argumentKey, listItemKey)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This opens RedditiLavoroAutonomoFragment with listKey as its only argument.
     */
    override fun onItemChanged(listKey: String) {
        // Navigate to RedditiLavoroAutonomo
        TimeoutSession(this)

        val fragment = RedditiLavoroAutonomoFragment()
        val args = Bundle()
        args.putString(fragment.argumentKey, listKey)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun openNews(listKey: String) {
        // Open News Detail
        val fragment = NewsFragment()
        val args = Bundle()
        args.putString(fragment.argumentKey, listKey)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This reads endpoint_redest_anagrafica_cittadino and opens DettaglioAnagraficaFragment with
     * it. The URL goes under KEY_ENDPOINT, next to the same cookie, portal and version keys that
     * the home fragment receives.
     */
    override fun openAllNews() {
        TimeoutSession(this)

        var urlFetchNews: String? = ""
        try {
            val fi = openFileInput("endpoint.properties")
            val configProps = Properties()
            configProps.load(fi)
            urlFetchNews = configProps.getProperty("endpoint_redest_anagrafica_cittadino")
            if (urlFetchNews == null) urlFetchNews = ""
        } catch (e: Exception) {
            e.printStackTrace()
            urlFetchNews = ""
        }

        val cookie = cookie.orEmpty()
        val versioneApp = appVersion

        val fragment = DettaglioAnagraficaFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", urlFetchNews)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * This follows the same steps as onDeclarationSelected, with id_campo as the campaign key.
     * Both end on CampaignDetailFragment with the endpoint_redest_dettaglio_campagna URL.
     */
    override fun openService(id_campo: String) {
        TimeoutSession(this)

        // Leggi l'URL del dettaglio sempre da endpoint.properties
        var urlDettaglio: String? = ""
        try {
            val fi = openFileInput("endpoint.properties")
            val configProps = Properties()
            configProps.load(fi)
            urlDettaglio = configProps.getProperty("endpoint_redest_dettaglio_campagna")
            if (urlDettaglio == null)
                urlDettaglio = ""
        } catch (e: Exception) {
            e.printStackTrace()
            urlDettaglio = ""
        }

        val cookie = cookie.orEmpty()

        // Avvio Fragment Dettaglio Campagna
        val versioneApp = appVersion

        val fragment = CampaignDetailFragment.newInstance(id_campo, urlDettaglio, cookie, versioneApp, srcPortal)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }
}
