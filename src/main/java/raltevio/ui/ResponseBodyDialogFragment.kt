/*
 * Displays a response body string, passed in the arguments, in a scrollable text view inside a
 * titleless dialog that the close button dismisses.
 */
package raltevio.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.AdministrativeBinding
import it.inps.mobile.app.tablet.R

class ResponseBodyDialogFragment: DialogFragment() {

    private val tag = ResponseBodyDialogFragment::class.java.simpleName

    private var binding: AdministrativeBinding? = null
    private var responseBody:String? = null

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Log.d(tag, "onCreate")

        setRetainInstance(true) //In caso di cambiamento di configurazione, mantiene vivo il fragment

        // A missing key leaves this null, and the text view then shows nothing.
        responseBody = arguments?.getString(
            "RESPONSE_BODY")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature must be requested before the window gets its content, so it comes
        // before inflation. The !! throws if the fragment has no dialog.
        dialog?.window!!.requestFeature(STYLE_NO_TITLE)
    //Loading the layout
        val v: View = inflater.inflate(R.layout.raltevio_elenco_tipologie, container, false)
    //mandatoria questa riga se stiamo utilizzando i ViewBinding
        binding = AdministrativeBinding.bind(v)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets a long body scroll inside the text view instead of being cut off.
        binding!!.testoDescrizione.movementMethod = ScrollingMovementMethod()

        binding!!.testoDescrizione.text = responseBody

        binding!!.btnChiudi.setOnClickListener {
            dismiss()
        }

    }
}
