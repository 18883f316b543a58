/*
 * Shows a booked ticket taken from the fragment arguments and sends a request to cancel it in the
 * background. onCreate decodes the connection settings and the ticket, which arrives as SedeFiltro
 * JSON. onCreateView and onViewCreated build the view binding and attach click handlers.
 * LoadSportelliTask posts the ticket's codice and denominazione, together with a stored fiscal
 * code, to endpoint, then turns the outcome into one alert dialog and removes the ticket locally
 * on success. The host activity must implement OnAvantiListener, and prenotazione must be set
 * before sededata is read.
 */
package app.melbelor

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.ClickDispatcher
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.base.ResponseXmlHandler
import app.sedi.model.SedeFiltro
import app.ui.binding.TextGroupBinding
import app.xml5.SuccessFlagHandler
import dorrorel.DialogButtonActionListener
import androidx.viewbinding.ViewBindings
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import com.google.gson.reflect.TypeToken
import org.xml.sax.SAXException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.IOException
import java.util.HashMap

class GalroVexFragment3 : TicketListFragment() {
    /**
     * Holds views only between onCreateView and onDestroyView; onViewCreated dereferences it with
     * !!, so it must not be read outside that window.
     */
    var binding: TextGroupBinding? = null
    /**
     * Connection settings copied from the arguments in onCreate and passed unchanged to
     * HttpRequests.postForm; each stays null if its key is absent.
     */
    var endpoint: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var loadTask: LoadSportelliTask? = null
    /**
     * Ticket decoded from the KEY_TICKETCREATO argument; it stays null when there are no arguments
     * or the key is missing, and then the request map carries null ids.
     */
    var prenotazione: SedeFiltro? = null

    /** The ticket shown, as app.click.ClickDispatcher hands it to the host. */
    val sededata: SedeFiltro
        get() = prenotazione!!
    private val tag = GalroVexFragment3::class.java.simpleName
    /**
     * Set in onAttach from the host activity.
     */
    var listener: OnAvantiListener? = null
    /**
     * Argument key under which the ticket arrives as JSON.
     */
    val keyTicketCreato = "KEY_TICKETCREATO"

    public interface OnAvantiListener {
        fun onCancelled2()

        fun onMelbelorSelected(prenotazione: SedeFiltro)

        fun onTicketCancelled()
    }

    /**
     * Fails at attach time: a host that does not implement OnAvantiListener gets a
     * ClassCastException that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val activity = context as OnAvantiListener
            this.listener = activity
        } catch (e : ClassCastException) {
            throw ClassCastException("$context must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(GalroVexFragment3::class.java.simpleName, "onCreate")
        // Keeps the same fragment object and its fields, including loadTask and prenotazione, when
        // the activity is recreated.
        retainInstance = true
        val arguments = arguments
        if (arguments != null) {
            this.endpoint = arguments.getString("KEY_ENDPOINT")
            this.cookie = arguments.getString("KEY_Cookie")
            this.srcPortal = arguments.getString("KEY_SRC_PORTAL")
            this.appVersion = arguments.getString("KEY_VERSIONE_APP")
            val tkprenotazione = arguments.getString(this.keyTicketCreato)
            // Gson returns null for a null string, so a missing key leaves prenotazione null
            // instead of throwing; the TypeToken supplies the exact target type.
            this.prenotazione = Gson().fromJson(tkprenotazione, object : TypeToken<SedeFiltro>() {}.type) as SedeFiltro?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.galrovex_menucancella, container, false)
        // Each required child is looked up by ID, and a missing one aborts inflation with a
        // NullPointerException carrying the resource name.
        val arrowView = ViewBindings.findChildViewById<View>(inflate, R.id.iv_arrconaut) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.iv_arrconaut)}")
        // Must be present in the layout, but is not kept in the binding
        ViewBindings.findChildViewById<View>(inflate, R.id.iv_tesssanitaria) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.iv_tesssanitaria)}")
        val optionsView = ViewBindings.findChildViewById<View>(inflate, R.id.opzioni) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.opzioni)}")
        val titleView = ViewBindings.findChildViewById<View>(inflate, R.id.textView16) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.textView16)}")
        val conAutentView = ViewBindings.findChildViewById<View>(inflate, R.id.tv_conautent) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.tv_conautent)}")
        val tesseraView = ViewBindings.findChildViewById<View>(inflate, R.id.tv_tesserasan) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.tv_tesserasan)}")
        // Argument order must match TextGroupBinding's constructor; onViewCreated then reaches
        // these views through the binding's property names.
        binding = TextGroupBinding(
                inflate as ConstraintLayout,
                arrowView,
                optionsView,
                titleView,
                conAutentView,
                tesseraView
        )
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references because the retained fragment outlives its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onCreateView having set binding; each cast throws if the view bound in that
        // slot is not an AppCompatTextView.
        val bind = binding!!
        (bind.divider as AppCompatTextView).setOnClickListener(ButtonClickListener(this, 5))
        val bind2 = binding!!
        (bind2.subtitleView as AppCompatTextView).setOnClickListener(ClickDispatcher(27, this))
    }

    /**
     * Runs the cancellation request off the main thread; doInBackground hands its results to
     * onPostExecute through the fields below.
     */
    inner class LoadSportelliTask : AsyncTask<Unit, Unit, Unit>() {
        var xmlResponse: String? = null
        /**
         * failed and parseError are set independently; both end up true when the fallback parse
         * also throws, and onPostExecute checks failed first.
         */
        var failed = false
        var parseError = false
        var result: SuccessFlagHandler = SuccessFlagHandler()
        /**
         * Filled only by the SAXException fallback; its descrizione becomes the error dialog's
         * message.
         */
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(this@GalroVexFragment3.tag, "onPreExecute")
            val activity = activity
            if (activity != null) {
                // Shown only while attached; onPostExecute later finds it and removes it by the
                // same tag string.
                val progressDialog = ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                )
                progressDialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            this.result = SuccessFlagHandler()
        }

        override fun doInBackground(vararg params: Unit): Unit {
            Log.d(this@GalroVexFragment3.tag, "doInBackground")
            try {
                // Checked before and after the network call, so a cancelled task skips either the
                // request or the parsing.
                if (isCancelled) {
                    return Unit
                }
                val ac = activity
                // activity!! throws when the fragment is detached, and the general Exception catch
                // below turns that into failed.
                val prefs = PreferenceManager.getDefaultSharedPreferences(ac!!)
                // Empty string when no fiscal code has been stored.
                val codiceFiscale = prefs.getString("textCFperservizi", "")

                //Prepare data
                val data = HashMap<String, String?>()
                data["idPrenotazione"] = prenotazione?.codice
                data["idMelbelor"] = prenotazione?.denominazione
                data["codiceFiscale"] = codiceFiscale

                // Send the request
                val resultResponse = HttpRequests.postForm(endpoint, data, cookie, appVersion, srcPortal)
                xmlResponse = resultResponse

                if (isCancelled) {
                    return Unit
                }
                // Parses the reply into result; a reply this handler rejects raises SAXException
                // and goes to the fallback below.
                HttpRequests.parseXml(xmlResponse, result)
            } catch (e: IOException) {
                // Network failures clear the response and mark failed.
                xmlResponse = ""
                this.failed = true
                Log.e(this@GalroVexFragment3.tag, "IOException", e)
            } catch (e: SAXException) {
                this.parseError = true
                // Re-parses the same reply as a report so its descrizione can be shown; if this
                // parse also fails, failed is set as well.
                try {
                    val parser = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, parser)
                    segnalazione = parser.report
                } catch (e: Exception) {
                    this.failed = true
                    Log.e(this@GalroVexFragment3.tag, "Exception", e)
                }
                Log.e(this@GalroVexFragment3.tag, "SAXException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                this.failed = true
                Log.e(this@GalroVexFragment3.tag, "Exception", e)
            }
            return Unit
        }

        override fun onPostExecute(unit: Unit?) {
            super.onPostExecute(unit)
            Log.d(this@GalroVexFragment3.tag, "onPostExecute")
            // Show result
            val thisActivity = activity
            // With no activity nothing happens here, not even removal of the progress dialog.
            if (thisActivity != null) {
                val fragmentManager = thisActivity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val fragment = fragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (fragment != null) {
                    transaction.remove(fragment)
                    // commitAllowingStateLoss avoids an exception when the activity has already
                    // saved its state.
                    transaction.commitAllowingStateLoss()
                }

                // Order matters: failed wins over parseError, which wins over result.ok; when none
                // holds, only the progress dialog is removed.
                if (this.failed) {
                    val context: Context = activity!!
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val clickListener = DialogClickHandler(thisActivity, this@GalroVexFragment3, 29)
                    val dialogTitle = title ?: context.getString(R.string.attenzione)
                    val message = context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (this.parseError) {
                    val context: Context = activity!!
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione = this.segnalazione.descrizione
                    val clickListener = DialogClickListener(thisActivity, this@GalroVexFragment3, 27)
                    val dialogTitle = title ?: context.getString(R.string.attenzione)
                    val message = descrizione ?: context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener).show()
                } else if (this.result.ok) {
                    // The ticket is removed before the confirmation dialog appears, so it is gone
                    // whether or not the user presses Ok.
                    removeTicket(prenotazione)
                    val context: Context = activity!!
                    val title: String? = getString(R.string.GalroVex_ticket_cancella_alert_title)
                    val text: String? = resources.getString(R.string.GalroVex_ticket_cancella_alert_msg)
                    val clickListener = DialogButtonActionListener(22, this@GalroVexFragment3)
                    val dialogTitle = title ?: context.getString(R.string.attenzione)
                    val message = text ?: context.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(context, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val dialog: Dialog = builder.create()
                    // Non-cancelable, so the dialog closes only through Ok and its listener.
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so the result flags
         * are never acted on.
         */
        override fun onCancelled() {
            super.onCancelled()
            Log.d(this@GalroVexFragment3.tag, "onCancelled")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
