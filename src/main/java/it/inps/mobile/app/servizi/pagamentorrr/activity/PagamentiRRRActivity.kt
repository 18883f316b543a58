/*
 * Runs a payment flow as a series of fragments swapped into id.frame. Each step reads its endpoint
 * URL from the private file endpoint.properties and bundles it with the cookie, app version and
 * portal source for the next fragment. onCreate picks the first fragment from KEY_EXTRA_VAL, and
 * each listener callback then opens the next step. onPraticaSelected stores the session id that
 * onPaymentRequested later sends on, and onPaymentRequested sets the flag that makes onBackPressed
 * ignore Back.
 */
package it.inps.mobile.app.servizi.pagamentorrr.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import app.base.BaseActivity
import app.network.TimeoutSession
import app.payment.HomeFragment2
import app.payment.PaymentResultFragment
import app.payment.PaymentSummaryFragment
import app.payment.TortaliaFragment
import app.payment.RateSelectionFragment
import app.payment.WebPaymentFragment
import app.payment2.PaymentInstallment
import app.pagamenti.adapter.SceltaRateAdapter
import app.ui.binding.ServizioGenericoBinding

import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R.id

import com.google.gson.Gson

import java.util.ArrayList
import java.util.Properties

/**
 * Hosts the payment flow as a chain of fragments in id.frame. Home, tortalia, rates, summary, web
 * payment and result each replace the previous one. Every step after the first is added to the
 * back stack, so Back returns to the previous step.
 */
class PagamentiRRRActivity : BaseActivity(), HomeFragment2.OnDescrServizioListener,
        TortaliaFragment.OnListaTortaliaListener, RateSelectionFragment.OnListaRateListener, PaymentSummaryFragment.PaymentSummaryListener
        , WebPaymentFragment.WebViewListener, PaymentResultFragment.PaymentResultListener {
    // Read from the intent extras, shown as the action bar title, and passed to the new instance
    // that onBackToHome starts.
    @JvmField
    var servizio: Servizio? = null
    // Inflated on first use, which is the setContentView call in onCreate.
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    // Set to true by onPaymentRequested. No method in this class sets it back to false, so Back is
    // ignored until this instance finishes through onNewPayment or onBackToHome.
    var paymentInProgress = false

    // Holds the SRC_PORTAL extra, with "1" turned into an empty string. Every fragment receives it
    // as KEY_SRC_PORTAL, and onBackToHome passes it on.
    private var srcPortal: String = ""
    var extraVal: Int = 0
    // Set in onPraticaSelected, where null becomes empty. onPaymentRequested reads it, so it stays
    // empty if no practice was selected first.
    private var sessionId: String = ""

    // Ends this activity, which returns to whatever started it.
    override fun onNewPayment() {
        finish()
    }

    // Called with the order number once payment finishes; it opens the result fragment with two
    // endpoints. The file is read twice in separate try blocks, so failing to read one key does
    // not lose the other. If the file is missing, both endpoints stay empty.
    override fun onSessionId(idSessioneOrderNumber: String) {
        var endpointRicevutaPagamento: String? = ""
        var endpointEsitoPagamento: String? = ""
        val message = TimeoutSession(this)
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            // A missing key gives an empty string rather than null.
            endpointRicevutaPagamento= properties.getProperty("endpoint_pagamenti_ricevuta_pagamento") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try{
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpointEsitoPagamento= properties.getProperty("endpoint_pagamenti_esito_pagamento") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val cookie = cookie
        val appVersion = appVersion
        val pSrcPortale = srcPortal
        val args = Bundle()
        // The receipt endpoint goes under KEY_ENDPOINT_1 and the outcome endpoint under
        // KEY_ENDPOINT. The result fragment must read them under these same keys.
        args.putString("KEY_ENDPOINT_1", endpointRicevutaPagamento )
        args.putString("KEY_ENDPOINT", endpointEsitoPagamento )
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", pSrcPortale)
        args.putString("KEY_VERSIONE_APP", appVersion)
        args.putString("KEY_ID_SESSIONE", idSessioneOrderNumber)
        val paymentResultFragment = PaymentResultFragment().apply {
            arguments = args
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(id.frame, paymentResultFragment, null)
        // This step goes on the back stack, but paymentInProgress is already true by now, so Back
        // does not pop it.
        ft.addToBackStack(null)
        ft.commit()
    }


    // The installments reach the summary fragment as a single JSON string under KEY_LISTARATE. The
    // summary fragment must parse it back into the same PaymentInstallment shape. An empty list
    // arrives as "[]".
    override fun onRatesLoaded(armList: ArrayList<PaymentInstallment>) {
        val message = TimeoutSession(this)
        val args = Bundle()
        val gson = Gson()
        val list = gson.toJson(armList)
        args.putString("KEY_LISTARATE",list)
        val paymentSummaryFragment = PaymentSummaryFragment().apply {
            arguments = args
        }
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(id.frame, paymentSummaryFragment, null)
        ft.addToBackStack(null)
        ft.commit()

    }

    override fun onDescrServizioClicked() {
        val message = TimeoutSession(this)
        var endpointTortalia: String = ""
        try {
            // As in the other handlers, a failure here leaves endpointTortalia empty rather than
            // stopping navigation.
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpointTortalia = properties.getProperty("endpoint_pagamenti_elenco_tortalia") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = cookie
        val appVersion = appVersion
        val newInstance: TortaliaFragment = TortaliaFragment.newInstance(endpointTortalia,cookie, appVersion,srcPortal)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(id.frame, newInstance)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onExit() {
        onBackToHome()
    }



    // Pops the summary right away, so findFragmentById returns the fragment now shown. If that
    // fragment is the rate list, all its selections are cleared. For example, with 3 rates
    // checkedState becomes BooleanArray(3), all false, and a new adapter is bound to show it. This
    // relies on rates, checkedState and binding being non-null, because the !! operators throw
    // otherwise.
    override fun onSummaryDismissed() {
        supportFragmentManager.popBackStackImmediate()
        val fragment = supportFragmentManager.findFragmentById(id.frame)
        if (fragment is RateSelectionFragment) {
            fragment.checkedState = BooleanArray(fragment.rates!!.size)
            fragment.selectedRates = ArrayList()
            fragment.adapter = SceltaRateAdapter(
                    fragment.requireActivity(), fragment.rates!!, fragment.checkedState!!)
            fragment.binding!!.listView.adapter = fragment.adapter
        }
    }

    // While a payment is in progress, Back is dropped, so the web payment and result steps cannot
    // be left with the Back key.
    override fun onBackPressed(){
        if (!paymentInProgress) {
            super.onBackPressed()
        }
    }

    // Restarts this screen directly on the list of tortalia
    override fun onBackToHome() {
        // The new instance starts with KEY_EXTRA_VAL = 1, so it opens on the tortalia list.
        // finish() then discards this instance and its whole back stack.
        val fragmentIntent = Intent(this,PagamentiRRRActivity::class.java)
        fragmentIntent.putExtra("KEY_SERVIZIO_SELEZIONATO",servizio)
        fragmentIntent.putExtra("SRC_PORTAL",srcPortal)
        fragmentIntent.putExtra("KEY_EXTRA_VAL",1)
        startActivity(fragmentIntent)
        finish()
    }

    // Opens rate selection for the chosen practice. The bundle gets idSessione as received,
    // possibly null. The sessionId field gets the non-null form.
    override fun onPraticaSelected(idSessione: String?, numPratica: String?) {
        sessionId = idSessione.orEmpty()
        var endpointDomanda: String? = ""
        val message = TimeoutSession(this)
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpointDomanda = properties.getProperty("endpoint_pagamenti_elenco_rate") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = cookie
        val appVersion = appVersion
        val pSrcPortale = srcPortal
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpointDomanda)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", pSrcPortale)
        args.putString("KEY_VERSIONE_APP", appVersion)
        // The rate fragment reads the session under KEY_SESSIONE, the same key onPaymentRequested
        // uses. The result step uses KEY_ID_SESSIONE instead.
        args.putString("KEY_SESSIONE", idSessione)
        args.putString("KEY_PRATICA",numPratica)
        val rateSelectionFragment: RateSelectionFragment = RateSelectionFragment()
        rateSelectionFragment.arguments = args
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(id.frame, rateSelectionFragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    // The flag is set first, so Back is already blocked while the web payment fragment loads.
    override fun onPaymentRequested(codeLine: Array<String?>?) {
        val message = TimeoutSession(this)
        paymentInProgress = true
        var endpointDomanda: String? = ""
        try {
            val inputStream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(inputStream)
            endpointDomanda = properties.getProperty("endpoint_pagamenti_pagamento_rate") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cookie = cookie
        val appVersion = appVersion
        val pSrcPortale = srcPortal
        val pIdSession = sessionId
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpointDomanda)
        args.putString("KEY_Cookie", cookie)
        args.putString("KEY_SRC_PORTAL", pSrcPortale)
        args.putString("KEY_VERSIONE_APP", appVersion)
        // The code lines are passed on unchanged. A null array is stored as null.
        args.putStringArray("KEY_CODELINE",codeLine)
        args.putString("KEY_SESSIONE",pIdSession)
        val webPaymentFragment: WebPaymentFragment = WebPaymentFragment()
        webPaymentFragment.arguments = args
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(id.frame, webPaymentFragment)
        ft.addToBackStack(null)
        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val bundle = intent.extras
        var endpoint: String = ""
        if (bundle != null) {
            // A missing key gives "". Only the exact value "1" is changed; any other value is kept
            // as it is.
            srcPortal = bundle.getString("SRC_PORTAL", "")
            if (srcPortal == "1") {
               srcPortal = ""
            }
            // The cast is to a non-null type, so it throws if the extras exist but hold no
            // Servizio under this key. Without any extras at all, servizio stays null.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            // 0 means a fresh start on the help home page. onBackToHome passes 1 to start directly
            // on the list of tortalia.
            extraVal = bundle.getInt("KEY_EXTRA_VAL",0)
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowCustomEnabled(true)
            // The title is only set when a Servizio was received. Otherwise the custom view keeps
            // its existing text.
            if(servizio!=null)
           (actionBar.customView.findViewById<View>(id.textView1) as AppCompatTextView).text = servizio!!.nome
              }
        // Both branches read the endpoint the same way but use a different key and fragment. A
        // read failure leaves the endpoint empty, and the fragment is still shown.
        if(extraVal == 0 ) {
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint = properties.getProperty("endpoint_pagamenti_aiuto") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = cookie
            val appVersion = appVersion
            val pSrcPortale = srcPortal
            val args = Bundle()
            args.putString("KEY_ENDPOINT", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", pSrcPortale)
            args.putString("KEY_VERSIONE_APP", appVersion)
            val homeFragment = HomeFragment2().apply {
                arguments = args
            }
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(id.frame, homeFragment)
            // The first fragment is not added to the back stack, so Back from it finishes the
            // activity.
            ft.commit()
        }
        else  {
            try {
                val inputStream = openFileInput("endpoint.properties")
                val properties = Properties()
                properties.load(inputStream)
                endpoint = properties.getProperty("endpoint_pagamenti_elenco_tortalia") ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cookie = cookie
            val appVersion = appVersion
            val pSrcPortale = srcPortal
            // Here the converted srcPortal is passed through a local copy; onDescrServizioClicked
            // passes the field directly, with the same value.
            val newInstance: TortaliaFragment = TortaliaFragment.newInstance(endpoint,cookie, appVersion,pSrcPortale)
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(id.frame, newInstance)
            // As with the home fragment, this root step is kept off the back stack, so Back from
            // the list of tortalia leaves the screen.
            ft.commit()
        }
    }
}
