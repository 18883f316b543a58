/*
 * Routes a row tap to the owning adapter's listener: the constructor fixes the row position, a
 * kind code and the adapter, and onClick casts the adapter by kind and reports that row.
 * ServiceAdapter uses kind 0. Any kind other than 0, 1 or 2 is read as an AllegatiAdapter.
 */
package app.adapter

import android.view.View
import app.ui.postbox.PostboxDocumentAdapter
import app.torvolia.adapter.AllegatiAdapter
import ixvovan.MandatesAdapter

// kind tells which adapter type data holds
class ActionClickListener(private val position: Int, private val kind: Int, private val data: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> (data as PostboxDocumentAdapter).run {
                listener.onDocumentClick(position, "TAG_ric")
            }
            0 -> (data as ServiceAdapter).run {
                val servizio = services[position]
                dragStartListener.onServizioSelected(servizio)
            }
            2 -> (data as MandatesAdapter).run {
                listener?.onMandateClick(position)
            }
            else -> (data as AllegatiAdapter).run {
                val allegato = allegati[position]
                val estensioneAllegato = allegati[position].estensioneAllegato
                listener.onAllegatoClick(allegato, estensioneAllegato)
            }
        }
    }
}
