/*
 * Inflates a layout with two buttons and wires each to a host callback. The host is looked up in
 * onAttach and cleared in onDetach, so clicks reach it only while the fragment is attached.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.tablet.R

/**
 * The information tab of the older home, written from its caller: the tutorial and the problem
 * report, both handled by the host activity.
 */
class InformazioniFragment : Fragment() {

    interface InformazioniListener {
        fun openProblemReport()
        fun onNavigateHome()
    }

    var listener: InformazioniListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast gives null for a host without the interface. The buttons then do nothing
        // instead of failing at attach.
        listener = context as? InformazioniListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_informazioni, container, false)
        // The tutorial button calls onNavigateHome. The interface has no tutorial-specific method.
        view.findViewById<MaterialButton>(R.id.btn_tutorial).setOnClickListener { listener?.onNavigateHome() }
        view.findViewById<MaterialButton>(R.id.btn_segnala_problema).setOnClickListener { listener?.openProblemReport() }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a host it has left. A click after this
        // does nothing.
        listener = null
    }
}
