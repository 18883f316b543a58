/*
 * Shows the details of one booking ticket and sends its cancellation to a server. onCreate reads
 * the endpoint, cookie, portal, app version and the ticket as JSON from the arguments;
 * onCreateView builds the binding, and onViewCreated fills it and routes the cancel button through
 * ClickDispatcher. LoadTicketTask reads those same fields to post the ticket's codice,
 * denominazione and comune, and parses the XML reply. When it finishes, it removes the progress
 * dialog and shows an error, a server message or a success dialog. updateTicket drops the ticket
 * from the list saved in shared preferences.
 */
package app.melbelor

import app.network.StringUtils
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import dorrorel.DialogButtonListener
import app.base.ResponseXmlHandler
import app.click.ClickDispatcher
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import app.network.HttpRequests
import app.sedi.model.SedeFiltro
import app.ui.binding.ConfigurazioneBinding
import app.xml5.SuccessFlagHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.IOException
import com.google.gson.Gson
import app.base.SecureCacheFragment
import org.xml.sax.SAXException
import com.google.gson.reflect.TypeToken

class TicketDetailFragment3 : SecureCacheFragment() {
    /**
     * Set in onAttach to the host context, which must implement OnAvantiListener.
     */
    var listener: OnAvantiListener? = null
    var ticket: SedeFiltro? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads in onViewCreated rely on
     * that window.
     */
    private var binding: ConfigurazioneBinding? = null
    val TAG = TicketDetailFragment3::class.java.simpleName
    val logTag: String
        get() = TAG

    /**
     * A cancelled ticket leaves the tickets stored on the device (the list TicketListFragment keeps
     * under KEY_LISTA_TICKETS); the first equal entry is removed.
     */
    fun updateTicket(ticket: SedeFiltro?) {
        // Returns without writing when nothing is stored under the key or the JSON parses to null,
        // so an absent list is never created here.
        val sp = requireActivity().getSharedPreferences("KEY_PREF", android.content.Context.MODE_PRIVATE)
        val data = sp.getString("KEY_LISTA_TICKETS", null) ?: return
        val type = object : com.google.gson.reflect.TypeToken<ArrayList<SedeFiltro>>() {}.type
        val tickets: ArrayList<SedeFiltro> = com.google.gson.Gson().fromJson(data, type) ?: return
        // Matching relies on SedeFiltro's equals; when no entry matches, the list is written back
        // unchanged.
        tickets.remove(ticket)
        // apply saves the edit asynchronously, so the call returns before the write reaches disk.
        sp.edit().putString("KEY_LISTA_TICKETS", com.google.gson.Gson().toJson(tickets)).apply()
    }
    private val KEY_TICKET = "KEY_TICKET"
    /**
     * onPreExecute passes the value this field holds at that moment to the progress dialog.
     * Because onPreExecute runs inside execute(), the field must already point at the task before
     * execute is called for the dialog to receive it.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * These four values come from the arguments in onCreate and are passed unchanged to
     * HttpRequests.postForm; each stays null when the arguments lack it.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var sourcePortal: String? = null
    private var appVersion: String? = null

    interface OnAvantiListener {
        fun onTicketCancelled()

        fun onAvanti(ticket: SedeFiltro)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface makes attachment fail with a
        // ClassCastException naming that context.
        listener = try {
            context as OnAvantiListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TicketDetailFragment3::class.java.simpleName, "onCreate")
        // Keeping the instance across activity recreation preserves ticket, the connection values
        // and loadTask without reading the arguments again.
        retainInstance = true
        val bundle: Bundle? = arguments
        if (bundle != null) {
            endpoint = bundle.getString("KEY_ENDPOINT")
            cookie = bundle.getString("KEY_Cookie")
            sourcePortal =
                bundle.getString("KEY_SRC_PORTAL")
            appVersion =
                bundle.getString("KEY_VERSIONE_APP")
            val ticket: String? = bundle.getString(KEY_TICKET)
            val token = TicketTypeToken()
            // TicketTypeToken gives Gson the SedeFiltro type; without arguments ticket stays null
            // and onViewCreated leaves the views as inflated.
            this.ticket = Gson().fromJson(ticket, token.type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.galrovex_prenotazionescaduta,
            container, false
        )
        // Each lookup throws with the missing view's resource name, so a layout change fails here
        // rather than later in onViewCreated.
        val cancelButton: Button = requireChildView(view, R.id.btn_cancella)
        val inpsLogoImageView: ImageView = requireChildView(view, R.id.iv_logoinps)
        val separatore1: View = requireChildView(view, R.id.separatore1)
        val userCfTextView: AppCompatTextView = requireChildView(view, R.id.tv_cf_utente)
        val descrizioneView: AppCompatTextView = requireChildView(view, R.id.tv_descrizione)
        val nomeMelbelorView: AppCompatTextView =
            requireChildView(view, R.id.tvTicketNomeMelbelor)
        val ticketNumView: AppCompatTextView = requireChildView(view, R.id.tvTicketNum)
        val ticketSedeTextView: AppCompatTextView = requireChildView(view, R.id.tvTicketSede)
        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException.
        binding = ConfigurazioneBinding(
            view as LinearLayout, cancelButton, inpsLogoImageView,
            separatore1, userCfTextView, descrizioneView,
            nomeMelbelorView, ticketNumView, ticketSedeTextView
        )

        return binding!!.root
    }

    // Looks up a child view of the layout and fails with the view's resource name when it is missing.
    private fun <T : View> requireChildView(root: View, id: Int): T =
        root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fiscal code is read from comune. With 15 characters or fewer the text stays n.d.,
        // and a 16-character value such as ABCDEF1234567890 becomes ABCDEF******7890, taken from
        // indices 0 to 5 and 12 to 15.
        ticket?.let { ticket ->
            var cf: String? = "n.d."
            // Masks the middle of the fiscal code, showing only its first six and last four characters.
            if (ticket.comune.length > 15) {
                cf = (ticket.comune.substring(0, 6))
                    .toString() + "******" + (ticket.comune.substring(12, 16))
                    .toString()
            }
            // The value is inserted with a leading space into the formatted resource string.
            val userCf: String = String.format(
                getString(R.string.GalroVex_cf_prenotazione),
                " $cf"
            )
            binding!!.userCfTextView.text = userCf
            binding!!.ticketNumView.text = ticket.telefonoFiltro
            // nullToEmpty puts empty text in place of a null provincia.
            binding!!.descrizioneView.text = StringUtils.nullToEmpty(ticket.provincia)
            binding!!.nomeMelbelorView.text = ticket.tipoSede
            // Cancel clicks go to ClickDispatcher with code 24 and this fragment.
            binding!!.cancelButton.setOnClickListener(ClickDispatcher(24, this))
        }
    }

    /**
     * The subclass keeps the generic SedeFiltro type for Gson at runtime, which a plain class
     * reference would not carry.
     */
    class TicketTypeToken :
        TypeToken<SedeFiltro?>()

    /**
     * An inner class, so it can read the fragment's ticket and connection fields and show dialogs
     * through its activity.
     */
    inner class LoadTicketTask : AsyncTask<Unit, Unit, Unit>() {
        private var segnalazione: Segnalazione = Segnalazione()
        private var hasError: Boolean = false

        private var hasParseError: Boolean = false

        private var xmlResponse: String? = null
        private var result: SuccessFlagHandler = SuccessFlagHandler()
        /**
         * The cancellation check runs before the request and again before parsing, so a task
         * cancelled during the request skips parsing.
         */
        override fun doInBackground(vararg p0: Unit?) {
            Log.d(TAG, "doInBackground")
            try {
                if (!isCancelled) {
                    val params: MutableMap<String, String> = HashMap<String, String>()
                    // A null ticket or denominazione makes these !! reads throw, which the final
                    // catch turns into hasError.
                    params["idPrenotazione"] = ticket!!.codice
                    params["idMelbelor"] = ticket?.denominazione!!
                    params["codiceFiscale"] = ticket!!.comune
                    xmlResponse = HttpRequests.postForm(
                        endpoint, params, cookie,
                        appVersion, sourcePortal
                    )
                    if (!isCancelled) {
                        HttpRequests.parseXml(xmlResponse, result)
                    }
                }
            } catch (e: IOException) {
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "IOException", e)
            } catch (e: SAXException) {
                hasParseError = true
                try {
                    val responseXmlHandler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(xmlResponse, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(TAG, "Exception", ex)
                }
                Log.e(TAG, "SAXException", e)
            } catch (e: Exception) {
                xmlResponse = ""
                hasError = true
                Log.e(TAG, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(TAG, "onCancelled")
        }

        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "onPreExecute")
            val activity = activity
            if (activity != null) {
                app.network.ProgressDialogFragment.Factory.newInstance(
                    activity, loadTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede), true
                )
                    .show(activity.supportFragmentManager,
                        "progressDialogFragmentForTask")
            }
            // Resets the result so a flag from an earlier run cannot carry into this one.
            result = SuccessFlagHandler()
        }

        override fun onPostExecute(placeholder: Unit?) {
            super.onPostExecute(placeholder)
            Log.d(TAG, "onPostExecute")
            // When the fragment is detached nothing happens, and the progress dialog is not
            // removed either.
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val progressDialogFragmentForTask =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragmentForTask != null) {
                    transaction.remove(progressDialogFragmentForTask)
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    transaction.commitAllowingStateLoss()
                }
                // Dialogs are chosen in order: hasError, then hasParseError, then result.ok; when
                // none holds, only the progress dialog is removed.
                if (hasError) {
                    val dialogContext: Context = this@TicketDetailFragment3.activity!!
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val clickHandler = DialogClickHandler(activity, this@TicketDetailFragment3, 22)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    val message = dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    // Not cancelable, so the dialog closes only through Ok and its click handler
                    // always runs.
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickHandler).show()
                } else if (hasParseError) {
                    val dialogContext: Context = this@TicketDetailFragment3.activity!!
                    val title: String? = getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val descrizione: String? = segnalazione.descrizione
                    val clickListener = DialogClickListener(activity, this@TicketDetailFragment3, 25)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    // The server's descrizione is shown when present, otherwise the generic error
                    // message.
                    val message = descrizione ?: dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    builder.create().show()
                } else if (result.ok) {
                    val dialogContext: Context = this@TicketDetailFragment3.activity!!
                    val title: String? = getString(R.string.GalroVex_ticket_cancella_alert_title)
                    val alertMessage: String? = getString(R.string.GalroVex_ticket_cancella_alert_msg)
                    // The success dialog hands the Ok press to DialogButtonListener with code 16.
                    val buttonListener = DialogButtonListener(16, this@TicketDetailFragment3)
                    val dialogTitle = title ?: dialogContext.getString(R.string.attenzione)
                    val message = alertMessage ?: dialogContext.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(dialogContext, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", buttonListener)
                    builder.create().show()
                }
            }
        }

    }

    companion object {
        const val ZERO_CODE = 0
    }
}
