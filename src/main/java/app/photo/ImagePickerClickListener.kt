/*
 * Handles clicks on a ReportProblemFragment's image controls, choosing the action by mode. Mode 0
 * either requests read-storage permission with request code 0 or opens the gallery picker with
 * request code 1. Any other mode empties bitmap3 and allegato3 and resets the fragment's binding
 * views.
 */
package app.photo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat

class ImagePickerClickListener(
        val fragment: ReportProblemFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // When the permission is missing, this click only requests it and starts no pick.
                if (ContextCompat.checkSelfPermission(view.context,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            0)
                } else {
                    val i = Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    // The fragment's result handling has to match request code 1 to receive the
                    // picked image.
                    fragment.startActivityForResult(i, 1)
                }
            }
            else -> {
                // Clears the selected image and restores the form state
                fragment.bitmap3 = null
                fragment.allegato3 = null
                // Passing the now-null bitmap3 empties the image view.
                fragment.binding!!.ivImage3.setImageBitmap(fragment.bitmap3)
                fragment.binding!!.btnRimuoviAllegato3.visibility = View.GONE
                fragment.binding!!.btnAggiungiAllegato.isEnabled = true
            }
        }
    }

}
