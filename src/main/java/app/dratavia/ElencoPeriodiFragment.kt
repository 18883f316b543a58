/*
 * A fragment that lists the periods of one rapporto. In onCreate it reads connection values and a
 * JSON rapporto from its arguments, then starts LoadPeriodiTask, which posts the rapporto's codes
 * to the endpoint and parses the XML reply. The task and the view can finish in either order, and
 * populatePeriodi is reached from both. If the task finishes first, populatePeriodi returns
 * because there is no binding yet, and onViewCreated then finds periodi set. If the view comes
 * first, onViewCreated finds periodi null and the task fills the rows later. Every failure ends in
 * a non-cancellable dialog.
 */
package app.dratavia

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.ui.binding.ActionPanelBinding
import selrilio.ErrorDialogListener
import app.listener.ClickDispatcher as DialogClickHandler
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.estrattocontold.model.Richiesta
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import sollanex.xml.ElencoPeriodiHandler
import app.ui.clicks.ClickDispatcher as DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import org.xml.sax.SAXException
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.HashMap

class ElencoPeriodiFragment : SecureCacheFragment() {
	val logTag = ElencoPeriodiFragment::class.java.simpleName
	/**
	 * Returned by execute() in onCreate. onPreExecute reads it to hand the task to the progress
	 * dialog.
	 */
	private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
	/**
	 * The endpoint, cookie, app version and source portal come unchanged from the arguments and go
	 * straight into HttpRequests.post.
	 */
	private var endpoint: String? = null
	private var cookie: String? = null
	private var appVersion: String? = null
	private var srcPortal: String? = null
	private var rapporto: RapportoSollaNex? = null
	/**
	 * Stays null until the task parses a reply that has both periodi and richiesta. A non-null
	 * value tells onViewCreated that it must build the rows.
	 */
	private var periodi: List<PeriodoSollaNex>? = null
	var richiesta: Richiesta? = null
	var listener: OnPeriodoSelectedListener? = null
	private var binding: ActionPanelBinding? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The host activity must implement OnPeriodoSelectedListener. A failed cast is rethrown
		// with the context in the message, so attaching to any other host fails at once.
		listener = try {
			context as OnPeriodoSelectedListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnListaPeriodiListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")
		// The fragment instance is kept across activity recreation, so onCreate does not run
		// again. The loaded periods stay and the request is not sent twice.
		retainInstance = true
		arguments?.apply {
			endpoint = getString("KEY_ENDPOINT")
			cookie = getString("KEY_Cookie")
			srcPortal = getString("KEY_SRC_PORTAL")
			appVersion = getString("KEY_VERSIONE_APP")
			// If KEY_RAPPORTO is missing, rapporto stays null. The header then shows the nd string
			// and the request sends empty codes.
			getString("KEY_RAPPORTO")?.let {
				rapporto = Gson().fromJson(
						it,
						object : TypeToken<RapportoSollaNex>() {}.type
				)
			}
		}
		// Runs before any view exists. This is why populatePeriodi has to tolerate a null binding.
		loadTask = LoadPeriodiTask(this).execute()
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.ec_lavoratori_dratavia_elenco_periodi, container, false)
		// Looks up every required child view, reporting the first one that is missing
		var missingId = R.id.button_informazioni
		val actionButton = ViewBindings.findChildViewById<Button>(view, R.id.button_informazioni)
		if (actionButton != null) {
			missingId = R.id.linearLayout1
			val rightLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout1)
			if (rightLayout != null) {
				missingId = R.id.relative_layout_container2
				val containerLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.relative_layout_container2)
				if (containerLayout != null) {
					// The root is passed to ActionPanelBinding twice, as the root and as a second
					// view argument.
					val root = view as ScrollView
					val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.textView3)
					if (titleText != null) {
						val codiceText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_codice)
						if (codiceText != null) {
							val dipendenteText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_dipendente)
							if (dipendenteText != null) {
								binding = ActionPanelBinding(
										root,
										actionButton,
										rightLayout,
										containerLayout,
										root,
										titleText,
										codiceText,
										dipendenteText,
										0
								)
								return root
							}
							missingId = R.id.tx_dipendente
						} else {
							missingId = R.id.tx_codice
						}
					} else {
						missingId = R.id.textView3
					}
				}
			}
		}
		// The message names the first missing view. For example, if tx_codice is absent, missingId
		// holds R.id.tx_codice when the nested checks fall through.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing the binding makes a later populatePeriodi call return early instead of adding
		// rows to a detached view.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The binding is set by onCreateView, which either sets it or throws, so the !! holds
		// here.
		binding!!.apply {
			dateText.text = rapporto?.codiceRapporto ?: getString(R.string.nd)
			// The first name comes before the last name, and both are trimmed. Each missing part
			// is replaced on its own by the nd string.
			summaryText.text = getString(
					R.string.estrattocontold_dipendente_placeholder,
					rapporto?.nomeLavoratore?.trim() ?: getString(R.string.nd),
					rapporto?.cognomeLavoratore?.trim() ?: getString(R.string.nd)
			)
		}
		periodi?.let { populatePeriodi() }
	}

	/**
	 * Adds one inflated row per period to rightLayout. The row text is built from anno and
	 * trimestre, and a click passes the row's own periodo to DialogClickHandler with code 6. The
	 * action button is wired only after the rows exist.
	 */
	private fun populatePeriodi() {
		if (binding == null) return
		val iterator = periodi!!.iterator()
		for (periodo in iterator) {
			binding!!.rightLayout.addView(
					LayoutInflater.from(activity)
							.inflate(R.layout.common_lista_row_conlinea, null)
							.apply {
								findViewById<TextView>(R.id.tvRow).apply {
									id = iterator.hashCode()
									text = getString(
											R.string.estrattocontold_periodo_placeholder,
											periodo.anno,
											periodo.trimestre
									)
								}.setOnClickListener(DialogClickHandler(this@ElencoPeriodiFragment, 6, periodo))
							}
			)
		}
		binding!!.actionButton.setOnClickListener(DialogClickListener(28, this))
	}

	interface OnPeriodoSelectedListener {
		fun onPeriodoSelected(value: PeriodoSollaNex)
	}

	/**
	 * Keeps a strong reference to the fragment and reads its fields from the background thread.
	 * Two flags record the failure kind, and onPostExecute uses them to pick the dialog.
	 */
	class LoadPeriodiTask(private val fragment: ElencoPeriodiFragment) :
			AsyncTask<Unit, Unit, Unit>() {
		private var responseBody: String? = null
		private var hasError: Boolean = false
		private var hasSaxError: Boolean = false
		private var response = ElencoPeriodiHandler()
		/**
		 * The default value stays in place when the fallback parse fails. Its descrizione is then
		 * not used, because hasError takes priority.
		 */
		private var segnalazione = Segnalazione()
		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(fragment.logTag, "onPreExecute")

			val activity = fragment.activity

			// The progress dialog is shown only while the fragment has an activity. It is
			// registered under the tag that onPostExecute looks up to remove it.
			if (activity != null) {
				ProgressDialogFragment.Factory.newInstance(
						activity,
						fragment.loadTask,
						fragment.getString(R.string.caricamento),
						true
				)
						.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			response = ElencoPeriodiHandler()
		}

		override fun doInBackground(vararg params: Unit?) {
			Log.d(fragment.logTag, "doInBackground")
			try {
				// If the task was cancelled before it got here, no request is sent and both flags
				// stay false.
				if (!isCancelled) {
					val formParams: MutableMap<String, String> = HashMap()
					// A missing rapporto or missing codes are sent as empty strings rather than
					// being left out.
					formParams["codiceFiscaleLavoratore"] = fragment.rapporto?.codiceFiscale ?: ""
					formParams["codiceRapporto"] = fragment.rapporto?.codiceRapporto ?: ""

					responseBody = HttpRequests.post(
							fragment.endpoint,
							formParams,
							fragment.cookie,
							fragment.appVersion,
							fragment.srcPortal
					)

					// A SAXException here means the body is not a valid period list. The catch
					// below then re-reads the same body as a generic response to pull out a
					// segnalazione.
					HttpRequests.parseXml(responseBody!!, response)
					// This call is made only after the period list has parsed without error.
					fragment.activity?.let { HttpRequests.fetchEndpoint(it, "piwik_datore_lavoro_lista_dratavia") }
				}
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(fragment.logTag, "IOException", e)
			} catch (e: SAXException) {
				// The body was already set before the failed parse, so it can be parsed again
				// here. If this second parse also fails, hasError is set too, and the generic
				// error dialog wins.
				hasSaxError = true
				try {
					val responseXmlHandler = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody!!, responseXmlHandler)
					segnalazione = responseXmlHandler.report
				} catch (e: Exception) {
					hasError = true
					Log.e(fragment.logTag, "Exception1", e)
				}
				Log.e(fragment.logTag, "SAXException", e)
			} catch (e: Exception) {
				// This also catches a NullPointerException from the !! on a null response body,
				// which is reported as the generic error.
				responseBody = ""
				hasError = true
				Log.e(fragment.logTag, "Exception", e)
			}
		}

		override fun onPostExecute(result: Unit?) {
			super.onPostExecute(result)
			Log.d(fragment.logTag, "onPostExecute")

			// All UI work, including storing periodi, happens only while the fragment still has an
			// activity. After detaching, the result is dropped.
			fragment.activity?.apply {
				with(this.supportFragmentManager) {
					beginTransaction().apply {
						// The transaction is committed only when the progress dialog is found.
						// Otherwise the transaction is simply left unused.
						findFragmentByTag("progressDialogFragmentForTask")?.also {
							remove(it)
							commit()
						}
					}
				}

				// The checks run in order: hasError first, then hasSaxError, then the parsed
				// content. The first two dialogs pop the back stack when confirmed.
				if (hasError) {
					MaterialAlertDialogBuilder(this, 0).run {
						setTitle(getString(R.string.attenzione))
						setMessage(getString(R.string.MessageDialogError))
						setCancelable(false)
						setPositiveButton("Ok", DialogInterface.OnClickListener { _, _ ->
							this@apply.supportFragmentManager.popBackStack()
						})
						create().show()
					}
				} else if (hasSaxError) {
					MaterialAlertDialogBuilder(this, 0).run {
						setTitle(getString(R.string.attenzione))
						// The server's descrizione is shown when one was parsed. Otherwise the
						// generic message is used.
						setMessage(segnalazione.descrizione ?: getString(R.string.MessageDialogError))
						setCancelable(false)
						setPositiveButton("Ok") { _, _ ->
							this@apply.supportFragmentManager.popBackStack()
						}
						create().show()
					}
				} else {
					response.let {
						// Both values must be present. A reply with periods but no richiesta still
						// leads to the error dialog handled by ErrorDialogListener with code 24.
						if (it.periodi != null && it.richiesta != null) {
							fragment.richiesta = it.richiesta
							fragment.periodi = it.periodi
							fragment.populatePeriodi()
						} else
							MaterialAlertDialogBuilder(this, 0).run {
								setTitle(
										fragment.getString(R.string.attenzione)
												?: getString(R.string.attenzione)
								)
								setMessage(
										fragment.getString(R.string.msg_errore_generico)
												?: getString(R.string.MessageDialogError)
								)
								setCancelable(false)
								setPositiveButton("Ok", ErrorDialogListener(this@apply, fragment, 24))
								create()
							}.let { dialog ->
								dialog.setCancelable(false)
								dialog.show()
							}
					}
				}
			}
		}

		/**
		 * Only logs. Unlike onPostExecute, it does not remove the progress dialog or show any
		 * dialog.
		 */
		override fun onCancelled() {
			super.onCancelled()
			Log.d(fragment.logTag, "onCancelled")
		}
	}
}
