package it.inps.mobile.app.servizi.esitodomandepensione.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import com.google.gson.Gson
import app.ui.binding.ServizioGenericoBinding
import app.ui.listener.DettaglioDomandaFragment
import app.ui.listener.DomandePensioneFragment
import app.ui.listener.ServiceDescriptionFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.tablet.R
import app.network.TimeoutSession
import java.util.Properties

class EsitoDomandePensioneActivity
	: BaseActivity()
	, ServiceDescriptionFragment.OnAvantiListener
	, DomandePensioneFragment.OnDomandaSelectedListener
{

	// Inflated on first use, in setContentView, when the layoutInflater is available.
	private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }

	private var srcPortal = ""

	private var servizioSelezionato: Servizio? = null

	override
	fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		intent.extras?.let()
		{ bundle ->
			srcPortal = bundle.getString("SRC_PORTAL", "")
			// A source portal value of "1" is passed to the fragments as an empty string, the same
			// as when the extra is absent.
			if (srcPortal == "1") srcPortal = ""
			// The intent must carry a Servizio under this key, because the cast fails on a missing
			// or different value.
			servizioSelezionato = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
		}


		// Imposta il layout dell'Activity
		setContentView(binding.root)

		// Recupera l'istanza dell'helper per la toolbar
		val helper = supportActionBar

		// Se l'helper è disponibile, configura la toolbar
		helper?.let()
		{
			// Abilita il pulsante per tornare indietro
			it.setDisplayHomeAsUpEnabled(true)

			// Imposta il logo sulla toolbar
			it.setDisplayShowHomeEnabled(true)


			// Se il servizio selezionato esiste, imposta il nome del servizio nella toolbar
			servizioSelezionato?.let()
			{ servizio ->
				// Recupera il TextView della toolbar e imposta il nome del servizio
				it.customView.findViewById<AppCompatTextView>(R.id.textView1).text = servizio.nome
			}

		}

		var servizioEndpoint: String = ""
		TimeoutSession(this)  //creata solo per l'effetto del costruttore

		//endpoint properties
		try {
			// If the file or the key is missing, the endpoint stays empty and the fragment is
			// still shown.
			val inputStream = openFileInput("endpoint.properties")
			val prop = Properties()
			prop.load(inputStream)
			servizioEndpoint = prop.getProperty("endpoint_esitodomandepensione_avvertenze") ?: ""
		} catch (ex: Exception) {
			ex.printStackTrace()
		}


		//prepare fragment
		val serviceFragment = ServiceDescriptionFragment()
		val args = Bundle()
		// All three fragments receive the same four keys. Only the endpoint property differs.
		args.putString("KEY_ENDPOINT", servizioEndpoint)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", srcPortal)
		args.putString("KEY_VERSIONE_APP", appVersion)
		serviceFragment.arguments = args

		//prepare transaction
		val transaction = supportFragmentManager.beginTransaction()

		//put fragment in frame
		transaction.replace(R.id.frame, serviceFragment, null)

		//commit transaction
		transaction.commit()
	}

	//avvia fragment elenco domande, da fragment avvertenze
	override
	fun onAvanti() {
		TimeoutSession(this)  //creata solo per l'effetto del costruttore

		var servizioEndpoint: String = ""

		//endpoint properties
		try {
			val inputStream = openFileInput("endpoint.properties")
			val prop = Properties()
			prop.load(inputStream)
			servizioEndpoint = prop.getProperty("endpoint_esitodomandepensione_elenco_domande") ?: ""
		} catch (ex: Exception) {
			ex.printStackTrace()
		}


		//prepare fragment
		val serviceFragment = DomandePensioneFragment()
		val args = Bundle()
		args.putString("KEY_ENDPOINT", servizioEndpoint)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", srcPortal)
		args.putString("KEY_VERSIONE_APP", appVersion)
		serviceFragment.arguments = args

		//prepare transaction
		val transaction = supportFragmentManager.beginTransaction()

		//put fragment in frame
		transaction.replace(R.id.frame, serviceFragment, null)

		// Unlike the first fragment in onCreate, this one is recorded on the back stack, so Back
		// can return to the previous fragment.
		transaction.addToBackStack(null)

		//commit transaction
		transaction.commit()

	}

	//seleziona domanda di pensione specifica
	override
	fun onDomandaSelected(domanda: DomandaVO) {
		TimeoutSession(this)  //creata solo per l'effetto del costruttore

		// codSituazione must not be null. "02" selects the accoglimento download, and "03" selects
		// the reiezioni download, ignoring case. Any other code leaves the endpoint empty.
		var servizioEndpoint: String = ""

		//endpoint properties
		if (domanda.codSituazione!!.equals("02", false))
		{
			try {
				val inputStream = openFileInput("endpoint.properties")
				val prop = Properties()
				prop.load(inputStream)
				servizioEndpoint = prop.getProperty("endpoint_esitodomandepensione_download_accoglimento") ?: ""
			} catch (ex: Exception) {
				ex.printStackTrace()
			}
		}
		else if ( domanda.codSituazione.equals("03", false) )
		{
			try {
				val inputStream = openFileInput("endpoint.properties")
				val prop = Properties()
				prop.load(inputStream)
				servizioEndpoint = prop.getProperty("endpoint_esitodomandepensione_download_reiezioni") ?: ""
			} catch (ex: Exception) {
				ex.printStackTrace()
			}
		}


		//prepare fragment
		val serviceFragment = DettaglioDomandaFragment()
		val args = Bundle()
		args.putString("KEY_ENDPOINT", servizioEndpoint)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", srcPortal)
		args.putString("KEY_VERSIONE_APP", appVersion)
		// The selected domanda reaches the detail fragment only as Gson JSON under KEY_DOMANDA.
		args.putString("KEY_DOMANDA", Gson().toJson(domanda))
		serviceFragment.arguments = args

		//prepare transaction
		val transaction = supportFragmentManager.beginTransaction()

		//put fragment in frame
		transaction.replace(R.id.frame, serviceFragment, null)

		transaction.addToBackStack(null)

		//commit transaction
		transaction.commit()
	}


}
