/*
 * Handles a dialog button press for many different screens, picking the action from the integer
 * type given at construction. Each branch casts the untyped target to the one class it expects, so
 * a type paired with the wrong target throws ClassCastException at click time. Most branches do
 * one of four things: close the host activity with result code 403, open a store page through a
 * VIEW intent, call a listener on the target, or start a background task the target owns. The two
 * extension properties and ErrorDialogListener at the end supply the members that branches 8, 24
 * and 1 read from their targets.
 */
package app.domande

import anno730.DescrizioneServizioFragment2
import app.certificate.CertificateFragment
import app.certificate.CertificateYearsFragment
import app.certificate.SceltaLingueFragment
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.descrizione.ItemListFragment
import app.notifications.DettaglioRapportoFragment
import app.clicks2.HelpFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity
import it.inps.mobile.app.tablet.R
import app.payment.TortaliaFragment
import app.payment.WebPaymentFragment
import app.melbelor.DialogClickHandler
import app.melbelor.InfoSportelliSlotFragment
import app.melbelor.WeltaTiaFragment
import app.britefen.AllegatiFragment
import app.britefen.BriteFenDetailFragment
import app.britefen.BriteFenRiepilogoFragment
import app.esito.ui.TorvoLiaFragment
import app.esito.ui.InserisciRichiestaFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import weltarix.disoccupato.ServiceDescriptionFragment

/**
 * The type and target must be chosen together by whoever builds the dialog, since nothing is
 * checked until onClick runs.
 */
class DialogClickListener(
    val type: Int,
    val target: Any
) : DialogInterface.OnClickListener {
    
    /**
     * The which argument is never read, so positive, negative and neutral buttons wired to the
     * same instance all run the same branch.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Types without their own branch, such as 2, 3 or 7, fall to else and need a
        // BriteFenRiepilogoFragment target.
        when (type) {
            // If the fragment is already detached its activity is null, and the click does nothing
            // beyond the dialog closing itself.
            0 -> {
                val fragment = target as ServizioFragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            1 -> {
                val fragment = target as ErrorDialogListener
                val requestCode = ErrorDialogListener.Codes.DEFAULT_CODE
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            4 -> {
                val fragment = target as DescrizioneServizioFragment2
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            5 -> {
                val fragment = target as DettaglioRapportoFragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            6 -> {
                // Here the target is the activity itself rather than a fragment, so there is no
                // detached case to guard against.
                val activity = target as MostraNotificheInpsActivity
                activity.setResult(403)
                activity.finish()
            }
            8 -> {
                val fragment = target as WeltaTiaFragment
                // This branch only logs; the screen stays open and only the dialog is dismissed.
                Log.i(fragment.logTag, "errore 1")
            }
            9 -> {
                val fragment = target as InfoSportelliSlotFragment
                val requestCode = InfoSportelliSlotFragment.DEFAULT_INDEX
                val listener = fragment.listener
                // A null listener makes the click a no-op, with no fallback action.
                if (listener != null) {
                    listener.onTicketCancelled()
                }
            }
            13 -> {
                val fragment = target as TorvoLiaFragment
                val requestCode = TorvoLiaFragment.DownloadPdfCertificatoTask.defaultCode
                Log.e(fragment.logTag, "segnalazione")
            }
            14 -> {
                val fragment = target as InserisciRichiestaFragment
                val activity = fragment.activity
                // Unlike the null-checked branches, this one requires the fragment to be attached:
                // with no activity the !! throws NullPointerException.
                activity!!.finish()
            }
            15 -> {
                val fragment = target as ServiceDescriptionFragment.WarningDialogFragment
                
                // A static flag on ServiceDescriptionFragment chooses between showing a further
                // warning dialog and running the task stored in currentTask.
                if (ServiceDescriptionFragment.pensioneNoSimulabile) {
                    val activity = fragment.activity!!
                    val title = fragment.activity?.getString(R.string.attenzione)
                    val message = ServiceDescriptionFragment.pensioneNoSimulabileMsg
                    // The follow-up dialog's button is handled by a different class,
                    // app.melbelor.DialogClickHandler, with its own type 17; it is not this
                    // listener's branch 17.
                    val clickListener = DialogClickHandler(17)
                    val dialogBuilder = MaterialAlertDialogBuilder(activity, 0)
                    val finalTitle = title ?: activity.getString(R.string.attenzione)
                    // If no message was stored, the generic error string is shown instead.
                    val finalMessage = message ?: activity.getString(R.string.MessageDialogError)
                    dialogBuilder.setTitle(finalTitle)
                    dialogBuilder.setMessage(finalMessage)
                    // Non-cancelable is set on both the builder and the built dialog, so back
                    // presses and outside touches cannot dismiss it; only Ok can.
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", clickListener)
                    val dialog = dialogBuilder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val task = ServiceDescriptionFragment.currentTask
                    // When no task is stored, the click only closes the dialog.
                    if (task != null) {
                        task.execute()
                    }
                }
            }
            17 -> {
                val fragment = target as CertificateYearsFragment
                // Branches 17, 18 and 19 are the same apart from the target class. If no installed
                // app handles the market scheme, startActivity throws ActivityNotFoundException,
                // which is logged, so the dialog simply closes.
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse("market://details?id=com.adobe.reader"))
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("DialogClickListener", "no app for store link", e)
                }
            }
            18 -> {
                val fragment = target as CertificateFragment
                val requestCode = CertificateFragment.DEFAULT_CODE
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse("market://details?id=com.adobe.reader"))
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("DialogClickListener", "no app for store link", e)
                }
            }
            19 -> {
                val fragment = target as SceltaLingueFragment
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse("market://details?id=com.adobe.reader"))
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("DialogClickListener", "no app for store link", e)
                }
            }
            20 -> {
                val fragment = target as ItemListFragment
                Log.i(fragment.logTag, "segnalazione")
            }
            21 -> {
                val fragment = target as HelpFragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            22 -> {
                val fragment = target as TortaliaFragment
                val activity = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            23 -> {
                val fragment = target as WebPaymentFragment
                val requestCode = WebPaymentFragment.defaultCode
                val listener = fragment.listener
                if (listener != null) {
                    listener.onExit()
                }
            }
            24 -> {
                val fragment = target as AllegatiFragment
                val requestCode = AllegatiFragment.DEFAULT_ZERO
                val button = fragment.binding!!.sendButton as android.widget.Button
                
                // Uploads run only while the send button is enabled and at least one attachment
                // exists. Each attachment not yet transmitted gets its own UploadTask, and
                // fragment.uploadTask is overwritten each time. For example, with three
                // attachments where only the second is transmitted, two tasks start and uploadTask
                // ends up holding the third one's task.
                if (button.isEnabled && fragment.listaAllegati.size > 0) {
                    for (allegato in fragment.listaAllegati) {
                        if (!allegato.isTrasmesso) {
                            val uploadTask = fragment.UploadTask(allegato)
                            fragment.uploadTask = uploadTask.execute()
                        }
                    }
                }
            }
            27 -> {
                val fragment = target as BriteFenDetailFragment
                val sectionName = BriteFenDetailFragment.sectionNames
                // Each click starts a new DetailTask and replaces the reference in currentTask.
                val detailTask = fragment.DetailTask()
                fragment.currentTask = detailTask.execute()
            }
            else -> {
                // Covers every type not listed above, including negative values.
                val fragment = target as BriteFenRiepilogoFragment
                val requestCode = BriteFenRiepilogoFragment.ZERO_VALUE
                val listener = fragment.listener
                if (listener != null) {
                    listener.onConfirm2()
                }
            }
        }
    }
}

// Log tags the dialog dispatchers of this package read from their targets (each the target's own
// simple class name, as the screens name their own tag); they stand in where a target keeps its
// tag private or under another name.

internal val app.melbelor.WeltaTiaFragment.logTag: String get() = app.melbelor.WeltaTiaFragment::class.java.simpleName
/**
 * Exposes the binding's btnTrasmetti view under the name branch 24 reads.
 */
internal val it.inps.mobile.app.tablet.databinding.BritefenAllegatiBinding.sendButton get() = btnTrasmetti

/**
 * The screen kind 1 closes with result 403 (the session is over), like kinds 0, 4 and 5. No caller
 * in the project passes kind 1 yet; this is the plain fragment that branch expects.
 */
class ErrorDialogListener : androidx.fragment.app.Fragment() {
    /** The request code the dialog branch reads. */
    object Codes {
        /**
         * Read by branch 1 only as a local value.
         */
        const val DEFAULT_CODE = 0
    }
}
