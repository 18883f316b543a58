/*
 * Handles a click on an error dialog by closing either the current fragment screen or the whole
 * activity, picked by the integer action given at construction. Each action expects target to be
 * one specific class, and reads a log tag from it under that class's own property name. The branch
 * then either pops the host's fragment back stack or finishes the host activity, and finally logs
 * a short message under that tag. Host, target and action must agree, because the cast runs before
 * any navigation.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.torvetro.TorvetroListaFragment
import app.fragment.redditi.DettaglioAnagraficaFragment
import app.fragment.redditi.RedEstHomeFragment
import app.quota.QuotaFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.servizi.ui.ElencoDomandeFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DescrizioneServizioFragment
import app.simulation.ContractTypeFragment
import app.simulation.QuestionsFragment
import app.simulation.ResultFragment
import app.simulation.ServiceDescriptionFragment
import app.dalrenex.DalreNexFragment2
import app.velrevik.PraticaDetailFragment
import app.velrevik.TortaliaListFragment
import pridevio.CompilazioneStepFragment
import pridevio.PrideVioFragment
import weltatia.ElencoWeltaTiaFragment
import weltatia.WeltaTiaActivationFragment

// Shared error-dialog button handler: depending on the action, either pops the
// fragment back stack or finishes the host activity, then logs with the target's tag.
class ErrorDialogClickListener2(val host: FragmentActivity, val target: Any, val action: Int)
    : DialogInterface.OnClickListener {
    /**
     * Neither the dialog nor which is read, so every button on the dialog behaves the same; only
     * the action fixed at construction decides the outcome.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                // If target is not the class the action expects, this cast throws
                // ClassCastException before popBackStack or finish runs, so the screen stays as it
                // was.
                val TAG = (target as MelneFenFragment).TAG
                // popBackStack only queues the pop and returns at once, so the log line below runs
                // before the pop is carried out; with an empty back stack nothing is popped.
                host.supportFragmentManager.popBackStack()
                Log.i(TAG, "errore 1")
            }
            1 -> {
                val tag = (target as BriteFenDetailFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                // Actions 1, 2, 3, 4, 21, 22 and 23 all log the same "errore 3" text, so only the
                // tag tells which screen raised it.
                Log.i(tag, "errore 3")
            }
            2 -> {
                val logTag = (target as LawDeclarationFragment)
                    .logTag
                // Actions 2, 3, 4, 9, 13, 14, 16, 19, 20 and 26 finish the whole host activity.
                // All other actions call host.supportFragmentManager.popBackStack() instead.
                host.finish()
                // finish only asks the activity to close and returns, so the log call after it
                // still runs within this click.
                Log.i(logTag, "errore 3")
            }

            3 -> {
                val TAG = (target as DichiarazioniExtracomunitariFragment)
                    .TAG
                host.finish()
                Log.i(TAG, "errore 3")
            }

            4 -> {
                val tag = (target as DichiarazioniRequisitiFragment)
                    .tag
                host.finish()
                Log.i(tag, "errore 3")
            }

            5 -> {
                val logTag = (target as EsitoAcquisizioneFragment)
                    .logTag
                host.supportFragmentManager.popBackStack()
                Log.i(logTag, "errore 1")
            }
            6 -> {
                val logTag = (target as PrivacyInformativaFragment)
                    .logTag
                host.supportFragmentManager.popBackStack()
                Log.i(logTag, "errore 1")
            }
            7 -> {
                val tag = (target as PaymentMethodFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errore 1")
            }
            8 -> {
                val tag = (target as QuotaFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                // "segnalazione" is the message for actions 8, 15, 16 and 26, whether they pop or
                // finish.
                Log.i(tag, "segnalazione")
            }
            9 -> {
                val tag = (target as DescrizioneServizioFragment2)
                        .TAG
                host.finish()
                // DescrizioneServizioFragment2 here is app.servizi.ui's class, not the one in
                // pridevio used by action 26.
                Log.i(tag, "erroreGenerico")
            }
            10 -> {
                val tag = (target as ElencoDomandeFragment)
                    .TAG
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "erroreGenerico")
            }
            11 -> {
                // This branch puts the value of the logTag property into a local named tag; what
                // gets logged is logTag.
                val tag = (target as DettaglioAnagraficaFragment)
                    .logTag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "erroreGenerico")
            }
            13 -> {
                val logTag = (target as RedEstHomeFragment)
                    .logTag
                host.finish()
                // Actions 13, 18, 25 and 28 log "errorService", as does the fallback branch.
                Log.i(logTag, "errorService")
            }
            14 -> {
                val tag = (target as DescrizioneServizioFragment)
                        .tag
                host.finish()
                Log.i(tag, "erroreGenerico")
            }
            15 -> {
                val tag = (target as QuestionsFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "segnalazione")
            }
            16 -> {
                val tag = (target as ServiceDescriptionFragment)
                    .tag
                host.finish()
                Log.i(tag, "segnalazione")
            }
            17 -> {
                val tag = (target as ContractTypeFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "erroreGenerico")
            }
            18 -> {
                val tag = (target as ResultFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errorService")
            }
            19 -> {
                val logTag = (target as WeltaTiaActivationFragment)
                        .logTag
                host.finish()
                Log.i(logTag, "errore 1")
            }

            20 -> {
                // Here target is a nested task class from ElencoWeltaTiaFragment, not a fragment;
                // target is typed Any, so such callers can use this listener too.
                val logTag = (target as ElencoWeltaTiaFragment.LoadWebMeetingsTask)
                    .logTag
                host.finish()
                // This is the one branch that logs at error level, and its message is in English
                // rather than Italian.
                Log.e(logTag, "error 1")
            }

            21 -> {
                val tag = (target as DalreNexFragment2)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errore 3")
            }

            22 -> {
                val tag =(target as PraticaDetailFragment)
                        .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errore 3")
            }

            23 -> {
                val tag = (target as TortaliaListFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errore 3")
            }

            24 -> {
                val TAG = (target as PrideVioFragment)
                    .TAG
                host.supportFragmentManager.popBackStack()
                Log.i(TAG, "erroreGenerico")
            }

            25 -> {
                val tag = (target as CompilazioneStepFragment)
                    .tag
                host.supportFragmentManager.popBackStack()
                Log.i(tag, "errorService")
            }

            26 -> {
                // The fully qualified name is needed because the simple name
                // DescrizioneServizioFragment2 already refers to the app.servizi.ui class imported
                // above.
                val tag = (target as pridevio.DescrizioneServizioFragment2)
                    .tag
                host.finish()
                Log.i(tag, "segnalazione")
            }

            27 -> {
                val logTag = (target as TorvetroListaFragment)
                    .logTag
                // Actions 27 and 28 and the fallback all cast to classes from app.torvetro and all
                // pop the back stack.
                host.supportFragmentManager.popBackStack()
                Log.i(logTag, "erroreGenerico")
            }

            28 -> {
                val logTag = (target as TorvetroDetailFragment)
                    .logTag
                host.supportFragmentManager.popBackStack()
                Log.i(logTag, "errorService")
            }

            else -> {
                // Every value without its own branch lands here, including 12, negatives and
                // anything above 28. Target must then be a TorvetroHomeFragment.
                val logTag = (target as TorvetroHomeFragment)
                    .logTag
                // Any action value that has no branch of its own pops the back stack rather than
                // finishing the activity, provided target passes the cast above.
                host.supportFragmentManager.popBackStack()
                Log.i(logTag, "errorService")
            }
        }
    }
}
