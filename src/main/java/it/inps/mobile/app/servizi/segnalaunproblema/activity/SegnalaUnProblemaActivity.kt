/*
 * Runs the problem-reporting flow in one frame container. onCreate shows the home list of problem
 * kinds, and each listener callback either opens an outside screen or replaces the frame with the
 * next step and adds it to the back stack. Endpoint URLs are read again from the app-private
 * endpoint.properties file at each step. They are passed as fragment arguments together with the
 * cookie, app version and srcPortal. The last step, ReportProblemFragment, also needs the service
 * list that loadServices parses from listaServizi.xml; when that parse fails, the callback returns
 * and the screen stays as it is. onRequestProblems leaves the flow for TorvoLiaActivity and
 * finishes this activity.
 */
package it.inps.mobile.app.servizi.segnalaunproblema.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import app.parser.ServiziHandler
import app.photo.AdministrativeIssueFragment
import app.photo.AltreProblematicheFragment
import app.photo.OtherIssueDetailFragment
import app.photo.ReportProblemFragment
import app.photo.SegnalaUnProblemaHomeFragment
import androidx.core.content.ContextCompat
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.torvolia.activity.TorvoLiaActivity
import it.inps.mobile.app.servizi.segnalaunproblema.model.AltreProblematicheVO
import it.inps.mobile.app.tablet.R
import java.io.InputStreamReader
import java.util.Properties
import javax.xml.parsers.SAXParserFactory
import app.base.BaseActivity
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import app.ui.binding.ServizioGenericoBinding

class SegnalaUnProblemaActivity : BaseActivity(), SegnalaUnProblemaHomeFragment.Listener,
     AdministrativeIssueFragment.AdministrativeIssueListener, AltreProblematicheFragment.OnAvantiListener,
     OtherIssueDetailFragment.OtherIssueListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding: ServizioGenericoBinding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    /**
     * Portal code forwarded to each step; it is empty when there are no extras or when the caller
     * sent "1".
     */
    var srcPortal = ""

    /**
     * Parses listaServizi.xml with a SAX reader that feeds ServiziHandler, then sorts the
     * collected list in place by Servizio's natural order. It returns null on any failure: a
     * missing file, malformed XML, or a handler list that is null, which makes the !! throw inside
     * the try. Both callers treat null as a reason not to navigate.
     */
    fun loadServices(): ArrayList<Servizio>? {
        var services: ArrayList<Servizio>?
        try {
            val fi = openFileInput("listaServizi.xml")
            val isr = InputStreamReader(fi)
            val source = InputSource(isr)

            // Ottieni il parser dal factory.
            val spf = SAXParserFactory.newInstance()
            val sp = spf.newSAXParser()

            // Ottieni il reader per il parser.
            val xr: XMLReader = sp.xmlReader
            val myXMLHandler = ServiziHandler()
            // The handler collects entries while the reader walks the document, so its servizi
            // list is read only after parse has returned.
            xr.contentHandler = myXMLHandler

            // Analizza i dati XML.
            xr.parse(source)

            services = myXMLHandler.servizi
            services!!.sort()
        } catch (e: Exception) {
            Log.e("SegnalaUnProblemaActivity", "errore lettura", e)
            services = null
        }
        return services
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            srcPortal = extras.getString("SRC_PORTAL", "")

            // Here too the value "1" is cleared: SRC_PORTAL="1" gives srcPortal="".
            if (srcPortal == "1") {
                srcPortal = ""
            }
        }

        val barra = supportActionBar
        if (barra != null) {
            barra.setDisplayShowCustomEnabled(true)
            barra.setDisplayShowTitleEnabled(false)
            // The title comes from a string resource rather than from the extras. The custom view
            // must contain textView1.
            val textPortal = barra.customView.findViewById<AppCompatTextView>(R.id.textView1)
            textPortal.text = getString(R.string.segnalaunproblema_nome)
        }

        var urlHomeSegnalaProblema: String? = ""
        try {
            val fi = openFileInput("endpoint.properties")

            // Carica la lista delle properties
            val properties = Properties()
            properties.load(fi)
            // A read failure keeps the initial empty string, and a missing key is turned into one,
            // so KEY_ENDPOINT is never null.
            urlHomeSegnalaProblema =
                properties.getProperty("endpoint_segnalaunproblema_listaproblematiche")
            if (urlHomeSegnalaProblema == null) urlHomeSegnalaProblema = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie = cookie

        // Avvio Fragment Home SegnalaUnProblema
        val versioneApp = appVersion

        val fragment = SegnalaUnProblemaHomeFragment()
        val args = Bundle()
        args.putString("KEY_ENDPOINT", urlHomeSegnalaProblema)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", versioneApp)
        fragment.arguments = args

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        // The home list is not added to the back stack, so it is the bottom of this activity's
        // fragment history.
        ft.commit()
    }

    /**
     * choice 1 opens a URL from a string resource in an outside viewer. Choices 2 and 3 open the
     * administrative and other-problems lists, and any other value does nothing.
     */
    override fun onProblemaSelected(choice:Int) {
        when (choice) {
            1 -> {
                val uri = Uri.parse(getString(R.string.segnalaunproblema_url_pin_dismesso))
                val it = Intent(Intent.ACTION_VIEW, uri)
                startActivity(it)
            }
            2 -> {
                var urlAdministrativeIssue = ""
                try {
                    val fi = this.openFileInput("endpoint.properties")

                    // Carica la lista delle properties
                    val properties = Properties()
                    properties.load(fi)
                    val property =
                        properties.getProperty("endpoint_segnalaunproblema_problematicheamministrative")
                    // The empty default is replaced only by a non-null property, so a missing file
                    // or key sends an empty endpoint.
                    if (property != null) urlAdministrativeIssue = property
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                val cookie = cookie

                //--- Avvio Fragment Problematiche Amministrative
                val versioneApp = appVersion

                val fragmentProblematicheAmm = AdministrativeIssueFragment()
                val args = Bundle()
                args.putString("KEY_ENDPOINT", urlAdministrativeIssue)
                args.putString("KEY_Cookie", cookie)
                args.putString("KEY_SRC_PORTAL", srcPortal)
                args.putString("KEY_VERSIONE_APP", versioneApp)
                fragmentProblematicheAmm.arguments = args

                val ftopt = supportFragmentManager.beginTransaction()
                ftopt.replace(R.id.frame, fragmentProblematicheAmm)
                ftopt.addToBackStack(null)
                ftopt.commit()
            }
            3 -> {
                //--- Altre Problematiche
                var urlAltreProblematiche = ""
                try {
                    val fi =
                        this.openFileInput("endpoint.properties") // Carica la lista delle properties
                    val properties = Properties()
                    properties.load(fi)
                    val property = properties.getProperty("endpoint_segnalaunproblema_altreproblematiche")
                    // The same rule applies: a missing file or key leaves the endpoint empty.
                    if (property != null) urlAltreProblematiche = property
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                val cookie = cookie

                // Avvio Fragment Altre Problematiche
                val versioneApp = appVersion

                val fragmentAltreProb = AltreProblematicheFragment()
                val args = Bundle()
                args.putString("KEY_ENDPOINT", urlAltreProblematiche)
                args.putString("KEY_Cookie", cookie)
                args.putString("KEY_SRC_PORTAL", srcPortal)
                args.putString("KEY_VERSIONE_APP", versioneApp)
                fragmentAltreProb.arguments = args

                val ftopt = supportFragmentManager.beginTransaction()
                ftopt.replace(R.id.frame, fragmentAltreProb)
                ftopt.addToBackStack(null)
                ftopt.commit()
            }
        }
    }

    // Con codice "4" apre la lista servizi, altrimenti il dettaglio della problematica
    override fun onAvanti(lista:ArrayList<AltreProblematicheVO>, posizione:Int, isDaApp:Boolean) {

        // This destructures the selected item into its first two components, itemplbandi and then
        // itempl. posizione must be a valid index, or get throws.
        val (itemplbandi, itempl) = lista!!.get(posizione)

        // The code "4" goes straight to ReportProblemFragment with the parsed services. Any other
        // code first shows OtherIssueDetailFragment, which reports back through onOtherIssueSaved.
        if (itemplbandi == "4") {
            val services = loadServices()
            // With no service list, the callback returns and the current screen stays.
            if (services == null) return

            val cookie = cookie
            val versioneApp = appVersion
            // itempl must be non-null here, or its !! throws before the fragment is built.
            val newFragment =
                ReportProblemFragment.newInstance(
                        services!!,
                        isDaApp,
                        itempl!!,
                        itemplbandi,
                        cookie,
                        versioneApp,
                        srcPortal
                    )
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.frame, newFragment)
            ft.addToBackStack(null)
            ft.commit()
        } else {
            // ticonsigliamo is read from the same list entry and must be non-null, because the !!
            // assertion below throws on null.
            val ticonsigliamo: String? = lista.get(posizione).ticonsigliamo

            val cookie = cookie
            // Avvio Fragment dettaglio Altre Problematiche
            val versioneApp = appVersion
            val fragmentAltreProblematicheDettaglio = OtherIssueDetailFragment()
            val args = Bundle()
            args.putString("", itempl!!)
            // isDaApp is forwarded under KEY_REMOTE_LOGGING_ENABLED.
            args.putBoolean("KEY_REMOTE_LOGGING_ENABLED", isDaApp)
            args.putString("", itemplbandi!!)
            args.putString("ticonsigliamo", ticonsigliamo!!)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            fragmentAltreProblematicheDettaglio.arguments = args

            val ftopt = supportFragmentManager.beginTransaction()
            ftopt.replace(R.id.frame, fragmentAltreProblematicheDettaglio)
            ftopt.addToBackStack(null)
            ftopt.commit()
        }
    }

    /**
     * This is reached after the detail step and builds the same ReportProblemFragment as code "4"
     * in onAvanti. It uses the values that the detail fragment passes back instead of reading the
     * list.
     */
    override fun onOtherIssueSaved(itempl:String, itemplbandi:String, isDaApp:Boolean) {
        val services = loadServices()
        // Here too, a failed loadServices means no navigation.
        if (services == null) return

        val cookie = cookie
            
        // Avvio Fragment Lista Servizi
        val versioneApp = appVersion

        val fragment =
                    ReportProblemFragment.newInstance(
                            services!!,
                            isDaApp,
                            itempl,
                            itemplbandi,
                            cookie,
                            versioneApp,
                            srcPortal
                        )
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame, fragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 1 is handled, and only when the first result is a grant. An empty
            // result array, which can happen when the request is cancelled, does nothing.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val callPhone = Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:" + null)
                )
                // The permission is checked again right before the call intent starts; if it is
                // not held, the method returns without starting it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return
                startActivity(callPhone)
            }
        }
    }

    override fun onRequestProblems() {
        // The Servizio carries only a title taken from resources, and it goes to the next activity
        // under the same extra names this activity's callers use.
        val servizio: Servizio = Servizio()
        servizio.nome = getString(R.string.torvolia_titolo)

        // Apre TorvoLiaActivity e chiude questa
        val intent = Intent(this, TorvoLiaActivity::class.java)
        intent.putExtra("SRC_PORTAL", srcPortal)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        startActivity(intent)
        // finish removes this activity, so Back from TorvoLiaActivity does not return to this
        // flow.
        finish()
    }
}
