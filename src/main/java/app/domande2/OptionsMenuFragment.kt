/*
 * Shows a dialog of three choices (detail, payments, calculation) for one DomandaVO read from the
 * "DOMANDA" argument, and hands that domanda's protocollo to the host through OptionsListener. The
 * host context becomes the listener in onAttach, the domanda is read in onCreate, and the click
 * handlers are wired in onViewCreated once onCreateView has set the binding.
 */
package app.domande2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AddressListBinding
import it.inps.mobile.app.servizi.galvovik.model.DomandaVO
import it.inps.mobile.app.tablet.R

/**
 * Offers three actions for one domanda, and each one hands its protocollo to the host.
 */
class OptionsMenuFragment : StyledDialogFragment() {

    /**
     * Set in onAttach from the host context; the click handlers call it with a safe call, so a
     * null listener makes a click do nothing.
     */
    var listener: OptionsListener? = null
    private var binding: AddressListBinding? = null
    var domanda: DomandaVO? = null

    // implemented by the host activity
    interface OptionsListener {
        fun onDetailSelected(protocolloDomanda: String?)
        fun onCalculationSelected(protocolloDomanda: String?)
        fun onPaymentsSelected(protocolloDomanda: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement OptionsListener makes the fragment fail at attach time.
        listener = try {
            context as OptionsListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnEventListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps domanda across configuration changes, while onAttach points
        // listener at the new host.
        retainInstance = true

        arguments?.let {
            domanda = it.getSerializable("DOMANDA") as DomandaVO
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.galvovik_menu_opzioni, container, false).let { view ->
            AddressListBinding.bind(view).also { binding = it }
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained fragment does not hold a destroyed view; onViewCreated needs
        // onCreateView to have set it again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click needs a non-null domanda and protocollo. Otherwise the double-bang throws.
        binding!!.run {
            tvDettaglioDomanda.setOnClickListener {
                listener?.onDetailSelected(domanda?.protocollo!!)
            }

            tvListaPagamenti.setOnClickListener {
                listener?.onPaymentsSelected(domanda?.protocollo!!)
            }

            tvProspettoDiCalcolo.setOnClickListener {
                listener?.onCalculationSelected(domanda?.protocollo!!)
            }
        }
    }

}
