/*
 * Runs a multi-step flow inside the single container R.id.frame, where each step is a fragment and
 * this activity, as the listener of those fragments, builds and shows the next one. onCreate shows
 * the description step, and onAvanti moves to the menu. From there the flow goes either to a year
 * list (onCertificatesReceived, then onAnnoSelected into CertificateFragment) or to year selection
 * (onShowYearSelection, then onYearSelected or onRetry into SceltaLingueFragment). Each step reads
 * its URLs from the app-private file endpoint.properties at the moment it navigates, and a missing
 * file or key yields an empty string. srcPortal and servizio are set once from the launching
 * intent, and srcPortal, cookie and appVersion are passed to every fragment that takes URLs.
 */
package it.inps.mobile.app.servizi.velledex.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.certificate.CertificateFragment
import app.certificate.CertificateYearsFragment
import app.certificate.DescrizioneFragment
import app.certificate.VelledexMenuFragment
import app.certificate.SceltaLingueFragment
import app.certificate.YearSelectionFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.velledex.model.CertificatoVO
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import java.util.Calendar
import java.util.Properties

/**
 * Implements the four fragment listener interfaces, and each callback swaps the fragment in
 * R.id.frame.
 */
class VelleDexActivity : BaseActivity(),
    DescrizioneFragment.OnAvantiListener,
    VelledexMenuFragment.VelledexListener,
    CertificateYearsFragment.OnListaAnniListener,
    YearSelectionFragment.YearSelectionListener {

    companion object {
        const val DEFAULT_ID: Int = 0
    }

    /**
     * Builds the year-list step from the certificates just received, with the language-list URL
     * and the download URL read from endpoint.properties.
     */
    override fun onCertificatesReceived(certificati: ArrayList<CertificatoVO>) {
        val url =
            try {
                // openFileInput reads from the app's private files directory. Any exception while
                // opening or parsing, such as the file never having been written, falls back to
                // "", so the fragment receives an empty URL and no error reaches the caller.
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                // A key absent from the file makes getProperty return null, which the elvis turns
                // into "", so both failure paths give the same value.
                appProperties.getProperty("endpoint_velledex_lista_lingue_certificato")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val urlEndPoint =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_download_certificato")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val fragment =
            CertificateYearsFragment.newInstance(
                url,
                urlEndPoint,
                cookie,
                appVersion,
                srcPortal,
                certificati,
            )

        // addToBackStack lets Back undo this replace and show the previous step again.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Inflated lazily on first access, which happens in setContentView(binding.root) inside
     * onCreate.
     */
    val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    var servizio: Servizio? = null
    /**
     * Stays "" when the intent has no extras or no SRC_PORTAL entry.
     */
    var srcPortal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        bundle?.let {
            srcPortal = bundle.getString("SRC_PORTAL", "")
            // A value of "1" is turned into "", so the fragments receive the same srcPortal for
            // "1" as for an absent extra. For example, "1" gives "", while "2" is passed on
            // unchanged.
            if (srcPortal == "1") srcPortal = ""

            // When extras exist, KEY_SERVIZIO_SELEZIONATO must hold a Servizio, because the
            // non-null cast throws if the entry is missing or of another type.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)

        val toolbarHelper = supportActionBar
        toolbarHelper?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            // The service name goes into textView1 of the action bar's custom view rather than
            // through setTitle, so it needs a custom view that contains that id.
            servizio?.let { servizio ->
                it.customView.findViewById<AppCompatTextView>(R.id.textView1).text = servizio.nome
            }
        }

        val endPoint =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_descrizione_servizio")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val fragment =
            DescrizioneFragment.newInstance(endPoint, cookie, appVersion, srcPortal)
        // This first transaction is not added to the back stack, so Back on the description step
        // leaves the activity instead of showing an empty frame.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragment, null)
            .commit()
    }

    /**
     * Called when the user moves on from the description. Builds the menu step with three URLs:
     * the certificate list, the language list and the PDF download.
     */
    override fun onAvanti() {
        TimeoutSession(this)
        val endPoint =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_lista_certificati")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val urlListaLingue =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_lista_lingue_certificato")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val urlCertificatoPdf =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_download_certificato")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        // Here the factory takes cookie, srcPortal, appVersion in that order, unlike the other
        // factories, so the arguments must follow VelledexMenuFragment.newInstance's own parameter
        // order.
        val velledexFragment =
            VelledexMenuFragment.newInstance(
                endPoint,
                urlListaLingue,
                urlCertificatoPdf,
                cookie,
                srcPortal,
                appVersion,
            )

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, velledexFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Needs no URLs or session values, so the fragment is built with its no-argument constructor.
     */
    override fun onShowYearSelection() {
        val yearFragment = YearSelectionFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, yearFragment, null)
            .addToBackStack(null)
            .commit()

    }

    /**
     * Reads the gateway URL and the two gateway keys for this service, then passes them with the
     * chosen year string to the language-choice step.
     */
    override fun onYearSelected(year: String) {
        // Gestisci la selezione dell'anno e mostra il fragment corretto
        val url =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_service_gateway") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val servizioVelledex =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("sgw_servizio_velledex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val getVelleDex =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("sgw_velledex_getVelleDex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

        val fragment = SceltaLingueFragment.newInstance(url, servizioVelledex, getVelleDex, cookie, appVersion, srcPortal, year)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Despite its name, certificati holds LinguaVO items. They are passed with annoCert to
     * CertificateFragment, which receives only the download URL.
     */
    override fun onAnnoSelected(annoCert: String, certificati: ArrayList<it.inps.mobile.app.servizi.velledex.model.LinguaVO>) {
        val urlDownload =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_velledex_download_certificato")
                    ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val fragment =
            CertificateFragment.newInstance(
                urlDownload,
                cookie,
                appVersion,
                srcPortal,
                certificati,
                annoCert,
            )

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Repeats onYearSelected with the same three properties, but uses the current year instead of
     * a user-chosen one.
     */
    override fun onRetry() {
        // Same flow as a year selection, using the current year
        val url =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("endpoint_service_gateway") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val servizioVelledex =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("sgw_servizio_velledex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        val getVelleDex =
            try {
                val fis = openFileInput("endpoint.properties")
                val appProperties = Properties()
                appProperties.load(fis)
                appProperties.getProperty("sgw_velledex_getVelleDex") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        // Calendar.getInstance uses the device's default time zone and clock, so the year is
        // whatever the device reports at call time, formatted as a plain number string.
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()

        val fragment = SceltaLingueFragment.newInstance(url, servizioVelledex, getVelleDex, cookie, appVersion, srcPortal, year)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }
}
