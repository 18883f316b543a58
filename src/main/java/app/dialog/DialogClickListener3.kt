/*
 * Runs one of many fixed reactions when a dialog button is clicked, choosing the reaction by the
 * integer selector given at construction. The two Any arguments are cast inside the chosen branch,
 * so each selector must be paired with the matching argument types, or the click throws
 * ClassCastException. Most branches either pop the activity's back stack or finish the activity,
 * then log a short tag using the fragment's logTag. Selector 1 starts a login behind a progress
 * dialog, selector 3 downloads a certificate, and selector 18 sends an attachment.
 */
package app.dialog

import android.app.ProgressDialog
import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.appointments.AppointmentConfirmFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.appointments.ListaRichiesteFragment
import app.bonus.fragments.ImportoFatturaFragment
import app.selnora.ui.SelnoRaFragment
import app.selnora.ui.ElencoDocumentiFragment
import app.torvetro.pensione.TorvetroPensionePrivatiFragment
import app.torvetro.pensione.PayslipMonthsFragment
import app.torvetro.pensione.PensionDetailFragment
import app.solrilix.SolriLixFragment
import app.solrilix.SolriLixFragment2
import app.network.HttpRequests
import app.ui.AreaPensionatoFragment
import ape.ui.DebitoErarialeFragment
import ape.ui.PersonalDataFragment
import dorrorel.DettaglioDomandaAziendeFragment
import dorrorel.DomandeListFragment
import com.google.android.material.snackbar.Snackbar
import selrilio.CipFeedbackFragment
import selrilio.ServiceDescriptionFragment
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.HomeFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.tablet.R

/**
 * The meaning of f1 and f2 depends entirely on selector; for example, selector 5 expects a
 * FragmentActivity and a DebitoErarialeFragment. Nothing is checked at construction, so a wrong
 * pairing only fails when the user clicks.
 */
class DialogClickListener3(val f1 : Any, val selector: Int, val f2: Any) : DialogInterface.OnClickListener {

    /**
     * The button index i is never read, so the same action runs whichever button was pressed.
     * dialogInterface is used only by selector 3.
     */
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        // selector chooses which dialog action this listener performs
        when(selector) {
            // In the login branch, f1 is the LoginActivity and f2 is any View, used only for its
            // Context.
            1 -> {
                val f = f1 as LoginActivity
                val context = f2 as View
                // The dialog is built from the view's context with the app's alert style and set
                // indeterminate, since no progress amount is tracked.
                val progressDialog = ProgressDialog(context.context, R.style.AppCompatAlertDialogStyle)
                progressDialog.isIndeterminate = true
                progressDialog.setMessage(f.getString(R.string.attendere))
                // The dialog is stored on the activity before anything else runs, so it is already
                // set when loginUsingPNCTask starts.
                f.progressDialog = progressDialog
                progressDialog.show()
                // The Boolean from saveCredentials only picks which snackbar message is shown; the
                // login continues either way.
                if (f.saveCredentials())
                    // A duration of 0 equals Snackbar.LENGTH_LONG.
                    Snackbar.make(f.binding.root, R.string.msg_credenziali_salvate, 0).show()
                else
                    Snackbar.make(f.binding.root, R.string.msg_credenziali_non_salvate_errore, 0).show()
                // The login starts after the snackbar is queued, whether or not the credentials
                // were saved.
                f.loginUsingPNCTask()
            }
            // Here f2 is the certificate task whose already-filled result is read below.
            3 -> {
                val f = f1 as AreaPensionatoFragment
                val mFragment = f2 as AreaPensionatoFragment.VelledexCertificateTask
                // The dialog is dismissed first; the !! makes a null dialogInterface throw
                // NullPointerException before the tracking call or the download.
                dialogInterface!!.dismiss()
                // Reports a fixed event key through HttpRequests before the download begins.
                HttpRequests.fetchEndpoint(f.activity, "piwik_velledex_download_certificato")

                // velledexResult is read as it stands, so this branch relies on the task having
                // finished before the dialog was shown.
                val result = mFragment.velledexResult
                val apiResult = result.apiResult
                AreaPensionatoFragment.downloadVelledexPdf(f, apiResult)
            }
            // Selectors 5, 6, 11, 14 to 17, 19, 21 to 23, 28 and the else case pop the back stack.
            // Selectors 7 to 10, 12, 13, 20 and 24 to 27 finish the activity.
            5 -> {
                val f = f1 as FragmentActivity
                // This local f2 shadows the property; the cast serves only to obtain logTag.
                var f2 = f2 as DebitoErarialeFragment
                // popBackStack only enqueues the pop, so the log line below runs before the
                // fragment is actually removed.
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            6 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as PersonalDataFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            // finish closes the whole activity, not just the fragment, so every fragment it hosts
            // goes with it.
            7 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as DatiPagamentoFragment
                f.finish()
                Log.i(f2.logTag, "errorService")
            }
            // Same pattern as selector 7, with HomeFragment supplying the tag.
            8 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as HomeFragment
                f.finish()
                Log.i(f2.logTag, "segnalazione")
            }
            9 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as NuovaDomandaFiglioMaggiorenneFragment
                f.finish()
                Log.i(f2.logTag, "segnalazione")
            }
            10 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as VisualizzaAllegatiFragment
                f.finish()
                Log.i(f2.logTag, "segnalazione")
            }
            // This branch pops the stack rather than finishing, so the user returns to the
            // previous fragment in the same activity.
            11 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as ImportoFatturaFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "errore 1")
            }
            12 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as SelnoRaFragment
                f.finish()
                Log.i(f2.logTag, "errore 1")
            }
            // The log tag here differs from neighbouring branches; only the logged text changes,
            // not the behaviour.
            13 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as ElencoDocumentiFragment
                f.finish()
                Log.i(f2.logTag, "errore 3")
            }
            14 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as CalendarFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "errorService")
            }
            15 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as AppointmentConfirmFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            16 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as AppointmentDetailFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            17 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as ListaRichiesteFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            18 -> {
                // Here the fragment is f1 and the payload is f2, the reverse of the surrounding
                // branches.
                val f = f1 as CassettoNuovaRichiestaFragment
                val fileInBase64 = f2 as String
                // Passes a two-element list, Base64 content first and then requestType, and keeps
                // the returned task in currentTask. The !! throws if requestType is null.
                f.currentTask = f.SendAttachmentTask(arrayListOf(fileInBase64, f.requestType!!)).execute()
            }
            // The same fragment type as selector 18, but as f2 and used only for its log tag after
            // popping back.
            19 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as CassettoNuovaRichiestaFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            20 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as CassettoPrevidenzialeRispondiFragment
                f.finish()
                Log.i(f2.logTag, "errorService")
            }
            21 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as TorvetroPensionePrivatiFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            22 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as PensionDetailFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "segnalazione")
            }
            23 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as PayslipMonthsFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "errorService")
            }
            24 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as SolriLixFragment
                f.finish()
                Log.i(f2.logTag, "errore 1")
            }
            25 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as SolriLixFragment2
                f.finish()
                Log.i(f2.logTag, "errore 1")
            }
            26 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as ServiceDescriptionFragment
                f.finish()
                Log.i(f2.logTag, "segnalazione")
            }
            // Same finish-and-log pattern as selectors 24 to 26, with CipFeedbackFragment
            // supplying the tag.
            27 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as CipFeedbackFragment
                f.finish()
                Log.i(f2.logTag, "errore 3")
            }
            28 -> {
                val f = f1 as FragmentActivity
                var f2 = f2 as DettaglioDomandaAziendeFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "errore 1")
            }
            else -> {
                // Any selector not matched above, such as 0, 2 or 4, ends up here, so it must be
                // paired with a FragmentActivity and a DomandeListFragment.
                val f = f1 as FragmentActivity
                var f2 = f2 as DomandeListFragment
                f.supportFragmentManager.popBackStack()
                Log.i(f2.logTag, "errore 3")
            }
        }
    }
}
