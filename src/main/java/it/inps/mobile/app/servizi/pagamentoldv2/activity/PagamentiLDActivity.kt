/*
 * Drives a multi-step payment flow by swapping fragments into R.id.frame, acting as the listener
 * for every step. onCreate reads srcPortal, servizio, extraVal and token from the intent extras
 * and shows the first screen. The first screen is the description when extraVal is 0, or the
 * relationship-type choice otherwise. Each later callback packs the token, cookie, app version and
 * srcPortal into a Bundle, replaces the current step and adds it to the back stack. Back presses
 * are ignored while the payment web view or its result is on screen.
 */
package it.inps.mobile.app.servizi.pagamentoldv2.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.pagamenti.fragments.DescrizioneServizioFragment2
import app.pagamenti.fragments.DettaglioPagamentoFragment
import app.pagamenti.fragments.DettaglioTrimestreFragment
import app.pagamenti.fragments.RapportiCessatiFragment
import app.pagamenti.fragments.RapportiLavoroAttiviFragment
import app.pagamenti.fragments.RapportiListFragment
import app.pagamenti.fragments.RapportoLavoroFragment
import app.pagamenti.fragments.SceltaTipoRapportoFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pagamentoldv2.model.CalcoloQuamevel
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import app.clicks2.PagamentiLdResultFragment
import app.clicks2.PagamentoWebViewFragment

class PagamentiLDActivity : BaseActivity(), DescrizioneServizioFragment2.DescrizioneServizioListener,
    SceltaTipoRapportoFragment.SceltaTipoRapportoInterface,
    RapportiCessatiFragment.RapportiCessatiInterface,
    RapportiListFragment.ListaRapportiInterface,
    RapportoLavoroFragment.RicercaPeriodoInterface,
    DettaglioPagamentoFragment.TrimestreListener,
    RapportiLavoroAttiviFragment.RapportiAttiviListener {

    /**
     * Log tag used by onBackPressed.
     */
    private val tag = "PagamentiLDActivity"
    /**
     * Intent extra key for the token; the fragments use their own keys for it.
     */
    private val tokenKey = "TOKEN"
    /**
     * Selects the starting screen and stays 0 when KEY_EXTRA_VAL is absent, which gives the
     * description screen.
     */
    private var extraVal: Int = 0
    /**
     * Null unless the intent carries TOKEN; the non-zero start path requires it.
     */
    private var token: String? = null
    var servizio: Servizio? = null
    /**
     * Forwarded to most steps as KEY_SRC_PORTAL, and must be set in onCreate before any callback
     * runs.
     */
    private var srcPortal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ServizioGenericoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Toolbar
        q4()?.let { helper ->
            helper.q()
            helper.n()
            servizio?.let { s ->
                val textViewUno: AppCompatTextView = helper.d().findViewById(R.id.textView1)
                textViewUno.text = s.nome
            }
        }

        // Extras
        intent.extras?.let { extras ->
            srcPortal = extras.getString("SRC_PORTAL", "")
            // A value of "1" is normalized to empty, so fragments get "" both when the extra is
            // missing and when it is "1".
            if (srcPortal == "1") srcPortal = ""

            servizio = extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            extraVal = extras.getInt("KEY_EXTRA_VAL", 0)
            // Falling back to the current token keeps it null when the extra is absent.
            token = extras.getString(tokenKey, token)
        }

        // Navigazione iniziale
        if (extraVal == 0) {
            // A null cookie becomes "", so the fragment always receives a string.
            val coockieVal = cookie.orEmpty()
            val versioneApp = getVersionApp()

            val mFragment = DescrizioneServizioFragment2()

            val bundle = Bundle().apply {
                putString("KEY_Cookie", coockieVal)
                putString("KEY_VERSIONE_APP", versioneApp)
                putString("KEY_SRC_PORTAL", srcPortal)
            }
            mFragment.arguments = bundle

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // This first step is not added to the back stack, so back from it gets the default
            // activity handling instead of returning to an earlier step.
            fragmentTransaction.f(R.id.frame, mFragment, null)
            fragmentTransaction.commit()
        } else {
            // Throws if the intent had a non-zero KEY_EXTRA_VAL but no TOKEN.
            val token = token!!
            val mFragment = SceltaTipoRapportoFragment()

            // Same KEY_TOKEN key as onDescrizioneReady, so SceltaTipoRapportoFragment reads the
            // token the same way on both start paths.
            val bundle = Bundle().apply { putString("KEY_TOKEN", token) }
            mFragment.arguments = bundle

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.f(R.id.frame, mFragment, null)
            fragmentTransaction.commit()
        }
    }

    /**
     * Called by the description step with its token; moves on to the type choice and keeps the
     * description on the back stack.
     */
    override fun onDescrizioneReady(token: String?) {
        // Each navigation callback constructs a TimeoutSession for this activity before switching
        // steps.
        TimeoutSession(this)
        val mFragment = SceltaTipoRapportoFragment()

        val bundle = Bundle().apply {
            putString("KEY_TOKEN", token)
        }
        mFragment.arguments = bundle

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, mFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Type chosen: shows the ceased relationships, keyed by that fragment's own tokenKey rather
     * than KEY_TOKEN.
     */
    override fun onTipoRapportoScelto(token: String?) {
        TimeoutSession(this)
        val rapportiCessatiFragment = RapportiCessatiFragment()

        val bundle = Bundle().apply {
            putString(rapportiCessatiFragment.tokenKey, token)
        }
        rapportiCessatiFragment.setArguments(bundle)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, rapportiCessatiFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * A chosen relationship opens its period search; codiceRapporto goes under the literal
     * "CODICE_RAPPORTO" key while datore, rapporto and token use the fragment's key fields.
     */
    override fun onRapportoSelected(rapporto: String?, datore: String?, codiceRapporto: String, token: String?) {
        TimeoutSession(this)
        val cookieVal = cookie.orEmpty()
        val versioneApp = getVersionApp()

        val mFragment = RapportoLavoroFragment()

        val bundle = Bundle().apply {
            putString(mFragment.keyDatore, datore)
            putString(mFragment.keyRapportoLavoro, rapporto)
            putString("CODICE_RAPPORTO", codiceRapporto)
            putString(mFragment.keyToken, token)

            putString("KEY_Cookie", cookieVal)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", versioneApp)
        }
        mFragment.arguments = bundle

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, mFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Opens the payment detail for the searched period; trimestre and anno may be null, but
     * datore, rapporto, codiceRapporto and token must be non-null or the !! below throws.
     */
    override fun onRicercaPeriodo(
        trimestre: String?,
        anno: String?,
        rapporto: String?,
        datore: String?,
        codiceRapporto: String?,
        token: String?
    ) {
        TimeoutSession(this)
        val cookieVal = cookie.orEmpty()
        val versioneApp = getVersionApp()

        val mFragment = DettaglioPagamentoFragment()

        val bundle = Bundle().apply {
            putString(mFragment.keyTrimestre, trimestre)
            putString(mFragment.keyDatore, datore!!)
            putString(mFragment.keyAnno, anno)
            putString(mFragment.keyRapporto, rapporto!!)
            putString("CODICE_RAPPORTO", codiceRapporto!!)
            putString("KEY_Cookie", cookieVal)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", versioneApp)
            putString(mFragment.keyToken, token!!)
        }
        mFragment.arguments = bundle

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, mFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * A null quarter causes no navigation, although the TimeoutSession is still constructed.
     */
    override fun onTrimestreSelected(trimestre: CalcoloQuamevel.DatiCalcoloQuamevel.Trimestre?) {
        TimeoutSession(this)
        if (trimestre != null) {
            val dettaglioTrimestreFragment = DettaglioTrimestreFragment()

            val args = Bundle().apply {
                // The whole quarter object is passed as a Serializable under the detail fragment's
                // detailKey, with no token or cookie.
                putSerializable(dettaglioTrimestreFragment.detailKey, trimestre)
            }
            dettaglioTrimestreFragment.setArguments(args)

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.f(R.id.frame, dettaglioTrimestreFragment, null)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }
    }

    /**
     * Alternative path from the type choice that lists active relationships instead of ceased
     * ones.
     */
    override fun onTipoRapportoAlternativo(token: String?) {
        TimeoutSession(this)
        val cookieVal = cookie.orEmpty()
        val versioneApp = getVersionApp()

        val mFragment = RapportiLavoroAttiviFragment()

        val bundle = Bundle().apply {
            putString("KEY_Cookie", cookieVal)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", versioneApp)
            putString(mFragment.tokenKey, token)
        }
        mFragment.arguments = bundle

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, mFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * A clicked ceased relationship opens its list by codice; token must be non-null here or the
     * !! throws.
     */
    override fun onRapportoCessatoClicked(codice: String, token: String?) {
        TimeoutSession(this)
        val cookieVal = cookie.orEmpty()
        val versioneApp = getVersionApp()

        val mFragment = RapportiListFragment()

        val bundle = Bundle().apply {
            putString(mFragment.codiceKey, codice)
            putString("KEY_Cookie", cookieVal)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", versioneApp)
            putString(mFragment.tokenKey, token!!)
        }
        mFragment.setArguments(bundle)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.f(R.id.frame, mFragment, null)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    // Il back è bloccato mentre è mostrato il pagamento o il suo esito
    override fun onBackPressed() {
        // Only the fragment currently in the frame is checked, not the rest of the back stack.
        val mFragment = supportFragmentManager.findFragmentById(R.id.frame)

        // A blocked press is only logged; any other fragment gets the default behaviour, which
        // pops the last step added.
        if (mFragment is PagamentoWebViewFragment || mFragment is PagamentiLdResultFragment) {
            Log.d(tag, "PagamentiLDWebViewPagamentoFragment onBackPressed bloccato")
        } else {
            super.onBackPressed()
        }
    }
}
