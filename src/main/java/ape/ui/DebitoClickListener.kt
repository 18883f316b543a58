/*
 * Sends a click to PersonalDataFragment's listener: kind 0 asks it for the "ITuoiDati" summary,
 * and any other kind moves to the next step. With no listener set, the click does nothing.
 */
package ape.ui

import android.view.View

class DebitoClickListener(val fragment: PersonalDataFragment,
                          val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val act = fragment.listener
                if (act != null) {
                    act.setRiepilogo("ITuoiDati")
                }
            }
            else -> {
                val act = fragment.listener
                if (act != null) {
                    act.goToNextStep()
                }

            }
        }
    }
}
