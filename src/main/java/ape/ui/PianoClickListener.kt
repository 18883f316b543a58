/*
 * Click listener for ApeSimulazioneFragment. Mode 0 passes the btnPianoFinanziamento layout to
 * showPiano. Any other mode calls setRiepilogo("LaTuaSimulazione") on the fragment's listener, if
 * one is set.
 */
package ape.ui

import android.view.View
import android.widget.LinearLayout

class PianoClickListener(val owner: ApeSimulazioneFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val linearLayout = owner.binding!!.btnPianoFinanziamento as LinearLayout
                owner.showPiano(linearLayout)
                return
            }
            else -> {
                val returnCallbackListener = owner.listener
                if (returnCallbackListener != null) {
                    returnCallbackListener.setRiepilogo("LaTuaSimulazione")
                }
                return
            }
        }
    }
}
