/*
 * Fragment with a search form made of a button and three text fields for fiscal code, line number
 * and protocol. onAttach requires the host context to implement OnRicercaListener, and onCreate
 * reads the cookie and fiscal code from the arguments. onCreateView builds the binding.
 * onViewCreated then uses the cookie to decide whether the fiscal code field is prefilled and
 * locked, before it sets a click listener on the binding's first view.
 */
package app.esito.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import app.base.SecureCacheFragment
import app.network.StringUtils
import app.melbelor.TaggedClickListener
import app.ui.binding.DynamicContainerBinding
import it.inps.mobile.app.tablet.R

class RicercaRichiestaFragment : SecureCacheFragment() {
    var binding: DynamicContainerBinding? = null
    var listener: OnRicercaListener? = null

    var cookie: String? = null

    /**
     * Starts as an empty string, but becomes whatever KEYCF holds, possibly null, once arguments
     * are present.
     */
    var fiscalCode: String? = ""

    val logTag: String = RicercaRichiestaFragment::class.java.getSimpleName()

    var protocolNumber = ""

    var savedFiscalCode = ""

    var lineNumber = ""

    /**
     * Implemented by the host activity to receive the search request.
     */
    interface OnRicercaListener {
        public fun onRicercaSubmitted(
            protocolNumber: String?,
            fiscalCode: String?,
            lineNumber: String?,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement OnRicercaListener makes this cast fail, and the
            // rethrown ClassCastException carries the context's description.
            listener = context as OnRicercaListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnRicRicLineaInpsListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Retain this fragment across configuration changes
        retainInstance = true
        val arguments = getArguments()
        if (arguments != null) {
            // When arguments are present they must contain KEY_Cookie, since a missing value makes
            // the !! throw NullPointerException.
            cookie = arguments.getString("KEY_Cookie")!!
            fiscalCode = arguments.getString("KEYCF")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.torvolia_ricercarichiesta, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.butt_ricerca_richiesta
        val searchButton = view.findViewById<Button>(R.id.butt_ricerca_richiesta)
        if (searchButton != null) {
            // Each found view advances missingId to the next id, so the exception names the first
            // missing one; with the button and fiscal code field present but
            // edit_numero_linea_inps absent, it reports edit_numero_linea_inps.
            missingId = R.id.edit_cf_inps_risp
            val fiscalCodeText = view.findViewById<EditText>(R.id.edit_cf_inps_risp)
            if (fiscalCodeText != null) {
                missingId = R.id.edit_numero_linea_inps
                val lineNumberText = view.findViewById<EditText>(R.id.edit_numero_linea_inps)
                if (lineNumberText != null) {
                    missingId = R.id.edit_protocollo_inps_risp
                    val protocolText = view.findViewById<EditText>(R.id.edit_protocollo_inps_risp)
                    if (protocolText != null) {
                        // The layout root must be a ScrollView for this cast to succeed, and it
                        // serves as both the binding's root and the returned view.
                        val root = view as ScrollView
                        binding = DynamicContainerBinding(
                            root,
                            searchButton,
                            fiscalCodeText,
                            lineNumberText,
                            protocolText,
                            4
                        )
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True only when the cookie contains the text newSCCS; a cookie of "a=newSCCS" selects the
        // prefilled, locked field.
        val checkNumeroVerdeApp = if (cookie != null) cookie!!.contains("newSCCS") else null

        if (checkNumeroVerdeApp!!) {
            (binding!!.secondView as EditText).setText(
                StringUtils.valueOrDefault(
                    getActivity(),
                    fiscalCode,
                    getString(R.string.nd)
                )
            )
            // Disabling the field keeps the user from editing the prefilled fiscal code.
            binding!!.secondView.setEnabled(false)
        }
        // binding was set by onCreateView, which runs before this method.
        binding!!.firstView.setOnClickListener(TaggedClickListener(this, 4))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
