/*
 * A bare Fragment that only holds a nullable Listener; it inflates no view and never calls
 * onProceed itself.
 */
package app.ui.listener

import androidx.fragment.app.Fragment

/**
 * A welcome step as g8.ClickListener kind 28 expects it: its button hands over to the host, which
 * goes on to the next screen. No screen in the project opens it yet.
 */
class WelcomeFragment : Fragment() {
    interface Listener {
        fun onProceed()
    }

    var listener: Listener? = null
}
