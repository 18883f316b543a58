/*
 * Sets result 403 on the ElencoDocumentiFragment's host activity and finishes it on click,
 * whatever the code; with no activity attached, the safe calls make it do nothing.
 */
package app.selnora.ui

import android.content.DialogInterface

class ExitDialogClickListener(private val owner: ElencoDocumentiFragment, private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                owner.activity?.setResult(403)
                owner.activity?.finish()
            }
            else -> {
                owner.activity?.setResult(403)
                owner.activity?.finish()
            }
        }
    }
}
