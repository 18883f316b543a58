/*
 * Holds only an optional Listener that the host assigns; the fragment itself never calls
 * onBackFromList and inflates no view.
 */
package selrilio

import androidx.fragment.app.Fragment

/**
 * A salary-integration result list as g8.ClickListener kind 22 expects it: its button takes the
 * host back from the list to the search. No screen in the project opens it yet.
 */
class SalaryIntegrationListFragment : Fragment() {
    interface Listener {
        fun onBackFromList()
    }

    var listener: Listener? = null
}
