/*
 * Shows notification-management screens for a selected service by swapping fragments in
 * R.id.frame. onCreate reads the portal source, a mode flag and the service from the intent. It
 * then starts either a RapportiFragment (flag 1) or a MenuHomeFragment (any other value). The
 * fragments call back through the three listener methods, each of which looks up endpoint URLs in
 * endpoint.properties from internal storage and replaces the current fragment, adding it to the
 * back stack. srcPortal is set in onCreate before any callback forwards it, and cookie and
 * appVersion are read afresh on each call.
 */
package it.inps.mobile.app.servizi.gestionenotifiche.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.notifications.DettaglioRapportoFragment
import app.notifications.MenuHomeFragment
import app.notifications.RapportiFragment
import app.notifications.ServizioFragment
import app.network.TimeoutSession
import app.model.notifications.ServizioVO
import java.io.FileInputStream
import java.util.Properties

class GestioneNotificheActivity : BaseActivity(), RapportiFragment.OnRapportiListener, ServizioFragment.OnServizioListener, MenuHomeFragment.OnMenuHomeListener {

    /**
     * Opens the report list for the chosen service code. Only the reports endpoint is read here,
     * so RapportiFragment gets "" as its third argument, unlike the flag-1 start in onCreate,
     * which also passes the services endpoint.
     */
    override fun onServizioSelected(servizio: String?) {
        // sostituisco il fragment caricando il RapportiFragment del servizio
        var endPointRapporti = ""

        // If the file is missing or unreadable, the exception is only logged and the endpoint
        // stays "", so the fragment is still shown.
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            // getProperty returns null for an absent key, and let then leaves the "" default
            // untouched.
            properties.getProperty("endpoint_gestionenotifiche_lista_rapporti")?.let{
                endPointRapporti= it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val CookieStr = cookie
        val versioneApp = appVersion
        val rapportiFragment: RapportiFragment = RapportiFragment.newInstance(
            servizio,
            endPointRapporti,
            "",
            CookieStr,
            versioneApp,
            srcPortal
        )

        // fragment manager
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame, rapportiFragment, null)
        // Added to the back stack so Back restores the previous fragment instead of leaving the
        // activity.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Opens one service's detail. The ServizioVO's descrizione and the description endpoint go to
     * a new ServizioFragment as a plain arguments Bundle rather than through a factory.
     */
    override fun onServizioSelected(servizio: ServizioVO) {
        // sostituisco il fragment caricando il ServizioFragment
        val descServizioTxt = servizio.descrizione

        // fragment manager
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        var servFragment = ServizioFragment()
        // passo endpoint e cookie
        val args = Bundle()
        var endPoint = ""

        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            // An absent key also yields "" through the elvis operator, the same result as the let
            // form used elsewhere.
            endPoint = properties.getProperty("endpoint_gestionenotifiche_descrizione_servizio") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val CookieStr = cookie
        val versioneApp = appVersion
        // The service key is read from the fragment instance. The other keys are literals and
        // case-sensitive, so "KEY_Cookie" differs from "KEY_COOKIE".
        args.putString(servFragment.servizioKey, descServizioTxt)
        args.putString("KEY_ENDPOINT", endPoint)

        args.putString("KEY_Cookie", CookieStr)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        // Arguments are attached before the transaction adds the fragment.
        servFragment.setArguments(args)
        fragmentTransaction.replace(R.id.frame, servFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Opens one report's detail. It needs two endpoints, one to load the report's notifications
     * and one to save them, and each opens and loads endpoint.properties on its own, so a failure
     * on one read leaves only that endpoint empty.
     */
    override fun onRapportoSelected(codiceServizio: String?, codiceRapporto: String) {
        // sostituisco il fragment caricando il DettaglioRapportoFragment
        val descServizioTxt = codiceServizio
        val codiceRapportoTxt = codiceRapporto
        var endPoint = ""

        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endPoint = properties.getProperty("endpoint_gestionenotifiche_notifiche_rapporto") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointSave = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            properties.getProperty("endpoint_gestionenotifiche_salva_notifiche")?.let{
                endpointSave= it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // fragment manager
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        var dettFragment = DettaglioRapportoFragment()
        // passo endpoint e cookie

        val args = Bundle()
        val CookieStr = cookie
        val versioneApp = appVersion
        // keyServizio, keyCodiceRapporto and keyEndpointSave come from the new fragment instance,
        // while KEY_ENDPOINT and the rest are literals. codiceServizio may be null and is stored
        // as such.
        args.putString(dettFragment.keyServizio, descServizioTxt)
        args.putString(dettFragment.keyCodiceRapporto, codiceRapportoTxt)

        args.putString("KEY_ENDPOINT", endPoint)
        args.putString(dettFragment.keyEndpointSave, endpointSave)
        args.putString("KEY_Cookie", CookieStr)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        dettFragment.setArguments(args)
        fragmentTransaction.replace(R.id.frame, dettFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    var selectedService: Servizio? = null
    /**
     * Normalised SRC_PORTAL extra, forwarded unchanged to every fragment created here. It stays ""
     * when the intent has no extras.
     */
    var srcPortal: String = ""

    private val binding by lazy { rootLayout() }
    private fun rootLayout() = ServizioGenericoBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // carico layout
        setContentView(binding.root)

        // Defaults to 0, so a missing intent extra sends onCreate to the menu branch.
        var extra = 0
        if (intent.extras != null) {
            var srcEstrPortal = intent.extras?.getString("SRC_PORTAL", "")

            // "1" becomes "", any other value is kept, and a missing key gives "" from the
            // getString default.
            srcEstrPortal =  if (srcEstrPortal.equals("1")) "" else srcEstrPortal
            srcPortal = srcEstrPortal!!

            // leggo il valore extra
            extra = intent.extras?.getInt("KEY_EXTRA_VAL", 0) ?: 0

            // Used in this class only to put nome in the toolbar title below.
            selectedService = intent.extras?.getSerializable(KEY_SERVIZIO_SELEZIONATO) as Servizio
        }

        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            // imposto il titolo della toolbar
            selectedService?.apply {
                val titleTxt = customView.findViewById<AppCompatTextView>(R.id.textView1)
                titleTxt.text = nome
            }

        }

        TimeoutSession(this)

        Log.i("Gest notifiche", "extra -> ${extra}")
        // Flag 1 opens the report list directly for all services; 0, a missing flag or any other
        // number opens the services menu.
        when (extra) {
            1 -> {
                // fragment manager
                val fragmentManager = supportFragmentManager
                val fragmentTransaction =
                    fragmentManager.beginTransaction()

                // passo dati al fragment

                var endPointRapporti = ""
                var endPointServizi = ""

                try {
                    val fis: FileInputStream = openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(fis)

                    properties.getProperty("endpoint_gestionenotifiche_lista_rapporti")?.let{
                        endPointRapporti= it
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A second, separate read, so a missing reports key doesn't stop the services
                // endpoint from loading.
                try {
                    val fis: FileInputStream = openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(fis)
                    properties.getProperty("endpoint_gestionenotifiche_lista_servizi")?.let {
                        endPointServizi= it
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The service argument is empty here, unlike onServizioSelected(String?), which passes the
                // chosen one.
                val servizio = ""
                val CookieStr = cookie
                val versioneApp = appVersion
                // Parameter order is service, reports endpoint, services endpoint, cookie, app
                // version, portal source.
                val rapportiFragment: RapportiFragment = RapportiFragment.newInstance(
                    servizio,
                    endPointRapporti,
                    endPointServizi,
                    CookieStr,
                    versioneApp,
                    srcPortal
                )
                fragmentTransaction.replace(R.id.frame, rapportiFragment, null)
                // Not added to the back stack: this is the first screen, so Back from it leaves
                // the activity.
                fragmentTransaction.commit()
            }




            else -> {
                // fragment manager
                val fragmentManager = supportFragmentManager
                val fragmentTransaction =
                    fragmentManager.beginTransaction()
                var endPoint = ""

                try {
                    val fis: FileInputStream = openFileInput("endpoint.properties")
                    val properties = Properties()
                    properties.load(fis)

                    properties.getProperty("endpoint_gestionenotifiche_lista_servizi")?.let {
                        endPoint= it

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val CookieStr = cookie
                val versioneApp = appVersion

                // MenuHomeFragment takes the portal source before the app version, the reverse of
                // RapportiFragment.newInstance, so arguments must follow each factory's own order.
                val menuHomeFragment = MenuHomeFragment.newInstance(
                    endPoint,
                    CookieStr,
                    srcPortal,
                    versioneApp
                )
                fragmentTransaction.replace(R.id.frame, menuHomeFragment, null)
                fragmentTransaction.commit()
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which launchers put the Serializable Servizio.
         */
        const val KEY_SERVIZIO_SELEZIONATO = "KEY_SERVIZIO_SELEZIONATO"
    }
}
