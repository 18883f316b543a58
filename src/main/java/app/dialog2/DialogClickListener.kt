/*
 * Turns a press on a dialog button into a screen-specific action chosen by an integer kind.
 * Whoever creates the listener passes the kind and the screen object together. onClick casts that
 * object to the class the kind expects and then does one of these: finishes an activity, finishes
 * the hosting activity with result code 403, pops a back stack, starts a background task, resets a
 * listener or opens a store page. The extension members after the class let the branches use
 * member names that the screens hold under other names.
 */
package app.dialog2

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

import app.bonus.fragments.BonusNidoAllegatoFragment
import app.bonus.fragments.DatiDomandaFragment
import app.bonus.fragments.DescrizioneServizioFragment2

import androidx.navigation.fragment.NavHostFragment

import app.ui.AreaDisoccupatoFragment
import app.ui.AreaPensionatoFragment

import app.selnora.ui.DettaglioDocumentoCPFragment

import it.inps.mobile.app.home.activity.login.activity.LoginActivityV2
import it.inps.mobile.app.notifiche.NotificheSettingsActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiornaModalitaPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.tablet.R

import app.appointments.AppointmentDetailFragment
import app.appointments.CassettoSearchFragment
import app.appointments.CassettoOrariFragment
import app.appointments.ContactDetailsFragment
import app.appointments.TicketsFragment

import ape.ui.ServiceCallFragment
import ape.ui.PersonalDataFragment
import ape.ui.ApeImportoFragment
import ape.ui.ApeSimulazioneFragment

import app.torvetro.pensione.PayslipPensionsFragment

import selrilio.CipFeedbackFragment

import dorrorel.DettaglioDomandaAziendeFragment

import app.dettaglio.DettaglioDomandaFragment

/**
 * positionParam selects the branch, and formReference must be an instance of the class that branch
 * casts to. Both are read-only, so one listener object keeps one fixed pairing for its whole life.
 */
class DialogClickListener(
    val positionParam: Int, val formReference: Any
) :
    DialogInterface.OnClickListener {
    /**
     * which is never read, so every button this listener is attached to triggers the same action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Each branch starts with an as cast, so a reference of the wrong class throws
        // ClassCastException before anything else runs. Kinds 17, 25 and 26, and any value below 0
        // or above 28, have no branch of their own and so require a DettaglioDomandaFragment.
        when (positionParam) {
            0 //LoginActivityV2
            -> {
                var fragment: LoginActivityV2 =
                    formReference as LoginActivityV2
                // Closes the login screen without setting a result code, unlike the 403 exits
                // below.
                fragment.finish()
            }
            1 //AreaDisoccupatoFragment
            -> {
                val fragment: AreaDisoccupatoFragment =
                    formReference as AreaDisoccupatoFragment
                // The pop needs the fragment to be attached; when it is detached, only the log
                // line runs.
                if (fragment.activity != null) {
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                // TAG here is the simple-class-name extension declared after the class.
                Log.i(fragment.TAG, "errore 1")
            }
            2 //AreaPensionatoFragment
            -> {
                val fragment: AreaPensionatoFragment =
                    formReference as AreaPensionatoFragment
                // The dialog is dismissed before the new task is built and started. The value
                // returned by execute() replaces the fragment's certificateTask, and the
                // CertificateTask extension below builds it as a SolriLixTask.
                dialog.dismiss()
                fragment.certificateTask = fragment.CertificateTask().execute()
            }
            3 //NotificheSettingsActivity
            -> {
                val fragment: NotificheSettingsActivity =
                    formReference as NotificheSettingsActivity
                fragment.finish()
            }
            4 //ServiceCallFragment
            -> {
                val fragment: ServiceCallFragment =
                    formReference as ServiceCallFragment
                if (fragment.activity != null) {
                    // The result code is set before finish(), because the calling activity
                    // receives the result that is set when this activity finishes; 403 is the code
                    // the caller sees.
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            5 //PersonalDataFragment
            -> {
                val fragment: PersonalDataFragment =
                    formReference as PersonalDataFragment
                if (fragment.activity != null) {
                    // Same 403-then-finish exit as kind 4.
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            6 //ApeImportoFragment
            -> {
                val fragment: ApeImportoFragment =
                    formReference as ApeImportoFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            7 //ApeSimulazioneFragment
            -> {
                val fragment: ApeSimulazioneFragment =
                    formReference as ApeSimulazioneFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            8 //AggiornaModalitaPagamentoFragment
            -> {
                val fragment: AggiornaModalitaPagamentoFragment =
                    formReference as AggiornaModalitaPagamentoFragment
                // Pops through the Navigation controller of the nav host that holds this fragment,
                // not through the activity's FragmentManager as kinds 1, 15, 24 and 27 do.
                NavHostFragment.findNavController(fragment).popBackStack()
            }
            9 //DatiPagamentoFragment
            -> {
                val fragment: DatiPagamentoFragment =
                    formReference as DatiPagamentoFragment
                if (fragment.activity != null) {
                    // Same 403-then-finish exit as kind 4.
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            10 //DettaglioDomandaRichiedenteFragment
            -> {
                val fragment: DettaglioDomandaRichiedenteFragment =
                    formReference as DettaglioDomandaRichiedenteFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            11 -> {
                val fragment: RiepilogoFragment = formReference as RiepilogoFragment
                // Empties the view model's items (the figli list, via the extension below) before
                // navigating home with no arguments. Any later reader of the same view model
                // therefore finds that list empty.
                fragment.viewModel.items.clear()
                NavHostFragment.findNavController(fragment)
                    .navigate(R.id.action_riepilogoFragment_to_homeFragment, null)
            }
            12 -> {
                val fragment: RinunciaSchedaFragment = formReference as RinunciaSchedaFragment
                // popBackStack's boolean result is ignored, so the log line runs whether or not
                // there was an entry to pop.
                NavHostFragment.findNavController(fragment).popBackStack()
                Log.i(fragment.logTag, "errorService")
            }
            13 -> {

                //VisualizzaAllegatiFragment
                val fragment: VisualizzaAllegatiFragment =
                    formReference as VisualizzaAllegatiFragment
                // Only writes a log line; this kind changes no screen and no state.
                Log.i(fragment.logTag, "segnalazione")
            }
            14 -> {

                //BonusNidoAllegatoFragment
                val fragment: BonusNidoAllegatoFragment =
                    formReference as BonusNidoAllegatoFragment
                if (fragment.activity != null) {
                    // Same 403-then-finish exit as kind 4.
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            15 -> {

                //DatiDomandaFragment
                val fragment: DatiDomandaFragment = formReference as DatiDomandaFragment
                // This branch has no null check, so a fragment with no activity makes !! throw
                // NullPointerException.
                fragment.activity!!.supportFragmentManager.popBackStack()
            }
            16 -> {

                //DescrizioneServizioFragment2
                val fragment: DescrizioneServizioFragment2 =
                    formReference as DescrizioneServizioFragment2
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            18 -> {
                //DettaglioDocumentoCPFragment
                val fragment: DettaglioDocumentoCPFragment =
                    formReference as DettaglioDocumentoCPFragment
                // Dismisses first, then starts a DownloadDocumentoTask with the literal argument
                // "1" and stores it in dettaglioTask, replacing any earlier reference.
                dialog.dismiss()
                fragment.dettaglioTask =
                    fragment.DownloadDocumentoTask("1").execute()
            }
            19 -> {
                //ContactDetailsFragment
                val fragment: ContactDetailsFragment =
                    formReference as ContactDetailsFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            20 -> {
                //AppointmentDetailFragment
                val fragment: AppointmentDetailFragment =
                    formReference as AppointmentDetailFragment
                // Either way the task receives a one-element list. It holds the selected
                // appointment's id (idAppuntamento, via the id extension below), or a single null
                // when nothing is selected.
                if (fragment.selectedAppointment != null) {
                    fragment.task =
                        fragment.AppointmentTask(
                            arrayListOf(
                                fragment.selectedAppointment!!
                                    .id
                            )
                        )
                        .execute()
                } else {
                    fragment.task =
                        fragment.AppointmentTask(
                            arrayListOf(
                                null as String?
                            )
                        )
                        .execute()
                }
            }
            21 -> {
                //TicketsFragment
                val fragment: TicketsFragment =
                    formReference as TicketsFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            22 -> {
                //CassettoOrariFragment
                val fragment: CassettoOrariFragment = formReference as CassettoOrariFragment
                if (fragment.activity != null) {
                    fragment.activity!!.setResult(403)
                    fragment.activity!!.finish()
                }
            }
            23 -> {
                //CassettoSearchFragment
                val fragment: CassettoSearchFragment =
                    formReference as CassettoSearchFragment
                // Only the listener's onReset is called; with no listener set, the click does
                // nothing.
                if (fragment.listener != null) {
                    fragment.listener!!.onReset()
                }
            }
            24 -> {
                val fragment: PayslipPensionsFragment = formReference as PayslipPensionsFragment
                // requireActivity() cannot throw here, because the null check above has just
                // passed.
                if (fragment.activity != null) {
                    ((fragment.requireActivity())).supportFragmentManager.popBackStack()
                }
            }
            27 -> {
                //CipFeedbackFragment
                val fragment: CipFeedbackFragment = formReference as CipFeedbackFragment
                if (fragment.activity != null) {
                    fragment.activity!!.supportFragmentManager.popBackStack()
                }
            }
            28 -> {
                //DettaglioDomandaAziendeFragment
                val fragment: DettaglioDomandaAziendeFragment =
                    formReference as DettaglioDomandaAziendeFragment
                // Builds an ACTION_VIEW intent for a market: URI, which resolves only if some
                // installed app handles that scheme.
                val marketIntent =
                    Intent(Intent.ACTION_VIEW)
                marketIntent.data =
                    Uri.parse("market://details?id=com.adobe.reader")
                // startActivity throws ActivityNotFoundException when no app handles the intent.
                // Catching it logs a warning with the exception instead of letting the click
                // crash.
                try {
                    fragment.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.w(DialogClickListener::class.java.simpleName, "no app for market link", e)
                }
            }
            else -> {
                //DettaglioDomandaFragment, also reached by every code without its own branch
                val fragment: DettaglioDomandaFragment =
                    formReference as DettaglioDomandaFragment
                // Same store-page launch as kind 28, started from a DettaglioDomandaFragment.
                val marketIntent =
                    Intent(Intent.ACTION_VIEW)
                marketIntent.data =
                    Uri.parse("market://details?id=com.adobe.reader")
                try {
                    fragment.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.w(DialogClickListener::class.java.simpleName, "no app for market link", e)
                }
            }
        }
    }
}

// Log tags the dialog dispatchers of this package read from their targets (each the target's own
// simple class name, as the screens name their own tag); they stand in where a target keeps its
// tag private or under another name.

internal val app.ui.AreaDisoccupatoFragment.TAG: String get() = app.ui.AreaDisoccupatoFragment::class.java.simpleName

// Names kinds 2, 11 and the appointment branch use for members the screens hold under other names.
internal fun app.ui.AreaPensionatoFragment.CertificateTask() = SolriLixTask()
/**
 * items reads the view model's figli property, so clearing items in kind 11 clears figli.
 */
internal val app.fenvefen.ui.PagamentoViewModel.items get() = figli
/**
 * id returns the appointment's idAppuntamento for the list that kind 20 builds.
 */
internal val app.model3.Appuntamento.id get() = idAppuntamento
/**
 * The unchecked cast changes only the static type. Generics are erased, so the cast never fails at
 * runtime, and a null element from kind 20 reaches AppointmentCancelTask unchanged.
 */
@Suppress("UNCHECKED_CAST")
internal fun app.appointments.AppointmentDetailFragment.AppointmentTask(ids: ArrayList<String?>) =
    AppointmentCancelTask(ids as ArrayList<String>)
