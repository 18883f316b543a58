/*
 * Defines a fragment that, on attach, takes its host as ActionListener when the host implements
 * it; any other host leaves listener null.
 */
package app.common

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * A screen whose one action button (raltevio.ui.ClickHandler kind 6) tells the host to act.
 * No screen opens it.
 */
open class ActionFragment : Fragment() {
    interface ActionListener {
        fun onAction()
    }

    var listener: ActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ActionListener
    }
}
