/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: the action number
 * fixed at construction picks a branch in onClick, and that branch casts the stored target to the
 * one type it expects. A branch may call the target or its listener, start a background task, open
 * another activity or show an alert dialog whose buttons are themselves numbered listeners. No
 * state is kept between clicks. Callers must pair each action number with an object of the
 * matching type, or the cast fails only when the view is tapped.
 */
package app.ui.clicks

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import app.bonus.fragments.DescrizioneServizioFragment2
import ape.ui.ApeImportoFragment
import ape.ui.ApeSummaryFragment
import ape.ui.DebitoErarialeFragment
import ape.ui.PersonalDataFragment
import ape.ui.ServiceCallFragment
import app.appointments.AppointmentConfirmFragment
import app.appointments.AppointmentFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.ListaRichiesteFragment
import app.base.SecureCacheFragment
import anno730.DescrizioneServizioFragment2 as BonusDescrizioneServizioFragment2
import app.selnora.ui.AvantiDialogClickListener
import app.selnora.ui.DettaglioDocumentoCPFragment
import app.solrilix.SolriLixFragment2
import app.dialog.DismissClickListener
import app.click.DismissDialogListener
import click.TargetClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import selrilio.SelrilioSearchFragment
import selrilio.SalaryIntegrationSearchFragment
import selrilio.ServiceDescriptionFragment
import app.dialog.DialogClickListener as DialogCancelListener
import app.dialog.DialogClickListener
import app.dialog.DialogClickHandler as DialogTargetClickListener
import app.domande2.GalviriaProspettoFragment
import app.domande2.OptionsMenuFragment
import app.dratavia.ElencoPeriodiFragment
import app.network.StringUtils
import it.inps.mobile.app.home.activity.MainActivity
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.home.activity.login.fragment.VerifyPinFragment
import it.inps.mobile.app.notifiche.MostraNotificaActivity
import it.inps.mobile.app.servizi.gestionenotificheinps.activity.GestioneNotificheInpsActivity
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.DialogActivity
import app.network.DateUtils
import app.network.StringUtils as NetworkStringUtils
import app.network.ViewUtils
import app.ui.AreaLavoratoreFragment
import app.ui.AreaPensionatoFragment
import app.ui.DialogClickListener2
import app.ui.FamigliaFragment
import app.ui.OpenAdobeReaderListener

/**
 * Click listener shared by several screens: [action] selects the handler and [target] is the object it acts on.
 */
class ClickDispatcher(
    val action: Int,
    val target: Any
) : View.OnClickListener {
    /**
     * Each branch casts target with an unchecked as-cast, so a wrong type for the given action
     * throws ClassCastException at click time, not at construction.
     */
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val listener = target as ConfirmDialogListener
                listener.onConfirm()
            }
            // Finishes an update that was already downloaded, then removes the activity as update
            // listener so it gets no further callbacks.
            1 -> {
                val listener = target as MainActivity
                listener.appUpdateManager.completeUpdate()
                listener.appUpdateManager.unregisterListener(listener)
            }
            2 -> {
                val listener = target as LogoutActivity
                // If textCFperservizi was never stored, the default empty string is used, and
                // contains("") is true, so the settings screen opens.
                val textCFperservizi = PreferenceManager.getDefaultSharedPreferences(listener).getString("textCFperservizi", "")
                val notficheCF = PreferenceManager.getDefaultSharedPreferences(listener).getString("notficheCF", null)
                // The case-insensitive check opens notification settings when no fiscal code is
                // stored for notifications or when it contains the services one. Otherwise a
                // warning dialog is shown. For example, a stored notification value of "ABC123"
                // with a services value of "abc123" passes.
                if (notficheCF == null || notficheCF.contains(textCFperservizi!!, true))
                    listener.startActivity(Intent(listener, GestioneNotificheInpsActivity::class.java))
                else {
                    val dialog = MaterialAlertDialogBuilder(listener)
                    dialog.setTitle(R.string.attenzione)
                    dialog.setMessage(R.string.notificheCFGiaAbilitate)
                    dialog.setPositiveButton(android.R.string.ok, DismissClickListener(1))
                    dialog.show()
                }
            }
            3 -> {
                val listener = target as LoginWithSavedPinFragment
                val activity = listener.requireActivity()
                // The visibility of the CIE button picks which forgot-PIN text is shown. binding
                // must be non-null here, or the !! throws.
                val message = if (listener.binding!!.btnCie.visibility == View.VISIBLE) listener.getString(R.string.forgot_pin_dialog_text) else listener.getString(R.string.forgot_pin_no_nfc_dialog_text)
                val title = activity.getString(R.string.attenzione)
                val messageValue = message ?: activity.getString(R.string.MessageDialogError)
                val dialog = MaterialAlertDialogBuilder(activity)
                dialog.setTitle(title)
                dialog.setMessage(messageValue)
                // The dialog cannot be cancelled by back or outside taps, so the user must press
                // Ok, which only closes it.
                dialog.setCancelable(false)
                dialog.setPositiveButton("Ok", null)
                dialog.create().show()
            }
            4 -> {
                val listener = target as VerifyPinFragment
                listener.listener?.onNoPinChosen()
            }
            5 -> {
                val listener = target as FamigliaFragment
                listener.listener?.onServiziReady("SimulazioneCalcoloLD", null)
            }
            6 -> {
                val listener = target as AreaLavoratoreFragment.FragmentListener
                listener.onServiziReady("SolriLix", null)
            }
            7 -> {
                val listener = target as AreaPensionatoFragment
                val context = listener.requireContext()
                // With a PDF viewer present, the certificate task starts right away. Otherwise the
                // user gets a warning with three buttons: proceed, cancel, or a neutral button
                // handled by OpenAdobeReaderListener.
                if (SecureCacheFragment.isPdfViewerAvailable(context)) {
                    // The started task is kept on the fragment in velledexTask.
                    listener.velledexTask = listener.VelledexCertificateTask().execute()
                } else {
                    val dialog = MaterialAlertDialogBuilder(v.context)
                    dialog.setTitle(R.string.attenzione)
                    dialog.setMessage(R.string.message_pdf)
                    dialog.setPositiveButton(android.R.string.ok, DialogClickListener2(listener, 0))
                    dialog.setNegativeButton(R.string.annulla, DismissDialogListener(7))
                    dialog.setNeutralButton("Scarica Adobe Reader", OpenAdobeReaderListener(listener))
                    dialog.show()
                }
            }
            8 -> {
                val listener = target as AreaPensionatoFragment.OnPensionatoInteractionListener
                listener.onServiziReady("EsitoDomandePensione", null)
            }
            9 -> {
                val listener = target as MostraNotificaActivity
                // Both sides of the comparison are the same literal, so the https store link is
                // the one opened.
                val uri = if ("google".equals("google", false)) Uri.parse("https://play.google.com/store/apps/details?id=it.inps.mobile.app.tablet") else Uri.parse("market://details?id=it.inps.mobile.app.tablet")
                listener.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            10 -> {
                val listener = target as ServiceCallFragment
                // stateList and provinceList are copied into new ArrayLists before they are passed
                // on. Every field is forced with !!, so a null result or any null field throws
                // before onAvanti runs.
                listener.listener?.onAvanti(ArrayList(listener.result?.stateList!!), ArrayList(listener.result?.provinceList!!), listener.result?.managementList!!, listener.result?.birthDateMin!!, listener.result?.birthDateMax!!, listener.result?.interestRate!!, listener.result?.accessInfo!!, listener.result?.yourDataInfo!!, listener.result?.yourDataInstallmentInfo!!, listener.result?.yourDataSupplementaryInfo!!, listener.result?.yourAmountInfo!!, listener.result?.yourSimulationInfo!!)
            }
            11 -> {
                val listener = target as DebitoErarialeFragment
                // Both bound views are cast to EditText and compared with empty text. If either is
                // empty, a non-cancellable "all fields required" dialog is shown. Otherwise the
                // request task starts and is kept in task.
                val genericCauseRequest = ViewUtils.textEquals(listener.binding!!.logoView as EditText, "")
                val genericCauseRequest1 = ViewUtils.textEquals(listener.binding!!.titleText as EditText, "")
                if (genericCauseRequest || genericCauseRequest1) {
                    val context = listener.activity
                    val title = listener.requireActivity().getString(R.string.attenzione)
                    val message = listener.resources.getString(R.string.msg_tutti_campi_obbligatori)
                    val onClickListener = DialogClickListener(8)
                    val titleValue = title ?: context!!.getString(R.string.attenzione)
                    val messageValue = message ?: context!!.getString(R.string.MessageDialogError)
                    val dialog = MaterialAlertDialogBuilder(context!!)
                    dialog.setTitle(titleValue)
                    dialog.setMessage(messageValue)
                    dialog.setCancelable(false)
                    dialog.setPositiveButton("Ok", onClickListener)
                    val dialogFinal = dialog.create()
                    // Cancelable is set to false again on the built dialog as well as on the
                    // builder.
                    dialogFinal.setCancelable(false)
                    dialogFinal.show()
                } else {
                    listener.task = listener.RequestTask().execute()
                }
            }
            12 -> {
                val listener = target as PersonalDataFragment
                // The date picker opens only when the parsed max submission date is strictly after
                // the min. Equal dates, or a max earlier than the min, show the generic error
                // dialog.
                if (DateUtils.parseCalendar(listener.datiPersonali?.maxSubmissionDate).timeInMillis > DateUtils.parseCalendar(listener.datiPersonali?.minSubmissionDate).timeInMillis) {
                    val datePicker = PersonalDataFragment.DatePickerFragment()
                    datePicker.show(listener.requireActivity().supportFragmentManager, "datePicker")
                } else {
                    val dialog = MaterialAlertDialogBuilder(v.context)
                    dialog.setTitle(R.string.attenzione)
                    dialog.setMessage(R.string.msg_errore_generico)
                    dialog.setPositiveButton(android.R.string.ok, DialogClickListener(9))
                    dialog.show()
                }
            }
            13 -> {
                val listener = target as ApeImportoFragment
                listener.listener?.setRiepilogo("IlTuoImportoApe")
            }
            14 -> {
                val listener = target as ApeSummaryFragment
                listener.backPressedListener?.onBackPressed2()
            }
            15 -> {
                val listener = target as DescrizioneServizioFragment2
                listener.listener?.onEvent()
            }
            16 -> {
                val listener = target as DettaglioDocumentoCPFragment
                val context = listener.requireContext()
                // Same pattern as action 7. With a viewer, DettaglioTask("2") runs and is kept in
                // dettaglioTask; without one, an AppCompat dialog offers proceed, cancel, or a
                // neutral choice routed through TargetClickListener(20).
                if (SecureCacheFragment.isPdfViewerAvailable(context))
                    listener.dettaglioTask = listener.DettaglioTask("2").execute()
                else {
                    val dialog = AppCompatAlertDialog.Builder(v.context)
                    dialog.setTitle(listener.getString(R.string.attenzione))
                    dialog.setMessage(listener.getString(R.string.message_pdf))
                    dialog.setPositiveButton(listener.getString(R.string.ok), AvantiDialogClickListener(listener, 0))
                    dialog.setNegativeButton(listener.getString(R.string.annulla), DismissDialogListener(19))
                    dialog.setNeutralButton("Scarica Adobe Reader", TargetClickListener(20, listener))
                    dialog.create().show()
                }
            }
            17 -> {
                val listener = target as CalendarFragment
                // The month moves back before the refresh, so the redraw shows the new month.
                listener.previousMonth()
                listener.refreshCalendar()
            }
            18 -> {
                val listener = target as AppointmentConfirmFragment
                // Pops the top back-stack entry of the activity's fragment manager, leaving the
                // confirmation screen.
                listener.requireActivity().supportFragmentManager.popBackStack()
            }
            19 -> {
                val listener = target as ListaRichiesteFragment
                ListaRichiesteFragment.LegendaFragment()
                // The legend is shown as a dialog fragment under the tag "dialog" on the
                // activity's fragment manager.
                val dialog = ListaRichiesteFragment.LegendaFragment()
                dialog.show(listener.requireActivity().supportFragmentManager, "dialog")
            }
            20 -> {
                val listener = target as CassettoNuovaRichiestaFragment
                // positionOptions is serialized to JSON with Gson, and that string is what reaches
                // onErrorMessage.
                listener.listener?.onErrorMessage(Gson().toJson(listener.positionOptions))
            }
            21 -> {
                val listener = target as AppointmentFragment
                // Asks to confirm cancelling the new request. Ok goes to the fragment through the
                // target-aware handler, and Annulla goes to a plain numbered listener.
                AlertDialog.Builder(listener.context)
                    .setTitle(listener.getString(R.string.attenzione))
                    .setMessage(listener.getString(R.string.cass_previ_nuova_cancella))
                    .setPositiveButton("Ok", DialogTargetClickListener(19, listener))
                    .setNegativeButton("Annulla", DialogCancelListener(20))
                    .show()
            }
            22 -> {
                val listener = target as SolriLixFragment2
                // certificati is forced with !!, so clicking before certificates are set throws.
                listener.listener?.onCertificatesLoaded(listener.certificati!!)
            }
            23 -> {
                val listener = target as ServiceDescriptionFragment
                listener.listener?.onAvanti()
            }
            24 -> {
                val listener = target as SalaryIntegrationSearchFragment
                // This static flag is written before the picker opens. The salary-integration
                // screen sets false and the selrilio screen sets true.
                SalaryIntegrationSearchFragment.datePickerFlag = false
                listener.openDatePicker()
            }
            25 -> {
                val listener = target as SelrilioSearchFragment
                SelrilioSearchFragment.pickerFlag = true
                listener.openDatePicker()
            }
            26 -> {
                val listener = target as OptionsMenuFragment
                // String.toBoolean is true only for "true" in any case, so values like "1" or "si"
                // take the dialog path. domanda and presentePagamento must be non-null, or the !!
                // throws.
                if (listener.domanda?.presentePagamento!!.toBoolean()) {
                    listener.listener?.onCalculationSelected(listener.domanda?.protocollo!!)
                } else {
                    val builder = AppCompatAlertDialog.Builder(listener.requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
                    builder.setTitle(R.string.attenzione)
                    // The payment message is shown, falling back to the nd string via
                    // valueOrDefault, and the dialog is displayed through the fragment's own
                    // showStyledDialog.
                    val message = NetworkStringUtils.valueOrDefault(listener.activity, listener.domanda?.messaggioPagamento, listener.getString(R.string.nd))
                    builder.setMessage(message)
                    builder.setPositiveButton(android.R.string.ok, DismissClickListener(25))
                    listener.showStyledDialog(builder.create())
                }
            }
            27 -> {
                val listener = target as GalviriaProspettoFragment
                val intent = Intent(listener.requireActivity(), DialogActivity::class.java)
                // The calculation info is sent to DialogActivity under the extra key "testo".
                intent.putExtra("testo", NetworkStringUtils.valueOrDefault(null, listener.prospettoCalcolo?.informazioni, null))
                listener.startActivity(intent)
            }
            28 -> {
                val listener = target as ElencoPeriodiFragment
                // Nothing happens unless both the request and its message list are present.
                if (listener.richiesta != null && listener.richiesta?.messaggio != null) {
                    val righe = listener.richiesta!!.messaggio!!
                    // Non-blank lines are joined with a newline each
                    var messaggio: String? = ""
                    // Blank or null entries add nothing, and each kept line is prefixed with a
                    // newline. For example, ["a", " ", null, "b"] gives "\na\nb", with a leading
                    // newline.
                    for (riga in righe) {
                        if (riga != null && riga.trim { it <= ' ' } != "") {
                            messaggio = messaggio + "\n" + riga
                        } else {
                            messaggio = messaggio + ""
                        }
                    }
                    if (messaggio != null) {
                        // If every line was blank, or the list was empty, the no-information text
                        // is shown in its place. trim with it <= ' ' strips spaces and control
                        // characters.
                        if (messaggio.trim { it <= ' ' } == "") {
                            messaggio = listener.getString(R.string.estrattocontold_no_informazioni)
                        }
                    } else {
                        messaggio = listener.getString(R.string.estrattocontold_no_informazioni)
                    }
                    // The joined text is parsed as HTML, so markup in the lines is rendered and
                    // bare newlines are folded like other whitespace.
                    AlertDialog.Builder(v.context)
                        .setTitle(R.string.attenzione)
                        .setMessage(Html.fromHtml(messaggio))
                        .setPositiveButton(R.string.ok, DialogClickListener(28))
                        .show()
                }
            }
            else -> {
                // Any action number not listed above, including negatives, falls here and expects
                // the bonus service-description fragment.
                val listener = target as BonusDescrizioneServizioFragment2
                listener.listener?.onInserisciDomanda()
            }
        }
    }
}
