/*
 * Runs the action for one dialog button press, chosen by the integer kind given at construction,
 * after casting target and host to the types that kind expects. Most kinds treat target as a
 * FragmentActivity: they either pop its back stack or finish it, then write a log line tagged by
 * the host fragment. Kind 13 instead dismisses the dialog, calls HttpRequests.fetchEndpoint and
 * starts a PDF download from a task's result. Kind 26 marks a failed upload's attachment as
 * errored and refreshes the list. No branch reads the which argument, so every button wired to one
 * instance does the same thing.
 */
package app.melbelor

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.certificate.CertificateFragment
import app.certificate.VelledexMenuFragment
import app.certificate.SceltaLingueFragment
import app.clicks2.CeasedEmploymentFragment
import app.clicks2.HelpFragment
import app.clicks2.SollaNexFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.clicks2.PagamentiLdModificaFragment
import app.clicks2.PagamentoWebViewFragment
import app.descrizione.BackNavFragment
import app.esito.ui.DescrizioneServizioFragment2
import app.esito.ui.ElencoFragment
import app.esito.ui.EsitoLineaInpsFragment
import app.network.HttpRequests
import app.payment.HomeFragment2
import app.payment.PaymentResultFragment
import app.payment.TortaliaFragment
import app.payment.RateSelectionFragment
import app.payment.WebPaymentFragment
import app.britefen.AllegatiFragment
import app.britefen.MelneFenFragment
import app.britefen.ContactInfoFragment
import app.britefen.BriteFenFragment2
import it.inps.mobile.app.servizi.britefen.model.Allegato
import weltarix.disoccupato.WeltaRixDisoccupatoFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.PensionRequestFragment

// Dialog button handler shared by several screens; kind selects the action to run.
class DialogClickListener3(
    val target: Any,
    val kind: Int,
    val host: Any,
) : DialogInterface.OnClickListener {
    /**
     * The result depends only on kind and on the runtime types of target and host. If a caller
     * pairs a kind with objects of the wrong type, the first cast in that branch throws
     * ClassCastException.
     */
    override fun onClick(
        dialog: DialogInterface?,
        which: Int,
    ) {
        // Kinds 0 to 28 each have their own branch. Any other value, including a negative one,
        // falls through to the MelneFenFragment branch.
        when (kind) {
            0 -> {
                // Both casts run before any side effect. A wrong host type therefore throws before
                // the back stack is popped, and the screen stays as it was.
                val activity = target as FragmentActivity
                val fragment = host as NewsSedeFragment
                // In the FragmentManager API, popBackStack only enqueues the pop. The log line
                // below runs before the previous fragment is back on screen.
                activity.supportFragmentManager.popBackStack()
                // The host fragment is used only for its log tag. The message "errore 1" is shared
                // with kinds 1, 3, 8, 9, 11, 12 and 27, so log entries from these kinds differ
                // only by tag.
                Log.i(fragment.logTag, "errore 1")
            }

            1 -> {
                val activity = target as FragmentActivity
                val fragment = host as InfoSportelliSlotFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 1")
            }

            2 -> {
                val activity = target as FragmentActivity
                val fragment = host as PuntiInpsOrariFragment
                activity.supportFragmentManager.popBackStack()
                // "errore 3" is also logged by kinds 14 and 28 and by the default branch.
                Log.i(fragment.tag, "errore 3")
            }

            3 -> {
                val activity = target as FragmentActivity
                val fragment = host as VerificaOtpFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 1")
            }

            4 -> {
                val activity = target as FragmentActivity
                val fragment = host as DescrizioneServizioFragment2
                // Kinds 4, 15, 21, 27, 28 and the default branch close the activity with finish().
                // The other activity branches call supportFragmentManager.popBackStack() instead.
                activity.finish()
                // finish() does not end this method, so the log line still runs afterwards.
                Log.i(fragment.TAG, "segnalazione")
            }

            5 -> {
                val activity = target as FragmentActivity
                val fragment = host as ElencoFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }

            6 -> {
                val activity = target as FragmentActivity
                val fragment = host as EsitoLineaInpsFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errorService")
            }

            7 -> {
                val activity = target as FragmentActivity
                val fragment = host as PensionRequestFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }

            8 -> {
                val activity = target as FragmentActivity
                val fragment = host as PensionFormFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }

            9 -> {
                val activity = target as FragmentActivity
                val fragment = host as WeltaRixDisoccupatoFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }

            10 -> {
                val activity = target as FragmentActivity
                val fragment = host as CertificateFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            11 -> {
                val activity = target as FragmentActivity
                val fragment = host as VelledexMenuFragment
                activity.supportFragmentManager.popBackStack()
                // Kinds 11 and 12 log at error level with Log.e, while every other logging branch
                // uses Log.i.
                Log.e(fragment.tag, "errore 1")
            }

            12 -> {
                val activity = target as FragmentActivity
                val fragment = host as SceltaLingueFragment
                activity.supportFragmentManager.popBackStack()
                Log.e(fragment.tag, "errore 1")
            }

            13 -> {
                // In this branch the roles are swapped: target is the fragment and host is its
                // ServiceTask.
                val fragment = target as SceltaLingueFragment
                val task = host as SceltaLingueFragment.ServiceTask
                // dialog!! throws NullPointerException if the callback arrives with a null dialog.
                // Dismissing first closes the dialog before the request and the download start.
                dialog!!.dismiss()
                // The fixed key is passed along with fragment.activity, which is null when the
                // fragment is detached. This call comes before downloadPDF, so it has already been
                // made even if the download throws.
                HttpRequests.fetchEndpoint(fragment.activity, "piwik_velledex_download_certificato")
                // This reads task.result.pdf, so the task must already hold a result when the
                // button is pressed.
                SceltaLingueFragment.downloadPDF(fragment, task.result.pdf)
            }

            14 -> {
                val activity = target as FragmentActivity
                val fragment = host as BackNavFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }

            15 -> {
                val activity = target as FragmentActivity
                val fragment = host as HelpFragment
                // Like kind 4, this closes the whole activity instead of returning to the previous
                // fragment.
                activity.finish()
                Log.i(fragment.tag, "erroreGenerico")
            }

            16 -> {
                val activity = target as FragmentActivity
                val fragment = host as CeasedEmploymentFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            17 -> {
                val activity = target as FragmentActivity
                val fragment = host as PagamentiLdModificaDatiOreFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            18 -> {
                val activity = target as FragmentActivity
                val fragment = host as PagamentiLdModificaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }

            19 -> {
                val activity = target as FragmentActivity
                val fragment = host as SollaNexFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }

            20 -> {
                val activity = target as FragmentActivity
                val fragment = host as PagamentoWebViewFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "erroreGenerico")
            }

            21 -> {
                val activity = target as FragmentActivity
                val fragment = host as HomeFragment2
                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }

            22 -> {
                val activity = target as FragmentActivity
                val fragment = host as TortaliaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }

            23 -> {
                val activity = target as FragmentActivity
                val fragment = host as PaymentResultFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errorService")
            }

            24 -> {
                val activity = target as FragmentActivity
                val fragment = host as RateSelectionFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }

            25 -> {
                val activity = target as FragmentActivity
                val fragment = host as WebPaymentFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errorService")
            }

            26 -> {
                // Here target is the upload task and host is the fragment that lists the
                // attachments.
                val task = target as AllegatiFragment.UploadTask
                val fragment = host as AllegatiFragment
                val allegato: Allegato = task.allegato
                // The flags are set before the attachment joins allegatiErrati and before the
                // adapter refresh, so the redrawn row already shows the failed, untransmitted
                // state.
                allegato.errore = true
                allegato.trasmesso = false
                fragment.allegatiErrati.add(allegato)
                val adapter = fragment.adapter
                // checkNotNull throws IllegalStateException when the adapter is null. By then the
                // attachment flags and the allegatiErrati list have already been changed.
                checkNotNull(adapter)
                // notifyDataSetChanged rebinds every row, not only the failed one.
                adapter.notifyDataSetChanged()
                // This is set last and is never reset here, so one failure leaves hasFailures true
                // for the task.
                task.hasFailures = true
            }

            27 -> {
                val activity = target as FragmentActivity
                val fragment = host as ContactInfoFragment
                activity.finish()
                Log.i(fragment.tag, "errore 1")
            }

            28 -> {
                val activity = target as FragmentActivity
                val fragment = host as BriteFenFragment2
                activity.finish()
                Log.i(fragment.TAG, "errore 3")
            }

            else -> {
                val activity = target as FragmentActivity
                // An unexpected kind paired with any host other than MelneFenFragment throws here,
                // before finish() runs.
                val fragment = host as MelneFenFragment
                activity.finish()
                Log.i(fragment.TAG, "errore 3")
            }
        }
    }

}

/** Server error on the news (kind 0) and OTP (kind 3) screens: back to the previous screen. */
typealias RetryClickListener = DialogClickListener3

/** Generic error on the slot screen (kind 1): back to the previous screen. */
typealias ErrorDialogListener = DialogClickListener3
