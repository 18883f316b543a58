/*
 * Pops the host activity's back stack when an OTP error dialog's Ok is pressed; if the fragment
 * has no activity, nothing happens.
 */
package app.melbelor

import android.content.DialogInterface

/** Ok of the OTP check's error dialogs: the OTP screen is left (back stack popped). */
class FragmentListener(private val fragment: VerificaOtpFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }
}
