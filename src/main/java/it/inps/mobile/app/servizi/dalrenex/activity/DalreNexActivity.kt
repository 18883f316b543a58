/*
 * Runs a three-step flow inside one frame container: a service description, then a list of
 * applications, then the detail of the one the user picks. onCreate reads the portal code and
 * selected service from the intent, sets the action bar title, and shows
 * ServiceDescriptionFragment. Its onAvanti callback swaps in DalreNexFragment2, whose
 * onDomandaSelected callback swaps in DalreNexFragment. Each step looks up its own URL in
 * endpoint.properties and passes it, together with srcPortal (set in onCreate), the cookie and the
 * app version, as string arguments.
 */
package it.inps.mobile.app.servizi.dalrenex.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.dalrenex.model.DettaglioDomandaVO
import it.inps.mobile.app.tablet.R
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.AllegatiConverter
import app.network.TimeoutSession
import app.dalrenex.ServiceDescriptionFragment
import app.dalrenex.DalreNexFragment
import app.dalrenex.DalreNexFragment2
import java.io.InputStream
import java.util.Properties

class DalreNexActivity : BaseActivity(), ServiceDescriptionFragment.OnAvantiListener,
    DalreNexFragment2.OnDomandaClickListener {
    /**
     * Inflated on first access, which is the setContentView call, after the extras have been read.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    val tag = DalreNexActivity::class.java.simpleName
    /**
     * Copied into every fragment's arguments; stays empty when there are no extras or when the
     * extra is "1".
     */
    private  var srcPortal=""

    /**
     * Only used for the action bar title; stays null when the intent has no extras.
     */
    private var servizioSelezionato:  Servizio? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let {
            srcPortal = it.getString("SRC_PORTAL", "")
            if (srcPortal == "1") srcPortal = "" // se il valore del portale è 1 ma lo imposto a stringa vuota
            // The cast targets a non-null type, so a missing or differently typed extra throws
            // here.
            servizioSelezionato = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)

        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowCustomEnabled(true)
            // The default title is hidden, so the service name is written into the custom view's
            // textView1 instead.
            servizioSelezionato?.let { servizio ->
                it.customView.findViewById<AppCompatTextView>(R.id.textView1).text = servizio.nome
            }
        }

        // Key of the description-page URL inside endpoint.properties.
        val globalSocket: String = "endpoint_dalrenex_descrizione_servizio"

        var frontEnd = ""

        // endpoint.properties is read from the app's private files; if the file is missing,
        // unreadable or lacks the key, frontEnd stays empty and the fragment still receives an
        // empty endpoint.
        try {
            val inputStream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            val url = prop.getProperty(globalSocket)

            if (url != null) {
                frontEnd = url
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The cookie may be null; Bundle.putString stores a null value as is.
        val cookie: String? = cookie
        val versionApp: String = appVersion

        val stardPortal = srcPortal

        // The first step is not added to the back stack, so Back from here leaves the activity.
        val fragment = ServiceDescriptionFragment()
        val argFragment = Bundle()

        argFragment.putString("KEY_ENDPOINT", frontEnd)
        argFragment.putString("KEY_Cookie", cookie)
        argFragment.putString("KEY_SRC_PORTAL", stardPortal)
        argFragment.putString("KEY_VERSIONE_APP", versionApp)
        fragment.arguments = argFragment

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.commit()

        // The entry is tagged with the class simple name, e.g. "DalreNexActivity/onCreate".
        AppLogger.log(LogEntry.create("$tag/onCreate"))
    }


    /**
     * Called by ServiceDescriptionFragment to reach the list step; builds the arguments for
     * DalreNexFragment2 from the endpoint_dalrenex_lista_domande_da_cf URL, the session values,
     * the crypt value and the cache lifetime.
     */
    override fun onAvanti() {

        val timeoutSession = TimeoutSession(this)

        val globalSocket: String = "endpoint_dalrenex_lista_domande_da_cf"

        var frontEnd = ""

        try {
            val inputStream: InputStream = this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            val url2 = prop.getProperty(globalSocket)

            if (url2 != null) {
                frontEnd = url2
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie: String? = cookie
        val versionApp: String = appVersion

        val stardPortal = srcPortal
        // The !! makes a null result from getSecretCrypt throw before any fragment is created.
        val cryptKey = AllegatiConverter.getSecretCrypt(this)!!

        // cache_live_DalreNex is passed on as a raw string under KEY_MAX_TIME_FILE; it stays empty
        // when the file or the key is absent.
        var liveMin = ""
        try {
            val inputStream: InputStream =
                this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            val liveMinuti = prop.getProperty("cache_live_DalreNex")


            if (liveMinuti != null) {
                liveMin = liveMinuti
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val fragment = DalreNexFragment2()
        val argFragment = Bundle()

        argFragment.putString("KEY_ENDPOINT", frontEnd)
        argFragment.putString("KEY_Cookie", cookie)
        argFragment.putString("KEY_SRC_PORTAL", stardPortal)
        argFragment.putString("KEY_VERSIONE_APP", versionApp)
        argFragment.putString("KEY_SECRET_CRYPT", cryptKey)
        argFragment.putString("KEY_MAX_TIME_FILE", liveMin)

        // Set the fragment's arguments
        fragment.setArguments(argFragment)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        // Back pops to the description step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Called by DalreNexFragment2 when an application is picked; repeats the argument set of
     * onAvanti with the domus endpoint and adds the chosen application.
     */
    override fun onDomandaSelected(domandaSelezionata: DettaglioDomandaVO) {

        val globalSocket: String = "endpoint_dalrenex_lista_domande_domus"
        var frontEnd = ""

        try {
            val inputStream: InputStream = this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            val url2 = prop.getProperty(globalSocket)
            if (url2 != null) {
                frontEnd = url2
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie: String? = cookie

        val stardPortal = srcPortal
        val versionApp: String = appVersion

        val cryptKey = AllegatiConverter.getSecretCrypt(this)!!

        var liveMin = ""
        try {
            val inputStream: InputStream =
                this.openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            val liveMinuti = prop.getProperty("cache_live_DalreNex")

            if (liveMinuti != null) {
                liveMin = liveMinuti
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment = DalreNexFragment()
        val argFragment = Bundle()
        argFragment.putString("KEY_ENDPOINT", frontEnd)
        argFragment.putString("KEY_Cookie", cookie)
        argFragment.putString("KEY_SRC_PORTAL", stardPortal)
        argFragment.putString("KEY_VERSIONE_APP", versionApp)
        argFragment.putString("KEY_SECRET_CRYPT", cryptKey)
        argFragment.putString("KEY_MAX_TIME_FILE", liveMin)
        // The selection is turned into a JSON string with Gson so it fits in a String argument.
        argFragment.putString("KEY_DOMANDA", Gson().toJson(domandaSelezionata))
        // Set the fragment's arguments
        fragment.setArguments(argFragment)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        // Back pops to the list step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

}
