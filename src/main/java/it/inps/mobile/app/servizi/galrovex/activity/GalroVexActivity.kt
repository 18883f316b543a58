/*
 * Hosts a chain of office-search screens in a single frame and routes the callbacks those
 * fragments raise. Most handlers read endpoint values from the private file endpoint.properties
 * and build the next fragment through its Factory with those values plus cookie, appVersion and
 * srcPortal. They then swap it into R.id.frame, usually pushing a back stack entry. onCreate picks
 * the first screen from KEY_EXTRA_VAL, while booking callbacks start
 * PrenotazioneSportelliSedeActivity with request code 39, and a successful result pops back to the
 * service description entry. latitude, longitude and locationRequested are shared by the
 * permission flow, coordinate selection and showSediRicerca.
 */
package it.inps.mobile.app.servizi.galrovex.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.base.AddressListFragment
import app.base.BaseActivity
import app.ui.binding.MelbelorInfoBinding
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.util.Properties
import app.network.TimeoutSession
import app.sedi.model.SedeFiltro
import app.sedi.model.SedeMelbelor
import app.melbelor.InfoSedeAttivaFragment
import app.melbelor.GalroVexFragment2
import app.melbelor.GalroVexFragment4
import app.melbelor.MapsInfoFragment
import app.melbelor.NewsSedeFragment
import app.melbelor.PuntiInpsOrariFragment
import app.melbelor.RicercaSedeFragment
import app.melbelor.SedeDetailFragment
import app.melbelor.GalroVexFragment
import app.melbelor.ServiceDescriptionFragment
import app.melbelor.MelbelorSedeDettaglioFragment

/**
 * Implements the listener interfaces of the fragments it hosts, so each fragment's callback
 * arrives at one of the overrides below and is turned into a fragment swap or an activity launch.
 */
class GalroVexActivity : BaseActivity(),
    GalroVexFragment2.OnGalroVexListener,
    InfoSedeAttivaFragment.OnDettaglioSedeAttivaListener,
    MapsInfoFragment.MapsInfoListener,
    AddressListFragment.OnListaIndirizziListener,
    GalroVexFragment4.OnRicercaInfoListener,
    ServiceDescriptionFragment.ServiceDescriptionListener,
    RicercaSedeFragment.OnAvantiListener,
    MelbelorSedeDettaglioFragment.OnDettaglioMelbelorSedeListener,
    PuntiInpsOrariFragment.OnPuntiInpsOrariListener {

    /**
     * Inflated on first access, which happens in setContentView in onCreate; later handlers that
     * touch flagImage or titleView reuse the same instance.
     */
    private val binding: MelbelorInfoBinding by lazy { MelbelorInfoBinding.inflate(layoutInflater) }
    /**
     * Intent extra keys: the first three are read in onCreate for start modes 1 and 2, the rest
     * are written into the intents sent to PrenotazioneSportelliSedeActivity.
     */
    private val keyLatitude =  "KEY_POSIZIONE_ATTUALE_LAT"
    private val keyLongitude =  "KEY_POSIZIONE_ATTUALE_LONG"
    private val keySedeScelta =  "KEY_SEDE_SCELTA"
    private val keyCodiceSede =  "KEY_CODICE_SEDE"
    private val keyNomeSede = "KEY_NOME_SEDE"
    private val keyIdPuntoInps = "KEY_IDPUNTOINPS"
    private val keyListaSportelli = "LISTA_SPORTELLI_PUNTI_INPS"


    /**
     * Selects the first screen in onCreate; it stays 0 when the activity is started without
     * extras.
     */
    private var extraVal = DEFAULT_EXTRA_VAL
    private var servizio: Servizio? = null
    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult to match the
     * reply to this request.
     */
    private val locationRequestCode = 1

    private var lingua: String? = null
    /**
     * Passed to every fragment factory and to no other call; onCreate maps an incoming "1" to the
     * empty string.
     */
    private var srcPortal = ""

    /**
     * Last coordinates chosen through onCoordinatesSelected; they start at 0.0 and are passed
     * unchanged when the map is opened after a permission grant.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * Kept as the text "true" or "false" and handed to MapsInfoFragment: "true" when explicit
     * coordinates were selected, "false" when the map is opened from the location permission path.
     */
    private var locationRequested = "false"

    companion object{
        const val DEFAULT_EXTRA_VAL = 0
    }

    /**
     * Opens MapsInfoFragment with the stored location state. For example, after
     * onCoordinatesSelected(41.9, 12.5) it receives 41.9, 12.5 and "true"; after a permission
     * grant it receives whatever coordinates are stored, with "false".
     */
    fun showSediRicerca() {
        TimeoutSession(this)

        val propertiesFile = "endpoint.properties"
        var endpointSedi = ""
        // Each property is read in its own try block. A missing file throws, the exception is only
        // printed, and the value stays empty. A missing key makes getProperty return null, which
        // orEmpty also turns into an empty string, so the fragment is built either way.
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSedi = properties.getProperty("endpoint_galrovex_ricerca_sedi").orEmpty()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        var qtaPoi = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            qtaPoi = properties.getProperty("info_sportelli_sede_qta_POI").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both values read above go to the fragment as strings, even when empty.
        val fragment = MapsInfoFragment.Factory.newInstance(latitude, longitude, locationRequested, endpointSedi, cookie, appVersion,srcPortal, qtaPoi)

       changeFragment(fragment)
    }

    /**
     * Builds the office search screen from three endpoint values, each read by opening the
     * properties file again.
     */
    override fun onRicercaSedeRequested() {
        TimeoutSession(this)

        val propertiesFile = "endpoint.properties"
        var endpointRegione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)

            endpointRegione = properties.getProperty("endpoint_galrovex_lista_sedi_regione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointGetSediRegione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointGetSediRegione =
                properties.getProperty("endpoint_galrovex_getsediregione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var ricercaSede = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            ricercaSede = properties.getProperty("endpoint_galrovex_ricerca_sede").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fragment = RicercaSedeFragment.Factory.newInstance(endpointRegione, endpointGetSediRegione, ricercaSede,  cookie, appVersion, srcPortal)

        changeFragment(fragment)
    }

    /**
     * Shows the news screen for the given office code; a null codiceSede is forwarded as is.
     */
    override fun onInfoRequested(codiceSede: String?) {
        TimeoutSession(this)

        val propertiesFile = "endpoint.properties"
        var endpointNews = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointNews = properties.getProperty("endpoint_galrovex_news_sede").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment = NewsSedeFragment.Factory.newInstance(endpointNews, cookie, appVersion, srcPortal, codiceSede)

        changeFragment(fragment)
    }

    /**
     * Stores the chosen point before showSediRicerca reads it; showSedeOnMap also arrives here.
     */
    override fun onCoordinatesSelected(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        locationRequested = "true"

        showSediRicerca()
    }

    /**
     * When the fine location permission is missing, the map is not shown here; it opens only if
     * onRequestPermissionsResult later reports a grant. With the permission already held, the map
     * opens at once with locationRequested set to "false".
     */
    override fun onLocationRequested() {
        TimeoutSession(this)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Richiede permessi
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), this.locationRequestCode)
        } else {
            locationRequested = "false"

            showSediRicerca()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == this.locationRequestCode) {
            // An empty grantResults array, which occurs when the request is interrupted, or a
            // denial leaves the current screen unchanged.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the permission check after the grant and returns early if the permission
                // is still not held.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return
                }

                locationRequested = "false"

                showSediRicerca()
            }
        }
    }

    override fun onPrenotazioneConfirmed(sedeFiltro: SedeFiltro?) {
    }

    /**
     * Required by the listener interface. The bookings list is not part of this flow.
     */
    override fun onTicketCancelled() {
    }

    override fun onPrenotazioneResult(
        prenotato: Boolean,
        melbelor: MelbelorSedeVO?,
        nomeSede: String?,
        codiceSede: String?
    ) {

    }

    /**
     * Opens the counters screen for an office, passing both the list endpoint and the by-id
     * endpoint together with idPuntoInps.
     */
    override fun onDettaglioRequested(codiceSede: String?, idPuntoInps: String?) {
        TimeoutSession(this)

        val stateIdle = GalroVexFragment2.STATE_IDLE

        val propertiesFile = "endpoint.properties"
        var endpointSportelli = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSportelli = properties.getProperty("endpoint_galrovex_lista_sportelli").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointSportelliIdPrenotabili = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSportelliIdPrenotabili = properties.getProperty("endpoint_galrovex_lista_sportelli_byid").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment = GalroVexFragment2.Factory.newInstance(
            codiceSede,
            endpointSportelli,
            cookie,
            appVersion,
            srcPortal,
            idPuntoInps,
            endpointSportelliIdPrenotabili
        )

        changeFragment(fragment)
    }

    /**
     * Shared by most handlers: it replaces whatever is in R.id.frame and pushes an unnamed back
     * stack entry, so Back restores the previous screen. Screens shown this way sit above any
     * "KEY_FRAGMENT_LINGUA" entry and are removed when onActivityResult pops back to it.
     */
    fun changeFragment(fragment: Fragment) {
        val frameId = R.id.frame

        supportFragmentManager.commit {
            replace(frameId, fragment, null)
            addToBackStack(null)
        }
    }

    /**
     * Subclassing TypeToken records SedeMelbelor as the generic argument that Gson reads through
     * .type. Both token classes yield the same type.
     */
    class SedeInfoGsonTypeToken: TypeToken<SedeMelbelor>()
    class SedeInfoTypeToken: TypeToken<SedeMelbelor>()

    /**
     * Opens the office detail screen with a refresh value and three endpoints read from the
     * properties file; the trailing false and three empty strings are passed unchanged.
     */
    override fun onSedeSelected(codiceSede: String?) {
        TimeoutSession(this)

        val seconds = MelbelorSedeDettaglioFragment.TIMER_RESET
        val propertiesFile = "endpoint.properties"

        var endpointRefresh = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointRefresh = properties.getProperty("info_sportelli_sede_sec_refresh").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointDettagli = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointDettagli = properties.getProperty("endpoint_galrovex_dettagli_melbelor").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointCreaPrenotazione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointCreaPrenotazione = properties.getProperty("endpoint_galrovex_crea_prenotazione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointVerificaPrenotazione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointVerificaPrenotazione = properties.getProperty("endpoint_galrovex_verifica_prenotazioni").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        /**
         * Every property read above that is missing reaches the factory as an empty string.
         */
        val fragment = MelbelorSedeDettaglioFragment.Factory.newInstance(codiceSede, endpointRefresh, endpointDettagli, endpointCreaPrenotazione, endpointVerificaPrenotazione, cookie, appVersion, srcPortal,false,"","","")

        changeFragment(fragment)
    }

    /**
     * Extras are read before setContentView, so extraVal is known when the first fragment is
     * chosen at the end of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        // With no extras at all, srcPortal stays "", extraVal stays 0 and servizio stays null.
        if (bundle != null) {
            srcPortal = bundle.getString("SRC_PORTAL", "")

            // For example, SRC_PORTAL "1" becomes "", so fragments see the same value as when the
            // extra is absent.
            if (srcPortal == "1"){
                srcPortal = ""
            }

            extraVal = bundle.getInt("KEY_EXTRA_VAL", DEFAULT_EXTRA_VAL)
            // When extras exist, KEY_SERVIZIO_SELEZIONATO must be present: the non-null cast
            // throws on a missing value. servizio is later forwarded to
            // PrenotazioneSportelliSedeActivity.
            servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(binding.root)

        // The stored "lingua" preference defaults to "", which falls to the Italian flag below.
        lingua = PreferenceManager.getDefaultSharedPreferences(this).getString("lingua", "")

        // The flag and title are set up only when an action bar exists.
        supportActionBar?.let {
            it.show()

            lingua?.let { language ->
                if (language.startsWith("de", true)) {
                    binding.flagImage.setImageResource(R.drawable.ic_bandiera_germania)
                } else {
                    binding.flagImage.setImageResource(R.drawable.ic_bandiera_italia)
                }
            }

            binding.flagImage.visibility = View.VISIBLE
            // Tapping the flag runs goNext, which resets the flag to Italian and pushes a fresh
            // service description.
            binding.flagImage.setOnClickListener {
                goNext()
            }

            binding.titleView.text = getString(R.string.galrovex_nome_servizio)
        }

        TimeoutSession(this)

        // Values other than 0, 1 and 2 leave the frame empty.
        when (extraVal) {

            // Mode 0: the service description is pushed under the name "KEY_FRAGMENT_LINGUA", the
            // entry onActivityResult returns to after a booking.
            0 -> {
                val codeServizio = ServiceDescriptionFragment.DEFAULT_CODE

                val propertiesFile = "endpoint.properties"
                var endpointDescrizione = ""
                try {
                    val inputStream = openFileInput(propertiesFile)
                    val properties = Properties()
                    properties.load(inputStream)
                    endpointDescrizione =
                        properties.getProperty("endpoint_galrovex_descrizione_servizio")
                            .orEmpty()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val fragment =
                    ServiceDescriptionFragment.Factory.newInstance(endpointDescrizione, cookie, appVersion, srcPortal)

                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Recording this transaction on the back stack means Back could undo it, but
                // onBackPressed finishes the activity while a ServiceDescriptionFragment is
                // showing.
                fragmentTransaction.addToBackStack("KEY_FRAGMENT_LINGUA")
                fragmentTransaction.replace(R.id.frame, fragment, null)
                fragmentTransaction.commit()
            }

            // Mode 1: the user's position arrives as two strings, and the chosen office arrives as
            // JSON that is turned into a SedeMelbelor.
            1 -> {
                val latitudine: String? = intent.extras?.getString(keyLatitude)
                val longitudine: String? = intent.extras?.getString(keyLongitude)
                val stringaSedeScelta: String? = intent.extras?.getString(keySedeScelta)

                val typeToken = SedeInfoTypeToken()
                // KEY_SEDE_SCELTA must hold the JSON of a SedeMelbelor. Gson returns null for a
                // null string, and the property reads below would then throw. contatto, latitudine
                // and longitudine must also be non-null.
                val sedeScelta = Gson().fromJson<SedeMelbelor>(stringaSedeScelta, typeToken.type)

                val seconds = InfoSedeAttivaFragment.DEFAULT_VALUE
                val santoPatrono = sedeScelta.santoPatrono
                val fax = sedeScelta.contatto!!.fax
                val telefono = sedeScelta.contatto!!.telefono
                val indirizzo = sedeScelta.contatto!!.indirizzo
                val codiceSede = sedeScelta.codiceSede
                val nomeSede =  sedeScelta.denominazione
                // The office coordinates are converted to Double for the fragment, while the
                // user's position is passed on as the raw strings read above.
                val latitudine2 = sedeScelta.latitudine!!.toDouble()
                val longitudine2 = sedeScelta.longitudine!!.toDouble()

                val isPrenotabile = sedeScelta.sportelliPrenotabili
                val idPuntoInps = sedeScelta.idPuntoINPS

                val fragment = InfoSedeAttivaFragment.Factory.newInstance(santoPatrono , fax, telefono, indirizzo, codiceSede, nomeSede, latitudine2, longitudine2 , latitudine , longitudine, isPrenotabile, idPuntoInps)

                // No back stack entry is added, so this screen is the base of the stack and Back
                // from it falls through to super.onBackPressed.
                val t = supportFragmentManager.beginTransaction()
                t.replace(R.id.frame, fragment, null)
                t.commit()
            }

            // Mode 2 follows the same steps and has the same non-null requirements on the JSON as
            // mode 1, but it opens SedeDetailFragment and also passes the opening days.
            2 -> {
                val latitudine: String? = intent.extras?.getString(keyLatitude)
                val longitudine: String? = intent.extras?.getString(keyLongitude)
                val stringaSedeScelta: String? = intent.extras?.getString(keySedeScelta)

                val typeToken = SedeInfoGsonTypeToken()
                val sedeScelta = Gson().fromJson<SedeMelbelor>(stringaSedeScelta, typeToken.type)

                val seconds = SedeDetailFragment.INITIAL_INDEX

                val santoPatrono = sedeScelta.santoPatrono
                val fax = sedeScelta.contatto!!.fax
                val telefono = sedeScelta.contatto!!.telefono
                val indirizzo = sedeScelta.contatto!!.indirizzo
                val codiceSede = sedeScelta.codiceSede
                val nomeSede =  sedeScelta.denominazione

                val latitudine2 = sedeScelta.latitudine!!.toDouble()
                val longitudine2 = sedeScelta.longitudine!!.toDouble()

                // The opening days list is turned back into a JSON string; a null list becomes the
                // text "null".
                val giorniApertura = Gson().toJson(sedeScelta.giorniAperturaList)

                val fragment = SedeDetailFragment.Factory.newInstance(santoPatrono , fax, telefono, indirizzo, codiceSede, nomeSede, latitudine2, longitudine2 , latitudine , longitudine, giorniApertura)

                val t = supportFragmentManager.beginTransaction()
                t.replace(R.id.frame, fragment, null)
                t.commit()
            }
        }
    }

    override fun onRicercaInfoActivityRequested() {
    }

    /**
     * Displays GalroVexFragment through its own show call with the fragment manager and an empty
     * tag, instead of through changeFragment.
     */
    override fun showSedeAttiva(nome: String?, info: String?) {
        val fragmentManager = supportFragmentManager

        val fragment = GalroVexFragment.newInstance(nome, info, appVersion)

        fragment.show(fragmentManager, "")
    }

    /**
     * Opens GalroVexFragment4 with the user office endpoint.
     */
    override fun onItalianSelected() {
        TimeoutSession(this)

        val index = GalroVexFragment4.DEFAULT_INDEX

        val propertiesFile = "endpoint.properties"
        var endpointSedeUtente = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSedeUtente = properties.getProperty("endpoint_galrovex_sede_utente").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment =
            GalroVexFragment4.Factory.newInstance(
                endpointSedeUtente, cookie, appVersion, srcPortal)

        changeFragment(fragment)
    }

    /**
     * Hides the soft keyboard of the focused view, if any, before the address list replaces the
     * screen.
     */
    override fun onIndirizzoSelected(indirizzo: String?) {
        TimeoutSession(this)

        val focusedView = currentFocus
        if (focusedView != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }

        val noFlag = AddressListFragment.NO_FLAG
        // indirizzo must be non-null; the !! throws otherwise.
        val fragment = AddressListFragment.Factory.newInstance(indirizzo!!, cookie, appVersion, srcPortal)

        changeFragment(fragment)
    }

    /**
     * Request code 39 is used by all three launches of PrenotazioneSportelliSedeActivity below;
     * other codes and non-OK results leave the stack as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Dopo la prenotazione torna alla voce del back stack "KEY_FRAGMENT_LINGUA"
        if (requestCode == 39 && resultCode == RESULT_OK) {
            val fragmentManager = supportFragmentManager
            // Flag 0 keeps the named entry itself, so the service description stays visible and
            // only the screens above it are removed. If goNext or onNextClicked pushed several
            // entries with that name, the most recent one is kept.
            fragmentManager.popBackStack("KEY_FRAGMENT_LINGUA", 0)
        }
    }

    /**
     * Starts the booking activity for a single office with KEY_EXTRA_VAL 0, forwarding servizio,
     * the office code and name and idPuntoInps.
     */
    override fun onPrenotazioneRequested(codiceSede: String?, nomeSede: String?, idPuntoInps: String?) {
        TimeoutSession(this)
        val intent = Intent(this, PrenotazioneSportelliSedeActivity::class.java)

        intent.putExtra("KEY_EXTRA_VAL", 0)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        intent.putExtra(keyCodiceSede, codiceSede)
        intent.putExtra(keyNomeSede, nomeSede)
        intent.putExtra(keyIdPuntoInps, idPuntoInps)
        startActivityForResult(intent, 39)
    }

    /**
     * Same launch with KEY_EXTRA_VAL 2, adding the bookable counters as one JSON string under
     * LISTA_SPORTELLI_PUNTI_INPS.
     */
    override fun onMelbelorSelected(
        codiceSede: String?,
        nomeSede: String?,
        idPuntoInps: String?,
        sportelliPrenotabili: List<MelbelorSedeVO>?
    ) {
        TimeoutSession(this)
        val intent = Intent(this, PrenotazioneSportelliSedeActivity::class.java)

        intent.putExtra("KEY_EXTRA_VAL", 2)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)
        intent.putExtra(keyCodiceSede, codiceSede)
        intent.putExtra(keyNomeSede, nomeSede)
        intent.putExtra(keyIdPuntoInps, idPuntoInps)
        // A null list is serialized as the text "null", not omitted.
        val dataset =  Gson().toJson(sportelliPrenotabili)
        intent.putExtra(keyListaSportelli, dataset)
        startActivityForResult(intent, 39)
    }

    /**
     * Launches with KEY_EXTRA_VAL 1 and only servizio; no office data is attached.
     */
    override fun onNearbyRequested() {
        TimeoutSession(this)

        val intent = Intent(this, PrenotazioneSportelliSedeActivity::class.java)

        intent.putExtra("KEY_EXTRA_VAL", 1)
        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", servizio)

        startActivityForResult(intent, 39)
    }

    /**
     * Pushes a new service description under "KEY_FRAGMENT_LINGUA" and switches the flag to
     * German; goNext does the same with the Italian flag.
     */
    override fun onNextClicked() {
        TimeoutSession(this)

        binding.flagImage.setImageResource(R.drawable.ic_bandiera_germania)

        val codeServizio = ServiceDescriptionFragment.DEFAULT_CODE

        val propertiesFile = "endpoint.properties"
        var endpointDescrizione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointDescrizione = properties.getProperty("endpoint_galrovex_descrizione_servizio").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment = ServiceDescriptionFragment.Factory.newInstance(endpointDescrizione, cookie, appVersion, srcPortal)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("KEY_FRAGMENT_LINGUA")
        fragmentTransaction.replace(R.id.frame, fragment, null)
        fragmentTransaction.commit()
    }

    /**
     * Called by the flag tap and by the listener; each call adds another "KEY_FRAGMENT_LINGUA"
     * entry to the back stack.
     */
    override fun goNext() {
        TimeoutSession(this)

        binding.flagImage.setImageResource(R.drawable.ic_bandiera_italia)

        val codeServizio = ServiceDescriptionFragment.DEFAULT_CODE

        val propertiesFile = "endpoint.properties"
        var endpointDescrizione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointDescrizione = properties.getProperty("endpoint_galrovex_descrizione_servizio").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragment = ServiceDescriptionFragment.Factory.newInstance(endpointDescrizione, cookie, appVersion, srcPortal)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("KEY_FRAGMENT_LINGUA")
        fragmentTransaction.replace(R.id.frame, fragment, null)
        fragmentTransaction.commit()
    }

    override fun hideLoading() {
        binding.flagImage.visibility = View.VISIBLE
    }

    override fun showLoading() {
        binding.titleView.text = getString(R.string.galrovex_nome_servizio)
    }

    /**
     * While a ServiceDescriptionFragment fills the frame, Back closes the activity instead of
     * popping the entries pushed by goNext or onNextClicked. Any other fragment, or an empty
     * frame, uses the default handling.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        val serviceDescriptionFragment =
            fragmentManager.findFragmentById(R.id.frame)

        if (serviceDescriptionFragment != null && serviceDescriptionFragment is ServiceDescriptionFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Reuses the coordinate path, so locationRequested becomes "true" and the map opens at the
     * given point.
     */
    override fun showSedeOnMap(latitude: Double, longitude: Double) {
        this.onCoordinatesSelected(latitude, longitude)
    }

    /**
     * Opens the opening-hours screen from values passed in by the caller plus four endpoints read
     * from the properties file.
     */
    override fun openSedeFromPreference(
        indirizzo: String?,
        idPuntoInps: String?,
        codiceSede: String?,
        santoPatrono: String?,
        fax: String?,
        telefono: String?,
        sportelliPrenotabili: String?
    ) {
        TimeoutSession(this)

        val seconds = PuntiInpsOrariFragment.ZERO

        val propertiesFile = "endpoint.properties"
        var endpointSportelli = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSportelli = properties.getProperty("endpoint_galrovex_lista_sportelli").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointCreaPrenotazione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointCreaPrenotazione = properties.getProperty("endpoint_galrovex_crea_prenotazione").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointVerificaPrenotazione = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointVerificaPrenotazione = properties.getProperty("endpoint_galrovex_verifica_prenotazioni").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var endpointSportelliIdPrenotabili = ""
        try {
            val inputStream = openFileInput(propertiesFile)
            val properties = Properties()
            properties.load(inputStream)
            endpointSportelliIdPrenotabili = properties.getProperty("endpoint_galrovex_lista_sportelli_byid").orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The endpoints read above are passed as the eighth to tenth and the last argument;
        // cookie, appVersion and srcPortal come between them.
        val fragment = PuntiInpsOrariFragment.Factory.newInstance(indirizzo, idPuntoInps, codiceSede, santoPatrono, fax, telefono, sportelliPrenotabili,
            endpointSportelli,endpointCreaPrenotazione, endpointVerificaPrenotazione,
            cookie, appVersion,srcPortal, endpointSportelliIdPrenotabili)

        changeFragment(fragment)
    }

    /**
     * Opens InfoSedeAttivaFragment from the given fields; latitudine and longitudine must be
     * non-null, or the !! below throws.
     */
    override fun onMelbelorSelected(
        nome: String?,
        info: String?,
        sediAttive: String?,
        responsabile: String?,
        codiceTelepass: String?,
        codiceSede: String?,
        latitudine: Double?,
        longitudine: Double?,
        id: String?,
        idSettore: String?,
        suggestedAllowedTicketsInfo: String?,
        idPuntoINPS: String?
    ) {
        TimeoutSession(this)

        val seconds = InfoSedeAttivaFragment.DEFAULT_VALUE

        val fragment = InfoSedeAttivaFragment.Factory.newInstance(nome, info , sediAttive , responsabile ,  codiceTelepass , codiceSede ,  latitudine!! , longitudine!!, id , idSettore , suggestedAllowedTicketsInfo , idPuntoINPS )

        changeFragment(fragment)
    }

    /**
     * Opens SedeDetailFragment with a back stack entry, unlike start mode 2, which builds the same
     * fragment without one. latitudine and longitudine must be non-null.
     */
    override fun onSedeSelected(
        santoPatrono: String?,
        fax: String?,
        telefono: String?,
        indirizzo: String?,
        codiceSede: String?,
        nomeSede: String?,
        latitudine: Double?,
        longitudine: Double?,
        latitudineAttuale: String?,
        longitudineAttuale: String?,
        giorniApertura: String?
    ) {
        TimeoutSession(this)

        val seconds = SedeDetailFragment.INITIAL_INDEX

        val fragment = SedeDetailFragment.Factory.newInstance(santoPatrono, fax, telefono, indirizzo, codiceSede, nomeSede, latitudine!!, longitudine!!, latitudineAttuale, longitudineAttuale, giorniApertura)

        changeFragment(fragment)
    }
}
