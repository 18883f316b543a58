package dorrorel

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Window
import android.widget.TextView
import app.syvera.SyveraDettaglioFragment
import app.domande2.ServizioDescrizioneFragment
import app.domande2.DomandePrecedentiFragment
import app.dratavia.ClickDispatcher as DrataviaClickDispatcher
import app.ui.listener.DettaglioDomandaFragment as DettaglioDomandaPdfFragment
import app.listener.ClickDispatcher
import app.login.spid.DialogClickDispatcher
import app.notifications.MenuHomeFragment
import app.melbelor.BookingListFragment
import app.melbelor.SportelliListFragment
import app.melbelor.TicketDetailFragment3
import app.melbelor.VerificaOtpFragment
import app.melbelor.WeltaTiaFragment
import app.esito.ui.ElencoFragment
import weltarix.disoccupato.PensionDetailFragment
import weltarix.disoccupato.ServiceDescriptionFragment as DisoccupatoServiceDescriptionFragment
import it.inps.mobile.app.servizi.consultazioneisee.fragment.DescrizioneServizioFragment
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity
import it.inps.mobile.app.tablet.R

class DialogButtonListener(
    val kind: Int, val target: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // The button index i is not consulted. Kinds without a branch, such as 0, 1 or 7, reach
        // the else branch, which expects a PensionDetailFragment.
        when (kind) {
            2 -> {
                val fragment = target as SyveraDettaglioFragment
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(
                            "market://details?id=com.adobe.reader"
                        )
                    }
                )
                return
            }
            3 -> {
                val fragment = target as DescrizioneServizioFragment
                // Dismisses explicitly before logging; the target is used only for its logTag.
                di.dismiss()
                Log.i(fragment.logTag, "errore 1")
                return
            }
            4 -> {
                // Kind 4 accepts any Fragment rather than one subclass; when that fragment is
                // detached, activity is null and nothing happens.
                val fragment = target as androidx.fragment.app.Fragment
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            5 -> {
                val fragment = target as DomandePrecedentiFragment
                // Pops the host activity's back stack; if the fragment is detached the whole block
                // is skipped.
                fragment.activity?.let { activity ->
                    val manager = activity.supportFragmentManager
                    manager?.popBackStack()
                }
                return
            }
            6 -> {
                val fragment = target as DettaglioDomandaPdfFragment
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(
                            "market://details?id=com.adobe.reader"
                        )
                    }
                )
                return
            }
            9 -> {
                val fragment = target as MenuHomeFragment
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            10 -> {
                val activity = target as PrenotazioneSportelliSedeActivity
                // The target is the activity itself, so no attachment check is made; the pop is
                // enqueued rather than run before the log call.
                activity.supportFragmentManager.popBackStack()
                Log.i("TAG", "errore 1")
                return
            }
            11 -> {
                val fragment = target as WeltaTiaFragment
                Log.i(fragment.logTag, "segnalazione")
                return
            }
            16 -> {
                val fragment = target as TicketDetailFragment3
                // updateTicket receives the fragment's own ticket, then the listener is notified;
                // listener must be non-null, or the !! throws NullPointerException after the
                // update has already run.
                fragment.updateTicket(fragment.ticket)
                fragment.listener!!.onTicketCancelled()
                return
            }
            19 -> {
                val fragment = target as BookingListFragment
                Log.i(fragment.logTag, "segnalazione")
                return
            }
            20 -> {
                val fragment = target as SportelliListFragment
                // The current dialog is dismissed before its replacement is built, so only one is
                // on screen; requireActivity throws if the fragment is detached.
                di.dismiss()
                Dialog(fragment.requireActivity()).apply {
                    // requestWindowFeature has to come before setContentView, which is why the
                    // title bar is removed first.
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.galrovex_alert_dialog)
                    // Each lookup expects its id to exist in galrovex_alert_dialog; the non-null
                    // TextView type makes a missing id fail at this point instead of later.
                    val et: TextView = findViewById(R.id.tv_testomsg)
                    et.text = fragment.getString(R.string.GalroVex_msgprenotazione)
                    val conautButton: TextView = findViewById(R.id.btn_conaut)
                    // The three buttons go to three different dispatcher classes, each given this
                    // new Dialog together with a kind number (8, 7 and 8); the first two also
                    // receive the fragment.
                    conautButton.setOnClickListener(ClickDispatcher(fragment, 8, this))
                    val senzaButton: TextView = findViewById(R.id.btn_senzaaut)
                    senzaButton.setOnClickListener(DialogClickDispatcher(fragment, 7, this))
                    val annullaButton: TextView = findViewById(R.id.btn_annulla)
                    annullaButton.setOnClickListener(DrataviaClickDispatcher(this, 8))
                    show()
                }
                return
            }
            24 -> {
                val fragment = target as VerificaOtpFragment
                Log.i(fragment.logTag, "errore 1")
                return
            }
            25 -> {
                val fragment = target as ElencoFragment
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            26 -> {
                val fragment = target as DisoccupatoServiceDescriptionFragment
                // Finishes without setting a result, unlike kinds 4, 9 and 25, which set 403
                // first.
                fragment.activity?.let { activity ->
                    activity.finish()
                }
                return
            }
            else -> {
                // Same back-stack pop as kind 5, reached by every kind not matched above.
                val fragment = target as PensionDetailFragment
                fragment.activity?.let { activity ->
                    val manager = activity.supportFragmentManager
                    manager?.popBackStack()
                }
                return
            }
        }
    }
}
