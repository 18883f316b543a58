package app.britefen

import android.view.View
import android.widget.AdapterView
import app.melnefen.model.ApplicationConsultation

/**
 * Class: ListItemClickListener
 *
 *
 * Permette di intercettare l'evento click dell'utente sugli elementi della lista.
 */
class ListItemClickListener
/**
 * Costruttore.
 *
 * @param fragment    fragment al quale è associata la lista.
 * @param items       elementi della lista.
 */
(/**
 * Fragment che riceve l'elemento scelto.
 */
private val fragment: BriteFenFragment2,
/**
 * Elementi tra i quali l'utente effettua la scelta.
 */
private val items: List<*>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.listener != null) {
            // position indexes items directly, so items must follow the adapter's order and hold
            // only ApplicationConsultation objects, or the cast throws. With no listener the click
            // is ignored.
            fragment.listener!!.onItemSelected(items[position] as ApplicationConsultation)
        }
    }
}
