/*
 * Shows an info dialog that tells where the notification came from. The appio message appears when
 * provenienza, lowercased, equals appio; otherwise, including when it is null, the mobile message
 * appears. The OK button only closes the dialog.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.content.DialogInterface
import it.inps.mobile.app.tablet.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

class ProvenienzaDialog(val fragment: DettaglioNotificaFragment) : () -> Unit {

    override fun invoke() {
        val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
        builder.setTitle(R.string.info)
        // Lowercasing with Locale.ROOT keeps the match independent of the device language, so
        // APPIO matches too.
        val provenienza = fragment.notifica?.provenienza?.lowercase(
            Locale.ROOT
        )
        var stringId = R.string.gestionenotificheinps_provenienza_mobile
        if (provenienza != null && provenienza.equals("appio")) stringId =
            R.string.gestionenotificheinps_provenienza_appio
        val str = fragment.getString(stringId)
        builder.setMessage(str)
        builder.setPositiveButton(
            android.R.string.ok,
            DialogInterface.OnClickListener { _, _ -> }
        )
        builder.show()
    }
}
