/*
 * Reacts to a row selection in an AdapterView by looking up the service at that position in the
 * category's list; clearing the selection does nothing.
 */
package app.melbelor

import android.view.View
import android.widget.AdapterView
import it.inps.mobile.app.servizi.galrovex.model.CategoriaMelbelorVO

/**
 * Listener per la gestione della selezione della riga del servizio.
 */
class ServizioSelectionListener( val parent: PrenotazioneConfermaFragment, val categoria: CategoriaMelbelorVO) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Guards only the empty case; position must still be inside servizi or the lookup throws.
        if (this.categoria.servizi.isNotEmpty()) {
            val servizioMelbelorVO = this.categoria.servizi[position]
            servizioMelbelorVO.idServizio
            PrenotazioneConfermaFragment.INITIAL_VALUE
            this.parent.javaClass
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
