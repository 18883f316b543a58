/*
 * Year picker screen: it fills a spinner with the current year and the four years before it, and
 * passes button clicks to FragmentClickListener with code 11. The hosting context must implement
 * OnSceltaAnnoListener, which onAttach checks. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package app.torvetro

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import app.base.SecureCacheFragment
import app.photo.FragmentClickListener

import app.ui.binding.AdministrativeBinding

import java.util.Calendar

class SceltaAnnoFragment:SecureCacheFragment() {

    val logTag = SceltaAnnoFragment::class.java.simpleName

    var binding: AdministrativeBinding? = null

    interface OnSceltaAnnoListener {
        // Called by SceltaAnnoFragment when the anno is selected.
        fun onAnnoSelected(anno: String)
    }

    // This is the Activity.
    var listener:OnSceltaAnnoListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that doesn't implement the interface fails attachment with a ClassCastException
        // that names that context.
        listener = try {
            context as OnSceltaAnnoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnSceltaAnnoListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(logTag, "onCreate")

        // Keeps this instance across configuration changes, so its fields survive while the view
        // is rebuilt.
        retainInstance = true

        arguments?.let {

        }

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout through its binding
        binding = AdministrativeBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed;
        // onViewCreated relies on onCreateView having set it again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The current year and the four before it, newest first.
        val years = ArrayList<String>()

        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val startYear = currentYear - 4
        // downTo includes both ends, so the range yields five values: for a current year Y, the
        // spinner lists Y, Y-1, Y-2, Y-3 and Y-4.
        for (yearValue in currentYear.downTo(startYear)) {
            years.add(yearValue.toString())
        }

        val adapter = ArrayAdapter(
            view.context,
            android.R.layout.simple_spinner_dropdown_item, years)
        binding!!.spinner.adapter = adapter

        binding!!.button.setOnClickListener(FragmentClickListener(this, 11))
    }

}
