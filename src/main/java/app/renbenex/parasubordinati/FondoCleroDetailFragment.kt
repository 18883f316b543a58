/*
 * Shows one entry of the Fondo Clero contribution statement: the item id and key come in as
 * arguments, and a background task reads and decrypts a cached XML response, parses it and fills
 * the detail views. onCreate starts the task. onPreExecute shows a progress dialog and builds the
 * parser, doInBackground reads and parses, and onPostExecute removes the dialog and shows an error
 * dialog, a report dialog or the detail. The task and the view lifecycle share the fragment's
 * fields. onCreateView creates binding and onDestroyView clears it, so the task writes to the
 * views only if they exist when it finishes.
 */
package app.renbenex.parasubordinati

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.bonus.fragments.DialogClickListener
import app.selnora.ui.DismissDialogClickListener
import androidx.preference.PreferenceManager
import app.quamevel.xml2.QuamevelParser
import app.ui.binding.FondoCleroBinding
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.estrattocontocontributivo.model.DettaglioQuamevel
import it.inps.mobile.app.tablet.R
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.ProgressDialogFragment
import app.network.StringUtils
import app.network.HttpRequests as XmlUtils
import org.xml.sax.SAXException
import java.io.IOException

class FondoCleroDetailFragment : SecureCacheFragment(){

    companion object {
        /** The detail of one item of the list: the file key and the item id onCreate reads. */
        fun newInstance(secretCrypt: String, itemId: String): FondoCleroDetailFragment {
            val fragment = FondoCleroDetailFragment()
            val args = Bundle()
            args.putString("KEY_SECRET_CRYPT", secretCrypt)
            args.putString("KEY_ID_ITEM", itemId)
            fragment.arguments = args
            return fragment
        }
    }

	/**
	 * Used as the Android log tag and as the prefix of the AppLogger entry names.
	 */
	val logTag: String = "DettaglioFondoCle"
	
	private lateinit var myTask: FondoCleroTask
	private var itemId: String? = null
	private var binding: FondoCleroBinding? = null
	/**
	 * This value and tempName are passed to readCachedResponse; tempName is appended to the first
	 * eight characters of the stored tax code to form the cache name.
	 */
	private val eccType = "Ecc"
	private val tempName = "Temp2"
	private var dettaglio : DettaglioQuamevel? = null
	private var secretCrypt: String? = null
	/**
	 * Heading prefix, giving for example "Estratto Conto Fondo Clero dal 01/01/2000 al 31/12/2000"
	 * once the period is appended.
	 */
	private val title = "Estratto Conto Fondo Clero"

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The fragment instance survives configuration changes, so the running task is kept and
		// not started again, while onCreateView rebuilds binding for the new view.
		retainInstance = true
		val args: Bundle? = arguments
		if (args != null) {
			// The !! throws only if the bundle exists but lacks the key; newInstance always sets
			// both keys. With no bundle, both fields stay null.
			itemId = args.getString("KEY_ID_ITEM")!!
			secretCrypt = args.getString("KEY_SECRET_CRYPT")!!
		}
		// The task starts before any view exists, which is why onPostExecute has to check binding.
		myTask = FondoCleroTask()
		myTask.execute()
	}


	private inner class FondoCleroTask : AsyncTask<Unit, Unit, Unit>() {
		private var xmlContent: String? = null
		/**
		 * Set on a missing cache, a read failure or a failed re-parse; in onPostExecute it takes
		 * priority over hasSegnalazione.
		 */
		private var hasError: Boolean = false
		private var hasSegnalazione: Boolean = false
		private var cfPerServizi: String? = ""
		private var result: QuamevelParser? = null
		/**
		 * Starts as an empty report and is replaced by the handler's report when the detail parse
		 * fails.
		 */
		private var segnalazione: Segnalazione? = Segnalazione()

		override fun doInBackground(vararg params: Unit) {
			Log.d(FondoCleroTask::class.java.simpleName, "doInBackground")
			var exception: Exception? = null
			try {
				if (!isCancelled) {
					val feed: MutableMap<String, String> = HashMap()
					if (itemId != null) feed["item"] = itemId!!
					val preferences = activity?.let { PreferenceManager.getDefaultSharedPreferences(it) }
					cfPerServizi = preferences?.getString("textCFperservizi", "")
					// For example, the stored code "ABCDEFGH1234" gives the name "ABCDEFGH_Temp2".
					// A code shorter than eight characters throws StringIndexOutOfBoundsException,
					// and a null secretCrypt throws at !!; the generic catch turns both into
					// hasError.
					xmlContent = readCachedResponse(activity!!, cfPerServizi?.substring(0, 8) + "_" + tempName, secretCrypt!!,
							"-1", eccType)
					if (!isCancelled) {
						// Parsing fills the QuamevelParser built in onPreExecute. If itemId was
						// null, result stays null and onPostExecute shows the error dialog.
						xmlContent?.let { XmlUtils.parseXml(it, result) }
					}
				}
			} catch (e: SAXException) {
				// A SAX failure means the content is not a readable detail, so it is parsed again
				// as a server response to pull out a report message.
				exception = e
				hasSegnalazione = true
				try {
					val handler = ResponseXmlHandler()
					XmlUtils.parseXml(xmlContent, handler)
					segnalazione = handler.report
				} catch (ex: Exception) {
					// If the re-parse also fails, the generic error dialog is shown instead of the
					// report.
					hasError = true
					Log.e(logTag, "Exception", ex)
					AppLogger.log(LogEntry.create("$logTag/FondoCleroTask Exception", exception = ex.toString()))
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: IOException) {
				exception = e
				// The IO and generic branches both clear the content and flag an error; only the
				// logged tag differs.
				xmlContent = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: Exception) {
				exception = e
				xmlContent = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
			// The decrypted record stays out of the log.
			xmlContent = null
			// When no exception occurred, toString on the null reference logs the text "null".
			AppLogger.log(LogEntry.create("$logTag/FondoCleroTask", response = xmlContent ?: "", exception = exception.toString()))
		}
		
		override fun onCancelled() {
			super.onCancelled()
			Log.d(FondoCleroTask::class.java.simpleName, "onCancelled")
		}
		
		override fun onPostExecute(unit: Unit) {
			Log.d(FondoCleroTask::class.java.simpleName, "onPostExecute")
			super.onPostExecute(unit)
			
			activity?.let{ activity ->
				val transaction = activity.supportFragmentManager.beginTransaction()
				// The tag matches the one used in onPreExecute. commitAllowingStateLoss lets the
				// removal go through even after the activity has saved its state.
				val progressDialog = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
				if (progressDialog != null) {
					transaction.remove(progressDialog)
					transaction.commitAllowingStateLoss()
				}
				
				// Because a missing dettaglio is checked first, the report branch is reached only
				// when the parser still produced a detail.
				if (hasError || result?.dettaglio == null) {
					DialogClickListener(activity, 10).also {
						MaterialAlertDialogBuilder(activity, 0)
								.setTitle(activity.getString(R.string.attenzione))
								.setMessage(activity.getString(R.string.MessageDialogError))
								.setCancelable(false)
								.setPositiveButton("Ok", it).create().show()
					} 
					Log.i(logTag, "errore 1")
				} else if (hasSegnalazione) {
					var msg: String? = segnalazione?.descrizione
					val title: String = activity.getString(R.string.attenzione)
					// Falls back to the generic error text when the report carries no description.
					if ( msg == null ) msg = activity.getString(R.string.MessageDialogError)
					DismissDialogClickListener( activity, 8).also {
						MaterialAlertDialogBuilder(activity, 0)
								.setTitle(title)
								.setMessage(msg)
								.setCancelable(false)
								.setPositiveButton("Ok", it).create().show()
					}
					Log.i(logTag, "segnalazione")
				} else {
					dettaglio = result?.dettaglio
					// The detail is stored first, but if the view is already gone the fields are
					// not filled.
					if (binding == null) return@let
					// The !! on periodo throws if the parsed detail has no period.
					binding!!.tvTitolo.text = StringUtils.valueOrDefault(activity, title+" dal "+ dettaglio?.periodo!!.dataInizio+" al "+dettaglio?.periodo!!.dataFine, getString(R.string.nd))
					binding!!.txDataAggiornamento.text = StringUtils.valueOrDefault(activity, "Emesso il : "+dettaglio?.dataAggiornamento, getString(R.string.nd))
					binding!!.txMesiAccreditati.text = StringUtils.valueOrDefault(activity, dettaglio?.mesiAccreditati, getString(R.string.nd))
					binding!!.txCodiceFondo.text = StringUtils.valueOrDefault(activity, dettaglio?.codiceFondo, getString(R.string.nd))
					binding!!.txVersato.text = StringUtils.valueOrDefault(activity, dettaglio?.importoContributoVersato, getString(R.string.nd))
					binding!!.txDovuto.text = StringUtils.valueOrDefault(activity, dettaglio?.importoContributoDovuto, getString(R.string.nd))
					binding!!.txTipoContribuzione.text = StringUtils.valueOrDefault(activity, dettaglio?.tipoContribuzione, getString(R.string.nd))
				}
			}
		}
		
		override fun onPreExecute() {
			super.onPreExecute()
			// The dialog is linked to myTask. It is shown only while an activity is attached, and
			// it is found again by the same tag in onPostExecute.
			val progressDialog = ProgressDialogFragment.Factory.newInstance(activity, myTask, getString(R.string.caricamento), false)
			val fragmentManager: FragmentManager? = activity?.supportFragmentManager
			if (fragmentManager != null) progressDialog.show(fragmentManager, "progressDialogFragmentForTask")
			
			// The parser is built on the main thread before doInBackground fills it; a null itemId
			// leaves result null.
			if (itemId != null) result = QuamevelParser(itemId!!, "FondoClero")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// The root must be a ScrollView, or the cast below throws ClassCastException.
		super.onCreateView(inflater, container, savedInstanceState)
		val view = inflater.inflate(R.layout.renbenex_dettaglio_fondoclero, container, false)

		// The first view missing from the layout aborts with its resource name
		fun <T : View> requireView(id: Int): T = view.findViewById<T>(id)
				?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

		// These views are only checked for presence; their references are not kept.
		requireView<AppCompatTextView>(R.id.android_support_v7_widget_AppCompatTextView01)
		requireView<AppCompatTextView>(R.id.android_support_v7_widget_AppCompatTextView07)
		requireView<AppCompatTextView>(R.id.android_support_v7_widget_AppCompatTextView08)
		requireView<AppCompatTextView>(R.id.android_support_v7_widget_AppCompatTextView09)
		requireView<AppCompatTextView>(R.id.android_support_v7_widget_AppCompatTextView3)

		val linearLayout1 = requireView<LinearLayout>(R.id.linearLayout1)
		val relativeLayout1 = requireView<LinearLayout>(R.id.relativeLayout1)
		val relativeLayout211 = requireView<LinearLayout>(R.id.relativeLayout211)
		val relativeLayout3 = requireView<LinearLayout>(R.id.relativeLayout3)
		val relativeLayout4 = requireView<LinearLayout>(R.id.relativeLayout4)
		val row11 = requireView<LinearLayout>(R.id.row11)
		val row12 = requireView<LinearLayout>(R.id.row12)
		val row123 = requireView<LinearLayout>(R.id.row123)
		val row124 = requireView<LinearLayout>(R.id.row124)
		// The root is passed twice to the binding, as the root and as the scroll view.
		val scrollView = view as ScrollView
		
		val tvTitolo = requireView<AppCompatTextView>(R.id.tvTitolo)
		val txCodiceFondo = requireView<AppCompatTextView>(R.id.txCodiceFondo)
		val tx_data_aggiornamento = requireView<AppCompatTextView>(R.id.tx_data_aggiornamento)
		val tx_dovuto = requireView<AppCompatTextView>(R.id.tx_dovuto)
		val txMesiAccreditati = requireView<AppCompatTextView>(R.id.txMesiAccreditati)
		val tx_tipoContribuzione = requireView<AppCompatTextView>(R.id.tx_tipoContribuzione)
		val tx_versato = requireView<AppCompatTextView>(R.id.tx_versato)
		val txCommittente = requireView<AppCompatTextView>(R.id.txcommittente)

		// Holds the text views that onPostExecute writes, and lives until onDestroyView.
		binding = FondoCleroBinding(
				scrollView,
				linearLayout1,
				relativeLayout1,
				relativeLayout211,
				relativeLayout3,
				relativeLayout4,
				row11,
				row12,
				row123,
				row124,
				scrollView,
				tvTitolo,
				txCodiceFondo,
				tx_data_aggiornamento,
				tx_dovuto,
				txMesiAccreditati,
				tx_tipoContribuzione,
				tx_versato,
				txCommittente)
		return scrollView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// This drops view references once the view is gone. A task finishing after this point
		// still dereferences binding.
		// onPostExecute checks it for null first, so a gone view is skipped.
		binding = null
	}
}
