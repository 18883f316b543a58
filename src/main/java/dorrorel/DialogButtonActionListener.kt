package dorrorel

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.syvera.SyveraDettaglioFragment
import app.dettaglio.DettaglioDomandaFragment
import app.descrizione.PaymentSlipDetailFragment
import app.domande.DomandeListFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.notifications.DettaglioRapportoFragment
import app.melbelor.BookingListFragment
import app.melbelor.CancelTicketFragment
import app.melbelor.GalroVexFragment3
import app.melbelor.GalroVexFragment4
import app.melbelor.InfoSportelliSlotFragment
import app.melbelor.PrenotazioneServizioFragment
import app.melbelor.ServiceDescriptionFragment as SportelliServiceDescriptionFragment
import app.melbelor.TicketDetailFragment2
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.EsitoLineaInpsFragment
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity

class DialogButtonActionListener(
    val kind: Int, val target: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // The button index i is never read, so the same action runs whichever button this listener
        // is attached to. Any kind without its own branch, including gaps such as 1, 3 or 5, falls
        // to the else branch and then needs a PaymentSlipDetailFragment target.
        when (kind) {
            0 -> {
                val fragment = target as DettaglioDomandaAziendeFragment
                // activity is null once the fragment is detached; the safe call then skips
                // finish(), but the log line below still runs.
                fragment.activity?.apply {
                    finish()
                }
                Log.i(fragment.logTag, "errore 3")
                return
            }
            2 -> {
                val fragment = target as DettaglioDomandaFragment
                fragment.activity?.let { activity -> activity.finish() }
                Log.i(fragment.logTag, "errore 3")
                return
            }
            4 -> {
                val fragment = target as SyveraDettaglioFragment
                // Result code 403 is set before finish() so that it is delivered to whichever
                // activity started this one for a result.
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            6 -> {
                val fragment = target as DomandeListFragment
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            10 -> {
                val fragment = target as RenbeNexHomeFragment
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=com.adobe.reader")
                    }
                )
                return
            }
            12 -> {
                val fragment = target as DettaglioRapportoFragment
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            13 -> {
                val activity = target as PrenotazioneSportelliSedeActivity
                // Here the target is the activity itself, so no attachment check is made;
                // popBackStack only enqueues the pop, so the log runs before the previous entry is
                // shown.
                activity.supportFragmentManager.popBackStack()
                Log.i("TAG", "segnalazione")
                return
            }
            14 -> {
                val fragment = target as CancelTicketFragment
                // If listener is null nothing is notified and only the log line runs.
                fragment.listener?.onTicketCancelled()
                Log.i(fragment.logTag, "errore 3")
                return
            }
            15 -> {
                val fragment = target as PrenotazioneServizioFragment
                // requireActivity throws IllegalStateException when the fragment is detached,
                // unlike the safe-call branches.
                fragment.requireActivity().finish()
                return
            }
            16 -> {
                val fragment = target as SportelliServiceDescriptionFragment
                fragment.activity?.apply {
                    finish()
                }
                return
            }
            17 -> {
                val fragment = target as TicketDetailFragment2
                // The dialog is dismissed first, then a fresh LoadTask is started and stored in
                // loadTask, replacing any earlier reference; execute() returns the task itself.
                di.dismiss()
                fragment.loadTask = fragment.LoadTask().execute()
                return
            }
            20 -> {
                val fragment = target as BookingListFragment
                // Kinds 20 and 26 do nothing to their target beyond reading its logTag for the log
                // entry.
                Log.i(fragment.logTag, "errore 1")
                return
            }
            22 -> {
                val fragment = target as GalroVexFragment3
                fragment.listener?.onTicketCancelled()
                Log.i(fragment.logTag, "errore 3")
                return
            }
            23 -> {
                val fragment = target as InfoSportelliSlotFragment
                fragment.listener?.onTicketCancelled()
                return
            }
            24 -> {
                val fragment = target as GalroVexFragment4
                // Dismissed before the listener call, so the dialog is already closing when the
                // location request starts.
                di.dismiss()
                fragment.listener?.onLocationRequested()
                return
            }
            25 -> {
                val fragment = target as DescrizioneServizioFragment2
                fragment.activity?.let { activity ->
                    activity.setResult(403)
                    activity.finish()
                }
                return
            }
            26 -> {
                val fragment = target as EsitoLineaInpsFragment
                Log.e(fragment.logTag, "errore 1")
                return
            }
            27 -> {
                val fragment = target as EsitoLineaInpsFragment.SollecitoDialogFragment
                fragment.requireActivity().finish()
                return
            }
            else -> {
                val fragment = target as PaymentSlipDetailFragment
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("market://details?id=com.adobe.reader")
                    }
                )
                return
            }
        }
    }
}
