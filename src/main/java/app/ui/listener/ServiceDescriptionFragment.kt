/*
 * Loads a service description over HTTP in a retained fragment and shows its text, with a button
 * that tells the host activity to go on. onCreate reads endpoint, cookie, portal and version from
 * the arguments and starts ServiceLoadTask. That task shows a progress dialog, posts the form on a
 * background thread and parses the XML with DescrizioneServizioHandler. onPostExecute removes the
 * dialog and then either shows one of three error dialogs or stores the parsed description and
 * refreshes the view. The task may finish before or after the view exists, so both onViewCreated
 * and onPostExecute call refreshDescription.
 */
package app.ui.listener

import android.content.Context
import android.content.DialogInterface.OnClickListener
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.ui.binding.ListItemBinding
import app.xml8.DescrizioneServizioHandler

import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R

import listeners.ErrorDialogListener

import org.xml.sax.SAXException

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.IOException

class ServiceDescriptionFragment : SecureCacheFragment() {
	private var binding: ListItemBinding? = null

	val logTag = ServiceDescriptionFragment::class.java.simpleName

	/**
	 * Holds the task started in onCreate.
	 */
	private var loadTask: AsyncTask<Unit, Unit, Unit>? = null

	private var endpoint: String? = null
	private var cookie: String? = null
	private var sourcePortal: String? = null
	private var appVersion: String? = null

	private var descrizioneServizio: DescrizioneServizio? = null
	private var listener: OnAvantiListener? = null

	interface OnAvantiListener {
		fun onAvanti()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// The host must implement OnAvantiListener; otherwise attaching fails with a
		// ClassCastException that names the context.
		listener = try {
			context as OnAvantiListener
		} catch (e: ClassCastException) {
			throw ClassCastException(context.toString() + " must implement OnAvantiListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Log.d(logTag, "onCreate")

		// A retained instance keeps its fields and running task across configuration changes, so
		// onCreate, and with it the load below, is not repeated on rotation.
		retainInstance = true

		val args = arguments
		// Without arguments, all four values stay null and are passed as null to postForm.
		if (args != null) {
			endpoint = args.getString("KEY_ENDPOINT")
			cookie = args.getString("KEY_Cookie")
			sourcePortal = args.getString("KEY_SRC_PORTAL")
			appVersion = args.getString("KEY_VERSIONE_APP")
		}

		loadTask = ServiceLoadTask().execute()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = ListItemBinding.inflateServiceDescription(inflater, container)
		return binding!!.getRootLayout()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Cleared here so that refreshDescription, which checks for null, skips the UI while no
		// view exists.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		(binding!!.getFirstView() as Button).setOnClickListener { onActionButtonClick() }

		// Covers a load that finished while no view existed, for example during a rotation.
		if (descrizioneServizio != null) {
			refreshDescription()
		}
	}

	private fun refreshDescription() {
		// Without a view the description is shown by onViewCreated.
		if (binding == null) return
		val descrizione = StringUtils.valueOrDefault(binding!!.getDescriptionText().context, descrizioneServizio?.descrizione, null)
		binding!!.getDescriptionText().text = descrizione
	}

	private inner class ServiceLoadTask : AsyncTask<Unit, Unit, Unit>() {
		private var errorMessage: String? = null
		var hasError: Boolean = false
		var hasSaxError: Boolean = false

		/**
		 * Replaced with a fresh handler in onPreExecute before each run.
		 */
		var parser = DescrizioneServizioHandler()

		var segnalazione = Segnalazione()

		override fun onPreExecute() {
			super.onPreExecute()
			Log.d(logTag, "onPreExecute")

			val activity = this@ServiceDescriptionFragment.activity
			if (activity != null) {
				val listener = ProgressDialogFragment.activityRef
				val task = loadTask
				val message = getString(R.string.caricamento)
				val frag: ProgressDialogFragment = ProgressDialogFragment.Factory.newInstance(
					activity,
					task, message, true)

				frag.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
			}

			parser = DescrizioneServizioHandler()
		}

		override fun doInBackground(vararg params: Unit?) {
			Log.d(logTag, "doInBackground")
			try {
				// A task cancelled before this point skips the request; after cancellation
				// AsyncTask calls onCancelled instead of onPostExecute.
				if (!isCancelled) {
					val extra: MutableMap<String?, String?> = HashMap()

					// errorMessage holds the raw response body here; it is parsed below and, if
					// that parse fails, parsed again as an error report.
					errorMessage = HttpRequests.postForm(endpoint, extra, cookie, appVersion, sourcePortal)
					HttpRequests.parseXml(errorMessage, parser)
				}
			} catch (e: IOException) {
				// An I/O failure sets hasError, which onPostExecute checks before hasSaxError.
				errorMessage = ""
				hasError = true
				Log.e(logTag, "IOException", e)
			} catch (e: SAXException) {
				// A body that the description parser rejects is tried as a ResponseXmlHandler
				// report; if that also fails, hasError is set too and takes precedence.
				hasSaxError = true
				try {
					val handler = ResponseXmlHandler()
					HttpRequests.parseXml(errorMessage, handler)
					segnalazione = handler.report
				} catch (ex: Exception) {
					hasError = true
					Log.e(logTag, "Exception", ex)
				}
				Log.e(logTag, "SAXException", e)
			} catch (e: Exception) {
				errorMessage = ""
				hasError = true
				Log.e(logTag, "Exception", e)
			}
		}

		override fun onPostExecute(aVoid: Unit?) {
			super.onPostExecute(aVoid)
			Log.d(logTag, "onPostExecute")

			val activity = this@ServiceDescriptionFragment.activity
			if (activity != null) {
				val fm = activity.supportFragmentManager
				val transaction = fm.beginTransaction()
				val frag = fm.findFragmentByTag("progressDialogFragmentForTask")
				if (frag != null) {
					transaction.remove(frag)
					transaction.commit()
				}

				val context: Context = this@ServiceDescriptionFragment.activity!!
				// Order matters: hasError wins over hasSaxError, and only a run with neither flag
				// reads the parsed service.
				if (hasError) {
					val listener = DialogClickHandler(activity, this@ServiceDescriptionFragment, 6)

					val title = context.getString(R.string.attenzione)
					val message = context.getString(R.string.MessageDialogError)

					MaterialAlertDialogBuilder(context, 0).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton("Ok", listener)
						.create().show()
				} else if (hasSaxError) {
					val listener = DialogClickListener(activity, this@ServiceDescriptionFragment, 13)
					val message = segnalazione.descrizione

					val title = context.getString(R.string.attenzione)
					// Falls back to the generic error text when the report has no descrizione.
					val msg = message ?: context.getString(R.string.MessageDialogError)
					MaterialAlertDialogBuilder(context, 0).setTitle(title).setMessage(msg).setCancelable(false)
						.setPositiveButton("Ok", listener)
						.create().show()
				} else {
					this@ServiceDescriptionFragment.descrizioneServizio = parser.servizio
					// A response that parsed without error but yielded no servizio is still shown
					// as an error.
					if (this@ServiceDescriptionFragment.descrizioneServizio == null) {
						val closeListener: OnClickListener = ErrorDialogListener(activity, this@ServiceDescriptionFragment, 17)

						var titleError: String? = getString(R.string.attenzione)
						val msgError: String? = this@ServiceDescriptionFragment.resources.getString(R.string.msg_errore_generico)

						titleError = if (titleError != null) titleError else context.getString(R.string.attenzione)
						val msgErrorError = msgError ?: context.getString(R.string.MessageDialogError)
						val ad = MaterialAlertDialogBuilder(context, 0).setTitle(titleError).setMessage(msgErrorError).setCancelable(false)
							.setPositiveButton("Ok", closeListener)
							.create()

						ad.setCancelable(false)
						ad.show()
					} else {
						refreshDescription()
					}
				}
			}
		}

		override fun onCancelled() {
			super.onCancelled()
			Log.d(logTag, "onCancelled")
		}
	}

	/**
	 * Forwards the button click to the host activity stored in onAttach.
	 */
	private fun onActionButtonClick() {
		if (listener != null) {
			listener!!.onAvanti()
		}
	}

}
