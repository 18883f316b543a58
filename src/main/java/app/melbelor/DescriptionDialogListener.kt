package app.melbelor

import android.view.View
import android.widget.AdapterView

/**
 * Service-type spinner of the booking confirmation: the chosen type becomes the fragment's
 * tipologiaServizio, and its id the idTipologia that the booking request sends.
 */
class DescriptionDialogListener(private val fragment: PrenotazioneConfermaFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val tipologie = fragment.prePrenotazione?.tipologie ?: return
        if (position < tipologie.size) {
            fragment.tipologiaServizio = tipologie[position]
            fragment.idTipologia = tipologie[position].idTipologia
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
