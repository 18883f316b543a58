/*
 * Shows an info dialog about the selected notification's origin. The message is the appio text
 * when Provenienza equals appio in any case, and the mobile text otherwise, including when either
 * value is null.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import it.inps.mobile.app.tablet.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ProvenanceInfoDialog(val activity: MostraNotificheInpsActivity): Function0<Unit> {
    override fun invoke() {
        MaterialAlertDialogBuilder(activity, 0).apply {
            setTitle(R.string.info)
            // The dialog message tells where the notification came from
            setMessage(
                if ((activity.selectedNotifica?.Provenienza?.lowercase() == "appio")) activity.getString(R.string.gestionenotificheinps_provenienza_appio)
                else activity.getString(R.string.gestionenotificheinps_provenienza_mobile)
            )
            // The empty listener means OK only closes the dialog.
            setPositiveButton(android.R.string.ok){ _, _ -> }
            show()
        }
    }
}
