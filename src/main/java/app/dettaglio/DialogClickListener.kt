/*
 * Closes the screen behind an error dialog once its OK button is pressed. onClick switches on
 * kind, casts target to the one fragment class that kind expects, then either pops the host
 * activity's fragment back stack or finishes the activity, and logs a fixed message under that
 * fragment's tag. The activity and target are held from construction until the click, so the
 * listener keeps both reachable for as long as the dialog holds it. The extension properties at
 * the end supply the logTag or TAG values that several branches read.
 */
package app.dettaglio

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.domande.AlmerelDetailFragment
import app.domande.DisagreementFragment
import app.domande.DisagreementFragment2
import app.domande.DomandeListFragment
import app.domande.ServizioFragment
import app.domande2.DettaglioDomandaGalviriaFragment
import app.domande2.GalviriaProspettoFragment
import app.domande2.ServizioDescrizioneFragment
import app.syvera.SyveraDettaglioFragment
import app.syvera.ListaDomandeFragment
import app.dratavia.DomesticPeriodDetailFragment
import app.dratavia.ElencoPeriodiFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.notifications.MenuHomeFragment
import anno730.DescrizioneServizioFragment2
import app.melbelor.CancelTicketFragment
import app.melbelor.GalroVexFragment2
import app.melbelor.GalroVexFragment3
import app.melbelor.PrenotazioneConfermaFragment
import app.melbelor.PrenotazioneServizioFragment
import app.melbelor.SportelliListFragment
import app.melbelor.MelbelorSedeDettaglioFragment
import app.melbelor.TicketDetailFragment3
import app.base.SecureCacheFragment

/**
 * OK-button handler shared by the error dialogs of several fragments.
 * [kind] selects the fragment type and whether the back stack is popped or the activity closed.
 */
class DialogClickListener(
    val activity: FragmentActivity,
    val target: SecureCacheFragment,
    val kind: Int,
) : DialogInterface.OnClickListener {

    /**
     * Takes the same three values as the primary constructor with target and activity swapped, so
     * callers can pass the fragment first; it only reorders them and delegates.
     */
    constructor(target: SecureCacheFragment, activity: FragmentActivity, kind: Int) : this(activity, target, kind)

    /**
     * Both parameters are ignored: the outcome depends only on kind and on the state of target at
     * click time, so the same instance acts identically whichever button triggers it.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The listed kinds are 0 to 19 and 21 to 28. Any other value, 20 included, goes to else
        // and must come with an GalroVexFragment3.
        when (kind) {
            // Kind 0 expects this package's ServiceDescriptionFragment, whose parse-error dialog
            // builds this listener with kind 0, so pressing OK there ends the whole activity.
            0 -> {
                val fragment = target as ServiceDescriptionFragment
                // Kinds 0, 5, 10, 13, 15, 19 and 24 finish the whole activity. The other fixed
                // kinds stay in it and call popBackStack() on its fragment manager.
                activity.finish()
                // finish() only asks the activity to close, so the log line after it still runs
                // during this click.
                Log.i(fragment.logTag, "segnalazione")
            }
            1 -> {
                // The unimported name resolves to the class in this package, not to the
                // app.ui.listener class of the same simple name that kind 14 expects.
                val fragment = target as DettaglioDomandaFragment
                // The cast above runs first, so a wrong target fails before popBackStack() is called.
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
            2 -> {
                val fragment = target as DomandeRichiedenteFragment2
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            3 -> {
                val fragment = target as SyveraDettaglioFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            4 -> {
                val fragment = target as ListaDomandeFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            5 -> {
                val fragment = target as ServizioFragment
                activity.finish()
                Log.i(fragment.TAG, "erroreGenerico")
            }
            6 -> {
                val fragment = target as AlmerelDetailFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            7 -> {
                val fragment = target as DisagreementFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            8 -> {
                val fragment = target as DisagreementFragment2
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            9 -> {
                val fragment = target as DomandeListFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            10 -> {
                val fragment = target as ServizioDescrizioneFragment
                activity.finish()
                Log.i(fragment.logTag, "errore 1")
            }
            11 -> {
                val fragment = target as DettaglioDomandaGalviriaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            12 -> {
                val fragment = target as GalviriaProspettoFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            13 -> {
                // Written fully qualified because this package has its own
                // ServiceDescriptionFragment, used by kind 0. The two kinds expect different
                // classes, so a target passed with the wrong one of these kinds throws
                // ClassCastException on click.
                val fragment = target as app.ui.listener.ServiceDescriptionFragment
                activity.finish()
                // logTag here comes from the extension at the end of this file, unless that class
                // declares an accessible member of the same name, which Kotlin picks over an
                // extension.
                Log.i(fragment.logTag, "segnalazione")
            }
            14 -> {
                // Same split as kinds 0 and 13: this is the app.ui.listener class, while kind 1
                // expects the one in this package.
                val fragment = target as app.ui.listener.DettaglioDomandaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            15 -> {
                val fragment = target as RenbeNexHomeFragment
                activity.finish()
                Log.i(fragment.TAG, "errore 3")
            }
            16 -> {
                val fragment = target as ListaQuamevelFragment
                // The choice is made at click time from isBottomSheet: popBackStack() when true, otherwise
                // the activity is finished.
                if (fragment.isBottomSheet) {
                    // With isBottomSheet true the host activity stays open and only the top entry
                    // of its back stack is popped.
                    activity.supportFragmentManager.popBackStack()
                } else {
                    activity.finish()
                }
                Log.i(fragment.logTag, "errore 3")
            }
            17 -> {
                val fragment = target as DomesticPeriodDetailFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
            18 -> {
                val fragment = target as ElencoPeriodiFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
            19 -> {
                // This class comes from package anno730, and its logTag is the extension defined
                // at the end of this file.
                val fragment = target as DescrizioneServizioFragment2
                activity.finish()
                Log.i(fragment.logTag, "erroreGenerico")
            }
            21 -> {
                val fragment = target as MenuHomeFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
            22 -> {
                val fragment = target as CancelTicketFragment
                activity.supportFragmentManager.popBackStack()
                // TAG resolves to the extension below, giving "CancelTicketFragment" if that class
                // has no member of that name.
                Log.i(fragment.TAG, "errore 1")
            }
            23 -> {
                val fragment = target as PrenotazioneConfermaFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
            24 -> {
                val fragment = target as PrenotazioneServizioFragment
                activity.finish()
                Log.i(fragment.logTag, "errore 1")
            }
            25 -> {
                val fragment = target as TicketDetailFragment3
                activity.supportFragmentManager.popBackStack()
                // TicketDetailFragment3 has both a TAG and a logTag extension below; this branch
                // reads TAG, and both give the same string.
                Log.i(fragment.TAG, "segnalazione")
            }
            26 -> {
                val fragment = target as MelbelorSedeDettaglioFragment
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errore 3")
            }
            27 -> {
                val fragment = target as GalroVexFragment2
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errore 1")
            }
            28 -> {
                val fragment = target as SportelliListFragment
                // The choice is made at click time. With no idPuntoInps the activity stays and popBackStack()
                // is called; with one set, the activity is finished.
                if (fragment.idPuntoInps == null) {
                    // Example: with idPuntoInps null only the top back-stack entry goes and the
                    // activity stays; with any non-null value finish() runs instead.
                    activity.supportFragmentManager.popBackStack()
                } else {
                    activity.finish()
                }
                Log.i(fragment.logTag, "segnalazione")
            }
            else -> {
                // Negative codes also land in this branch. A mismatched target fails on this cast
                // before popBackStack(), so nothing is popped.
                val fragment = target as GalroVexFragment3
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }
        }
    }
}

// Log tags the dialog dispatchers of this package read from their targets (each the target's own
// simple class name, as the screens name their own tag); they stand in where a target keeps its
// tag private or under another name.

internal val app.melbelor.CancelTicketFragment.TAG: String get() = app.melbelor.CancelTicketFragment::class.java.simpleName
/**
 * Each getter reads simpleName from the named class on every access and ignores the receiver, so a
 * subclass instance still yields the parent's name, e.g. "TicketDetailFragment3".
 */
internal val app.melbelor.TicketDetailFragment3.TAG: String get() = app.melbelor.TicketDetailFragment3::class.java.simpleName
/**
 * Kotlin resolves a member over an extension with the same name, so each line takes effect only on
 * a class that declares no accessible property of that name. Being internal, they are visible
 * across this module.
 */
internal val anno730.DescrizioneServizioFragment2.logTag: String get() = anno730.DescrizioneServizioFragment2::class.java.simpleName
internal val app.domande2.DettaglioDomandaGalviriaFragment.logTag: String get() = app.domande2.DettaglioDomandaGalviriaFragment::class.java.simpleName
internal val app.domande2.EsitoDomandeGalviriaFragment.logTag: String get() = app.domande2.EsitoDomandeGalviriaFragment::class.java.simpleName
internal val app.domande2.PaymentListFragment.logTag: String get() = app.domande2.PaymentListFragment::class.java.simpleName
internal val app.dratavia.DatoreLavoroFragment.logTag: String get() = app.dratavia.DatoreLavoroFragment::class.java.simpleName
internal val app.melbelor.GalroVexFragment2.logTag: String get() = app.melbelor.GalroVexFragment2::class.java.simpleName
internal val app.melbelor.PrenotazioneServizioFragment.logTag: String get() = app.melbelor.PrenotazioneServizioFragment::class.java.simpleName
/**
 * With both TAG and logTag defined for TicketDetailFragment3, code reading either name gets the
 * same string.
 */
internal val app.melbelor.TicketDetailFragment3.logTag: String get() = app.melbelor.TicketDetailFragment3::class.java.simpleName
internal val app.renbenex.parasubordinati.DettaglioQuamevelFragment.logTag: String get() = app.renbenex.parasubordinati.DettaglioQuamevelFragment::class.java.simpleName
internal val app.renbenex.parasubordinati.ListaQuamevelFragment.logTag: String get() = app.renbenex.parasubordinati.ListaQuamevelFragment::class.java.simpleName
internal val app.ui.listener.DettaglioDomandaFragment.logTag: String get() = app.ui.listener.DettaglioDomandaFragment::class.java.simpleName
/**
 * Kind 13 reads this one. This package's own ServiceDescriptionFragment declares logTag as a
 * member, so it needs no extension.
 */
internal val app.ui.listener.ServiceDescriptionFragment.logTag: String get() = app.ui.listener.ServiceDescriptionFragment::class.java.simpleName
