/*
 * Turns a dialog button press into a reaction chosen by the integer given at construction. The
 * owner fragment is cast to the type that this action number expects. Most branches set result
 * code 403 on the hosting activity and finish it. Actions 3 and 4 pop the back stack, and action 8
 * writes one of two strings into the owner's input field according to the pressed button. Each
 * caller must pair an action with an owner of the matching type, because a mismatched cast throws
 * ClassCastException at click time.
 */
package app.quota

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import app.base.SecureCacheFragment
import app.torvetro.TorvetroDetailFragment
import app.photo.AdministrativeIssueFragment
import app.photo.AltreProblematicheFragment
import app.photo.SegnalaUnProblemaHomeFragment
import app.servizi.ui.DescrizioneServizioFragment2
import app.simulation.ContractTypeFragment
import app.simulation.ResultFragment
import raltevio.ui.RisultatoSimulazioneRdcFragment
import raltevio.ui.RalteVioPdcFragment
import pridevio.ArticoliFragment

/**
 * Both constructor values are fixed for the listener's life, so the branch is decided when the
 * dialog is built, not when it is clicked.
 */
class DialogClickHandler
/**
 * Costruisce il listener
 */(private val owner: SecureCacheFragment, private val action: Int) : DialogInterface.OnClickListener {
    // action indica quale frammento gestisce il click
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only branch 8 reads which. For example, ServiceDetailFragment builds this with action 0
        // for its session-expired dialog, so pressing OK there finishes the activity with result
        // 403.
        when (action) {
            0 -> {
                val descrizioneQuota: ServiceDetailFragment = owner as ServiceDetailFragment
                // activity is null once the fragment is detached; run then skips both calls, so a
                // late click has no effect.
                descrizioneQuota.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            1 -> {
                val quotaFragment: QuotaCedibileFragment = owner as QuotaCedibileFragment
                quotaFragment.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            2 -> {
                val descrizioneServizioFragment: DescrizioneServizioFragment2 = owner as DescrizioneServizioFragment2
                // No result code is set before finishing here, unlike actions 0 and 1.
                descrizioneServizioFragment.activity?.finish()
            }
            3 -> {
                val altreProblemeFragent: AltreProblematicheFragment = owner as AltreProblematicheFragment
                if (altreProblemeFragent.activity != null) {
                    // Actions 3 and 4 keep the activity open and call popBackStack() on its fragment manager
                    // instead of finishing.
                    altreProblemeFragent.activity?.supportFragmentManager?.popBackStack()
                }
                // This log line runs even when the activity was null and nothing was popped.
                Log.i("a", "errore 3")
            }
            4 -> {
                val administrativeIssue: AdministrativeIssueFragment = owner as AdministrativeIssueFragment
                if (administrativeIssue.activity != null) {
                    administrativeIssue.activity?.supportFragmentManager?.popBackStack()
                }
                Log.i("d", "errore 1")
            }
            5 -> {
                val segnalaUnProblemaHomeFragment: SegnalaUnProblemaHomeFragment = owner as SegnalaUnProblemaHomeFragment
                if (segnalaUnProblemaHomeFragment.activity != null) {
                    // Action 5 finishes without setting a result code.
                    segnalaUnProblemaHomeFragment.activity?.finish()
                }
                Log.i("g", "errore 1")
            }
            6 -> {
                val serviceDetailFragmentModel: RalteVioPdcFragment = owner as RalteVioPdcFragment
                serviceDetailFragmentModel.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            7 -> {
                val descrizioneServizioFragmentModel: RisultatoSimulazioneRdcFragment = owner as RisultatoSimulazioneRdcFragment
                descrizioneServizioFragmentModel.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            8 -> {
                val contractTypeFragment: ContractTypeFragment = owner as ContractTypeFragment
                // Button index 0 writes tempoDeterminato and index 1 writes tempoIndeterminato;
                // any other index leaves the field unchanged. Both lines need the owner's binding
                // to exist when the dialog is clicked.
                if (which == 0) (contractTypeFragment.binding!!.inputField as EditText).setText(contractTypeFragment.tempoDeterminato)
                if (which == 1) (contractTypeFragment.binding!!.inputField as EditText).setText(contractTypeFragment.tempoIndeterminato)
            }
            9 -> {
                val reportFragment: ResultFragment = owner as ResultFragment
                reportFragment.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            10 -> {
                val articoliFragment: ArticoliFragment = owner as ArticoliFragment
                articoliFragment.activity?.run {
                    setResult(403)
                    finish()
                }
            }
            else -> {
                // Every unlisted action, including negatives and values above 10, is treated as
                // TorvetroDetailFragment.
                val torvetroFragment: TorvetroDetailFragment = owner as TorvetroDetailFragment
                torvetroFragment.activity?.run {
                    setResult(403)
                    finish()
                }
            }
        }
    }
}
