/*
 * Fragment that shows a menu layout and hands its view clicks to listener objects built with this
 * fragment. The host context must implement OnMenuListener. onCreate reads the KEY_PIN flag and
 * onCreateView builds the binding. onViewCreated attaches listeners through that binding, and
 * onDestroyView clears it.
 */
package app.esito.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import anno730.ClickHandler
import app.base.SecureCacheFragment
import app.melbelor.TaggedClickListener
import app.ui.binding.PaymentHomeBinding
import it.inps.mobile.app.tablet.R

class PinFragment : SecureCacheFragment() {
    val logTag: String = PinFragment::class.java.getSimpleName()
    val pinKey = "KEY_PIN"

    var binding: PaymentHomeBinding? = null

    var listener: OnMenuListener? = null

    var hasPin = false

    /**
     * Implemented by the host activity to receive menu actions.
     */
    interface OnMenuListener {
        public fun onMenuAction(section: Int, isRelevance: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement OnMenuListener fails attachment with a ClassCastException
        // naming the context.
        try {
            listener = context as OnMenuListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnMenuListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Retain this fragment across configuration changes
        retainInstance = true
        val arguments = getArguments()
        if (arguments != null) {
            // Without arguments, or without a KEY_PIN entry, hasPin stays false.
            hasPin = arguments.getBoolean(pinKey, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.torvolia_menuhome, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.tv_inserisci_ric
        val insertView = view.findViewById<TextView>(R.id.tv_inserisci_ric)
        if (insertView != null) {
            // Each found view moves missingId on, so the exception names the first absent view: if
            // tv_inserisci_ric exists but tv_ric_richiesta does not, it reports tv_ric_richiesta.
            missingId = R.id.tv_ric_richiesta
            val searchView = view.findViewById<TextView>(R.id.tv_ric_richiesta)
            if (searchView != null) {
                // The layout root must be a LinearLayout, or this cast throws.
                binding = PaymentHomeBinding(view as LinearLayout, insertView, searchView, 4)
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the retained
        // fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is non-null here because onCreateView, which runs first, either set it or threw.
        binding!!.descriptionView.setOnClickListener(TaggedClickListener(this, 3))
        binding!!.nextButton.setOnClickListener(ClickHandler(17, this))
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
