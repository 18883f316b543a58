package app.bonus.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.SecureCacheFragment
import app.britefen.AllegatiFragment
import app.britefen.BaseFragment

/**
 * Kind 0 needs a BonusNidoAllegatoFragment with its AllegatiAdapter. Other kinds need an
 * AllegatiFragment with its own adapter.
 */
class AttachmentClickListener(private val owner: SecureCacheFragment, private val adapter: RecyclerView.Adapter<*>, private val i: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val frag = owner as BonusNidoAllegatoFragment
                val adapter2 = adapter as BonusNidoAllegatoFragment.AllegatiAdapter
                val listener = frag.listener
                // With no listener, the tap is ignored.
                if (listener != null) {
                    val uri = adapter2.attachments.get(i).getUri()
                    listener.onFileSelected(uri)
                }
            }
            else -> {
                val frag = owner as AllegatiFragment
                val adapter2 = adapter as AllegatiFragment.AllegatiAdapter
                // The counters drop before the zero check. Removing the last attachment hides the
                // count text (8 is View.GONE) and dims and disables continue.
                BaseFragment.attachmentCount--
                BaseFragment.totalAttachmentCount--
                if (BaseFragment.attachmentCount == 0) {
                    val bindFrag = frag.binding!!
                    bindFrag.attachmentCountText.setVisibility(8)
                    val bindFrag2 = frag.binding!!
                    bindFrag2.continueButton.setEnabled(false)
                    val bindFrag3 = frag.binding!!
                    bindFrag3.continueButton.setAlpha(0.4f)
                }
                // A slot is now free, so adding is enabled again.
                val bindFrag = frag.binding!!
                bindFrag.addAttachmentButton.setAlpha(1.0f)
                val bindFrag2 = frag.binding!!
                bindFrag2.addAttachmentButton.setEnabled(true)
                // Both lists are cut at the same index and must stay aligned. An out-of-range i
                // throws IndexOutOfBoundsException.
                adapter2.allegati.removeAt(i)
                frag.nomiAllegati.removeAt(i)
                val adapter3 = frag.adapter!!
                adapter3.j.f(i, 1)
                adapter2.f()
            }
        }
    }
}
