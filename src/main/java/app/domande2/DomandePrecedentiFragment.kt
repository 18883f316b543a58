/*
 * Shows, in a dialog-styled fragment, a list of earlier applications passed in the arguments under
 * "LISTA_DOMANDE". The list is read once in onCreate and survives activity re-creation because the
 * instance is retained. The view binding exists only between onCreateView and onDestroyView. When
 * the list is missing or empty, a styled alert is shown instead of filling the list.
 */
package app.domande2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import dorrorel.DialogButtonListener
import app.galvovik.adapter.PrecedentiAdapter
import app.ui.binding.EsitiListBinding
import it.inps.mobile.app.servizi.galvovik.model.DomandePrecedentiVO
import it.inps.mobile.app.tablet.R

class DomandePrecedentiFragment : StyledDialogFragment() {

    private var domande: List<DomandePrecedentiVO>? = null
    private var binding: EsitiListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the instance is retained, onCreate is not run again on re-creation, so the
        // arguments are read only once.
        retainInstance = true

        val args = arguments
        if (args != null) {
            // The cast is unchecked: the stored value must be a List of DomandePrecedentiVO, or
            // use of its items fails later.
            domande = args.getSerializable("LISTA_DOMANDE") as List<DomandePrecedentiVO>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = EsitiListBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is non-null here because onCreateView has already set it for this view.
        binding!!.title.text = getString(R.string.galvovik_domande_precedenti)
        binding!!.title.textSize = 17f

        // The list stays without an adapter in this case, and the alert is shown through
        // showStyledDialog so its message uses the styled font.
        if (domande == null || domande!!.isEmpty()) {
            val builder = AlertDialog.Builder(view.context)
            builder.setTitle(getString(R.string.attenzione))
            builder.setMessage(getString(R.string.galvovik_no_domande_precedenti))
            builder.setPositiveButton(android.R.string.ok,
                DialogButtonListener(
                    5,
                    this@DomandePrecedentiFragment))
            showStyledDialog(builder.create())
        } else if (domande != null && domande!!.isNotEmpty()) {
            // PrecedentiAdapter gets the host activity as its context along with the non-empty
            // list.
            binding!!.list.adapter = PrecedentiAdapter(requireActivity(), domande!!)
        }
    }

}
