/*
 * Handles clicks in CassettoNuovaRichiestaFragment, with one of three behaviours fixed at
 * construction. Mode 0 drives the three attachment fields: it opens a file chooser, points
 * attachmentBlock and attachmentNameView at the clicked field, and enables the next field. Mode 1
 * asks for confirmation before discarding the request. Any other mode sends the position options
 * to the listener as JSON.
 */
package app.appointments

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import android.view.View.OnClickListener
import androidx.core.content.ContextCompat
import app.dialog.DismissClickListener
import com.google.gson.Gson
import it.inps.mobile.app.tablet.R

class RequestFragmentClickListener(private val fragment: CassettoNuovaRichiestaFragment,
                                   private val mode: Int) : OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            // Only the first field is gated on READ_EXTERNAL_STORAGE. If the permission is
            // missing, it is requested with code 0, and no chooser opens and no field changes on
            // that click.
            0 -> if (view.id == R.id.edit_all1) {
                val permissionCheck = ContextCompat.checkSelfPermission(
                        fragment.activity!!, Manifest.permission.READ_EXTERNAL_STORAGE)

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    fragment.requestPermissions(permissions, 0)
                } else {
                    fragment.openFileExplorer()
                    fragment.attachmentBlock = fragment.binding!!.editAll1
                    fragment.attachmentNameView = fragment.binding!!.txAll1
                    fragment.binding!!.editAll2.isEnabled = true
                }
            } else if (view.id == R.id.edit_all2) {
                // Unlike the first field, this uses fileExplorer directly. A null fileExplorer
                // opens nothing, but the field targets and requestType still change.
                fragment.fileExplorer?.openFileChooser()
                fragment.attachmentBlock = fragment.binding!!.editAll2
                fragment.attachmentNameView = fragment.binding!!.txAll2

                fragment.binding!!.editAll3.isEnabled = true
                fragment.requestType = "2"
            } else if (view.id == R.id.edit_all3) {
                fragment.fileExplorer?.openFileChooser()
                fragment.attachmentBlock = fragment.binding!!.editAll3
                fragment.attachmentNameView = fragment.binding!!.txAll3
                fragment.requestType = "3"
            }
            1 -> {
                // ask before discarding the new request
                val alertDialog = AlertDialog.Builder(fragment.context)
                // Ok runs ConfirmDialogListener in mode 0, which clears the attachment and request
                // type and sets the listener to loading.
                alertDialog.setTitle(fragment.getString(R.string.attenzione))
                    .setMessage(fragment.getString(R.string.cass_previ_nuova_cancella))
                    .setPositiveButton(
                        "Ok",
                        ConfirmDialogListener(fragment, 0)
                    )
                    .setNegativeButton(
                        fragment.getString(R.string.cassetto_previdenziale_annulla),
                        DismissClickListener(19)
                    )
                    .show()
            }
            else -> {
                val listener = fragment.listener
                if (listener != null) {
                    // Gson turns a null positionOptions into the text "null".
                    val positionError = Gson().toJson(fragment.positionOptions)
                    listener.onErrorMessage(positionError)
                }
            }
        }
    }

}
