/*
 * Shows the confirmation screen for a booking slot already picked in earlier steps and sends the
 * booking request. onCreate rebuilds the chosen sede, date, slot, pre-booking data and request
 * settings from the fragment arguments. onViewCreated fills the summary, sets up the category and
 * service-type spinners, and shows a notice when only one service type is offered.
 * PrenotazioneTask collects the typed description, phone and email, posts them with the slot id
 * and tax code, parses the XML reply, and hands the result to the host activity through
 * PrenotazioneListener. The task must start while the view is bound, because onPreExecute reads
 * the form fields through binding.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import androidx.preference.PreferenceManager
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import anno730.ClickHandler
import app.network.StringUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.dettaglio.DialogClickHandler
import app.dettaglio.DialogClickListener
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.servizi.galrovex.model.CategoriaMelbelorVO
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO
import it.inps.mobile.app.servizi.galrovex.model.PrePrenotazioneSlotVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.servizi.galrovex.model.TipologiaServizioErogato
import it.inps.mobile.app.tablet.R
import app.base.ResponseXmlHandler
import org.xml.sax.SAXException
import app.ui.binding.BindingBooking
import app.sedi.model.SedeFiltro
import app.xml5.ConfermaPrenotazioneHandler
import app.ui.listener.DialogClickListener2
import app.dialog.DismissClickListener
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * The arguments read in onCreate fill the fields below, which the view setup and PrenotazioneTask
 * read later. The fragment and the inner task share them without copying.
 */
class PrenotazioneConfermaFragment : TicketListFragment() {
    var tipologiaServizio: TipologiaServizioErogato? = null
    var listener: PrenotazioneListener? = null
    /**
     * The endpoint, cookie, source portal and app version come from the arguments and are passed
     * unchanged to HttpRequests.postForm.
     */
    private var endpoint: String? = null
    private var cookie: String? = null
    private var srcPortal: String? = null
    private var appVersion: String? = null
    var selectedDate: String? = null
    var codiceFiscale: String? = null
    var selectedSlot: OrarioSlotVO? = null
    var prePrenotazione: PrePrenotazioneSlotVO? = null
    var selectedMelbelor: MelbelorSedeVO? = null
    var language: String? = null
    /**
     * Comes from IS_CON_AUTH. Here it only decides whether the saved phone and email prefill the
     * form when a single service type is offered.
     */
    var authenticated = false
    var pendingFlag = false
    /** Set by the confirm click: true when the booking is made between 8:00 and 20:59. */
    var phoneHours = false
    private val tag = PrenotazioneConfermaFragment::class.java.simpleName
    var binding: BindingBooking? = null
    /**
     * Sent as idTipologiaServizioErogato. If nothing sets it before the request, the empty default
     * is sent.
     */
    var idTipologia = ""
    /**
     * Replaced in onViewCreated by the CELLULARE and EMAIL preferences, or by null when the
     * fragment has no activity.
     */
    var cellulare: String? = ""
    var email: String? = ""
    /**
     * The host activity must implement PrenotazioneListener. Otherwise the cast fails and
     * attaching throws ClassCastException, so listener is never left silently null by this path.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        listener = try {
            activity as PrenotazioneListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$activity must implement OnDescrizionePrenotazioneListener")
        }
    }

    /**
     * Subclass fixes the generic type; its b is passed with the JSON argument string so onCreate
     * can rebuild the melbelor.
     */
    internal class MelbelorSedeTypeToken : TypeToken<MelbelorSedeVO>()
    internal class OrarioSlotTypeToken : TypeToken<OrarioSlotVO>()
    /**
     * Of these two callbacks, this class only calls onPrenotazioneReady, from the task's
     * successful completion.
     */
    interface PrenotazioneListener {
        fun onPrenotazioneSubmit(
            strCf: String,
            strCellulare: String,
            strEmail: String,
            strMotivo: String,
            strServizio: String,
            strSlot: String,
            isConAuth: Boolean,
            strData: String,
            strOrario: String,
            strNomeSede: String,
            strPuntoInps: String,
            strIdMelbelor: String
        )

        fun onPrenotazioneReady(sede: SedeFiltro?, isResponse: Boolean, hasError: Boolean)
    }

    /**
     * Runs before onCreateView, so every argument-derived field is set before the view is filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeps this instance and its fields across configuration changes, so the deserialized
        // selection is not rebuilt. A running task's outer reference still points at it.
        retainInstance = true
        arguments?.let {

            endpoint = it.getString("KEY_ENDPOINT")
            cookie = it.getString("KEY_Cookie")
            srcPortal = it.getString("KEY_SRC_PORTAL")
            appVersion = it.getString("KEY_VERSIONE_APP")
            selectedDate = it.getString("KEY_DATA_SCELTA")
            // Gson needs the TypeToken subclass to know the target class. A missing or null JSON
            // string gives a null selectedMelbelor, which the view setup later dereferences with
            // !!.
            val jsonSelectedMelbelor = it.getString("KEY_MELBELOR_SCELTO")
            selectedMelbelor = Gson().fromJson(
                jsonSelectedMelbelor,
                MelbelorSedeTypeToken().type
            )
            val jsonSelectedTime = it.getString("KEY_ORARIO_SCELTO")
            selectedSlot = Gson().fromJson(
                jsonSelectedTime,
                OrarioSlotTypeToken().type
            )
            // KEY_SLOT must be present and hold a PrePrenotazioneSlotVO. A missing value fails
            // this non-null cast.
            prePrenotazione = it.getSerializable("KEY_SLOT") as PrePrenotazioneSlotVO
            codiceFiscale = it.getString("KEY_CF")

            val urlCancellaPrenotazione = it.getString("URL_CANCELLA")
            authenticated = it.getBoolean("IS_CON_AUTH")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.galrovex_conferma_prenotazione,
            container,
            false
        )
        // The binding lives only between onCreateView and onDestroyView. Code in the task checks
        // or assumes it according to when it runs.
        binding = BindingBooking.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained fragment does not keep views that were destroyed. onPostExecute
        // tests it before reading the description field.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local non-null copy shadows the field for the rest of the method, so the later
        // binding!! calls act on this local value.
        val binding: BindingBooking = this@PrenotazioneConfermaFragment.binding!!
        // A non-empty idPuntoInps selects the formatted "punto INPS" label. This throws if
        // selectedMelbelor or idPuntoInps is null.
        if (selectedMelbelor?.idPuntoInps!!.length > 0) {
            binding.tvNomeSede.text = getString(
                R.string.galrovex_punto_inps_label,
                StringUtils.valueOrDefault(
                    binding.tvNomeSede.context,
                    selectedMelbelor?.nomeSede, null
                )
            )
        } else {
            binding.tvNomeSede.text = selectedMelbelor?.nomeSede
        }
        binding.tvNomeMelbelor.text = selectedMelbelor?.denominazione
        binding.tvCf.text = codiceFiscale
        binding.tvDataPrenotazione.text = selectedDate
        binding.tvOrarioPrenotazione.text = selectedSlot?.ora
        // Both lists are required non-null here. An empty list hides its container, one entry
        // shows a disabled, zero-height, hidden spinner, and two or more show an active spinner.
        val categorie: ArrayList<CategoriaMelbelorVO>? = prePrenotazione!!.categorie
        if (categorie!!.isEmpty()) {
            binding!!.catContainer.setVisibility(View.GONE)
        } else {
            val categorieDescrizione = ArrayList<String?>()
            for (categoria in categorie) {
                categorieDescrizione.add(categoria.descrizioneCategoria)
            }
            binding!!.catContainer.setVisibility(View.VISIBLE)
            val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                requireActivity(),
                android.R.layout.simple_dropdown_item_1line,
                categorieDescrizione
            )
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            binding!!.spinnerCategoria.setAdapter(adapter)
            // The empty case is handled above, so this branch means exactly one category. The
            // container is collapsed to height 0 and hidden, though the adapter and listener are
            // still set.
            if (categorie.size <= 1) {
                binding!!.spinnerCategoria.setEnabled(false)
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                binding!!.catContainer.setLayoutParams(params)
                binding!!.catContainer.setVisibility(View.GONE)
            }
            binding!!.spinnerCategoria.setOnItemSelectedListener(NavigationClickListener(this))
        }
        // The activity can be null when the fragment is detached. The preferences are then skipped
        // and both contact fields become null.
        val activity = activity
        val preferences: SharedPreferences? =
            if (activity != null) PreferenceManager.getDefaultSharedPreferences(activity) else null
        cellulare = preferences?.getString("CELLULARE", "")
        email = preferences?.getString("EMAIL", "")
        val tipologie: ArrayList<TipologiaServizioErogato>? = prePrenotazione!!.tipologie
        if (tipologie!!.isEmpty()) {
            binding!!.tipologiaContainer.setVisibility(View.GONE)
        } else {
            // With several types, a blank entry goes first in the shared list, so the spinner
            // starts on no choice. For example, three types become four entries with the blank at
            // position 0. This changes prePrenotazione's own list in place.
            if (tipologie.size > 1) {
                tipologie.add(
                    0,
                    TipologiaServizioErogato("", "", " ")
                )
            }
            val tipologieDescrizione = ArrayList<String?>()
            for (tipo in tipologie) {
                var descrizione = tipo.descrizione
                // Read from the lingua preference on each pass. Any value starting with "de", in
                // any case, turns on the two German replacements below; other descriptions keep
                // their text.
                language = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(
                    "lingua",
                    ""
                )
                // descrizioni tradotte per la lingua tedesca
                if (language?.startsWith("de", true) == true) {
                    when (descrizione.lowercase(Locale.getDefault())) {
                        "accesso in sede" -> descrizione = "Zutritt zur Amtsstelle"
                        "ricontatto telefonico" -> descrizione = "Telefonischer Rückruf"
                    }
                }
                tipologieDescrizione.add(descrizione)
            }
            binding!!.tipologiaContainer.setVisibility(View.VISIBLE)
            val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                tipologieDescrizione
            )
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
            binding!!.spinnerTipologia.setAdapter(adapter)
            // Reached only with exactly one type, since the empty case was handled above. The
            // spinner is disabled and collapsed, and the type's valore picks which notice dialog
            // appears.
            if (tipologie.size <= 1) {
                binding!!.spinnerTipologia.setEnabled(false)
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                binding!!.tipologiaContainer.setLayoutParams(params)
                binding!!.tipologiaContainer.setVisibility(View.INVISIBLE)
                val valore: String = tipologie[0].valore
                when (valore) {
                    "P" -> {
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            requireActivity(), 0
                        )
                        val title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        dialogBuilder.setTitle(title)
                        dialogBuilder.setMessage(getString(R.string.galrovex_tipologia_servizio_erogato_persona))
                        dialogBuilder.setPositiveButton(android.R.string.ok, AttachmentFragment(0))
                        dialogBuilder.show()
                        // For P and T, the saved contact data is copied into the form only for
                        // authenticated users, and only when it is not blank. Both fields are then
                        // enabled for editing either way.
                        if (authenticated) {
                            if (!cellulare.isNullOrBlank()) {
                                binding!!.etNumeroTelefono.setText(cellulare)
                            }
                            if (!email.isNullOrBlank()) {
                                binding!!.etEmail.setText(email)
                            }
                        }
                        binding!!.etNumeroTelefono.setEnabled(true)
                        binding!!.etEmail.setEnabled(true)
                    }
                    "T" -> {
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            requireActivity(), 0
                        )
                        var title = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        dialogBuilder.setTitle(title)
                        title =
                            getString(R.string.galrovex_tipologia_servizio_erogato_telefonico)
                        dialogBuilder.setMessage(title)
                        dialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            DismissClickListener(29)
                        )
                        dialogBuilder.show()
                        if (authenticated) {
                            if (!cellulare.isNullOrBlank()) {
                                binding!!.etNumeroTelefono.setText(cellulare)
                            }
                            if (!email.isNullOrBlank()) {
                                binding!!.etEmail.setText(email)
                            }
                        }
                        binding!!.etNumeroTelefono.setEnabled(true)
                        binding!!.etEmail.setEnabled(true)
                    }
                    "W" -> {
                        // A denominazione starting, without regard to case, with the given
                        // web-meeting prefix selects the delegations message. Any other value, or
                        // a null selectedMelbelor, gets the generic web message. This branch
                        // neither prefills nor enables the contact fields.
                        val title =
                            if (selectedMelbelor != null && selectedMelbelor!!.denominazione.startsWith(
                                    "deleghe identità digitali in web meeting",
                                    true
                                )
                            ) R.string.galrovex_tipologia_servizio_erogato_web_deleghe else R.string.galrovex_tipologia_servizio_erogato_web
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            requireActivity(), 0
                        )
                        val intro = getString(R.string.GalroVex_attenzione_sportelli_sede)
                        dialogBuilder.setTitle(intro)
                        dialogBuilder.setMessage(title)
                        dialogBuilder.setPositiveButton(
                            android.R.string.ok,
                            AttachmentFragment(1)
                        )
                        dialogBuilder.show()
                    }
                }
            }
            binding!!.spinnerTipologia.setOnItemSelectedListener(DescriptionDialogListener(this))
        }
        binding!!.btnConferma.setOnClickListener(ClickHandler(3, this))
    }

    /**
     * Sends the confirmation request off the main thread. Its flags, set in doInBackground, decide
     * which of the four outcomes onPostExecute shows.
     */
    inner class PrenotazioneTask() : AsyncTask<Unit?, Unit?, Unit?>() {
        var result = ConfermaPrenotazioneHandler()
        private val DEFAULT_CODE = 0
        private var hasError = false
        private var hasSaxError = false
        var segnalazione = Segnalazione()
        var responseBody: String? = null
        var motivoAccesso: String? = ""
        var cellulareTxt: String? = ""
        var emailTxt: String? = ""
        /**
         * Runs on the main thread before the request. It shows a progress dialog under a fixed tag
         * so that onPostExecute can find and remove it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(tag, "onPreExecute")
            activity?.let {
                val ref = ProgressDialogFragment.activityRef
                ProgressDialogFragment.Factory.newInstance(
                    it,
                    null,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                ).show(it.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Gives each run a fresh handler, so data parsed by an earlier run cannot be mistaken
            // for this run's reply.
            result = ConfermaPrenotazioneHandler()
            // The form values are copied here on the main thread, because doInBackground must not
            // touch views. It uses these copies instead.
            motivoAccesso = binding!!.etDescrizione.text.toString()
            cellulareTxt = binding!!.etNumeroTelefono.text.toString()
            emailTxt = binding!!.etEmail.text.toString()
        }

        /**
         * Any exception is caught and turned into flags, so the task always reaches onPostExecute
         * unless it is cancelled.
         */
        override fun doInBackground(vararg params: Unit?): Unit {
            Log.d(tag, "doInBackground")
            try {
                if (!isCancelled) {
                    // The six form fields sent with the request. A null selectedSlot or
                    // codiceFiscale throws here, and that lands in the generic Exception branch as
                    // hasError.
                    val requestParams = HashMap<String?, String?>()
                    requestParams.put("motivoAccesso", motivoAccesso)
                    requestParams.put("idTipologiaServizioErogato", idTipologia)
                    requestParams.put("idSlotPrenotazione", selectedSlot!!.id)
                    requestParams.put("cellulare", cellulareTxt)
                    requestParams.put("codiceFiscale", codiceFiscale!!)
                    requestParams.put("email", emailTxt)
                    responseBody = HttpRequests.postForm(
                        endpoint, requestParams,
                        cookie, appVersion, srcPortal
                    )
                    // A cancellation that arrives during the network call skips parsing, but the
                    // fetchEndpoint call below still runs.
                    if (!isCancelled) {
                        HttpRequests.parseXml(responseBody, result)
                    }
                    HttpRequests.fetchEndpoint(
                        activity,
                        "piwik_galrovex_prenota_slot"
                    )
                }
            } catch (e: IOException) {
                // A network failure empties the body and shows the generic error dialog.
                responseBody = ""
                hasError = true
                Log.e(tag, "IOException", e)
            } catch (e: SAXException) {
                // A reply that the confirmation handler cannot parse is parsed again as a report,
                // so its description can be shown. If that second parse also fails, hasError is
                // set too, and it wins in onPostExecute.
                hasSaxError = true
                try {
                    val handler: ResponseXmlHandler = ResponseXmlHandler()
                    HttpRequests.parseXml(responseBody, handler)
                    segnalazione = handler.report
                } catch (ex: Exception) {
                    hasError = true
                    Log.e(tag, "Exception", ex)
                }
                Log.e(tag, "SAXException", e)
            } catch (e: Exception) {
                responseBody = ""
                hasError = true
                Log.e(tag, "Exception", e)
            }
            return
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(tag, "onCancelled")
        }

        /**
         * Does nothing when the fragment has lost its activity, including removing the progress
         * dialog.
         */
        override fun onPostExecute(aVoid: Unit?) {
            super.onPostExecute(aVoid)
            Log.d(tag, "onPostExecute")
            val activity = activity
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                // commitAllowingStateLoss lets the dialog be removed even when the activity state
                // has already been saved.
                val eventFragment = fragmentManager.beginTransaction()
                val progressDialogFragment =
                    activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                if (progressDialogFragment != null) {
                    eventFragment.remove(progressDialogFragment)
                    eventFragment.commitAllowingStateLoss()
                }
                // The order matters: a transport or double parse failure comes first, then the
                // report from a reply that failed to parse, then a reply without booking data, and
                // finally success.
                if (hasError) {
                    val title =
                        getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val onClickListener = DialogClickListener(activity, this@PrenotazioneConfermaFragment, 23)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(activity.getString(R.string.MessageDialogError))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", onClickListener)
                    dialogBuilder.create().show()
                } else if (hasSaxError) {
                    val title =
                        getString(R.string.GalroVex_attenzione_sportelli_sede)
                    // Falls back to the generic error text when the report carries no description.
                    val message = segnalazione.descrizione
                        ?: activity.getString(R.string.MessageDialogError)
                    val onClickListener = DialogClickHandler(activity, this@PrenotazioneConfermaFragment, 20)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(message)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", onClickListener).show()
                } else if (result.prenotazioneConData() == null) {
                    // The reply parsed, but prenotazioneConData returned null, so no booking is
                    // taken as confirmed.
                    val title =
                        getString(R.string.GalroVex_attenzione_sportelli_sede)
                    val onClickListener = DialogClickListener2(activity, this@PrenotazioneConfermaFragment, 14)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    dialogBuilder.setTitle(title)
                    dialogBuilder.setMessage(activity.getString(R.string.MessageDialogError))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", onClickListener)
                    dialogBuilder.create().show()
                } else {
                    // The booking details are written into the SedeFiltro fields named by these
                    // setters. The tax code goes to Comune and the slot id to Codice.
                    val sede: SedeFiltro = result.prenotazioneConData()!!
                    sede.setComune(codiceFiscale!!)
                    sede.setCodice(selectedSlot!!.id)
                    // Read from the view at completion time, not from the motivoAccesso copy taken
                    // before the request.
                    // Without a view, the copy is used.
                    if (binding != null)
                        sede.setStato(binding!!.etDescrizione.text.toString())
                    else
                        sede.setStato(motivoAccesso.orEmpty())
                    // The date goes to Email, the slot time to Pec, the sede name to
                    // TelefonoFiltro, the denominazione to Provincia and the idMelbelor to
                    // Denominazione.
                    sede.setEmail(selectedDate!!)
                    sede.setPec(selectedSlot!!.ora)
                    sede.setTelefonoFiltro(selectedMelbelor!!.nomeSede)
                    sede.setProvincia(selectedMelbelor!!.denominazione)
                    sede.setDenominazione(selectedMelbelor!!.idMelbelor)
                    // The host receives the filled object with isResponse true and hasError false.
                    // The error branches never call the listener.
                    listener?.onPrenotazioneReady(sede, true, false)
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
        /**
         * Trims leading and trailing characters up to and including space, then needs some text
         * left and an "@" anywhere. For example, "a@b" passes, while "   " and "ab" fail; the "@"
         * position and domain are not checked.
         */
        fun isValidEmail(target: String): Boolean {
            return target.trim { it <= ' ' }.length > 0 && target.contains("@")
        }

        /**
         * The "\\d*" pattern must match the whole string, so only ASCII digits are allowed, and
         * the length check rejects fewer than nine. For example, "3331234567" passes, "12345678"
         * fails on length, and "+39333123456" fails on the plus sign.
         */
        fun isValidPhoneNumber(cellulare: String): Boolean {
            val p = Pattern.compile("\\d*")
            return p.matcher(cellulare).matches() && cellulare.length >= 9
        }
    }
}
