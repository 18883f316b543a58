/*
 * Runs one of many dialog-button behaviours, chosen by the integer action fixed at construction.
 * target and host are untyped, and each branch casts them to the classes it expects before acting,
 * so the caller must pair each action with matching objects. Most branches either finish the
 * target activity or pop its fragment back stack, then log a message under the host's tag. A few
 * branches do real work: 1 checks a PIN and starts NFC reading, 2 shows progress and starts a
 * login task, 3 launches CieActivity, and 16 marks a failed upload. Values outside 0–28 fall to
 * the else branch.
 */
package app.dialog

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.login.CieActivity
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity
import it.inps.mobile.app.servizi.fenvefen.fragment.AggiungiAllegatoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DatiPagamentoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.DettaglioDomandaRichiedenteFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.NuovaDomandaFiglioMaggiorenneFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RiepilogoFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.RinunciaSchedaFragment
import it.inps.mobile.app.servizi.fenvefen.fragment.VisualizzaAllegatiFragment
import it.inps.mobile.app.tablet.R
import app.ui.AreaPensionatoFragment
import ape.ui.PersonalDataFragment
import ape.ui.ApeImportoFragment
import ape.ui.ApeSimulazioneFragment
import app.bonus.fragments.BonusNidoAllegatoFragment
import app.bonus.fragments.DatiDomandaFragment
import app.selnora.ui.DettaglioDocumentoCPFragment
import app.selnora.ui.ElencoDocumentiFragment
import app.appointments.ContactDetailsFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.TicketsFragment
import app.appointments.CassettoOrariFragment
import app.appointments.ListaRichiesteFragment
import app.torvetro.pensione.TorvetroPensionePrivatiFragment
import app.torvetro.pensione.PensionDetailFragment
import app.solrilix.CertificateYearsFragment
import app.solrilix.SolriLixFragment2
import yj.CiePinConfig

/**
 * Nothing is checked at construction. A wrong target or host for the action only shows up on
 * click, as a ClassCastException from that branch's cast, thrown before any of the branch's
 * effects run.
 */
class ActionClickListener(val target: Any, val action: Int, val host: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Example: ActionClickListener(activity, 5, areaPensionatoFragment) pops the activity's
        // back stack and logs "errore 3" at error level under the fragment's logTag.
        when (action) {
            0 -> {
                // Both casts must succeed, so both arguments have to be NextMainActivity; the host
                // only supplies the log tag.
                val t = target as NextMainActivity
                val h = host as NextMainActivity
                // finish() only schedules the activity's destruction, so the log line after it
                // still runs.
                t.finish()
                Log.i(h.tag, "errore 1")
            }

            1 -> {
                val anchorView = target as View
                val cieActivity = host as CieActivity

                try {
                    // If anchorView holds no view with this id, the null dereference throws and
                    // the catch below handles it like a bad PIN.
                    val pin = anchorView.findViewById<TextInputEditText>(R.id.pinTextInputEditText).text.toString()
                    // matches() tests the whole string against pinRegex; on a mismatch require
                    // throws IllegalArgumentException, whose message reaches only printStackTrace.
                    require(CiePinConfig.pinRegex.matches(pin)) { "the given cie PIN has no valid format" }
                    // The shared CiePinConfig.pin is written only after the format check passes
                    // and before NFC reading starts, so a rejected PIN never replaces it.
                    CiePinConfig.pin = pin
                    cieActivity.startNfcReading()
                } catch (e: Exception) {
                    // Any exception from the three steps above, including one from
                    // startNfcReading, reopens the PIN dialog with -1 and false instead of
                    // propagating.
                    cieActivity.showPinDialog(-1, false)
                    e.printStackTrace()
                }
            }

            2 -> {
                val t = target as LoginActivity
                val b = host as View
                // The dialog is built on the host view's context. It is stored on the
                // LoginActivity before show(), so the activity keeps a reference to it.
                val progressDialog = ProgressDialog(b.context, R.style.AppCompatAlertDialogStyle)
                progressDialog.isIndeterminate = true
                progressDialog.setMessage(t.getString(R.string.attendere))
                t.progressDialog = progressDialog
                progressDialog.show()
                // The snackbar attaches to the root of the activity's binding, and
                // loginUsingPNCTask starts only after the progress dialog and snackbar are shown.
                Snackbar.make(
                    t.binding.root,
                    R.string.msg_credenziali_non_salvate,
                    Snackbar.LENGTH_LONG,
                ).show()
                t.loginUsingPNCTask()
            }

            3 -> {
                val anchorView = target as View
                val loginWithoutSavedPinFragment = host as LoginWithoutSavedPinFragment
                // The clicked dialog is closed before CieActivity is started.
                dialog.dismiss()

                // The intent is built with anchorView's context and sent through the fragment's
                // intentLauncher rather than startActivity.
                loginWithoutSavedPinFragment.intentLauncher.launch(Intent(anchorView.context, CieActivity::class.java))
            }

            4 -> {
                // Same as action 0 but for AreaPensionatoActivity, whose tag field is logTag.
                val t = target as AreaPensionatoActivity
                val h = host as AreaPensionatoActivity
                t.finish()
                Log.i(h.logTag, "errore 1")
            }

            5 -> {
                val t = target as FragmentActivity
                // Actions 5–8, 17–19 and 21–27 pop one back-stack entry instead of finishing.
                // popBackStack is asynchronous, so the log runs before the fragment is actually
                // removed.
                val h = host as AreaPensionatoFragment
                t.supportFragmentManager.popBackStack()
                // This is the only branch that logs at error level; the others use Log.i.
                Log.e(h.logTag, "errore 3")
            }

            6 -> {
                val t = target as FragmentActivity
                val h = host as PersonalDataFragment
                t.supportFragmentManager.popBackStack()
                Log.i(h.logTag, "segnalazione")
            }

            7 -> {
                val t = target as FragmentActivity
                val l = host as ApeImportoFragment
                t.supportFragmentManager.popBackStack()
                Log.i(l.logTag, "segnalazione")
            }

            8 -> {
                val t = target as FragmentActivity
                val t2 = host as ApeSimulazioneFragment
                t.supportFragmentManager.popBackStack()
                Log.i(t2.TAG, "segnalazione")
            }

            9 -> {
                val t = target as FragmentActivity
                val t2 = host as AggiungiAllegatoFragment
                // Actions 9–15, 20, 28 and the else branch finish the whole activity rather than
                // popping one fragment.
                t.finish()
                Log.i(t2.TAG, "segnalazione")
            }

            10 -> {
                val t = target as FragmentActivity
                val logTag = host as DatiPagamentoFragment
                t.finish()
                Log.i(logTag.logTag, "segnalazione")
            }

            11 -> {
                val t = target as FragmentActivity
                val token = host as DettaglioDomandaRichiedenteFragment
                t.finish()
                Log.i(token.logTag, "segnalazione")
            }

            12 -> {
                val t = target as FragmentActivity
                val tag = host as NuovaDomandaFiglioMaggiorenneFragment
                t.finish()
                Log.i(tag.logTag, "errorService")
            }

            13 -> {
                val t = target as FragmentActivity
                val h = host as RiepilogoFragment
                t.finish()
                Log.i(h.logTag, "errorService")
            }

            14 -> {
                val t = target as FragmentActivity
                val h = host as RinunciaSchedaFragment
                t.finish()
                Log.i(h.logTag, "errorService")
            }

            15 -> {
                val t = target as FragmentActivity
                val s = host as VisualizzaAllegatiFragment
                t.finish()
                Log.i(s.logTag, "errorService")
            }

            16 -> {
                // Here target is the upload task, not an activity, and host is the fragment that
                // owns the attachment list.
                val t = target as BonusNidoAllegatoFragment.UploadAllegatoTask
                val h = host as BonusNidoAllegatoFragment
                // segna l'allegato come non trasmesso e aggiorna la lista
                t.allegato?.apply {
                    isErrore = true
                    isTrasmesso = false
                }
                // allegatiAdapter is nullable; when it is null the list is not redrawn, yet
                // hasFailedUploads is still set.
                h.allegatiAdapter?.notifyDataSetChanged()
                t.hasFailedUploads = true
            }

            17 -> {
                val t = target as FragmentActivity
                val h = host as BonusNidoAllegatoFragment
                t.supportFragmentManager.popBackStack()
                Log.i(h.logTag, "errore 3")
            }

            18 -> {
                val t = target as FragmentActivity
                val l = host as DatiDomandaFragment
                t.supportFragmentManager.popBackStack()
                Log.i(l.logTag, "errore 3")
            }

            19 -> {
                val t = target as FragmentActivity
                val e = host as DettaglioDocumentoCPFragment
                t.supportFragmentManager?.popBackStack()
                Log.i(e.logTag, "errore 3")
            }

            20 -> {
                val t = target as FragmentActivity
                val h = host as ElencoDocumentiFragment
                t.finish()
                Log.i(h.TAG, "errore 1")
            }

            21 -> {
                val t = target as FragmentActivity
                val d = host as ContactDetailsFragment
                t.supportFragmentManager.popBackStack()
                Log.i(d.logTag, "segnalazione")
            }

            22 -> {
                val t = target as FragmentActivity
                val s3 = host as AppointmentDetailFragment
                t.supportFragmentManager.popBackStack()
                Log.i(s3.logTag, "erroreGenerico")
            }

            23 -> {
                val t = target as FragmentActivity
                val t2 = host as TicketsFragment
                t.supportFragmentManager.popBackStack()
                Log.i(t2.logTag, "segnalazione")
            }

            24 -> {
                val t = target as FragmentActivity
                val o = host as CassettoOrariFragment
                t.supportFragmentManager.popBackStack()
                Log.i(o.logTag, "segnalazione")
            }

            25 -> {
                val t = target as FragmentActivity
                val h = host as ListaRichiesteFragment
                t.supportFragmentManager.popBackStack()
                Log.i(h.TAG, "erroreGenerico")
            }

            26 -> {
                val t = target as FragmentActivity
                val c = host as TorvetroPensionePrivatiFragment
                t.supportFragmentManager.popBackStack()
                Log.i(c.TAG, "erroreGenerico")
            }

            27 -> {
                val t = target as FragmentActivity
                val d = host as PensionDetailFragment
                t.supportFragmentManager.popBackStack()
                Log.i(d.TAG, "erroreGenerico")
            }

            28 -> {
                val t = target as FragmentActivity
                val c = host as CertificateYearsFragment
                t.finish()
                Log.i(c.logTag, "segnalazione")
            }

            else -> {
                // Every unexpected action ends here, so host must then be a
                // SolriLixFragment2 or the cast throws.
                val t = target as FragmentActivity
                val l = host as SolriLixFragment2
                // Example: action 29 or -1 with a SolriLixFragment2 host finishes the activity and
                // logs "segnalazione".
                t.finish()
                Log.i(l.logTag, "segnalazione")
            }
        }
    }
}
