/*
 * Runs a five-step calculator as fragments that replace one another in R.id.frame, with each step
 * calling this activity back through its listener. The activity holds the answers given so far:
 * contract type, hours, pay and relative flag. answers() writes them into a bundle with fixed
 * keys, which onSaveInstanceState saves and onCreate restores. args() builds the common arguments
 * for the steps that load data: an endpoint read from endpoint.properties, the cookie, the portal
 * and the app version. show() attaches a bundle to a fragment and swaps it in.
 */
package it.inps.mobile.app.servizi.simulazionecalcolo.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.network.TimeoutSession
import app.simulation.ContractTypeFragment
import app.simulation.QuestionsFragment
import app.simulation.ResultFragment
import app.simulation.ServiceDescriptionFragment
import app.simulation.SummaryFragment
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.io.FileInputStream
import java.util.Properties

/**
 * Hosts the domestic-work contribution calculator in R.id.frame: the service description first,
 * the contract type on onAvanti, the questions (hours, hourly pay, relative) on
 * onContractTypeSelected, the summary on onQuestionsSubmitted, then the result for the weeks the
 * summary's button gives (13 or 14) on onRecapAction. Each step after the first goes on the back
 * stack; the result's closing button (onResult) ends the service.
 */
class SimulazioneCalcoloLDActivity : BaseActivity(),
    ServiceDescriptionFragment.OnAvantiListener,
    ContractTypeFragment.OnTipoContrattoListener,
    QuestionsFragment.QuestionsListener,
    SummaryFragment.SummaryListener,
    ResultFragment.ResultListener {

    /**
     * Lazy, so the layout is inflated the first time the binding is used, which is the
     * setContentView call.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }

    /**
     * Read from the intent extras; its nome becomes the action bar title.
     */
    var servizio: Servizio? = null

    /**
     * Sent to every loading step as KEY_SRC_PORTAL.
     */
    private var srcPortal: String = ""

    // The answers so far, handed on to the summary and the result.
    private var tipoContratto: String? = null
    private var ore: String? = null
    private var paga: String? = null
    private var parente = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras, srcPortal stays "" and servizio stays null, so the action bar title is
        // left unchanged.
        if (intent.extras != null) {
            // A missing SRC_PORTAL extra and the value "1" both end up as an empty string.
            srcPortal = intent.extras!!.getString("SRC_PORTAL", "")
            if (srcPortal == "1") {
                srcPortal = ""
            }
            servizio = intent.extras!!.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)
        // The title goes into textView1 of the action bar's custom view, and the default title is
        // hidden.
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            servizio?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }

        // The first step is not put on the back stack, so Back never pops back to an empty frame.
        if (savedInstanceState == null) {
            show(ServiceDescriptionFragment(), args("endpoint_simulazionecalcolold_descrizione_servizio"), false)
        } else {
            // After recreation, the FragmentManager brings back the current step by itself, so
            // only the answers are read back, under the same keys that answers() writes.
            tipoContratto = savedInstanceState.getString("KEY_TIPOCONTRATTO")
            ore = savedInstanceState.getString("KEY_ORE")
            paga = savedInstanceState.getString("KEY_PAGA")
            parente = savedInstanceState.getBoolean("KEY_PARENTE")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the four answers under the keys that onCreate reads back.
        answers(outState)
    }

    override fun onAvanti() {
        show(ContractTypeFragment(), args("endpoint_simulazionecalcolold_tipo_contratto"), true)
    }

    override fun onContractTypeSelected(result: String) {
        // Kept so that the summary and the result receive it later through answers().
        tipoContratto = result
        show(QuestionsFragment(), args("endpoint_simulazionecalcolold_quesiti"), true)
    }

    override fun onQuestionsSubmitted(ore: String, paga: String, parente: Boolean) {
        this.ore = ore
        this.paga = paga
        this.parente = parente
        // The summary gets only the answers, not the result of args(), so it receives no endpoint,
        // cookie, portal or app version.
        show(SummaryFragment(), answers(Bundle()), true)
    }

    /** action is the number of weeks the summary's button stands for: 13 or 14. */
    override fun onRecapAction(action: Int) {
        // The result gets the common arguments for the contribution table endpoint, plus the
        // answers, the outcome endpoint as KEY_ENDPOINT_1, and the weeks. For example, the 13
        // button puts KEY_MESI = 13.
        val args = answers(args("endpoint_simulazionecalcolold_tabella_contributi"))
        args.putString("KEY_ENDPOINT_1", endpoint("endpoint_simulazionecalcolold_esito"))
        args.putInt("KEY_MESI", action)
        show(ResultFragment(), args, true)
    }

    override fun onResult() {
        finish()
    }

    /** The endpoint under key in endpoint.properties; "" when the file or the key is missing. */
    private fun endpoint(key: String): String {
        try {
            // The file is read from the app's private storage on every call. Any failure, such as
            // a missing file or an I/O error, is printed and ends with "".
            val fis: FileInputStream = openFileInput("endpoint.properties")
            val p = Properties()
            p.load(fis)
            return p.getProperty(key) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /** The arguments every step that loads reads: endpoint, cookie, portal and app version. */
    private fun args(key: String): Bundle {
        val args = Bundle()
        args.putString("KEY_ENDPOINT", endpoint(key))
        // cookie and appVersion come from BaseActivity and are read at the moment each step is
        // built.
        args.putString("KEY_Cookie", this.cookie)
        args.putString("KEY_SRC_PORTAL", srcPortal)
        args.putString("KEY_VERSIONE_APP", this.appVersion)
        return args
    }

    /** The user's answers as the summary and the result read them. */
    private fun answers(args: Bundle): Bundle {
        args.putString("KEY_TIPOCONTRATTO", tipoContratto)
        args.putString("KEY_ORE", ore)
        args.putString("KEY_PAGA", paga)
        args.putBoolean("KEY_PARENTE", parente)
        return args
    }

    private fun show(fragment: Fragment, args: Bundle, backStack: Boolean) {
        TimeoutSession(this)
        fragment.arguments = args
        val transaction = supportFragmentManager.beginTransaction()
        // replace keeps a single step in the frame. Adding to the back stack lets Back return to
        // the step before.
        transaction.replace(R.id.frame, fragment, null)
        if (backStack) {
            transaction.addToBackStack(null)
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit()
    }
}
