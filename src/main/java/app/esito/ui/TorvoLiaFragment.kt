/*
 * Decides in onViewCreated, from a stored preference, between showing the privacy notice and
 * showing the two entry buttons. The notice's buttons get click dispatchers that receive the
 * dialog itself along with this fragment. AttachmentDownloadTask, given one Allegato, shows a
 * progress dialog and posts the attachment id to an endpoint read from endpoint.properties. On
 * success it writes the decoded file to the cache directory and offers it to a viewer; failures
 * end in an alert whose OK handler receives this fragment. The host activity must implement
 * TorvoLiaListener, or attaching fails.
 */
package app.esito.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.inps.xml2.PdfXmlHandler
import app.login.spid.DialogClickDispatcher
import app.melbelor.ClickDispatcher
import app.melbelor.ClickDispatcher2
import app.melbelor.TaggedClickListener
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import it.inps.mobile.app.tablet.R
import java.io.File
import java.util.Properties

/**
 * Entry page of the written enquiries (Linea INPS) among the home's areas. Once the privacy notice
 * is accepted (preference KEY_INFO_PRIVACY in "Impostazioni") it offers a new enquiry and the
 * search of one's enquiries: the host opens the TorvoLia service on the chosen screen through
 * [TorvoLiaListener.onServiceError] (2 new enquiry, 3 search). It also downloads an attachment of
 * an enquiry. Written from its callers: NextMainActivity and the shared click dispatchers.
 */
class TorvoLiaFragment : SecureCacheFragment() {

    /**
     * Implemented by the home activity: opens the service named serviceName on the screen given by
     * serviceIdentifier.
     */
    interface TorvoLiaListener {
        fun onServiceError(serviceIdentifier: Int, serviceName: String)
    }

    @JvmField
    var listener: TorvoLiaListener? = null

    val logTag: String = TorvoLiaFragment::class.java.simpleName

    /** True once the privacy notice was accepted, here or in an earlier session. */
    var privacyAccepted = false

    /** The dialog on screen (privacy notice or attachment confirmation), if any. */
    var dialog: Dialog? = null

    /** The running attachment download. */
    var descrizioneTaskRef: AsyncTask<Unit, Unit, Unit>? = null

    var cookie: String = ""
    var appVersion: String = ""
    var srcPortal: String = ""

    private var newRequestButton: Button? = null
    private var searchButton: Button? = null

    fun getListener(): TorvoLiaListener? = listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without TorvoLiaListener fails at attach with a RuntimeException naming the
        // context, so an attached fragment has its listener set from the start.
        if (context is TorvoLiaListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement TorvoLiaListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detach.
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments become empty strings, which the download sends as they are.
            cookie = it.getString("KEY_Cookie") ?: ""
            appVersion = it.getString("KEY_VERSIONE_APP") ?: ""
            srcPortal = it.getString("KEY_SRC_PORTAL") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.torvolia_home, container, false)
        newRequestButton = view.findViewById(R.id.btn_torvolia_nuova_richiesta)
        searchButton = view.findViewById(R.id.btn_torvolia_ricerca_richiesta)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read on every view creation, so a notice accepted earlier skips the dialog.
        privacyAccepted = requireActivity().getSharedPreferences("Impostazioni", Context.MODE_PRIVATE)
            .getBoolean("KEY_INFO_PRIVACY", false)
        if (privacyAccepted) {
            loadContent()
        } else {
            showPrivacyNotice()
        }
    }

    /**
     * Asks to accept the privacy notice: accepting stores it and loads the page, declining
     * ([onConfirm]) leaves the page.
     */
    private fun showPrivacyNotice() {
        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.info_privacy)
        builder.setMessage(R.string.torvolia_accettare_informativa_privacy)
        builder.setCancelable(false)
        // Null listeners here only create the buttons; the working handlers are attached after
        // show().
        builder.setPositiveButton(R.string.ok, null)
        builder.setNegativeButton(R.string.annulla, null)
        val alert = builder.create()
        dialog = alert
        // show() comes first because getButton returns null until the dialog is shown.
        alert.show()
        // Setting the button's own OnClickListener replaces the dialog's handler, so a tap no
        // longer dismisses the dialog by itself; each dispatcher is handed alert as well as this
        // fragment.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DialogClickDispatcher(this, 8, alert))
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ClickDispatcher(this, 1, alert))
    }

    /** Shows the two entries once the privacy notice is accepted. */
    fun loadContent() {
        newRequestButton?.visibility = View.VISIBLE
        searchButton?.visibility = View.VISIBLE
        // Listeners are attached only here, so until the notice is accepted these buttons carry no
        // handler from this class.
        newRequestButton?.setOnClickListener(ClickDispatcher2(this, 9))
        searchButton?.setOnClickListener(TaggedClickListener(this, 2))
    }

    /** The privacy notice was declined: the page is left. */
    fun onConfirm() {
        // popBackStack is queued, so the screen goes away on the fragment manager's next pass.
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Downloads one attachment (endpoint_torvolia_richiesta_linea_inps_allegato) and opens it with
     * a viewer.
     */
    inner class AttachmentDownloadTask(val allegato: Allegato) : AsyncTask<Unit, Unit, Unit>() {
        private val handler = PdfXmlHandler()
        private var segnalazione = Segnalazione()
        /**
         * Set when the answer failed the attachment parse; a report is then tried.
         */
        private var hasError = false
        /**
         * Set on any other failure, or when the report could not be read either; it always leads
         * to the generic message.
         */
        private var hasParseError = false

        override fun onPreExecute() {
            val activity = activity ?: return
            // The progress dialog is shown under the tag that onPostExecute looks it up by; the
            // two strings must match or the dialog stays on screen.
            ProgressDialogFragment.Factory.newInstance(activity, this, getString(R.string.caricamento), false)
                .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
        }

        override fun doInBackground(vararg params: Unit) {
            var response = ""
            try {
                val properties = Properties()
                // The endpoint file is read on each download, and use closes the stream.
                // requireActivity throws when the fragment is detached, which the generic catch
                // turns into hasParseError.
                requireActivity().openFileInput("endpoint.properties").use { properties.load(it) }
                // A missing key gives "" as the endpoint.
                val endpoint = properties.getProperty("endpoint_torvolia_richiesta_linea_inps_allegato") ?: ""
                val requestParams = HashMap<String, String>()
                requestParams["idAllegato"] = allegato.idAllegato
                // Assigned before the parse, so on a SAXException the report parser reads the same
                // body; if the post itself throws, no reparse happens.
                response = HttpRequests.postForm(endpoint, requestParams, cookie, appVersion, srcPortal)
                HttpRequests.parseXml(response, handler)
            } catch (e: org.xml.sax.SAXException) {
                hasError = true
                try {
                    val report = ResponseXmlHandler()
                    HttpRequests.parseXml(response, report)
                    segnalazione = report.report
                } catch (e1: Exception) {
                    hasParseError = true
                }
            } catch (e: Exception) {
                Log.e(logTag, "Exception", e)
                hasParseError = true
            }
        }

        override fun onPostExecute(result: Unit) {
            val activity = activity ?: return
            activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")?.let {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            val pdf = handler.pdf
            // Example: a SAX error whose report also fails sets both flags and lands here, as does
            // a well-formed answer with an empty attachment. A SAX error with a readable report
            // goes to the next branch instead.
            if (hasParseError || (!hasError && (pdf == null || pdf.allegatoRichiesta.isEmpty()))) {
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.MessageDialogError)
                    .setCancelable(false)
                    .setPositiveButton("Ok", ErrorDialogClickListener(activity, this@TorvoLiaFragment, 0))
                    .show()
            } else if (hasError) {
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.attenzione)
                    .setMessage(segnalazione.descrizione)
                    .setCancelable(false)
                    .setPositiveButton("Ok", SegnalazioneDismissListener(activity, this@TorvoLiaFragment, 0))
                    .show()
            } else {
                // The attachment's own name is used first; the server's name applies when it is
                // empty.
                val file = File(activity.cacheDir, allegato.nomeAllegato.ifEmpty { pdf!!.nomeAllegato })
                // The content arrives as Base64 text; it is decoded and written over any earlier
                // file of the same name.
                file.writeBytes(Base64.decode(pdf!!.allegatoRichiesta, Base64.DEFAULT))
                // The file is handed out as a content uri through FileProvider rather than as a
                // file path.
                val uri = FileProvider.getUriForFile(activity, "it.inps.mobile.app.tablet", file)
                val intent = Intent(Intent.ACTION_VIEW)
                // An empty content type falls back to application/pdf.
                intent.setDataAndType(uri, pdf.contentTypeAllegato.ifEmpty { "application/pdf" })
                // Grants the chosen viewer read access to that uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The chooser, titled with the attachment name, lets the user pick the viewer.
                startActivity(Intent.createChooser(intent, allegato.nomeAllegato))
            }
        }
    }

    /** Request codes of the certificate download. */
    class DownloadPdfCertificatoTask {
        companion object {
            const val defaultCode = 0
        }
    }

    companion object {
        /** No intent flags. */
        const val noFlags = 0
    }
}
