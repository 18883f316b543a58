/*
 * Hosts a two-step flow in one frame container. onCreate shows DescrizioneServizioFragment2
 * pointed at a description endpoint. When that fragment calls onAvanti, the activity swaps in
 * ElencoDomandeFragment with the gateway endpoint, a service name and a method name. Every address
 * comes from the private file endpoint.properties; a missing key or unreadable file gives an empty
 * string instead of stopping the flow. Both fragments receive the portal code, cookie and app
 * version under the same argument keys.
 */
package it.inps.mobile.app.servizi.bralafen.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.servizi.ui.DescrizioneServizioFragment2
import app.servizi.ui.ElencoDomandeFragment
import java.io.FileInputStream
import java.util.Properties

class ReddCittadinanzaActivity : BaseActivity(),
        DescrizioneServizioFragment2.OnAvantiListener,
        ElencoDomandeFragment.OnElencoDomandeListener {

    /**
     * Portal code from the launching intent. The value "1" is stored as empty, so "1" and an
     * absent extra reach the fragments the same way.
     */
    private var srcPortal: String = ""

    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    var servizio: Servizio? = null
     /**
      * Filled from endpoint.properties: onCreate sets endpoint, and onAvanti overwrites it with
      * the gateway address and sets metodo and servizioName.
      */
     var metodo: String? = null
     var servizioName: String? = null
     var endpoint: String? = null

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // When extras exist, they must carry a Servizio under KEY_SERVIZIO_SELEZIONATO, because
        // the cast to non-null Servizio throws if that key is absent.
        if (intent.extras != null) {
            srcPortal = intent.extras!!.getString("SRC_PORTAL", "")
            if (srcPortal == "1") {
                srcPortal = ""
            }
            servizio = intent.extras!!.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        // setContentView runs first so the custom action bar view is in place; without a Servizio
        // the title view is left untouched.
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            servizio?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }

        var valueR: String= ""
        // An absent property and any open or parse exception both leave valueR empty, so the
        // fragment gets an empty endpoint instead of the activity failing.
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("sgw_rdc_metodo_get_descrizione_servizio")
            if(value!=null){
                valueR = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        endpoint = valueR

        val bundle = Bundle()
        // endpoint was assigned just above, so this !! cannot throw.
        bundle.putString("KEY_ENDPOINT", endpoint!!)
        bundle.putString("KEY_Cookie", cookie)
        bundle.putString("KEY_SRC_PORTAL", srcPortal)
        bundle.putString("KEY_VERSIONE_APP", appVersion)
        val args = DescrizioneServizioFragment2()
        args.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, args, null)
        // No back stack entry, since this is the root screen and Back leaves the activity.
        transaction.commit()

    }

    override fun onAvanti() {

        // Constructed only for its effect on creation; the instance is not stored.
        TimeoutSession(this)

        // endpoint.properties is opened once per key, and each read falls back to an empty string
        // on its own.
        var valueR: String=""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("sgw_servizio_reddito_cittadinanza")
                valueR = value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        servizioName  = valueR

        var valueW: String = ""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("endpoint_service_gateway")
                valueW = value ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        endpoint = valueW


        var valueT: String=""
        try {
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            val value: String? = p.getProperty("sgw_rdc_metodo_get_elenco_domande")
            if(value!=null){
                valueT = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        metodo = valueT

        val bundle = Bundle()
        // endpoint, servizioName and metodo were all just set to non-null strings, so these !!
        // calls cannot throw.
        bundle.putString("KEY_ENDPOINT", endpoint!!)
        bundle.putString("KEY_Cookie", cookie)
        bundle.putString("KEY_SRC_PORTAL", srcPortal)
        bundle.putString("KEY_VERSIONE_APP", appVersion)
        bundle.putString("SERVIZIO", servizioName!!)
        bundle.putString("METODO", metodo!!)
        val args = ElencoDomandeFragment()
        args.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, args, null)
        // Added to the back stack, so Back returns to the description fragment.
        transaction.addToBackStack(null)
        transaction.commit()
    }

}
