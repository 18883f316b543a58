/*
 * Item click listener for one group's slot grid. It finds the tapped slot by header key and grid
 * position and passes it to the adapter's listener, doing nothing if none is set.
 */
package app.galrovex.adapter

import android.view.View
import android.widget.AdapterView
import it.inps.mobile.app.servizi.galrovex.model.OrarioSlotVO

class OrarioSlotClickListener(private val adapter: OrariExpandableAdapter, private val groupPosition: Int) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?,
                             view: View?,
                             position: Int,
                             id: Long
    ) {
        val myFrag = adapter.myFrag
        if (myFrag != null) {
            val child: ArrayList<OrarioSlotVO>? = adapter.listDataChild!![adapter.listDataHeader?.get(groupPosition)]
            myFrag.onSlotSelected(child!![position])
        }
    }

}
