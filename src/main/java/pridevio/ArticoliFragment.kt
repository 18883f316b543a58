/*
 * Shows a selectable list of articles that a server returns for a service, and records the user's
 * choices in a CompilazioneVerificaVO. Setup flows from the arguments bundle through onAttach and
 * onCreate. onCreateView then builds the row binding, and onViewCreated installs an empty adapter
 * and starts ArticoliTask. The task posts a form and parses the XML reply on a background thread.
 * On the main thread it removes the progress dialog and either shows one of several alert dialogs
 * or swaps in an adapter over the parsed articles. Toggling a row calls back into the fragment,
 * which removes the article from the compilation or adds it back.
 */
package pridevio

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.photo.FragmentClickListener
import app.britefen.DialogActionListener
import app.britefen.MultiDialogClickListener
import app.quota.DialogClickHandler
import app.velrevik.ActionDialogListener
import app.ui.ItemClickDispatcher
import app.ui.binding.BasicRowBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pridevio.model.ArticoloVO
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.Properties
import org.xml.sax.SAXException
import pridevio.adapter.ModificaListaArticoliAdapter
import pridevio.xml.GruppiOmissisArticoloHandler

class ArticoliFragment : SecureCacheFragment(), ModificaListaArticoliAdapter.ArticoloListener {
	
	val logTag = ArticoliFragment::class.java.simpleName
	// The log tag under the name the shared dialog listeners read.
	val TAG: String get() = logTag
	/**
	 * Set only in onCreateView and cleared in onDestroyView, so the `!!` uses elsewhere assume a
	 * live view.
	 */
	var binding: BasicRowBinding? = null

	/**
	 * Handle of the running ArticoliTask, passed to the progress dialog when it is created.
	 */
	private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	/**
	 * Request settings copied from the arguments in onCreate and read by ArticoliTask when it
	 * builds the POST.
	 */
	private var url: String? = null
	private var servizio: String? = null
	private var cookie: String? = null
	private var srcPortal: String? = null
	private var versioneApp: String? = null
	var mCallback: OnCompilazioneListener? = null
	/**
	 * Starts empty, so the list shows no rows until a successful load replaces this reference with
	 * the parsed list.
	 */
	private var articoli = ArrayList<ArticoloVO>()
	
	/**
	 * The compilation edited in place by the adapter and by the select/deselect callbacks.
	 */
	var compilazione: CompilazioneVerificaVO? = null
	private var adapter: ModificaListaArticoliAdapter? = null
	
	interface OnCompilazioneListener {
		fun onCompilazioneChanged(compilazione: CompilazioneVerificaVO)
	}
	
	/**
	 * A host that does not implement OnCompilazioneListener fails here at attach time, with a
	 * clearer message, rather than later.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)

		mCallback = try {
			context as OnCompilazioneListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnEventListener")
		}

	}
	
	/**
	 * Retaining the instance keeps the fetched list and the compilation across configuration
	 * changes; the `!!` reads throw if a key is absent.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		retainInstance = true
		Log.d(logTag, "onCreate")
		retainInstance = true

		arguments?.let {
			url = it.getString("URL")
			servizio = it.getString("SERVIZIO")
			cookie = it.getString("KEY_Cookie")!!
			srcPortal = it.getString("KEY_SRC_PORTAL")!!
			versioneApp = it.getString("KEY_VERSIONE_APP")!!
			compilazione = it.getSerializable("KEY_Compilazione") as CompilazioneVerificaVO
		}
	}

	/**
	 * missingId tracks the first lookup that fails: if the button exists but the list does not,
	 * the message names the list's id.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.pridevio_articoli, container, false)
		var missingId = R.id.btnAvanti
		val btn = ViewBindings.findChildViewById<Button>(view, R.id.btnAvanti)
		if (btn != null) {
			missingId = R.id.verifica_invalidita_articoli_list
			val listView = ViewBindings.findChildViewById<ListView>(view, R.id.verifica_invalidita_articoli_list)
			if (listView != null) {
				// The layout root is assumed to be a LinearLayout; any other root type fails this
				// cast.
				val rowMain = view as LinearLayout
				binding = BasicRowBinding(rowMain, btn, listView, 5)

				return binding!!.root
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
	
	/**
	 * The adapter is set on the empty list first so the ListView already has one while loading;
	 * each new view starts a fresh load.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		val activity = requireActivity()
		
		adapter = ModificaListaArticoliAdapter(activity, articoli, this, compilazione!!)
		
		(binding!!.itemView as ListView).apply {
			adapter = this@ArticoliFragment.adapter
			onItemClickListener = ItemClickDispatcher(this@ArticoliFragment, 12)
		}
		
		(binding!!.rowText as Button).setOnClickListener(FragmentClickListener(this, 8))
		
		loadTask = ArticoliTask().execute()
	}
	
	/**
	 * The adapter receives this fragment as its listener: selecting a row removes the article from
	 * the compilation.
	 */
	override fun onArticoloSelected(vo: ArticoloVO) {
		compilazione?.removeArticolo(vo)
	}
	
	/**
	 * Deselecting adds the article back to the compilation.
	 */
	override fun onArticoloDeselected(vo: ArticoloVO) {
		compilazione?.addArticolo(vo)
	}

	/**
	 * Flags are written in doInBackground and read in onPostExecute. There, hasError outranks
	 * sessionExpired, which outranks hasParseError, and only then are results checked.
	 */
	private inner class ArticoliTask : AsyncTask<Unit, Unit, Unit>() {
		internal var hasError = false
		internal var hasParseError = false
		internal var sessionExpired = false
		internal var response: String? = null
		/**
		 * Replaced in onPreExecute so every run parses into a fresh handler.
		 */
		internal var articoliResult = GruppiOmissisArticoloHandler()

		init {
			ArticoloVO()
		}

		/**
		 * Stays empty unless a SAX failure leads to a readable error report.
		 */
		private var segnalazione = Segnalazione()
		
		
		/**
		 * Builds a two-field form, posts it, and parses the reply; every failure is turned into a
		 * flag instead of being thrown.
		 */
		override fun doInBackground(vararg strings: Unit?) {
			Log.d(logTag, "doInBackground")
			
			
			try {
				if (isCancelled) {
					return
				}
				val params = HashMap<String, String>()
				params["Servizio"] = servizio!!
				val context = context!!
				// Method name read from the local endpoint file, empty when missing or unreadable
				val metodo = try {
					val stream = context.openFileInput("endpoint.properties")
					val properties = Properties()
					properties.load(stream)
					properties.getProperty("sgw_ver_inv_civ_metodo_get_articolo")
				} catch (e: Exception) {
					e.printStackTrace()
					null
				} ?: ""
				// When the property is missing or the file is unreadable, an empty method name is
				// still sent.
				params["Metodo"] = metodo
				response = HttpRequests.postForm(url!!, params, cookie!!, versioneApp!!, srcPortal!!)

				// After a cancel the handler stays unparsed and the reply is ignored.
				if (!isCancelled) {
					HttpRequests.parseXml(response!!, articoliResult)
				}
				
			} catch (e: IOException) {
				// Clearing response ensures no stale body is reused after a network failure.
				response = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: SAXException) {
				// A reply that doesn't parse as an article list is re-parsed as an error report;
				// if that also fails, hasError takes over and the report is never shown.
				hasParseError = true
				try {
					val handler = ResponseXmlHandler()
					HttpRequests.parseXml(response!!, handler)
					segnalazione = handler.report
				} catch (e1: Exception) {
					hasError = true
					Log.e(logTag, "Exception1", e1)
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: ResponseException) {
				// A ResponseException is treated as the end of the user session.
				sessionExpired = true
				Log.e(logTag, "SessioneUtenteTerminataException")
			} catch (e: Exception) {
				response = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}
		
		/**
		 * The dialog's tag is the one onPostExecute uses to find and remove it.
		 */
		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")
			val activity = activity
			if (activity != null) {
				val progress = ProgressDialogFragment.Factory.newInstance(activity, loadTask, getString(R.string.caricamento), true)
				progress.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}
			articoliResult = GruppiOmissisArticoloHandler()
			
		}
		
		/**
		 * With no activity attached, the method does nothing at all: no dialog is removed, no
		 * alert is shown and the list is left as it was.
		 */
		override fun onPostExecute(result: Unit) {
			super.onPostExecute(result)
			Log.d(logTag, "onPostExecute")
			val activity = activity
			if (activity != null) {
				val fragmentManager = activity.supportFragmentManager
				val transaction = fragmentManager.beginTransaction()
				val progress = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (progress != null) {
					transaction.remove(progress)
					transaction.commit()
				}

				// Network or unexpected failure: generic error message with a non-cancelable
				// dialog.
				if (hasError) {
					val errorListener = MultiDialogClickListener(15, activity, this@ArticoliFragment)
					val alertTitle = activity.getString(R.string.attenzione)
					val alertMessage = activity.getString(R.string.MessageDialogError)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(alertTitle)
					builder.setMessage(alertMessage)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", errorListener)
					builder.create().show()
				} else if (sessionExpired) {
					// Session expired: the dialog's button handler receives this fragment.
					val activity1 = requireActivity()
					val sessionEndBuilder = AlertDialog.Builder(activity1, R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
					sessionEndBuilder.setTitle(R.string.attenzione)
					sessionEndBuilder.setMessage(R.string.sessione_utente_terminata)
					sessionEndBuilder.setPositiveButton(android.R.string.ok, DialogClickHandler(this@ArticoliFragment, 10))
					sessionEndBuilder.show()
				} else if (hasParseError) {
					val title = segnalazione.descrizione
					val errorListener = ActionDialogListener(activity, 2, this@ArticoliFragment)
					val alertTitle = activity.getString(R.string.attenzione)
					// The server's description is shown when present, otherwise the generic error
					// text.
					val alertMessage = title ?: activity.getString(R.string.MessageDialogError)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(alertTitle)
					builder.setMessage(alertMessage)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", errorListener)
					builder.create().show()
				} else if (articoliResult != null && !articoliResult.articoli!!.isEmpty()) {
					articoli = articoliResult.articoli!!
					if (!articoli.isEmpty()) {
						val activity1 = requireActivity()
						adapter = ModificaListaArticoliAdapter(activity1, articoli, this@ArticoliFragment, compilazione!!)
						(binding!!.itemView as ListView).adapter = adapter
					}
				} else {
					// Reached when the reply parsed but held no articles.
					val alertTitle = getString(R.string.attenzione)
					val alertMessage = getString(R.string.msg_errore_generico)
					val errorListener = DialogActionListener(activity, this@ArticoliFragment, 16)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(alertTitle)
					builder.setMessage(alertMessage)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", errorListener)
					val dialog = builder.create()
					dialog.setCancelable(false)
					dialog.show()
				}
			}
		}
		
		/**
		 * Only logs; AsyncTask calls this instead of onPostExecute, so no dialog handling or list
		 * update follows a cancel.
		 */
		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}
	}

    companion object {
        /** The keys written here are the ones onCreate reads. */
        fun newInstance(
            url: String,
            appVersion: String?,
            srcPortal: String,
            cookie: String?,
            nomeServizio: String
        ): ArticoliFragment {
            val args = Bundle()
            args.putString("URL", url)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", appVersion)
            // Arguments are attached before the fragment is added, so onCreate can read them.
            val fragment = ArticoliFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
