/*
 * Drives one activity through a chain of fragments that replace each other inside R.id.frame.
 * onCreate reads the portal source and the selected service from the intent, titles the custom
 * toolbar and shows TorvetroHomeFragment. The listener callbacks then open the year picker, the
 * list for a chosen year and the detail for a chosen item. Each screen that calls the backend gets
 * its endpoint from the app-private endpoint.properties file, plus the inherited cookie and
 * appVersion and srcPortal, all passed as Bundle strings. Every callback transaction goes onto the
 * back stack, so Back walks the chain in reverse.
 */
package it.inps.mobile.app.servizi.cedolinogestionegdp.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.torvetro.TorvetroListaFragment
import app.torvetro.SceltaAnnoFragment
import com.google.gson.Gson
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import ne.Torvetro
import java.util.Properties

/*
 Gestisce i galmedex dei pensionati GDP.
 */


class TorvetroPensioneGdpActivity : BaseActivity(), TorvetroHomeFragment.OnHomeListener, SceltaAnnoFragment.OnSceltaAnnoListener,TorvetroListaFragment.OnListaAnniListener {

    /**
     * Set from the intent extras in onCreate and read only to title the toolbar.
     */
    private var selectedServizio: Servizio? = null
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val lazyBinding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    /**
     * Portal source forwarded to every backend fragment; onCreate stores an intent value of "1" as
     * empty, so "1" and a missing extra behave the same.
     */
    private var srcPortal : String = ""

    override fun onHomeRequested() {
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        // The year picker receives an empty Bundle: unlike the other screens it gets no endpoint
        // or session values from here.
        val f2ChangeToSceltaAno = SceltaAnnoFragment()
        f2ChangeToSceltaAno.arguments = Bundle()

        supportFragmentManager.beginTransaction().replace(R.id.frame, f2ChangeToSceltaAno, null)
            .addToBackStack(null)
            .commit()
    }

    override fun onTorvetroClicked(torvetroData: Torvetro){
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        // Any failure opening or parsing the properties file is printed and swallowed, leaving end
        // at its initial value, and the fragment is still shown.
        val endFile = "endpoint.properties"
        var end =""
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            end = prop.getProperty("endpoint_torvetro_torvetro") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // cookie and appVersion are read at call time, so each new fragment gets the values
        // current at that moment.
        val cook = cookie
        val version = appVersion
        val src = srcPortal

        val f3TorvetroDetail = TorvetroDetailFragment()
        val bTorvetroDetail = Bundle()
        bTorvetroDetail.putString("KEY_ENDPOINT", end)
        bTorvetroDetail.putString("KEY_Cookie", cook)
        bTorvetroDetail.putString("KEY_SRC_PORTAL", src)
        bTorvetroDetail.putString("KEY_VERSIONE_APP", version)
                // The selected item is serialized with Gson into a JSON string, which the detail
                // fragment has to deserialize from KEY_TORVETRO.
                bTorvetroDetail.putString("KEY_TORVETRO", Gson().toJson(torvetroData))

        f3TorvetroDetail.arguments = bTorvetroDetail
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, f3TorvetroDetail, null)
            .addToBackStack(null).commit()

    }

    override fun onAnnoSelected (annoSelezionato:String) {
        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val endFile = "endpoint.properties"
        var end =""
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            // Same loading pattern as onTorvetroClicked but with the list endpoint key; the chosen
            // year string travels under KEY_ANNO.
            end = prop.getProperty("endpoint_torvetro_lista_galmedex") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cook = cookie
        val version = appVersion
        val src = srcPortal

        val f2CedListaFrag = TorvetroListaFragment()
        val bLista = Bundle()
        bLista.putString("KEY_ENDPOINT", end)
        bLista.putString("KEY_Cookie", cook)
        bLista.putString("KEY_SRC_PORTAL", src)
        bLista.putString("KEY_VERSIONE_APP", version)
        bLista.putString("KEY_ANNO", annoSelezionato)
        f2CedListaFrag.arguments = bLista
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, f2CedListaFrag, null)
            .addToBackStack(null).commit()
    }

    //Mi occupo della toolbar personalizzata
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(lazyBinding.root)

        //Dagli intent extra prendo le informazioni del servizio...
        this.intent.extras?.let { bundle ->
            srcPortal = bundle.getString("SRC_PORTAL", "")
            // Example: SRC_PORTAL "1" becomes "", while any other value such as "2" is kept.
            if(srcPortal == "1"){srcPortal =""}

            // When extras exist, this non-nullable cast requires the KEY_SERVIZIO_SELEZIONATO
            // entry to hold a Servizio.
            selectedServizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as it.inps.mobile.app.model.Servizio
        }

        supportActionBar?.let { myToolbar ->
            myToolbar.setDisplayShowHomeEnabled(true)
            myToolbar.setDisplayHomeAsUpEnabled(true)
            // The title lookup needs the action bar's custom view to exist and contain
            // R.id.textView1.
            selectedServizio?.let { s ->
                val titleTextView = myToolbar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                titleTextView.setText(s.nome)
            }
        }

        //Creata solo per gli effetti del costruttore
        TimeoutSession(this)

        val endFile = "endpoint.properties"
        var end =""
        try {
            val f = openFileInput(endFile)
            val prop = Properties()
            prop.load(f)
            // The home fragment uses its own endpoint key; its arguments are built even on
            // recreation but only used on a first launch.
            end = prop.getProperty("endpoint_torvetro_ultimo_torvetro") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cook = cookie
        val version = appVersion
        val src = srcPortal

        val f2TorvetroHomeFrag = TorvetroHomeFragment()
        val b = Bundle()
        b.putString("KEY_ENDPOINT", end)
        b.putString("KEY_Cookie", cook)
        b.putString("KEY_SRC_PORTAL", src)
        b.putString("KEY_VERSIONE_APP", version)


        f2TorvetroHomeFrag.arguments = b

        // A recreated activity keeps its restored fragments, so the home screen is not added again.
        if (savedInstanceState != null) return
        // Unlike the other transactions in this class, this one is not added to the back stack.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, f2TorvetroHomeFrag, null)
            .commit()

    }
}
