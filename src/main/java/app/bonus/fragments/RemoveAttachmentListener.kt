/*
 * Removes attachment i from a BonusNidoAllegatoFragment. It lowers the fragment's counters and
 * resets the upload controls when none remain. It then deletes position i from both the adapter's
 * attachments and the shared AttachmentStore.items before notifying.
 */
package app.bonus.fragments

import android.view.View

class RemoveAttachmentListener(private val fragment: BonusNidoAllegatoFragment, private val adapter: BonusNidoAllegatoFragment.AllegatiAdapter, private val i: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.attachmentCount--
        fragment.totalAttachmentCount--
        if (fragment.attachmentCount == 0) {
            val bindFrag = fragment.binding!!
            bindFrag.btnAllegaDocumento.setEnabled(false)

            val bindFrag2 = fragment.binding!!
            bindFrag2.btnAllegaDocumento.setAlpha(0.4f)

            val bindFrag3 = fragment.binding!!
            bindFrag3.nomeFileInputText.text = ""
            bindFrag3.nomeFileInputText.setVisibility(View.GONE)

            val bindFrag4 = fragment.binding!!
            bindFrag4.labelFileInputText.setVisibility(View.INVISIBLE)
        }
        val bindFrag = fragment.binding!!
        bindFrag.btnCaricaAllegato.setAlpha(1.0f)

        val view2 = fragment.binding!!
        view2.btnCaricaAllegato.setEnabled(true)

        this.adapter.attachments.removeAt(i)

        // Uses the same index as the adapter list, so the two lists must stay in step.
        AttachmentStore.items.removeAt(i)


        val adapter3 = fragment.allegatiAdapter
        if (adapter3 != null) {
            adapter3.notifyItemRangeRemoved(i, 1)
        }

        this.adapter.notifyDataSetChanged()
    }
}
