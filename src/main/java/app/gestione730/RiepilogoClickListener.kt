/*
 * Handles a click for one row and routes it by type to one of two adapters, casting source to
 * match.
 */
package app.gestione730

import android.view.View

import app.britefen.MinorListFragment.MinorsAdapter

class RiepilogoClickListener(private val position: Int, private val type: Int, private val source: Any) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Type 0 requests a download from the accounting list, any other type removes a minor at position
        when (type) {
            0 -> {
                // A source that is not this adapter type throws ClassCastException.
                val listViewAdapter = this.source as RisultanzaContabileAdapter
                if (listViewAdapter.frag != null) {
                    listViewAdapter.frag.onDownloadRequested(listViewAdapter.downloadTag)
                }
            }
            else -> {
                val adapter = this.source as MinorsAdapter
                // The list shrinks before the notify call, so the view adapter already sees the
                // new size when it is told about the removal.
                adapter.minori.removeAt(position)
                adapter.adapter.notifyItemRangeRemoved(position, 1)
            }
        }
    }
}
