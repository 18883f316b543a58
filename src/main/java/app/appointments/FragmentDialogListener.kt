/*
 * Handles a dialog click for CassettoPrevidenzialeRispondiFragment. Mode 0 clears the attachment
 * group and type, then resubmits through the fragment's listener. Every other mode sets result 403
 * on the activity and finishes it.
 */
package app.appointments

import android.app.Activity
import android.content.DialogInterface

class FragmentDialogListener(private val fragment: CassettoPrevidenzialeRispondiFragment,
                             private val mode: Int)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                fragment.idGruppoAllegati = ""
                fragment.tipoAllegato = ""
                // With a null listener, the ?. skips both the call and its arguments, so these !!
                // checks can only throw when a listener exists.
                fragment.listener?.onRequestSubmit(fragment.matricola!!, fragment.ticket!!,
                        fragment.oggetto!!, fragment.datiContratto!!, true)
            }
            1 -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }

}
