package app.login.spid

import android.content.DialogInterface
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment

/**
 * Action 0 requests a change of user; any other action requests the SPID login.
 */
class PinDialogClickListener(val fragment: LoginWithSavedPinFragment, val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Does nothing when pinListener is null. dialog and which are not read, so every button
        // given this listener behaves the same.
        when (action) {
            0 -> {
                fragment.pinListener?.onChangeUserRequested()
            }

            else -> {
                fragment.pinListener?.onSpidRequested()
            }
        }
    }
}
