package ape.ui

import android.content.DialogInterface

/**
 * mode 0 calls popBackStack() on the activity's fragment manager and dismisses the dialog. Any other value
 * finishes the activity with result code 403.
 */
class DialogOkListener(val owner: ApeSimulazioneFragment, val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                owner.requireActivity().supportFragmentManager.popBackStack()
                dialogInterface.dismiss()
                return
            }
            else -> {
                val activity = owner.getActivity()
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
        }
    }
}
