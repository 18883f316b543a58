/*
 * Runs a three-screen sequence in one frame: a service description, then a quota screen, then a
 * list screen, each a fragment that calls back into this activity to advance. onCreate, onAvanti
 * and onQuotaCalculated follow the same recipe: read one endpoint key and cache_live_QuotaCed from
 * endpoint.properties, bundle them with the portal code, cookie, app version and
 * AllegatiConverter's key, then replace the frame contents. Only the first screen is committed
 * without a back stack entry, so Back walks list, quota, description, then leaves. A missing key
 * or unreadable file yields an empty string.
 */
package it.inps.mobile.app.servizi.quotacedibile.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.AllegatiConverter
import app.network.TimeoutSession
import app.quota.QuotaCedibileFragment
import app.quota.QuotaFragment
import app.quota.ServiceDetailFragment
import java.io.FileInputStream
import java.util.Properties

class QuotaCedibileActivity : BaseActivity(),
    ServiceDetailFragment.OnAvantiListener,
    QuotaFragment.OnCalcoloQuotaListener {

    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    var servizio: Servizio? = null

    /**
     * Portal code from the intent, with "1" stored as empty so it reaches the fragments the same
     * as an absent value.
     */
    private var srcPortal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setContentView because it touches no view. With extras present, the non-null
        // cast throws if KEY_SERVIZIO_SELEZIONATO is missing.
        if (intent.extras != null) {
            srcPortal = intent.extras!!.getString("SRC_PORTAL", "")
            if (srcPortal == "1") {
                srcPortal = ""
            }
            servizio = intent.extras!!.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            servizio?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }

        // A missing key or any exception while opening or parsing leaves the endpoint empty, and
        // that empty string is passed on unchanged.
        var quotacedibile = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value = p.getProperty("endpoint_quota_cedibile_descrizione_servizio")
            quotacedibile = value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The map only stages values for the Bundle below, with the same keys one to one. The !!
        // makes onCreate throw before any fragment is shown if getSecretKey returns null.
        val serializableData: HashMap<String, String?> = hashMapOf(
            "KEY_ENDPOINT" to quotacedibile,
            "KEY_Cookie" to this.cookie,
            "KEY_SRC_PORTAL" to srcPortal,
            "KEY_VERSIONE_APP" to appVersion,
            "KEY_SECRET_CRYPT" to AllegatiConverter.getSecretKey(this)!!
        )

        // Read the same way and passed as KEY_MAX_TIME_FILE; all three screens receive this one
        // value, empty if the key is absent.
        var valueT = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("cache_live_QuotaCed")
            if(value!=null){
                valueT = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val args = Bundle()
        args.putString("KEY_ENDPOINT", serializableData["KEY_ENDPOINT"])
        args.putString("KEY_Cookie", serializableData["KEY_Cookie"])
        args.putString("KEY_SRC_PORTAL", serializableData["KEY_SRC_PORTAL"])
        args.putString("KEY_VERSIONE_APP", serializableData["KEY_VERSIONE_APP"])
        args.putString("KEY_SECRET_CRYPT", serializableData["KEY_SECRET_CRYPT"])
        args.putString("KEY_MAX_TIME_FILE", valueT)
        val fragmentdDescrizioneServizio = ServiceDetailFragment()
        fragmentdDescrizioneServizio.arguments = args

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragmentdDescrizioneServizio, null)
        // Committed without addToBackStack, because the description is the root screen.
        transaction.commit()
    }

    /**
     * Invoked through ServiceDetailFragment.OnAvantiListener. It differs from onCreate only in the
     * endpoint key, the fragment class and the back stack entry.
     */
    override fun onAvanti() {

        // Constructed for its effect only and not stored; onQuotaCalculated creates none.
        TimeoutSession(this)

        var quotacedibile = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value = p.getProperty("endpoint_quota_cedibile_quote_cedibili")
            quotacedibile = value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The key is fetched again at each step rather than kept in a field, so a null result
        // throws here too.
        val serializableData: HashMap<String, String?> = hashMapOf(
            "KEY_ENDPOINT" to quotacedibile,
            "KEY_Cookie" to this.cookie,
            "KEY_SRC_PORTAL" to srcPortal,
            "KEY_VERSIONE_APP" to this.appVersion,
            "KEY_SECRET_CRYPT" to AllegatiConverter.getSecretKey(this)!!
        )

        var valueT = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("cache_live_QuotaCed")
            if(value!=null){
                valueT = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val args = Bundle()
        args.putString("KEY_ENDPOINT", serializableData["KEY_ENDPOINT"])
        args.putString("KEY_Cookie", serializableData["KEY_Cookie"])
        args.putString("KEY_SRC_PORTAL", serializableData["KEY_SRC_PORTAL"])
        args.putString("KEY_VERSIONE_APP", serializableData["KEY_VERSIONE_APP"])
        args.putString("KEY_SECRET_CRYPT", serializableData["KEY_SECRET_CRYPT"])
        args.putString("KEY_MAX_TIME_FILE", valueT)
        val fragmentdQuotaServizio = QuotaFragment()
        fragmentdQuotaServizio.arguments = args

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragmentdQuotaServizio, null)
        // Back from the quota screen pops this entry and shows the description again.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Invoked through QuotaFragment.OnCalcoloQuotaListener. It loads the
     * endpoint_quota_cedibile_getlista_convenzionati address and stacks QuotaCedibileFragment
     * above the quota screen.
     */
    override fun onQuotaCalculated() {

        var quotacedibile = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value = p.getProperty("endpoint_quota_cedibile_getlista_convenzionati")
            quotacedibile = value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val serializableData: HashMap<String, String?> = hashMapOf(
            "KEY_ENDPOINT" to quotacedibile,
            "KEY_Cookie" to this.cookie,
            "KEY_SRC_PORTAL" to srcPortal,
            "KEY_VERSIONE_APP" to this.appVersion,
            "KEY_SECRET_CRYPT" to AllegatiConverter.getSecretKey(this)!!
        )

        var valueT = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("cache_live_QuotaCed")
            if(value!=null){
                valueT = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val args = Bundle()
        args.putString("KEY_ENDPOINT", serializableData["KEY_ENDPOINT"])
        args.putString("KEY_Cookie", serializableData["KEY_Cookie"])
        args.putString("KEY_SRC_PORTAL", serializableData["KEY_SRC_PORTAL"])
        args.putString("KEY_VERSIONE_APP", serializableData["KEY_VERSIONE_APP"])
        args.putString("KEY_SECRET_CRYPT", serializableData["KEY_SECRET_CRYPT"]);
        args.putString("KEY_MAX_TIME_FILE", valueT)
        val fragmentdQuotaServizio = QuotaCedibileFragment()
        fragmentdQuotaServizio.arguments = args

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragmentdQuotaServizio, null)
        // With this entry, Back returns to QuotaFragment rather than to the description.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
