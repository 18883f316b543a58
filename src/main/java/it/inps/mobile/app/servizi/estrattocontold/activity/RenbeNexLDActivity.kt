/*
 * Runs a drill-down flow in one container frame: DatoreLavoroFragment first, then
 * RapportoFragment, ElencoPeriodiFragment, PeriodoDettaglioFragment and
 * DomesticPeriodDetailFragment, each swapped in by a listener callback and pushed on the back
 * stack. The selection callbacks store rapporto and periodo, and later callbacks read them, so a
 * rapporto must be selected before onEditRapporto, and both before onDettaglioPeriodoRequested.
 * Fragments that call the network get an endpoint from endpoint.properties, plus the cookie, app
 * version and srcPortal, through bundle arguments. The two selections survive recreation as JSON
 * in the saved state.
 */
package it.inps.mobile.app.servizi.estrattocontold.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.dratavia.DatoreLavoroFragment
import app.dratavia.DomesticPeriodDetailFragment
import app.dratavia.ElencoPeriodiFragment
import app.dratavia.PeriodoDettaglioFragment
import app.dratavia.RapportoFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.network.TimeoutSession
import java.util.Properties

class RenbeNexLDActivity : BaseActivity(), DatoreLavoroFragment.OnRapportoSelectedListener, RapportoFragment.OnRapportoListener, ElencoPeriodiFragment.OnPeriodoSelectedListener, PeriodoDettaglioFragment.OnDettaglioPeriodoListener {

    /**
     * Sends the stored period and relationship, serialized with Gson, to the detail fragment; both
     * must already be set by earlier selections or restored state.
     */
    override fun onDettaglioPeriodoRequested() {
        TimeoutSession(this)
        val endpoint = getEndpointFromFileForService("endpoint_dettaglio_estratto")
        val sessionId: String? = this.cookie
        val version: String = appVersion
        val source = srcPortal
        val currentPeriodo = periodo!!
        val currentRapporto = rapporto!!
        val fragment = DomesticPeriodDetailFragment()
        val bundle = Bundle()
        bundle.putString("KEY_ENDPOINT", endpoint)
        bundle.putString("KEY_Cookie", sessionId)
        bundle.putString("KEY_SRC_PORTAL", source)
        bundle.putString("KEY_VERSIONE_APP", version)
        bundle.putString("KEY_PERIODO", Gson().toJson(currentPeriodo))
        bundle.putString("KEY_RAPPORTO", Gson().toJson(currentRapporto))
        fragment.arguments = bundle
        this.supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit()
    }

    /**
     * Opens the period list for the stored relationship, using the endpoint_elenco_periodi entry.
     */
    override fun onEditRapporto() {
        val endpoint = getEndpointFromFileForService("endpoint_elenco_periodi")
        val sessionId: String? = this.cookie
        val version: String = appVersion
        val source = srcPortal
        val currentRapporto = rapporto!!
        val fragment = ElencoPeriodiFragment()
        val bundle = Bundle()
        bundle.putString("KEY_ENDPOINT", endpoint)
        bundle.putString("KEY_Cookie", sessionId)
        bundle.putString("KEY_SRC_PORTAL", source)
        bundle.putString("KEY_VERSIONE_APP", version)
        bundle.putString("KEY_RAPPORTO", Gson().toJson(currentRapporto))
        fragment.arguments = bundle
        this.supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit()
    }

    /**
     * Set by onRapportoSelected or restored in onCreate; read by the edit and detail callbacks.
     */
    private var rapporto: RapportoSollaNex? = null
    private var periodo: PeriodoSollaNex? = null
    /**
     * Inflated on first access, which happens in setContentView during onCreate.
     */
    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    /**
     * Stores the selection before navigating so that later callbacks and onSaveInstanceState can
     * read it.
     */
    override fun onRapportoSelected(rapporto: RapportoSollaNex) {
        TimeoutSession(this)
        this.rapporto = rapporto
        val fragmento = RapportoFragment()
        val bundle = Bundle()
        bundle.putString("KEY_RAPPORTO", Gson().toJson(rapporto))
        fragmento.arguments = bundle
        this.supportFragmentManager.beginTransaction().replace(R.id.frame, fragmento).addToBackStack(null).commit()
    }

    /**
     * The value "1" from the intent is normalized to an empty string, so fragments receive "" for
     * it.
     */
    var srcPortal: String = ""
    var servizio: Servizio? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores selections saved by onSaveInstanceState; a missing key gives a null string, and
        // Gson then returns null, leaving that field unset.
        savedInstanceState?.let {
            rapporto = Gson().fromJson(it.getString("KEY_STATE_RAPPORTO"), RapportoSollaNex::class.java)
            periodo = Gson().fromJson(it.getString("KEY_STATE_PERIODO"), PeriodoSollaNex::class.java)
        }
        val extras = getIntent().extras
        if (extras != null) {
            srcPortal = extras.getString("SRC_PORTAL", "")
            if ((srcPortal == "1")) {
                srcPortal = ""
            }
            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }
        setContentView(binding.root)
        val toolbar = this.supportActionBar
        if (toolbar != null) {
            toolbar.setDisplayShowHomeEnabled(true)
            toolbar.setDisplayHomeAsUpEnabled(true)
            // The title view is looked up in the action bar's custom view and only set when a
            // service came with the intent.
            if ((servizio != null)) {
                val top_text = toolbar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                top_text.text = servizio!!.nome
            }
        }
        // Builds the first screen's arguments with two endpoints: employer data and the list of
        // work relationships.
        val endpoint = getEndpointFromFileForService("endpoint_dati_datore_lavore")
        val endpointRapporti = getEndpointFromFileForService("endpoint_elenco_rapporti_lavoro")
        val sessionId: String? = this.cookie
        val version: String = appVersion
        val source = srcPortal
        val fragment = DatoreLavoroFragment()
        val bundle = Bundle()
        bundle.putString("KEY_ENDPOINT", endpoint)
        bundle.putString("KEY_ENDPOINT_1", endpointRapporti)
        bundle.putString("KEY_Cookie", sessionId)
        bundle.putString("KEY_SRC_PORTAL", source)
        bundle.putString("KEY_VERSIONE_APP", version)
        fragment.arguments = bundle
        // On recreation the fragment manager restores its own fragments and back stack, so the
        // first fragment is added only on a fresh start and without a back-stack entry.
        if (savedInstanceState == null) {
            this.supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-null selections are written, matching the null-tolerant restore in onCreate.
        rapporto?.let { outState.putString("KEY_STATE_RAPPORTO", Gson().toJson(it)) }
        periodo?.let { outState.putString("KEY_STATE_PERIODO", Gson().toJson(it)) }
    }

    /**
     * Stores the chosen period, which onDettaglioPeriodoRequested later reads.
     */
    override fun onPeriodoSelected(periodo: PeriodoSollaNex) {
        TimeoutSession(this)
        this.periodo = periodo
        val fragmento = PeriodoDettaglioFragment()
        val bundle = Bundle()
        bundle.putString("KEY_PERIODO", Gson().toJson(periodo))
        fragmento.arguments = bundle
        this.supportFragmentManager.beginTransaction().replace(R.id.frame, fragmento).addToBackStack(null).commit()
    }

    // Reads the given endpoint from the local endpoint.properties file; empty if missing or unreadable.
    private fun getEndpointFromFileForService(key: String): String {
        // The file is read from app-private storage; a missing key or any exception while opening
        // or parsing yields an empty string.
        return try {
            val stream = openFileInput("endpoint.properties")
            val properties = Properties()
            properties.load(stream)
            properties.getProperty(key) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
