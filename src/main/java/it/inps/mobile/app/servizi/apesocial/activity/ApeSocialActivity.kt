/*
 * Runs the multi-step APE social flow inside one activity by replacing the fragment in R.id.frame
 * each time a step calls back. onCreate shows the configuration-call step without a back stack
 * entry. Each later step is added to the back stack, so Back returns to the previous step.
 * Callbacks store their values in activity fields. These fields feed later fragments and finally
 * the summary. onAvanti must run before onConfirm, because onConfirm dereferences the lists that
 * onAvanti saves. The shared RiepilogoTORLANIA request object is exposed through getRequestData
 * and setRequestData.
 */
package it.inps.mobile.app.servizi.apesocial.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.network.TimeoutSession
import torlania.ProvinciaVO
import torlania.RiepilogoTORLANIA
import torlania.StatoVO
import app.ui.binding.ServizioGenericoBinding
import ape.ui.AccessoApeServizioFragment
import ape.ui.ApeImportoFragment
import ape.ui.ApeSimulazioneFragment
import ape.ui.ApeSummaryFragment
import ape.ui.DebitoErarialeFragment
import ape.ui.PersonalDataFragment
import ape.ui.ServiceCallFragment
import ape.ui.SimulationDetailFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Properties

class ApeSocialActivity : BaseActivity(), ServiceCallFragment.OnAvantiListener, AccessoApeServizioFragment.OnAvantiAccessoListener, PersonalDataFragment.PersonalDataListener, DebitoErarialeFragment.OnAvantiDebitoListener, ApeImportoFragment.ApeCallbacks, ApeSimulazioneFragment.ApeSimulazioneListener, ApeSummaryFragment.OnBackPressedListener {

    /**
     * Portal flag from the launching intent. onCreate turns "1" into an empty string, and goNext
     * forwards whatever value is left.
     */
    private var srcPortal: String = ""
    /**
     * Read from the intent extras. Its nome labels the action bar, and goNext passes it unchanged
     * to the restarted activity.
     */
    var servizio: Servizio? = null
    /**
     * Reassigned by each step from the properties file. A missing key becomes "", so the later !!
     * cannot throw.
     */
    private var metodo: String? = null
    private var nomeServizio: String? = null

    private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

    /**
     * Set only by onAvanti. onConfirm applies !! to this list and to listaDebiti, so calling it
     * earlier throws a NullPointerException.
     */
    private  var listaFinanziamenti: ArrayList<ProvinciaVO?>? = null
    private var listaDebiti: ArrayList<StatoVO?>? = null
    /**
     * Created in onCreate. It can be replaced through setRequestData, and onOpenPortal writes the
     * requested monthly amount into it.
     */
    private var riepilogoApe: RiepilogoTORLANIA? = null

    /**
     * The setter is renamed so its JVM signature setInformativa(String) does not clash with the
     * overridden setInformativa callback. dataNascita is renamed for the same reason.
     */
    @set:JvmName("setInformativaValue")
    var informativa : String? = ""
    var tassoInteresse : String? = ""
    @set:JvmName("setDataNascitaValue")
    var dataNascita: String? = ""
    var importoPensione: String? = ""

    /**
     * Filled in by the steps as the flow advances. Any field not yet reached still holds "" when
     * setRiepilogo builds the summary.
     */
    private var informativaCalcolaRata: String? = ""
    private var descrizioneServizio: String? =""
    private var informativaFinanzSupplementare : String? = ""
    private var informativaRiepilogo : String? = ""
    private var dataPresentazioneDomanda : String? = ""
    private var finanziamentoSupplementare : String?  = ""
    private var importoApe: String? = ""
    private var dataDecorrenzaVecchiaia: String? = ""
    private var primaDataUtileDecorrenzaVecchiaia: String? = ""
    private var dataDecorrenzaApe: String? = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        riepilogoApe = RiepilogoTORLANIA()
        val bundle = intent.extras
        if (bundle != null) {
            // A missing SRC_PORTAL yields "". The value "1" is also cleared, so both cases pass ""
            // to the service fragments.
            srcPortal = bundle.getString("SRC_PORTAL", "")
            if(srcPortal == "1"){
                srcPortal = ""
            }
            // When extras exist, this key must hold a Servizio; a null result fails the cast to
            // the non-null type.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }
        supportActionBar?.run {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            servizio?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }
        //chiamata per i parametri di configurazione del servizio APE
        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_parametri_configurazione")
        // A missing key becomes "", so the !! passed to the fragment factory below cannot throw.
        if(metodo == null) metodo = ""
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""
        // Replaced without addToBackStack, so this first step has no earlier fragment to return
        // to.
        ServiceCallFragment.newInstance(getProperties().getProperty("endpoint_service_gateway") ?: "", cookie, srcPortal,
            appVersion, metodo!!, nomeServizio!! ).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .commit()
        }


    }

    // legge il file interno delle proprietà degli endpoint; in caso di errore restituisce proprietà vuote
    private fun getProperties(): Properties {
        // Re-reads endpoint.properties on every call. On any error it returns empty Properties, so
        // every lookup gives null and callers fall back to "".
        val properties = Properties()
        try {
            val stream = openFileInput("endpoint.properties")
            properties.load(stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return properties
    }

    //da dati personali a tuoi dati
    override fun setTuoiDati(informativa: String?) {
        Log.i("CHIUDI INFO", "I tuoi dati")
        TimeoutSession(this)
        supportFragmentManager.popBackStackImmediate()
        val addFragment = supportFragmentManager.findFragmentById(R.id.frame) as? PersonalDataFragment
        if (addFragment is PersonalDataFragment) {
            addFragment.setTuoiDati(informativa)
        }

    }

    /**
     * Keeps the amount and start date for the summary. The amount is also written into the shared
     * request object before the simulation fragment is shown.
     */
    override fun onOpenPortal(importoAPE: String, dataDecorrenzaApe: String?) {
        TimeoutSession(this)
        this.importoApe = importoAPE
        this.dataDecorrenzaApe = dataDecorrenzaApe

        riepilogoApe?.requestedMonthlyApeAmount = importoAPE

        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_risposta_simulazione")
        if(metodo == null) {metodo = ""}
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""
        ApeSimulazioneFragment.newInstance(getProperties().getProperty("endpoint_service_gateway") ?: "", cookie, srcPortal,
            appVersion, metodo!!, nomeServizio!!,  informativaRiepilogo ).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .addToBackStack(null)
                .commit()
        }
    }


    /**
     * Despite its name, stores only the APE start date; the informativa property is left
     * unchanged.
     */
    override fun setInformativa(dataDecorrenzaApe: String?) {
        this.dataDecorrenzaApe = dataDecorrenzaApe
    }

    /**
     * Throws only if setRequestData has stored null, because onCreate always assigns an instance
     * first.
     */
    override fun getRequestData(): RiepilogoTORLANIA {
        return riepilogoApe!!
    }

    /**
     * Saves the configuration texts, interest rate and both lists for later steps. listaGestione
     * and the date bounds are not stored; they go straight to the access fragment.
     */
    override fun onAvanti(
        listaDebiti: java.util.ArrayList<StatoVO?>?, listaFinanziamenti: java.util.ArrayList<ProvinciaVO?>?,
        listaGestione: java.util.ArrayList<*>?, minDate: String?, maxDate: String?, tassoInteresse: String? , notaValue: String?,
        intestazione: String?,
        informativaCalcolaRata : String?,
        descrizioneServizio : String?,
        informativaFinanzSupplementare : String?,
        informativaRiepilogo : String?
    ) {
        TimeoutSession(this)
        // The intestazione text becomes informativa, which onConfirm later hands to
        // PersonalDataFragment.
        informativa = intestazione
        this.informativaCalcolaRata = informativaCalcolaRata
        this.descrizioneServizio = descrizioneServizio
        this.informativaFinanzSupplementare = informativaFinanzSupplementare
        this.informativaRiepilogo = informativaRiepilogo
        this.tassoInteresse = tassoInteresse
        this.listaFinanziamenti = listaFinanziamenti
        this.listaDebiti = listaDebiti
        Log.i("INFO FINANZ SUPPL", "in descrizione servizio:::"+descrizioneServizio)
        // The fourth argument is fixed to "".
        AccessoApeServizioFragment.newInstance(listaGestione, minDate, maxDate, "", notaValue
        ).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Uses the activity's normal back handling, which pops one back stack step while entries
     * remain.
     */
    override fun onBackPressed2() {
        onBackPressed()
    }

    override fun setRequestData(requestData: RiepilogoTORLANIA?) {
        this.riepilogoApe = requestData
    }

    override fun setDecorrenzaVecchiaia(date: String?) {
        dataDecorrenzaVecchiaia = date
    }

    /**
     * Restarts the flow as a fresh activity with the same extras and closes this one. For example,
     * an activity launched with SRC_PORTAL "1" passes "" here, because onCreate has already
     * cleared it.
     */
    override fun goNext() {
        Intent(this, ApeSocialActivity::class.java).run {
            putExtra("SRC_PORTAL", srcPortal)
            putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
            startActivity(this)
        }
        finish()
    }

    /**
     * Stores the dates and the supplementary-financing choice for the summary. It then opens the
     * amount step with the financing note saved by onAvanti.
     */
    override fun saveFormData(
        finanziamento: String?,
        dataPresentazioneDomanda: String,
        decorrenzaVecchiaia: String?,
        primaDecorrenzaVecchiaia: String?) {
        TimeoutSession(this)
        this.dataPresentazioneDomanda = dataPresentazioneDomanda
        finanziamentoSupplementare = finanziamento
        dataDecorrenzaVecchiaia = decorrenzaVecchiaia
        primaDataUtileDecorrenzaVecchiaia = primaDecorrenzaVecchiaia
        //chiamo servizio importo APE
        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_importo_ape")
        if(metodo == null) {metodo = ""}
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""
        ApeImportoFragment.newInstance(getProperties().getProperty("endpoint_service_gateway") ?: "", cookie, srcPortal,
            appVersion, metodo!!, nomeServizio!!,  informativaFinanzSupplementare
        ).run {
            supportFragmentManager.beginTransaction().replace(R.id.frame, this).addToBackStack(null).commit()
        }
    }

    /**
     * Keeps birth date and pension amount for the summary. sesso and gestione are not stored and
     * go straight to PersonalDataFragment.
     */
    override fun onConfirm(
        sesso: String?,
        importoPensione: String,
        dataNascita: String?,
        gestione: String
    ) {
        TimeoutSession(this)
        this.dataNascita = dataNascita
        this.importoPensione = importoPensione
        // Uses local variables, so metodo keeps the value from the previous step; only
        // nomeServizio is updated.
        var metodoListaComuni = getProperties().getProperty("service_gateway_metodo_ape_get_lista_comuni")
        if(metodoListaComuni == null) {metodoListaComuni = ""}
        var metodoDatiUtente = getProperties().getProperty("service_gateway_metodo_ape_get_i_tuoi_dati")
        if(metodoDatiUtente == null) {metodoDatiUtente = ""}
        var nomeService = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeService == null) {nomeService = ""}
        nomeServizio = nomeService

        // Both lists carry !!. A missing onAvanti call makes this throw before any fragment
        // transaction starts.
        PersonalDataFragment.newInstance(getProperties().getProperty("endpoint_service_gateway") ?: "",
            cookie, srcPortal, appVersion, nomeServizio!!, metodoListaComuni, metodoDatiUtente,  listaFinanziamenti!!,
            listaDebiti!!, informativa, informativaCalcolaRata, sesso, dataNascita, gestione, importoPensione
        ).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .addToBackStack(null)
                .commit()
        }

    }

    /**
     * Shows the repayment plan detail from the list, total and note it receives. The values
     * assigned to metodo and nomeServizio are not passed to this fragment.
     */
    override fun showPianoDetails(
        importoTotale: String?,
        nota: String,
        ispiirList: java.util.ArrayList<*>?
    ) {
        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_importo_ape")
        if(metodo == null) {metodo = ""}
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""

        SimulationDetailFragment.newInstance(ispiirList, importoTotale, nota
        ).run {
            supportFragmentManager.beginTransaction().replace(R.id.frame, this).addToBackStack(null).commit()
        }

    }


    /**
     * Despite its name, stores the first useful old-age start date, which appears in the summary;
     * dataNascita is not touched.
     */
    override fun setDataNascita(primaDataUtileDV: String?) {
        primaDataUtileDecorrenzaVecchiaia = primaDataUtileDV
    }


    override fun goToNextStep() {
        Log.i("INFO DEBITO ERARIALE", "I tuoi dati")
        TimeoutSession(this)

        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_debito_erariale")
        if(metodo == null) {metodo = ""}
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""
        // This factory takes the service name before the method, the reverse of the other service
        // fragments' argument order.
        DebitoErarialeFragment.newInstance(getProperties().getProperty("endpoint_service_gateway") ?: "", cookie, srcPortal, appVersion, nomeServizio!!, metodo!!,
            tassoInteresse
        ).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .addToBackStack(null)
                .commit()
        }
    }


    /**
     * Builds the summary from the fields gathered by the earlier steps. The riepilogo text comes
     * from this call, not from the value saved in onAvanti.
     */
    override fun setRiepilogo(informativaRiepilogo: String?) {
        TimeoutSession(this)

        metodo = getProperties().getProperty("service_gateway_metodo_ape_get_importo_ape")
        if(metodo == null) {metodo = ""}
        nomeServizio = getProperties().getProperty("service_gateway_servizio_ape")
        if(nomeServizio == null) nomeServizio = ""
        ApeSummaryFragment.newInstance(
            dataNascita, importoPensione, finanziamentoSupplementare, dataPresentazioneDomanda,
            dataDecorrenzaVecchiaia, primaDataUtileDecorrenzaVecchiaia,
            dataDecorrenzaApe, importoApe, informativaRiepilogo, descrizioneServizio).run {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, this)
                .addToBackStack(null)
                .commit()
        }
    }

}
