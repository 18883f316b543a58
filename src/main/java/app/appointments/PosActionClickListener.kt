/*
 * Handles taps on views of an AppointmentFragment, choosing the action by the which given at
 * construction.
 */
package app.appointments

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class PosActionClickListener(val owner: AppointmentFragment, val which: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (which) {
            0 -> {
                // The tapped view must be a TextView, or the cast throws ClassCastException.
                Toast.makeText(owner.context, (view as TextView).text, Toast.LENGTH_LONG).show()
                return
            }

            1 -> {
                // Runs only for edit_dataora when both codes are non-empty; joinToString() joins
                // them with ", ", so "A" and "7" give "A, 7".
                if (view.getId() == R.id.edit_dataora && owner.meetingPointType != "" && owner.selectedPointCode != "") owner.currentTask = owner.PointSearchTask(arrayOf(owner.meetingPointType, owner.selectedPointCode).joinToString()).execute()
                return
            }

            else -> {
                if (owner.listener != null) {
                    // Sends the owner's positions, serialized as JSON, to its listener.
                    owner.listener!!.onErrorMessage(Gson().toJson(owner.positions))
                    return
                } else {
                    return
                }
            }
        }
    }
}
