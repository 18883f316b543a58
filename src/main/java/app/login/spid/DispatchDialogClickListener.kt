/*
 * A single dialog click listener serves many screens. The constructor's action code selects a
 * branch, and each branch casts first and second to the types it expects, so a caller that passes
 * mismatched objects gets a ClassCastException only when the button is clicked. Most branches
 * either pop the activity's back stack or finish the activity, then log a fixed message with the
 * fragment's tag. Actions 0, 16, 17, 25 and 28 do other work instead. The dialog's which argument
 * is never read.
 */
package app.login.spid

import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.SimulazioneFragment
import it.inps.mobile.app.tablet.R
import app.ui.AreaPensionatoFragment
import app.base.AddressListFragment
import app.bonus.fragments.BonusNidoAllegatoFragment
import app.bonus.fragments.DatiDomandaFragment
import app.bonus.fragments.ListaBonusFragment
import app.appointments.CalendarFragment
import app.appointments.ContactDetailsFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.CassettoOrariFragment
import app.appointments.ListaRichiesteFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.torvetro.pensione.TorvetroPensionePrivatiFragment
import app.torvetro.pensione.PensionDetailFragment
import app.torvetro.pensione.PayslipMonthsFragment
import app.solrilix.SolriLixFragment
import app.solrilix.CertificateYearsFragment
import selrilio.CipFeedbackFragment
import dorrorel.ServiceDescriptionFragment
import dorrorel.DettaglioDomandaAziendeFragment
import app.dettaglio.DettaglioDomandaFragment
import app.dettaglio.ServiceDescriptionFragment as DomandaDescriptionFragment

/**
 * Dialog click listener whose work is chosen by [action]; [first] and [second] hold the objects that work uses.
 */
class DispatchDialogClickListener(val first: Any, val action: Int, val second: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Each case below fixes its own contract for first and second; the action number is the
        // only thing that links a caller to that contract.
        when (action) {
            // Action 0: first is a View, used only for its context; second is the login fragment.
            // This branch mirrors the enabling branch of BiometricDialogClickListener but stores
            // false.
            0 -> {
                val view = first as View
                val fragment = second as LoginWithSavedPinFragment

                android.widget.Toast.makeText(view.context,
                    R.string.biometric_access_message_no_toast,
                    android.widget.Toast.LENGTH_SHORT
                ).show()

                // With null preferences the toast is still shown, but the biometric flag keeps its
                // previous value.
                val preferences = fragment.preferences
                preferences
                    ?.edit()
                    ?.let {
                        it.putBoolean("useBiometricLogin", false)
                        it.apply()
                    }
            }

            // Action 1 is the only branch that logs at error level; otherwise it pops the back
            // stack like the other pop branches.
            1 -> {
                val activity = first as FragmentActivity
                val fragment = second as AreaPensionatoFragment

                // popBackStack only enqueues the pop, so the log line after it still runs in the
                // same click.
                activity.supportFragmentManager.popBackStack()
                Log.e(fragment.logTag, "segnalazione")
            }

            // Actions 2 through 7 all finish the whole activity rather than returning to the
            // previous fragment.
            2 -> {
                val activity = first as FragmentActivity
                val fragment = second as AddressListFragment

                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }

            3 -> {
                val activity = first as FragmentActivity
                val fragment = second as AggiungiAllegatoFragment

                activity.finish()
                // AggiungiAllegatoFragment is read through TAG, while most other fragments here
                // expose logTag.
                Log.i(fragment.TAG, "errorService")
            }

            4 -> {
                val activity = first as FragmentActivity
                val fragment = second as DatiPagamentoFragment

                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }

            5 -> {
                val activity = first as FragmentActivity
                val fragment = second as HomeFragment

                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }

            6 -> {
                val activity = first as FragmentActivity
                val fragment = second as NuovaDomandaFiglioMaggiorenneFragment

                activity.finish()
                Log.i(fragment.logTag, "errorService")
            }

            7 -> {
                val activity = first as FragmentActivity
                val fragment = second as SimulazioneFragment

                activity.finish()
                Log.i(fragment.logTag, "segnalazione")
            }

            // Actions 8 through 15 pop the back stack, so the user stays in the same activity on
            // the previous fragment.
            8 -> {
                val activity = first as FragmentActivity
                val fragment = second as BonusNidoAllegatoFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }

            9 -> {
                val activity = first as FragmentActivity
                val fragment = second as DatiDomandaFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 1")
            }

            10 -> {
                val activity = first as FragmentActivity
                val fragment = second as ListaBonusFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }

            11 -> {
                val activity = first as FragmentActivity
                val fragment = second as CalendarFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            12 -> {
                val activity = first as FragmentActivity
                val fragment = second as ContactDetailsFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }

            13 -> {
                val activity = first as FragmentActivity
                val fragment = second as AppointmentDetailFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errorService")
            }

            14 -> {
                val activity = first as FragmentActivity
                val fragment = second as CassettoOrariFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "erroreGenerico")
            }

            15 -> {
                val activity = first as FragmentActivity
                val fragment = second as ListaRichiesteFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errorService")
            }

            // Action 16: first is the fragment and second is the file already encoded as a String.
            16 -> {
                val fragment = first as CassettoPrevidenzialeRispondiFragment
                val encodedFile = second as String

                // The list passed to UploadAttachmentTask holds the encoded file first and
                // fragment.tipoAllegato second. The value returned by execute() replaces
                // fragment.currentTask.
                fragment.currentTask = fragment.UploadAttachmentTask(arrayListOf(encodedFile, fragment.tipoAllegato))
                    .execute()
            }

            // Action 17: second is the finished SendRequestTask; its esitoRichiesta value and true
            // go to the fragment's listener.
            17 -> {
                val fragment = first as CassettoPrevidenzialeRispondiFragment
                val task = second as CassettoPrevidenzialeRispondiFragment.SendRequestTask

                // With a null listener nothing is reported, but the log line below is still
                // written.
                fragment.listener?.onRequestCompleted(task.esitoRichiesta.value, true)

                Log.i(fragment.TAG, "Richiesta inviata")
            }

            // Actions 18 to 20 and 23 pop the back stack, while actions 21, 22 and 24 finish the
            // activity; action 22 alone logs at debug level.
            18 -> {
                val activity = first as FragmentActivity
                val fragment = second as TorvetroPensionePrivatiFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errorService")
            }

            19 -> {
                val activity = first as FragmentActivity
                val fragment = second as PensionDetailFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errorService")
            }

            20 -> {
                val activity = first as FragmentActivity
                val fragment = second as PayslipMonthsFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            21 -> {
                val activity = first as FragmentActivity
                val fragment = second as SolriLixFragment

                activity.finish()
                Log.i(fragment.TAG, "segnalazione")
            }

            22 -> {
                val activity = first as FragmentActivity
                val fragment = second as CertificateYearsFragment

                activity.finish()
                Log.d(fragment.logTag, "errore 3")
            }

            23 -> {
                val activity = first as FragmentActivity
                val fragment = second as CipFeedbackFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.TAG, "errore 3")
            }

            24 -> {
                val activity = first as FragmentActivity
                val fragment = second as ServiceDescriptionFragment

                activity.finish()
                Log.i(fragment.logTag, "errore 1")
            }

            // Action 25: first must be a non-null View, because its id decides which document to
            // download.
            25 -> {
                val anchorView = first as View
                val fragment = second as DettaglioDomandaAziendeFragment

                // The dialog is closed before any download starts, and it closes even when the id
                // matches none of the buttons below.
                dialog.dismiss()

                // Ids map to download codes 1 to 4 in this order; for example, a dialog opened
                // from btnScaricaAccoglimento runs DownloadDocumentoTask(3). Any other id starts
                // nothing.
                when (anchorView.id) {
                    R.id.btnScaricaRicevuta -> fragment.DownloadDocumentoTask(1).execute()
                    R.id.btnScaricaRiepilogo -> fragment.DownloadDocumentoTask(2).execute()
                    R.id.btnScaricaAccoglimento -> fragment.DownloadDocumentoTask(3).execute()
                    R.id.btnScaricaReiezione -> fragment.DownloadDocumentoTask(4).execute()
                }
            }

            // Action 26 takes the same fragment type as action 25, but only pops the back stack.
            26 -> {
                val activity = first as FragmentActivity
                val fragment = second as DettaglioDomandaAziendeFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }

            // DomandaDescriptionFragment is the alias for
            // app.dettaglio.ServiceDescriptionFragment, a different class from the one cast in
            // action 24, so the two actions are not interchangeable.
            27 -> {
                val activity = first as FragmentActivity
                val fragment = second as DomandaDescriptionFragment

                activity.finish()
                Log.i(fragment.logTag, "errore 1")
            }

            28 -> {

                // Unlike action 25, first may be null here; then anchorView?.id is null, no id
                // matches, and the click only closes the dialog.
                val anchorView = first as View?
                val fragment = second as DettaglioDomandaFragment
                dialog.dismiss()
                // Same id-to-code mapping as action 25, applied to DettaglioDomandaFragment.
                when (anchorView?.id) {
                    R.id.btnScaricaRicevuta -> fragment.DownloadDocumentoTask(1).execute()
                    R.id.btnScaricaRiepilogo -> fragment.DownloadDocumentoTask(2).execute()

                    R.id.btnScaricaAccoglimento -> fragment.DownloadDocumentoTask(3).execute()

                    R.id.btnScaricaReiezione -> fragment.DownloadDocumentoTask(4).execute()
                }
            }

            else -> {
                // Every action not listed above ends up here, including negative codes and codes
                // above 28, so all of them must pass a FragmentActivity and a
                // DettaglioDomandaFragment.
                val activity = first as FragmentActivity
                val fragment = second as DettaglioDomandaFragment

                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "segnalazione")
            }
        }
    }
}
