/*
 * Runs when the notification detail's action is triggered. It picks exactly one destination from
 * the fragment's notifica and cookies: a VIEW intent for the link, the payment activity with the
 * RDL details, ServizioLauncher for an authenticated service, or the login screen for a result.
 * Only the first matching branch runs.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.fragment

import it.inps.mobile.app.home.ServizioLauncher

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import android.content.Context
import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pagamentold.activity.PagamentiLDActivity
import it.inps.mobile.app.tablet.R

class OpenNotificaAction(val fragment: DettaglioNotificaFragment) : () -> Unit {

    /**
     * Checks run in a fixed order: GALVIRIA link, payment with codiceRdl, cookie check, then login.
     */
    override fun invoke() {
        if (fragment.notifica?.codename == "GestioneGalviria") {
            val link = fragment.notifica?.link
            // A null or empty link shows the generic error toast instead of firing an intent;
            // duration 0 is Toast.LENGTH_SHORT.
            if (link == null || link.isEmpty()) Toast.makeText(
                fragment.requireActivity(),
                fragment.getString(R.string.msg_errore_generico),
                0
            ).show() else {
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse(fragment.notifica?.link))
                fragment.startActivity(intent)
            }
        } else if (fragment.notifica?.datiPagamento?.codiceRdl != null) {
            val activity = fragment.requireActivity()
            val intent = Intent(activity, PagamentiLDActivity::class.java)
            intent.putExtra("SRC_PORTAL", "")
            // The service label falls back to app_name when serviceName is null, and the codename
            // falls back to an empty string.
            intent.putExtra(
                "KEY_SERVIZIO_SELEZIONATO",
                Servizio(
                    fragment.notifica?.serviceName ?: fragment.getString(R.string.app_name),
                    fragment.notifica?.codename ?: "",
                    isAuthRequired = true
                )
            )
            intent.putExtra("KEY_EXTRA_VAL", 0)
            // The payment extras copy codiceRdl, trimestre and anno as they stand, so trimestre or
            // anno may be null.
            intent.putExtra("codRdl", fragment.notifica?.datiPagamento?.codiceRdl)
            intent.putExtra("trimestre", fragment.notifica?.datiPagamento?.trimestre)
            intent.putExtra("anno", fragment.notifica?.datiPagamento?.anno)
            fragment.startActivity(intent)
        } else if (fragment.cookies.contains("newSCCS", false)) {
            ServizioLauncher().apriServizio(
                Servizio(
                    fragment.requireActivity().getSharedPreferences("servizi", Context.MODE_PRIVATE)
                        .getString(fragment.notifica?.codename, fragment.getString(R.string.app_name))
                        ?: fragment.getString(R.string.app_name),
                    fragment.notifica?.codename ?: "",
                    isAuthRequired = true
                ), fragment.requireActivity(), "", 0
            )
        } else {
            val activity = fragment.requireActivity()
            // The login screen starts for a result with request code 123, so its result can be
            // told apart from other requests in this fragment.
            fragment.startActivityForResult(Intent(activity, LoginActivityV2::class.java), 123)
        }
    }
}
