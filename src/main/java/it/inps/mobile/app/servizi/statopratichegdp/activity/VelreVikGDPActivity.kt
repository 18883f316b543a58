/*
 * Drives a three-step flow in one activity. onCreate reads the portal code and service from the
 * intent, sets the action bar title and shows the date picker. Each listener callback reads an
 * endpoint from a private properties file, packs it with session values into a Bundle and swaps
 * the next fragment into the same container. Steps after the first go on the back stack, so Back
 * goes from detail to list to dates.
 */
package it.inps.mobile.app.servizi.statopratichegdp.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.statopratichegdp.model.Pratica
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.velrevik.DateRangeFragment
import app.velrevik.PraticaDetailFragment
import app.velrevik.TortaliaListFragment
import java.util.Properties

/**
 * Shows a date-range picker, then a list of tortalia, then one pratica's detail, each replacing
 * the previous one in R.id.frame.
 */
class VelreVikGDPActivity: BaseActivity (), DateRangeFragment.OnDateRangeListener, TortaliaListFragment.OnListaTortaliaListener {

    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    /**
     * Holds the SRC_PORTAL extra, with "1" turned into empty in onCreate; it is passed on to both
     * later fragments.
     */
    private var srcPortal = ""
    var servizio: Servizio? = null

    override fun onDatesSelected(dataDa: String, dataAl: String) {


        //Check timeout session
        TimeoutSession(this)

        var endpoint = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(fis)
            // A missing key gives "" through the elvis operator, and a failed read also leaves
            // endpoint as "". The fragment then gets an empty endpoint rather than no argument.
            endpoint = prop.getProperty("endpoint_exinpdap_tortalia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These locals shadow the inherited cookie and appVersion and the srcPortal field, taking
        // their current values for the Bundle.
        val cookie = cookie
        val versioneApp = appVersion
        val srcPortal= srcPortal
        var tipologieGraduatorie = ""


        try {
            val fis = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(fis)
            // This second read of the same file gets the types of ranking request that the list
            // fragment needs.
            tipologieGraduatorie = prop.getProperty("tipologie_pratica_graduatoria") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val listaTortaliaFragment = TortaliaListFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        args.putString("KEY_TIPI_GRADUATORIE",tipologieGraduatorie)
        args.putString("KEY_DATADA", dataDa)
        args.putString("KEY_DATAAL", dataAl)
        listaTortaliaFragment.arguments = args


        // Adding to the back stack lets Back pop the list and show the date picker again.
        supportFragmentManager.beginTransaction().replace(R.id.frame, listaTortaliaFragment).addToBackStack(null)
            .commit()
    }

    override fun onPraticaSelected(pratica: Pratica) {

        //Check timeout session
        TimeoutSession(this)

        var endpoint = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(fis)
            endpoint = prop.getProperty("endpoint_exinpdap_tortalia_dettaglio_vacanza_studio") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie = cookie
        val versioneApp = appVersion
        val srcPortal = srcPortal

        val praticaDetailFragment = PraticaDetailFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint)
        args.putString("KEY_Cookie", cookie)
        // The pratica goes over as a Gson JSON string, so the detail fragment must parse it back
        // with a matching model.
        args.putString("KEY_PRATICA", Gson().toJson(pratica))
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        praticaDetailFragment.arguments = args

        supportFragmentManager.beginTransaction().replace(R.id.frame, praticaDetailFragment).addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            // A value of "1" is mapped to empty, so the fragments get the same value as when the
            // extra is absent.
            srcPortal = it.getString("SRC_PORTAL", "")
            if(srcPortal == "1"){
                srcPortal=""
            }
            servizio=it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)
        supportActionBar?.let{
            it.setDisplayShowCustomEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            // The custom title is set only when a service came in the intent; otherwise the custom
            // view keeps its default text.
            servizio?.let{ servizio ->
                it.customView.findViewById<AppCompatTextView>(R.id.textView1).text = servizio.nome
            }
        }


        //Carico subito la data range list
        val dateRangeFragment = DateRangeFragment()
        // The first fragment is not added to the back stack, so Back from the date picker leaves
        // the activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, dateRangeFragment).commit()





    }
}
