/*
 * Runs a multi-step application flow inside one activity by swapping a single fragment at a time
 * into R.id.frame as each fragment reports back through the listener interfaces implemented here.
 * onCreate reads the gateway URL and the service id from the private file endpoint.properties and
 * shows the first screen. Each later callback rereads that file for the gateway method key its
 * next screen needs, then passes URL, service id, method, cookie, source portal and app version to
 * the new fragment as arguments. The metodo field is overwritten at every step, so it only holds
 * the method of the last screen opened. Attachment lists reported by one screen are kept here
 * until a later screen needs them or onBack clears them.
 */
package it.inps.mobile.app.servizi.britefen.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.ui.binding.ServizioGenericoBinding
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.britefen.model.Allegato
import it.inps.mobile.app.tablet.R
import app.britefen.AllegatiFragment
import app.britefen.MelneFenFragment
import app.britefen.ContactInfoFragment
import app.britefen.DichiarazioniExtracomunitariFragment
import app.britefen.DichiarazioniRequisitiFragment
import app.britefen.EsitoAcquisizioneFragment
import app.britefen.LawDeclarationFragment
import app.britefen.MinorListFragment
import app.britefen.PaymentMethodFragment
import app.britefen.PdfReceiptFragment
import app.britefen.BriteFenDetailFragment
import app.britefen.BriteFenFragment
import app.britefen.BriteFenFragment2
import app.britefen.BriteFenRiepilogoFragment
import app.britefen.PrivacyInformativaFragment
import app.britefen.ServiceDescriptionFragment
import app.melnefen.model.ApplicationConsultation
import app.melnefen.model.CompetentOffice
import app.network.TimeoutSession
import java.io.FileInputStream
import java.util.Properties

/**
 * One override here answers any of these interfaces that declares a method with the same
 * signature. Which fragment triggers a given callback is decided by the fragment, so the
 * navigation order lives partly in the fragments and partly in these overrides.
 */
class BriteFenActivity : BaseActivity(), ServiceDescriptionFragment.OnEventListener,
		MelneFenFragment.OnAvantiListener,
		ContactInfoFragment.OnAvantiListener,
		DichiarazioniRequisitiFragment.OnEventListener,
		MinorListFragment.OnEventListener,
		LawDeclarationFragment.OnEventListener,
		PaymentMethodFragment.OnEventListener,
		PrivacyInformativaFragment.OnEventListener,
		DichiarazioniExtracomunitariFragment.OnEventListener,
		BriteFenRiepilogoFragment.RiepilogoListener,
		EsitoAcquisizioneFragment.OnAvantiListener,
		AllegatiFragment.AllegatiListener,
		BriteFenFragment2.OnAvantiListener,
		BriteFenFragment.OnEventListener,
		PdfReceiptFragment.OnEventListener {

	/**
	 * Inflated lazily on first access, which happens in onCreate's setContentView, so the binding
	 * exists before any fragment transaction targets R.id.frame.
	 */
	private val binding by lazy { ServizioGenericoBinding.inflate(layoutInflater) }
	/**
	 * Used as the log tag for the blocked-back messages in onBackPressed.
	 */
	val TAG = BriteFenActivity::class.java.simpleName
	/**
	 * The selected service passed in the launch intent; here it is only used to fill the action
	 * bar title. Inside the step methods a local string named servizio shadows this property and
	 * holds the gateway service id instead.
	 */
	var servizio: Servizio? = null
	/**
	 * Set once in onCreate and reused by every step; stays "" if endpoint.properties cannot be
	 * read or lacks the key.
	 */
	var gatewayUrl: String = ""
	/**
	 * Set once in onCreate to a non-null value on both the success and failure paths, which is
	 * what lets every later servizioId!! hold.
	 */
	var servizioId: String? = null
	/**
	 * Rewritten by each step with the key of the screen being opened; every step assigns it before
	 * reading it with !!, so it is non-null at that point.
	 */
	var metodo: String? = null
	/**
	 * Source portal code from the intent, forwarded to every fragment; "" when absent or when the
	 * intent carries "1".
	 */
	private var srcPortal: String = ""
	/**
	 * Attachments reported by onAllegatiCaricati and handed to AllegatiFragment in
	 * onAllegatiRequested; onBack empties it.
	 */
	private var allegati: ArrayList<Allegato> = ArrayList()
	/**
	 * Names matching allegati, kept and cleared together with it.
	 */
	private var allegatiNomi: ArrayList<String> = ArrayList()


	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		// With no extras, srcPortal stays "" and servizio stays null, so the title below is left
		// unset.
		val b = intent.extras
		if (b != null) {

			// The value "1" is normalised to "", so fragments get the same value for "1" as for a
			// missing extra; "2" is forwarded as "2".
			srcPortal = b.getString("SRC_PORTAL", "")
			if (srcPortal == "1") {
				srcPortal = ""
			}

			servizio = b.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
			val idx = b.getInt("KEY_EXTRA_VAL", 0)
		}

		// The title is written into the custom action bar view rather than the standard title,
		// which is turned off here.
		val ab = supportActionBar
		if (ab != null) {
			ab.setDisplayShowCustomEnabled(true)
			ab.setDisplayShowTitleEnabled(false)
			val current = servizio
			if (current != null) {
				// Assumes the custom view set up for this activity contains R.id.textView1.
				val tv = ab.customView.findViewById<AppCompatTextView>(R.id.textView1)
				tv.text = current.nome
			}
		}

		// A missing file or read error leaves gatewayUrl at "", and a missing key gives "" through
		// the elvis operator; the flow still starts either way.
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			gatewayUrl = configPlugIn.getProperty("endpoint_service_gateway") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			gatewayUrl = ""
		}

		// Both branches assign a non-null string, so servizioId is never null after this block.
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			servizioId = configPlugIn.getProperty("sgw_servizio_britefen") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			servizioId = ""
		}

		// The first screen uses the sgw_britefen_get_descrizione method; later steps overwrite
		// metodo with their own keys.
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_get_descrizione") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}

		val endpoint = gatewayUrl
		// The local val shadows the Servizio property; from here on servizio is the gateway
		// service id string.
		val servizio = servizioId!!
		// On the right-hand side metodo still refers to the property, because the local of the
		// same name is not in scope until this declaration ends.
		val metodo = metodo!!
		// cookie and appVersion are not declared in this class; they are read from what it
		// inherits.
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		// The first screen uses different argument keys (KEY_ENDPOINT_1, KEY_Cookie,
		// KEY_SRC_PORTAL, KEY_VERSIONE_APP) from the URL/COOKIES/SRC/VER_APP keys used by every
		// later screen.
		val serviceDescriptionFragment = ServiceDescriptionFragment()
		val b2 = Bundle()
		b2.putString("KEY_ENDPOINT_1", endpoint)
		b2.putString("SERVIZIO", servizio)
		b2.putString("METODO", metodo)
		b2.putString("KEY_Cookie", cookie)
		b2.putString("KEY_SRC_PORTAL", src)
		b2.putString("KEY_VERSIONE_APP", verapp)
		serviceDescriptionFragment.arguments = b2
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		// Not added to the back stack, so this screen stays as the base: back from it falls
		// through to the default handling, and popping the whole stack returns to it. The tag
		// allows lookup with findFragmentByTag.
		ft.replace(R.id.frame, serviceDescriptionFragment, "DescrizioneServizioFragment")
		ft.commit()

		// Keeps the soft keyboard hidden when this window gains focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

		val ts = TimeoutSession(this)
	}


	/**
	 * Opens the payment method screen with two gateway methods: one to load the options and one
	 * under METODO_VALIDA for the IBAN check.
	 */
	override fun onEvent() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_modalita_pagamento") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}

		// Local default; stays "" if the file or key is missing, with no effect on metodo.
		var metodoValida = ""
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoValida = configPlugIn.getProperty("sgw_britefen_valida_iban") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}

		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val paymentMethodFragment = PaymentMethodFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		b.putString("METODO_VALIDA", metodoValida)
		paymentMethodFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		// Replacing with addToBackStack lets back restore the previous screen; all later steps use
		// the same pattern.
		ft.replace(R.id.frame, paymentMethodFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Opens the requirements declaration screen with the sgw_britefen_get_eventi method.
	 */
	override fun onAvanti() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_get_eventi") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}

		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val dichiarazioniFragment = DichiarazioniRequisitiFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		dichiarazioniFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, dichiarazioniFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * position selects which event the user chose and isChecked selects between two screens.
	 * Example: (1, true) opens BriteFenFragment like showEventoGravidanza, (2, true) opens
	 * MinorListFragment like showEventoParto, and (1, false) or (2, false) opens
	 * DichiarazioniExtracomunitariFragment.
	 */
	override fun onItemSelected3(position: Int, isChecked: Boolean) {

		hideKeyboard()
		val ts = TimeoutSession(this)
		// There is no else branch, so any position other than 1 or 2 only hides the keyboard and
		// creates the TimeoutSession.
		when (position) {
			1 -> if (isChecked) {
				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodo =
						configPlugIn.getProperty("sgw_britefen_get_modalita_cert_gravidanza")
							?: ""
				} catch (e: Exception) {
					e.printStackTrace()
					metodo = ""
				}
				var metodoValida = ""
				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodoValida =
						configPlugIn.getProperty("sgw_britefen_valida_evento_gravidanza")
							?: ""
				} catch (e: Exception) {
					e.printStackTrace()
				}
				val endpoint = gatewayUrl
				val servizio = servizioId!!
				val metodo = metodo!!
				val cookie = cookie
				val src = srcPortal
				val verapp = appVersion

				val briteFenFragment =
					BriteFenFragment.newInstance(
						endpoint,
						servizio,
						metodo,
						metodoValida,
						verapp,
						src,
						cookie
					)
				val fm = supportFragmentManager
				val ft = fm.beginTransaction()
				ft.replace(R.id.frame, briteFenFragment, null)
				ft.addToBackStack(null)
				ft.commit()
			} else {
				// The unchecked branches read only the attestazioni_extracom key and also use it
				// as metodo, so metodo becomes "" if the read fails.
				var metodoValida = ""
				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodoValida =
						configPlugIn.getProperty("sgw_britefen_get_lista_attestazioni_extracom")
							?: ""
				} catch (e: Exception) {
					e.printStackTrace()
				}
				metodo = metodoValida

				val endpoint = gatewayUrl
				val servizio = servizioId!!
				val metodo = metodo!!
				val cookie = cookie
				val src = srcPortal
				val verapp = appVersion

				val dichiarazioniExtracomunitariFragment =
					DichiarazioniExtracomunitariFragment.newInstance(
						endpoint,
						servizio,
						metodo,
						verapp,
						src,
						cookie
					)
				val fm = supportFragmentManager
				val ft = fm.beginTransaction()
				ft.replace(R.id.frame, dichiarazioniExtracomunitariFragment, null)
				ft.addToBackStack(null)
				ft.commit()
			}

			// Same file reads and screen as showEventoParto; keep the two in step when changing
			// either.
			2 -> if (isChecked) {

				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodo =
						configPlugIn.getProperty("sgw_britefen_get_dati_anagrifici_minore")
							?: ""
				} catch (e: Exception) {
					e.printStackTrace()
					metodo = ""
				}
				var metodoValida = ""
				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodoValida =
						configPlugIn.getProperty("sgw_britefen_valida_evento_parto") ?: ""
				} catch (e: Exception) {
					e.printStackTrace()
				}
				val endpoint = gatewayUrl
				val servizio = servizioId!!
				val metodo = metodo!!
				val cookie = cookie
				val src = srcPortal
				val verapp = appVersion
				val minorListFragment =
					MinorListFragment.newInstance(
						endpoint,
						servizio,
						metodo,
						metodoValida,
						verapp,
						src,
						cookie
					)
				val fm = supportFragmentManager
				val ft = fm.beginTransaction()
				ft.replace(R.id.frame, minorListFragment, null)
				ft.addToBackStack(null)
				ft.commit()
			} else {

				// Same as the unchecked branch for position 1: both unchecked cases lead to the
				// same screen with the same method.
				var metodoValida = ""
				try {
					val fis: FileInputStream = openFileInput("endpoint.properties")
					val configPlugIn: Properties = Properties()
					configPlugIn.load(fis)
					metodoValida =
						configPlugIn.getProperty("sgw_britefen_get_lista_attestazioni_extracom")
							?: ""
				} catch (e: Exception) {
					e.printStackTrace()
				}
				metodo = metodoValida

				val endpoint = gatewayUrl
				val servizio = servizioId!!
				val metodo = metodo!!
				val cookie = cookie
				val src = srcPortal
				val verapp = appVersion

				val dichiarazioniExtracomunitariFragment =
					DichiarazioniExtracomunitariFragment.newInstance(
						endpoint,
						servizio,
						metodo,
						verapp,
						src,
						cookie
					)
				val fm = supportFragmentManager
				val ft = fm.beginTransaction()
				ft.replace(R.id.frame, dichiarazioniExtracomunitariFragment, null)
				ft.addToBackStack(null)
				ft.commit()
			}
		}
	}

	/**
	 * Opens the list of existing applications (BriteFenFragment2) with the
	 * sgw_britefen_get_elenco_domande method.
	 */
	override fun onConsultaDomande() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_get_elenco_domande") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion
		val briteFenFragment2 = BriteFenFragment2()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		briteFenFragment2.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, briteFenFragment2, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Starts a new application by opening MelneFenFragment with the
	 * sgw_britefen_get_dati_anagrafici method.
	 */
	override fun onInserisciDomanda() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_get_dati_anagrafici") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion
		val melneFenFragment = MelneFenFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		melneFenFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, melneFenFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Reads the same two keys and builds the same MinorListFragment as onItemSelected3 with
	 * position 2 checked.
	 */
	override fun showEventoParto() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_get_dati_anagrifici_minore") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		var metodoValida = ""
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoValida =
				configPlugIn.getProperty("sgw_britefen_valida_evento_parto") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion
		val minorListFragment =
			MinorListFragment.newInstance(endpoint, servizio, metodo, metodoValida, verapp, src, cookie)
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, minorListFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Reads the same two keys and builds the same BriteFenFragment as onItemSelected3 with
	 * position 1 checked.
	 */
	override fun showEventoGravidanza() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_get_modalita_cert_gravidanza") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		var metodoValida = ""
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoValida =
				configPlugIn.getProperty("sgw_britefen_valida_evento_gravidanza") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val briteFenFragment =
			BriteFenFragment.newInstance(endpoint, servizio, metodo, metodoValida, verapp, src, cookie)
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, briteFenFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Shows the receipt for a confirmed application: metodo becomes the receipt method and
	 * METODO_RIEPILOGO carries the summary method, while the caller's PDF flag, message and
	 * application id pass straight through.
	 */
	override fun onDomandaConfirmed(messaggioPdf: String, idDomanda: String, pdfDisponibile: Boolean) {
		// Stays "" if the summary key cannot be read, independent of metodo.
		var metodoRiepilogo: String = ""
		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_get_ricevuta") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoRiepilogo = configPlugIn.getProperty("sgw_britefen_get_riepilogo") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val pdfReceiptFragment = PdfReceiptFragment()
		val b = Bundle()
		b.putBoolean("PDF_DISPONIBILI", pdfDisponibile)
		b.putString("MESSAGGIO_PDF", messaggioPdf)
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("METODO_RIEPILOGO", metodoRiepilogo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		b.putString("ID_DOMANDA", idDomanda)
		pdfReceiptFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, pdfReceiptFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Opens the outcome screen with the confirm method as METODO and the termination method under
	 * M_TERMINA_DOMANDA.
	 */
	override fun onConfermaDomanda() {
		var metodoTermina = ""
		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_conferma_domanda") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoTermina = configPlugIn.getProperty("sgw_britefen_termina_domanda") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val esitoAcquisizioneFragment = EsitoAcquisizioneFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		// Marks this outcome screen as reached from confirmation rather than from the attachments
		// step.
		b.putBoolean("FROM_ALLEGATI", false)
		b.putString("M_TERMINA_DOMANDA", metodoTermina)
		esitoAcquisizioneFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, esitoAcquisizioneFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Keeps the lists the attachments screen reported so they survive until the next
	 * onAllegatiRequested; the properties point at the caller's list objects.
	 */
	override fun onAllegatiCaricati(listaAllegati: ArrayList<Allegato>, listaNomiAllegato: ArrayList<String>) {
		allegati = listaAllegati
		allegatiNomi = listaNomiAllegato
	}

	/**
	 * Opens the attachment preview activity, passing the URI as a string under the "uri" extra; no
	 * fragment changes here.
	 */
	override fun onFileSelezionato(uri: Uri) {
		val ts = TimeoutSession(this)
		val intent = Intent(this, BriteFenAnteprimaAllegatiActivity::class.java)
		intent.putExtra("uri", uri.toString())
		startActivity(intent)
	}

	/**
	 * The caller gives the allowed size, count and application id; the lists last stored by
	 * onAllegatiCaricati are added so the screen can show them again.
	 */
	override fun onAllegatiRequested(dimensioneAllegato: String, numAllegati: Int, idDomanda: String) {

		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_allega_documento") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion
		// Empty on first entry or after onBack, non-empty if onAllegatiCaricati ran since then.
		val l1 = allegati
		val l2 = allegatiNomi
		val allegatiFragment = AllegatiFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		b.putInt("NUM_ALLEGATI", numAllegati)
		b.putString("DIM_ALLEGATO", dimensioneAllegato)
		b.putString("ID_DOMANDA", idDomanda)
		b.putSerializable("LISTA_ALLEGATI", l1)
		b.putSerializable("LISTA_NOMI_ALLEGATI", l2)
		allegatiFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, allegatiFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Called with the chosen office, which is passed to ContactInfoFragment under SEDE together
	 * with the contact-info validation method.
	 */
	override fun onAvanti(office: CompetentOffice) {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_valida_altre_info_recapito") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val contactInfoFragment = ContactInfoFragment()
		val b = Bundle()
		b.putSerializable("SEDE", office)
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		contactInfoFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, contactInfoFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Opens the law declaration screen with the sgw_britefen_dichiarazioni_legge method.
	 */
	override fun onConfirm() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo =
				configPlugIn.getProperty("sgw_britefen_dichiarazioni_legge") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}

		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val lawDeclarationFragment = LawDeclarationFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)

		lawDeclarationFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, lawDeclarationFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Closes the whole activity, dropping every fragment on the back stack.
	 */
	override fun onConfirm2() {
		finish()
	}

	/**
	 * The application was abandoned from its summary: close the service.
	 */
	override fun onCancel() {
		finish()
	}

	/**
	 * Opens the privacy notice screen with the sgw_britefen_get_informativa method.
	 */
	override fun onConfirm3() {

		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_get_informativa") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}

		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val privacyInformativaFragment = PrivacyInformativaFragment()
		val b = Bundle()
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		privacyInformativaFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, privacyInformativaFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Opens the summary screen with an empty Bundle; unlike the other steps it reads no method and
	 * passes no gateway data.
	 */
	override fun onNextStep() {

		hideKeyboard()

		val ts = TimeoutSession(this)
		val riepilogoNuovaDomanda = BriteFenRiepilogoFragment()
		riepilogoNuovaDomanda.arguments = Bundle()
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, riepilogoNuovaDomanda, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Opens the detail of an application picked from the list; domanda may be null and is stored
	 * under DOMANDA as given, with the receipt and summary methods read the same way as in
	 * onDomandaConfirmed.
	 */
	override fun onItemSelected(domanda: ApplicationConsultation?) {
		var metodoRiepilogo: String = ""
		hideKeyboard()
		val ts = TimeoutSession(this)
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodo = configPlugIn.getProperty("sgw_britefen_get_ricevuta") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
			metodo = ""
		}
		try {
			val fis: FileInputStream = openFileInput("endpoint.properties")
			val configPlugIn: Properties = Properties()
			configPlugIn.load(fis)
			metodoRiepilogo = configPlugIn.getProperty("sgw_britefen_get_riepilogo") ?: ""
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val endpoint = gatewayUrl
		val servizio = servizioId!!
		val metodo = metodo!!
		val cookie = cookie
		val src = srcPortal
		val verapp = appVersion

		val briteFenDetailFragment = BriteFenDetailFragment()
		val b = Bundle()
		b.putSerializable("DOMANDA", domanda)
		b.putString("URL", endpoint)
		b.putString("SERVIZIO", servizio)
		b.putString("METODO", metodo)
		b.putString("METODO_RIEPILOGO", metodoRiepilogo)
		b.putString("VER_APP", verapp)
		b.putString("SRC", src)
		b.putString("COOKIES", cookie)
		briteFenDetailFragment.arguments = b
		val fm = supportFragmentManager
		val ft = fm.beginTransaction()
		ft.replace(R.id.frame, briteFenDetailFragment, null)
		ft.addToBackStack(null)
		ft.commit()
	}

	/**
	 * Empties the stored attachment lists, so the next onAllegatiRequested passes empty lists;
	 * because they are the caller's list objects, the caller sees them emptied too.
	 */
	override fun onBack() {
		allegati.clear()
		allegatiNomi.clear()
	}

	/**
	 * Decides by the fragment currently in R.id.frame: the outcome and attachments screens ignore
	 * back, the receipt screen unwinds the whole stack, and any other screen uses the default pop
	 * or finish.
	 */
	override fun onBackPressed() {
		val current = supportFragmentManager.findFragmentById(R.id.frame)
		if (current is EsitoAcquisizioneFragment) {
			Log.d(TAG, "EsitoAcquisizioneFragment onBackPressed bloccato")
		} else if (current is AllegatiFragment) {
			Log.d(TAG, "AllegatiFragment onBackPressed bloccato")
		} else if (current is PdfReceiptFragment) {
			// Popping inclusive with a null name removes every back-stack entry, leaving only the
			// first screen, which was never added to the stack.
			supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		} else {
			super.onBackPressed()
		}
	}

	/**
	 * Does nothing when no view has focus, since hiding needs a focused view's window token.
	 */
	fun hideKeyboard() {
		val view = currentFocus
		if (view != null) {
			val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
		}
	}
}
