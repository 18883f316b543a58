/*
 * Lets the user pick a year for the pension view from a spinner holding the current year and the
 * one before. The host activity must implement PensionHomeListener, which onAttach checks. Button
 * clicks are routed through ActionClickListener2 with this fragment. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.torvetro.pensione

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.base.SecureCacheFragment
import app.dialog.ActionClickListener2
import app.ui.binding.PensionNonLavBinding
import java.util.Calendar

class PensionHomeFragment : SecureCacheFragment() {

    var listener: PensionHomeListener? = null
    var binding: PensionNonLavBinding? = null
    private var year = 0

    var yearAdapter: ArrayAdapter<String>? = null

    val TAG = PensionHomeFragment::class.java.simpleName

    companion object {
        val DEFAULT_FLAGS = 0
    }

    interface PensionHomeListener {
        fun onYearSelected(i: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that is not a PensionHomeListener fails the attach with a ClassCastException
            // naming the host.
            this.listener = context as PensionHomeListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnTorvetroPrivatiHomeListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Retaining the instance keeps the fragment and its fields across configuration changes.
        // The spinner is rebuilt in each onViewCreated.
        retainInstance = true
        arguments

    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PensionNonLavBinding.inflate(layoutInflater, viewGroup)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // For a current year Y the spinner lists "Y" and then "Y-1" as text, so the first
            // entry, selected by default, is the current year.
            year = Calendar.getInstance().get(Calendar.YEAR)
            yearAdapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, arrayOf("" + year, "" + (year - 1)))
            yearAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            binding!!.spinner.adapter = yearAdapter
            binding!!.button.setOnClickListener(ActionClickListener2(16, this))
        } catch (e: Exception) {
            e.printStackTrace()
            val activity = activity
            activity?.finish()
        }

    }
}
