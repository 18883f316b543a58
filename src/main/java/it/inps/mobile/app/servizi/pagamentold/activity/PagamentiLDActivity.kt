/*
 * Runs a chain of screens in one frame container, each a fragment that calls back into this
 * activity when its step ends. Each callback builds the next fragment, usually with an endpoint
 * read from the app's private endpoint.properties file, plus the session cookie, app version and
 * srcPortal, and swaps it into R.id.frame. Most steps go on the back stack, so Back walks the
 * chain in reverse, while some callbacks pop several entries at once. Intent extras seed the
 * shared fields srcPortal, token, codRdl, trimestre and anno. A new payment restarts the activity
 * through an intent whose extra skips the opening help screen.
 */
package it.inps.mobile.app.servizi.pagamentold.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pagamentold.model.DettaglioPeriodo
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglio
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiDettaglioJson
import it.inps.mobile.app.servizi.pagamentold.model.PagamentiResult
import it.inps.mobile.app.tablet.R
import app.clicks2.ActiveEmploymentFragment
import app.clicks2.CeasedEmploymentFragment
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.HelpFragment
import app.clicks2.SollaNexFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentiLdRapportoCessatoFragment
import app.clicks2.PagamentiLdResultFragment
import app.clicks2.PagamentoWebViewFragment
import app.clicks2.PaymentDetailFragment
import app.clicks2.SceltaTipoRapportoFragment
import app.network.TimeoutSession
import java.io.InputStream
import java.util.Properties

class PagamentiLDActivity
    : BaseActivity(),
    CeasedEmploymentFragment.CeasedEmploymentListener,
    PagamentiLdRapportoCessatoFragment.OnRapportoCessatoListener,
    PagamentiLdResultFragment.PagamentiLdResultListener,
    PagamentoWebViewFragment.PagamentoListener,
    PagamentiLdModificaFragment.OnPagamentiLdModificaListener,
    PagamentiLdModificaDatiOreFragment.OnDatiOreListener,
    PaymentDetailFragment.PaymentDetailListener,
    DettaglioPagamentoFragment.OnDettaglioPagamentoListener,
    SollaNexFragment.RicercaPeriodoListener,
    ActiveEmploymentFragment.ActiveEmploymentListener,
    SceltaTipoRapportoFragment.SceltaTipoRapportoListener,
    HelpFragment.HomeListener {

    // Service token. It is read from the intent in onCreate and used as a fallback by
    // onHelpRequested and as the value restartWithToken carries over.
    var token: String? = null
    private val TAG = "PagamentiLDActivity"
    // Inflated lazily, on first access, which is the setContentView call in onCreate.
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    // Extra key shared by restartWithToken, which writes it, and onCreate, which reads it back.
    private val key_token = "TOKEN"
    // Set only from the "codRdl" extra. Whether it is null or empty decides which screen
    // onRapportiAttiviRequested opens when reached from the help screen.
    var codRdl : String? = null
    var trimestre : String? = null
    var anno : String? = null
    // Portal marker passed to every screen that talks to a backend. onCreate turns the value "1"
    // into an empty string, so "1" and a missing extra behave the same, while any other value such
    // as "2" is kept.
    private var srcPortal = ""

    // Selected service, read from extras. It supplies the toolbar title and is passed on unchanged
    // when restartWithToken starts a new instance.
    var servizio: Servizio? = null
    // 0 on a first start, which shows the help screen. restartWithToken sets it to 1, so the new
    // instance opens straight on the relationship-type choice.
    var extraVal = 0

    // Ends the activity. onResultClosed reaches it from the result screen.
    fun close() {
        this.finish()
    }

    // JvmName is needed because the listener override below takes the same five String parameters.
    // Kotlin nullability does not change the JVM signature, so without a distinct JVM name the two
    // methods would clash. The same holds for the other @JvmName steps.
    @JvmName("onRapportoSelectedNullable")
    fun onRapportoSelected(
        rapporto: String?,
        datore: String?,
        token: String?,
        anno: String?,
        trimestre: String?
    ) {
        // Built at the start of this step, as in the other navigation steps, before any endpoint
        // is read.
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            // openFileInput reads from the app's private files directory. A missing file, an
            // unreadable stream or an absent key leaves endPoint as the empty string, and the next
            // screen still opens with that empty endpoint.
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_rapportolavoro")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Shadows the inherited cookie property with a non-null copy, so a null cookie reaches the
        // fragment as "".
        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val fragment =
            SollaNexFragment.SollaNexFragmentFactory.newInstance(
                rapporto, datore, token, endPoint, cookie, versioneApp, srcPortal,
                anno, trimestre
            )
        val manager = supportFragmentManager
        // replace swaps out whatever fills R.id.frame, and addToBackStack(null) lets Back bring
        // that screen back. The other steps follow the same pattern.
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Same as onRapportoSelected but passes null for year and quarter, so the period screen starts
    // without a preselected period. It reads the same rapportolavoro endpoint key.
    fun onRapportoSelectedSenzaPeriodo(rapporto: String?, datore: String?, token: String?) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_rapportolavoro")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val fragment =
            SollaNexFragment.SollaNexFragmentFactory.newInstance(
                rapporto, datore, token, endPoint, cookie, versioneApp, srcPortal,
                null, null
            )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Opens the payment-detail screen for one period. anno, trimestre and token must be non-null,
    // because the !! operators below throw NullPointerException otherwise. The endpoint comes from
    // the calcolocontributi key rather than the relationship key.
    fun onPeriodoSelezionato(
        rapporto: String?,
        datore: String?,
        anno: String?,
        trimestre: String?,
        token: String?
    ) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_calcolocontributi")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val fragment =
            DettaglioPagamentoFragment.newInstance(
                rapporto, datore, anno!!, trimestre!!, endPoint, cookie, versioneApp, srcPortal,
                token!!
            )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Back is ignored on the payment web view and the result screen, so a payment in progress or
    // its outcome cannot be left this way. On any other screen the default handling pops the back
    // stack, or finishes the activity when the stack is empty.
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.frame)
        if (fragment is PagamentoWebViewFragment || fragment is PagamentiLdResultFragment) {
            Log.d(TAG, "PagamentiLDWebViewPagamentoFragment onBackPressed bloccato")
        } else {
            super.onBackPressed()
        }
    }

    // popBackStackImmediate pops synchronously and returns false with no effect once the stack is
    // empty. If fewer than three entries exist, the pops simply stop at the root screen.
    override fun onBackRequested() {
        // torna indietro di tre schermate e ricarica il fragment rimasto
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        // With the stack A, B, C, D and D on top, three pops leave A in the frame. A is then
        // replaced with itself without going onto the back stack, so the screen is rebuilt.
        supportFragmentManager.findFragmentById(R.id.frame)?.let { fragment ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frame, fragment, null)
            transaction.commit()
        }
    }

    // A received token triggers a full restart rather than updating the current screens.
    override fun onTokenReceived(newToken: String?) {
        restartWithToken(newToken)
    }

    // Starts a fresh instance carrying the service, srcPortal and token, with KEY_EXTRA_VAL set to
    // 1 so its onCreate skips the help screen. finish() then removes this instance, so the old
    // back stack does not survive the restart.
    fun restartWithToken(token: String?) {
        val intent = Intent(this, PagamentiLDActivity::class.java)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        intent.putExtra("SRC_PORTAL", srcPortal)
        intent.putExtra("KEY_EXTRA_VAL", 1)
        intent.putExtra(key_token, token)
        startActivity(intent)
        finish()
    }


    // Opens the edit screen that recalculates the amount, using the ricalcoloquota endpoint.
    // periodo, dettaglio, dati, pagamentiJson, token and modificaBollettino must be non-null,
    // because each is unwrapped with !!.
    @JvmName("onModificaConfirmedNullable")
    fun onModificaConfirmed(
        stringOreRetrib: String, retribuzione: String?, periodo: String?, dettaglio: String?, dati: String?,
        pagamentiJson: String?, token: String?, modificaBollettino: String?
    ) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_ricalcoloquota")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion

        val pagamentiLdModificaFragment =
            PagamentiLdModificaFragment.newInstance(stringOreRetrib,retribuzione,periodo!!,dettaglio!!,dati!!,pagamentiJson!!,token!!,
                endPoint, cookie, srcPortal,  versioneApp, modificaBollettino!!)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, pagamentiLdModificaFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()

    }

    // Opens the screen for a ceased relationship, using the same rapportolavoro endpoint key as
    // the selection steps. token must be non-null.
    override fun onRapportoCessato(rapporto: String?, token: String?) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_rapportolavoro")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion

        val ceasedEmploymentFragment =
            CeasedEmploymentFragment.CeasedEmploymentFragmentFactory.newInstance(rapporto, endPoint, cookie,
                srcPortal, versioneApp, token!!)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, ceasedEmploymentFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Opens the payment summary using only the three strings it receives. No endpoint, cookie or
    // srcPortal is passed to this screen.
    @JvmName("onPagamentoAvviatoNullable")
    fun onPagamentoAvviato(
        dettaglio: String?,
        periodo: String?,
        pagamentiJson: String?
    ) {
        TimeoutSession(this)
        val paymentDetailFragment = PaymentDetailFragment.PaymentDetailFragmentFactory.newInstance(
            dettaglio, periodo, pagamentiJson
        )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, paymentDetailFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Opens the hours and hourly-pay editor. No endpoint file is read here; the cookie, srcPortal
    // and app version are passed along with the period data.
    @JvmName("onRichiestaModificaNullable")
    fun onRichiestaModifica(
        trimestre: String?,
        anno: String?,
        rapporto: String?,
        oreRetribuite: String,
        retribuzioneOrariaEffettiva: String,
        periodo: String?,
        dettaglio: String?,
        dati: String?,
        pagamentiJson: String?,
        token: String?,
        modificaBollettino : String?
    ) {
        TimeoutSession(this)
        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val pagamentiLdModificaDatiOreFragment =
            PagamentiLdModificaDatiOreFragment.newInstance(
                trimestre,
                anno,
                rapporto,
                periodo,
                dettaglio,
                dati,
                oreRetribuite,
                retribuzioneOrariaEffettiva,
                pagamentiJson,
                token,
                cookie,
                srcPortal,
                versioneApp,
                modificaBollettino
            )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, pagamentiLdModificaDatiOreFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()

    }

    // Opens the outcome screen after a payment. The PagamentiResult object is serialized with Gson
    // so it can travel as a string, and the receipt endpoint comes from the ricevutapagamento key.
    // token must be non-null.
    override fun onPagamentoResult(orderNumber: String, result: PagamentiResult, token: String?) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_ricevutapagamento")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val esitoJson = Gson().toJson(result)
        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val pagamentiLdResultFragment =
            PagamentiLdResultFragment.newInstance(
                orderNumber,
                esitoJson,
                token!!,
                endPoint, cookie, srcPortal, versioneApp
            )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, pagamentiLdResultFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }


    // Prepares the payment web view. Its three endpoints (creacarrello, esitopagamento and
    // annullacarrello) are each read from a separate open of endpoint.properties, and each falls
    // back to "" independently. Both model objects are serialized with Gson; a null argument
    // serializes to the JSON text null.
    @JvmName("onDettaglioSelezionatoNullable")
    fun onDettaglioSelezionato(
        dettaglio: PagamentiDettaglio?,
        json: PagamentiDettaglioJson?,
        token: String?
    ) {
        TimeoutSession(this)
        val dettaglioJson = Gson().toJson(dettaglio)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_creacarrello")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endPointEsito = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPointEsito = prop.getProperty("endpoint_pagamentild_esitopagamento")
            if (tempEndPointEsito != null)
                endPointEsito = tempEndPointEsito
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endPointAnnullaCarrello = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_annullacarrello")
            if (tempEndPoint != null)
                endPointAnnullaCarrello = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion
        val jsonDettaglioJson =Gson().toJson(json)
        val fragment =
            PagamentoWebViewFragment().newInstance(dettaglioJson, endPoint, endPointEsito,
                endPointAnnullaCarrello, cookie, srcPortal, versioneApp, jsonDettaglioJson, token)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()

    }

    // Returns to the detail screen after edits. It pops two entries and, only if the screen left
    // in the frame is a DettaglioPagamentoFragment, writes the new data into its fields and calls
    // popolaVista to redraw it. If another screen ends up on top, the data is dropped and nothing
    // is shown.
    @JvmName("onPagamentiLoadedNullable")
    fun onPagamentiLoaded(
        dettaglio: PagamentiDettaglio?,
        periodo: DettaglioPeriodo?,
        json: PagamentiDettaglioJson?
    ) {
        // Two pops undo the two screens pushed above the detail screen. With the stack Dettaglio,
        // X, Y, the pops leave Dettaglio.
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.findFragmentById(R.id.frame)?.let { fragment ->
            if (fragment is DettaglioPagamentoFragment) {
                Log.d(DettaglioPagamentoFragment.TAG, "Called onDettaglioChanged")
                fragment.dettaglio = dettaglio
                fragment.dettaglioPeriodo = periodo
                fragment.pagamentiJson = json
                fragment.popolaVista()
            }
        }
    }

    // Goes to the ceased-relationship screen, passing only the token. No endpoint or cookie is
    // needed at this point.
    override fun onTipoRapportoSelected(token: String?) {
        TimeoutSession(this)
        val PagamentiLdRapportoCessatoFragment = PagamentiLdRapportoCessatoFragment().newInstance(
            token
        )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, PagamentiLdRapportoCessatoFragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Opens the active-relationships list with the rapportilavoroattivi endpoint and the codRdl,
    // trimestre and anno fields held by the activity, with tipo in the argument slot that
    // onRapportiAttiviRequested fills with the token.
    override fun onTipoRapportoConfirmed(tipo: String?) {
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_rapportilavoroattivi")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion

        val fragment = ActiveEmploymentFragment.ActiveEmploymentArgs.newInstance(
            endPoint, cookie, versioneApp, srcPortal, tipo, codRdl, trimestre, anno
        )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Chooses the next screen by codRdl. A non-empty codRdl opens the active-relationships list
    // directly. A null or empty codRdl, for example "", opens the relationship-type choice
    // instead.
    fun onRapportiAttiviRequested(
        token: String?,
        codRdl: String?,
        trimestre: String?,
        anno: String?
    ) {
        TimeoutSession(this)
        if (!codRdl.isNullOrEmpty()) {
            var endPoint = "" // backup in caso di fallimento lettura
            try {
                val stream: InputStream = openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(stream)
                val tempEndPoint = prop.getProperty("endpoint_pagamentild_rapportilavoroattivi")
                if (tempEndPoint != null)
                    endPoint = tempEndPoint
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie: String = cookie.orEmpty()
            val versioneApp: String = appVersion

            val fragment = ActiveEmploymentFragment.ActiveEmploymentArgs.newInstance(
                endPoint, cookie, versioneApp, srcPortal, token, codRdl, trimestre, anno
            )
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.frame, fragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            // senza codRdl si passa alla scelta del tipo di rapporto
            val SceltaTipoRapportoFragment = SceltaTipoRapportoFragment().newInstance(token)
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.frame, SceltaTipoRapportoFragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }


    // Reads all extras before building the first screen, because the branch on extraVal and the
    // help screen's arguments depend on them. When the intent has no extras at all, every field
    // keeps its default, so extraVal stays 0.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        intent.extras?.let {
            srcPortal = it.getString("SRC_PORTAL", "")
            if (srcPortal == "1")
                srcPortal = ""
            // When extras exist they must carry KEY_SERVIZIO_SELEZIONATO, since a missing value
            // cannot be cast to the non-null Servizio type.
            servizio = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            extraVal = it.getInt("KEY_EXTRA_VAL", 0)
            // Falls back to the current token field when the extra is absent.
            token = it.getString(key_token, token)
            codRdl = it.getString("codRdl",null)
            trimestre = it.getString("trimestre",null)
            anno = it.getString("anno",null)
        }
        // setupToolbar must run before rootView is read, because it is what installs the custom
        // title view that findViewById searches. There is no action bar when supportActionBar is
        // null, and then the whole block is skipped.
        toolbarHelper()?.let { helper ->
            helper.setupToolbar()
            helper.setupNavigation()
            servizio?.let { s ->
                val tv = helper.rootView.findViewById<AppCompatTextView>(R.id.textView1)
                tv.text = s.nome
            }
        }
        // Both branches use replace without addToBackStack, so the first screen is the stack's
        // root, and Back from it finishes the activity.
        if (extraVal == 0) {
            // primo avvio: schermata informativa
        TimeoutSession(this)
        var endPoint = "" // backup in caso di fallimento lettura
        try {
            val stream: InputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(stream)
            // The help screen reads the informazioni endpoint and receives codRdl, trimestre and
            // anno, so it can hand them back through onHelpRequested.
            val tempEndPoint = prop.getProperty("endpoint_pagamentild_informazioni")
            if (tempEndPoint != null)
                endPoint = tempEndPoint
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie: String = cookie.orEmpty()
        val versioneApp: String = appVersion

        val helpFragment =
            HelpFragment().newInstance(
                endPoint, cookie, versioneApp, srcPortal,
                codRdl, trimestre, anno
            )
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame, helpFragment, null)
        transaction.commit()
        } else {
            // riavvio da restartWithToken
            val SceltaTipoRapportoFragment = SceltaTipoRapportoFragment().newInstance(token!!)
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.frame, SceltaTipoRapportoFragment, null)
            transaction.commit()


        }


    }



    // The listener methods as the payment screens' interfaces declare them (argument order as
    // the screens pass it), each handing over to this activity's own step above.

    override fun onRapportoSelected(codiceRapporto: String, token: String, origin: String) =
        onRapportoSelectedSenzaPeriodo(codiceRapporto, token, origin)

    // Crossed on purpose: the step above hands its anno and trimestre to SollaNexFragment's
    // trimestre and anno slots, so the period screen gets the quarter as its quarter.
    override fun onRapportoSelected(
        codiceRapportoJson: String,
        datoreJson: String, token: String?,
        trimestre: String?,
        anno: String?
    ) = onRapportoSelected(rapporto = codiceRapportoJson, datore = datoreJson, token = token, anno = trimestre, trimestre = anno)

    // Reorders the listener's arguments into onPeriodoSelezionato's order: relationship, employer,
    // year, quarter, token.
    override fun onPeriodoSelected(trimestre: String?, anno: String?, rapportoJson: String?, datoreJson: String?, token: String?) =
        onPeriodoSelezionato(rapportoJson, datoreJson, anno, trimestre, token)

    override fun onModificaConfirmed(
        ore: String?,
        retribuzione: String?,
        json: String?,
        token: String?,
        modificaBollettinoJson: String?,
        srcPortal: String?,
        versioneApp: String?,
        cookie: String?
    ) = onModificaConfirmed(stringOreRetrib = ore!!, retribuzione = retribuzione, periodo = json, dettaglio = token,
        dati = modificaBollettinoJson, pagamentiJson = srcPortal, token = versioneApp, modificaBollettino = cookie)

    override fun onPagamentoAvviato(numeroTrimestre: String, anno: String, codiceRapporto: String) =
        onPagamentoAvviato(dettaglio = numeroTrimestre, periodo = anno, pagamentiJson = codiceRapporto)

    override fun onRichiestaModifica(
        token: String, endpoint: String, cookie: String, srcPortal: String, versioneApp: String,
        numeroTrimestre: String, anno: String, codiceRapporto: String, cfLavoratore: String,
        emailAvviso: String, ultimoStato: String
    ) = onRichiestaModifica(trimestre = token, anno = endpoint, rapporto = cookie, oreRetribuite = srcPortal,
        retribuzioneOrariaEffettiva = versioneApp, periodo = numeroTrimestre, dettaglio = anno, dati = codiceRapporto,
        pagamentiJson = cfLavoratore, token = emailAvviso, modificaBollettino = ultimoStato)

    override fun onDettaglioSelezionato(dettaglio: PagamentiDettaglio, pagamentiJson: PagamentiDettaglioJson, importoTotale: String) =
        onDettaglioSelezionato(dettaglio = dettaglio, json = pagamentiJson, token = importoTotale)

    // Forwards the non-null models to the nullable step, which refreshes the detail screen if it
    // is on top.
    override fun onPagamentiLoaded(
        pagamentiDettaglio: PagamentiDettaglio,
        dettaglioPeriodo: DettaglioPeriodo,
        pagamentiDettaglioJson: PagamentiDettaglioJson
    ) = onPagamentiLoaded(dettaglio = pagamentiDettaglio, periodo = dettaglioPeriodo, json = pagamentiDettaglioJson)

    // The help screen goes on to the active relationships with the service token it loaded and
    // the values this activity keeps.
    override fun onHelpRequested(endpoint: String?, cookie: String?, appVersion: String?, srcPortal: String?) =
        onRapportiAttiviRequested((supportFragmentManager.findFragmentById(R.id.frame) as? HelpFragment)?.token ?: token,
            codRdl, trimestre, anno)

    // A new payment starts the service again with the current token.
    override fun onNewPaymentRequested() = restartWithToken(token)
    // Confirming the result starts the service again with the token the result screen hands back.
    override fun onResultConfirmed(token: String?) = restartWithToken(token)
    // Closing the result screen ends the activity instead of restarting it.
    override fun onResultClosed() = close()

    // The result screen saves and opens the receipt itself; nothing more is asked of the host.
    override fun onReceiptReady(path: String) {}

    /** The action bar set-up of the old service screens: back arrow and the title in textView1. */
    private fun toolbarHelper(): ActionBarSetup? = supportActionBar?.let { ActionBarSetup(it) }

    // Wraps the activity's ActionBar. rootView returns the bar's custom view, which setupToolbar
    // creates as a text view with id textView1 when none is set, so that lookup finds it.
    private inner class ActionBarSetup(val actionBar: androidx.appcompat.app.ActionBar) {
        val rootView: android.view.View
            get() = actionBar.customView

        fun setupToolbar() {
            // An existing custom view is kept as is, so a layout that already provides one must
            // contain a textView1 for the title lookup in onCreate.
            if (actionBar.customView == null) {
                val title = AppCompatTextView(this@PagamentiLDActivity)
                title.id = R.id.textView1
                actionBar.customView = title
            }
            // Showing the custom view and hiding the default title keeps a single title, taken
            // from the service name.
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
        }

        fun setupNavigation() {
            // Enables the home button and shows it as an up arrow.
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }
}
