/*
 * Drives a three-screen flow in one container. onCreate shows ServiceDescriptionFragment, its
 * onEvent callback swaps in DomandeListFragment, and the list's onDomandaSelected callback swaps
 * in DettaglioDomandaAziendeFragment with the chosen DomandaRichiedenteVO. Launch extras supply
 * srcPortal and servizioSelezionato. endpoint.properties in app-private storage supplies the
 * gateway address, the service socket and every method name, and the file is loaded anew for each
 * key. endpointGateway, servizioSyvera and srcPortal are set in onCreate and reused by both
 * callbacks, so onCreate must run first. The list and detail screens go on the back stack, but the
 * description screen does not.
 */
package it.inps.mobile.app.servizi.consultazionedomandeanfaz.activity

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import dorrorel.DettaglioDomandaAziendeFragment
import dorrorel.DomandeListFragment
import dorrorel.ServiceDescriptionFragment
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.consultazionedomandeanfaz.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import java.util.Properties

/**
 * Acts as listener for both fragments, and each callback replaces the content of R.id.frame.
 */
class ANFAZActivity : BaseActivity(),
    ServiceDescriptionFragment.OnEventListener,
    DomandeListFragment.OnDomandaSelectedListener {

    private val logTag = "ANFAZActivity"
    var servizioSelezionato: Servizio? = null
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy {
        ServizioGenericoBinding.inflate(layoutInflater)
    }
    /**
     * Forwarded to all three fragments. It is empty when the extra is missing or equals "1".
     */
    var srcPortal = ""
    var endpointGateway = ""
    var servizioSyvera: String? = null
    /**
     * Holds the description-method name after onCreate and is overwritten with the list-method
     * name by onEvent, so its value depends on which callback ran last.
     */
    var metodoDescrizione: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cattura i dati inviati
        intent.extras?.apply {
            srcPortal = this.getString("SRC_PORTAL", "")

            // Example: an extra of "1" becomes "", while "0" or any other value is kept as given.
            if (srcPortal == "1") {
                srcPortal = ""
            }

            // The cast requires the extra to be present and to be a Servizio, otherwise onCreate
            // throws here.
            servizioSelezionato =
                getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio

            val prop = getInt("KEY_EXTRA_VAL", 0)
        }
        setContentView(binding.root)
        // Attaccatura toolbar
        this.apply {
            supportActionBar?.apply {
                setDisplayShowCustomEnabled(true)
                setDisplayShowTitleEnabled(false)

                servizioSelezionato?.let {
                    // Shows the service name in textView1 of the action bar's custom view, so that
                    // view must contain this id.
                    customView.findViewById<AppCompatTextView>(R.id.textView1)
                        .text = it.nome
                }
            }
        }

        // Legge il file endpoint per l'indirizzo virtual del Service Gateway
        endpointGateway =
            Properties().apply {
                try {
                    load(openFileInput("endpoint.properties"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.getProperty("endpoint_service_gateway", "")

        metodoDescrizione = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_descrizione_servizio", "")

        // Legge l'endpoint per la syvera
        servizioSyvera =
            Properties().apply {
                try {
                    load(openFileInput("endpoint.properties"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.getProperty("sgw_servizio_consulta_dom_anf_aziende", "")

        // Carica il Fragment relativo al Servizio del Menu
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.frame,
                ServiceDescriptionFragment.newInstance(
                    endpointGateway,
                    servizioSyvera,
                    metodoDescrizione,
                    cookie,
                    srcPortal,
                    appVersion
                ),
                "DescrizioneServizioANFAZFragment"
            )
            .commit()
        // Tastiera sempre nascosta all'apertura
        try {
            // ALWAYS_HIDDEN keeps the soft keyboard closed when the window gains focus. Any
            // failure is only logged under logTag.
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (e: Exception) {
            Log.e(logTag, "error -> ${e.message}")
        }

        // A TimeoutSession is created for this activity here and again at the start of onEvent and
        // onDomandaSelected.
        TimeoutSession(this@ANFAZActivity)
    }

    /** La chiamata proviene dal Fragment della Descrizione Servizio.  */
    /** Qui chiamiamo il proseguimento della procedura (DomandeListFragment).  */
    override fun onEvent() {

        TimeoutSession(this@ANFAZActivity)

        val endpoint: String // indirizzo virtual del Service Gateway
        val servizioOBS: String? // indirizzo del servizio invocato
        val versioneApp: String // versione dell'app
        // This local shadows the srcPortal field, so the field is read below through
        // this.srcPortal.
        val srcPortal: String // indiriazzo di Login o di No Login
        val cookies: String // token di sessione

        // Reuses the field for the list-method key and replaces the description-method value read
        // in onCreate. A missing file or key gives "".
        metodoDescrizione = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_elenco_domande", "")

        endpoint = endpointGateway
        servizioOBS = servizioSyvera
        versioneApp = this.appVersion
        srcPortal = this.srcPortal
        // Throws if no cookie is set, before any fragment is created.
        cookies = this.cookie!!

        val domandeListFragment = DomandeListFragment.newInstance(
            endpoint, servizioOBS,
            metodoDescrizione, cookies, srcPortal,
            versioneApp
        )
        // Added to the back stack, so Back removes the list and shows the description fragment
        // again. The description fragment was never stacked.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frame, domandeListFragment, null)
            .addToBackStack(null)
            .commit()
    }

    /* Apre il fragment con il dettaglio della domanda selezionata. */
    /* La chiamata proviene dall'elenco delle domande */
    override fun onDomandaSelected(vo: DomandaRichiedenteVO?) {
        val endpoint: String
        val socket: String
        val cookie: String
        val servizioOBS: String
        val metodoSyvera: String
        val syveraRicevuta: String
        val syveraRiepilogo: String
        val syveraAccoglimento: String
        val syveraReiezione: String


        // Throws below when no item was selected. servizioSyvera is non-null after
        // onCreate, because getProperty with a default never returns null.
        TimeoutSession(this@ANFAZActivity)

        // Domanda selezionata
        val domanda = vo!!
        // Recupero dell'endpoint
        endpoint = endpointGateway
        // Recupero dell'indirizzo per la syvera
        socket = servizioSyvera!!
        // Metodo per la syvera
        metodoSyvera = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_dettaglio_dom", "")

        // Metodo per il recupero di dati da ricevuta
        syveraRicevuta = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_ricevuta", "")

        // Metodo per il recupero di dati da riepilogo
        syveraRiepilogo = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_riepilogo", "")

        // Metodo per il recupero di dati da accoglimento
        syveraAccoglimento = Properties().apply {
            try {
                load(openFileInput("endpoint.properties"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.getProperty("sgw_dorrorel_metodo_get_accoglimento", "")

        // Metodo per il recupero di dati da reiezione
        syveraReiezione =
            Properties().apply {
                try {
                    load(openFileInput("endpoint.properties"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.getProperty("sgw_dorrorel_metodo_get_reiezione", "")

        // this. reaches the activity's cookie, because the local val cookie shadows it. A null
        // value throws here.
        cookie = this.cookie!!
        val srcPortal: String = this.srcPortal
        val verApp: String = appVersion

        servizioOBS = socket

        // Inititalizzazione di un nuovo fragment
        val dettaglioDomandaAziendeFragment = DettaglioDomandaAziendeFragment()
        val bundle = Bundle()
        // Passaggio dell'oggetto
        bundle.putSerializable(dettaglioDomandaAziendeFragment.domandaKey, domanda)
        bundle.putString(dettaglioDomandaAziendeFragment.servizioKey, servizioOBS)
        bundle.putString(
            dettaglioDomandaAziendeFragment.metodoKey, metodoSyvera
        )
        bundle.putString(
            dettaglioDomandaAziendeFragment.ricevutaKey, syveraRicevuta
        )
        bundle.putString(
            dettaglioDomandaAziendeFragment.riepilogoKey, syveraRiepilogo
        )
        bundle.putString(
            dettaglioDomandaAziendeFragment.accoglimentoKey,
            syveraAccoglimento
        )
        bundle.putString(
            dettaglioDomandaAziendeFragment.reiezioneKey, syveraReiezione
        )
        bundle.putString(
            "KEY_ENDPOINT",
            endpoint
        )
        bundle.putString(
            "KEY_Cookie", cookie
        )
        bundle.putString(
            "KEY_SRC_PORTAL", srcPortal
        )
        bundle.putString("KEY_VERSIONE_APP", verApp)

        // Arguments are attached before the transaction commits, and the transaction adds the
        // fragment to the back stack so Back returns to the list.
        dettaglioDomandaAziendeFragment.arguments = bundle
        // Rimpiazzamento
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame, dettaglioDomandaAziendeFragment, null)
            .addToBackStack(null)
            .commit()
    }
}
