/*
 * Runs one of several actions when a dialog button is pressed, choosing the action from the
 * integer code fixed at construction and casting the stored target object to the type that code
 * expects. The pressed button (`which`) is never read, so a listener behaves the same whichever
 * button it is attached to. The actions forward to a listener callback on the target, restart a
 * background task, pop the fragment back stack, or finish the hosting activity, often after
 * setting result code 403. Code and target must be paired correctly: a mismatch throws
 * ClassCastException at the cast, before any action runs.
 */
package app.britefen

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import app.torvetro.TorvetroListaFragment
import app.fragment.redditi.DettaglioAnagraficaFragment
import app.photo.AdministrativeIssueFragment
import app.photo.OtherIssueDetailFragment
import app.photo.ReportProblemFragment
import app.photo.SegnalaUnProblemaHomeFragment
import app.quota.ServiceDetailFragment
import app.segnalazioni.SegnalazioneFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.servizi.ui.ElencoDomandeFragment
import app.session.SessionTimer
import app.simulation.ContractTypeFragment
import app.dalrenex.ServiceDescriptionFragment
import app.dalrenex.DalreNexFragment2
import androidx.preference.PreferenceManager
import it.inps.mobile.app.servizi.pridevio.activity.barcodereader.BarcodeCaptureActivity
import pridevio.PrideVioFragment
import weltatia.WeltaTiaActivationFragment

/**
 * Class: DialogClickListener
 *
 *
 * Permette di intercettare l'evento click dell'utente sui pulsanti della finestra di dialogo.
 */
class DialogClickListener(private val code: Int,
        /**
         * Oggetto (fragment o activity) al quale è destinato l'evento.
         */
        private val Fragment: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Codes with no branch here, such as 9, 19, 20, anything above 22 or a negative value,
        // fall into else and need a WeltaTiaActivationFragment.
        when (code) {
            // Forwards the cancel to the target's listener; with no listener set, this branch does
            // nothing.
            0 -> {
                val fragment = Fragment as BriteFenRiepilogoFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onCancel()
                }
            }
            // This branch only dismisses the dialog and logs; no fragment state changes.
            1 -> {
                val fragment = Fragment as BriteFenDetailFragment
                dialog.dismiss()
                Log.i(fragment.logTag, "errore 1")
            }
            2 -> {            // L'utente decide di riprovare a inviare i dati.
                val fragment = Fragment as EsitoAcquisizioneFragment
                if (fragment.listener != null) {
                    // The listener is told to go back before the counters are reset and the new
                    // submission starts.
                    fragment.listener!!.onBack()
                }
                // These counters are accessed through the class rather than an instance, so
                // resetting them here sets them back to zero for every BaseFragment, not just this
                // one. The retry then starts counting from zero.
                BaseFragment.RETRY_COUNT = 0
                BaseFragment.ATTEMPT_COUNT = 0
                BaseFragment.ERROR_COUNT = 0
                BaseFragment.PENDING_COUNT = 0
                // A new InvioDomandaTask is built each time because an AsyncTask instance can be
                // executed only once.
                fragment.InvioDomandaTask().execute()
            }
            3 -> {
                val fragment = Fragment as BriteFenFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onConfirm()
                }
            }
            4 -> {            // Avvia nuovamente lo scaricamento della ricevuta.
                val fragment = Fragment as PdfReceiptFragment
                // execute() returns the task itself, so pendingTask ends up referring to the newly
                // started download and replaces any earlier reference.
                fragment.pendingTask = fragment
                        .ReceiptDownloadTask().execute()
            }
            5 -> {            // L'utente preme Ok e torna alla schermata precedente.
                val fragment = Fragment as TorvetroListaFragment
                // When the fragment is detached, activity is null, so nothing is popped and
                // nothing is logged.
                if (fragment.activity != null) {
                    fragment.activity!!.supportFragmentManager.popBackStack()
                    Log.i(fragment.logTag, "errore 3")
                }
            }
            6 -> {            // Chiude l'activity con esito 403.
                val fragment = Fragment as DescrizioneServizioFragment2
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    // The result has to be set before finish() so that it reaches the activity
                    // that started this one. The same pattern repeats for codes 7, 8, 14, 15, 17,
                    // 18 and 22 and for the else branch.
                    activity.setResult(403)
                    activity.finish()
                }
            }
            7 -> {
                val fragment = Fragment as ElencoDomandeFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            8 -> {
                val fragment = Fragment as DettaglioAnagraficaFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            // Unlike the 403 branches, this one finishes the activity without setting any result
            // code.
            10 -> {
                val fragment = Fragment as SegnalaUnProblemaHomeFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.finish()
                }
            }
            // Codes 11 and 12 both target ReportProblemFragment: 11 only goes back a screen, while
            // 12 confirms the report and schedules the session timer.
            11 -> {
                val fragment = Fragment as ReportProblemFragment
                if (fragment.activity != null) {
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                Log.i("d", "segnalazione")
            }
            12 -> {
                val fragment = Fragment as ReportProblemFragment
                // The dialog is dismissed before the fragment handles the confirmation.
                // requireActivity() then throws IllegalStateException if the fragment is no longer
                // attached, and in that case the timer is not scheduled.
                dialog.dismiss()
                fragment.onDialogConfirmed()
                val activity = fragment.requireActivity()
                // Programma la scadenza dopo 30 minuti.
                SessionTimer.schedule(PreferenceManager.getDefaultSharedPreferences(activity), 1800000L)
            }
            13 -> {
                val fragment = Fragment as OtherIssueDetailFragment
                if (fragment.activity != null) {
                    val activity: Activity? = fragment.activity
                    if (activity != null) {
                        activity.finish()
                    }
                }
                Log.i("g", "segnalazione")
            }
            14 -> {
                val fragment = Fragment as ServiceDetailFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            15 -> {
                val fragment = Fragment as ContractTypeFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            // This branch only logs, using the fragment's tag.
            16 -> {
                val fragment = Fragment as SegnalazioneFragment
                Log.i(fragment.logTag, "segnalazione")
            }
            17 -> {
                val fragment = Fragment as DalreNexFragment2
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            18 -> {
                val fragment = Fragment as ServiceDescriptionFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            // Here the target is an activity rather than a fragment. It is finished
            // unconditionally and without a result code.
            21 -> {
                val activity = Fragment as BarcodeCaptureActivity
                activity.finish()
            }
            22 -> {
                val fragment = Fragment as PrideVioFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
            else -> {
                val fragment = Fragment as WeltaTiaActivationFragment
                val activity: Activity? = fragment.activity
                if (activity != null) {
                    activity.setResult(403)
                    activity.finish()
                }
            }
        }
    }
}
