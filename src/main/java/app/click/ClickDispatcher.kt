/*
 * Handles clicks for many screens with one View.OnClickListener class: the constructor's action
 * number picks a branch of onClick, and target is cast to the type that branch expects. A
 * mismatched action and target pair therefore fails with a ClassCastException only when the view
 * is clicked. Most branches either forward the click to a listener held by the target, start a
 * task stored on the target, or build a dialog whose buttons get their own listener objects built
 * from a code number and sometimes the target. The dispatcher keeps only action and target; any
 * counters, bindings and tasks it touches belong to the target.
 */
package app.click

import android.Manifest
import android.app.AlertDialog
import android.app.KeyguardManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.actions.FragmentDialogClickListener
import dorrorel.DialogButtonActionListener
import app.appointments.AppointmentCalendarFragment
import app.appointments.AppointmentDetailFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.appointments.ListaRichiesteFragment
import app.base.SecureCacheFragment
import app.base.BaseActivity
import app.bonus.fragments.BonusNidoAllegatoFragment
import app.selnora.ui.DettaglioDocumentoCPFragment
import app.dialog.ActionClickListener
import app.dialog.DialogClickHandler
import app.click.DismissDialogListener as DialogClickListener
import app.dialog.DialogClickListener3
import app.domande.ServizioFragment
import app.domande2.OptionsMenuFragment
import app.domande2.ServizioDescrizioneFragment
import app.renbenex.parasubordinati.RenbeNexHomeFragment as LoadTaskHolder
import app.renbenex.parasubordinati.DialogClickListener as PdfDialogClickListener
import app.handlers.DialogConfirmListener
import app.galrovex.adapter.DialogButtonClickListener
import database.MapHelper
import app.notifications.DettaglioRapportoFragment
import app.melbelor.DialogClickHandler2
import app.melbelor.InfoSedeAttivaFragment
import app.melbelor.GalroVexFragment3
import app.melbelor.GalroVexFragment4
import app.melbelor.RicercaSedeFragment
import app.melbelor.TicketDetailFragment
import app.melbelor.TicketDetailFragment3
import app.ui.AreaLavoratoreFragment
import app.ui.AreaPensionatoFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ape.ui.ApeSimulazioneFragment
import com.google.android.material.snackbar.Snackbar
import selrilio.CipFeedbackFragment
import selrilio.SalaryIntegrationSearchFragment
import it.inps.mobile.app.home.activity.login.LoginActivity
import it.inps.mobile.app.home.activity.login.fragment.ChoosePinFragment
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.notifiche.NotificheSettingsActivity
import it.inps.mobile.app.servizi.galrovex.activity.GalroVexActivity
import it.inps.mobile.app.tablet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Single click dispatcher with inline handler functions.
 * Each case contains the full handler body and returns.
 */
class ClickDispatcher(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Runs only the branch for action. Action values 0 through 28 have their own branches, and
     * every other value, including negatives, falls to the last branch, which casts target to
     * RicercaSedeFragment.
     */
    override fun onClick(v: View) {
        when (action) {

            // ============ 0: LoginActivity ============
            0 -> {
                val activity = target as LoginActivity
                // Starts a coroutine on every click, before the form is checked, and nothing here
                // cancels it earlier than the lifecycle scope does. countLife on the activity is
                // the shared counter, so coroutines from repeated clicks all advance the same
                // value.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    var attempts: Int
                    // Trace from countLife = 0: the loop raises it to 1, 2 and 3 with a 20 s wait
                    // after each step; after the third wait it reads 3, calls btnStateConfig and
                    // resets to 0, then starts over. The loop ends only when the check at the top
                    // sees 3 or more, which can happen when another coroutine or other code has
                    // raised the counter.
                    while (true) {
                        attempts = activity.countLife
                        if (attempts >= 3) break

                        attempts = activity.countLife
                        activity.countLife = attempts + 1
                        delay(20000L)

                        // Reads the counter again after the wait because other coroutines may have
                        // changed it meanwhile; only an exact 3 triggers the reset.
                        attempts = activity.countLife
                        attempts = if (attempts == 3) 1 else 0
                        if (attempts != 0) {
                            activity.btnStateConfig()
                            activity.countLife = 0
                        } else {
                            continue
                        }
                    }
                }
                // The keyboard is hidden whether or not the form is valid.
                BaseActivity.hideKeyboard(v.context, v)
                // Credentials are copied into cf and pin only when the form is filled; an
                // incomplete form shows just the snackbar and starts no login.
                if (activity.isFormFilled()) {
                    val b = activity.binding
                    val cf = b.editTextCf.text.toString()
                    activity.cf = cf
                    activity.pin = activity.binding.editTextPin.text.toString()
                    // When touchOK is set and passwiderror() is false, the login is not started
                    // here; the user is only asked about saving credentials, and the two listeners
                    // receive the activity, their code and the clicked view to continue from
                    // there.
                    if (activity.touchOK && !activity.passwiderror()) {
                        var ctx = v.context
                        val dialog = MaterialAlertDialogBuilder(ctx, 0)
                        dialog.setTitle(R.string.attenzione)
                        dialog.setMessage(R.string.biometrica_salvare_le_credenziali)
                        dialog.setPositiveButton(R.string.si, DialogClickListener3(activity, 1, v))
                        dialog.setNegativeButton(R.string.no, ActionClickListener(activity, 2, v))
                        dialog.show()
                    } else {
                        val ctx2 = v.context
                        // The progress dialog is stored on the activity and shown before any
                        // branch below; none of those branches dismisses it.
                        activity.progressDialog = ProgressDialog(ctx2, R.style.AppCompatAlertDialogStyle)
                        activity.progressDialog!!.isIndeterminate = true
                        activity.progressDialog!!.setMessage(activity.getString(R.string.attendere))
                        activity.progressDialog!!.show()
                        // With the checkbox ticked, the credentials are saved first and login then
                        // proceeds only if the device has secure lock protection.
                        if (activity.binding.checkBox.isChecked) {
                            activity.saveCredentials()
                            var ctx3 = v.context
                            val km = ctx3.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                            // The device counts as secure if it has a lock screen protection
                            var secureLock = false
                            // API 23 and up asks the KeyguardManager directly; older devices count
                            // as secure when the lock_pattern_autolock setting is 1 or the
                            // keyguard reports itself secure.
                            if (Build.VERSION.SDK_INT >= 23) {
                                secureLock = km.isDeviceSecure
                            } else if (Settings.System.getInt(
                                    ctx3.contentResolver, "lock_pattern_autolock", 0) == 1 ||
                                    km.isKeyguardSecure) {
                                secureLock = true
                            }
                            // Without a secure lock the user is warned and loginUsingPNCTask is
                            // not called; the OK button's listener gets the activity and code 0.
                            if (!secureLock) {
                                val dialog2 = MaterialAlertDialogBuilder(v.context, 0)
                                dialog2.setTitle(R.string.attenzione)
                                dialog2.setMessage(R.string.msg_codice_sblocco)
                                dialog2.setPositiveButton(android.R.string.ok, ConnectionErrorFragment(activity, 0))
                                dialog2.show()
                            } else {
                                activity.loginUsingPNCTask()
                            }
                        } else {
                            // An unticked checkbox skips both the save and the lock check and goes
                            // straight to the login task.
                            activity.loginUsingPNCTask()
                        }
                    }
                } else {
                    Snackbar.make(activity.binding.snackAnchor, R.string.msg_cf_pin, Snackbar.LENGTH_SHORT).show()
                }
            }

            // ============ 1: ChoosePinFragment ============
            1 -> {
                // Cases 1, 2, 12, 14, 18 and 19 only forward the click to the fragment's listener;
                // with no listener set the click does nothing.
                val fragment = target as ChoosePinFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onNoPinChosen()
                }
            }

            // ============ 2: LoginWithoutSavedPinFragment ============
            2 -> {
                val fragment = target as LoginWithoutSavedPinFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onCancel()
                }
            }

            // ============ 3: AreaLavoratoreFragment ============
            3 -> {
                // Target here is the listener interface itself, not the fragment, so any object
                // implementing it can be passed; the same holds for case 4.
                val listener = target as AreaLavoratoreFragment.FragmentListener
                listener.onServiziReady("EsitoDomandePensione", null)
            }

            // ============ 4: AreaPensionatoFragment ============
            4 -> {
                val listener = target as AreaPensionatoFragment.OnPensionatoInteractionListener
                listener.onServiziReady("SolriLix", null)
            }

            // ============ 5: AreaPensionatoFragment ============
            5 -> {
                val fragment = target as AreaPensionatoFragment
                // The running task is kept on the fragment in velledexTask.
                fragment.velledexTask = fragment.VelledexCertificateTask().execute()
            }

            // ============ 6: NotificheSettingsActivity ============
            6 -> {
                val activity = target as NotificheSettingsActivity
                // While runningTask is set, the click saves the current toggle state through a new
                // SaveTask and returns, so the system settings screen is not opened.
                if (activity.runningTask != null) {
                    val state = activity.binding.toggle.isChecked
                    activity.SaveTask(state).execute()
                    return
                }
                var intent = Intent()
                // Both branches use the same action; API 26 and up takes the package under the
                // platform extra key, while older releases take package and uid under the
                // app_package and app_uid keys.
                if (Build.VERSION.SDK_INT > 25) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                }
                activity.startActivity(intent)
            }

            // ============ 7: ApeSimulazioneFragment btnPianoAmmortamento ============
            7 -> {
                val fragment = target as ApeSimulazioneFragment
                val b = fragment.binding!!
                // The binding field must really be a LinearLayout at runtime or the cast throws
                // before showPiano runs.
                val fl = b.btnPianoAmmortamento1 as LinearLayout
                fragment.showPiano(fl)
            }

            // ============ 8: SimulazioneFragment dialog ============
            8 -> {
                // Target is the dialog itself, so this click only closes it.
                val dlg = target as androidx.appcompat.app.AlertDialog
                dlg.dismiss()
            }

            // ============ 9: BonusNidoAllegatoFragment ============
            9 -> {
                val fragment = target as BonusNidoAllegatoFragment
                // Below API 23, permissions are granted at install, so the file chooser opens at
                // once. Both request paths use code 1993. Because the request goes through the
                // activity, the result arrives in the activity's callback rather than the
                // fragment's.
                if (Build.VERSION.SDK_INT >= 23) {
                    val perm = ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (perm != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1993)
                        } else {
                            ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1993)
                        }
                    } else {
                        fragment.openFileChooser()
                    }
                } else {
                    fragment.openFileChooser()
                }
            }

            // ============ 10: DettaglioDocumentoCPFragment ============
            10 -> {
                val fragment = target as DettaglioDocumentoCPFragment
                // When a PDF viewer is present, the task runs with argument "1" and is kept in
                // dettaglioTask; otherwise a dialog with three buttons is shown and no task
                // starts.
                if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
                    fragment.dettaglioTask = fragment.DettaglioTask("1").execute()
                } else {
                    val dlg = androidx.appcompat.app.AlertDialog.Builder(v.context)
                    dlg.setTitle(fragment.getString(R.string.attenzione))
                    dlg.setMessage(fragment.getString(R.string.message_pdf))
                    dlg.setPositiveButton(fragment.getString(R.string.ok), FragmentDialogClickListener(18, fragment))
                    dlg.setNeutralButton(fragment.getString(R.string.annulla), DialogClickListener(18))
                    dlg.setNegativeButton("Scarica Adobe Reader", DialogClickHandler(17, fragment))
                    dlg.create().show()
                }
            }

            // ============ 11: AppointmentCalendarFragment ============
            11 -> {
                val fragment = target as AppointmentCalendarFragment
                // The month advances first so that refresh() draws the new month.
                fragment.nextMonth()
                fragment.refresh()
            }

            // ============ 12: CalendarFragment ============
            12 -> {
                val fragment = target as CalendarFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onDismissed()
                }
            }

            // ============ 13: AppointmentDetailFragment ============
            13 -> {
                // Nothing is cancelled here; the click only asks for confirmation, and the
                // positive button's listener gets code 20 and the fragment.
                val fragment = target as AppointmentDetailFragment
                val dlg = androidx.appcompat.app.AlertDialog.Builder(v.context)
                dlg.setTitle(fragment.getString(R.string.avviso))
                dlg.setMessage(fragment.getString(R.string.cancella_appuntamento))
                dlg.setPositiveButton(fragment.getString(R.string.cassetto_previdenziale_si), FragmentDialogClickListener(20, fragment))
                dlg.setNegativeButton(fragment.getString(R.string.cassetto_previdenziale_no), DialogClickListener(19))
                dlg.show()
            }

            // ============ 14: ListaRichiesteFragment ============
            14 -> {
                val fragment = target as ListaRichiesteFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onRicercaAnnullata()
                }
            }

            // ============ 15: CassettoPrevidenzialeRispondiFragment ============
            15 -> {
                val fragment = target as CassettoPrevidenzialeRispondiFragment
                // The clicked view must be a TextView, since its own text is what the toast shows.
                Toast.makeText(fragment.context, (v as TextView).text, Toast.LENGTH_LONG).show()
            }

            // ============ 16: CipFeedbackFragment ============
            16 -> {
                val fragment = target as CipFeedbackFragment
                // activity is null once the fragment is detached, and then the click does nothing.
                val activity = fragment.activity
                if (activity != null) {
                    activity.supportFragmentManager.popBackStack()
                }
            }

            // ============ 17: SalaryIntegrationSearchFragment ============
            17 -> {
                val fragment = target as SalaryIntegrationSearchFragment
                // datePickerFlag is static, so setting it affects every instance, not just this fragment.
                // It is set before the picker opens.
                SalaryIntegrationSearchFragment.datePickerFlag = true
                fragment.openDatePicker()
            }

            // ============ 18: ServizioFragment ============
            18 -> {
                val fragment = target as ServizioFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onAvanti()
                }
            }

            // ============ 19: ServizioDescrizioneFragment ============
            19 -> {
                val fragment = target as ServizioDescrizioneFragment
                if (fragment.listener != null) {
                    fragment.listener!!.onServiceEvent()
                }
            }

            // ============ 20: OptionsMenuFragment ============
            20 -> {
                val fragment = target as OptionsMenuFragment
                if (fragment.listener != null) {
                    // With a listener set, domanda and its protocollo must both be non-null, or
                    // the !! operators throw before the listener is called.
                    fragment.listener!!.onPaymentsSelected(fragment.domanda!!.protocollo!!)
                }
            }

            // ============ 21: LoadTaskHolder ============
            21 -> {
                val fragment = target as LoadTaskHolder
                // Same check as case 10, but the LoadTask is not stored on the fragment, and the
                // fallback dialog uses the platform AlertDialog with the fragment's activity.
                if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
                    fragment.LoadTask().execute()
                } else {
                    AlertDialog.Builder(fragment.activity)
                        .setTitle(fragment.getString(R.string.attenzione))
                        .setMessage(fragment.getString(R.string.message_pdf))
                        .setPositiveButton(fragment.getString(R.string.ok),
                            PdfDialogClickListener(fragment, 0))
                        .setNeutralButton(fragment.getString(R.string.annulla),
                            DialogDismissListener(26))
                        .setNegativeButton("Scarica Adobe Reader",
                            DialogButtonActionListener(10, fragment))
                        .create().show()
                }
            }

            // ============ 22: DettaglioRapportoFragment ============
            22 -> {
                val fragment = target as DettaglioRapportoFragment
                // Hides the keyboard using the token of the activity's focused view, or a null
                // token when nothing has focus.
                var view = if (fragment.activity != null) fragment.activity!!.currentFocus else null
                // The cast to a non-null InputMethodManager means the fragment must be attached to
                // an activity; a null activity makes this line throw.
                val imm = (if (fragment.activity != null) fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) else null) as InputMethodManager
                imm.hideSoftInputFromWindow(if (view == null) null else view.windowToken, 0)
                val b = fragment.binding!!
                // dta stays true unless some ticked checkbox has a blank field; unticked boxes are
                // never checked.
                var dta = true
                // trim { it <= ' ' } strips spaces and control characters, so a ticked first box
                // with "  " gives length 0 and blocks the save, while " a " passes.
                if (b.checkFirst.isChecked && b.fieldFirst.text.toString().trim { it <= ' ' }.length == 0) {
                    dta = false
                }
                if (b.checkSecond.isChecked && b.fieldSecond.text.toString().trim { it <= ' ' }.length == 0) {
                    dta = false
                }
                if (b.checkThird.isChecked && b.fieldThird.text.toString().trim { it <= ' ' }.length == 0) {
                    dta = false
                }

                // The save task starts only when every ticked box has text; otherwise a single
                // alert covers all empty fields.
                if (dta) {
                    fragment.DettaglioSaveTask().execute()
                } else {
                    AlertDialog.Builder(fragment.activity)
                        .setTitle(fragment.resources.getString(R.string.attenzione))
                        .setMessage(fragment.resources.getString(R.string.gestionenotifiche_dettagliorapporto_msg_campi_vuoti))
                        .setPositiveButton("OK", DialogClickListener(27))
                        .create().show()
                }
            }

            // ============ 23: GalroVexActivity ============
            23 -> {
                val activity = target as GalroVexActivity
                // Flag 0 pops the entries above the one named KEY_FRAGMENT_LINGUA and leaves that
                // entry on top; if no such entry exists, the back stack is left unchanged.
                activity.supportFragmentManager.popBackStack("KEY_FRAGMENT_LINGUA", 0)
            }

            // ============ 24: TicketDetailFragment3 ============
            24 -> {
                val fragment = target as TicketDetailFragment3
                // Only a confirmation is shown; the positive button's listener gets code 15 and
                // the fragment, and the negative one gets code 7 alone.
                AlertDialog.Builder(fragment.activity)
                    .setTitle(fragment.getString(R.string.GalroVex_attenzione_sportelli_sede))
                    .setMessage(fragment.getString(R.string.GalroVex_sicuro_cancellare))
                    .setPositiveButton(fragment.getString(R.string.GalroVex_si_sportelli_sede),
                        DialogConfirmListener(15, fragment))
                    .setNegativeButton(fragment.getString(R.string.GalroVex_no_sportelli_sede),
                        DialogButtonClickListener(7))
                    .create().show()
            }

            // ============ 25: InfoSedeAttivaFragment ============
            25 -> {
                val fragment = target as InfoSedeAttivaFragment
                if (fragment.listener != null) {
                    // Passes the fragment's current codiceSede and idPuntoInps values as they are
                    // when clicked.
                    fragment.listener!!.onDettaglioRequested(
                        fragment.codiceSede,
                        fragment.idPuntoInps)
                }
            }

            // ============ 26: TicketDetailFragment ============
            26 -> {
                val fragment = target as TicketDetailFragment
                Log.i("click", "mie prenotazioni")
                // Unlike the other listener branches this one has no null check, so listener must
                // be set before this view can be clicked.
                fragment.listener!!.onAvanti()
            }

            // ============ 27: GalroVexFragment3 ============
            27 -> {
                val fragment = target as GalroVexFragment3
                if (fragment.listener != null) {
                    // With a listener set, prenotazione must be non-null, or the !! operator
                    // throws.
                    fragment.listener!!.onMelbelorSelected(fragment.prenotazione!!)
                }
            }

            // ============ 28: GalroVexFragment4 ============
            28 -> {
                val fragment = target as GalroVexFragment4
                val b = fragment.binding!!
                // The typed text is trimmed the same way as in case 22, so input made only of
                // spaces counts as empty.
                val streetName = (b.inputField?.text).toString().trim { it <= ' ' }
                // Empty input asks for the device location instead of an address; non-empty input
                // goes to the listener, and nothing happens when no listener is set.
                if (streetName.length == 0) {
                    fragment.requestLocation()
                } else if (fragment.listener != null) {
                    fragment.listener!!.onIndirizzoSelected(streetName)
                }
            }

            // ============ default: RicercaSedeFragment ============
            else -> {
                val fragment = target as RicercaSedeFragment

                // selectedSede must be set and each of the four spinners must have moved off
                // position 0; any single one still at 0 leads to the error dialog.
                if (fragment.selectedSede != null &&
                    fragment.binding!!.regionSpinner.selectedItemPosition != 0 &&
                    fragment.binding!!.provinceSpinner.selectedItemPosition != 0 &&
                    fragment.binding!!.comuneSpinner.selectedItemPosition != 0 &&
                    fragment.binding!!.sedeSpinner.selectedItemPosition != 0) {

                    // The chosen sede is saved under the key the helper itself supplies through
                    // mapKey.
                    val mapHelper = MapHelper(fragment.requireContext())
                    mapHelper.saveSede(fragment.selectedSede!!, mapHelper.mapKey)

                    // Both dialogs in this branch are non-cancelable, so they can be closed only
                    // with their Ok button.
                    MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                        .setTitle(fragment.getString(R.string.GalroVex_sede_salvata_title))
                        .setMessage(fragment.getString(R.string.GalroVex_sede_salvata_msg))
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                            DialogButtonClickListener(9))
                        .create().show()
                } else {
                    // One message covers all missing fields, whichever of the five conditions
                    // failed.
                    MaterialAlertDialogBuilder(fragment.requireActivity(), 0)
                        .setTitle(fragment.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(fragment.getString(R.string.GalroVex_msg_tutti_campi_obbligatori_sportelli_sede))
                        .setCancelable(false)
                        .setPositiveButton("Ok", DialogClickHandler2(8))
                        .create().show()
                }
            }
        }
    }
}
