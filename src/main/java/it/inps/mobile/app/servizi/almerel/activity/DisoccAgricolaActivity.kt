/*
 * Runs a multi-step flow inside one frame container: a service screen, then a list of
 * applications, then a detail screen picked by the application's status, and finally debt or
 * recovery detail screens. At each step the gateway endpoint, service name and method key are read
 * from the private file endpoint.properties. They are passed as string arguments to the new
 * fragment, together with the session cookie, portal source and app version. ServizioFragment
 * calls onAvanti, DomandeListFragment calls onDomandaClick, and AlmerelDetailFragment reports its
 * lists through onRecoveriesLoaded and onDebtsLoaded. Those lists, with the stored domanda, feed
 * showDebiti and showRecuperi, so those two must run after the callbacks.
 */
package it.inps.mobile.app.servizi.almerel.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.SecureCacheFragment
import app.ui.binding.ServizioGenericoBinding
import app.network.TimeoutSession
import app.domande.DettaglioRecuperiFragment
import app.domande.AlmerelDetailFragment
import app.domande.DisagreementFragment
import app.domande.DisagreementFragment2
import app.domande.DomandeListFragment
import app.domande.ServizioFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.vo.ApplicationVO
import app.vo.RecoveryDebtVO
import java.util.Properties

class DisoccAgricolaActivity:BaseActivity(), ServizioFragment.OnAvantiListener, DomandeListFragment.OnDomandaClickListener, AlmerelDetailFragment.OnListaCaricataListener {

    /**
     * Method key of the screen most recently built; each step overwrites it before putting it into
     * that fragment's arguments.
     */
    var metodo: String? = null
    /**
     * Service from the launching intent; only its nome is used here, as the action bar title.
     */
    var servizio: Servizio? = null
    var servizioGateway: String? = null
    /**
     * Portal source forwarded to every fragment; empty when there are no extras or when the extra
     * is "1".
     */
    var srcPortal = ""
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    /**
     * Application chosen in onDomandaClick; showDebiti and showRecuperi need it to be non-null.
     */
    var domanda: ApplicationVO? = null
    /**
     * Filled only by onDebtsLoaded; read by showDebiti.
     */
    var debiti: ArrayList<RecoveryDebtVO>? = null
    /**
     * Filled only by onRecoveriesLoaded; read by showRecuperi.
     */
    var recuperi: ArrayList<RecoveryDebtVO>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val intent = intent
        val extras = intent.extras

        if (extras != null) {
            srcPortal = extras.getString("SRC_PORTAL", "")
            // A source of "1" is sent on as an empty string, so a caller passing "1" and one
            // passing nothing both give fragments "".
            if(srcPortal.equals("1"))
                srcPortal=""

            // Precondition: when extras exist they must hold a Servizio under
            // KEY_SERVIZIO_SELEZIONATO, since the unchecked cast throws for a missing or
            // differently typed value.
            var obj = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO")
            servizio = obj as Servizio
        }
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayShowCustomEnabled(true)
            // The standard title is hidden and the service name goes into textView1 of the custom
            // action bar view instead, so that custom view must contain that id.
            actionBar.setDisplayShowTitleEnabled(false)
            servizio?.let {
                val titleView = actionBar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                titleView.text = it.nome
            }
        }

        // Service gateway settings are read from endpoint.properties
        try {
            // Each setting is read in its own try, so a missing file or key only blanks that one
            // value; for example, without the file, metodo, servizioGateway and ep are all "".
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            metodo = properties.getProperty("service_gateway_metodo_dsagr_get_news") ?: ""
        } catch (e: Exception) {
            metodo = ""
            e.printStackTrace()
        }
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            servizioGateway = properties.getProperty("service_gateway_servizio_dsagr") ?: ""
        } catch (e: Exception) {
            servizioGateway = ""
            e.printStackTrace()
        }
        var ep = ""
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            ep = properties.getProperty("endpoint_service_gateway") ?: ""
        } catch (e: Exception) {
            ep = ""
            e.printStackTrace()
        }
        // Cookie and app version come from BaseActivity and are copied into the arguments as they
        // are now, not read later by the fragment.
        var Cookie = cookie
        var versione_app = appVersion
        var fragment = ServizioFragment()
        var args = Bundle()
        args.putString("KEY_ENDPOINT", ep)
        args.putString("KEY_Cookie", Cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versione_app)
        // The non-null assertions hold because both the try and the catch above assign a string to
        // metodo and servizioGateway.
        args.putString("KEY_METODO", metodo!!)
        args.putString("KEY_NOME_SERVIZIO", servizioGateway!!)
        fragment.arguments = args
        // A recreated activity keeps its restored fragments, so the first screen is not added again.
        if (savedInstanceState != null) return
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment, null).commit()
    }

    /**
     * Called by ServizioFragment to move on; builds the application list with the elenco_domande
     * method key.
     */
    override fun onAvanti() {
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            metodo =
                properties.getProperty("service_gateway_metodo_dsagr_get_elenco_domande") ?: ""
        } catch (e: Exception) {
            metodo = ""
            e.printStackTrace()
        }
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            servizioGateway = properties.getProperty("service_gateway_servizio_dsagr") ?: ""
        } catch (e: Exception) {
            servizioGateway = ""
            e.printStackTrace()
        }
        val state = DomandeListFragment.STATE_NONE
        var ep = ""
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            ep = properties.getProperty("endpoint_service_gateway") ?: ""
        }  catch(e : Exception) {
            ep = ""
            e.printStackTrace()
        }
        var Cookie = cookie
        var versione_app = appVersion
        var fragment = DomandeListFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", ep)
        args.putString("KEY_Cookie", Cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versione_app)
        args.putString("KEY_NOME_SERVIZIO", servizioGateway!!)
        args.putString("KEY_METODO", metodo!!)
        fragment.arguments = args
        // The list is added on top of the service screen and put on the back stack, so Back
        // removes it and shows the service screen again.
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment, null).addToBackStack(null).commit()
    }

    override fun onDomandaClick(application: ApplicationVO) {
        TimeoutSession(this)
        domanda = application
        var fragment: Fragment? = null
        // Reset first so that a status matching none of the branches leaves metodo empty instead
        // of keeping the list's method key.
        metodo = ""
        try {
            var fis = openFileInput("endpoint.properties")
            var properties = Properties()
            properties.load(fis)
            servizioGateway = properties.getProperty("service_gateway_servizio_dsagr") ?: ""
        } catch (e: Exception) {
            servizioGateway = ""
            e.printStackTrace()
        }
        // Status match ignores case, so "ACCOLTA" picks the same branch as "Accolta"; any other
        // status leaves fragment null and nothing is shown.
        if (application.applicationStatus.equals("In istruttoria", ignoreCase = true)) {
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                metodo =
                    properties.getProperty("service_gateway_metodo_dsagr_get_domanda_istruttoria") ?: ""
            } catch (e: Exception) {
                metodo = ""
                e.printStackTrace()
            }
            var ep = ""
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                ep = properties.getProperty("endpoint_service_gateway") ?: ""

            } catch (e: Exception) {
                ep = ""
                e.printStackTrace()
            }
            var Cookie = cookie
            var versione_app = appVersion
            // Applications still under review open DisagreementFragment with the istruttoria
            // method key.
            fragment = DisagreementFragment()
            var args = Bundle()
            args.putString("KEY_ENDPOINT", ep)
            args.putString("KEY_Cookie", Cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versione_app)
            // KEY_DOMANDA carries the application as JSON text, next to the service name and
            // method keys.
            args.putString("KEY_NOME_SERVIZIO", servizioGateway!!)
            args.putString("KEY_METODO", metodo!!)
            args.putString("KEY_DOMANDA", Gson().toJson(application))
            fragment.arguments = args
        } else if (application.applicationStatus.equals("Accolta", ignoreCase = true)) {
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                metodo =
                    properties.getProperty("service_gateway_metodo_dsagr_get_domanda_accolta") ?: ""
            } catch (e: Exception) {
                metodo = ""
                e.printStackTrace()
            }
            var ep = ""
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                ep = properties.getProperty("endpoint_service_gateway") ?: ""
            } catch (e: Exception) {
                ep = ""
                e.printStackTrace()
            }
            var Cookie = cookie
            var versione_app = appVersion
            // Accepted applications open AlmerelDetailFragment, the screen that reports debts and
            // recoveries back through this activity's listener methods.
            fragment = AlmerelDetailFragment()
            var args = Bundle()
            args.putString("KEY_ENDPOINT", ep)
            args.putString("KEY_Cookie", Cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versione_app)
            args.putString("KEY_NOME_SERVIZIO", servizioGateway!!)
            args.putString("KEY_METODO", metodo!!)
            args.putString("KEY_DOMANDA", Gson().toJson(application))
            fragment.arguments = args

        } else if (application.applicationStatus.equals("Respinta", ignoreCase = true)) {
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                metodo =
                    properties.getProperty("service_gateway_metodo_dsagr_get_domanda_respinta") ?: ""
            } catch (e: Exception) {
                metodo = ""
                e.printStackTrace()
            }
            var ep = ""
            try {
                var fis = openFileInput("endpoint.properties")
                var properties = Properties()
                properties.load(fis)
                ep = properties.getProperty("endpoint_service_gateway") ?: ""
            } catch (e: Exception) {
                ep = ""
                e.printStackTrace()
            }
            var Cookie = cookie
            var versione_app = appVersion
            // Rejected applications open DisagreementFragment2 with the respinta method key.
            fragment = DisagreementFragment2()
            var args = Bundle()
            args.putString("KEY_ENDPOINT", ep)
            args.putString("KEY_Cookie", Cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versione_app)
            args.putString("KEY_NOME_SERVIZIO", servizioGateway!!)
            args.putString("KEY_METODO", metodo!!)
            args.putString("KEY_DOMANDA", Gson().toJson(application))
            fragment.arguments = args
        }
        // Only a matched status adds a screen; it goes on the back stack so Back returns to the
        // list.
        if (fragment != null) supportFragmentManager.beginTransaction()
            .add(R.id.frame, fragment, null).addToBackStack(null).commit()
    }

    /**
     * Keeps the recoveries reported by the detail screen for a later showRecuperi.
     */
    override fun onRecoveriesLoaded(recuperi:ArrayList<RecoveryDebtVO>) {

        this.recuperi = recuperi

    }

    /**
     * Keeps the debts reported by the detail screen for a later showDebiti.
     */
    override fun onDebtsLoaded(debiti: ArrayList<RecoveryDebtVO> ) {
        this.debiti=debiti
    }

    /**
     * The View parameter gives it the handler shape used by layout onClick attributes. It needs
     * domanda and debiti, otherwise the !! throws. It passes false to DettaglioRecuperiFragment
     * where showRecuperi passes true.
     */
    fun showDebiti(view: View) {
        Log.d("DettaglioAccolta", "showDebiti")
        val fragment: Fragment = DettaglioRecuperiFragment.newInstance(domanda!!, debiti!!, false)
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment, null).addToBackStack(null).commit()

    }

    /**
     * Same as showDebiti, but with the recoveries list and true as the flag; it throws if domanda
     * or recuperi was never set.
     */
    fun showRecuperi(view: View) {
        Log.d("DettaglioAccolta", "showRecupero")
        val fragment: Fragment = DettaglioRecuperiFragment.newInstance(domanda!!, recuperi!!, true)
        supportFragmentManager.beginTransaction().add(R.id.frame, fragment, null).addToBackStack(null).commit()
    }
}
