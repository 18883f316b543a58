/*
 * Runs the bonus nido flow in one frame, replacing the fragment at each step and passing gateway
 * settings and the user's choices forward. Startup reads the gateway URL, service code and first
 * method name from endpoint.properties and shows the description fragment. Each listener callback
 * stores what it receives, reads the method name for its step and pushes the next fragment onto
 * the back stack. The flow runs onEvent, onItemSelected2, onMonthsSelected, onConfirm, then
 * optionally onImportoConfirmed, before the attachment screen, whose picked files open a preview
 * activity.
 */
package it.inps.mobile.app.servizi.bonusnido.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.model.domande.DatiDomandaVO
import app.model.domande.MeseRichiestoVO
import app.bonus.fragments.BonusNidoAllegatoFragment
import app.bonus.fragments.DatiDomandaFragment
import app.bonus.fragments.DescrizioneServizioFragment2
import app.bonus.fragments.ImportoFatturaFragment
import app.bonus.fragments.ListaBonusFragment
import app.bonus.fragments.ListaDomandeFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.network.TimeoutSession
import java.io.Serializable
import java.util.ArrayList
import java.util.Properties

class BonusNidoActivity:BaseActivity(), DescrizioneServizioFragment2.OnEventListener, ListaBonusFragment.ListaListener, DatiDomandaFragment.OnEventListener, ListaDomandeFragment.OnOpenListener, BonusNidoAllegatoFragment.OnUriPickedListener, ImportoFatturaFragment.ImportoListener {
    private var urlSgw=""
    private var servizio: Servizio?=null
    private var serviceCode:String? =null
    /**
     * Set together with anno and listaMesi in onMonthsSelected. Read later by onConfirm and
     * showCaricaAllegatiFragment, and saved across recreation.
     */
    private var mesiRichiesti: List<MeseRichiestoVO>? = null
    private var anno:Int =0
    private var listaMesi:ArrayList<String>? = null
    /**
     * Shared by all steps: each callback overwrites it with the method name for the fragment it is
     * about to open.
     */
    private var methodName:String? =null
    /**
     * Set in onItemSelected2. It is forwarded to both the detail screen and the attachment screen.
     */
    private var domandaId:String? =null
    /**
     * Stored by onConfirm so that onImportoConfirmed can forward it later, after the amount screen
     * has returned.
     */
    private var soggettoDiverso:Boolean =false
    private var variazione:Boolean =false
    private val tag="BonusNidoActivity"
    val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
    var srcPortal=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            srcPortal = it.getString("SRC_PORTAL") ?: ""
            // A portal value of "1" is passed on as an empty string. A missing value also becomes
            // empty, and any other value passes through unchanged.
            if(srcPortal == "1") { srcPortal = "" }
            // The non-null cast throws if the extra is absent. The activity therefore has to be
            // started with a Servizio under this key.
            servizio = it.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
            val extra = it.getInt("KEY_EXTRA_VAL")
        }


        setContentView(binding.root)

        // SET View
        supportActionBar?.let { toolbar ->
            toolbar.apply {
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
                servizio?.let {
                    // Looks up the title view in the action bar's custom view and sets it to the
                    // service name.
                    val toolbarTitle=toolbar.customView.findViewById<AppCompatTextView>(R.id.textView1)
                    toolbarTitle.text=it.nome
                }
            }

        }
        // Each setting reopens and reloads endpoint.properties. A missing file, a read error or an
        // absent key gives an empty string instead of stopping startup.
        urlSgw=try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("endpoint_service_gateway") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
        methodName=try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_descrizioneservizio") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
        // Like the two reads above, this always produces a String, so the !! uses below cannot
        // throw for serviceCode or the startup method name.
        serviceCode =try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_servizio_bonusnido") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
        TimeoutSession(this)
        val fragment = DescrizioneServizioFragment2()
        fragment.arguments = Bundle().apply {
            putString("URL", urlSgw)
            putString("SERVIZIO", serviceCode!!)
            putString("METODO", methodName!!)
            putString("KEY_Cookie", cookie)
            putString("KEY_SRC_PORTAL", srcPortal)
            putString("KEY_VERSIONE_APP", appVersion)
        }
        // The fragment is added only on a fresh start. On recreation the fragment manager restores
        // its own back stack, and only the step fields need reloading here.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, fragment, "DescrizioneServizioFragment")
                .commit()
        } else {
            domandaId = savedInstanceState.getString("STATE_ID_DOMANDA")
            listaMesi = savedInstanceState.getStringArrayList("STATE_LISTA_MESI")
            anno = savedInstanceState.getInt("STATE_ANNO")
            soggettoDiverso = savedInstanceState.getBoolean("STATE_SOGGETTO_DIVERSO")
            variazione = savedInstanceState.getBoolean("STATE_VARIAZIONE")
            // Uses a safe cast, so a missing or mismatched entry leaves mesiRichiesti null rather
            // than throwing.
            @Suppress("UNCHECKED_CAST")
            mesiRichiesti = savedInstanceState.getSerializable("STATE_MESI_RICHIESTI") as? List<MeseRichiestoVO>
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("STATE_ID_DOMANDA", domandaId)
        outState.putStringArrayList("STATE_LISTA_MESI", listaMesi)
        outState.putInt("STATE_ANNO", anno)
        outState.putBoolean("STATE_SOGGETTO_DIVERSO", soggettoDiverso)
        outState.putBoolean("STATE_VARIAZIONE", variazione)
        // A list that is not Serializable is saved as null. Restoring then leaves mesiRichiesti
        // null.
        outState.putSerializable("STATE_MESI_RICHIESTI", mesiRichiesti as? Serializable)
    }

    /**
     * Reached from onConfirm for years up to 2021, with an empty amount and no self-certification,
     * or from onImportoConfirmed. listaMesi must already be set by onMonthsSelected or restored
     * from saved state, otherwise the !! below throws.
     */
    fun showCaricaAllegatiFragment(importoMensileFattura:String?,soggettoDiverso: Boolean, variazione: Boolean,isSelfCertified:Boolean) {
        methodName = try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_caricadatiallegato") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Two more method names are read for the attachment fragment: one for validation and one
        // for the document-type list.
        val validaDati =  try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_validadati") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val tipologie =try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_listatipo_documento") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
        val fragment = BonusNidoAllegatoFragment()
        fragment.arguments = Bundle().apply {
            putStringArrayList("LIST_STRING_MESI", listaMesi!!)
            putString("URL", urlSgw)
            putString("SERVIZIO", serviceCode)
            putString("METODO", methodName)
            putString("METODO_VALIDAZIONE", validaDati)
            putString("TIPOLOGIE_DOC", tipologie)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            putString("ID_DOMANDA", domandaId)
            putBoolean("VARIAZIONE", variazione)
            putBoolean("SOGGETTO_DIVERSO", soggettoDiverso)
            putBoolean("IS_DICH_AUTOCERTIFICAZIONE", isSelfCertified)
            putString("IMPORTO_MENSILE_FATTURA", importoMensileFattura)
            // Stores the months as a Gson JSON string, not as the list itself. A null list is
            // written as the text "null".
            putSerializable("LISTA", Gson().toJson(mesiRichiesti))
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Saves the chosen application's id, which is reused later when the attachment screen opens.
     * It then opens the detail fragment for that id.
     */
    override fun onItemSelected2(domandaVO: DatiDomandaVO) {
        TimeoutSession(this)
        domandaId =domandaVO.idDomanda
        methodName = try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_dettaglio_domanda")?.let { it }?:""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }


        val fragment = DatiDomandaFragment()
        fragment.arguments = Bundle().apply {
            putString("URL", urlSgw)
            putString("SERVIZIO", serviceCode!!)
            putString("METODO", methodName!!)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
            putString("ID_DOMANDA", domandaId!!)
        }
        // The back-stack entry is named "DettaglioDomanda", unlike the unnamed entries the other
        // steps push.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack("DettaglioDomanda")
            .commit()
    }

    /**
     * Keeps the selected months, their labels and the year for the later steps, then shows the
     * months to the list fragment.
     */
    override fun onMonthsSelected(mesi: List<MeseRichiestoVO>, listaMesi: ArrayList<String>, anno: Int) {
        mesiRichiesti=mesi
        this.listaMesi=listaMesi
        this.anno=anno
        TimeoutSession(this)
        val fragment = ListaDomandeFragment()
        fragment.arguments = Bundle().apply {
            // Passes the list through a cast, so its runtime type has to be Serializable for the
            // bundle to hold it.
            putSerializable("LISTA", mesi as Serializable?)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens the list fragment using the method name read for the application list.
     */
    override fun onEvent() {
        TimeoutSession(this)
        methodName = try {
            val inputStream = openFileInput("endpoint.properties")
            val prop = Properties()
            prop.load(inputStream)
            prop.getProperty("sgw_bonusnido_elenco_domande")?.let { it }?:""
        }catch (e:Exception){
            e.printStackTrace()
            ""
        }
        val fragment = ListaBonusFragment()
        fragment.arguments = Bundle().apply {
            putString("URL", urlSgw)
            putString("SERVIZIO", serviceCode!!)
            putString("METODO", methodName!!)
            putString("VER_APP", appVersion)
            putString("SRC", srcPortal)
            putString("COOKIES", cookie)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The year stored by onMonthsSelected picks the route. For example, anno 2022 opens the
     * invoice-amount screen first, while anno 2021 or earlier goes straight to attachments.
     */
    override fun onConfirm(isSoggettoDiverso: Boolean, isVariazione: Boolean) {
        TimeoutSession(this)
        this.soggettoDiverso=isSoggettoDiverso
        this.variazione=isVariazione
        if (anno>2021)
        {
            methodName = try {
                val inputStream = openFileInput("endpoint.properties")
                val prop = Properties()
                prop.load(inputStream)
                prop.getProperty("sgw_bonusnido_gettestinido")?.let { it }?:""
            }catch (e:Exception){
                e.printStackTrace()
                ""
            }
            // Falls back to "GetTestiNido" when the key is missing, empty or the file cannot be
            // read.
            if(methodName.isNullOrEmpty()){
                methodName="GetTestiNido"
            }
            val fragment = ImportoFatturaFragment()
            fragment.arguments = Bundle().apply {
                putString("URL", urlSgw)
                putString("SERVIZIO", serviceCode!!)
                putString("METODO", methodName!!)
                putString("KEY_Cookie", cookie)
                putString("KEY_SRC_PORTAL", srcPortal)
                putString("KEY_VERSIONE_APP", appVersion)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, fragment, null)
                .addToBackStack(null)
                .commit()

        }else
        {
            showCaricaAllegatiFragment("",isSoggettoDiverso,isVariazione,false)
        }
    }

    /**
     * Adds the entered monthly amount and the self-certification flag to the two flags saved by
     * onConfirm, then opens attachments.
     */
    override fun onImportoConfirmed(importoMensileFattura: String, isSelfCertified: Boolean) {
        showCaricaAllegatiFragment(importoMensileFattura,soggettoDiverso,variazione,isSelfCertified)
    }

    override fun onFileSelected(uri: Uri) {
        uri?.let {
            // The uri is sent as a string extra, which the preview activity parses back into a
            // Uri.
            val intent = Intent(this, BonusNidoAnteprimaAllegatiActivity::class.java)
            intent.putExtra("uri", uri.toString())
            startActivity(intent)
        }?:run{
            Log.e(tag, "Uri is NULL, cannot show the attachment preview")
        }

    }


}
