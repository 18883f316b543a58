/*
 * Handles a click on the activity's selected notification. A GestioneGalviria notification with a
 * non-empty Link opens that link with ACTION_VIEW. Otherwise, a payment code leads to
 * PagamentiLDActivity and anything else to ServizioLauncher, but only when the activity's cookie
 * contains newSCCS. Without that cookie, LoginActivityV2 starts for a result, with request code
 * 72453 on the payment route and 123 otherwise.
 */
package it.inps.mobile.app.servizi.gestionenotificheinps.activity

import it.inps.mobile.app.home.ServizioLauncher

import android.content.Intent
import android.net.Uri


import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.servizi.pagamentold.activity.PagamentiLDActivity
import it.inps.mobile.app.tablet.R

class NotificaActionClickHandler(val activity: MostraNotificheInpsActivity): Function0<Unit> {
    override fun invoke() {
        // A GestioneGalviria notification with a non-empty link only opens that link, skipping the
        // payment and login routes.
        if (activity.selectedNotifica?.Codename == "GestioneGalviria" && activity.selectedNotifica?.Link?.isNotEmpty()==true){
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.selectedNotifica?.Link))
            activity.startActivity(browserIntent)
        }else {
            when {
                // This is checked before the cookie, so a notification with a codiceRdl never
                // reaches ServizioLauncher even with a valid cookie.
                activity.selectedNotifica?.datiPagamento?.codiceRdl != null -> {
                    if (activity.cookie?.contains("newSCCS") == true) {
                        // Finishing first keeps this screen out of the back stack, and a finishing
                        // activity can still start the next one.
                        activity.finish()
                        val intent = Intent(activity, PagamentiLDActivity::class.java)
                        intent.putExtra("SRC_PORTAL", activity.srcPortal)
                        // If the notification lacks a name or code, the Servizio falls back to the
                        // app name and an empty code. It requires authentication unless the
                        // notification says otherwise.
                        intent.putExtra("KEY_SERVIZIO_SELEZIONATO", Servizio(
                            activity.selectedNotifica?.serviceName ?: activity.getString(R.string.app_name),
                            activity.selectedNotifica?.Codename ?: "",
                            isAuthRequired = activity.notification?.isAuthRequired ?: true))
                        intent.putExtra("KEY_EXTRA_VAL", 0)
                        intent.putExtra("codRdl", activity.selectedNotifica?.datiPagamento?.codiceRdl)
                        intent.putExtra("trimestre", activity.selectedNotifica?.datiPagamento?.trimestre)
                        intent.putExtra("anno", activity.selectedNotifica?.datiPagamento?.anno)
                        activity.startActivity(intent)
                    }else
                        activity.startActivityForResult(Intent(activity, LoginActivityV2::class.java), 72453)
                }
                // This branch is reached only without a payment code, and the service opens
                // directly with an empty string and 0 as the remaining arguments.
                activity.cookie?.contains("newSCCS") == true -> {
                    activity.finish()
                    ServizioLauncher().apriServizio(Servizio(
                        activity.selectedNotifica?.serviceName ?: activity.getString(R.string.app_name),
                        activity.selectedNotifica?.Codename ?: "",
                        isAuthRequired = activity.notification?.isAuthRequired ?: true
                    ), activity, "", 0)
                }
                else -> activity.startActivityForResult(Intent(activity, LoginActivityV2::class.java), 123)
            }
        }
    }
}
