/*
 * Handles a dialog button press by casting the stored owner to the screen type that caseId
 * selects, then either popping the host activity's fragment back stack or finishing the host, then
 * logging a fixed message under the owner's tag. All three values are fixed at construction and
 * read only in onClick, so one listener instance always performs the same action. The owner's
 * runtime type must match caseId: each branch casts before it navigates, so a mismatch throws
 * ClassCastException without touching the back stack. The which argument is ignored, so every
 * button the listener is attached to behaves alike.
 */
package app.ui.listener

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import anno730.DescrizioneServizioFragment2
import anno730.RisultanzaContabileFragment
import app.base.SecureCacheFragment
import app.certificate.DescrizioneFragment
import app.certificate.SceltaLingueFragment
import app.descrizione.ItemListFragment
import app.dratavia.DatoreLavoroFragment
import app.dratavia.DomesticPeriodDetailFragment
import app.esito.ui.ElencoFragment
import app.esito.ui.ElencoRichiesteFragment
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.MostraNotificheInpsActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.fragment.ListaNotificheInpsFragment
import weltarix.disoccupato.WeltaRixDisoccupatoFragment
import weltarix.disoccupato.PensionFormFragment
import app.notifications.DettaglioRapportoFragment
import app.notifications.MenuHomeFragment
import app.notifications.RapportiFragment
import app.notifications.ServizioFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.melbelor.GalroVexFragment
import app.melbelor.GalroVexFragment2
import app.melbelor.InfoSportelliSlotFragment
import app.melbelor.NewsSedeFragment
import app.melbelor.PrenotazioneConfermaFragment
import app.melbelor.PrenotazioneServizioFragment
import app.melbelor.PuntiInpsOrariFragment
import app.melbelor.MelbelorSedeDettaglioFragment
import app.melbelor.TicketDetailFragment2
import app.melbelor.WeltaTiaFragment

/**
 * Shared click handler for error dialogs: [caseId] selects the screen that
 * owns the dialog, which then either pops the back stack or closes the host.
 */
class DialogClickListener2 : DialogInterface.OnClickListener {
    /**
     * Activity acted on by every branch: either its supportFragmentManager is popped or the
     * activity itself is finished.
     */
    val host: FragmentActivity
    /**
     * Typed as Any so that one field can hold either a fragment or, for case 11, an activity; each
     * branch narrows it with a cast that fails at runtime if the type does not match.
     */
    val owner: Any
    /**
     * Selects the branch in onClick: each value from 0 to 28 maps to one owner type, and any other
     * value, negative ones included, falls to the ItemListFragment branch.
     */
    val caseId: Int

    /**
     * Takes the fragment first and the activity second, the reverse of the other constructor; a
     * SecureCacheFragment owner still has to be the type that onClick casts to for its caseId.
     */
    constructor(fragment: SecureCacheFragment, host: FragmentActivity, caseId: Int) {
        this.caseId = caseId
        this.owner = fragment
        this.host = host
    }

    /**
     * Activity-first form; DomandePensioneFragment uses it with caseId 0, passing its activity as
     * host and itself as owner.
     */
    constructor(host: FragmentActivity, owner: Any, caseId: Int) {
        this.caseId = caseId
        this.host = host
        this.owner = owner
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every branch ends in exactly one of two actions: popBackStack, which returns to the
        // previous fragment within the same activity, or finish, which closes the whole host
        // activity.
        when(this.caseId) {
            0 -> {
                // Case 0 is the dialog DomandePensioneFragment shows when its load fails; logTag
                // is read after the pop, which works because popBackStack only enqueues the pop
                // and the reference is already held.
                val fragment: DomandePensioneFragment = this.owner as DomandePensioneFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
            1 -> {
                val fragment: RenbeNexHomeFragment = this.owner as RenbeNexHomeFragment
                this.host.finish()
                // Branches log under different tags: logTag, TAG or the Fragment tag property,
                // which is null for a fragment added without a tag.
                Log.i(fragment.TAG, "segnalazione")
            }
            2 -> {
                val fragment: ListaQuamevelFragment = this.owner as ListaQuamevelFragment
                // A bottom-sheet ListaQuamevelFragment only calls S(), while any other instance
                // finishes the whole host activity.
                if (fragment.isBottomSheet) {
                    this.host.supportFragmentManager.popBackStack()
                } else {
                    this.host.finish()
                }

                Log.i(fragment.tag, "segnalazione")
            }
            3 -> {
                val fragment: DomesticPeriodDetailFragment = this.owner as DomesticPeriodDetailFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 3")
            }
            4 -> {
                val fragment: DatoreLavoroFragment = this.owner as DatoreLavoroFragment
                this.host.finish()
                Log.i(fragment.TAG, "errore 1")
            }
            5 -> {
                val fragment: DescrizioneServizioFragment2 = this.owner as DescrizioneServizioFragment2
                this.host.finish()
                Log.i(fragment.tag, "segnalazione")
            }
            6 -> {
                val fragment: RisultanzaContabileFragment = this.owner as RisultanzaContabileFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }
            7 -> {
                val fragment: ServizioFragment = this.owner as ServizioFragment
                this.host.finish()
                Log.i(fragment.tag, "errorService")
            }
            8 -> {
                val fragment: DettaglioRapportoFragment = this.owner as DettaglioRapportoFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }
            9 -> {
                val fragment: RapportiFragment = this.owner as RapportiFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errorService")
            }
            10 -> {
                val fragment: MenuHomeFragment = this.owner as MenuHomeFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "erroreGenerico")
            }
            11 -> {
                // Case 11 requires both host and owner to be MostraNotificheInpsActivity; the host
                // cast runs first, so a different host fails before owner is checked.
                val activity: MostraNotificheInpsActivity = this.host as MostraNotificheInpsActivity
                val ownerActivity: MostraNotificheInpsActivity = this.owner as MostraNotificheInpsActivity
                activity.finish()
                Log.i(ownerActivity.TAG, "segnalazione")
            }
            12 -> {
                val fragment: ListaNotificheInpsFragment = this.owner as ListaNotificheInpsFragment
                this.host.finish()
                Log.i(fragment.tag, "errorService")
            }
            13 -> {
                val fragment: WeltaTiaFragment = this.owner as WeltaTiaFragment
                this.host.finish()
                Log.i(fragment.logTag, "errore 1")
            }
            14 -> {
                val fragment: PrenotazioneConfermaFragment = this.owner as PrenotazioneConfermaFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 1")
            }
            15 -> {
                val fragment: PrenotazioneServizioFragment = this.owner as PrenotazioneServizioFragment
                this.host.finish()
                Log.i(fragment.tag, "errore 3")
            }
            16 -> {
                val fragment: TicketDetailFragment2 = this.owner as TicketDetailFragment2
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }
            17 -> {
                val fragment: MelbelorSedeDettaglioFragment = this.owner as MelbelorSedeDettaglioFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "segnalazione")
            }
            18 -> {
                val fragment: GalroVexFragment2 = this.owner as GalroVexFragment2
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errore 3")
            }
            19 -> {
                val fragment: NewsSedeFragment = this.owner as NewsSedeFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            20 -> {
                val fragment: InfoSportelliSlotFragment = this.owner as InfoSportelliSlotFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 3")
            }
            21 -> {
                val fragment: PuntiInpsOrariFragment = this.owner as PuntiInpsOrariFragment
                // With idPuntoInps null, only the top fragment is popped and the host stays open;
                // with any non-null id, the whole host activity is finished.
                if (fragment.idPuntoInps == null) {
                    this.host.supportFragmentManager.popBackStack()
                } else {
                    this.host.finish()
                }

                Log.i(fragment.tag, "segnalazione")
            }
            22 -> {
                val fragment: GalroVexFragment = this.owner as GalroVexFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "segnalazione")
            }
            23 -> {
                val fragment: ElencoRichiesteFragment = this.owner as ElencoRichiesteFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
            24 -> {
                val fragment: ElencoFragment = this.owner as ElencoFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            25 -> {
                val fragment: PensionFormFragment = this.owner as PensionFormFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            26 -> {
                val fragment: WeltaRixDisoccupatoFragment = this.owner as WeltaRixDisoccupatoFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            27 -> {
                val fragment: DescrizioneFragment = this.owner as DescrizioneFragment
                this.host.finish()
                Log.i(fragment.tag, "errore 1")
            }
            28 -> {
                val fragment: SceltaLingueFragment = this.owner as SceltaLingueFragment
                this.host.supportFragmentManager.popBackStack()
                // Only this branch logs at error level; every other branch uses Log.i.
                Log.e(fragment.tag, "errore 3")
            }
            else -> {
                // Fallback for any caseId outside 0 to 28, so an unknown id paired with an owner
                // that is not an ItemListFragment throws ClassCastException instead of being
                // ignored.
                val fragment: ItemListFragment = this.owner as ItemListFragment
                this.host.supportFragmentManager.popBackStack()
                Log.i(fragment.tag, "errore 3")
            }
        }

    }
}
