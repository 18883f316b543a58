/*
 * Focus listener for text fields whose mode picks the target. In mode 0 the target is cast to
 * LoginActivity, and the keyboard is hidden when a field loses focus. In any other mode the target
 * is a CassettoNuovaRichiestaFragment, and gaining focus on one of the three attachment fields
 * starts a file pick for that slot. Picking into a slot points the fragment's attachmentBlock and
 * attachmentNameView at that slot's views. It also enables the next slot, so attachments are
 * filled in order.
 */
package app.click

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat as PermissionUtils
import app.appointments.CassettoNuovaRichiestaFragment
import app.base.BaseActivity
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.tablet.R

/**
 * listener di focus per gli editText (nasconde la tastiera, preleva file etc etc.)
 */
class FocusChangeListener(val mode: Int, val target: Any) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (this.mode) {
            0 -> {
                val loginActivity = this.target as LoginActivity
                if (!hasFocus) {
                    BaseActivity.hideKeyboard(view.context, view)
                }
            }
            else -> {
                val cassettoNuovaRichiestaFragment = this.target as CassettoNuovaRichiestaFragment
                if (hasFocus) {
                    if (view.id == R.id.edit_all1) {
                        // check permission
                        if (PermissionUtils.checkSelfPermission(cassettoNuovaRichiestaFragment.activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            cassettoNuovaRichiestaFragment.requestPermissions(arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
                        } else {
                            cassettoNuovaRichiestaFragment.openFileExplorer()
                            cassettoNuovaRichiestaFragment.attachmentBlock = cassettoNuovaRichiestaFragment.binding!!.attachment1
                            cassettoNuovaRichiestaFragment.attachmentNameView = cassettoNuovaRichiestaFragment.binding!!.attachmentName1
                            cassettoNuovaRichiestaFragment.binding!!.attachment2.setEnabled(true)
                        }
                    } else if (view.id == R.id.edit_all2) {
                        // Slot 1 opens through openFileExplorer, while slots 2 and 3 go through
                        // fileExplorer. If fileExplorer is null, no chooser opens, but the slot
                        // views and requestType are still set.
                        cassettoNuovaRichiestaFragment.fileExplorer?.openFileChooser()
                        cassettoNuovaRichiestaFragment.attachmentBlock = cassettoNuovaRichiestaFragment.binding!!.attachment2
                        cassettoNuovaRichiestaFragment.attachmentNameView = cassettoNuovaRichiestaFragment.binding!!.attachmentName2
                        cassettoNuovaRichiestaFragment.binding!!.attachment3.setEnabled(true)
                        // requestType is set only for slots 2 and 3; picking slot 1 leaves
                        // whatever value it already had.
                        cassettoNuovaRichiestaFragment.requestType = "2"
                    } else if (view.id == R.id.edit_all3) {
                        cassettoNuovaRichiestaFragment.fileExplorer?.openFileChooser()
                        cassettoNuovaRichiestaFragment.attachmentBlock = cassettoNuovaRichiestaFragment.binding!!.attachment3
                        cassettoNuovaRichiestaFragment.attachmentNameView = cassettoNuovaRichiestaFragment.binding!!.attachmentName3
                        cassettoNuovaRichiestaFragment.requestType = "3"
                    }
                }

            }
        }
    }

}
