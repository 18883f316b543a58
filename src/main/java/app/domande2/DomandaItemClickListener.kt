/*
 * Forwards a tapped row to the owner fragment's listener with the item at that position and its
 * protocollo, which must not be null; nothing happens while no listener is set.
 */
package app.domande2

import android.view.View
import android.widget.AdapterView
import it.inps.mobile.app.servizi.galvovik.model.DomandaVO

class DomandaItemClickListener(
    private val owner: EsitoDomandeGalviriaFragment,
    private val items: List<DomandaVO>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        owner.listener?.onDomandaSelected(items[position], items[position].protocollo!!)
    }
}
