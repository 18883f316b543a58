/*
 * Fragment that lists the bookable counters of one office, loading them with a background task
 * when its arguments bring no list. The factory packs every argument as a string. onCreate unpacks
 * them, reads the language preference and starts SportelliLoadTask when the list is null or empty.
 * The task posts a form, parses the XML reply and then either shows one of three error dialogs or
 * builds the adapter. It binds the adapter at once if the view exists; otherwise onViewCreated
 * binds it later, so either order of load and view creation ends with the list shown.
 */
package app.melbelor

import android.app.Dialog
import androidx.preference.PreferenceManager
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.alert.ErrorDialogClickListener
import app.base.AddressItemClickListener
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder2
import app.galrovex.adapter.MelbelorPrenotabiliAdapter
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListPanelBinding
import app.xml5.SlotScheduleHandler
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import org.xml.sax.SAXException
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Shows the bookable counters of one office. The list comes from the arguments or, when absent or
 * empty, from SportelliLoadTask. The host activity must implement OnMelbelorSelectedListener.
 */
class SportelliListFragment: TicketListFragment() {
	/**
	 * Shared-preferences key whose value is passed to SlotScheduleHandler; a missing value becomes
	 * "".
	 */
	val LANGUAGE_PREFERENCE_KEY = "lingua"

	/**
	 * Argument key under which the factory stores the counter list as JSON.
	 */
	val LISTA_SPORTELLI_KEY = "LISTA_SPORTELLI_PUNTI_INPS"

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists; the
	 * task checks it before binding.
	 */
	var binding: ListPanelBinding? = null

	/**
	 * Replaced in onPostExecute by the filtered parse result, which then drives the adapter.
	 */
	var sportelli: List<MelbelorSedeVO>? = null

	/**
	 * Created only after a successful load; onViewCreated binds it when present, so a view rebuilt
	 * after the load still shows the list.
	 */
	var adapter: MelbelorPrenotabiliAdapter? = null

	val TAG: String = SportelliListFragment::class.java.getSimpleName()

	/**
	 * URL the task posts to; a search by idPuntoInps overwrites it with endpoint3, and the change
	 * persists for later runs.
	 */
	var endpoint: String? = null

	var idPuntoInps: String? = null

	var codiceSede: String? = null

	var nomeSede: String? = null

	var cookie: String? = null

	/**
	 * Holds the task returned by execute(), which is assigned only after onPreExecute has run.
	 */
	var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	var versioneApp: String? = null

	var endpoint3: String? = null

	var srcPortal: String? = null

	var language: String? = null

	/**
	 * The host activity, cast in onAttach.
	 */
	var listener: OnMelbelorSelectedListener? = null

	var selectedMelbelor: MelbelorSedeVO? = null

	var extraText: String? = null

	var extraText2: String? = null

	/** The morning hours of the chosen counter: the same value as extraText. */
	var riga11: String?
		get() = extraText
		set(value) { extraText = value }

	/** The afternoon hours of the chosen counter: the same value as extraText2. */
	var riga22: String?
		get() = extraText2
		set(value) { extraText2 = value }

	companion object {
		/**
		 * Exposed as a plain static field so Java-style callers such as DialogClickHandler2 case 5
		 * can read it directly.
		 */
		@JvmField
		val DEFAULT_INDEX: Int = 0
	}

	/**
	 * Needs a non-null binding, since binding!! throws otherwise; callers outside the view
	 * lifecycle check binding first.
	 */
	fun bindAdapter() {
		binding!!.lvLista.setAdapter(adapter)
		binding!!.lvLista.setOnItemClickListener(AddressItemClickListener(this, 6))
	}

	/**
	 * A host that does not implement the interface fails here at attach time, with a message
	 * naming the required listener, rather than later at first use.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			listener = context as SportelliListFragment.OnMelbelorSelectedListener
		} catch (castException: ClassCastException) {
			throw ClassCastException("$context must implement OnListaSportelliPrenotabiliListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(TAG, "onCreate")
		// The instance, with its task, adapter and list, is kept across activity recreation, so
		// onCreate and the load run only once.
		setRetainInstance(true)
		var args: Bundle? = getArguments()
		if (args != null) {
			endpoint = args.getString("KEY_ENDPOINT")
			cookie = args.getString("KEY_Cookie")
			srcPortal = args.getString("KEY_SRC_PORTAL")
			versioneApp = args.getString("KEY_VERSIONE_APP")
			codiceSede = args.getString("CCOLUMN_ODICE_SEDE")
			args.getString("KEY_ENDPOINT_1")
			args.getString("KEY_ENDPOINT_2")
			nomeSede = args.getString("KEY_NOMESEDE")
			idPuntoInps = args.getString("KEY_IDPUNTOINPS")
			endpoint3 = args.getString("KEY_ENDPOINT_3")
			// The list is stored as a string, so this cast only ever yields an already built list
			val sportelliArg: Any? = args.getString(LISTA_SPORTELLI_KEY)
			sportelli = sportelliArg as? ArrayList<MelbelorSedeVO>
		}
		val preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
		language = preferences.getString(LANGUAGE_PREFERENCE_KEY, "")
		val sportelli2: List<MelbelorSedeVO>? = sportelli
		// Example: with a null list from the arguments, the task starts; a list with entries skips
		// the network call.
		if ((sportelli2 == null) || sportelli2.isEmpty())
			loadTask = SportelliLoadTask().execute()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val rootView: View = inflater.inflate(R.layout.galrovex_lista_sportelli_prenotabili, container, false)
		// Bind the required child views, reporting the first one that is missing
		var missingId: Int = R.id.lvLista
		val listView: ListView? = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.lvLista) as ListView?
		if (listView != null) {
			missingId = R.id.tvTitolo
			val titleView: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById<View>(rootView, R.id.tvTitolo) as AppCompatTextView?
			if (titleView != null) {
				// The layout's root must be a LinearLayout, or this cast throws
				// ClassCastException.
				val layout: LinearLayout = rootView as LinearLayout
				binding = ListPanelBinding(layout, listView, titleView, 0)
				return layout
			}
		}
		val resourceName: String = rootView.getResources().getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding releases the old views; a task finishing afterwards sees null and
		// leaves binding to the next onViewCreated.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// binding is non-null here because onCreateView has just set it.
		binding!!.tvTitolo.setText(R.string.GalroVex_titolo_vista_sportelli_prenotabili)
		if (adapter != null)
			bindAdapter()
	}

	object SportelliListFragmentFactory {
		/**
		 * Every value is stored as a string argument, and the list is serialized with Gson under
		 * the same key onCreate reads back.
		 */
		@JvmStatic
		fun create(codiceSede: String?, endpoint: String?, cookie: String?, versioneApp: String?, srcPortal: String?, endpoint1: String?, endpoint2: String?, nomeSede: String?, idPuntoInps: String?, endpoint3: String?, sportelli: ArrayList<MelbelorSedeVO>?): SportelliListFragment {
			val result = SportelliListFragment()
			val args: Bundle = Bundle()
			args.putString("CCOLUMN_ODICE_SEDE", codiceSede)
			args.putString("KEY_NOMESEDE", nomeSede)
			val defaultIndex: Int = SecureCacheFragment.DEFAULT_INDEX
			args.putString("KEY_ENDPOINT", endpoint)
			args.putString("KEY_ENDPOINT_1", endpoint1)
			args.putString("KEY_ENDPOINT_2", endpoint2)
			args.putString("KEY_Cookie", cookie)
			args.putString("KEY_SRC_PORTAL", srcPortal)
			args.putString("KEY_VERSIONE_APP", versioneApp)
			args.putString("KEY_IDPUNTOINPS", idPuntoInps)
			args.putString("KEY_ENDPOINT_3", endpoint3)
			val sportelliJson: String = Gson().toJson(sportelli)
			args.putString(result.LISTA_SPORTELLI_KEY, sportelliJson)
			result.setArguments(args)
			return result
		}
	}

	/**
	 * Contract the host activity must implement.
	 */
	interface OnMelbelorSelectedListener {
		 open fun onPrenotazioneResult(selected: Boolean, melbelor: MelbelorSedeVO?, codiceSede: String?, nomeSede: String?)
	}

	/**
	 * Inner class so it can read and write the fragment's fields. onPreExecute and onPostExecute
	 * run on the UI thread and doInBackground on a worker thread; a cancelled task gets
	 * onCancelled instead of onPostExecute.
	 */
	inner class SportelliLoadTask: AsyncTask<Unit, Unit, Unit>() {
		/**
		 * Kept after the request so the SAXException path can parse the same body again as an
		 * error report.
		 */
		var responseBody: String? = null

		/**
		 * Replaced in onPreExecute with a parser built from the current language, so each run
		 * starts with an empty parser.
		 */
		var melbelorParser: SlotScheduleHandler = SlotScheduleHandler(language)

		/**
		 * Set by network or unexpected errors, or when the error report cannot be read;
		 * onPostExecute checks it before xmlError, so it wins.
		 */
		var failed: Boolean = false

		var xmlError: Boolean = false

		/**
		 * Starts as an empty report, so reading descrizione works even when no error report was
		 * parsed.
		 */
		var segnalazione: Segnalazione = Segnalazione()

		public override fun doInBackground(vararg voids: Unit?) {
			Log.d(TAG, "doInBackground")
			try {
				if (!isCancelled()) {
					// Search by INPS point when an id is given, otherwise by office code
					val parameters: HashMap<String, String> = HashMap<String, String>()
					// The two checks below are exact opposites, so exactly one parameter set is
					// built. Example: idPuntoInps "" sends codsede with the flag "true"; a null
					// codiceSede there throws at !!, is caught by the generic handler, and sets
					// failed.
					if (!idPuntoInps.isNullOrEmpty()) {
						endpoint = endpoint3
						parameters.put("idPuntoINPS", idPuntoInps!!)
						parameters.put("ricercaSportelliAbilitatoMobile", "false")
					}
					if (idPuntoInps.isNullOrEmpty()) {
						parameters.put("codsede", codiceSede!!)
						parameters.put("ricercaSportelliAbilitatoMobile", "true")
					}
					responseBody = HttpRequests.postForm(endpoint, parameters, cookie, versioneApp, srcPortal)
					// A task cancelled during the post skips parsing.
					if (!isCancelled())
						HttpRequests.parseXml(responseBody, melbelorParser)
					if (!idPuntoInps.isNullOrEmpty())
						// Issues a further request whose key depends on which kind of search was
						// made.
						HttpRequests.fetchEndpoint(getActivity(), "piwik_galrovex_lista_sportelli_byid")
					else
						HttpRequests.fetchEndpoint(getActivity(), "piwik_galrovex_lista_sportelli")
				}
			} catch (e: IOException) {
				responseBody = ""
				failed = true
				Log.e(TAG, "IOException", e)
			} catch (e: SAXException) {
				xmlError = true
				try {
					// Parses the same body again with ResponseXmlHandler to pull out the server's
					// error report for the dialog.
					val errorParser: ResponseXmlHandler = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody, errorParser)
					segnalazione = errorParser.report
				} catch (es: Exception) {
					failed = true
					Log.e(TAG, "Exception", es)
				}
				Log.e(TAG, "SAXException", e)
			} catch (e: Exception) {
				responseBody = ""
				failed = true
				Log.e(TAG, "Exception", e)
			}
		}

		public override fun onPreExecute() {
			super.onPreExecute()
			Log.d(TAG, "onPreExecute")
			val act: FragmentActivity? = getActivity()
			if (act != null) {
				val args: String = getString(R.string.GalroVex_caricamento_sportelli_sede)
				// The tag given here is the one onPostExecute looks up to remove the progress
				// dialog.
				ProgressDialogFragment.newInstance(act, loadTask, args, true).show(act
					.getSupportFragmentManager(), "progressDialogFragmentForTask")
			}
			melbelorParser = SlotScheduleHandler(language)
		}

		public override fun onPostExecute(nothing: Unit?) {
			super.onPostExecute(nothing)
			Log.d(TAG, "onPostExecute")
			val activity: FragmentActivity? = getActivity()
			// With the fragment detached, nothing is shown and the result is dropped.
			if (activity != null) {
				val ft: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
				val fragment: Fragment? = activity.getSupportFragmentManager().findFragmentByTag("progressDialogFragmentForTask")
				if (fragment != null) {
					ft.remove(fragment)
					// Allows the removal even after the activity's state has been saved.
					ft.commitAllowingStateLoss()
				}
				// Exactly one outcome is shown, in this order: failure dialog, server-report
				// dialog, then either the list or a generic error.
				if (failed) {
					val act: Context = getActivity()!!
					val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
					val listener: DialogClickHandler = DialogClickHandler(activity, this@SportelliListFragment, 26)
					val titleLog: String = if (title != null) title else act.getString(R.string.attenzione)
					val msgLog: String = act.getString(R.string.MessageDialogError)
					val dialog: Dialog = AlertDialogBuilder2(act, 0).setTitle(titleLog)
						.setMessage(msgLog)
						.setCancelable(false)
						.setPositiveButton("Ok", listener)
						.create()
					dialog.show()
				} else if (xmlError) {
					val act: Context = getActivity()!!
					val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
					val descrizione: String? = segnalazione.descrizione
					val listener: DialogClickListener = DialogClickListener(this@SportelliListFragment, activity, 28)
					val titleLog: String = if (title != null) title else act.getString(R.string.attenzione)
					// Falls back to the generic message when the report has no description.
					val msgLog: String = if (descrizione != null) descrizione else act.getString(R.string.MessageDialogError)
					val dialog: Dialog = AlertDialogBuilder2(act, 0).setTitle(titleLog).setMessage(msgLog).setCancelable(false)
						.setPositiveButton("Ok", listener)
						.create()
					dialog.show()
				} else {
					// Passes true when the search was by idPuntoInps, letting the parser filter
					// for that kind of search.
					sportelli = melbelorParser.filterSportelli(!idPuntoInps.isNullOrEmpty())
					val act2: FragmentActivity? = getActivity()
					adapter = MelbelorPrenotabiliAdapter(sportelli!!, act2)
					// Show the list only when its first entry has a name
					if (!((sportelli != null) && sportelli!!.size == 0)) {
						if ((sportelli?.get(0)?.denominazione != null) && sportelli?.get(0)?.denominazione != "") {
							// With no view yet, onViewCreated binds the adapter later; the return
							// skips the error dialog in both cases.
							if (binding != null)
								bindAdapter()
							return
						}
					}
					val act: Context = getActivity()!!
					val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
					val msgError: String? = getResources().getString(R.string.GalroVex_msg_errore_generico_sportelli_sede)
					val listener: ErrorDialogClickListener = ErrorDialogClickListener(activity, 2, this@SportelliListFragment)
					val titleLog: String = if (title != null) title else act.getString(R.string.attenzione)
					val msgLog: String = if (msgError != null) msgError else act.getString(R.string.MessageDialogError)
					val dialog: Dialog = AlertDialogBuilder2(act, 0)
						.setTitle(titleLog)
						.setMessage(msgLog)
						.setCancelable(false)
						.setPositiveButton("Ok", listener)
						.create()
					dialog.setCancelable(false)
					dialog.show()
				}
			}
		}

		public override fun onCancelled() {
			// Only logs; onPostExecute does not run for a cancelled task.
			super.onCancelled()
			Log.d(TAG, "onCancelled")
		}
	}
}
