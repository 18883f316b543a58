/*
 * Shows a simulation result, passed in the fragment arguments under "esito", in a popup with no
 * title bar. onCreate stores the argument in result. onCreateView inflates the layout and sets
 * binding. onViewCreated fills each text field from result and makes the close button dismiss the
 * dialog. binding is set only from onCreateView until onDestroyView.
 */
package raltevio.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ui.binding.ContractTypeBinding
import it.inps.mobile.app.tablet.R
import simulation.EsitoSimulazione

class SimulationResultDialog: DialogFragment() {

    val logTag: String = SimulationResultDialog::class.java.simpleName

    companion object {
        const val INITIAL_VALUE = 0
    }

    var binding: ContractTypeBinding? = null

    var result: EsitoSimulazione? = null


    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // Keeps this instance, and so result, across configuration changes.
        retainInstance = true

        arguments
            ?.let {
                // If arguments exist but have no "esito" entry, this cast throws.
                result = it.getSerializable("esito") as EsitoSimulazione
            }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {

        // requestFeature must run before the dialog's content is set, so it comes before
        // inflation.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        val view = inflater.inflate(R.layout.raltevio_risultato_info_popup, container, false)

        binding = ContractTypeBinding.bind(view)
        return binding!!.root

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Every binding!! in onViewCreated depends on onCreateView setting this again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Null fields are skipped and keep the layout's own text. A value of 12000 shows as the
        // label, a space, then 12000.
        result?.iseeSimulato?.let {
            with(binding!!.iseeSimulatoText) {
                text = "${getString(R.string.isee_simulato)} $it"
            }
        }

        result?.isrs?.let {
            binding!!.isrsText.text = "${getString(R.string.isee_simulato_isrs)} $it"
        }

        result?.isps?.let {
            binding!!.ispsText.text = "${getString(R.string.isee_simulato_isps)} $it"
        }

        result?.ises?.let {
            binding!!.isesText.text = "${getString(R.string.isee_simulato_ises)} $it"
        }

        result?.scala?.let {
            binding!!.scalaText.text = "${getString(R.string.isee_simulato_scala)} $it"
        }

        with(binding!!.closeButton) {
            setOnClickListener {
                dismiss()
            }
        }

    }


}
