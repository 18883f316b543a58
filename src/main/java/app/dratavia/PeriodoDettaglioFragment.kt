/*
 * Shows one PeriodoSollaNex in a fragment whose lifecycle drives the flow. onAttach takes the host
 * as the listener, and onCreate parses the "KEY_PERIODO" JSON argument once. onCreateView builds a
 * DetailBinding from the inflated layout, and onViewCreated fills its text views from the period's
 * fields. onViewCreated depends on the binding from onCreateView and on the listener from
 * onAttach, and onDestroyView drops the binding again.
 */
package app.dratavia

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.SecureCacheFragment
import app.ui.binding.DetailBinding
import it.inps.mobile.app.servizi.estrattocontold.model.PeriodoSollaNex
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson

/**
 * Shows one PeriodoSollaNex, read as JSON from the "KEY_PERIODO" argument; the host context
 * must implement OnDettaglioPeriodoListener.
 */
class PeriodoDettaglioFragment : SecureCacheFragment() {

    private var periodo: PeriodoSollaNex? = null
    private var binding: DetailBinding? = null
    private val tag = PeriodoDettaglioFragment::class.java.simpleName

    var listener: OnDettaglioPeriodoListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here, and the rethrown exception
            // names the offending context.
            this.listener = context as OnDettaglioPeriodoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnDettaglioPeriodoListener")
        }
    }

    interface OnDettaglioPeriodoListener {
        fun onDettaglioPeriodoRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate")
        // Keeping the instance across configuration changes means the parsed periodo survives
        // without parsing the arguments again.
        retainInstance = true

        arguments?.let {
            // If the argument is missing or null, periodo stays null and every field later shows
            // the R.string.nd text.
            it.getString("KEY_PERIODO")?.let { json ->
                periodo = Gson().fromJson(json, PeriodoTypeToken().type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ec_lavoratori_dratavia_dati_periodo, container, false)
        // Tracks the id of the view being looked up, for the error message if it is missing
        var missingId = R.id.btn_dettaglio
        // The lookups run in a fixed order, so the first missing view found is the one reported.
        val button = ViewBindings.findChildViewById<Button>(view, R.id.btn_dettaglio)
        if (button != null) {
            missingId = R.id.relative_container
            val layout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.relative_container)
            if (layout != null) {
                // The layout root must be a ScrollView, or this cast throws a ClassCastException
                // instead of the missing-view error.
                val scrollView = view as ScrollView
                missingId = R.id.tx_importo
                val importoText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_importo)
                if (importoText != null) {
                    missingId = R.id.tx_ore
                    val oreText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_ore)
                    if (oreText != null) {
                        missingId = R.id.tx_periodo
                        val periodoText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_periodo)
                        if (periodoText != null) {
                            missingId = R.id.tx_retribuzione
                            val retribuzioneText =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_retribuzione)
                            if (retribuzioneText != null) {
                                missingId = R.id.tx_settimana
                                val settimanaText =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tx_settimana)
                                if (settimanaText != null) {
                                    val newBinding = DetailBinding(
                                        scrollView, button, layout, scrollView, importoText, oreText,
                                        periodoText, retribuzioneText, settimanaText, 2
                                    )
                                    binding = newBinding
                                    return newBinding.rootView
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and getResourceName gives the full
        // package:type/name form of that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view references once the view is gone, while the
        // fragment instance itself is retained.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The year and the quarter fall back independently, so a known year with a null quarter
        // shows the year next to the R.string.nd text.
        binding!!.bodyText.text = getString(
            R.string.estrattocontold_periodo_placeholder,
            periodo?.anno ?: getString(R.string.nd),
            periodo?.trimestre ?: getString(R.string.nd)
        )
        binding!!.subtitleText.text = periodo?.importo_pagamento ?: getString(R.string.nd)
        binding!!.titleText.text = periodo?.ore_retribuite ?: getString(R.string.nd)
        (binding!!.valueText as TextView).text = periodo?.retribuzione_oraria_effettiva ?: getString(R.string.nd)
        binding!!.sliderView.text = periodo?.settimane ?: getString(R.string.nd)
        binding!!.actionButton.setOnClickListener {
            // The !! relies on onAttach having set the listener, which it always does or else
            // throws.
            listener!!.onDettaglioPeriodoRequested()
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
