/*
 * Shows a summary of values passed in the arguments: the hours, a yes/no for parente, the pay plus
 * a twelfth, whether the hours are under 25, and whether the contract type equals a fixed string.
 * onCreate reads the arguments and starts a background call to HttpRequests.fetchEndpoint whose
 * failures are only logged. onViewCreated fills the five text fields and wires two buttons to
 * dispatch listeners. The host activity must implement SummaryListener, which onAttach enforces.
 */
package app.simulation

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.network.HttpRequests
import app.britefen.DispatchingClickListener
import app.network.StringUtils
import app.ui.binding.RiepilogoBinding
import it.inps.mobile.app.tablet.R

class SummaryFragment : SecureCacheFragment() {

    private val tag: String = SummaryFragment::class.java.simpleName
    var listener: SummaryListener? = null
    private var paga: String? = null
    private var ore: String? = null
    private var tipoContratto: String? = null
    private var parente = false
    /**
     * Compared case-sensitively in onViewCreated, and a null tipoContratto shows no.
     */
    private val contractType = "Tempo Determinato"

    inner class AnalyticsTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Exceptions are only logged, so a failed call never affects the summary.
         */
        override fun doInBackground(vararg params: Unit?) {

            Log.d(AnalyticsTask::class.java.simpleName, "doInBackground")

            try {
                HttpRequests.fetchEndpoint(activity, "piwik_calcolo_quamevel_ld_riepilogo")
            } catch (e: Exception) {
                Log.e(tag, "Exception", e)
            }
        }
    }

    private var binding: RiepilogoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(tag, "onCreate")

        // With the instance retained, onCreate and therefore the background call run once per
        // fragment, not on each configuration change.
        retainInstance = true

        arguments?.run {
            paga = getString("KEY_PAGA")
            ore = getString("KEY_ORE")
            tipoContratto = getString("KEY_TIPOCONTRATTO")
            // A missing key reads as false.
            parente = getBoolean("KEY_PARENTE")
        }

        AnalyticsTask().execute()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = try {
            context as SummaryListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnRiepilogoListener")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = RiepilogoBinding.inflate(inflater, container, false)
        return binding!!.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // A null or non-numeric paga throws here, and value1 to value3 keep their layout text,
            // since the hours and parente lines come after it.
            val paga = java.lang.Double.parseDouble(paga)
            // Adds one twelfth to the pay, rounded to two decimals
            val retribuzione = Math.round(100 * (paga + paga / 12)) / 100.0

            binding!!.value1.text = ore
            binding!!.value2.text = if (parente) getString(R.string.sim_cal_contr_dom_si) else getString(R.string.sim_cal_contr_dom_no)
            binding!!.value3.text = "" + retribuzione

        } catch (ne: Exception) {
            Log.e(tag, "errore parse double", ne)
        }

        // Fewer than 25 hours shows yes. This is outside the try above, so a null or non-integer
        // ore gets its own catch: a decimal such as 10.5 is compared as a number, anything else
        // shows no.
        try {
            // For example, 24 shows yes and 25 shows no.
            binding!!.value4.text = if (Integer.parseInt(ore) < 25) getString(R.string.sim_cal_contr_dom_si) else getString(R.string.sim_cal_contr_dom_no)
        } catch (ne: NumberFormatException) {
            val oreDecimali = ore?.toDoubleOrNull()
            binding!!.value4.text = if (oreDecimali != null && oreDecimali < 25) getString(R.string.sim_cal_contr_dom_si) else getString(R.string.sim_cal_contr_dom_no)
        }
        // For example, any other text or a null tipoContratto shows no.
        binding!!.value5.text = if (tipoContratto.equals(contractType, false)) getString(R.string.sim_cal_contr_dom_si) else getString(R.string.sim_cal_contr_dom_no)


        binding!!.btn1.setOnClickListener(ClickDispatcher(20, this))
        binding!!.btn2.setOnClickListener(DispatchingClickListener(11, this))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Interface that the parent also has to implement in order to
     * properly react to our event.
     */
    interface SummaryListener {
        fun onRecapAction(action: Int)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
