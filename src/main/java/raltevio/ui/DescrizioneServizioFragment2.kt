/*
 * A fragment that, on attach, takes its host as the click listener when the host implements
 * OnRalteVioListener.
 */
package raltevio.ui

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The service description screen of the raltevio flow that app.britefen.DispatchingClickListener's
 * kind 8 reads: its button hands over to the host through the listener.
 */
class DescrizioneServizioFragment2 : Fragment() {

    interface OnRalteVioListener {
        fun onRalteVioClick()
    }

    var listener: OnRalteVioListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null for a host that does not implement the interface,
        // instead of throwing.
        listener = context as? OnRalteVioListener
    }
}
