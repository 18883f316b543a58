/*
 * Stateless listener that pops the back stack once per click.
 */
package weltarix.disoccupato

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * The pension result's "Lista simulazioni" and "Simulazione avanzata" buttons (PensionDetailFragment):
 * both go back to the simulation form, where the list and the other simulations are chosen. It
 * holds no state, as its callers build it without arguments.
 */
class DateRangePickerFragment : View.OnClickListener {
    /**
     * When the view's context is not a FragmentActivity the click does nothing; otherwise the top
     * back-stack entry is popped asynchronously.
     */
    override fun onClick(v: View) {
        (v.context as? FragmentActivity)?.supportFragmentManager?.popBackStack()
    }
}
