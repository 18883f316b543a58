/*
 * Builds a summary screen of a request's data with cancel and confirm buttons. onAttach takes the
 * host activity as the RiepilogoListener. onCreateView inflates the summary layout, checks that
 * every required view exists and packs them into a BriteFenRiepilogoBinding, and onViewCreated
 * then fills that binding from summary. Flags on summary decide which blocks are set to GONE, and
 * the minors are listed in a RecyclerView through the inner MinorsAdapter, which splits each
 * comma-joined entry into fiscal code and name. The framework's call order (attach, create, create
 * view, view created) ensures listener and binding are set before they are read.
 */
package app.britefen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickDispatcher
import app.network.StringUtils
import app.ui.binding.BriteFenRiepilogoBinding
import it.inps.mobile.app.tablet.R

class BriteFenRiepilogoFragment : BaseFragment() {
    @JvmField
    var binding: BriteFenRiepilogoBinding? = null
    /**
     * Assigned in onAttach from the host context; reading it before the fragment is attached
     * throws UninitializedPropertyAccessException. Because of retainInstance, onAttach runs again
     * for each new host and replaces it.
     */
    lateinit var listener: RiepilogoListener

    /**
     * Callbacks the host activity must implement; onAttach rejects any context that does not.
     */
    interface RiepilogoListener {
        fun onCancel()
        fun onConfirm2()
        fun onConfermaDomanda()
    }

    /**
     * Attach fails unless the context implements RiepilogoListener: the cast throws, and the catch
     * rethrows a ClassCastException whose message starts with context.toString(), so the host's
     * class shows up in the crash.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RiepilogoListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnAvantiListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // the view is destroyed and rebuilt; onCreateView then builds a fresh binding for each new
        // view.
        retainInstance = true
    }

    /**
     * All view lookups and the binding construction happen here, and onViewCreated only reads the
     * binding. attachToRoot is false so that inflate returns the layout's own root rather than the
     * container, which the NestedScrollView cast below depends on; the fragment manager attaches
     * the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.britefen_riepilogo_dati_domanda, container, false)
        // every view of the layout is checked in order; the first missing one is reported
        val btnAnnulla = ViewFinder.findChildViewById(root, R.id.btnAnnulla) as Button? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.btnAnnulla)))
        // as Button? is a nullable cast: a missing view gives null and reaches the elvis throw,
        // but a view with this id and another type throws ClassCastException instead.
        // getResourceName returns the full name, in the form package:id/btnConferma, and that name
        // is appended to the message.
        val btnConferma = ViewFinder.findChildViewById(root, R.id.btnConferma) as Button? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.btnConferma)))
        // The result is not stored, so this lookup only checks presence: a layout without
        // labelAltreInfoRecapito still stops inflation here.
        ViewFinder.findChildViewById(root, R.id.labelAltreInfoRecapito) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelAltreInfoRecapito)))
        val labelAttestazione = ViewFinder.findChildViewById(root, R.id.labelAttestazione) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelAttestazione)))
        val labelAutorita = ViewFinder.findChildViewById(root, R.id.labelAutorita) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelAutorita)))
        val labelCellulare = ViewFinder.findChildViewById(root, R.id.labelCellulare) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelCellulare)))
        val labelDataRilascio = ViewFinder.findChildViewById(root, R.id.labelDataRilascio) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelDataRilascio)))
        ViewFinder.findChildViewById(root, R.id.labelDatiAnagrafici) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelDatiAnagrafici)))
        val labelDatiGravidanza = ViewFinder.findChildViewById(root, R.id.labelDatiGravidanza) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelDatiGravidanza)))
        ViewFinder.findChildViewById(root, R.id.labelDichiarazioniRequisitiGenerali) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelDichiarazioniRequisitiGenerali)))
        ViewFinder.findChildViewById(root, R.id.labelEvento) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelEvento)))
        val labelIban = ViewFinder.findChildViewById(root, R.id.labelIban) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelIban)))
        val labelListaMinori = ViewFinder.findChildViewById(root, R.id.labelListaMinori) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelListaMinori)))
        val labelNumero = ViewFinder.findChildViewById(root, R.id.labelNumero) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelNumero)))
        val labelNumeroAttestazione = ViewFinder.findChildViewById(root, R.id.labelNumeroAttestazione) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelNumeroAttestazione)))
        ViewFinder.findChildViewById(root, R.id.labelRiepilogoDatiDomanda) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelRiepilogoDatiDomanda)))
        val labelTelefono = ViewFinder.findChildViewById(root, R.id.labelTelefono) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelTelefono)))
        val labelTermineValidita = ViewFinder.findChildViewById(root, R.id.labelTermineValidita) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.labelTermineValidita)))
        ViewFinder.findChildViewById(root, R.id.linearLayout7) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayout7)))
        val linearLayoutDatiGravidanza = ViewFinder.findChildViewById(root, R.id.linearLayoutDatiGravidanza) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutDatiGravidanza)))
        ViewFinder.findChildViewById(root, R.id.linearLayoutEvento) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutEvento)))
        val linearLayoutListaMinori = ViewFinder.findChildViewById(root, R.id.linearLayoutListaMinori) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutListaMinori)))
        ViewFinder.findChildViewById(root, R.id.linearLayoutModalitaPagamento) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutModalitaPagamento)))
        ViewFinder.findChildViewById(root, R.id.linearLayoutRipilogoAltreInfoRecapito) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutRipilogoAltreInfoRecapito)))
        ViewFinder.findChildViewById(root, R.id.linearLayoutRipilogoDatiAnagrafici) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutRipilogoDatiAnagrafici)))
        ViewFinder.findChildViewById(root, R.id.linearLayoutRipilogoRequisitiGenerali) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.linearLayoutRipilogoRequisitiGenerali)))
        // The minors list must be a RecyclerView; onViewCreated sets its adapter, decoration and
        // nested scrolling through the binding.
        val rwListaMinori = ViewFinder.findChildViewById(root, R.id.rwListaMinori) as RecyclerView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.rwListaMinori)))
        ViewFinder.findChildViewById(root, R.id.sectionModalitaPagamento) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.sectionModalitaPagamento)))
        val tvCertificazioneGravidanza = ViewFinder.findChildViewById(root, R.id.tvCertificazioneGravidanza) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvCertificazioneGravidanza)))
        val tvDataPresuntoParto = ViewFinder.findChildViewById(root, R.id.tvDataPresuntoParto) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvDataPresuntoParto)))
        val tvDataRilascio = ViewFinder.findChildViewById(root, R.id.tvDataRilascio) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvDataRilascio)))
        val tvEvento = ViewFinder.findChildViewById(root, R.id.tvEvento) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvEvento)))
        val tvNumero = ViewFinder.findChildViewById(root, R.id.tvNumero) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvNumero)))
        val tvRiepilogoAttestazione = ViewFinder.findChildViewById(root, R.id.tvRiepilogoAttestazione) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoAttestazione)))
        val tvRiepilogoAutorita = ViewFinder.findChildViewById(root, R.id.tvRiepilogoAutorita) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoAutorita)))
        val tvRiepilogoCF = ViewFinder.findChildViewById(root, R.id.tvRiepilogoCF) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoCF)))
        val tvRiepilogoCellulare = ViewFinder.findChildViewById(root, R.id.tvRiepilogoCellulare) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoCellulare)))
        val tvRiepilogoCognome = ViewFinder.findChildViewById(root, R.id.tvRiepilogoCognome) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoCognome)))
        val tvRiepilogoDichiarazione = ViewFinder.findChildViewById(root, R.id.tvRiepilogoDichiarazione) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoDichiarazione)))
        val tvRiepilogoEmail = ViewFinder.findChildViewById(root, R.id.tvRiepilogoEmail) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoEmail)))
        val tvRiepilogoIban = ViewFinder.findChildViewById(root, R.id.tvRiepilogoIban) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoIban)))
        val tvRiepilogoModalitaPagamento = ViewFinder.findChildViewById(root, R.id.tvRiepilogoModalitaPagamento) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoModalitaPagamento)))
        val tvRiepilogoNome = ViewFinder.findChildViewById(root, R.id.tvRiepilogoNome) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoNome)))
        val tvRiepilogoNumeroAttestazione = ViewFinder.findChildViewById(root, R.id.tvRiepilogoNumeroAttestazione) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoNumeroAttestazione)))
        val tvRiepilogoSede = ViewFinder.findChildViewById(root, R.id.tvRiepilogoSede) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoSede)))
        val tvRiepilogoTelefono = ViewFinder.findChildViewById(root, R.id.tvRiepilogoTelefono) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoTelefono)))
        val tvRiepilogoTermineValidita = ViewFinder.findChildViewById(root, R.id.tvRiepilogoTermineValidita) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.tvRiepilogoTermineValidita)))
        // Cast to plain View, so any widget type with this id passes and only its absence throws.
        // The separator views from here on are checked the same way.
        val viewAutorita = ViewFinder.findChildViewById(root, R.id.viewAutorita) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewAutorita)))
        val viewCellulare = ViewFinder.findChildViewById(root, R.id.viewCellulare) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewCellulare)))
        ViewFinder.findChildViewById(root, R.id.viewDataRilascio) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewDataRilascio)))
        val viewDichiara = ViewFinder.findChildViewById(root, R.id.viewDichiara) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewDichiara)))
        val viewExtraCom = ViewFinder.findChildViewById(root, R.id.viewExtraCom) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewExtraCom)))
        val viewModalitaPagamento = ViewFinder.findChildViewById(root, R.id.viewModalitaPagamento) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.viewModalitaPagamento)))
        val viewNumAttestazione = ViewFinder.findChildViewById(root, R.id.viewNumAttestazione) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                        root.resources.getResourceName(R.id.viewNumAttestazione)))
        val viewTelefono = ViewFinder.findChildViewById(root, R.id.viewTelefono) as View? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.viewTelefono)))
        // The arguments are positional and must follow the parameter order of the
        // BriteFenRiepilogoBinding constructor. The root of the layout must be a
        // NestedScrollView, or the cast throws ClassCastException.
        binding = BriteFenRiepilogoBinding(
                root as NestedScrollView,
                btnAnnulla,
                btnConferma,
                labelAttestazione,
                labelAutorita,
                labelCellulare,
                labelDataRilascio,
                labelDatiGravidanza,
                labelIban,
                labelListaMinori,
                labelNumero,
                labelNumeroAttestazione,
                labelTelefono,
                labelTermineValidita,
                linearLayoutDatiGravidanza,
                linearLayoutListaMinori,
                rwListaMinori,
                tvCertificazioneGravidanza,
                tvDataPresuntoParto,
                tvDataRilascio,
                tvEvento,
                tvNumero,
                tvRiepilogoAttestazione,
                tvRiepilogoAutorita,
                tvRiepilogoCF,
                tvRiepilogoCellulare,
                tvRiepilogoCognome,
                tvRiepilogoDichiarazione,
                tvRiepilogoEmail,
                tvRiepilogoIban,
                tvRiepilogoModalitaPagamento,
                tvRiepilogoNome,
                tvRiepilogoNumeroAttestazione,
                tvRiepilogoSede,
                tvRiepilogoTelefono,
                tvRiepilogoTermineValidita,
                viewAutorita,
                viewCellulare,
                viewDichiara,
                viewExtraCom,
                viewModalitaPagamento,
                viewNumAttestazione,
                viewTelefono
        )
        // The returned view becomes the fragment's view and is passed to onViewCreated; it is the
        // same object as the binding's NestedScrollView root.
        return root
    }

    /**
     * Fills the summary in one pass: fixed text fields first, then blocks whose visibility depends
     * on flags on summary, and the minors list last. Every access goes through binding!!, which
     * throws NullPointerException if onCreateView has not set the binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //facciamo in modo che sia lo scroll a funzionare
        binding!!.rwListaMinori.isNestedScrollingEnabled = false
        //listener per il button annulla
        binding!!.btnAnnulla.setOnClickListener(ClickDispatcher(11, this))
        //listener per il button conferma
        binding!!.btnConferma.setOnClickListener(DispatchingClickListener(0, this))
        // Every text field is set through StringUtils.valueOrDefault with the activity, the value
        // from summary and the R.string.nd text; the same three-argument call is repeated for each
        // text below.
        binding!!.tvRiepilogoSede.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.sede,
                getString(R.string.nd))
        // Surname, name and fiscal code have no hide rule and are always shown.
        binding!!.tvRiepilogoCognome.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.cognome,
                getString(R.string.nd))
        binding!!.tvRiepilogoNome.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.nome,
                getString(R.string.nd))
        binding!!.tvRiepilogoCF.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.codiceFiscale,
                getString(R.string.nd))

        // The phone is hidden when its value equals the R.string.nd text, compared ignoring case.
        // In that case the label, value and separator are set to 8, which is View.GONE, so they
        // take no layout space. Any other value is written through valueOrDefault.
        if (summary.telefono.equals(getString(R.string.nd), true)) {
            binding!!.labelTelefono.visibility = 8
            binding!!.tvRiepilogoTelefono.visibility = 8
            binding!!.viewTelefono.visibility = 8
        } else {
            binding!!.tvRiepilogoTelefono.text = StringUtils.valueOrDefault(
                    requireActivity(),
                    summary.telefono,
                    getString(R.string.nd))
        }

        // Same rule as the phone: a mobile number equal to the nd text, in any letter case, hides
        // its label, value and separator.
        if (summary.cellulare.equals(getString(R.string.nd), true)) {
            binding!!.labelCellulare.visibility = 8
            binding!!.tvRiepilogoCellulare.visibility = 8
            binding!!.viewCellulare.visibility = 8
        } else {
            binding!!.tvRiepilogoCellulare.text = StringUtils.valueOrDefault(
                    requireActivity(),
                    summary.cellulare,
                    getString(R.string.nd))
        }

        // Email has no hide rule and is always shown.
        binding!!.tvRiepilogoEmail.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.email,
                getString(R.string.nd))

        // The declaration text is chosen only when the residence declaration flag is set. When the
        // flag is false, the text keeps whatever the layout gives it and all attestation views
        // stay visible.
        if (summary.dichiarazioneResidenza) {
            // A citizenship value of S, in either case, selects the citizen text and hides every
            // attestation row: type, number, authority, end of validity and issue date, with their
            // labels and separators, plus viewDichiara and viewExtraCom. Any other value,
            // including an empty one, takes the else branch and leaves them visible.
            if (summary.cittadinanza.equals("S", true)) {
                binding!!.tvRiepilogoDichiarazione.text = getString(R.string.britefen_riepilogo_essere_residente_cittadina)
                binding!!.viewDichiara.visibility = 8
                binding!!.labelAttestazione.visibility = 8

                binding!!.viewExtraCom.visibility = 8
                binding!!.tvRiepilogoAttestazione.visibility = 8

                binding!!.labelNumeroAttestazione.visibility = 8
                binding!!.viewNumAttestazione.visibility = 8

                binding!!.tvRiepilogoNumeroAttestazione.visibility = 8

                binding!!.viewAutorita.visibility = 8
                binding!!.labelAutorita.visibility = 8

                binding!!.tvRiepilogoAutorita.visibility = 8
                binding!!.labelTermineValidita.visibility = 8

                binding!!.tvRiepilogoTermineValidita.visibility = 8
                binding!!.labelDataRilascio.visibility = 8

                binding!!.tvDataRilascio.visibility = 8
            } else {
                // Non-citizen case: the attestation views stay visible and are filled further
                // down.
                binding!!.tvRiepilogoDichiarazione.text = getString(R.string.britefen_riepilogo_essere_residente_non_cittadina)
            }
        }

        // The pregnancy flag chooses the event text. When it is set, the expected birth date,
        // certificate and number are filled. When it is clear, the whole pregnancy block and its
        // label are hidden, and those three fields are never written.
        if (summary.gravidanza) {
            binding!!.tvEvento.text = getString(R.string.britefen_compimento_mese)
            binding!!.tvDataPresuntoParto.text = StringUtils.valueOrDefault(
                    requireActivity(),
                    summary.dataPresuntoParto,
                    getString(R.string.nd))
            binding!!.tvCertificazioneGravidanza.text = StringUtils.valueOrDefault(
                    requireActivity(),
                    summary.certificazioneGravidanza,
                    getString(R.string.nd))
            // An empty number hides its label and value, while a non-empty one is passed to
            // valueOrDefault. A blank string such as a single space is not empty, so it is shown.
            if (summary.numero.isEmpty()) {
                binding!!.labelNumero.visibility = 8
                binding!!.tvNumero.visibility = 8
            } else {
                binding!!.tvNumero.text = StringUtils.valueOrDefault(
                        requireActivity(),
                        summary.numero,
                        getString(R.string.nd))
            }
        } else {
            // Birth-already-happened case: only the event text changes, and the pregnancy
            // container and its section label go GONE.
            binding!!.tvEvento.text = getString(R.string.britefen_nascita_avvenuta)
            binding!!.linearLayoutDatiGravidanza.visibility = 8
            binding!!.labelDatiGravidanza.visibility = 8
        }

        // The attestation fields are filled whichever citizenship branch ran. For citizens they
        // receive text but stay GONE, because text and visibility are set independently, so the
        // order of these writes relative to the branch does not change what is shown.
        binding!!.tvRiepilogoAttestazione.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.tipoAttestazione.descrizione,
                getString(R.string.nd))
        binding!!.tvRiepilogoNumeroAttestazione.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.numeroAttestazione,
                getString(R.string.nd))
        binding!!.tvRiepilogoAutorita.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.autorita,
                getString(R.string.nd))
        binding!!.tvRiepilogoTermineValidita.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.termineValidita,
                getString(R.string.nd))
        binding!!.tvDataRilascio.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.dataRilascio,
                getString(R.string.nd))
        // The payment method is always shown; only the IBAN rows below depend on a flag.
        binding!!.tvRiepilogoModalitaPagamento.text = StringUtils.valueOrDefault(
                requireActivity(),
                summary.modalitaPagamento,
                getString(R.string.nd))
        // With IBAN payment the IBAN is filled. Otherwise its label, its value and the
        // viewModalitaPagamento separator are set to GONE.
        if (summary.pagamentoIban) {
            binding!!.tvRiepilogoIban.text = StringUtils.valueOrDefault(
                    requireActivity(),
                    summary.iban,
                    getString(R.string.nd))
        } else {
            binding!!.labelIban.visibility = 8
            binding!!.tvRiepilogoIban.visibility = 8
            binding!!.viewModalitaPagamento.visibility = 8
        }

        // A non-empty list gets a vertical divider and an adapter. An empty list hides the list
        // container and its label, and no adapter is set.
        if (summary.listaMinori.size > 0) {
            val dividerItemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
            // The result of getDrawable is forced with !!, so a missing recyclerview_divider
            // drawable ends in NullPointerException here, before setDrawable, which accepts only a
            // non-null drawable.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.recyclerview_divider)!!)

            binding!!.rwListaMinori.addItemDecoration(dividerItemDecoration)

            // The adapter receives the list from summary directly; row count and contents are read
            // from it on each layout pass.
            binding!!.rwListaMinori.adapter = MinorsAdapter(summary.listaMinori)
        } else {
            binding!!.linearLayoutListaMinori.visibility = 8
            binding!!.labelListaMinori.visibility = 8
        }
    }

    /**
     * Adapter for the minors list with a single view type: every row is a MinorViewHolder built
     * from the same row layout.
     */
    inner class MinorsAdapter(listaNomeCognomeMinore: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds the passed list by reference through the read-only List type. Nothing here copies
         * it, so getItemCount always reports its current size.
         */
        val minors: List<String> = listaNomeCognomeMinore

        /**
         * viewType is ignored, so each row is inflated from britefen_lista_minori_row.
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.britefen_lista_minori_row, parent, false)
            return MinorViewHolder(itemView)
        }

        /**
         * This cast both checks the holder and smart-casts it for the lines below. It always
         * succeeds, because onCreateViewHolder creates nothing but MinorViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as MinorViewHolder
            // each entry holds the fiscal code and the full name, separated by a comma
            val minor: Array<String> = minors[position].split(",").toTypedArray()
            // Each entry needs at least one comma, since index 1 is read. split cuts at every
            // comma, so for CODE,First Last the name shown is First Last and the code is CODE,
            // while any text after a second comma is not shown.
            holder.nameSurname.text = minor[1]
            holder.fiscalCode.text = minor[0]
        }

        /**
         * The row count follows the list size; the fragment only creates this adapter when that
         * size is above zero.
         */
        override fun getItemCount(): Int = minors.size

        /**
         * Looks up both row views once per inflated row, so binding a recycled holder does no view
         * search. Both ids must exist in the row layout: a null from findViewById fails the
         * non-null property with NullPointerException when the holder is created.
         */
        inner class MinorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameSurname: AppCompatTextView = itemView.findViewById(R.id.tv_nome_cognome)
            val fiscalCode: AppCompatTextView = itemView.findViewById(R.id.tv_codice_fiscale)
        }
    }

    /**
     * ZERO_VALUE is a compile-time constant, inlined wherever it is referenced.
     */
    companion object {
        const val ZERO_VALUE = 0
    }
}
