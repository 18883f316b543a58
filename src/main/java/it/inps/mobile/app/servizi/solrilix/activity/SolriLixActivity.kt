/*
 * Runs a three-step flow inside one frame. onCreate adds the first fragment, onAvanti stacks a
 * second, and onCertificatesLoaded stacks a third that receives the certificate list. Each step
 * reads its service URL from the private endpoint.properties file. It passes that URL on with the
 * cookie, the source portal and the app version. The first fragment is added without a back-stack
 * entry, while the later two are pushed, so Back returns to the previous step.
 */
package it.inps.mobile.app.servizi.solrilix.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.solrilix.CertificateYearsFragment
import app.solrilix.SolriLixFragment
import app.solrilix.SolriLixFragment2
import app.network.TimeoutSession
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.ArrayList
import java.util.Properties

class SolriLixActivity : BaseActivity(),
    SolriLixFragment.OnAvantiListener,
    SolriLixFragment2.CertificazioneListener {


    var servizio: Servizio? = null
    var srcPortal: String = ""


    private val binding: ServizioGenericoBinding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val extras = intent.extras

        // Without extras, servizio stays null, srcPortal stays empty and the action-bar title
        // below is not set.
        if (extras != null) {
            srcPortal = extras.getString("SRC_PORTAL","")
            // The value "1" is cleared, so fragments receive either another value or an empty
            // string.
            if (srcPortal == "1")
                srcPortal = ""


            servizio =
                extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)


        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            // This relies on the action bar already having a custom view that contains textView1.
            servizio?.let{serv ->
                val tve = it.customView.findViewById<AppCompatTextView>(R.id.textView1)
                tve.text = serv.nome
            }
        }

        TimeoutSession(this)

        // Service endpoints are read from the local endpoint.properties file
        var endpoint = ""
        // If the file is missing or unreadable, the error is only printed and the first fragment
        // gets an empty endpoint.
        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty("endpoint_solrilix_descrizione_servizio").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val frgt =
            SolriLixFragment.newFragmentWithArgs(
                endpoint,
                cookie,
                srcPortal,
                appVersion
            )
        val ft = supportFragmentManager.beginTransaction()
        // It is added without addToBackStack, so it stays as the base screen under later steps.
        ft.add(R.id.frame, frgt, null)
        ft.commit()

    }

    override fun onAvanti() {

        TimeoutSession(this)

        var endpoint = ""
        var endpoint1 = ""

        // The file is loaded once per key, so a failure in either read leaves only that endpoint
        // empty.
        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint1 =
                properties.getProperty("endpoint_solrilix_get_certificazione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty("endpoint_solrilix_get_anni").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // The years URL goes in first and the certification URL fourth, matching newInstance's
        // parameter order.
        val frgt =
            SolriLixFragment2.newInstance(
                endpoint,
                cookie,
                srcPortal,
                endpoint1,
                appVersion
            )

        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.frame, frgt, null)
        // add keeps the earlier fragment in the frame, and the back-stack entry lets Back pop this
        // one to reveal it.
        ft.addToBackStack(null)
        ft.commit()
    }

    /**
     * The second fragment calls this with its list, possibly null, which is handed unchanged to
     * the third screen along with the certification endpoint.
     */
    override fun onCertificatesLoaded(lista: ArrayList<it.inps.mobile.app.servizi.solrilix.model.CertificatoVO>?) {
        TimeoutSession(this)

        var endpoint = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint =
                properties.getProperty("endpoint_solrilix_get_certificazione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val frg: Fragment =
            CertificateYearsFragment.newFragmentWithArgs(
                endpoint,
                cookie,
                lista,
                srcPortal,
                appVersion
            )
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.frame, frg, null)
        ft.addToBackStack(null)
        ft.commit()
    }

}
