/*
 * Dialog button handler that clears the fragment's selection, the shared AttachmentStore and all
 * counters. It then pops the back stack to the "DettaglioDomanda" entry, and flag 0 keeps that
 * entry.
 */
package app.bonus.fragments

import android.content.DialogInterface

class ResetFormListener(private val fragment: BonusNidoAllegatoFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, num: Int) {
        fragment.selection = null
        fragment.selectionList.clear()
        AttachmentStore.items.clear()
        fragment.attachmentCount = 0
        fragment.uploadedCount = 0
        fragment.totalAttachmentCount = 0
        fragment.currentItem = null
        fragment.requireActivity().supportFragmentManager.popBackStack("DettaglioDomanda", 0)
    }
}
