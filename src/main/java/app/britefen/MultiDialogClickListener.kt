/*
 * Closes the screen behind an error dialog and logs it, for many unrelated owners at once.
 * caseIndex picks both the type that target is cast to and the navigation step. The cast runs
 * before navigation, so a caseIndex that does not match target throws ClassCastException and
 * nothing happens. Neither the dialog nor the pressed button is read, so every button on a dialog
 * using this listener acts the same.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.torvetro.TorvetroDetailFragment
import app.torvetro.TorvetroHomeFragment
import app.torvetro.TorvetroListaFragment
import app.fragment.redditi.DettaglioAnagraficaFragment
import app.quota.QuotaCedibileFragment
import app.quota.ServiceDetailFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.servizi.ui.ElencoDomandeFragment
import app.simulation.ContractTypeFragment
import app.dalrenex.DalreNexFragment
import app.velrevik.PraticaDetailFragment
import app.velrevik.TortaliaListFragment
import raltevio.ui.DescrizioneLoadTask
import raltevio.ui.LoadSimulazioneTask
import raltevio.ui.RisultatoSimulazioneRdcFragment
import pridevio.ArticoliFragment
import pridevio.CompilazioneStepFragment
import pridevio.PrideVioFragment
import weltatia.ElencoWeltaTiaFragment

// Shared error dialog button handler; caseIndex selects which screen owns the dialog.
class MultiDialogClickListener(val caseIndex: Int,
    val host: FragmentActivity,
                               val target: Any
): DialogInterface.OnClickListener {


    /**
     * Each branch navigates first and logs second. Both finish() and popBackStack() return without
     * stopping the method, so the log line still runs.
     */
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (caseIndex) {
            0 -> {
                // Cases 0, 2, 4, 8 and 11 finish the host activity. Every other case calls
                // host.supportFragmentManager.popBackStack() instead.
                val item = target as DichiarazioniExtracomunitariFragment
                // Finishing ends the whole host activity, so every fragment it holds goes with it,
                // not only the dialog owner.
                host.finish()
                Log.i(item.TAG, "errore 3")
            }
            1 -> {
                val item = target as PaymentMethodFragment
                // popBackStack() only queues the pop; the top fragment leaves later, on the main
                // thread.
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "errore 1")
            }
            2 -> {
                // Cases 2 and 3 both log "errorService" but differ in whether the activity closes.
                val item = target as ServiceDetailFragment
                host.finish()
                Log.i(item.logTag, "errorService")
            }
            3 -> {
                val item = target as QuotaCedibileFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.logTag, "errorService")
            }
            4 -> {
                val item = target as DescrizioneServizioFragment2
                host.finish()
                Log.i(item.TAG, "segnalazione")
            }
            5 -> {
                val item = target as ElencoDomandeFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "segnalazione")
            }
            6 -> {
                val item = target as DettaglioAnagraficaFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.logTag, "segnalazione")
            }
            7 -> {
                // Here target is a loading task rather than a fragment; only its TAG is read.
                val item = target as LoadSimulazioneTask
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "errorService")
            }
            8 -> {
                val item = target as DescrizioneLoadTask
                host.finish()
                Log.i(item.TAG, "segnalazione")
            }
            9 -> {
                val item = target as RisultatoSimulazioneRdcFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "errorService")
            }
            10 -> {
                val item = target as ContractTypeFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "segnalazione")
            }
            11 -> {
                val item = target as ElencoWeltaTiaFragment.LoadWebMeetingsTask
                host.finish()
                // Case 11 alone logs at error level; every other case uses Log.i.
                Log.e(item.logTag, "errore 3")
            }
            12 -> {
                // Case 12 logs "errore 3" like cases 0 and 11, yet it pops the back stack instead
                // of finishing.
                val item = target as DalreNexFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "errore 3")
            }
            13 -> {
                val item = target as PraticaDetailFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "segnalazione")
            }
            14 -> {
                val item = target as TortaliaListFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "segnalazione")
            }
            15 -> {
                val item = target as ArticoliFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "errorService")
            }
            16 -> {
                val item = target as PrideVioFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "segnalazione")
            }
            17 -> {
                // Only this case logs "erroreGenerico". The message strings change only the log
                // text, not the behaviour.
                val item = target as CompilazioneStepFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.TAG, "erroreGenerico")
            }
            18 -> {
                // Cases 18 to 20 read logTag instead of TAG, like cases 2, 3, 6 and 11; the cast
                // decides which property is available.
                val item = target as TorvetroListaFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.logTag, "segnalazione")
            }
            19 -> {
                val item = target as TorvetroDetailFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.logTag, "errorService")
            }
            else -> {
                // Any caseIndex not listed above, including negative numbers or values past 19,
                // lands here and must come with a TorvetroHomeFragment target.
                val item = target as TorvetroHomeFragment
                host.supportFragmentManager.popBackStack()
                Log.i(item.logTag, "errorService")
            }
        }
    }
}
