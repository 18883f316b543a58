package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import android.content.DialogInterface
import it.inps.mobile.app.tablet.R
import w7.b_2
import java.util.Locale

class ProvenienzaDialog(val fragment: DettaglioNotificaFragment) : () -> Unit {

    override fun invoke() {
        val builder = b_2(fragment.requireActivity(), 0)
        builder.u(R.string.info)
        // Locale.ROOT keeps the "appio" comparison independent of the device locale.
        val provenienza = fragment.notifica?.provenienza?.lowercase(
            Locale.ROOT
        )
        // Any other source, including a missing one, shows the mobile text.
        var stringId = R.string.gestionenotificheinps_provenienza_mobile
        if (provenienza != null && provenienza.equals("appio")) stringId =
            R.string.gestionenotificheinps_provenienza_appio
        val str = fragment.getString(stringId)
        builder.a.f = str
        builder.s(
            android.R.string.ok,
            DialogInterface.OnClickListener { _, _ -> }
        )
        builder.m()
    }
}
