/*
 * Hosts the SelnoRa screens in one frame, taking the service, start mode and portal value from the
 * launching Intent. onCreate shows either the document list or the welcome fragment; the welcome
 * fragment calls onAvanti to open the list, and the list calls onLetteraSelected to open a
 * document's detail. Both callbacks add their fragment to the back stack. Every step reads its
 * endpoints from the private file endpoint.properties and hands them, with cookie, versionApp and
 * srcPortal, to the new fragment.
 */
package it.inps.mobile.app.servizi.selnora.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.selnora.ui.SelnoRaFragment
import app.selnora.ui.DettaglioDocumentoCPFragment
import app.selnora.ui.ElencoDocumentiFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.selnora.model.Documenti
import it.inps.mobile.app.tablet.R
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.TimeoutSession
import java.util.Properties

class SelnoRaActivity : BaseActivity(), SelnoRaFragment.OnAvantiListener,
    ElencoDocumentiFragment.OnElencoLettereListener {
    /**
     * Used as the prefix of the tracker entry, giving "SelnoRaActivity/onCreate".
     */
    private val logTag = "SelnoRaActivity"

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    /**
     * Stays null when the Intent has no extras; the action bar title is then left unchanged.
     */
    private var servizio: Servizio? = null
    /**
     * Only 1 opens the list directly; any other value, including the default 0 when the extra is
     * missing, shows the welcome fragment.
     */
    private var elencoMode = 0
    /**
     * Passed to every fragment, empty unless the Intent supplies a value other than "1".
     */
    private var srcPortal = ""

    // Overrides -----------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent.extras?.let { bundle ->
            srcPortal = bundle.getString("SRC_PORTAL", "")
            // Folds "1" into the empty string, so fragments get "" both when the extra is absent
            // and when it is "1".
            if (srcPortal == "1") srcPortal = ""
            // Whenever extras are present they must include a Servizio under this key, since the
            // non-null cast throws on a missing value.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            elencoMode = bundle.getInt("KEY_GET_ELENCO", 0)
        }
        // The title is drawn through the custom view's textView1, so the standard title is hidden
        // to avoid showing it twice.
        supportActionBar?.let { ab ->
            ab.setDisplayShowCustomEnabled(true)
            ab.setDisplayShowTitleEnabled(false)

            // Dettaglio servizio ----------------------------------------------------------------
            servizio?.let { servizio ->
                ab.customView.findViewById<AppCompatTextView>(R.id.textView1).text =
                        servizio.nome
            }
        }
        // List mode needs three endpoints: the list, the document detail and the download.
        if (elencoMode == 1) {
            // Ottengo l'elenco delle lettere
            var endpoint = ""
            // Each lookup loads the file again on its own; a missing file or key leaves that
            // endpoint as "".
            try {
                val fis = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(fis)
                endpoint = properties.getProperty("endpoint_elenco_doc_selnora") ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            var endpoint_doc = ""
            try {
                val fis = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(fis)
                endpoint_doc =
                        properties.getProperty("endpoint_dettaglio_doc_selnora") ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            var endpoint_download = ""
            try {
                val fis = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(fis)
                endpoint_download = properties.getProperty("endpoint_download_selnora") ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The list is not added to the back stack here, so Back from it leaves the activity,
            // as no welcome screen sits below it.
            ElencoDocumentiFragment.Factory.newInstance(
                endpoint, endpoint_doc,
                endpoint_download, cookie,
                versionApp, srcPortal
            ).let { ldf ->
                supportFragmentManager.beginTransaction().also { ft ->
                    ft.replace(R.id.frame, ldf)
                    ft.commit()
                }
            }
        } else {
            // The welcome screen needs only its own endpoint.
            var endpoint = ""
            try {
                val fis = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(fis)
                endpoint =
                        properties.getProperty("endpoint_benvenuto_selnora") ?: ""
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Shown as the root fragment without a back stack entry; onAvanti later stacks the
            // list on top of it.
            SelnoRaFragment.getInstance(
                endpoint,
                cookie,
                versionApp, srcPortal
            ).let { lagf ->
                supportFragmentManager.beginTransaction().also { ft ->
                    ft.replace(R.id.frame, lagf)
                    ft.commit()
                }
            }
        }
        // Logged after the fragment transaction is committed, whichever branch ran.
        AppLogger.tracker.log(LogEntry.create("$logTag/onCreate"))
    }

    /**
     * Callback from SelnoRaFragment. The list is pushed onto the back stack so that Back
     * returns to the welcome fragment.
     */
    override fun onAvanti() {
        // Loads the same three keys as list mode in onCreate, with the same "" fallback for each.
        var endpoint = ""
        try {
            val fis = this.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty("endpoint_elenco_doc_selnora") ?: ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        var endpoint_doc = ""
        try {
            val fis = this.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint_doc = properties.getProperty("endpoint_dettaglio_doc_selnora") ?: ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        var endpoint_download = ""
        try {
            val fis = this.openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint_download = properties.getProperty("endpoint_download_selnora") ?: ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        ElencoDocumentiFragment.Factory.newInstance(
            endpoint, endpoint_doc,
            endpoint_download, cookie,
            versionApp, srcPortal
        ).let { ldf ->
            supportFragmentManager.beginTransaction().also { ft ->
                ft.replace(R.id.frame, ldf)
                ft.addToBackStack(null)
                ft.commit()
            }
        }
    }

    /**
     * The detail screen is added
     * to the back stack so that Back returns to the list.
     */
    override fun onLetteraSelected(lettera: Documenti) {
        TimeoutSession(this)
        // The detail fragment gets the detail and download endpoints but not the list endpoint.
        var endpoint_doc = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint_doc = properties.getProperty("endpoint_dettaglio_doc_selnora") ?: ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Left without an initial value because both the try and the catch path assign it.
        var endpoint: String
        try {
            val fis = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(fis)
            endpoint = properties.getProperty("endpoint_download_selnora") ?: ""
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            endpoint = ""
        }
        // Passes the selected document with both endpoints; the new fragment replaces the list in
        // the same frame.
        lettera?.let { dcf ->
            DettaglioDocumentoCPFragment.getInstance(
                dcf, endpoint_doc, endpoint,
                cookie,
                versionApp, srcPortal
            ).let { ddcpf ->
                supportFragmentManager.beginTransaction().also { ft ->
                    ft.replace(R.id.frame, ddcpf)
                    ft.addToBackStack(null)
                    ft.commit()
                }
            }
        }
    }
}
