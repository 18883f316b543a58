package app.bonus.fragments

import android.content.DialogInterface

class ResetFormListener(private val fragment: BonusNidoAllegatoFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, num: Int) {
        // All attachment state is cleared together so the counters match the emptied lists before
        // the final call.
        fragment.currentAllegato = null
        fragment.attachmentList.clear()
        fragment.attachedNames.clear()
        fragment.selectedCount = 0
        fragment.uploadedCount = 0
        fragment.pendingUploads = 0
        fragment.pendingFileName = null
        fragment.requireActivity().supportFragmentManager.popBackStack("DettaglioDomanda", 0)
    }
}
