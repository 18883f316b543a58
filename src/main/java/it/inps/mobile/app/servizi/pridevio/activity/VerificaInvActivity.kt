/*
 * Runs a verification service as a sequence of fragments swapped into R.id.frame: the service
 * description first, then a QR-code/fiscal-code screen, a camera scan in BarcodeCaptureActivity,
 * and finally an outcome screen. It also handles a compilation path through ArticoliFragment and
 * CompilazioneStepFragment. The fragments report back through the listener callbacks, and each
 * callback builds the next fragment. The gateway URL, the service name and the REST method name
 * are read from endpoint.properties in app-private storage. nomeMetodo is overwritten before each
 * fragment is built, because each fragment takes the value current at creation. Most steps also
 * create a new TimeoutSession.
 */
package it.inps.mobile.app.servizi.pridevio.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.vision.barcode.Barcode
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pridevio.activity.barcodereader.BarcodeCaptureActivity
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import pridevio.ArticoliFragment
import pridevio.CompilazioneStepFragment
import pridevio.DescrizioneServizioFragment2
import pridevio.EsitoVerificaFragment
import pridevio.PrideVioFragment
import pridevio.VerificaQrCodeFragment
import java.io.FileInputStream
import java.util.Properties

/**
 * Implements the listener interfaces of the five fragments it hosts, so each fragment's events
 * come back here to pick the next screen.
 */
class VerificaInvActivity : BaseActivity(),
    DescrizioneServizioFragment2.DescrizioneEventListener,
    VerificaQrCodeFragment.QrCodeListener,
    PrideVioFragment.OnEventListener,
    CompilazioneStepFragment.CompilazioneStepListener,
    ArticoliFragment.OnCompilazioneListener {

    /**
     * Filled from the launch intent's extras in onCreate and used only to set the toolbar title.
     */
    var servizio: Servizio? = null
    val TAG = VerificaInvActivity::class.java.simpleName

    private val binding by lazy{
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    /**
     * Portal marker passed on to every fragment; the value "1" is normalised to an empty string.
     */
    var srcPortal = ""

    var nomeServizio = ""

    /**
     * Shared, mutable REST method name: each navigation step sets it just before creating a
     * fragment, so the order of assignment and fragment creation matters.
     */
    var nomeMetodo = ""

    /**
     * Set when the user submits a fiscal code and passed into both openEsito variants; it stays
     * empty if the outcome is reached without that step.
     */
    var codiceFiscale = ""

    var urlSgw = ""

    /**
     * Identifies the barcode scan result in onActivityResult.
     */
    private val BARCODE_READER_REQUEST_CODE = 9001

    // con l'esito visibile riavvia l'activity dall'inizio
    override fun onBackPressed() {
       // This tag matches the one both openEsito variants use, so the check succeeds only while an
       // outcome screen is shown.
       val frag = supportFragmentManager.findFragmentByTag("EsitoPrideVioFragment") as EsitoVerificaFragment?
        if(frag != null && frag.isVisible){
            // finish plus startActivity with the same intent relaunches the activity with its
            // original extras, restarting the flow from the description screen instead of popping
            // the back stack.
            finish()
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let { bundle ->
            srcPortal = bundle.getString("SRC_PORTAL", "")
            // For example, SRC_PORTAL "1" becomes "", while any other value, or the default "",
            // passes through unchanged.
            if (srcPortal == "1") {
                srcPortal = ""
            }
            servizio =
                bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            bundle.getInt("KEY_EXTRA_VAL", 0)
        }

        // The lazy binding inflates here; the layout must be set before the toolbar and the
        // fragment frame are used.
        setContentView(binding.root)

        var toolbar = supportActionBar
        if(toolbar != null){
            toolbar.setDisplayShowHomeEnabled(true)
            toolbar.setDisplayHomeAsUpEnabled(true)

            servizio?.let {
                // Shows the service name in textView1 of the action bar's custom view; it is
                // skipped when servizio is null.
                toolbar.customView
                    .findViewById<AppCompatTextView>(R.id.textView1).text =
                    it.nome
            }
        }

        // url del service gateway
        var prop = Properties()
        var fIn: FileInputStream
        // Each property is loaded from a fresh read of the file. If the read fails, the field
        // keeps its initial empty string, and a missing key also gives "".
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            urlSgw =  prop.getProperty("endpoint_service_gateway") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // nome del servizio rest sgw
        prop = Properties()
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            nomeServizio =  prop.getProperty("sgw_servizio_verifica_verbale_inv_civ") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // nome metodo rest per la descrizione del servizio
        prop = Properties()
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            nomeMetodo = prop.getProperty("sgw_ver_inv_civ_metodo_get_descrizione_servizio") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

           // Must run after the three properties are loaded, because it passes urlSgw,
           // nomeServizio and nomeMetodo as they are at this point. cookie is force-unwrapped, so
           // a null cookie throws here.
           openDescrizione()
        // tastiera sempre nascosta
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        //start session
        TimeoutSession(this)
    }

    override fun onNavigateBack() {
        TimeoutSession(this)
        // Clearing the method name means the QR-code fragment is created with an empty nomeMetodo.
        nomeMetodo = ""
        openQRCodeReader(
            urlSgw,
            appVersion,
            srcPortal,
            cookie!!,
            nomeServizio,
            nomeMetodo
        )
    }

    override fun onCodiceFiscaleSubmitted(cf: String) {
        // Stored before the scan, so the outcome opened after the scan result can include the
        // fiscal code.
        codiceFiscale = cf
        val intentQrCode = Intent(this, BarcodeCaptureActivity::class.java)
        intentQrCode.putExtra("AutoFocus", true)
        startActivityForResult(intentQrCode, BARCODE_READER_REQUEST_CODE)
    }

    /**
     * con il codice letto dal lettore apre l'esito con metodo verificaqrcode
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only the scan request is handled here; any other request code goes to the superclass.
        if (requestCode == BARCODE_READER_REQUEST_CODE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // The scanner returns the result under the "Barcode" key. rawValue may be
                    // null, and null is then passed on as the barcode.
                    val barcode =
                        data.getParcelableExtra<Barcode>("Barcode")
                    TimeoutSession(this)
                    // nome metodo rest per la verifica del qrcode
                    var prop = Properties()
                    var fIn: FileInputStream
                    try {
                        fIn = openFileInput("endpoint.properties")
                        prop.load(fIn)
                        // Must be set before openEsito, which reads nomeMetodo from the field; on
                        // failure it is reset to empty rather than keeping the previous method.
                        nomeMetodo =  prop.getProperty("sgw_ver_inv_civ_metodo_verificaqrcode") ?: ""
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        nomeMetodo = ""
                    }
                    // Resolves to the String? overload, so the outcome fragment gets the scanned
                    // text and a null compilation object.
                    openEsito(barcode?.rawValue)
                    Log.d(TAG, "Barcode read: " + barcode?.rawValue)
                } else {
                    Log.d(TAG, "No barcode captured, intent data is null")
                }
            } else {
                Log.d(TAG, "ERROR No barcode captured")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRetry() {
        TimeoutSession(this)
        // nome metodo rest per richiedere dettaglio domanda
        val prop = Properties()
        var fIn: FileInputStream
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            nomeMetodo = prop.getProperty("sgw_bonusnido_dettaglio_domanda") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            nomeMetodo = ""
        }

        // Replaces the current screen with a new PrideVioFragment on the back stack, so Back
        // returns to the screen it replaced.
        val prideVioFragment = PrideVioFragment.newInstance(
            urlSgw,
            appVersion,
            srcPortal,
            cookie,
            nomeServizio
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, prideVioFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * genera il fragment descrizione servizio
     */
    private fun openDescrizione(){
        openDescrizioneServizio(
            urlSgw,
            appVersion,
            srcPortal,
            cookie!!,
            nomeServizio, nomeMetodo
        )
    }

    private fun openDescrizioneServizio(
        url: String,
        appVersion: String,
        srcPortal: String,
        cookie: String,
        nomeServizio: String,
        nomeMetodo: String
    ) {
        val descrizioneServizioFragment = DescrizioneServizioFragment2.newInstance(
            url,
            appVersion,
            srcPortal,
            cookie,
            nomeServizio, nomeMetodo
        )
        val transaction = supportFragmentManager.beginTransaction()
        // Not added to the back stack, so this is the root screen, and Back from it falls through
        // to the default activity behaviour.
        transaction.replace(R.id.frame, descrizioneServizioFragment, "DescrizioneServizioFragment")
        transaction.commit()
    }

    private fun openQRCodeReader(
        url: String,
        appVersion: String,
        srcPortal: String,
        cookie: String,
        nomeServizio: String,
        nomeMetodo: String
    ){
        // The argument order differs from the other factories: nomeServizio comes second, before
        // appVersion.
        val verificaQrCodeFragment = VerificaQrCodeFragment.newInstance(
            url,
            nomeServizio,
            appVersion,
            srcPortal,
            cookie,
            nomeMetodo
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, verificaQrCodeFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCompilazioneSaved(compilazione: CompilazioneVerificaVO) {
        TimeoutSession(this)
        val compilazioneStepFragment =
            CompilazioneStepFragment.newInstance(
                urlSgw,
                appVersion,
                srcPortal,
                cookie,
                nomeServizio
            )
        // The compilation object is added to the arguments created by newInstance; if newInstance
        // set no arguments, the object is not passed at all.
        val bundle = compilazioneStepFragment.arguments
        if (bundle != null) {
            bundle.putSerializable("KEY_Compilazione", compilazione)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, compilazioneStepFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Opens ArticoliFragment with the compilation object, which may be null, on the back stack.
     */
    override fun showCompilazioneFragment(vo: CompilazioneVerificaVO?){
        TimeoutSession(this)
        // nome metodo rest per richiedere dettaglio domanda
        var prop = Properties()
        var fIn: FileInputStream
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            nomeMetodo =  prop.getProperty("sgw_bonusnido_dettaglio_domanda") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            nomeMetodo = ""
        }
        val compilazioneStepFragment =
            ArticoliFragment.newInstance(
                urlSgw,
                appVersion,
                srcPortal,
                cookie,
                nomeServizio
            )
        val bundle = compilazioneStepFragment.arguments
        if (bundle != null) {
            bundle.putSerializable("KEY_Compilazione", vo)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, compilazioneStepFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun onCompilazioneChanged(vo: CompilazioneVerificaVO) {
        TimeoutSession(this)
        // Returning from the step screen pops one back-stack entry, which shows the fragment that
        // opened it.
        supportFragmentManager.popBackStack()
    }

    override fun showEsitoFragment(vo: CompilazioneVerificaVO?){
        // nome metodo rest per richiedere l'esito
        var prop = Properties()
        var fIn: FileInputStream
        try {
            fIn = openFileInput("endpoint.properties")
            prop.load(fIn)
            // Selects the outcome method for the compilation path; an empty name is used if the
            // file cannot be read.
            nomeMetodo =  prop.getProperty("sgw_ver_inv_civ_metodo_get_esito") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
            nomeMetodo = ""
        }
        // Resolves to the CompilazioneVerificaVO? overload by the declared type of vo.
        openEsito(vo)
    }

    /**
     * Outcome opened from a scan: passes the barcode text and a null compilation object.
     */
    private fun openEsito(barcode: String?) {
        val esitoVerificaFragment = EsitoVerificaFragment.Factory.newInstance(
            urlSgw,
            appVersion,
            srcPortal,
            cookie,
            nomeServizio,
            nomeMetodo,
            codiceFiscale,
            barcode,
            null
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, esitoVerificaFragment, "EsitoPrideVioFragment")
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Outcome opened from a compilation: passes a null barcode and the compilation object. It uses
     * the same tag as the barcode variant, so onBackPressed treats both alike.
     */
    private fun openEsito(vo: CompilazioneVerificaVO?) {
        val esitoVerificaFragment = EsitoVerificaFragment.Factory.newInstance(
            urlSgw,
            appVersion,
            srcPortal,
            cookie,
            nomeServizio,
            nomeMetodo,
            codiceFiscale,
            null, vo
        )
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, esitoVerificaFragment, "EsitoPrideVioFragment")
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
