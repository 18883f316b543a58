/*
 * Click handler whose action depends on kind. Kind 0 passes the URI of attachment i to the
 * BonusNidoAllegatoFragment listener. Any other kind removes attachment i from an
 * AllegatiFragment: it lowers the static counters in BaseFragment, updates the buttons from the
 * new count, removes the entry from two lists, and notifies both adapters.
 */
package app.bonus.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.SecureCacheFragment
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment

class AttachmentClickListener(private val owner: SecureCacheFragment, private val adapter: RecyclerView.Adapter<*>, private val i: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val frag = owner as BonusNidoAllegatoFragment
                val adapter2 = adapter as BonusNidoAllegatoFragment.AllegatiAdapter
                val listener = frag.listener
                // With no listener set, the click does nothing; uri!! throws if the entry has no
                // URI.
                if (listener != null) {
                    val uri = adapter2.listaAllegati.get(i).uri!!
                    listener.onFileSelected(uri)
                }
            }
            else -> {
                val frag = owner as AllegatiFragment
                val adapter2 = adapter as AllegatiFragment.AllegatoAdapter
                BaseFragment.attachmentCount--
                BaseFragment.totalAttachmentCount--
                if (BaseFragment.attachmentCount == 0) {
                    val bindFrag = frag.binding!!
                    bindFrag.tvMsgAllegati.setVisibility(View.GONE)
                    val bindFrag2 = frag.binding!!
                    bindFrag2.btnTrasmetti.setEnabled(false)
                    val bindFrag3 = frag.binding!!
                    bindFrag3.btnTrasmetti.setAlpha(0.4f)
                }
                // A removal always frees a slot, so the add button is turned back on at full
                // opacity.
                val bindFrag = frag.binding!!
                bindFrag.btnAggiungi.setAlpha(1.0f)
                val bindFrag2 = frag.binding!!
                bindFrag2.btnAggiungi.setEnabled(true)
                // Both lists are indexed by i, so they must hold entries in the same order.
                adapter2.listaAllegati.removeAt(i)
                frag.nomiAllegati.removeAt(i)
                val adapter3 = frag.adapter!!
                adapter3.notifyItemRangeRemoved(i, 1)
                adapter2.notifyDataSetChanged()
            }
        }
    }
}
