/*
 * Finishes the hosting activity, closing the whole service rather than a single screen; if there
 * is no activity, nothing happens.
 */
package app.melbelor

import android.content.DialogInterface

/** Ok of the "user session ended" dialog of the OTP check: the service activity is closed. */
class SessionExpiredClickListener(private val fragment: VerificaOtpFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.finish()
    }
}
