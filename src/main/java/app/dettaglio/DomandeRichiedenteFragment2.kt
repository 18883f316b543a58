/*
 * Fetches the applicant's list of requests from a remote service and shows it in a ListView, or
 * shows an error dialog when the load fails. onCreate reads the endpoint, cookies, portal and app
 * version from the arguments and starts LoadDomandeTask straight away. The task posts the form off
 * the main thread, parses the XML reply into AnfgsDomandeResponse, and decides in onPostExecute
 * between the list and one of three dialogs. Because the fragment is retained, domande and adapter
 * survive configuration changes, and onViewCreated binds them to the new view. The hosting
 * activity must implement DomandeRichiedenteListener.
 */
package app.dettaglio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ListView
import app.adapter.domande.ListaDomandeRichiedenteAdapter
import app.ui.UiHelpers
import app.anfgs.parser.AnfgsDomandeResponse
import app.base.AddressItemClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListLayoutBinding
import selrilio.ErrorDialogListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DomandaRichiedenteVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class DomandeRichiedenteFragment2 : SecureCacheFragment() {
	/**
	 * DialogClickHandler kind 0 reads this as the tag for its log entry.
	 */
	val logTag: String = DomandeRichiedenteFragment2::class.java.simpleName
	var loadTask: AsyncTask<Unit, Unit, Unit>? = null
	/**
	 * These are set only when arguments exist. Without arguments, reading urlToService inside
	 * doInBackground throws UninitializedPropertyAccessException, and the generic catch turns that
	 * into hasError.
	 */
	lateinit var urlToService: String
	lateinit var cookies: String
	lateinit var versioneApp: String
	lateinit var srcPortal: String
	val section = "DETTAGLIO"
	/** The section name AddressItemClickListener kind 5 reads. */
	val sectionName get() = section
	var adapter: ListaDomandeRichiedenteAdapter? = null
	/**
	 * The list starts empty, so onViewCreated shows nothing until the task has filled it.
	 */
	var domande: List<DomandaRichiedenteVO> = ArrayList()
	var listener: DomandeRichiedenteListener? = null
	var binding: ListLayoutBinding? = null

	@Override
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// The cast happens at attach time, so a host without the interface fails at once with
			// a message rather than later.
			listener = context as DomandeRichiedenteListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnListaDomandeRichiedenteANFGSListener")
		}
	}

	@Override
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")
		// A retained instance is not recreated on rotation, so onCreate, and with it the request,
		// runs once and not on every configuration change.
		setRetainInstance(true)
		val extras: Bundle? = getArguments()
		if (extras != null) {
			// If a key is missing, the !! throws NullPointerException here on the main thread, not
			// inside the task.
			urlToService = extras.getString("KEY_ENDPOINT")!!
			cookies = extras.getString("KEY_Cookie")!!
			srcPortal = extras.getString("KEY_SRC_PORTAL")!!
			versioneApp = extras.getString("KEY_VERSIONE_APP")!!
		}
		// execute() calls onPreExecute synchronously, so the progress dialog is requested during
		// onCreate.
		loadTask = LoadDomandeTask().execute()
	}

	@Override
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = ListLayoutBinding.inflate(inflater, container)
		return binding!!.root
	}

	@Override
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	@Override
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(binding!!.listView as ListView).setAdapter(adapter)
		(binding!!.listView as ListView)
			.setOnItemClickListener(AddressItemClickListener(this, 5))
		if (domande != null && !domande.isEmpty()) {
			showDomande()
		}
	}

	fun showDomande() {
		// The load may end after the view was destroyed: onViewCreated shows the list again.
		if (binding == null) return
		(binding!!.scrollView as TextView).setText(getString(R.string.anf_gs_elenco_domande))
		// A new adapter is built over the current domande each time this runs.
		adapter = ListaDomandeRichiedenteAdapter(requireActivity(), domande)
		(binding!!.listView as ListView).setAdapter(adapter)
	}

	interface DomandeRichiedenteListener {
		fun onDomandaSelected(prestazione: String?, cdom: String?, sezione: String?)
	}

	inner class LoadDomandeTask : AsyncTask<Unit, Unit, Unit>() {
		/**
		 * This is created in onPreExecute on the main thread before doInBackground fills it.
		 */
		lateinit var handlerParserListaDomandeRichiedente: AnfgsDomandeResponse
		var responseBody: String? = null
		var hasError = false
		var hasSaxError = false
		/**
		 * If parsing the error report fails, this default stays. onPostExecute then falls back to
		 * the generic message whenever its descrizione is null.
		 */
		var segnalazione = Segnalazione()
		@Override
		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")
			val activity = getActivity()
			if (activity != null) {
				// onPostExecute looks up the tag "progressDialogFragmentForTask" to find and
				// remove this dialog.
				val dialog = ProgressDialogFragment.Factory.newInstance(
					activity,
					this,
					getString(R.string.caricamento),
					false,
				)
				val fragmentManager = getActivity()?.supportFragmentManager
				if (fragmentManager != null) {
					dialog.show(
						fragmentManager, "progressDialogFragmentForTask",
					)
				}
			}
			handlerParserListaDomandeRichiedente = AnfgsDomandeResponse()
		}

		@Override
		override fun doInBackground(vararg params: Unit): Unit {
			Log.d(logTag, "doInBackground")
			try {
				if (!isCancelled()) {
					// The form carries no fields, so only cookies, app version and portal travel
					// with the request.
					val params1 = HashMap<String, String>()
					responseBody = HttpRequests.postForm(
						urlToService,
						params1,
						cookies,
						versioneApp,
						srcPortal,
					)
					HttpRequests.parseXml(responseBody!!, handlerParserListaDomandeRichiedente)
					// This runs only after the list parsed. If the fragment is detached,
					// getActivity()!! throws here, and the generic catch marks the whole load as
					// failed.
					HttpRequests.fetchEndpoint(
						getActivity()!!,
						"piwik_consultazionedomandeanfgs_lista_domande",
					)
				}
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (saxException: SAXException) {
				// A SAXException means the body was not the expected list. responseBody is kept so
				// it can be parsed again as an error report.
				hasSaxError = true
				try {
					val rHandler = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody!!, rHandler)
					segnalazione = rHandler.report
				} catch (e: Exception) {
					// If the report itself cannot be parsed, hasError is set as well.
					// onPostExecute checks hasError first, so the generic dialog wins.
					hasError = true
					Log.e(logTag, "Exception1", e)
				}
				Log.e(logTag, "SAXException", saxException)
			} catch (e: Exception) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}

		@Override
		override fun onPostExecute(result: Unit) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")
			val activity = getActivity()
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				val tr = fragmentManager.beginTransaction()
				val dialog =
					activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				// commitAllowingStateLoss lets the removal go through even after the activity has
				// saved its state.
				if (dialog != null) {
					tr.remove(dialog)
					tr.commitAllowingStateLoss()
				}
				// The checks run in the order hasError, then hasSaxError, then the list. For
				// example, an IOException sets only hasError and leads to this dialog, whose click
				// pops the back stack through DialogClickHandler kind 0.
				if (hasError) {
					val name = activity.getString(R.string.attenzione)
					val text = activity.getString(R.string.MessageDialogError)
					val listener: DialogInterface.OnClickListener = DialogClickHandler(
						activity,
						this@DomandeRichiedenteFragment2,
						0,
					)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(name)
					builder.setMessage(text)
					builder.setCancelable(false)
					UiHelpers.showWithPositiveButton(builder, "Ok", listener)
				} else {
					if (hasSaxError) {
						// This shows the server's own description when the report gave one.
						var errore = segnalazione.descrizione
						val listener: DialogInterface.OnClickListener = DialogClickListener(
							activity,
							this@DomandeRichiedenteFragment2,
							2,
						)
						val name = activity.getString(R.string.attenzione)
						if (errore == null) {
							errore = activity.getString(R.string.MessageDialogError)
						}
						MaterialAlertDialogBuilder(activity, 0)
							.setTitle(name)
							.setMessage(errore)
							.setCancelable(false)
							.setPositiveButton("Ok", listener)
						.create()
						.show()
					} else {
						// On the success path the parsed list replaces the empty default. It stays
						// here for onViewCreated to reuse after a rotation.
						domande = handlerParserListaDomandeRichiedente.listaDomandeRichiedente
						if (domande.isEmpty()) {
							// nessuna domanda trovata, scegliere il messaggio
							// da visualizzare
							val title = getString(R.string.attenzione)
							val text =
								getString(R.string.consultazionedomandeanfld_listadomanderichiedente_msg_errore_generico)
							val listener: DialogInterface.OnClickListener = ErrorDialogListener(
								activity,
								this@DomandeRichiedenteFragment2,
								6,
							)
							val d3: Dialog = MaterialAlertDialogBuilder(activity, 0)
								.setTitle(title ?: activity.getString(R.string.attenzione))
								.setMessage(text ?: activity.getString(R.string.MessageDialogError))
								.setCancelable(false)
								.setPositiveButton("Ok", listener)
							.create()
							d3.setCancelable(false)
							d3.show()
						} else {
							// If the view is already gone, showDomande returns at once, and
							// onViewCreated shows the list when a view exists again.
							showDomande()
						}
					}
				}
			}
		}
		@Override
		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}
	}
}
