/*
 * Runs a service screen as a chain of fragments that take turns in R.id.frame. onCreate reads the
 * intent extras, sets up the action bar title and shows the description fragment. Each listener
 * callback then reads keys from the app-private endpoint.properties file and packs the gateway
 * URL, service, method, cookie, app version and portal source into the next fragment's arguments.
 * Every callback except onCreate adds its transaction to the back stack. The endpoint and metodo
 * fields are shared and are overwritten by whichever callback ran last.
 */
package it.inps.mobile.app.servizi.pagamenticedolini.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import app.descrizione.BackNavFragment
import app.descrizione.GalmedexYearFragment
import app.descrizione.DescrizioneServizioFragment2
import app.descrizione.ItemListFragment
import app.descrizione.PaymentSlipDetailFragment
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pagamenticedolini.model.PagamentoeTorvetroVO
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.AllegatiConverter
import app.network.TimeoutSession
import java.util.Properties

class PagamentiGalmedexActivity : BaseActivity(),
		DescrizioneServizioFragment2.OnAvantiListener,
		ItemListFragment.ItemListener,
		BackNavFragment.BackNavListener,
		app.descrizione.galmedexYearFragment.SceltaAnnoListener {
	/**
	 * Prefix of the event name sent to AppLogger when onCreate finishes.
	 */
	private val tag = "PagamentiGalmedexActivity"
	private var servizio: Servizio? = null
	/**
	 * Last method name a callback read from endpoint.properties; only showGestioneMobile reads it
	 * back.
	 */
	private var metodo = ""
	private var endpoint = ""
	private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
	/**
	 * Never reassigned, so showPagamentiCf always passes its initial value to BackNavFragment in
	 * the slot where onAnnoSelected passes the chosen year.
	 */
	private val statoCache = ""
	/**
	 * Set once in onCreate and forwarded unchanged to every fragment as KEY_SRC_PORTAL.
	 */
	private var srcPortal = "" // SRC PORTALE

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val bundle = intent.extras
		if (bundle != null) {
			// The value "1" is turned into an empty string, so fragments never receive "1" as the
			// portal source.
			srcPortal = bundle.getString("SRC_PORTAL", "")
			if (srcPortal == "1") {
				srcPortal = ""
			}
			// If extras exist but lack this key, casting the null result to the non-null Servizio
			// type throws.
			servizio = bundle.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
		}
		setContentView(binding.root)
		val toolbarHelper = getToolbarHelper()
		toolbarHelper?.apply {
			configureTitle()
			showHomeButton()
			servizio?.let {
				// View.findViewById also matches the view itself, so this finds the title
				// configureTitle created when no custom view existed before.
				val toolbarText = getRootView().findViewById<AppCompatTextView>(R.id.textView1)
				toolbarText.text = it.nome
			}

		}
		// A local that shadows the endpoint field, so onCreate leaves the field as it was.
		var endpoint = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			// If the file is missing or unreadable, the description fragment is still shown with
			// an empty endpoint.
			endpoint = config.getProperty("sgw_metodo_pagamenti_galmedex_get_descrizione", "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		
		// The local copies the inherited cookie so the same value goes into the Bundle.
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal
		val descrizioneServizioFragment = DescrizioneServizioFragment2()
		val args = Bundle()
		args.putString("KEY_ENDPOINT", endpoint)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", src) // src portale
        args.putString("KEY_VERSIONE_APP", versioneApp) // versione App

		descrizioneServizioFragment.arguments = args
		val fm2 = supportFragmentManager
		// Unlike the later steps, this transaction is not added to the back stack.
		val transaction = fm2.beginTransaction()
		transaction.replace(R.id.frame, descrizioneServizioFragment, null)
		transaction.commit()
		AppLogger.track(LogEntry.create("$tag/onCreate"))
	}

	/**
	 * Replaces the description with the payment list, and Back returns to the description.
	 */
	override fun onAvanti() {
		
        val timeoutSession = TimeoutSession(this)
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			endpoint = config.getProperty("endpoint_service_gateway", "")
		} catch (ex: java.lang.Exception) {
			endpoint = ""
			ex.printStackTrace()
		}
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			metodo = config.getProperty("sgw_metodo_get_pagamenti_galmedex_lista_pagamenti", "")
		} catch (ex: java.lang.Exception) {
			metodo = ""
			ex.printStackTrace()
		}
		val servizioparam = "sgw_servizio_pagamenti_galmedex"
		// This local shadows the Servizio field; it holds the gateway service name read from the
		// properties file.
		var servizio = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			servizio = config.getProperty(servizioparam, "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal
		val secretKey = AllegatiConverter.getSecretKey(this)

        // Read from the cache_live_StatoPagamenti key and handed to the list as KEY_MAX_TIME_FILE;
        // it stays empty if reading fails.
        var MntimeoutFile = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val config = Properties()
            config.load(fis)
            MntimeoutFile = config.getProperty("cache_live_StatoPagamenti", "")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

		val itemListFragment = ItemListFragment()
		val args = Bundle()
		args.putString("URL", endpoint)
		args.putString("SERVIZIO", servizio)
		args.putString("METODO", metodo)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", src) // src portale
        args.putString("KEY_VERSIONE_APP", versioneApp) // versione App
		args.putString("KEY_SECRET_CRYPT", secretKey)
		args.putString("KEY_MAX_TIME_FILE",MntimeoutFile)
		itemListFragment.arguments = args
		val fm2 = supportFragmentManager
		val transaction = fm2.beginTransaction()
		transaction.replace(R.id.frame, itemListFragment, null)
		transaction.addToBackStack(null)
		transaction.commit()
	}

	/**
	 * Opens the detail of a tapped list item, using the gestione_mobile method key rather than a
	 * list key.
	 */
	override fun openDettaglio(item: PagamentoeTorvetroVO) {
		
		val timeoutSession = TimeoutSession(this)
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			endpoint = config.getProperty("endpoint_service_gateway", "")
		} catch (ex: java.lang.Exception) {
			endpoint = ""
			ex.printStackTrace()
		}
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			metodo = config.getProperty("sgw_metodo_get_gestione_mobile", "")
		} catch (ex: java.lang.Exception) {
			metodo = ""
			ex.printStackTrace()
		}
		val servizioparam = "sgw_servizio_pagamenti_galmedex"
		var servizio = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			servizio = config.getProperty(servizioparam, "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal
		// A Bundle cannot hold the item object directly here, so it is passed as a Gson JSON
		// string under KEY_PAGAMENTO.
		val jsonStringWrapper = Gson().toJson(item)
		val torvetroFragment = PaymentSlipDetailFragment()
		val args = Bundle()
		args.putString("KEY_PAGAMENTO", jsonStringWrapper)
		args.putString("URL", endpoint)
		args.putString("SERVIZIO", servizio)
		args.putString("METODO", metodo)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", src) // src portale
        args.putString("KEY_VERSIONE_APP", versioneApp) // versione App
		torvetroFragment.arguments = args
		
		val fm2 = supportFragmentManager
		val transaction = fm2.beginTransaction()
		transaction.replace(R.id.frame, torvetroFragment, null)
		transaction.addToBackStack(null)
		transaction.commit()
	}

	/**
	 * Called with the year picked in the year fragment; it builds a BackNavFragment for that year.
	 */
	override fun onAnnoSelected(anno: String) {
        val timeoutSession = TimeoutSession(this)
		// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
		// "tornoAlPagamento" is popped along with everything above it. The pop is queued before
		// the replace below, so it runs first.
		this.supportFragmentManager.popBackStack("tornoAlPagamento", 1)
		
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			endpoint = config.getProperty("endpoint_service_gateway", "")
		} catch (ex: java.lang.Exception) {
			endpoint = ""
			ex.printStackTrace()
		}

		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			metodo = config.getProperty("sgw_metodo_get_pagamenti_galmedex_lista_pagamenti_cf", "")
		} catch (ex: java.lang.Exception) {
			metodo = ""
			ex.printStackTrace()
		}
		val servizioparam = "sgw_servizio_pagamenti_galmedex"
		var servizio = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			servizio = config.getProperty(servizioparam, "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal
		val secretKey = AllegatiConverter.getSecretKey(this)
        var MntimeoutFile = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val config = Properties()
            config.load(fis)
            MntimeoutFile = config.getProperty("cache_live_StatoPagamenti", "")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
		// Same arguments as showPagamentiCf except the last one, which is the selected year.
		val backNavFragment = BackNavFragment.newInstance(endpoint, servizio, metodo, cookie, versioneApp, src, secretKey,MntimeoutFile, anno)
        val fm2 = supportFragmentManager
		val transaction = fm2.beginTransaction()
		// Unlike the other screens, this fragment is tagged "TAG" so it can be looked up by that
		// tag.
		transaction.replace(R.id.frame, backNavFragment, "TAG")
		transaction.addToBackStack(null)
		transaction.commit()
	}

	/**
	 * Shows the same list as onAnnoSelected through the _cf method key, without popping the back
	 * stack first.
	 */
	override fun showPagamentiCf() {
		
		val timeoutSession = TimeoutSession(this)
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			endpoint = config.getProperty("endpoint_service_gateway", "")
		} catch (ex: java.lang.Exception) {
			endpoint = ""
			ex.printStackTrace()
		}
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			metodo = config.getProperty("sgw_metodo_get_pagamenti_galmedex_lista_pagamenti_cf", "")
		} catch (ex: java.lang.Exception) {
			metodo = ""
			ex.printStackTrace()
		}
		val servizioparam = "sgw_servizio_pagamenti_galmedex"
		var servizio = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			servizio = config.getProperty(servizioparam, "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal
		val secretKey = (AllegatiConverter.getSecretKey(this))

        var MntimeoutFile = ""
        try {
            val fis = openFileInput("endpoint.properties")
            val config = Properties()
            config.load(fis)
            MntimeoutFile = config.getProperty("cache_live_StatoPagamenti", "")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

		val itemListFragment = BackNavFragment.newInstance(endpoint, servizio, metodo, cookie, versioneApp, src, secretKey,MntimeoutFile,statoCache)

		val fm2 = supportFragmentManager
		val transaction = fm2.beginTransaction()
		transaction.replace(R.id.frame, itemListFragment, null)
		transaction.addToBackStack(null)
		transaction.commit()
	}

	override fun showGestioneMobile() {
        // This local shadows the metodo field; both branches below give the local and the field
        // the same value, so the field and the Bundle always agree.
        var metodo: String
		
		val timeoutSession = TimeoutSession(this)
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			endpoint = config.getProperty("endpoint_service_gateway", "")
		} catch (ex: java.lang.Exception) {
			endpoint = ""
			ex.printStackTrace()
		}
		val metodoparam = "sgw_metodo_get_gestione_mobile"
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			this.metodo = config.getProperty(metodoparam, "")
			metodo = this.metodo
		} catch (ex: java.lang.Exception) {
			metodo = ""
			this.metodo = metodo
			ex.printStackTrace()
		}
		val servizioparam = "sgw_servizio_pagamenti_galmedex"
		var servizio = ""
		try {
			val fis = openFileInput("endpoint.properties")
			val config = Properties()
			config.load(fis)
			servizio = config.getProperty(servizioparam, "")
		} catch (ex: java.lang.Exception) {
			ex.printStackTrace()
		}
		val cookie = cookie
        val versioneApp = versioneApp
		val src = srcPortal

		// Shows the year chooser; its SceltaAnnoListener callback, onAnnoSelected, follows on from
		// here.
		val caricaGalmedexFragment = GalmedexYearFragment()
		val args = Bundle()
		args.putString("URL", endpoint)
		args.putString("SERVIZIO", servizio)
		args.putString("METODO", metodo)
		args.putString("KEY_Cookie", cookie)
		args.putString("KEY_SRC_PORTAL", src) // src portale
        args.putString("KEY_VERSIONE_APP", versioneApp) // versione App
		caricaGalmedexFragment.arguments = args
		val fm2 = supportFragmentManager
		val transaction = fm2.beginTransaction()
		transaction.replace(R.id.frame, caricaGalmedexFragment, null)
		transaction.addToBackStack(null)
		transaction.commit()
	}

	/** The app's version under the name this screen reads it. */
	private val versioneApp: String get() = appVersion

	/** The action bar set-up of the service screens: the title in textView1 and the back arrow. */
	private fun getToolbarHelper(): ToolbarHelper? = supportActionBar?.let { ToolbarHelper(it) }

	/**
	 * Wraps the support action bar so onCreate can set a custom title view and the up arrow.
	 */
	private inner class ToolbarHelper(val actionBar: androidx.appcompat.app.ActionBar) {
		/**
		 * Returns the custom view as a platform type. It is only non-null after configureTitle has
		 * set one, so it must be called after configureTitle, as onCreate does.
		 */
		fun getRootView(): android.view.View = actionBar.customView

		fun configureTitle() {
			// An existing custom view is reused, and the title is then searched for inside it by
			// the textView1 id.
			if (actionBar.customView == null) {
				val title = AppCompatTextView(this@PagamentiGalmedexActivity)
				title.id = R.id.textView1
				actionBar.customView = title
			}
			actionBar.setDisplayShowCustomEnabled(true)
			actionBar.setDisplayShowTitleEnabled(false)
		}

		fun showHomeButton() {
			actionBar.setHomeButtonEnabled(true)
			actionBar.setDisplayHomeAsUpEnabled(true)
		}
	}
}
