/*
 * Lets the user choose a login pin: when the last digit is typed, a code of exactly five
 * characters is passed under the "pin" key to the next navigation destination, and any other entry
 * shows an alert instead. The host context, checked in onAttach, is told through onNoPinChosen
 * when the user declines to use a pin.
 */
package it.inps.mobile.app.home.activity.login.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.FragmentChoosePinBinding
import it.inps.mobile.app.tablet.R

/**
 * Fragment che gestisce la scelta se preferisce usare un pin per login più veloce
 */
class ChoosePinFragment : Fragment() {

    /**
     * Set from the host context in onAttach, which throws if the host does not implement the
     * interface, so the no-pin click handler can dereference it with !!.
     */
    var listener: OnFragmentInteractionListener? = null

    /** The [androidx.viewbinding.ViewBinding] for [R.layout.fragment_choose_pin].  */
    private var binding: FragmentChoosePinBinding?= null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root=inflater.inflate(R.layout.fragment_choose_pin, container, false)
        // Kept for onViewCreated, which runs after this method and dereferences the binding with
        // !!.
        binding = root.let{ FragmentChoosePinBinding.bind(it) }
        return root    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //recupero l'inserimento del pin quando l'utente inserisce l'ultima cifra
        binding!!.pinView.setOnLastDigitListener {
            // Accepts only a non-blank code of exactly 5 characters. For example, a 4-digit entry
            // falls to the alert branch and no navigation happens.
            if (!(binding!!.pinView.code.isNullOrBlank()) && binding!!.pinView.code.length == 5) {
                val bundle = bundleOf(Pair("pin", binding!!.pinView.code))
                this@ChoosePinFragment.findNavController().navigate(
                    R.id.action_sceltaPinFragment_to_verificaPinFragment,
                    bundle
                )
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.attenzione)
                    .setMessage(R.string.error_pin_less_5)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }

        //non voglio usare il pin per il login: procedo senza fare nulla
        binding!!.btnNoPin.setOnClickListener {listener!!.onNoPinChosen()}
    }

    /**
     * The host context must implement this interface, as onAttach enforces.
     */
    interface OnFragmentInteractionListener {
        /**
         * Chiamata dal fragment quando l'utente decide di non voler usare il pin per un login veloce
         *
         */
        fun onNoPinChosen()
    }

}
