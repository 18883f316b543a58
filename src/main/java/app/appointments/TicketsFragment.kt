/*
 * Shows one ticket together with every ticket reachable through its related-id links, each
 * labelled with a "codiceSede - nomeSede" text looked up by matricola. Loading is a chain of three
 * AsyncTasks started from onCreate: TicketLoadTask fetches the root ticket and builds the contact
 * data used by onReply, TicketsLoadTask follows related ids breadth-first until no unseen id
 * remains, and OwnerNamesLoadTask resolves one label per distinct matricola before populateList
 * binds the adapter. The tasks share the fragment's tickets, pendingIds, loadedIds and ownerNames
 * collections and must run in that order, each starting the next from its onPostExecute. Failures
 * are recorded as flags in the background and turned into a dialog on the UI thread instead of
 * starting the next step.
 */
package app.appointments

import android.widget.ListView
import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.adapter2.TicketDetailAdapter
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener
import app.dialog2.DialogClickListener
import app.model3.TicketCassetto
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ticket.ContactDetailsHandler
import app.ticket.SedeHandler
import app.ticket.TicketDetailHandler
import app.ui.binding.ListLayoutBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

/**
 * The host activity must implement DetailListener, and the fragment also acts as the adapter's
 * listener so that a reply from the list reaches onReply.
 */
class TicketsFragment : SecureCacheFragment(), TicketDetailAdapter.Listener {
	var binding: ListLayoutBinding? = null
	/**
	 * Tickets in load order until TicketsLoadTask sorts them; index 0 is the root ticket while the
	 * list holds only that one.
	 */
	private var tickets: ArrayList<TicketCassetto>? = null
	/**
	 * Related ids still to fetch; TicketLoadTask seeds it from the root ticket, and
	 * TicketsLoadTask drains and refills it in rounds.
	 */
	private var pendingIds: ArrayList<String>? = null
	/**
	 * Ids already requested, so that cycles between related tickets are fetched once and the
	 * breadth-first walk ends.
	 */
	private var loadedIds: HashSet<String>? = null
	/**
	 * Maps a matricola to its display label; filled by OwnerNamesLoadTask and passed to the
	 * adapter.
	 */
	private var ownerNames: HashMap<String, String>? = null
	private var adapter: TicketDetailAdapter? = null
	var listener: DetailListener? = null
	private var currentTicket: TicketCassetto? = null
	val logTag: String = this::class.java.simpleName

	private lateinit var cookie: String
	private lateinit var endpoint: String
	private lateinit var ticketId: String
	private lateinit var ownerEndpoint: String
	private lateinit var srcPortal: String
	private lateinit var appVersion: String

	private val defaultMode = 0
	private val adapterArgKey = "ADAPTER"
	private val ticketArgKey = "TICKET"

	/**
	 * Contact fields of the root ticket, set only when TicketLoadTask succeeds; onReply
	 * dereferences it with !!.
	 */
	var requestData: ContactDetailsHandler? = null
	/**
	 * Only the first task is stored here, and this reference is what every progress dialog
	 * receives, including the dialogs of the two later tasks.
	 */
	var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	interface DetailListener {
		fun onRequestSubmit(matricola: String, idTicket: String, subject: String, init: ContactDetailsHandler, isDeleted: Boolean)
		fun onRequestCancel()
	}

	/**
	 * Fails fast with ClassCastException at attach time if the host does not implement
	 * DetailListener.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = if (context is DetailListener) {
			context
		} else {
			throw ClassCastException("$context must implement OnCassettoPrevidenzialeDettaglioRichiestaListener")
		}
	}

	/**
	 * Reads the request parameters, creates the shared collections and starts the loading chain,
	 * once per retained instance.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")

		// The retained instance keeps the collections and running tasks across configuration
		// changes, so the load is not restarted when only the view is rebuilt.
		retainInstance = true
		// Each key is unwrapped with !!, so a missing argument throws here instead of sending a
		// request without it.
		arguments?.let {
			endpoint = it.getString("KEY_ENDPOINT")!!
			cookie = it.getString("KEY_Cookie")!!
			srcPortal = it.getString("KEY_SRC_PORTAL")!!
			appVersion = it.getString("KEY_VERSIONE_APP")!!
			ownerEndpoint = it.getString(adapterArgKey)!!
			ticketId = it.getString(ticketArgKey)!!
		}

		loadedIds = HashSet()
		tickets = ArrayList()
		ownerNames = HashMap()
		loadTask = TicketLoadTask().execute()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = ListLayoutBinding.inflateListLayout(inflater, container)
		return binding!!.rootLayout
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onResume() {
		super.onResume()
		// Abilita l'ascolto negli eventi hardware al fragment
		// altrimenti verrà Android non inoltrerà gli eventi al fragment.
		// Setta il focus sul fragment
		view!!.isFocusableInTouchMode = true
		// Focus is needed so that the key listener set below receives hardware key events.
		view!!.requestFocus()
		// Intercetta gli eventi chiave
		view!!.setOnKeyListener(FilterBackKeyListener(this))
	}

	/**
	 * The scroll view stays hidden because the tickets are shown in the list view only.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding!!.scrollView.visibility = View.GONE

		// ownerNames is set in onCreate and never cleared, so a recreated view is rebound at once
		// to the retained lists, which may still be partly loaded.
		if (ownerNames != null) {
			populateList()
		}
	}

	/**
	 * Answers on the thread of the first ticket, using the root ticket's subject and contact data;
	 * it assumes TicketLoadTask has succeeded, otherwise the !! dereferences throw.
	 */
	override fun onReply() {
		listener?.let {
			it.onRequestSubmit(tickets!![0].matricola, tickets!![0].idTicket, currentTicket!!.oggetto, requestData!!, false)
		}
	}

	/**
	 * The adapter wraps the live tickets list and ownerNames map rather than copies, so it is
	 * rebuilt after every load that changes them.
	 */
	private fun populateList() {
		adapter = TicketDetailAdapter(requireActivity(), tickets!!, ownerNames!!, this)
		(binding!!.listView as ListView).adapter = adapter
	}

	/**
	 * Last step of the chain: fills ownerNames for every ticket whose matricola has no label yet,
	 * then binds the list.
	 */
	@SuppressLint("StaticFieldLeak")
	inner class OwnerNamesLoadTask: AsyncTask<Unit, Unit, Unit>() {
		private val DEFAULT_CODE = 0
		private lateinit var responseBody: String
		private var currentMatricola: String? = null
		private var hasError: Boolean = false
		private var hasSaxError: Boolean = false
		private var sessionExpired: Boolean = false
		private var response = SedeHandler()
		private var report: Segnalazione = Segnalazione()

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")

			val activity = activity
			if (activity != null) {
				val dialog = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
				dialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			// A fresh handler for each run, reused for every matricola in the loop below.
			response = SedeHandler()
		}

		override fun doInBackground(vararg params: Unit) {
			Log.d(logTag, "doInBackground")
			try {
				if (isCancelled) {
					return
				}

				// Matricole are resolved one after another, so with tickets on matricole X, X and
				// Y only two requests are sent, since the second X is already in the map.
				for (ticket in tickets!!) {
					if (ownerNames?.get(ticket.matricola) == null) {
						val postData = HashMap<String, String>()
						currentMatricola = ticket.matricola
						postData["matricola"] = currentMatricola!!

						responseBody = HttpRequests.postForm(ownerEndpoint, postData, cookie, appVersion, srcPortal)

						if (!isCancelled) {
							HttpRequests.parseXml(responseBody, response)
						}

						val label = "${response.codiceSede} - ${response.nomeSede}"
						ownerNames!![currentMatricola!!] = label
					}
				}
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: SAXException) {
				// A parse error may carry a server error report, so the same body is parsed again
				// with ResponseXmlHandler to read its description.
				hasSaxError = true
				try {
					val responseX = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody, responseX)
					report = responseX.report
				} catch (e: Exception) {
					// If even the report cannot be read, hasError is set as well, and because
					// hasError is checked first the generic message is shown instead.
					hasError = true
					Log.e(logTag, "Exception1", e)
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: ResponseException) {
				sessionExpired = true
				Log.e(logTag, "SessioneUtenteTerminataException")
			} catch (e: Exception) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}

		/**
		 * The progress dialog is found and removed by its shared tag; commitAllowingStateLoss lets
		 * this run after the activity state is saved.
		 */
		override fun onPostExecute(result: Unit?) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")

			val activity = activity
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				val ft = fragmentManager.beginTransaction()
				val dialog = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (dialog != null) {
					ft.remove(dialog)
					ft.commitAllowingStateLoss()
				}

				when {
					// Priority of outcomes: hasError, then sessionExpired, then hasSaxError, and
					// only with none of them set is the list bound.
					hasError -> {
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ServiceErrorDialogListener(activity, this@TicketsFragment, 1))
						builder.create().show()
					}
					sessionExpired -> {
						val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
						builder.setTitle(R.string.attenzione)
						builder.setMessage(R.string.sessione_utente_terminata)
						builder.setPositiveButton(android.R.string.ok, ExitActivityDialogListener(this@TicketsFragment, 1))
						builder.show()
					}
					hasSaxError -> {
						val message = report.descrizione
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ReportDialogListener(activity, this@TicketsFragment, 1))
						builder.create().show()
					}
					ownerNames != null -> {
						populateList()
					}
				}
			}
		}
	}

	/**
	 * First step of the chain: fetches the root ticket by ticketId and, on success, seeds the
	 * related-id walk.
	 */
	@SuppressLint("StaticFieldLeak")
	inner class TicketLoadTask: AsyncTask<Unit, Unit, Unit>() {
		private val DEFAULT_CODE = 0
		private lateinit var responseBody: String
		private var hasError: Boolean = false
		private var hasSaxError: Boolean = false
		private var sessionExpired: Boolean = false
		private var response = TicketDetailHandler()
		private var report: Segnalazione = Segnalazione()

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")

			val activity = activity
			if (activity != null) {
				val dialog = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
				dialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			response = TicketDetailHandler()
		}

		override fun doInBackground(vararg params: Unit) {
			Log.d(logTag, "doInBackground")
			try {
				if (isCancelled) {
					return
				}

				val postData = HashMap<String, String>()
				postData["idTicket"] = ticketId
				// A second cancellation check sits after the network call, so a task cancelled
				// while waiting skips parsing.
				responseBody = HttpRequests.postForm(endpoint, postData, cookie, appVersion, srcPortal)

				if (isCancelled) {
					return
				}

				HttpRequests.parseXml(responseBody, response)
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: SAXException) {
				hasSaxError = true
				try {
					val responseX = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody, responseX)
					report = responseX.report
				} catch (e: Exception) {
					hasError = true
					Log.e(logTag, "Exception1", e)
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: ResponseException) {
				sessionExpired = true
				Log.e(logTag, "SessioneUtenteTerminataException")
			} catch (e: Exception) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}

		override fun onPostExecute(result: Unit?) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")

			val activity = activity
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				val ft = fragmentManager.beginTransaction()
				val dialog = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (dialog != null) {
					ft.remove(dialog)
					ft.commitAllowingStateLoss()
				}

				when {
					// The dialog listener codes in these branches differ from one task to the next
					// and are passed through unchanged.
					hasError -> {
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", GenericErrorDialogListener(activity, this@TicketsFragment, 1))
						builder.create().show()
					}
					sessionExpired -> {
						val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
						builder.setTitle(R.string.attenzione)
						builder.setMessage(R.string.sessione_utente_terminata)
						builder.setPositiveButton(android.R.string.ok, DialogClickListener(21, this@TicketsFragment))
						builder.show()
					}
					hasSaxError -> {
						val message = report.descrizione
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ActionClickListener(activity, 23, this@TicketsFragment))
						builder.create().show()
					}
					// The request can succeed yet describe no ticket; that case gets its own
					// generic error and ends the chain.
					response.currentTicket == null -> {
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(getString(R.string.attenzione))
						builder.setMessage(getString(R.string.msg_errore_generico))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ReportDialogListener(activity, this@TicketsFragment, 2))
						val errorDialog = builder.create()
						errorDialog.setCancelable(false)
						errorDialog.show()
					}
					else -> {
						// The root ticket is marked as loaded before the walk so that related
						// tickets pointing back to it do not fetch it again.
						currentTicket = response.currentTicket!!
						pendingIds = response.currentTicket!!.idCorrelati
						loadedIds?.add(response.currentTicket!!.idTicket!!)
						tickets?.add(currentTicket!!)

						// The tickets list is empty until the root ticket is added just above, so
						// index 0 here is always the root ticket.
						val initData = tickets!![0]
						requestData = ContactDetailsHandler()
						val contactData = HashMap<String, String>()
						contactData["NOME"] = initData.nome
						contactData["COGNOME"] = initData.cognome
						contactData["EMAIL"] = initData.email
						contactData["EmailPEC"] = initData.emailPec
						contactData["InvioEmail"] = initData.invioEmailAgenda
						Log.d("Pec--->",""+initData.emailPec)
						contactData["TELEFONO"] = initData.telefono
						contactData["CELLULARE"] = initData.cellulare
						contactData["FAX"] = initData.fax
						contactData["SMS"] = initData.sms
						requestData!!.contactData = contactData

						// Started only from this successful branch, so pendingIds, loadedIds and
						// requestData are set before the walk begins.
						TicketsLoadTask().execute()
					}
				}
			}
		}
	}

	/**
	 * Second step of the chain: fetches related tickets breadth-first, then hands over to
	 * OwnerNamesLoadTask.
	 */
	@SuppressLint("StaticFieldLeak")
	inner class TicketsLoadTask: AsyncTask<Unit, Unit, Unit>() {
		private lateinit var responseBody: String
		private var hasError: Boolean = false
		private var hasSaxError: Boolean = false
		private var sessionExpired: Boolean = false
		private var response = TicketDetailHandler()
		private var report: Segnalazione = Segnalazione()

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")

			val activity = activity
			if (activity != null) {
				val dialog = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), false)
				dialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			response = TicketDetailHandler()
		}

		override fun doInBackground(vararg params: Unit) {
			Log.d(logTag, "doInBackground")
			try {
				if (isCancelled) {
					return
				}

				// Each round takes a snapshot of the pending ids and clears the list, so ids found
				// during the round are handled in the next one. Example: root links A and B, and A
				// links the root and C; round one fetches A and B, round two skips the root and
				// fetches C, and the loop ends once a round adds nothing.
				while (pendingIds!!.size > 0) {
					val ids = ArrayList(pendingIds!!)
					pendingIds?.clear() // non sarà mai null dato che c'è la repeat condition

					for (id in ids) {
						// Marking the id before the request keeps a repeated id in the same
						// snapshot from being fetched twice.
						if (!loadedIds!!.contains(id)) {
							loadedIds?.add(id)

							val postData = HashMap<String, String>()
							postData["idTicket"] = id
							responseBody = HttpRequests.postForm(endpoint, postData, cookie, appVersion, srcPortal)

							if (!isCancelled) {
								HttpRequests.parseXml(responseBody, response)
							}

							// The single handler is reused, so currentTicket is the ticket parsed
							// for this id, and its related ids feed the next round.
							tickets?.add(response.currentTicket!!)
							pendingIds?.addAll(response.currentTicket?.idCorrelati!!)
						}
					}
				}
			} catch (e: IOException) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: SAXException) {
				hasSaxError = true
				try {
					val responseX = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody, responseX)
					report = responseX.report
				} catch (e: Exception) {
					hasError = true
					Log.e(logTag, "Exception1", e)
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: ResponseException) {
				sessionExpired = true
				Log.e(logTag, "SessioneUtenteTerminataException")
			} catch (e: Exception) {
				responseBody = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}

		override fun onPostExecute(result: Unit?) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")

			val activity = activity
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				val ft = fragmentManager.beginTransaction()
				val dialog = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (dialog != null) {
					ft.remove(dialog)
					ft.commitAllowingStateLoss()
				}

				when {
					// The same priority as in the other tasks: errors first, then session expiry,
					// then XML errors.
					hasError -> {
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ServiceErrorDialogListener(activity, this@TicketsFragment, defaultMode))
						builder.create().show()
					}
					sessionExpired -> {
						val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
						builder.setTitle(R.string.attenzione)
						builder.setMessage(R.string.sessione_utente_terminata)
						builder.setPositiveButton(android.R.string.ok, ExitActivityDialogListener(this@TicketsFragment, 0))
						builder.show()
					}
					hasSaxError -> {
						val message = report.descrizione
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(activity.getString(R.string.attenzione))
						builder.setMessage(message ?: activity.getString(R.string.MessageDialogError))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", ReportDialogListener(activity, this@TicketsFragment, 0))
						builder.create().show()
					}
					// A root ticket without related ids fetched nothing here, and is shown alone.
					tickets?.size == 1 -> OwnerNamesLoadTask().execute()
					// With more than one ticket loaded, this checks the handler state left by the
					// last fetch in the walk.
					response.currentTicket == null -> {
						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(getString(R.string.attenzione))
						builder.setMessage(getString(R.string.msg_errore_generico))
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", GenericErrorDialogListener(activity, this@TicketsFragment, 0))
						val errorDialog = builder.create()
						errorDialog.setCancelable(false)
						errorDialog.show()
					}
					else -> {
						// Sorting uses TicketCassetto's natural ordering, so after this
						// tickets[0], which onReply uses, may no longer be the root ticket.
						tickets?.let { it.sort() }
						OwnerNamesLoadTask().execute()
					}
				}
			}
		}
	}
}
