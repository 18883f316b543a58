package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import it.inps.mobile.app.tablet.R

import w7.b_2

/**
 * Reads the selected notification each time it is invoked, so the message matches the notification
 * selected when the dialog opens.
 */
class ProvenanceInfoDialog(val activity: MostraNotificheInpsActivity): Function0<Unit> {
    override fun invoke() {
        // Matching on provenance ignores case. A missing notification or provenance gets the
        // mobile message.
        b_2(activity, 0).apply {
            u(R.string.info)
            // The dialog message tells where the notification came from
            a.f =
                if ((activity.selectedNotifica?.provenienza?.lowercase() == "appio")) activity.getString(R.string.gestionenotificheinps_provenienza_appio)
                else activity.getString(R.string.gestionenotificheinps_provenienza_mobile)
            s(android.R.string.ok){ _, _ -> }
            m()
        }
    }
}
