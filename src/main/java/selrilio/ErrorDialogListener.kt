/*
 * Closes the screen that raised an error dialog when its positive button is pressed, then writes
 * an info log line under that screen's own tag. The caller passes the host activity, the screen
 * object as an untyped value, and a number that tells onClick which concrete type to cast that
 * object to; the cast is what gives access to the tag field. Numbers 0 to 28 each name one type,
 * and every other value is read as the notification activity. For each number the code either
 * finishes the whole activity or pops one entry off its fragment back stack.
 */
package selrilio

import android.content.DialogInterface
import android.util.Log

import androidx.fragment.app.FragmentActivity

import dorrorel.ServiceDescriptionFragment as AziendeDescrizioneFragment
import dorrorel.DettaglioDomandaAziendeFragment
import dorrorel.DomandeListFragment

import app.syvera.SyveraDettaglioFragment
import app.syvera.ListaDomandeFragment

import anno730.DescrizioneServizioFragment2
import anno730.RisultanzaContabileFragment

import app.domande.AlmerelDetailFragment
import app.domande.DisagreementFragment
import app.domande.DisagreementFragment2
import app.domande.DomandeListFragment as DisagreementListFragment
import app.domande.ServizioFragment

import app.dettaglio.DettaglioDomandaFragment
import app.dettaglio.ServiceDescriptionFragment as DomandeDescrizioneFragment
import app.dettaglio.DomandeRichiedenteFragment2

import app.renbenex.parasubordinati.DettaglioParasubordinatiFragment
import app.renbenex.parasubordinati.DettaglioSpettacoloSportFragment
import app.renbenex.parasubordinati.FondoCleroDetailFragment

import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity

import app.domande2.DettaglioDomandaGalviriaFragment
import app.domande2.EsitoDomandeGalviriaFragment
import app.domande2.GalviriaProspettoFragment

import app.ui.listener.DettaglioDomandaFragment as DettaglioDomandaPensioneFragment
import app.ui.listener.DomandePensioneFragment
import app.ui.listener.ServiceDescriptionFragment as PensioneDescrizioneFragment

import app.dratavia.DatoreLavoroFragment
import app.dratavia.ElencoPeriodiFragment

import app.notifications.RapportiFragment
import app.notifications.ServizioFragment as RapportiServizioFragment

// Shared "Ok" handler of the error dialogs; caseId selects the screen that opened the dialog.
class ErrorDialogListener(
    private val activity: FragmentActivity,
    private val caso: Any,
    private val caseId: Int
) : DialogInterface.OnClickListener {
    /**
     * The dialog and the button index i are ignored, so the outcome depends only on the three
     * values fixed at construction. If caseId is paired with an object of a different type, the
     * `as` cast throws ClassCastException before the activity is touched. In that case neither
     * finish nor the back-stack pop happens, and the click ends in a crash.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Each caseId must match the type its caller passes; ServiceDescriptionFragment registers
        // itself with 0. The branches differ only in the step taken: finish() ends the host
        // activity, while the others pop its fragment manager's back stack instead.
        when (caseId) {
            // Example: ServiceDescriptionFragment passes itself with 0 when the loaded description
            // has an empty title or text. Pressing Ok then lands here and finishes the whole
            // activity instead of popping only that fragment.
            0 -> {
                val fragment1 = caso as ServiceDescriptionFragment
                // finish() returns at once and the system tears the activity down later, so
                // reading logTag from the fragment afterwards still works.
                activity.finish()
                Log.i(fragment1.logTag, "errore 3")
            }
            1 -> {
                val fragment1 = caso as AziendeDescrizioneFragment
                activity.finish()
                Log.i(fragment1.logTag, "errore 3")
            }
            2 -> {
                val fragment1 = caso as DettaglioDomandaAziendeFragment
                // popBackStack only enqueues the pop on the fragment manager, and the log line
                // below runs before it takes effect. With an empty back stack nothing is popped
                // and the screen stays where it is.
                activity.supportFragmentManager.popBackStack()
                // The log text varies from branch to branch regardless of which step is taken. For
                // example, branch 6 pops yet logs "errore 3", like the finishing branches 0, 1 and
                // 4, so the message does not tell which step ran.
                Log.i(fragment1.logTag, "errore 1")
            }
            3 -> {
                val fragment1 = caso as DomandeListFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 1")
            }
            4 -> {
                val fragment1 = caso as DomandeDescrizioneFragment
                activity.finish()
                Log.i(fragment1.logTag, "errore 3")
            }
            5 -> {
                val fragment1 = caso as DettaglioDomandaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 1")
            }
            6 -> {
                val fragment1 = caso as DomandeRichiedenteFragment2
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            7 -> {
                val fragment1 = caso as SyveraDettaglioFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 1")
            }
            8 -> {
                val fragment1 = caso as ListaDomandeFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            9 -> {
                val fragment1 = caso as ServizioFragment
                activity.finish()
                // ServizioFragment, DatoreLavoroFragment, RisultanzaContabileFragment and the
                // notification activity expose their tag as TAG rather than logTag, which is why
                // these branches read a different field.
                Log.i(fragment1.TAG, "errorService")
            }
            10 -> {
                val fragment1 = caso as AlmerelDetailFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errorService")
            }
            11 -> {
                val fragment1 = caso as DisagreementFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errorService")
            }
            12 -> {
                val fragment1 = caso as DisagreementFragment2
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errorService")
            }
            13 -> {
                val fragment1 = caso as DisagreementListFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "erroreGenerico")
            }
            14 -> {
                val fragment1 = caso as DettaglioDomandaGalviriaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 1")
            }
            15 -> {
                val fragment1 = caso as EsitoDomandeGalviriaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "segnalazione")
            }
            16 -> {
                val fragment1 = caso as GalviriaProspettoFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 1")
            }
            17 -> {
                val fragment1 = caso as PensioneDescrizioneFragment
                activity.finish()
                Log.i(fragment1.logTag, "errore 3")
            }
            18 -> {
                val fragment1 = caso as DettaglioDomandaPensioneFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            19 -> {
                val fragment1 = caso as DomandePensioneFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "segnalazione")
            }
            20 -> {
                val fragment1 = caso as FondoCleroDetailFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            21 -> {
                val fragment1 = caso as DettaglioParasubordinatiFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            22 -> {
                val fragment1 = caso as DettaglioSpettacoloSportFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            23 -> {
                val fragment1 = caso as DatoreLavoroFragment
                activity.finish()
                Log.i(fragment1.TAG, "segnalazione")
            }
            24 -> {
                val fragment1 = caso as ElencoPeriodiFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.logTag, "errore 3")
            }
            25 -> {
                val fragment1 = caso as DescrizioneServizioFragment2
                activity.finish()
                Log.i(fragment1.logTag, "errorService")
            }
            26 -> {
                val fragment1 = caso as RisultanzaContabileFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment1.TAG, "errorService")
            }
            27 -> {
                val fragment1 = caso as RapportiServizioFragment
                activity.finish()
                Log.i(fragment1.logTag, "segnalazione")
            }
            28 -> {
                val fragment1 = caso as RapportiFragment
                activity.finish()
                Log.i(fragment1.logTag, "segnalazione")
            }
            else -> {
                // This is the fallback for every caseId outside 0..28, negatives included, and
                // caso must then be a MostraNotificheInpsActivity. The activity that gets finished
                // is the constructor's activity, not caso, so the two may be different objects.
                val caso1 = caso as MostraNotificheInpsActivity
                activity.finish()
                Log.i(caso1.TAG, "errorService")
            }
        }
    }

}
