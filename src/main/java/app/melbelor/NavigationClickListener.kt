package app.melbelor

import android.view.View
import android.widget.AdapterView

/** Category spinner of the booking confirmation: the chosen category stays on the spinner. */
class NavigationClickListener(private val fragment: PrenotazioneConfermaFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
