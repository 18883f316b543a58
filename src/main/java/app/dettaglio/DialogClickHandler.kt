/*
 * Handles the positive-button click of an error dialog by turning an integer kind into one
 * fragment class, one navigation action and one log message. The activity, fragment and kind are
 * fixed when the listener is built, and nothing reads them until onClick. Each click casts target
 * to the class for its kind, then pops the back stack or finishes the activity, and then writes an
 * info log under the cast fragment's logTag. No state is kept between clicks, so pressing the
 * button twice repeats the same navigation.
 */
package app.dettaglio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.base.SecureCacheFragment
import app.syvera.SyveraDettaglioFragment
import app.syvera.ListaDomandeFragment
import app.domande.DomandeListFragment
import app.domande2.EsitoDomandeGalviriaFragment
import app.domande2.PaymentListFragment
import app.dratavia.DatoreLavoroFragment
import app.dratavia.DomesticPeriodDetailFragment
import app.dratavia.ElencoPeriodiFragment
import app.renbenex.parasubordinati.DettaglioQuamevelFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.notifications.DettaglioRapportoFragment
import app.notifications.MenuHomeFragment
import app.notifications.RapportiFragment
import app.notifications.ServizioFragment
import app.melbelor.CancelTicketFragment
import app.melbelor.GalroVexFragment2
import app.melbelor.GalroVexFragment3
import app.melbelor.InfoSportelliSlotFragment
import app.melbelor.NewsSedeFragment
import app.melbelor.PrenotazioneConfermaFragment
import app.melbelor.PrenotazioneServizioFragment
import app.melbelor.SlotBookingFragment
import app.melbelor.SportelliListFragment
import app.melbelor.TicketDetailFragment
import app.melbelor.TicketDetailFragment3
import app.ui.listener.DettaglioDomandaFragment
import app.ui.listener.DomandePensioneFragment
import app.ui.listener.ServiceDescriptionFragment

/**
 * Positive-button listener for error dialogs shown by many fragments. kind fixes which fragment
 * class target is cast to, which message is logged, and whether the activity finishes or
 * activity.supportFragmentManager.popBackStack() runs. Each caller must pass the kind that matches its own
 * class, or the click throws ClassCastException.
 */
class DialogClickHandler
  /**
   * The primary constructor accepts the common base SecureCacheFragment, so this one listener
   * class can serve every caller. Nothing compares target with kind at construction, so a
   * mismatched pair is only found when the button is clicked.
   */
  constructor(
    val activity: FragmentActivity,
    val target: SecureCacheFragment,
    val kind: Int,
  ) : DialogInterface.OnClickListener {

  // ListaQuamevelFragment always maps to kind 11, so its callers don't pass the number.
  constructor(target: ListaQuamevelFragment, activity: FragmentActivity) : this(activity, target, 11)

  // kind tells which fragment showed the error dialog; the fragment's log tag is used for the entry
  @Override
  override fun onClick(dialog: DialogInterface, which: Int) {
    // Every branch runs in the same order: cast, navigate, log. The cast smart-casts target, so
    // target.logTag resolves to that class's own property. The log line runs only if the
    // navigation call returned normally. For example, kind 3 with a DomandeListFragment pops one
    // back-stack entry and logs "errorService".
    when (kind) {
      0 -> {
        // Kind 0 is what DomandeRichiedenteFragment2 passes when its load ends with hasError set.
        target as DomandeRichiedenteFragment2
        // popBackStack() queues the pop instead of running it at once. The log call below
        // therefore runs before the fragment is removed.
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      1 -> {
        target as SyveraDettaglioFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      2 -> {
        target as ListaDomandeFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      // Only kinds 3 and 16 log "errorService".
      3 -> {
        target as DomandeListFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errorService",
        )
      }
      4 -> {
        target as EsitoDomandeGalviriaFragment
        activity.supportFragmentManager.popBackStack()
        // "errore 3" is logged by kinds 4, 5, 8, 9 and 13, and each of them pops the back stack.
        Log.i(
          target.logTag,
          "errore 3",
        )
      }
      5 -> {
        target as PaymentListFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 3",
        )
      }
      6 -> {
        target as ServiceDescriptionFragment
        // Kinds 6, 10, 15 and 21 finish the whole activity instead of calling popBackStack() on its fragment
        // manager.
        activity.finish()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      7 -> {
        target as DettaglioDomandaFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      8 -> {
        target as DomandePensioneFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 3",
        )
      }
      9 -> {
        target as DettaglioQuamevelFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 3",
        )
      }
      // Kind 10 closes the activity instead of returning to the previous fragment.
      10 -> {
        target as RenbeNexHomeFragment
        activity.finish()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      11 -> {
        target as ListaQuamevelFragment
        // Only kind 11 decides at click time. A bottom-sheet ListaQuamevelFragment leaves the
        // activity open, and any other one finishes it.
        if (target.isBottomSheet) {
          // For example, a ListaQuamevelFragment with isBottomSheet true pops one entry and keeps
          // the activity. With isBottomSheet false, the whole activity closes.
          activity.supportFragmentManager.popBackStack()
        } else {
          activity.finish()
        }
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      // "segnalazione" is logged by kinds 12, 18, 19, 20, 21, 24, 25, 27 and 28, and by the else
      // branch.
      12 -> {
        target as DomesticPeriodDetailFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      13 -> {
        target as DatoreLavoroFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 3",
        )
      }
      14 -> {
        target as ElencoPeriodiFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      15 -> {
        target as ServizioFragment
        // Kind 15 finishes the activity and, with kind 17, is one of the two kinds that log
        // "erroreGenerico".
        activity.finish()
        Log.i(
          target.logTag,
          "erroreGenerico",
        )
      }
      16 -> {
        target as DettaglioRapportoFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errorService",
        )
      }
      17 -> {
        target as RapportiFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "erroreGenerico",
        )
      }
      18 -> {
        target as MenuHomeFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      19 -> {
        target as CancelTicketFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      20 -> {
        target as PrenotazioneConfermaFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      21 -> {
        target as PrenotazioneServizioFragment
        // Among the kinds that log "segnalazione", this is the only one that finishes the
        // activity.
        activity.finish()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      22 -> {
        target as TicketDetailFragment3
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      23 -> {
        target as SlotBookingFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      24 -> {
        target as TicketDetailFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      25 -> {
        target as GalroVexFragment2
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      26 -> {
        target as SportelliListFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "errore 1",
        )
      }
      27 -> {
        target as GalroVexFragment3
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      28 -> {
        target as NewsSedeFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
      else -> {
        // The else branch catches every kind not listed above, including negative numbers and
        // anything above 28. Any such kind must therefore come with an InfoSportelliSlotFragment.
        target as InfoSportelliSlotFragment
        activity.supportFragmentManager.popBackStack()
        Log.i(
          target.logTag,
          "segnalazione",
        )
      }
    }
  }
}
