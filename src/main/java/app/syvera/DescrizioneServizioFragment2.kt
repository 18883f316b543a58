/*
 * A retained fragment that reads an endpoint, cookie string, portal and app version from its
 * arguments and, in onCreate, starts a background task that posts a form to that endpoint and
 * parses the XML reply into a service description. The task shows a progress dialog before it runs
 * and removes that dialog when it finishes. It then shows an alert on a network failure, on an
 * error report re-parsed from a reply the description handler rejected, or on an empty
 * description; otherwise it stores the description on the fragment. The binding exists only
 * between onCreateView and onDestroyView, so the description reaches the screen either from
 * onPostExecute or later from onViewCreated.
 */
package app.syvera

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener2
import app.domande.parser.DescrizioneServizioHandler
import selrilio.DialogClickListener2 as ActivityClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListItemBinding
import selrilio.DialogClickListener2 as ActivityDialogClickListener
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import org.xml.sax.SAXException

class DescrizioneServizioFragment2 : SecureCacheFragment() {
	private var binding: ListItemBinding? = null
	private var listener: DescrizioneServizioFragment2.DescrizioneListener? = null
	/** The host as ActionClickListener2 kind 20 reaches it (set in onAttach). */
	val mCallback: DescrizioneServizioFragment2.DescrizioneListener get() = listener!!
	private lateinit var urlToService: String
	private lateinit var cookies: String
	private var loadTask: AsyncTask<Unit, Unit, Unit>? = null
	private var descrizioneServizio: DescrizioneServizio? = null
	private lateinit var versioneApp: String
	private lateinit var srcPortal: String

	override fun onAttach( context: Context ) {
		super.onAttach(context)
		try {
			// If the host does not implement the listener, attaching fails at once instead of
			// later, when the button's callback is reached.
			this.listener = context as DescrizioneServizioFragment2.DescrizioneListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$context must implement OnDescrizioneServizioANFLDListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate( savedInstanceState )
		Log.d( "b", "onCreate" )
		// Because the instance is retained, onCreate is not repeated on a configuration change, so
		// the task starts once and its reference to this fragment stays valid.
		this.setRetainInstance( true )
		val arguments = this.arguments
		// Without arguments the lateinit fields stay unset; the task's first read then throws
		// inside doInBackground, and the generic catch turns that into the failure alert.
		if (arguments != null) {
			this.urlToService = arguments.getString( "KEY_ENDPOINT" )!!
			this.cookies = arguments.getString( "KEY_Cookie" )!!
			this.srcPortal = arguments.getString( "KEY_SRC_PORTAL" )!!
			this.versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
		}
		// execute runs onPreExecute synchronously on the main thread, so the progress dialog is
		// requested before any view exists.
		this.loadTask = DescrizioneServizioFragment2.LoadDescrizioneTask(this).execute()
	}

	override fun onCreateView( inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = ListItemBinding.inflateInflater( inflater,container)
		return binding!!.rootLayout
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState : Bundle? ) {
		super.onViewCreated( view, savedInstanceState )
		// The listener is attached again on each view creation because every new binding brings a
		// new button.
		val ok = binding!!.firstView as Button

		ok.setOnClickListener( ActionClickListener2(20, this) )
		// Covers a result that arrived while there was no view.
		if (descrizioneServizio != null) {
			this.showDescrizione()
		}
	}

	private fun showDescrizione() {
		val textView = binding!!.secondView as TextView
		textView.text = this.getString(R.string.descrizione_del_servizio)
		// A description object whose text is null shows the fallback string.
		binding!!.descriptionText.text = descrizioneServizio?.descrizione ?: getString(R.string.nd)
	}

	/**
	 * It keeps a strong reference to its fragment. In onPostExecute, failed is checked before
	 * parseError, and parseError before success.
	 */
	class LoadDescrizioneTask : AsyncTask<Unit, Unit, Unit> {
		private var descrizione: Segnalazione = Segnalazione()
		private var xmlResponse: String? = null
		private var failed = false
		private var parseError = false
		/**
		 * Created in onPreExecute, which runs before doInBackground; the !! in doInBackground
		 * depends on that order.
		 */
		private var responseHandler: DescrizioneServizioHandler? = null

		private val context: DescrizioneServizioFragment2

		constructor( descrizioneServizioFragment2: DescrizioneServizioFragment2 ) : super() {
			this.context = descrizioneServizioFragment2
		}

		override fun doInBackground(vararg params : Unit) : Unit {
			Log.d( "b", "doInBackground")

			try {
				if ( !this.isCancelled ) {
					// The form has no fields of its own; only the cookie string, app version and
					// portal are passed alongside it.
					val requestParams = HashMap<String, String>()
					this.xmlResponse = HttpRequests.postForm( this.context.urlToService, requestParams, this.context.cookies, this.context.versioneApp, this.context.srcPortal)
					HttpRequests.parseXml( this.xmlResponse!!, this.responseHandler!! )
				}
			} catch (e: IOException) {
				this.xmlResponse = ""
				this.failed = true
				Log.e( "b", "IOException")
			} catch (e: SAXException) {
				// The reply did not fit the description handler, so it is parsed again as an error
				// report; if that also fails, the generic failure alert is shown instead.
				this.parseError = true
				try {
					val xmlHandler: ResponseXmlHandler = ResponseXmlHandler()
					HttpRequests.parseXml( this.xmlResponse!!, xmlHandler )
					this.descrizione = xmlHandler.report
				} catch (e1: Exception) {
					this.failed = true
					Log.e( "b", "Exception1" )
				}
				Log.e( "b", "SAXException" )
			} catch (e: Exception) {
				this.xmlResponse = ""
				this.failed = true
				Log.e( "b", "Exception" )
			}
		}

		/**
		 * A cancelled task gets this call instead of onPostExecute, so no alert, dialog removal or
		 * stored description follows.
		 */
		override fun onCancelled() {
			super.onCancelled()
			Log.d( "b", "onCancelled" )
		}

		override fun onPostExecute( unit : Unit) {
			super.onPostExecute( unit )
			Log.d( "b", "onPostExecute")
			// With no activity (fragment detached) the whole result is dropped, including the
			// description, which is not stored.
			val activity = this.context.activity
			if (activity != null) {
				val tasca = activity.supportFragmentManager
				val reuseTransaction = tasca.beginTransaction()
				// Found by the same tag onPreExecute used; commitAllowingStateLoss lets the
				// removal go through even after the activity has saved its state.
				val progressDialogFragmentForTask = activity.supportFragmentManager.findFragmentByTag( "progressDialogFragmentForTask" )
				if (progressDialogFragmentForTask != null) {
					reuseTransaction.remove(progressDialogFragmentForTask)
					reuseTransaction.commitAllowingStateLoss()
				}

				if (this.failed) {
					val title = activity.getString(R.string.attenzione)
					val messageError = activity.getString(R.string.MessageDialogError)
					// Each alert branch passes a different kind to the same listener class, so the
					// OK button reacts differently per case.
					val clickListener = ActivityClickListener(activity, 5)
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(title)
					builder.setMessage(messageError)
					builder.setCancelable(false)
					builder.setPositiveButton( "Ok", clickListener)
					val alertDialog = builder.create()
					alertDialog.show()
				} else if (this.parseError) {
					// The server's report text becomes the message; if the report has none, the
					// generic error text is used.
					var title = this.descrizione.descrizione
					val clickListener = DialogClickListener2(activity, 1)
					val alertTitle = activity.getString(R.string.attenzione)
					if (title == null) {
						title = activity.getString(R.string.MessageDialogError)
					}
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(alertTitle)
					builder.setMessage(title)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", clickListener)
					val alertDialog = builder.create()
					alertDialog.show()
				} else {
					this.context.descrizioneServizio = responseHandler?.descrizioneServizio
					val servizio = this.context.descrizioneServizio
					// An empty string counts as a failure, but a null text does not: it passes
					// this check and is shown as the fallback string.
					if (servizio == null || servizio.descrizione == "") {

						var title = context.getString(R.string.attenzione)
						var message = this.context.getString(R.string.msg_errore_generico)
						val clickListener = ActivityDialogClickListener(activity, 3)
						var alertTitle = title
						if (title == null) {
							alertTitle = activity.getString(R.string.attenzione)
						}

						var messageError = message
						if (message == null) {
							messageError = activity.getString(R.string.MessageDialogError)
						}

						val builder = MaterialAlertDialogBuilder(activity, 0)
						builder.setTitle(alertTitle)
						builder.setMessage(messageError)
						builder.setCancelable(false)
						builder.setPositiveButton("Ok", clickListener)
						val alertDialog = builder.create()
						alertDialog.setCancelable(false)
						alertDialog.show()
					} else {
						// Without a view, onViewCreated shows the stored description later.
						if (this.context.binding != null) {
							this.context.showDescrizione()
						}
					}
				}
			}
		}

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d( "b", "onPreExecute")
			val activity = this.context.activity
			if (activity != null) {
				// The dialog receives this task and is shown under the tag that onPostExecute
				// later removes.
				val progressDialog = ProgressDialogFragment.Factory.newInstance(this.context.activity!!, this, this.context.getString(R.string.caricamento), true)
				progressDialog.show( activity.supportFragmentManager, "progressDialogFragmentForTask")
			}
			// Set even when there is no activity, so doInBackground can still parse.
			this.responseHandler = DescrizioneServizioHandler()
		}


	}

	/**
	 * The contract that onAttach requires the host activity to implement.
	 */
	interface DescrizioneListener {
		fun onDescrizioneDismissed()
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
