/*
 * Holds the chosen service type and selection, the host listener and the booking task as public
 * properties the opener sets; all of them start null.
 */
package app.booking

import android.os.AsyncTask
import androidx.fragment.app.Fragment

/**
 * A service choice for a booking as app.syvera.DialogClickListener kind 15 expects it: a service
 * type naming newSCCS starts the booking task, any other goes to the host with the selection. No
 * screen in the project opens it yet, and no service is named for its task.
 */
class BookingFragment : Fragment() {
    interface Listener {
        fun onServiceSelected(selection: String?)
    }

    var serviceType: String? = null
    var selection: String? = null
    var listener: Listener? = null
    /**
     * Typed as the AsyncTask base, so any task with Unit parameters, progress and result fits
     * here, BookingTask among them.
     */
    var task: AsyncTask<Unit, Unit, Unit>? = null

    inner class BookingTask : AsyncTask<Unit, Unit, Unit>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Unit?) {
        }
    }
}
