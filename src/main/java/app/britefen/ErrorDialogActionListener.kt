/*
 * Handles a click on an error dialog button by picking, from the index the caller chose, one
 * screen type to cast the untyped host to. It then either pops the activity's fragment back stack
 * or finishes the activity, and logs under the host's logTag. The host and the index must be given
 * as a matching pair, because the dialog and the clicked button play no part in choosing the
 * branch. The typealiases at the end are further names for this same class, so all of them share
 * one index table.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import pridevio.ArticoliFragment
import pridevio.CompilazioneStepFragment
import pridevio.DescrizioneServizioFragment2
import app.contributions.ContributionFragment
import app.simulation.QuestionsFragment
import app.quota.QuotaCedibileFragment
import app.quota.QuotaFragment
import raltevio.ui.RisultatoSimulazioneRdcFragment
import raltevio.ui.RalteVioPdcFragment
import weltatia.ElencoWeltaTiaFragment

/**
 * fragment is the activity whose back stack or lifetime is acted on; host is reached through with
 * so that logTag resolves against it, and index picks the branch.
 */
internal class ErrorDialogActionListener(val fragment: FragmentActivity, val host: Any, val index: Int) : DialogInterface.OnClickListener {
    /**
     * Both parameters are ignored, so every button wired to this listener acts the same; a host of
     * the wrong type for its index fails the as cast with ClassCastException at click time.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            0 -> {
                with(host as MinorListFragment) {
                    // popBackStack only enqueues the pop, and with an empty back stack it does
                    // nothing.
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 1")
                }
            }
            1 -> {
                with(host as LawDeclarationFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 1")
                }
            }
            2 -> {
                with(host as DichiarazioniRequisitiFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 1")
                }
            }
            3 -> {
                with(host as EsitoAcquisizioneFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 3")
                }
            }
            4 -> {
                with(host as PrivacyInformativaFragment) {
                    // Index 4 finishes the whole activity instead of popping, as do 10, 14, 15 and
                    // the else branch.
                    fragment.finish();
                    Log.i(logTag, "errore 3")
                }
            }
            5 -> {
                with(host as PaymentMethodFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 3")
                }
            }
            6 -> {
                with(host as PdfReceiptFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errore 3")
                }
            }
            7 -> {
                with(host as QuotaFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errorService")
                }
            }
            8 -> {
                with(host as QuotaCedibileFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "erroreGenerico")
                }
            }
            10 -> {
                with(host as app.fragment.redditi.RedEstHomeFragment) {
                    fragment.finish();
                    Log.i(logTag, "segnalazione")
                }
            }
            11 -> {
                with(host as RalteVioPdcFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "erroreGenerico")
                }
            }
            12 -> {
                with(host as RisultatoSimulazioneRdcFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "erroreGenerico")
                }
            }
            13 -> {
                with(host as QuestionsFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "errorService")
                }
            }
            14 -> {
                with(host as ContributionFragment) {
                    fragment.finish()
                    Log.i(logTag, "errorService")
                }
            }
            15 -> {
                // The host for index 15 is a type nested in ElencoWeltaTiaFragment, and this is
                // the only branch that logs at error level.
                with(host as ElencoWeltaTiaFragment.LoadWebMeetingsTask) {
                    fragment.finish()
                    Log.e(logTag, "segnalazione")
                }
            }
            16 -> {
                with(host as ArticoliFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "erroreGenerico")
                }
            }
            17 -> {
                with(host as CompilazioneStepFragment) {
                    fragment.supportFragmentManager.popBackStack();
                    Log.i(logTag, "segnalazione")
                }
            }
            else -> {
                // Reached by 9, by negatives and by any value above 17, so those callers must pass
                // a DescrizioneServizioFragment2 host, and the activity is then finished.
                with(host as DescrizioneServizioFragment2) {
                    fragment.finish()
                    Log.i(logTag, "errorService")
                }
            }
        }
    }

}

/** The names the minors, payment, requirements and outcome steps give this listener on their errors. */
internal typealias ConfirmDialogListener = ErrorDialogActionListener
/**
 * Further names for the same class; a listener built through either alias follows the same index
 * table.
 */
internal typealias GenericErrorDialogListener = ErrorDialogActionListener
internal typealias FailureDialogClickListener = ErrorDialogActionListener
