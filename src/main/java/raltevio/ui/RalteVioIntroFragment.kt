/*
 * On attach, the host becomes the IntroListener if it implements the interface; otherwise listener
 * stays null and nothing is told to proceed.
 */
package raltevio.ui

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The simulation's introduction: its proceed button (ClickHandler kind 1) tells the host to go on.
 * No screen opens it.
 */
class RalteVioIntroFragment : Fragment() {
    interface IntroListener {
        fun onProceed()
    }

    var listener: IntroListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? IntroListener
    }
}
