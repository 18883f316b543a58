package it.inps.mobile.app.servizi.galrovex.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.preference.PreferenceManager
import app.base.BaseActivity
import app.melbelor.InfoSportelliSlotFragment
import app.melbelor.PrenotazioneConfermaFragment
import app.melbelor.SportelliListFragment
import app.network.TimeoutSession
import app.sedi.model.SedeFiltro
import app.ui.binding.MelbelorInfoBinding
import com.google.gson.Gson
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.servizi.galrovex.model.PrePrenotazioneSlotVO
import it.inps.mobile.app.tablet.R
import java.util.Properties

/**
 * Booking of a counter (sportello) of an INPS office, opened by GalroVexActivity with request code
 * 39. KEY_EXTRA_VAL tells where it comes from: 0 a single chosen office (KEY_CODICE_SEDE,
 * KEY_NOME_SEDE, KEY_IDPUNTOINPS), 2 the same with the JSON list of its bookable counters
 * (LISTA_SPORTELLI_PUNTI_INPS), 1 the nearby search (only the service). The steps are the counter
 * list, the free slots of the chosen counter and the confirmation; a booking made ends the activity
 * with RESULT_OK, a cancelled one just ends it.
 */
class PrenotazioneSportelliSedeActivity : BaseActivity(),
    SportelliListFragment.OnMelbelorSelectedListener,
    InfoSportelliSlotFragment.OnAvantiListener,
    PrenotazioneConfermaFragment.PrenotazioneListener {

    private val binding: MelbelorInfoBinding by lazy { MelbelorInfoBinding.inflate(layoutInflater) }

    private val keyCodiceSede = "KEY_CODICE_SEDE"
    private val keyNomeSede = "KEY_NOME_SEDE"
    private val keyIdPuntoInps = "KEY_IDPUNTOINPS"
    private val keyListaSportelli = "LISTA_SPORTELLI_PUNTI_INPS"

    private var extraVal = 0
    private var servizio: Servizio? = null
    private var codiceSede: String? = null
    private var nomeSede: String? = null
    private var idPuntoInps: String? = null
    private var listaSportelli: String? = null
    private var srcPortal = ""

    /** The counter chosen in the list, kept for the slot and confirmation steps. */
    private var melbelorScelto: MelbelorSedeVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let { bundle ->
            extraVal = bundle.getInt("KEY_EXTRA_VAL", 0)
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio?
            codiceSede = bundle.getString(keyCodiceSede)
            nomeSede = bundle.getString(keyNomeSede)
            idPuntoInps = bundle.getString(keyIdPuntoInps)
            listaSportelli = bundle.getString(keyListaSportelli)
            srcPortal = bundle.getString("SRC_PORTAL", "")
        }
        setContentView(binding.root)
        binding.titleView.text = servizio?.nome ?: getString(R.string.GalroVex_lista_sportelli)

        // A recreated activity keeps the fragments the manager restored.
        if (savedInstanceState == null) {
            showSportelli()
        }
    }

    /** Reads one URL of endpoint.properties; a missing file or key gives "". */
    private fun endpoint(key: String): String {
        return try {
            openFileInput("endpoint.properties").use { input ->
                val properties = Properties()
                properties.load(input)
                properties.getProperty(key).orEmpty()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun codiceFiscale(): String? =
        PreferenceManager.getDefaultSharedPreferences(this).getString("textCFperservizi", "")

    private fun commonArgs(): Bundle = Bundle().apply {
        putString("KEY_Cookie", cookie)
        putString("KEY_SRC_PORTAL", srcPortal)
        putString("KEY_VERSIONE_APP", appVersion)
    }

    private fun show(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.commit {
            replace(R.id.frame, fragment, null)
            if (addToBackStack) addToBackStack(null)
        }
    }

    /** First step: the counters of the office (the list of extra 2, or loaded by the fragment). */
    private fun showSportelli() {
        TimeoutSession(this)
        val fragment = SportelliListFragment()
        fragment.arguments = commonArgs().apply {
            putString("KEY_ENDPOINT", endpoint("endpoint_galrovex_lista_sportelli"))
            putString("KEY_ENDPOINT_1", endpoint("endpoint_galrovex_lista_sportelli_byid"))
            putString("KEY_ENDPOINT_3", endpoint("endpoint_galrovex_dettagli_melbelor"))
            putString("CCOLUMN_ODICE_SEDE", codiceSede)
            putString("KEY_NOMESEDE", nomeSede)
            putString("KEY_IDPUNTOINPS", idPuntoInps)
            if (extraVal == 2) putString(keyListaSportelli, listaSportelli)
        }
        show(fragment, false)
    }

    /**
     * A counter was chosen in the list (app.base.AddressItemClickListener kind 6): its third and
     * fourth arguments carry the counter's morning and afternoon hours of today.
     */
    override fun onPrenotazioneResult(selected: Boolean, melbelor: MelbelorSedeVO?, codiceSede: String?, nomeSede: String?) {
        TimeoutSession(this)
        melbelorScelto = melbelor
        val fragment = InfoSportelliSlotFragment()
        fragment.arguments = commonArgs().apply {
            putString("KEY_ENDPOINT", endpoint("endpoint_galrovex_dettagli_melbelor"))
            putString("KEY_ENDPOINT_1", endpoint("endpoint_galrovex_preconferma_slot"))
            putString("KEY_ENDPOINT_2", endpoint("endpoint_galrovex_cancella_slot"))
            putString("KEY_ENDPOINT_3", endpoint("endpoint_galrovex_verifica_prenotazioni"))
            putString("KEY_CF", codiceFiscale())
            // A user signed in with PIN (session cookie present) books without the OTP check.
            putBoolean("KEY_PRENOTA_CON_PIN", cookie?.contains("newSCCS") == true)
            putString("KEY_ORARIO_MATT_SPORT", codiceSede)
            putString("KEY_ORARIO_POM_SPORT", nomeSede)
            putString("KEY_ID_PUNTO_INPS", idPuntoInps ?: melbelor?.idPuntoInps)
            putString("KEY_MELBELOR_SCELTO", Gson().toJson(melbelor))
        }
        show(fragment, true)
    }

    override fun onPrenotazioneOk(slotScelto: OrarioSlotVO?, prenotazione: PrePrenotazioneSlotVO?, prenotaConPin: Boolean) {
        TimeoutSession(this)
        val fragment = PrenotazioneConfermaFragment()
        fragment.arguments = commonArgs().apply {
            putString("KEY_ENDPOINT", endpoint("endpoint_galrovex_confermaprenotazioneslotam"))
            putString("KEY_MELBELOR_SCELTO", Gson().toJson(melbelorScelto))
            putString("KEY_ORARIO_SCELTO", Gson().toJson(slotScelto))
            putSerializable("KEY_SLOT", prenotazione)
            putString("KEY_CF", codiceFiscale())
            putString("URL_CANCELLA", endpoint("endpoint_galrovex_cancella_slot"))
            putBoolean("IS_CON_AUTH", prenotaConPin)
        }
        show(fragment, true)
    }

    /** The user accepted the pre-confirmation notice: the confirmation on screen sends the booking. */
    override fun onPrenotazioneSubmit(
        strCf: String,
        strCellulare: String,
        strEmail: String,
        strMotivo: String,
        strServizio: String,
        strSlot: String,
        isConAuth: Boolean,
        strData: String,
        strOrario: String,
        strNomeSede: String,
        strPuntoInps: String,
        strIdMelbelor: String
    ) {
        TimeoutSession(this)
        val conferma = supportFragmentManager.findFragmentById(R.id.frame) as? PrenotazioneConfermaFragment
        conferma?.PrenotazioneTask()?.execute()
    }

    /** The booking answer: a booked ticket closes the flow for the caller, RESULT_OK. */
    override fun onPrenotazioneReady(sede: SedeFiltro?, isResponse: Boolean, hasError: Boolean) {
        if (sede != null && isResponse && !hasError) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onTicketCancelled() {
        finish()
    }
}
