/*
 * Requests and displays the outcome of a disability verification, taken either from a scanned QR
 * code value or from a filled-in form object. Factory.newInstance packs the request parameters
 * into a Bundle; onCreate reads them back and starts one of two AsyncTasks, chosen by whether a QR
 * value is present. Each task posts a form, parses the XML reply with its own handler, then on the
 * main thread shows an error dialog or stores the result and draws it. The QR path fills judgement
 * boxes through populateViews, while the form path only sets an outcome icon. Because the instance
 * is retained, onViewCreated redraws from the stored results whenever the view is rebuilt.
 */
package pridevio

import androidx.viewbinding.ViewBindings
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.ui.binding.FragmentEsitoVerificaQrCodeBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.servizi.pridevio.model.EsitoVerificaQrCodeVO
import it.inps.mobile.app.servizi.pridevio.model.EsitoVerificaVO
import it.inps.mobile.app.tablet.R
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.xml.sax.SAXException
import pridevio.xml.EsitoVerificaHandler
import pridevio.xml.EsitoVerificaQrCodeHandler

/**
 * Fragment "Esito Verifica"
 * -
 * Questo fragment è usato per visualizzare in modalità "Tablet", l'esito di:
 *  - una verifica invalidità
 *  - una verifica invalidità via QRCODE
 */
class EsitoVerificaFragment : SecureCacheFragment() {
    val logTag = EsitoVerificaFragment::class.java.simpleName

    /**
     * Request settings copied from the arguments in onCreate and read later on the background
     * thread to build the POST.
     */
    var url: String? = null
    var servizio: String? = null
    var metodo: String? = null
    /**
     * Set only in onCreate, through !!, so a missing argument throws there; when there are no
     * arguments at all, these stay uninitialised and no task is started.
     */
    lateinit var cookie: String
    lateinit var srcPortal: String
    lateinit var versioneApp: String
    var codiceFiscale: String? = null
    /**
     * Whether this is null decides which task onCreate starts: non-null selects the QR task, and
     * null selects the form task.
     */
    var qrCodeValue: String? = null

    /**
     * Handed to the progress dialog the tasks open, and replaced by each execute() call in
     * onCreate.
     */
    private var task: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Results kept on the fragment, rather than in the task, so onViewCreated can repaint them
     * after the view is destroyed and recreated.
     */
    private var esitoVerifica: EsitoVerificaVO? = null
    private var esitoVerificaQrCode: EsitoVerificaQrCodeVO? = null
    /**
     * Form data deserialized from the arguments; only the form task reads it, merging its map into
     * the request.
     */
    private var compilazione: CompilazioneVerificaVO? = null

    /**
     * Non-null only between onCreateView and onDestroyView; every UI write goes through it with
     * !!.
     */
    private var binding: FragmentEsitoVerificaQrCodeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // Keeps this instance, with its running task and stored results, across configuration
        // changes, so the request is not repeated when only the view is rebuilt.
        setRetainInstance(true)
        val arguments = arguments
        // Without arguments nothing is read, no request is made and the screen stays at its layout
        // defaults.
        if (arguments != null) {
            url = arguments.getString("URL")
            servizio = arguments.getString("SERVIZIO")
            metodo = arguments.getString("METODO")
            cookie = arguments.getString("KEY_Cookie")!!
            srcPortal = arguments.getString("KEY_SRC_PORTAL")!!
            versioneApp = arguments.getString("KEY_VERSIONE_APP")!!
            codiceFiscale = arguments.getString("KEY_CF")
            qrCodeValue = arguments.getString("KEY_QRCODE_VALUE")
            // The cast allows null, so an absent form object leaves compilazione null and the form
            // task sends only Servizio and Metodo.
            compilazione = arguments.getSerializable("KEY_Compilazione") as CompilazioneVerificaVO?

            task = if (qrCodeValue != null) {
                // execute() runs onPreExecute synchronously on the calling thread before
                // returning, so the progress dialog is already shown when task is assigned.
                EsitoVerificaQrCodeTask().execute()
            } else {
                EsitoVerificaTask().execute()
            }
        }
    }

    /**
     * Builds the binding by hand: each required child is looked up by ID, and the whole set is
     * passed to the binding constructor in its parameter order.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.pridevio_esitoverificaqrcode, container, false)

        // Cerca una vista figlia obbligatoria; se manca segnala l'ID mancante
        fun <T : View> requireChildView(id: Int): T {
            // The generic lookup cannot be checked at run time, so a view of the wrong class fails
            // later at the typed local below, not here.
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // Any missing ID stops inflation with an exception naming that resource, instead of
        // yielding a null view later.
        val llArticolo4: LinearLayout = requireChildView(R.id.llArticolo4)
        val llGiudizioPrimario: LinearLayout = requireChildView(R.id.llGiudizioPrimario)
        val llGiudizioSecondario: LinearLayout = requireChildView(R.id.llGiudizioSecondario)
        val tvArticolo4Dl: AppCompatTextView = requireChildView(R.id.tv_articolo_4_dl)
        val tvDataRevisione: AppCompatTextView = requireChildView(R.id.tv_data_revisione)
        val tvDataRevisioneLbl: AppCompatTextView = requireChildView(R.id.tv_data_revisione_lbl)
        val tvGiudizioPrimoGrado: AppCompatTextView = requireChildView(R.id.tv_giudizio_primo_grado)
        val tvGiudizioPrimoGradoLbl: AppCompatTextView = requireChildView(R.id.tv_giudizio_primo_grado_lbl)
        val tvGiudizioPrimoGradoValidoDa: AppCompatTextView = requireChildView(R.id.tv_giudizio_primo_grado_valido_da)
        val tvGiudizioPrimoGradoValidoDaLbl: AppCompatTextView = requireChildView(R.id.tv_giudizio_primo_grado_valido_da_lbl)
        val tvGiudizioSecondoGrado: AppCompatTextView = requireChildView(R.id.tv_giudizio_secondo_grado)
        val tvGiudizioSecondoGradoLbl: AppCompatTextView = requireChildView(R.id.tv_giudizio_secondo_grado_lbl)
        val tvGiudizioSecondoGradoValidoDa: AppCompatTextView = requireChildView(R.id.tv_giudizio_secondo_grado_valido_da)
        val tvGiudizioSecondoGradoValidoDaLbl: AppCompatTextView = requireChildView(R.id.tv_giudizio_secondo_grado_valido_da_lbl)
        val prideVioEsitoIcon: ImageView = requireChildView(R.id.verifica_invalidita_esito_icon)

        // The root must be a LinearLayout; any other root in the layout makes this cast throw.
        binding = FragmentEsitoVerificaQrCodeBinding(
            view as LinearLayout,
            llArticolo4,
            llGiudizioPrimario,
            llGiudizioSecondario,
            tvArticolo4Dl,
            tvDataRevisione,
            tvDataRevisioneLbl,
            tvGiudizioPrimoGrado,
            tvGiudizioPrimoGradoLbl,
            tvGiudizioPrimoGradoValidoDa,
            tvGiudizioPrimoGradoValidoDaLbl,
            tvGiudizioSecondoGrado,
            tvGiudizioSecondoGradoLbl,
            tvGiudizioSecondoGradoValidoDa,
            tvGiudizioSecondoGradoValidoDaLbl,
            prideVioEsitoIcon
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view hierarchy, since the retained fragment outlives its views.
        binding = null
    }

    /**
     * On first creation both results are still null because the task has not finished; after a
     * rebuild, whichever result was stored is redrawn onto the new views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        esitoVerificaQrCode?.let {
            populateViews()
        }
        // The code is compared ignoring case: "W" gives the warning image, "KO" the error image
        // and "GiudizioVerificato" the success image. Any other code leaves the layout's own
        // image, now made visible.
        esitoVerifica?.let {
            binding!!.prideVioEsitoIcon.visibility = View.VISIBLE
            val codice = it.codice
            if (codice.equals("W", true)) {
                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_warning)
            }
            if (codice.equals("KO", true)) {
                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_error_24dp)
            }
            if (codice.equals("GiudizioVerificato", true)) {
                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_success)
            }
        }
    }

    /**
     * Fills the first-degree and second-degree judgement boxes and the article-4 box from
     * esitoVerificaQrCode. A field counts as empty only when it equals "" ignoring case; a null
     * field is not equal to "", so it is treated as present.
     */
    private fun populateViews() {
        /* Box primo grado */
        if (esitoVerificaQrCode?.giudizioPrimoGrado.equals("", true)
            && esitoVerificaQrCode?.giudizioPrimoGradoValidoDa.equals("", true)
            && esitoVerificaQrCode?.giudizioPrimoGradoValidoA.equals("", true)
        ) binding!!.llGiudizioPrimario.visibility = View.GONE else {

            // A missing judgement clears the text and hides its label but keeps the box, because a
            // validity date may still be shown.
            if (esitoVerificaQrCode?.giudizioPrimoGrado.equals("", true)) {
                binding!!.tvGiudizioPrimoGrado.text = ""
                binding!!.tvGiudizioPrimoGradoLbl.visibility = View.GONE
            } else {
                binding!!.tvGiudizioPrimoGrado.text = esitoVerificaQrCode?.giudizioPrimoGrado
            }

            // Four cases over the from/to pair: both empty hides the label; only "from" is shown
            // with the verbinv_dal format; only "to" is shown with verbinv_al; both are shown
            // through the two-argument placeholder. All four write into the same ValidoDa view.
            if (esitoVerificaQrCode?.giudizioPrimoGradoValidoDa.equals("", true) && esitoVerificaQrCode?.giudizioPrimoGradoValidoA.equals("", true)) {
                binding!!.tvGiudizioPrimoGradoValidoDa.text = ""
                binding!!.tvGiudizioPrimoGradoValidoDaLbl.visibility = View.GONE
            } else if (!esitoVerificaQrCode?.giudizioPrimoGradoValidoDa.equals("", true) && esitoVerificaQrCode?.giudizioPrimoGradoValidoA.equals("", true)) {
                // The value goes through valueOrNd and then formatDate; input in
                // yyyy-MM-dd'T'HH:mm:ss form comes out as dd/MM/yyyy, and text that does not parse
                // yields null.
                val dal = getString(
                    R.string.verbinv_dal, formatDate(
                        valueOrNd(
                            binding!!.tvGiudizioPrimoGradoValidoDa.context,
                            esitoVerificaQrCode?.giudizioPrimoGradoValidoDa
                        )
                    )
                )
                binding!!.tvGiudizioPrimoGradoValidoDa.text = dal
            } else if (esitoVerificaQrCode?.giudizioPrimoGradoValidoDa.equals("", true) && !esitoVerificaQrCode?.giudizioPrimoGradoValidoA.equals("", true)) {
                // Only the end date is known here, but it is still written into the ValidoDa view,
                // which in this layout holds the whole range text.
                val al = getString(
                    R.string.verbinv_al, formatDate(
                        valueOrNd(
                            binding!!.tvGiudizioPrimoGradoValidoDa.context,
                            esitoVerificaQrCode?.giudizioPrimoGradoValidoA
                        )
                    )
                )
                binding!!.tvGiudizioPrimoGradoValidoDa.text = al
            } else {
                // Both ends are present, so each is defaulted and formatted separately before
                // being placed into the two slots of the range string.
                val dal = valueOrNd(
                    binding!!.tvGiudizioPrimoGradoValidoDa.context,
                    esitoVerificaQrCode?.giudizioPrimoGradoValidoDa
                )
                val al = valueOrNd(
                    binding!!.tvGiudizioPrimoGradoValidoDa.context,
                    esitoVerificaQrCode?.giudizioPrimoGradoValidoA
                )
                val dalAl = getString(R.string.verbinv_dal_al_placeholder, formatDate(dal), formatDate(al))
                binding!!.tvGiudizioPrimoGradoValidoDa.text = dalAl
            }
        }
        /* Box secondo grado */
        if (esitoVerificaQrCode?.giudizioSecondoGrado.equals("", true) && esitoVerificaQrCode?.giudizioSecondoGradoValidoDa.equals("", true) && esitoVerificaQrCode?.giudizioSecondoGradoValidoA.equals("", true)) {
            binding!!.llGiudizioSecondario.visibility = View.GONE
        } else {
            if (esitoVerificaQrCode?.giudizioSecondoGrado.equals("", true)) {
                binding!!.tvGiudizioSecondoGrado.text = ""
                binding!!.tvGiudizioSecondoGradoLbl.visibility = View.GONE
            } else {
                // Unlike the first-degree judgement, this text passes through valueOrNd before it
                // is shown.
                binding!!.tvGiudizioSecondoGrado.text =
                    valueOrNd(
                        binding!!.tvGiudizioSecondoGrado.context,
                        esitoVerificaQrCode?.giudizioSecondoGrado
                    )
            }

            // Same four-way choice between from-only, to-only, both and neither as in the
            // first-degree box.
            if (esitoVerificaQrCode?.giudizioSecondoGradoValidoDa.equals("", true) && esitoVerificaQrCode?.giudizioSecondoGradoValidoA.equals("", true)) {
                binding!!.tvGiudizioSecondoGradoValidoDa.text = ""
                binding!!.tvGiudizioSecondoGradoValidoDaLbl.visibility = View.GONE
            } else if (!esitoVerificaQrCode?.giudizioSecondoGradoValidoDa.equals("", true) && esitoVerificaQrCode?.giudizioSecondoGradoValidoA.equals("", true)) {
                val dal = getString(
                    R.string.verbinv_dal, formatDate(
                        valueOrNd(
                            binding!!.tvGiudizioSecondoGradoValidoDa.context,
                            esitoVerificaQrCode?.giudizioSecondoGradoValidoDa
                        )
                    )
                )
                binding!!.tvGiudizioSecondoGradoValidoDa.text = dal
            } else if (esitoVerificaQrCode?.giudizioSecondoGradoValidoDa.equals("", true) && !esitoVerificaQrCode?.giudizioSecondoGradoValidoA.equals("", true)) {
                val al = getString(
                    R.string.verbinv_al, formatDate(
                        valueOrNd(
                            binding!!.tvGiudizioSecondoGradoValidoDa.context,
                            esitoVerificaQrCode?.giudizioSecondoGradoValidoA
                        )
                    )
                )
                binding!!.tvGiudizioSecondoGradoValidoDa.text = al
            } else {
                val dal = valueOrNd(
                    binding!!.tvGiudizioSecondoGradoValidoDa.context,
                    esitoVerificaQrCode?.giudizioSecondoGradoValidoDa
                )
                val al = valueOrNd(
                    binding!!.tvGiudizioSecondoGradoValidoDa.context,
                    esitoVerificaQrCode?.giudizioSecondoGradoValidoA
                )
                val dalAl = getString(R.string.verbinv_dal_al_placeholder, formatDate(dal), formatDate(al))
                binding!!.tvGiudizioSecondoGradoValidoDa.text = dalAl
            }
        }
        /* Box Articolo 4 */
        val elenco = esitoVerificaQrCode?.elencoArticolo4
        // The box is shown only when the list has at least one entry; a null or empty list hides
        // the box, its text and the revision date together.
        if (elenco != null && elenco.isNotEmpty()) {
            for (i in elenco.indices) {
                // Appends to whatever text the view already holds; each entry is trimmed and
                // followed by a newline, so two entries give two lines and a trailing newline.
                binding!!.tvArticolo4Dl.append(
                    elenco[i].trim() + "\n"
                )
            }
            // The revision month is read only when article-4 entries exist; an empty month hides
            // the label and clears the date.
            if (esitoVerificaQrCode?.giudizioRevisioneMese.equals("", true)) {
                binding!!.tvDataRevisione.text = ""
                binding!!.tvDataRevisioneLbl.visibility = View.GONE
            } else {
                // The month goes from the "MM" pattern to "MMMM", so "03" becomes the full name of
                // the third month in the default locale, followed by a space and the year as
                // received.
                binding!!.tvDataRevisione.text = "${
                    formatDate(
                        esitoVerificaQrCode?.giudizioRevisioneMese!!,
                        "MM",
                        "MMMM"
                    )
                } ${esitoVerificaQrCode?.giudizioRevisioneAnno}"
            }
        } else {
            binding!!.llArticolo4.visibility = View.GONE
            binding!!.tvArticolo4Dl.visibility = View.GONE
            binding!!.tvDataRevisione.visibility = View.GONE
        }
    }

    /**
     * Runs the QR-code request: progress dialog on the main thread, POST and XML parse on a worker
     * thread, then in onPostExecute either one dialog chosen by the flags or the result drawn
     * through populateViews.
     */
    private inner class EsitoVerificaQrCodeTask :
        AsyncTask<Unit, Unit, Unit>() {
        /**
         * Recreated in onPreExecute so every run parses into an empty handler.
         */
        var result = EsitoVerificaQrCodeHandler()
        var response: String? = null
        /**
         * Set by the catch blocks in doInBackground. onPostExecute tests hasError, then
         * sessionExpired, then hasSaxError, so when a SAX failure's fallback parse also fails, the
         * generic error dialog wins.
         */
        var hasError = false
        var sessionExpired = false
        var hasSaxError = false

        /**
         * Stays a default instance unless the SAX fallback reads a report from the response; its
         * description becomes the dialog text.
         */
        var segnalazione = Segnalazione()

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            // The dialog is added under the tag that onPostExecute searches for to remove it, and
            // is skipped when the fragment is detached.
            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    task,
                    getString(R.string.caricamento),
                    false
                ).show(
                    activity.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }

            result = EsitoVerificaQrCodeHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                // A task cancelled before starting sends nothing and leaves all flags false.
                if (!isCancelled) {

                    val map = hashMapOf<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""

                    // Splitting on the "ic/" marker and keeping the second piece: "X ic/ABC" gives
                    // ["X ", "ABC"], so Parametri becomes "CFAssistito;" plus the upper-cased tax
                    // code, plus "|QrCode;ABC". Trailing empty pieces are dropped, and a value
                    // without the marker leaves one piece, so params[1] throws into the generic
                    // catch.
                    qrCodeValue?.let {
                        // Il codice da inviare segue il marcatore "ic/" nel valore letto dal QR code
                        val params = it.split("ic/".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                        // codiceFiscale!! throws when no tax code was passed, and the generic
                        // catch turns that into the error dialog.
                        map["Parametri"] = "CFAssistito;" + codiceFiscale!!.uppercase(Locale.getDefault()) + "|QrCode;" + (if (params.isNotEmpty()) params[1] else "")
                    }

                    // Blocks this worker thread until the reply arrives; the cookie, app version
                    // and portal values come from the arguments.
                    response = HttpRequests.postForm(
                        url!!,
                        map, cookie, versioneApp, srcPortal
                    )

                    // A cancellation during the request skips parsing, leaving result empty.
                    if (!isCancelled) {
                        // Fills result; a SAXException here sends the same response to the report
                        // fallback below.
                        HttpRequests.parseXml(response!!, result)
                    }
                }
            } catch (e: IOException) {
                // Network failure: the empty response and hasError lead to the generic error
                // dialog.
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                // The reply was not the expected outcome XML, so it is parsed again as a generic
                // report. response is non-null here because parsing only starts after it is
                // assigned.
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    // The fallback also failed, so hasError takes precedence over hasSaxError in
                    // onPostExecute.
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                // Leads to the session-ended dialog instead of a generic error.
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancellation, so no result is stored
         * and no dialog is shown or removed here.
         */
        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread; with no attached activity the result is dropped and the
         * progress dialog is not removed.
         */
        override fun onPostExecute(v: Unit?) {
            super.onPostExecute(v)

            Log.d(logTag, "onPostExecute")

            activity?.let { activity ->
                // chiudiamo dialog di progresso
                activity.supportFragmentManager.let { fm ->
                    val ft = fm.beginTransaction()
                    // The progress dialog is looked up by the tag used in onPreExecute, and the
                    // transaction is committed only when a dialog is found.
                    val oldFrag = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (oldFrag != null) {
                        ft.remove(oldFrag)
                        ft.commit()
                    }
                }

                when {
                    // The QR task passes 0 as the last argument to each click listener, where the
                    // form task passes 1.
                    hasError -> {
                        val clickListener = ErrorServiceClickListener(activity, this@EsitoVerificaFragment, 0)
                        // Titolo e messaggio di errore comunicazione servizio
                        val title = activity.getString(R.string.attenzione)
                        val msg = activity.getString(R.string.MessageDialogError)
                        // Visualizzazione dialog
                        val alertDialogBuilder2 = MaterialAlertDialogBuilder(activity, 0)
                        alertDialogBuilder2.apply {
                            setTitle(title)
                            setMessage(msg)
                        }
                        // Not cancellable, so the dialog closes only through its button and the
                        // listener always runs.
                        alertDialogBuilder2.setCancelable(false)
                        alertDialogBuilder2.setPositiveButton("Ok", clickListener)
                        val d = alertDialogBuilder2.create()
                        d.show()
                    }
                    sessionExpired -> {
                        val alertDialogBuilder = AlertDialog.Builder(
                            requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        alertDialogBuilder.setTitle(R.string.attenzione)
                        alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                        alertDialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            ForbiddenResultClickListener(this@EsitoVerificaFragment, 0)
                        )
                        alertDialogBuilder.show()
                    }
                    // Shows the server's report description when one was read, otherwise the
                    // standard communication-error text.
                    hasSaxError -> {
                        val errorMessage = segnalazione.descrizione
                        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, 0)

                        val alertDialog: AlertDialog = builder.setPositiveButton(
                            "Ok",
                            SegnalazioneClickListener(activity, this@EsitoVerificaFragment, 0)
                        )
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(
                                errorMessage ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false).create()
                        alertDialog.show()
                    }
                    else -> {
                        // Controlli dati ricevuti da XML-Handler
                        if (result?.esito != null) {
                            // The result is stored on the fragment before drawing, so a later
                            // onViewCreated can repaint it.
                            if (qrCodeValue != null) {
                                esitoVerificaQrCode = result.esito
                            }
                            esitoVerificaQrCode?.let {
                                populateViews()
                                // The QR path shows judgement boxes instead of an outcome icon.
                                binding!!.prideVioEsitoIcon.visibility = View.GONE
                            }
                        } else {
                            // Nessun esito ricevuto: errore generico
                            val title = getString(R.string.attenzione)
                            // A reply that parsed but produced no outcome leads to this
                            // generic-error dialog.
                            val msg = getString(R.string.msg_errore_generico)
                            val builder: MaterialAlertDialogBuilder =
                                MaterialAlertDialogBuilder(activity, 0)

                            val alertDialog: AlertDialog? = builder.setPositiveButton(
                                "Ok",
                                ErroreGenericoClickListener(activity, this@EsitoVerificaFragment, 0)
                            )
                                .setTitle(title ?: activity.getString(R.string.attenzione))
                                .setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                                .setCancelable(false).create()
                            alertDialog?.setCancelable(false)
                            alertDialog?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the form-based request: same flow and flag precedence as the QR task, but it merges the
     * form object into the request, sends a tracking call after parsing, and shows only an outcome
     * icon.
     */
    private inner class EsitoVerificaTask : AsyncTask<Unit, Unit, Unit>() {
        var result = EsitoVerificaHandler()
        var response: String? = null
        var hasError = false
        var sessionExpired = false
        var hasSaxError = false

        var segnalazione = Segnalazione()


        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(logTag, "onPreExecute")

            activity?.let { activity ->
                ProgressDialogFragment.Factory.newInstance(
                    activity,
                    task,
                    getString(R.string.caricamento),
                    false
                ).show(
                    activity.supportFragmentManager, "progressDialogFragmentForTask"
                )
            }

            // A fresh handler per run, as in the QR task.
            result = EsitoVerificaHandler()
        }

        override fun doInBackground(vararg params: Unit) {
            Log.d(logTag, "doInBackground")

            try {
                if (!isCancelled) {

                    val map = hashMapOf<String, String>()
                    map["Servizio"] = servizio ?: ""
                    map["Metodo"] = metodo ?: ""
                    // toMap() entries are added after Servizio and Metodo, so a matching key in
                    // them overwrites those values.
                    compilazione?.let {
                        map.putAll(it.toMap())
                    }

                    response = HttpRequests.postForm(
                        url!!,
                        map, cookie, versioneApp, srcPortal
                    )

                    // Unlike the QR task, there is no second cancellation check before parsing.
                    HttpRequests.parseXml(response!!, result)
                    // Reached only when parsing succeeded, and only while the fragment has an
                    // activity.
                    activity?.let { HttpRequests.fetchEndpoint(it, "piwik_verificaqrcode") }
                }
            } catch (e: IOException) {
                response = ""
                hasError = true
                Log.e(logTag, "IOException", e)
            } catch (e: SAXException) {
                hasSaxError = true
                try {
                    val responseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(response!!, responseXmlHandler)
                    segnalazione = responseXmlHandler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(logTag, "Exception1", ex)
                }
                Log.e(logTag, "SAXException", e)
            } catch (e: ResponseException) {
                sessionExpired = true
                Log.e(logTag, "SessioneUtenteTerminataException")
            } catch (e: Exception) {
                response = ""
                hasError = true
                Log.e(logTag, "Exception", e)
            }
        }

        override fun onCancelled() {
            super.onCancelled()

            Log.d(logTag, "onCancelled")
        }

        override fun onPostExecute(v: Unit?) {
            super.onPostExecute(v)

            Log.d(logTag, "onPostExecute")

            activity?.let { activity ->
                // chiudiamo dialog di progresso
                activity.supportFragmentManager.let { fm ->
                    val ft = fm.beginTransaction()
                    val oldFrag = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (oldFrag != null) {
                        ft.remove(oldFrag)
                        ft.commit()
                    }
                }
                when {
                    hasError -> {
                        // Passes 1 where the QR task passes 0.
                        val clickListener = ErrorServiceClickListener(activity, this@EsitoVerificaFragment, 1)
                        // Titolo e messaggio di errore comunicazione servizio
                        val title = activity.getString(R.string.attenzione)
                        val msg = activity.getString(R.string.MessageDialogError)
                        // Visualizzazione dialog
                        val alertDialogBuilder2 = MaterialAlertDialogBuilder(activity, 0)
                        alertDialogBuilder2.apply {
                            setTitle(title)
                            setMessage(msg)
                        }
                        alertDialogBuilder2.setCancelable(false)
                        alertDialogBuilder2.setPositiveButton("Ok", clickListener)
                        val d = alertDialogBuilder2.create()
                        d.show()
                    }
                    sessionExpired -> {
                        val alertDialogBuilder = AlertDialog.Builder(
                            requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                        )
                        alertDialogBuilder.setTitle(R.string.attenzione)
                        alertDialogBuilder.setMessage(R.string.sessione_utente_terminata)
                        alertDialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            ForbiddenResultClickListener(this@EsitoVerificaFragment, 1)
                        )
                        alertDialogBuilder.show()
                    }
                    hasSaxError -> {
                        val errorMessage = segnalazione.descrizione
                        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, 0)

                        val alertDialog: AlertDialog = builder.setPositiveButton(
                            "Ok",
                            SegnalazioneClickListener(activity, this@EsitoVerificaFragment, 1)
                        )
                            .setTitle(activity.getString(R.string.attenzione))
                            .setMessage(
                                errorMessage ?: activity.getString(R.string.MessageDialogError)
                            )
                            .setCancelable(false).create()
                        alertDialog.show()
                    }
                    else -> {
                        // Controlli dati ricevuti da XML-Handler
                        if (result?.esito != null) {
                            // Stored so that onViewCreated can reapply the same icon after the
                            // view is rebuilt.
                            esitoVerifica = result.esito
                            // The codes map to images as in onViewCreated, and the comparisons
                            // ignore case.
                            binding!!.prideVioEsitoIcon.visibility = View.VISIBLE
                            val codice = esitoVerifica?.codice
                            if (codice.equals("W", true)) {
                                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_warning)
                            }
                            if (codice.equals("KO", true)) {
                                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_error_24dp)
                            }
                            if (codice.equals("GiudizioVerificato", true)) {
                                binding!!.prideVioEsitoIcon.setImageResource(R.drawable.ic_success)
                            }

                        } else {
                            // Nessun esito ricevuto: errore generico
                            val title = getString(R.string.attenzione)
                            // No outcome in an otherwise valid reply leads to the generic-error
                            // dialog.
                            val msg = getString(R.string.msg_errore_generico)
                            val builder: MaterialAlertDialogBuilder =
                                MaterialAlertDialogBuilder(activity, 0)

                            val alertDialog: AlertDialog? = builder.setPositiveButton(
                                "Ok",
                                ErroreGenericoClickListener(activity, this@EsitoVerificaFragment, 1)
                            )
                                .setTitle(title ?: activity.getString(R.string.attenzione))
                                .setMessage(msg ?: activity.getString(R.string.MessageDialogError))
                                .setCancelable(false).create()
                            alertDialog?.setCancelable(false)
                            alertDialog?.show()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Converts a timestamp in yyyy-MM-dd'T'HH:mm:ss form to dd/MM/yyyy, and returns null when
         * parsing throws ParseException. New formatters are built on each call, so no formatter
         * state is shared. parse reads from the start and ignores trailing text, so a timestamp
         * with extra characters at the end still converts.
         */
        fun formatDate(dateString: String?): String? {
            val outputFormat = SimpleDateFormat("dd/MM/yyyy")
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            var date: String? = null
            try {
                date = outputFormat.format(inputFormat.parse(dateString))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }

        /**
         * Same conversion with caller-given patterns; used for the revision month, turning "MM"
         * input into the "MMMM" full month name, and yielding null when parsing fails.
         */
        private fun formatDate(dateString: String, inputPattern: String, outputPattern: String): String? {
            val inputFormat = SimpleDateFormat(inputPattern)
            val outputFormat = SimpleDateFormat(outputPattern)
            var date: String? = null
            try {
                date = outputFormat.format(inputFormat.parse(dateString))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }
    }

    /**
     * Builds the fragment with the argument keys that onCreate reads. A null cookie or app version
     * is accepted here, but onCreate reads those keys with !! and throws.
     */
    object Factory {
        fun newInstance(
            url_sgw: String,
            versioneApp: String?,
            srcPortal: String,
            cookie: String?,
            nomeServizio: String,
            nomeMetodo: String,
            cf: String,
            qrCodeValue: String?,
            vo: CompilazioneVerificaVO?
        ): EsitoVerificaFragment {
            // Key names must stay identical to those read in onCreate, or the values arrive as
            // null.
            val args = Bundle()
            args.putString("URL", url_sgw)
            args.putString("SERVIZIO", nomeServizio)
            args.putString("METODO", nomeMetodo)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString("KEY_CF", cf)
            // Passing a non-null value here makes onCreate start the QR task instead of the form
            // task.
            args.putString("KEY_QRCODE_VALUE", qrCodeValue)
            args.putSerializable("KEY_Compilazione", vo)
            val fragment = EsitoVerificaFragment()
            fragment.arguments = args

            return fragment
        }
    }
}

/** The value, or "n.d." when empty (app.network.StringUtils.valueOrDefault with no default). */
private fun valueOrNd(context: android.content.Context, value: String?): String =
    StringUtils.valueOrDefault(context, value, null)
