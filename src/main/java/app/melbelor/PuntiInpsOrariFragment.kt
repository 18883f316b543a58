/*
 * Shows an office point's address, phone, fax and patron-saint details, and fetches its list of
 * counters from a server in the background. Factory.newInstance packs every value into the
 * arguments bundle, and onCreate unpacks them into fields before starting SportelliLoadTask.
 * onViewCreated fills the bound views from the same fields, while the inner task reads them to
 * build a form POST and parse the XML reply. When the task finishes, it removes its progress
 * dialog and either shows one of three error dialogs or runs MelbelorSelectedAction. The arguments
 * must be set before onCreate runs, because several are unwrapped with !! there.
 */
package app.melbelor

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.notifiche.DialogClickListener
import app.network.StringUtils
import app.ui.binding.PuntiInpsOrariBinding
import app.ui.listener.DialogClickListener2
import app.xml5.SlotScheduleHandler
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import org.xml.sax.SAXException

/**
 * PuntiINPS orari.
 */
class PuntiInpsOrariFragment : SecureCacheFragment() {

	/**
	 * Tag used by every log call of the loading task; logTag returns the same value.
	 */
	val TAG = SedeDetailFragment::class.java.simpleName
	val logTag: String
		get() = TAG

	/**
	 * Listener for communicating with the host activity.
	 */
	interface OnPuntiInpsOrariListener {
		/**
		 * The host activity must implement this interface; onAttach rejects any other context.
		 */
		fun onMelbelorSelected(codiceSede: String?, nomeSede: String?, idPuntoInps: String?, sportelliPrenotabili: List<MelbelorSedeVO>?)
	}

	/**
	 * Argument and preference keys.
	 */
	val KEY_IDPUNTOINPS = "KEY_IDPUNTOINPS"

	/**
	 * Factory.newInstance writes these keys through a new instance and onCreate reads them back
	 * through the same properties, so changing a value here keeps both sides in step.
	 */
	val KEY_INDIRIZZO = "IND"

	val KEY_CODICE_SEDE = "CCOLUMN_ODICE_SEDE"

	val KEY_LINGUA = "lingua"

	val KEY_SANTO_PATRONO = "SANTO_PATRONO"

	val KEY_FAX = "FAX"

	val KEY_TELEFONO = "TELEFONO"

	val KEY_SPORTELLI_PRENOTABILI = "SPORTELLI_PRENOTABILI"

	/**
	 * The task loading data from the server.
	 */
	var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	/**
	 * Communication channel with the host activity.
	 */
	var listener: OnPuntiInpsOrariListener? = null

	var indirizzo: String = ""

	/**
	 * Factory stores this as orEmpty, so it is never null when read from arguments; whether it is
	 * empty decides which request the task sends.
	 */
	var idPuntoInps: String? = ""

	var codiceSede: String? = null

	var sportelli: List<MelbelorSedeVO>? = null

	/**
	 * The language read from the preferences.
	 */
	var language: String? = null

	/**
	 * The exact empty string hides the patron-saint view in onViewCreated.
	 */
	var santoPatrono: String? = ""

	var fax: String = ""

	var telefono: String = ""

	/**
	 * A value equal to "False", ignoring case, hides the booking button; null or any other value
	 * leaves it visible.
	 */
	var sportelliPrenotabili: String? = null

	/**
	 * Replaced by endpoint3 in doInBackground whenever idPuntoInps is non-empty.
	 */
	var endpoint: String? = null

	var endpoint3: String? = null

	var cookie: String? = null

	var appVersion: String? = null

	var srcPortal: String? = null

	/**
	 * Non-null only between onCreateView and onDestroyView; onViewCreated relies on it with !!.
	 */
	var binding: PuntiInpsOrariBinding? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Failing here at attach time stops a fragment with no host callback from running at all.
		if (context is OnPuntiInpsOrariListener) {
			listener = context
		} else {
			throw ClassCastException("$context must implement OnPuntiInpsOrariListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(PuntiInpsOrariFragment::class.java.simpleName, "onCreate")

		// Don't reload this fragment when rotate device.
		retainInstance = true

		val arguments = arguments
		if (arguments != null) {
			// A missing or null value under any of these keys throws NullPointerException during
			// onCreate. codiceSede is the only nullable one in this group, and its nullness
			// matters only in the codsede request branch.
			indirizzo = arguments.getString(KEY_INDIRIZZO)!!
			idPuntoInps = arguments.getString(KEY_IDPUNTOINPS)!!
			codiceSede = arguments.getString(KEY_CODICE_SEDE)
			santoPatrono = arguments.getString(KEY_SANTO_PATRONO)!!
			fax = arguments.getString(KEY_FAX)!!
			telefono = arguments.getString(KEY_TELEFONO)!!
			sportelliPrenotabili = arguments.getString(KEY_SPORTELLI_PRENOTABILI)!!

			endpoint = arguments.getString("KEY_ENDPOINT")
			cookie = arguments.getString("KEY_Cookie")
			srcPortal = arguments.getString("KEY_SRC_PORTAL")
			appVersion = arguments.getString("KEY_VERSIONE_APP")

			arguments.getString("KEY_ENDPOINT_1")

			arguments.getString("KEY_ENDPOINT_2")

			endpoint3 = arguments.getString("KEY_ENDPOINT_3")
		}

		// Falls back to an empty string when no language is stored; the value is handed to each
		// SlotScheduleHandler the task creates.
		language = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(KEY_LINGUA, "")

		// The load starts before any view exists; the task only touches views and dialogs in
		// onPostExecute, after checking that the activity is present.
		loadTask = SportelliLoadTask().execute()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		// attachToRoot is false, so the container only supplies layout params; the fragment
		// manager attaches the view.
		val view = inflater.inflate(R.layout.galrovex_punti_inps_orari_fragment, container, false)

		// Every required child view must be present; a missing one fails with its resource name.
		val missingView = { id: Int -> NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id)) }

		// Views that are looked up but not kept are still required, so a layout missing any of
		// them fails here rather than later.
		ViewBindings.findChildViewById<ScrollView>(view, R.id.ScrollView1) ?: throw missingView(R.id.ScrollView1)
		val btnPrenota = ViewBindings.findChildViewById<Button>(view, R.id.btnPrenota) ?: throw missingView(R.id.btnPrenota)
		ViewBindings.findChildViewById<LinearLayout>(view, R.id.llDettaglio) ?: throw missingView(R.id.llDettaglio)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView3) ?: throw missingView(R.id.textView3)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView6) ?: throw missingView(R.id.textView6)
		val tvFax = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFax) ?: throw missingView(R.id.tvFax)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_1) ?: throw missingView(R.id.tv_giorno_1)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_2) ?: throw missingView(R.id.tv_giorno_2)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_3) ?: throw missingView(R.id.tv_giorno_3)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_4) ?: throw missingView(R.id.tv_giorno_4)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_5) ?: throw missingView(R.id.tv_giorno_5)
		ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_giorno_6) ?: throw missingView(R.id.tv_giorno_6)
		val tvIndirizzo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvIndirizzo) ?: throw missingView(R.id.tvIndirizzo)
		val tvOrafine1 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_1) ?: throw missingView(R.id.tv_orafine_1)
		val tvOrafine2 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_2) ?: throw missingView(R.id.tv_orafine_2)
		val tvOrafine3 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_3) ?: throw missingView(R.id.tv_orafine_3)
		val tvOrafine4 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_4) ?: throw missingView(R.id.tv_orafine_4)
		val tvOrafine5 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_5) ?: throw missingView(R.id.tv_orafine_5)
		val tvOrafine6 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orafine_6) ?: throw missingView(R.id.tv_orafine_6)
		val tvOrainizio1 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_1) ?: throw missingView(R.id.tv_orainizio_1)
		val tvOrainizio2 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_2) ?: throw missingView(R.id.tv_orainizio_2)
		val tvOrainizio3 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_3) ?: throw missingView(R.id.tv_orainizio_3)
		val tvOrainizio4 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_4) ?: throw missingView(R.id.tv_orainizio_4)
		val tvOrainizio5 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_5) ?: throw missingView(R.id.tv_orainizio_5)
		val tvOrainizio6 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_orainizio_6) ?: throw missingView(R.id.tv_orainizio_6)
		val tvSantoPatrono = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvSantoPatrono) ?: throw missingView(R.id.tvSantoPatrono)
		val tvSedeDi = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvSedeDi) ?: throw missingView(R.id.tvSedeDi)
		val tvTel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTel) ?: throw missingView(R.id.tvTel)

		// The layout root must be a LinearLayout, or this cast throws ClassCastException.
		binding = PuntiInpsOrariBinding(view as LinearLayout, btnPrenota, tvFax, tvIndirizzo, tvOrafine1, tvOrafine2, tvOrafine3, tvOrafine4, tvOrafine5, tvOrafine6, tvOrainizio1, tvOrainizio2, tvOrainizio3, tvOrainizio4, tvOrainizio5, tvOrainizio6, tvSantoPatrono, tvSedeDi, tvTel)

		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Each label is a string resource, then a single space, then the number.
		binding!!.tvTel.text = ((getString(R.string.GalroVex_tel_sportelli_sede) + " ") + StringUtils.nullToEmpty(telefono))
		binding!!.tvFax.text = ((getString(R.string.GalroVex_fax_sportelli_sede) + " ") + StringUtils.nullToEmpty(fax))
		binding!!.tvIndirizzo.text = indirizzo

		// Only the exact empty string hides the view; a null value is not equal to "" and takes
		// the formatting branch.
		if (santoPatrono == "") {
			binding!!.tvSantoPatrono.visibility = View.GONE
		} else {
			binding!!.tvSantoPatrono.text = String.format(getString(R.string.GalroVex_santopatrono), santoPatrono?.let { StringUtils.valueOrDefault(requireContext(), it, null) })
		}

		// For example, "false" or "FALSE" hides the button, while "True" or null leaves it shown.
		if (sportelliPrenotabili != null && "False".equals(sportelliPrenotabili!!, true)) {
			binding!!.btnPrenota.visibility = View.GONE
		}
	}

	/**
	 * Background task loading the sportelli of the selected point from the server.
	 */
	inner class SportelliLoadTask : AsyncTask<Unit, Unit, Unit>() {

		/**
		 * Set for network failures and for anything other than a parse error; onPostExecute checks
		 * it first, so it takes priority over parseError.
		 */
		var ioError: Boolean = false

		var response: String? = null

		/**
		 * Built with the language at construction time and replaced in onPreExecute with a fresh
		 * handler, so each run parses into an empty handler.
		 */
		var sportelliParser = SlotScheduleHandler(language)

		// filled in case of SAXException
		var segnalazione: Segnalazione = Segnalazione()

		/**
		 * Set when the sportelli XML fails to parse; the reply is then re-read as a server report
		 * to get a message.
		 */
		var parseError: Boolean = false

		override fun doInBackground(vararg params: Unit) {
			Log.d(TAG, "doInBackground")

			try {

				// A task cancelled before it starts makes no request, and its flags stay false.
				if (this.isCancelled) {
					return
				}

				val postData = HashMap<String, String>()
				// The two conditions are complementary, so exactly one request shape is built. For
				// example, "123" posts to endpoint3 with idPuntoINPS=123 and
				// ricercaSportelliAbilitatoMobile=false. An empty value keeps endpoint and posts
				// codsede with the flag "true".
				if (!idPuntoInps.isNullOrEmpty()) {
					endpoint = endpoint3
					postData.put("idPuntoINPS", idPuntoInps!!)
					postData.put("ricercaSportelliAbilitatoMobile", "false")
				}
				if (idPuntoInps.isNullOrEmpty()) {
					// A null codiceSede throws NullPointerException here, which the generic catch
					// turns into ioError.
					postData.put("codsede", codiceSede!!)
					postData.put("ricercaSportelliAbilitatoMobile", "true")
				}

				response = HttpRequests.postForm(endpoint, postData, cookie, appVersion, srcPortal)

				// If the task was cancelled during the request, parsing is skipped and the parser
				// stays empty.
				if (!this.isCancelled) {
					HttpRequests.parseXml(response, sportelliParser)
				}

				// The key passed matches the request branch taken above; this call is reached only
				// when no exception was thrown.
				if (!idPuntoInps.isNullOrEmpty()) {
					HttpRequests.fetchEndpoint(activity, "piwik_galrovex_lista_sportelli_byid")
				} else {
					HttpRequests.fetchEndpoint(activity, "piwik_galrovex_lista_sportelli")
				}

			} catch (ex: IOException) {
				// Clearing the response on a network failure leaves nothing for a later report
				// parse to read.
				response = ""
				ioError = true
				Log.e(TAG, "IOException", ex)

			} catch (ex: SAXException) {
				parseError = true
				// The raw response is kept here so a second handler can extract the server's
				// report from it.
				try {
					val responseXmlHandler = ResponseXmlHandler()
					HttpRequests.parseXml(response, responseXmlHandler)
					segnalazione = responseXmlHandler.report

				} catch (e: Exception) {
					// If the report cannot be parsed either, both flags end up set, and
					// onPostExecute shows the generic error dialog.
					ioError = true
					Log.e(TAG, "Exception", e)

				}

				Log.e(TAG, "SAXException", ex)

			} catch (ex: Exception) {
				// Catches everything else, including the NullPointerException from a null
				// codiceSede.
				response = ""
				ioError = true
				Log.e(TAG, "Exception", ex)

			}
		}

		/**
		 * Runs on the UI thread before doInBackground. The progress dialog's tag is what
		 * onPostExecute looks up to remove it.
		 */
		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(TAG, "onPreExecute")

			/**
			 * This activity.
			 */
			val activity = activity
			if (activity != null) {

				/**
				 * The task instance.
				 */
				val task = loadTask
				val message = getString(R.string.GalroVex_caricamento_sportelli_sede)
				ProgressDialogFragment.Factory.newInstance(activity, task, message, true)
						.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			sportelliParser = SlotScheduleHandler(language)
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(TAG, "onCancelled")
		}

		/**
		 * AsyncTask calls onCancelled instead of this method for a cancelled task, so these
		 * dialogs and the selection step only follow a finished run.
		 */
		override fun onPostExecute(param: Unit) {
			super.onPostExecute(param)
			Log.d(TAG, "onPostExecute")

			/**
			 * This activity.
			 */
			val activity = activity
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				// The transaction is committed only when the progress dialog is still present;
				// otherwise it is left uncommitted.
				fragmentManager.beginTransaction().also {
					val progressDialogFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
					if (progressDialogFragment != null) {
						it.remove(progressDialogFragment)
						it.commit()
					}
					// The order of checks decides the outcome: network or unexpected failure
					// first, then parse failure with the server's text, then the parsed result.
					if (ioError) {

						val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
						val clickListener = DialogClickListener(activity, 3, this@PuntiInpsOrariFragment)
						val message = activity.getString(R.string.MessageDialogError)
						val builder = MaterialAlertDialogBuilder(activity, 0)
						val params = builder
						params.setTitle(title)
						params.setMessage(message)
						params.setCancelable(false)
						builder.setPositiveButton("Ok", clickListener)
						builder.create().show()

					} else if (parseError) {

						val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
						val descrizione = segnalazione.descrizione
						val clickListener = DialogClickListener2(this@PuntiInpsOrariFragment, activity, 21)
						// Uses the description from the server report when one was parsed,
						// otherwise the generic error string.
						val message = descrizione ?: activity.getString(R.string.MessageDialogError)
						val builder = MaterialAlertDialogBuilder(activity, 0)
						val params = builder
						params.setTitle(title)
						params.setMessage(message)
						params.setCancelable(false)
						builder.setPositiveButton("Ok", clickListener)
						builder.create().show()

					} else {
						sportelli = sportelliParser.filterSportelli(true)

						// The result counts as empty when the list is null, has no items, or its
						// first item has a null denominazione. For example, two items whose first
						// has no denominazione still show this dialog.
						if (sportelli == null || sportelli!!.size == 0 || (sportelli != null && sportelli!!.size > 0 && !(sportelli!![0]?.denominazione != null))) {
							val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
							val message = getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
							val clickListener = DialogClickListener3(activity, 2, this@PuntiInpsOrariFragment)
							val builder = MaterialAlertDialogBuilder(activity, 0)
							val params = builder
							params.setTitle(title)
							params.setMessage(message)
							params.setCancelable(false)
							builder.setPositiveButton("Ok", clickListener)
							val dialog: Dialog = builder.create()
							dialog.setCancelable(false)
							dialog.show()
						} else {
							// onPostExecute already runs on the UI thread, so runOnUiThread runs
							// the action immediately instead of queueing it.
							activity.runOnUiThread(MelbelorSelectedAction(this@PuntiInpsOrariFragment))
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the arguments bundle onCreate expects. A null idPuntoInps is stored as "", which
	 * selects the codsede request. Passing null for indirizzo, santoPatrono, fax, telefono or
	 * sportelliPrenotabili makes onCreate throw.
	 */
	object Factory {
		fun newInstance(indirizzo: String?, idPuntoInps: String?, codiceSede: String?, santoPatrono: String?, fax: String?,
		                telefono: String?, sportelliPrenotabili: String?, endpoint: String?, endpoint1: String?, endpoint2: String?,
		                cookie: String?, appVersion: String?, srcPortal: String?, endpoint3: String?): PuntiInpsOrariFragment {
			val f = PuntiInpsOrariFragment()
			val args = Bundle()
			args.putString(f.KEY_INDIRIZZO, indirizzo)
			args.putString(f.KEY_IDPUNTOINPS, idPuntoInps.orEmpty())
			args.putString(f.KEY_CODICE_SEDE, codiceSede)
			args.putString(f.KEY_SANTO_PATRONO, santoPatrono)
			args.putString(f.KEY_FAX, fax)
			args.putString(f.KEY_TELEFONO, telefono)
			args.putString(f.KEY_SPORTELLI_PRENOTABILI, sportelliPrenotabili)
			args.putString("KEY_ENDPOINT", endpoint)
			args.putString("KEY_ENDPOINT_1", endpoint1)
			args.putString("KEY_ENDPOINT_2", endpoint2)
			args.putString("KEY_Cookie", cookie)
			args.putString("KEY_SRC_PORTAL", srcPortal)
			args.putString("KEY_VERSIONE_APP", appVersion)
			args.putString("KEY_ENDPOINT_3", endpoint3)
			f.arguments = args
			return f
		}
	}

	companion object {
		const val ZERO = 0
	}
}
