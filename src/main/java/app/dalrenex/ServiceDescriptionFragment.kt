/*
 * Loads a service's title and description from the server and shows them, or shows an error
 * dialog. onCreate reads the connection values from the arguments and starts InitTask. InitTask
 * posts a form request in the background and parses the XML reply into a handler, then removes the
 * progress dialog on the main thread. It then either stores the DescrizioneServizio or picks one
 * error dialog from the flags it set. The fragment is retained across configuration changes, so
 * the task and the loaded serviceDescription outlive the view. showDetails is reached both from
 * onPostExecute and from onViewCreated, and it returns early while no binding exists.
 */
package app.dalrenex

import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.StringUtils
import app.logging.AppLogger
import app.logging.LogEntry
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.britefen.DialogClickListener
import app.britefen.DispatchingClickListener
import app.xml6.DescrizioneServizioHandler
import app.ui.binding.ListItemBinding
import selrilio.DialogClickListener2
import it.inps.mobile.app.model.DescrizioneServizio
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.util.HashMap
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

/**
 * Fragment che permette di visualizza la descrizione del servizio, se riesce a partire.
 */
class ServiceDescriptionFragment : SecureCacheFragment() {
	
	/**
	 * Used as the Log tag and as the screen prefix of every AppLogger entry written by InitTask.
	 */
	private val tag = ServiceDescriptionFragment::class.java.simpleName
	// listener
	var listener: OnAvantiListener? = null
	// binding
	private var binding: ListItemBinding? = null
    // cached task
    private var initTask: AsyncTask<Unit, Unit, Unit>? = null
	
	/* Dati passati al launcher */
	private var endpoint: String? = null
	/**
	 * doInBackground dereferences endpoint, cookie, appVersion and srcPortal with !!, so a missing
	 * argument raises a NullPointerException inside the try; the generic catch then treats it as
	 * an I/O error.
	 */
	private var cookie: String? = null
	private var srcPortal: String? = null
	private var appVersion: String? = null
	
	/* Dati recuperati */
	private var serviceDescription: DescrizioneServizio? = null
	
	/**
	 * The host activity must implement this, because onAttach casts the context to it.
	 */
	interface OnAvantiListener {
		fun onAvanti()
	}
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// A host that does not implement the interface fails here with a ClassCastException
			// whose message names the activity.
			listener = context as OnAvantiListener
		} catch (e: ClassCastException) {
			throw ClassCastException("$activity must implement OnAvantiListener")
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

        //retain this fragment across configuration changes
        retainInstance = true

		val bundle = arguments
		if (bundle != null) {
			endpoint = bundle.getString("KEY_ENDPOINT")
			cookie = bundle.getString("KEY_Cookie")
			srcPortal = bundle.getString("KEY_SRC_PORTAL")
			appVersion = bundle.getString("KEY_VERSIONE_APP")
		}

        // The task starts only here, and onCreate runs once for a retained instance, so a rotation
        // does not start a second request.
        initTask = InitTask().execute()
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ListItemBinding.inflateServiceDescription(inflater, container).apply {
            binding = this
        }.root

		return view
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding lets showDetails detect that no view exists; a result that arrives
		// later is shown again from onViewCreated.
		binding = null
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

        // The button's click goes through DispatchingClickListener with code 14 and this fragment.
        binding!!.btnAvanti.setOnClickListener(DispatchingClickListener(14, this))

		// After a view is recreated on a retained instance, a description that was already loaded
		// is shown again without a new request.
		if (serviceDescription != null) {
			showDetails()
		}
	}
	
	/**
	 * AsyncTask Task to get the details of the service
	 */
	inner class InitTask : AsyncTask<Unit, Unit, Unit>() {

		/**
		 * responseBody is set only when the request runs; every catch branch except SAX and
		 * parser-configuration errors resets it to an empty string for the log entry.
		 */
		private lateinit var responseBody: String
		private lateinit var handler: DescrizioneServizioHandler
		/**
		 * onPostExecute reads these flags in order: ioError first, then sessionExpired, then
		 * saxError. The first flag that is true chooses the dialog.
		 */
		private var ioError = false
        private var sessionExpired = false
		private var saxError = false
		/**
		 * It starts empty and is replaced by the parsed report only when the SAX fallback
		 * succeeds.
		 */
		private var segnalazione = Segnalazione()
		
		override fun onPreExecute() {

            Log.d(tag, "onPreExecute")

			super.onPreExecute()

	        // create fragment instance
	        val progressDialogFragment = ProgressDialogFragment.Factory.newInstance(activity, initTask, getString(R.string.caricamento), true)
			// With no attached activity the progress dialog is not shown, and handler is still
			// created below.
			val fm = if (activity == null) null else activity!!.supportFragmentManager

            fm?.let { progressDialogFragment.show(it, "progressDialogFragmentForTask") }

			// init the handler
			handler = DescrizioneServizioHandler()
		}
		
		override fun doInBackground(vararg params: Unit?) {

            Log.d(tag, "doInBackground")

            var endpoint: String? = null
            var exception: Exception? = null

            try {

                // Cancellation is checked before the request and again before parsing, so a task
                // cancelled mid-request skips the parse.
                if (!isCancelled) {
		            //creo parametri della request
                    val parameters: MutableMap<String, String> = HashMap()

                    // This value only feeds the log entry: the base endpoint followed by "params:"
                    // and the map's text, for example "…params:{}" while the map is empty.
                    endpoint = this@ServiceDescriptionFragment.endpoint + ("" + "params:" + parameters)
                    responseBody = HttpRequests.postForm(this@ServiceDescriptionFragment.endpoint!!, parameters, cookie!!, appVersion!!, srcPortal!!)
                }

                if (!isCancelled) {
                    // A successful parse leaves the result in handler.servizio, which
                    // onPostExecute reads.
                    HttpRequests.parseXml(responseBody, handler)
                }

			} catch (e: IOException) {
				exception = e
				responseBody = ""
				ioError = true
				Log.e(tag, "IOException", exception)

			} catch (e: SAXException) {
				// A body that is not a valid service description is parsed a second time as a
				// report. If that also fails, ioError is set, and because ioError is checked first
				// the generic error dialog wins.
				exception = e
				saxError = true
				try {
					val handler = ResponseXmlHandler()
					HttpRequests.parseXml(responseBody, handler)
					segnalazione = handler.report
				} catch (inner: Exception) {
					ioError = true
					Log.e(tag, "Exception", inner)
					AppLogger.log(LogEntry.create("$tag/InitTask Exception", exception = inner.toString()))
				}

				Log.e(tag, "SAXException", exception)

			} catch (e: ParserConfigurationException) {
				exception = e
				ioError = true
				Log.e(tag, "ParserConfigurationException", exception)

            } catch (e: ResponseException) {

                exception = e
                responseBody = ""
                // A ResponseException is treated as an ended user session and leads to the session
                // dialog.
                sessionExpired = true
                Log.e(tag, "SessioneUtenteTerminataException", exception)


			} catch (e:Exception) {

                exception = e
                responseBody = ""
                ioError = true
                Log.e(tag, "Exception", exception)

			}

            // One entry is logged per run whether it succeeds or fails. On success exception is
            // null, so its text is "null".
            AppLogger.log(LogEntry.create(

                    screen = "$tag/InitTask",
                    endpoint = endpoint ?: "",
                    response = responseBody,
                    exception = exception.toString()
            ))
		}
		
		override fun onPostExecute(result: Unit?) {

            Log.d(tag, "onPostExecute")

			super.onPostExecute(result)
			
			// If the fragment is detached, nothing is shown and serviceDescription stays unset.
			val activity = activity
			if (activity != null) {
				// get the FragmentManager
				val fragmentManager = activity.supportFragmentManager
				// open the transaction
				val fragmentTransactions = fragmentManager.beginTransaction()
                // get progressDialogFragmentForTask Fragment
                val progressDialogFragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                // remove the Fragment
                if (progressDialogFragment != null) {
                    fragmentTransactions.remove(progressDialogFragment)
                    // commitAllowingStateLoss avoids an IllegalStateException when the result
                    // arrives after the activity has saved its state.
                    fragmentTransactions.commitAllowingStateLoss()
                }
				
				//Gestione errori
				if (ioError) {
					// FinishListener with type 0 finishes the activity when OK is pressed.
					val finishListener: DialogInterface.OnClickListener = FinishListener(activity, 0)
					
					val title = activity.getString(R.string.attenzione)
					val msg = activity.getString(R.string.MessageDialogError)
					
					val builder = MaterialAlertDialogBuilder(activity, 0)
					builder.setTitle(title)
					builder.setMessage(msg)
					builder.setCancelable(false)
					builder.setPositiveButton("Ok", finishListener)
					builder.create().show()
					Log.i(tag, "errore 1")
				} else {

                    if (sessionExpired) {

                        val toLoginListener = DialogClickListener(17, this@ServiceDescriptionFragment)

                        // Unlike the other dialogs this one is cancelable, and its OK button goes
                        // to DialogClickListener with code 17.
                        val alertDialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                        alertDialogBuilder.setTitle(R.string.attenzione)
                        alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, toLoginListener)
                        alertDialogBuilder.show()

                    } else {

                        if (saxError) {
                            // Gestisco la segnalazione
                            var message = segnalazione.descrizione
                            val listener = DialogClickListener2(activity, 27)
                            val title = activity.getString(R.string.attenzione)

                            // A report without descrizione falls back to the generic error
                            // message.
                            if (message == null) {
                                message = activity.getString(R.string.MessageDialogError)
                            }

                            val builder = MaterialAlertDialogBuilder(activity, 0)
                            builder.setTitle(title)
                            builder.setMessage(message)
                            builder.setCancelable(false)
                            builder.setPositiveButton("Ok", listener)
                            builder.create().show()
                            Log.i(tag, "segnalazione")

                        } else {
                            // The description is stored on the retained fragment before it is
                            // shown, so a later view can show it again.
                            serviceDescription = handler.servizio
                            showDetails()
                        }
                    }
				}
			}
		}
		
		override fun onCancelled() {
			super.onCancelled()

            Log.d(tag, "onCancelled")
		}
	}
	
	/**
	 * Mostra il dettaglio del servizio
	 */
	private fun showDetails() {
		// The load may end after the view was destroyed: onViewCreated shows it again.
		if (binding == null) return
		// A missing description or an empty descrizione counts as a failure. Its dialog's OK
		// button dismisses it and finishes the activity through DismissFinishListener type 0.
		if (serviceDescription != null && serviceDescription!!.descrizione != "") {
			// set title
			binding!!.textCategory.text = StringUtils.valueOrDefault(binding!!.textCategory.context, serviceDescription?.titolo, null)
			// set description
			binding!!.descriptionText.text = StringUtils.valueOrDefault(binding!!.textCategory.context, serviceDescription?.descrizione, null)
		} else {
			// show a generic error message and finish the activity
			val activity = activity
			if (activity != null) {
				val builder = AlertDialog.Builder(activity)
				builder.setTitle(getString(R.string.attenzione))
				builder.setMessage(getString(R.string.msg_errore_generico))
				builder.setPositiveButton(android.R.string.ok, DismissFinishListener(activity, 0))
				builder.show()
			}
		}
	}
}
