/*
 * Shows a simulation form and, as soon as the fragment is created, posts to a fixed XML endpoint
 * on a background task, then picks a dialog from how that call ended. newInstance packs the
 * session values into the arguments Bundle. onCreate reads them back and starts SimulationTask.
 * onCreateView and onViewCreated build the binding and fill the form. The task shows a progress
 * dialog under the tag "progressDialogFragmentForTask", sets its error flags off the main thread,
 * and onPostExecute removes that dialog by the same tag before acting on the flags.
 */
package raltevio.ui

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.clicks2.DialogActionListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.photo.FragmentClickListener
import app.britefen.ErrorDialogActionListener as DialogClickListener
import app.britefen.MultiDialogClickListener
import app.quota.DialogClickHandler
import app.ui.binding.AppointmentDetailBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.xml2.ServiceXmlHandler
import androidx.viewbinding.ViewBindings
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import simulation.CompilazioneSimulazione

/**
 * The host activity must implement OnSimulationListener. retainInstance keeps this object, its
 * fields and its running task across activity recreation.
 */
class RalteVioPdcFragment : SecureCacheFragment() {
    val logTag: String = RalteVioPdcFragment::class.java.simpleName
	private val tag: String = RalteVioPdcFragment::class.java.simpleName

	/**
	 * The binding is set only in onCreateView and cleared in onDestroyView, so the `!!` reads in
	 * onViewCreated depend on a view having been created first.
	 */
	var binding: AppointmentDetailBinding? = null

	/**
	 * Holds the running SimulationTask so it can be handed to the progress dialog factory.
	 */
	var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	/**
	 * These three are assigned in onCreate only when arguments exist; reading them before that
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var cookie: String
	lateinit var srcPortal: String
	lateinit var appVersion: String

	var simulationType: String? = null
	var url: String? = null
	var descrizione: DescrizioneServizio? = null

	var listener: OnSimulationListener? = null

	var simulationData: CompilazioneSimulazione? = null

	/**
	 * Any host that is not an OnSimulationListener makes attach fail with a ClassCastException
	 * naming the context.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = try {
			context as OnSimulationListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnEventListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(tag, "onCreate")
		// A retained fragment does not get onCreate again when its activity is recreated, so the
		// task below starts once per instance.
		retainInstance = true
		val args: Bundle? = arguments
		if (args != null) {
			args.getString("URL")
			args.getString("SERVIZIO")
			url = args.getString("METODO")
			// newInstance stores these values as nullable, so a null cookie, portal or version
			// passed there throws NullPointerException here.
			cookie = args.getString("KEY_Cookie")!!
			srcPortal = args.getString("KEY_SRC_PORTAL")!!
			appVersion = args.getString("KEY_VERSIONE_APP")!!
			simulationType = args.getString("type")
		}
		// the method passed in the arguments is replaced by the fixed endpoint
		url = "https://gateway.example/servizi/servicegateway/common/mobilev37/SimulatoreRDCPDC/GetTrattamentiAssistenziali.xml"
		loadTask = SimulationTask().execute() // start the simulation task immediately
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): LinearLayout {
		val view: View = inflater.inflate(R.layout.simulazionerdc_compilazione, container, false)
		// every child view is required; the first one not found is reported by name
		var missingId = R.id.btnAvanti
		val btnAvanti = ViewBindings.findChildViewById(view, R.id.btnAvanti) as Button?
		if (btnAvanti != null) {
			missingId = R.id.simulazionerdc_cf_et
			val simulazionerdcCfEt = ViewBindings.findChildViewById(view, R.id.simulazionerdc_cf_et) as EditText?
			if (simulazionerdcCfEt != null) {
				missingId = R.id.simulazionerdc_importo_mutuo_et
				val simulazionerdcImportoMutuoEt =
					ViewBindings.findChildViewById(view, R.id.simulazionerdc_importo_mutuo_et) as EditText?
				if (simulazionerdcImportoMutuoEt != null) {
					missingId = R.id.simulazionerdc_info_btn
					val simulazionerdcInfoBtn = ViewBindings.findChildViewById(view, R.id.simulazionerdc_info_btn) as ImageButton?
					if (simulazionerdcInfoBtn != null) {
						missingId = R.id.simulazionerdc_num_soggetti_maggiorenni_et
						val simulazionerdcNumSoggettiMaggiorenniEt =
							ViewBindings.findChildViewById(view, R.id.simulazionerdc_num_soggetti_maggiorenni_et) as EditText?
						if (simulazionerdcNumSoggettiMaggiorenniEt != null) {
							missingId = R.id.simulazionerdc_num_soggetti_minorenni_et
							val simulazionerdcNumSoggettiMinorenniEt =
								ViewBindings.findChildViewById(view, R.id.simulazionerdc_num_soggetti_minorenni_et) as EditText?
							if (simulazionerdcNumSoggettiMinorenniEt != null) {
								missingId = R.id.simulazionerdc_rate_residue_et
								val simulazionerdcRateResidueEt =
									ViewBindings.findChildViewById(view, R.id.simulazionerdc_rate_residue_et) as EditText?
								if (simulazionerdcRateResidueEt != null) {
									missingId = R.id.simulazionerdc_somma_trattamenti_et
									val simulazionerdcSommaTrattamentiEt =
										ViewBindings.findChildViewById(view, R.id.simulazionerdc_somma_trattamenti_et) as EditText?
									if (simulazionerdcSommaTrattamentiEt != null) {
										missingId = R.id.tvLabelSoggettoDiverso
										val tvLabelSoggettoDiverso =
											ViewBindings.findChildViewById(view, R.id.tvLabelSoggettoDiverso) as AppCompatTextView?
										if (tvLabelSoggettoDiverso != null) {
											// The layout root must be a LinearLayout, or this cast
											// throws ClassCastException.
											val llSimulazioneRdc = view as LinearLayout
											binding = AppointmentDetailBinding(
												llSimulazioneRdc,
												btnAvanti,
												simulazionerdcCfEt,
												simulazionerdcImportoMutuoEt,
												simulazionerdcInfoBtn,
												simulazionerdcNumSoggettiMaggiorenniEt,
												simulazionerdcNumSoggettiMinorenniEt,
												simulazionerdcRateResidueEt,
												simulazionerdcSommaTrattamentiEt,
												tvLabelSoggettoDiverso,
											)

											return llSimulazioneRdc
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// For example, if simulazionerdc_info_btn is absent, the first four lookups succeed,
		// missingId still holds that id, and the exception names its resource.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}


	override fun onDestroyView() {
		super.onDestroyView()

		// The retained fragment outlives its views, so the binding is dropped here to avoid
		// holding a destroyed view tree.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding!!.btnAvanti.setOnClickListener(ClickHandler(0, this))
		// activity!! throws if the fragment is detached. An absent "textCFperservizi" entry yields
		// an empty field, which is then disabled so the user cannot edit it.
		val sp = activity!!.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
		val cf = sp.getString("textCFperservizi", "")
		binding!!.simulazionerdcCfEt.setText(cf)
		binding!!.simulazionerdcCfEt.setEnabled(false)
		binding!!.simulazionerdcInfoBtn.setOnClickListener(FragmentClickListener(this, 2))
		// A new CompilazioneSimulazione is created each time the view is built. "RDC" gives type 1
		// and "PDC" gives type 2. Any other or null simulationType leaves the type as constructed
		// and the button text as in the layout.
		simulationData = CompilazioneSimulazione(0)
		if (simulationType == "RDC") {
			simulationData?.type = 1
			binding!!.btnAvanti.setText(R.string.simula_rdc)
		} else if (simulationType == "PDC") {
			simulationData?.type = 2
			binding!!.btnAvanti.setText(R.string.simula_pdc)
		}
	}

	interface OnSimulationListener {
		fun onSimulationResult(simulation: CompilazioneSimulazione?)
	}

	/**
	 * As an inner class, the task reads url, cookie, srcPortal and appVersion straight from the
	 * fragment. The flags below are written in doInBackground and read in onPostExecute, which
	 * AsyncTask runs after the background work finishes.
	 */
	inner class SimulationTask : AsyncTask<Unit, Unit, Unit>() {
		var hasError = false
		var hasSaxError = false
		var sessionExpired = false

		var responseBody: String? = null
		var response: ServiceXmlHandler? = ServiceXmlHandler()
		var segnalazione = Segnalazione()

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(tag, "onPreExecute")
			val activity = activity

			if (activity != null) {
				val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(
					activity, loadTask, getString(R.string.caricamento), false
				)
				progressDialogFragment.show(
					activity.supportFragmentManager,
					"progressDialogFragmentForTask"
				)
			}

			// Each run parses into a fresh handler, so onPostExecute never sees a service left
			// over from an earlier run.
			response = ServiceXmlHandler()
		}

		override fun doInBackground(vararg params: Unit?): Unit? {
			Log.d(tag, "doInBackground")
			try {
				// Cancellation is checked only once, before the request; a task cancelled
				// mid-request still finishes its parsing.
				if (!isCancelled) {
					// The request is sent with an empty form body; the session values travel as
					// separate arguments.
					val postParams: HashMap<String, String> = HashMap<String, String>()
					responseBody = HttpRequests.postForm(
						url!!, postParams,
						cookie, appVersion, srcPortal
					)
					// A body that does not fit ServiceXmlHandler throws SAXException, which skips
					// the fetchEndpoint call below.
					HttpRequests.parseXml(responseBody!!, response!!)

					HttpRequests.fetchEndpoint(
						this@RalteVioPdcFragment.activity!!,
						"sgw_simulatorerdcpdc_metodo_get_trattamenti_assistenziali"
					)
				}
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(tag, "IOException", e)
			} catch (e: SAXException) {
				// The body is parsed again as a ResponseXmlHandler to extract the server's report.
				// If that also fails, hasError is set too, and the generic error dialog takes
				// precedence.
				hasSaxError = true
				try {
					val response2: ResponseXmlHandler = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody!!, response2)
					segnalazione = response2.report
				} catch (e1: Exception) {
					hasError = true
					Log.e(tag, "Exception1", e1)
				}
				Log.e(tag, "SAXException", e)
			} catch (se: ResponseException) {
				// A ResponseException is treated as an ended user session and gets its own dialog.
				sessionExpired = true
				Log.e(tag, "SessioneUtenteTerminataException")
			} catch (e: Exception) {
				responseBody = ""
				hasError = true
				Log.e(tag, "Exception", e)
			}
			return Unit
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(tag, "onCancelled")
		}

		/**
		 * Precedence is hasError, then sessionExpired, then hasSaxError, then a parsed service,
		 * then a generic error. For example, a SAX failure whose report has a description shows
		 * that description; a null description falls back to MessageDialogError.
		 */
		override fun onPostExecute(result: Unit?) {
			super.onPostExecute(result)
			Log.d(tag, "onPostExecute")
			val activity = activity

			if (activity != null) {
				val fragmentManager: FragmentManager = activity.supportFragmentManager
				val fmTransaction = fragmentManager.beginTransaction()
				val pdf =
					fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (pdf != null) {
					fmTransaction.remove(pdf)
					// commitAllowingStateLoss lets the removal go ahead even if the activity has
					// already saved its state, where a plain commit would throw.
					fmTransaction.commitAllowingStateLoss()
				}

				if (hasError) {
					val listener = MultiDialogClickListener(
						7,
						activity,
						this@RalteVioPdcFragment
					)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(activity.getString(R.string.attenzione))
					builder.setMessage(activity.getString(R.string.MessageDialogError))
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", listener)
					builder.create().show()
				} else if (sessionExpired) {
					// This dialog uses the app's alert theme and DialogClickHandler code 6, unlike
					// the other branches, which use MaterialAlertDialogBuilder.
					val caracteristicheDialog = AlertDialog.Builder(
						this@RalteVioPdcFragment.requireActivity(),
						R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
					)
					caracteristicheDialog.setTitle(R.string.attenzione)
					caracteristicheDialog.setMessage(R.string.sessione_utente_terminata)
					caracteristicheDialog.setPositiveButton(
						android.R.string.ok,
						DialogClickHandler(this@RalteVioPdcFragment, 6)
					)
					caracteristicheDialog.show()
				} else {
					if (hasSaxError) {
						// If the report carries no description, the generic error message is shown
						// instead.
						var descrizione: String? = segnalazione.descrizione
						val listener = DialogActionListener(activity, this@RalteVioPdcFragment, 23)
						if (descrizione == null) {
							descrizione = activity.getString(R.string.MessageDialogError)
						}
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(descrizione)
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", listener)
						builder.create().show()
					} else {
						val service = response?.service
						// When parsing produced a service, it is stored in the fragment's
						// descrizione field and no dialog is shown.
						if (service != null) {
							descrizione = service
							return
						}
						var titolo: String? = getString(R.string.attenzione)
						var descrizione: String? = getString(R.string.msg_errore_generico)
						val listener = DialogClickListener(activity, this@RalteVioPdcFragment, 11)
						// Here titolo and descrizione are always set by the two getString calls
						// above, so these fallbacks do not change them.
						if (titolo == null) {
							titolo = activity.getString(R.string.attenzione)
						}
						if (descrizione == null) {
							descrizione = activity.getString(R.string.MessageDialogError)
						}
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(titolo)
						builder.setMessage(descrizione)
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", listener)
						val dialog: Dialog = builder.create()
						// Non-cancelable on both the builder and the dialog, so only the Ok button
						// closes it.
						dialog.setCancelable(false)
						dialog.show()
					}
				}
			}
		}
	}

	companion object {
		/**
		 * Every argument may be null. "METODO" is always stored as an empty string, and onCreate
		 * replaces the url with the fixed endpoint anyway.
		 */
		fun newInstance(
			url: String?, version: String?, srcPortal: String?, cookie: String?,
			service: String?, type: String?
		): RalteVioPdcFragment {
			val sif = RalteVioPdcFragment()
			val args: Bundle =
				androidx.core.os.bundleOf("URL" to url, "SERVIZIO" to service)
			args.putString("METODO", "")
			args.putString("type", type)
			args.putString("KEY_Cookie", cookie)
			args.putString("KEY_SRC_PORTAL", srcPortal)
			args.putString("KEY_VERSIONE_APP", version)
			sif.arguments = args
			return sif
		}
	}
}
