/*
 * Routes one view click to one of many screen-specific actions. The integer action picks the
 * branch, and the branch applies it to the untyped target given at construction. Each branch casts
 * target to the one type it expects, so code and target must be paired correctly; a wrong pair
 * fails with a ClassCastException on click. A branch either notifies a listener held by the
 * target, starts a task the target keeps, or checks form fields and shows a blocking dialog
 * through createDialog and showDialog. The extension members after the class supply the names the
 * branches call on targets and bindings, each mapped to a member those types actually hold.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner

import it.inps.mobile.app.home.activity.TutorialActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithSavedPinFragment
import it.inps.mobile.app.tablet.R
import it.inps.mobile.app.utils.customcomponents.INPSAppCompatCheckBox

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import app.dialog2.DialogClickListener
import app.click.DismissDialogListener as ErrorDialogListener
import app.click.DismissDialogListener as ConnectionErrorFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.appointments.AppointmentCalendarFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.ListaRichiesteFragment
import app.bonus.fragments.ListaDomandeFragment
import app.selnora.ui.SelnoRaFragment
import app.torvetro.pensione.PensionHomeFragment
import app.solrilix.SolriLixFragment
import app.click.DismissDialogListener
import app.syvera.DescrizioneServizioFragment2
import app.dratavia.DomesticPeriodDetailFragment
import app.dratavia.RapportoFragment
import app.galvovik.adapter.ProspettoCalcoloAdapter
import app.renbenex.parasubordinati.RenbeNexHomeFragment
import app.renbenex.parasubordinati.ListaQuamevelFragment
import app.login.spid.BiometricDialogClickListener
import app.login.spid.DispatchDialogClickListener
import app.network.ViewUtils
import app.notifications.ServizioFragment
import app.melbelor.CancelTicketFragment
import app.melbelor.PrenotazioneServizioFragment
import app.ui.AreaLavoratoreFragment
import app.ui.AreaPensionatoFragment
import app.ui.ReaderDownloadClickListener
import app.ui.listener.DettaglioDomandaFragment
import app.ui.listener.DialogClickListener as PdfDialogPositiveListener
import app.base.SecureCacheFragment as AppUtils
import ape.ui.AccessoApeServizioFragment
import ape.ui.ApeSimulazioneFragment
import ape.ui.PersonalDataFragment
import ape.ui.SimulationDetailFragment
import torlania.RiepilogoTORLANIA as RiepilogoApe
import dorrorel.DialogButtonListener
import selrilio.CipFeedbackFragment
import selrilio.SelrilioSearchFragment

/**
 * Values 0 through 28 have their own branches. Any other value, negative ones included, falls into
 * the else branch, which expects a PrenotazioneServizioFragment. Both properties are JvmField, so
 * Java callers read them as plain fields. The class holds no other state, so one instance can
 * serve repeated clicks.
 */
class ActionClickListener2(@JvmField val action: Int, @JvmField val target: Any) : View.OnClickListener {

    /**
     * The clicked view is used only in some branches: as the context for dialogs, or handed to the
     * biometric dialog listeners in branch 1.
     */
    override fun onClick(view: View) {
        when (action) {

            0 -> {
                // The result is set before finish so that it is delivered to whoever started the
                // tutorial for a result.
                val activity = target as TutorialActivity
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            1 -> {
                val fragment = target as LoginWithSavedPinFragment

                // A theme override of 0 means no override, so the dialog uses the default alert
                // theme of the fragment's context.
                val builder = MaterialAlertDialogBuilder(fragment.requireContext(), 0)

                /* -- imposta titolo, messaggio e pulsanti -- */
                builder.setTitle(R.string.attenzione)
                builder.setMessage(R.string.biometric_access_message)
                // Yes goes to BiometricDialogClickListener with code 1 and No to
                // DispatchDialogClickListener with code 0. Both receive the clicked view and the
                // fragment; what each then does is decided inside those listeners.
                builder.setPositiveButton(R.string.si, BiometricDialogClickListener(view, fragment, 1))
                builder.setNegativeButton(R.string.no, DispatchDialogClickListener(view, 0, fragment))

                builder.show() // mostra il dialog
            }

            2 -> {
                // Here the target is the listener itself, so the call cannot be skipped; branch 3
                // instead goes through the fragment's nullable listener and does nothing when it
                // is unset.
                val callback = target as AreaLavoratoreFragment.FragmentListener
                callback.onServiziReady("WeltaRix", null)
            }

            3 -> {
                val fragment = target as AreaLavoratoreFragment
                val listener = fragment.listener
                // The service key is sent with null as the second argument, as in branches 2 and
                // 4.
                listener?.onServiziReady("EventiSelrilio", null)
            }

            4 -> {
                val callback = target as AreaPensionatoFragment.OnPensionatoInteractionListener
                callback.onServiziReady("VelleDex", null)
            }

            5 -> {
                val fragment = target as AreaPensionatoFragment

                // The certificate task starts only when a PDF viewer is available, and the
                // returned task is kept in the fragment's certificateTask.
                if (AppUtils.isPdfViewerAvailable(fragment.requireContext())) {
                    fragment.certificateTask = fragment.CertificateTask().execute()
                } else {
                    if (AppUtils.isPdfViewerAvailable(fragment.requireContext())) {
                        fragment.certificateTask = fragment.CertificateTask().execute()
                    } else {
                        // With no viewer, the dialog offers three buttons: OK handled by
                        // DialogClickListener code 2, cancel by a dismiss listener with code 5,
                        // and a download button by ReaderDownloadClickListener code 0.
                        val builder = MaterialAlertDialogBuilder(view.context, 0)

                        /* -- imposta titolo, messaggio e pulsanti -- */
                        builder.setTitle(R.string.attenzione)
                        builder.setMessage(R.string.message_pdf)
                        builder.setPositiveButton(
                            android.R.string.ok,
                            DialogClickListener(2, fragment)
                        )
                        builder.setNeutralButton(R.string.annulla, ErrorDialogListener(5))
                        builder.setNegativeButton("Scarica Adobe Reader", ReaderDownloadClickListener(fragment, 0))

                        builder.show() // mostra il dialog
                    }
                }
            }

            6 -> {
                val fragment = target as AccessoApeServizioFragment

                // The picker is a nested type of the calling fragment and is shown on the
                // activity's fragment manager under the tag datePicker. requireActivity throws if
                // the fragment is detached at click time.
                val newFragment = AccessoApeServizioFragment.DatePickerFragment()
                newFragment.show(fragment.requireActivity().supportFragmentManager, "datePicker")
            }

            7 -> {
                val fragment = target as SimulationDetailFragment

                // The message is the note read from the fragment's arguments. If it is null,
                // createDialog falls back to the generic error string. createDialog needs a
                // non-null activity in every case.
                val defaultListener = ConnectionErrorFragment(7)

                showDialog(
                    activity = fragment.activity,
                    title = fragment.getString(R.string.informativa),
                    message = fragment.note,
                    listener = defaultListener
                )
            }

            8 -> {
                val fragment = target as PersonalDataFragment
                val binding = fragment.binding
                // True when the view aliased as inputCodiceFiscale (textDataPresentazioneDomanda)
                // holds any text.
                val codiceFiscale = !ViewUtils.textEquals(binding.inputCodiceFiscale, "")

                // Position 0 of the spinner is a placeholder, so any position of 0 or less counts
                // as missing, including -1 when nothing is selected. In that case the click ends
                // with the blocking dialog below and nothing is written to the request.
                if (binding.spinnerGrado.getSelectedItemPosition() <= 0 || !codiceFiscale) {
                    val defaultListener = DismissDialogListener(8)

                    val act = fragment.activity
                    val title = fragment.requireActivity().getString(R.string.attenzione)
                    val message = fragment.resources.getString(R.string.msg_tutti_campi_obbligatori)

                    showDialog(
                        activity = act,
                        title = title,
                        message = message,
                        listener = defaultListener
                    )
                    // Returning here keeps the position - 1 indexing below from running with a
                    // placeholder position.
                    return
                }

                // The spinner is one ahead of its backing list because of the placeholder, so
                // spinner position 3 reads list index 2.
                val position = binding.spinnerGrado.getSelectedItemPosition()
                val code: String

                // la prima voce dello spinner non corrisponde a nessun elemento della lista
                if (fragment.selectedStatoPosition == fragment.statoEsteroPosition) {
                    // When the earlier selection equals statoEsteroPosition (2), the spinner lists
                    // states and the code is the state's sigla. Otherwise it lists municipalities
                    // and the code is the comune's code. A null list or null entry ends in a
                    // NullPointerException from the !!.
                    val stati = fragment.statiList
                    val stato = stati?.get(position - 1)
                    code = stato?.sigla!!
                } else {
                    val comuni = fragment.comuniList
                    val comune = comuni?.get(position - 1)
                    code = comune?.code!!
                }

                // The checked button's label, not its id, is what gets stored; the cast expects a
                // button to be checked.
                val id = binding.radioGroup.getCheckedRadioButtonId()
                val radioButton = binding.radioGroup.findViewById<View>(id) as RadioButton
                val selectedLabel = radioButton.getText() as String
                fragment.selectedRadioLabel = selectedLabel

                val tuoiDati = fragment.datiPersonali

                // A supplementaryVisible of false, in any letter case, replaces the label with the
                // nd string. With tuoiDati null the receiver is null, equals returns false, and
                // the label stays.
                if (tuoiDati?.supplementaryVisible.equals("false", ignoreCase = true)) {
                    fragment.selectedRadioLabel = fragment.getString(R.string.nd)
                }

                // The assignments below show where each value goes: imp feeds
                // maintenanceAllowanceAmount, cognome feeds monthlyTreasuryInstallment,
                // dataNascita feeds otherMonthlyInstallments and indirizzo feeds
                // applicationSubmissionDate.
                val imp = binding.inputNome.getText().toString()
                // Values taken from datiPersonali fall back to the empty string when the data or
                // the field is null, so the request always gets a string for them.
                val currentOldAgeMonths = tuoiDati?.currentOldAgeMonths ?: ""
                val dataNascita = binding.inputDataNascita.getText().toString()
                val cognome = binding.inputCognome.getText().toString()
                val indirizzo = binding.inputCodiceFiscale.getText().toString()
                val mefOldAgeMonths = tuoiDati?.mefOldAgeMonths ?: ""
                val oldAgeMaturityDate = tuoiDati?.oldAgeMaturityDate ?: ""
                val maxSubmissionDate = tuoiDati?.maxSubmissionDate ?: ""
                val minSubmissionDate = tuoiDati?.minSubmissionDate ?: ""
                val listener = fragment.listener
                // data is the request object returned by the listener. It is changed in place
                // below and then passed back through setRequestData.
                val data: RiepilogoApe?
                if (listener != null) {
                    data = listener.getRequestData()
                } else {
                    data = null
                }

                // Every assignment has its own guard, so with no listener or no request data none
                // of them run.
                if (data != null) {
                    data.oldAgeMaturityDate = oldAgeMaturityDate
                }

                if (data != null) {
                    data.applicationSubmissionDate = indirizzo
                }

                if (data != null) {
                    data.residenceCode = code
                }

                if (data != null) {
                    data.maintenanceAllowanceAmount = imp
                }

                if (data != null) {
                    data.currentOldAgeMonths = currentOldAgeMonths
                }

                if (data != null) {
                    data.mefOldAgeMonths = mefOldAgeMonths
                }

                if (data != null) {
                    data.monthlyTreasuryInstallment = cognome
                }

                if (data != null) {
                    // selectedRadioLabel was set above, from the button text or the nd string, so
                    // it is non-null at this point.
                    val supplementaryFinancing = fragment.selectedRadioLabel!!
                    data.supplementaryFinancing = supplementaryFinancing
                }

                if (data != null) {
                    data.maxSubmissionDate = maxSubmissionDate
                }

                if (data != null) {
                    data.minSubmissionDate = minSubmissionDate
                }

                if (data != null) {
                    data.otherMonthlyInstallments = dataNascita
                }

                val listenerF = fragment.listener
                // setRequestData receives the same object that getRequestData returned, now with
                // the fields filled in.
                listenerF?.setRequestData(data!!)

                // saveFormData gets the radio label, the raw text of the aliased field, and two
                // values the fragment obtained earlier. decorrenzaVecchiaia and
                // dataNascitaResponse must already be set before the click, or the !! throws.
                val formListener = fragment.listener
                if (formListener != null) {
                    val supplementaryFinancing = fragment.selectedRadioLabel!!
                    val codiceFiscaleText = binding.inputCodiceFiscale.getText().toString()
                    val decorrenzaVecchiaia = fragment.decorrenzaVecchiaia!!
                    val dataNascitaResponse = fragment.dataNascitaResponse!!
                    formListener.saveFormData(
                        supplementaryFinancing,
                        codiceFiscaleText,
                        decorrenzaVecchiaia,
                        dataNascitaResponse
                    )
                }
            }

            9 -> {
                val fragment = target as ApeSimulazioneFragment
                val binding = fragment.binding

                // The view aliased as btnPianoAmmortamento is cast to LinearLayout and given to
                // showPiano as the table container.
                val tablePiano = binding.btnPianoAmmortamento as LinearLayout

                fragment.showPiano(tablePiano)
            }

            10 -> {
                // The target is an AndroidX appcompat dialog, not the android.app.AlertDialog
                // imported above; the click only dismisses it.
                val dialog = target as androidx.appcompat.app.AlertDialog
                dialog.dismiss()
            }

            11 -> {
                val fragment = target as ListaDomandeFragment
                val binding = fragment.binding
                // result ends as 1 only when at least one box in each pair is ticked. The first
                // test sets 1 for A or B; the second keeps that bit for C or D and clears it
                // otherwise. Examples: A and D ticked gives 1 then 1; A alone gives 1 then 0; C
                // alone gives 0 then 0.
                var result = 0

                if ((binding.checkboxA as INPSAppCompatCheckBox).isChecked() ||
                    (binding.checkboxB as INPSAppCompatCheckBox).isChecked()
                ) {
                    result = 1
                }

                if ((binding.checkboxC as INPSAppCompatCheckBox).isChecked() ||
                    (binding.checkboxD as INPSAppCompatCheckBox).isChecked()
                ) {
                    result = result and 1
                } else {
                    result = 0
                }

                // When both pairs pass, the two stored values go to the confirm listener and the
                // click ends; with no listener nothing happens. When they fail, the fragment shows
                // a non-cancellable required-fields dialog whose Ok button has no listener and
                // only closes it.
                if ((result and 1) != 0) {
                    val infoListener = fragment.confirmListener

                    if (infoListener != null) {
                        infoListener.onConfirm(fragment.primoValore, fragment.secondoValore)
                        return
                    }
                } else {
                    fragment.displayDialog(
                        createDialog(
                            activity = fragment.activity,
                            title = fragment.getString(R.string.attenzione),
                            message = fragment.getString(R.string.bonusnido_compilare_campi),
                            listener = null
                        )
                    )
                }
            }

            12 -> {
                val fragment = target as SelnoRaFragment
                // onAvanti runs only when the fragment's listener is set.
                fragment.listener?.onAvanti()
            }

            13 -> {
                val fragment = target as AppointmentCalendarFragment
                // clearState runs nextMonth (see the extension after the class), so the calendar
                // moves on a month before refresh runs.
                fragment.clearState()
                fragment.refresh()
            }

            14 -> {
                val fragment = target as ListaRichiesteFragment.LegendaFragment
                fragment.dismiss()
            }

            15 -> {
                val fragment = target as CassettoNuovaRichiestaFragment

                val binding = fragment.binding

                // Each of the three spinners must be off its placeholder at position 0, and the
                // phone field must be non-empty. The email field is checked separately, but any
                // failure leads to the same single dialog.
                var allFilled = true
                if (binding.spinnerTipo.getSelectedItemPosition() == 0) {
                    allFilled = false
                }

                if (ViewUtils.textEquals(binding.inputTelefono, "")) {
                    allFilled = false
                }

                if (binding.spinnerStato.getSelectedItemPosition() == 0) {
                    allFilled = false
                }

                if (binding.spinnerComune.getSelectedItemPosition() == 0) {
                    allFilled = false
                }

                val email = !ViewUtils.textEquals(binding.inputEmail, "")

                if (!email || !allFilled) {
                    val activity = fragment.activity
                    val title = fragment.getString(R.string.attenzione)
                    val message = fragment.resources.getString(R.string.mes_campi_obbligatori)

                    val listener = ErrorDialogListener(20)

                    showDialog(
                        activity = activity,
                        title = title,
                        message = message,
                        listener = listener
                    )
                } else {
                    // The spinnerComune position minus one indexes filteredIds, matching the
                    // placeholder at 0. Position 0 cannot reach this point because of the check
                    // above.
                    val ids = fragment.filteredIds
                    val id = ids?.get(binding.spinnerComune.getSelectedItemPosition() - 1)

                    // contactData comes from the last details response and is stored on the
                    // fragment as parameters, even when null; the array below reads it back from
                    // there.
                    val details = fragment.detailsResponse
                    var contactData: HashMap<String, String>? = null

                    if (details != null) {
                        contactData = details.contactData
                    }

                    fragment.parameters = contactData

                    // The request is sent only when the details carry isDatiContatto equal to
                    // true. In every other case the click ends with nothing sent and no message
                    // shown.
                    if (contactData != null && contactData["isDatiContatto"] == "true") {
                        // The sixteen slots follow a fixed order and mix form fields with contact
                        // data copied from parameters. A missing key gives a null entry. Slot 12
                        // is always false and slot 15 always empty.
                        val values = arrayOfNulls<String>(16)
                        // del telefono si invia solo la parte prima del trattino
                        val telefono = binding.inputTelefono.getText().toString().trim()
                        // Splitting on a hyphen and taking the first piece means 123-456 sends
                        // 123, while text with no hyphen is sent whole.
                        values[0] = telefono.split("-".toRegex())[0]
                        values[1] = fragment.parameters?.get("CAP")
                        values[2] = id
                        values[3] = binding.inputIndirizzo.getText().toString()
                        values[4] = fragment.parameters?.get("NOME")
                        values[5] = fragment.parameters?.get("COGNOME")
                        values[6] = fragment.parameters?.get("EMAIL")
                        values[7] = fragment.parameters?.get("TELEFONO")
                        values[8] = fragment.parameters?.get("FAX")
                        values[9] = fragment.parameters?.get("CELLULARE")
                        values[10] = fragment.parameters?.get("SMS")
                        values[11] = fragment.parameters?.get("InvioEmail")
                        values[12] = "false"
                        values[13] = binding.inputEmail.getText().toString()
                        values[14] = fragment.attachmentId
                        values[15] = ""
                        // The spread copies the array into an ArrayList of nullable strings.
                        // ContactTask hands it on as ArrayList<String>, and the started task is
                        // kept in currentTask.
                        val params = arrayListOf(*values)
                        fragment.currentTask = fragment.ContactTask(params).execute()
                    }
                }
            }

            16 -> {
                val fragment = target as PensionHomeFragment
                val binding = fragment.binding
                // Both binding and the spinner may be null here. A missing spinner leaves position
                // null, and with a listener present position!! then throws.
                val dataDa = binding?.spinner as Spinner?
                val position = if (dataDa != null) dataDa.getSelectedItemPosition() else null
                val listener = fragment.listener
                if (listener != null) {
                    val adapter = fragment.yearAdapter
                    // If yearAdapter is null, year!! throws.
                    val year = adapter?.getItem(position!!)
                    // The listener receives the adapter item at the selected position; nothing is
                    // sent when there is no listener.
                    listener.onYearSelected(year!!)
                }
            }

            17 -> {
                val fragment = target as SolriLixFragment
                val listener = fragment.listener
                listener?.onAvanti()
            }

            18 -> {
                val fragment = target as CipFeedbackFragment

                // Each click starts a new FeedbackTask and stores it in loadTask. This branch does
                // not cancel any earlier task.
                fragment.loadTask = fragment.FeedbackTask().execute()
            }

            19 -> {
                val fragment = target as SelrilioSearchFragment
                val binding = fragment.binding
                // dataDa and dataA alias the binding's divider and title views and are cast to
                // EditText. If either is empty, the required-fields dialog appears with dismiss
                // code 22.
                val dataDaEmpty = ViewUtils.textEquals(binding.dataDa as EditText, "")
                val dataAEmpty = ViewUtils.textEquals(binding.dataA as EditText, "")

                if (dataAEmpty || dataDaEmpty) {
                    val activity = fragment.activity
                    AlertDialog.Builder(activity)
                        .setTitle(fragment.resources.getString(R.string.attenzione))
                        .setMessage(fragment.resources.getString(R.string.msg_tutti_campi_obbligatori))
                        .setPositiveButton(android.R.string.ok, ConnectionErrorFragment(22)).create().show()
                } else {
                    Log.i("data", (binding.dataDa as EditText).getText().toString())
                    // dateDa is created first, so if both parses fail dateDa is no later than
                    // dateA and the range passes the check below.
                    var dateDa = Date()
                    var dateA = Date()
                    val instanceA = Calendar.getInstance(Locale.ITALY)
                    val instanceDa = Calendar.getInstance(Locale.ITALY)

                    // se il parsing non riesce restano le date correnti
                    try {
                        // Prefixing 01/ to the parseDate output fits the dd/MM/yyyy pattern only
                        // when that output is MM/yyyy; the result is then the first day of that
                        // month.
                        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
                        dateDa = sdf.parse(
                            "01/" + SelrilioSearchFragment.parseDate(
                                (binding.dataDa as EditText).getText().toString()
                            )
                        )
                        dateA = sdf.parse(
                            "01/" + SelrilioSearchFragment.parseDate(
                                (binding.dataA as EditText).getText().toString()
                            )
                        )
                    } catch (e: ParseException) {
                        // Every failure is logged under the tag Selrilio and then dropped, so the
                        // comparison below always runs.
                        Log.e("Selrilio", "ParseException", e)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Selrilio", "IllegalArgumentException", e)
                    } catch (e: Exception) {
                        Log.e("Selrilio", "Exception", e)
                    }

                    instanceDa.time = dateDa
                    instanceA.time = dateA
                    // A result of 0 or less accepts equal months, so a single-month range is
                    // valid. The listener receives the parseDate strings, not the Date values.
                    if (instanceDa.compareTo(instanceA) <= 0) {
                        val infoListener = fragment.listener
                        if (infoListener != null) {
                            val meseDa = SelrilioSearchFragment.parseDate(
                                (binding.dataDa as EditText).getText().toString()
                            )
                            val meseA = SelrilioSearchFragment.parseDate(
                                (binding.dataA as EditText).getText().toString()
                            )
                            infoListener.onMonthRangeSelected(meseDa, meseA)
                        }
                    } else {
                        // A start month after the end month shows the incorrect-dates dialog,
                        // closed through dismiss code 21.
                        val activity = fragment.activity
                        AlertDialog.Builder(activity)
                            .setTitle(fragment.resources.getString(R.string.attenzione))
                            .setMessage(fragment.resources.getString(R.string.msg_date_noncorrette))
                            .setPositiveButton(android.R.string.ok, DismissDialogListener(21)).create().show()
                    }
                }
            }

            20 -> {
                val fragment = target as DescrizioneServizioFragment2

                val listener = fragment.mCallback
                // Unlike most branches, the callback is used without a null check.
                listener.onDescrizioneDismissed()
            }

            21 -> {
                val adapter = target as ProspettoCalcoloAdapter

                val listener = adapter.listener
                if (listener != null) {
                    // toMutableList builds a new list, so the receiver can change it without
                    // touching the adapter's previousApplications.
                    listener.onDomandeLoaded(adapter.previousApplications.toMutableList())
                }
            }

            22 -> {
                val fragment = target as DettaglioDomandaFragment
                // This is the same viewer check as branch 5. With a viewer, the download task
                // starts and is kept in downloadTask. Without one, the dialog offers OK, cancel
                // with dismiss code 24, and a download button through DialogButtonListener code 6.
                if (AppUtils.isPdfViewerAvailable(fragment.requireContext())) {
                    fragment.downloadTask = fragment.DownloadTask().execute()
                } else {
                    val activity = fragment.activity

                    val cancelButtonText = fragment.getString(R.string.annulla)
                    val adobeReaderText = "Scarica Adobe Reader"

                    AlertDialog.Builder(activity)
                        .setTitle(R.string.attenzione)
                        .setMessage(R.string.message_pdf)
                        .setPositiveButton(android.R.string.ok, PdfDialogPositiveListener(fragment))
                        .setNeutralButton(cancelButtonText, DismissDialogListener(24))
                        .setNegativeButton(adobeReaderText, DialogButtonListener(6, fragment))
                        .create().show()
                }
            }

            23 -> {
                val fragment = target as RenbeNexHomeFragment
                // Asks the fragment's listener to close the screen; without a listener nothing
                // happens.
                fragment.listener?.onRequestClose()
            }

            24 -> {
                val fragment = target as ListaQuamevelFragment

                // Nothing happens until the response has loaded.
                val lista = fragment.response
                if (lista != null) {
                    var segnalazioni = lista.getListaSegnalazioni()
                    // A null or empty list is replaced by a new one-entry list. A list whose only
                    // entry is empty has that entry overwritten inside the list
                    // getListaSegnalazioni returned. Either way, the dialog never shows an empty
                    // body.
                    if (segnalazioni == null || segnalazioni.size == 0) {
                        segnalazioni = ArrayList<String>()
                        segnalazioni.add("Non ci sono segnalazioni.")
                    } else if (segnalazioni.size == 1 && segnalazioni.get(0) == "") {
                        segnalazioni.set(0, "Non ci sono segnalazioni.")
                    }

                    val segnalazioneText = StringBuilder()

                    val iterator = segnalazioni.iterator()

                    // Each entry is followed by two newlines, so entries a and b give a, a blank
                    // line, b, and a trailing blank line.
                    while (iterator.hasNext()) {
                        segnalazioneText.append(iterator.next() + "\n\n")
                    }

                    AlertDialog.Builder(view.context)
                        .setTitle("Segnalazioni")
                        .setMessage(segnalazioneText.toString())
                        .setPositiveButton("OK", ErrorDialogListener(27)).create().show()
                }
            }

            25 -> {
                val fragment = target as DomesticPeriodDetailFragment
                val richiesta = fragment.richiesta

                // The dialog appears only when the request and its message list are non-null. An
                // empty list, or a blank first entry, shows the no-information string instead.
                if (richiesta != null && richiesta.getMessaggio() != null) {
                    val messaggio = richiesta.getMessaggio()
                    var message = ""

                    if (!messaggio.isNullOrEmpty()) {
                        message = messaggio!![0]
                    }

                    // Trimming every character up to the space strips spaces and control
                    // characters, so a first entry made only of spaces or newlines counts as
                    // blank.
                    if (message.trim { it <= ' ' }.isEmpty()) {
                        message = fragment.getString(R.string.estrattocontold_no_informazioni)
                    }

                    // The message is parsed as HTML, so any tags in it are rendered rather than
                    // shown as text.
                    AlertDialog.Builder(view.context)
                        .setTitle(R.string.attenzione)
                        .setMessage(Html.fromHtml(message))

                        .setPositiveButton(R.string.ok, ConnectionErrorFragment(27)).show()
                }
            }

            26 -> {
                val fragment = target as RapportoFragment

                val listener = fragment.listener
                if (listener != null) {
                    // The edit request goes out only when the fragment has a listener.
                    listener.onEditRapporto()
                }
            }

            27 -> {
                val fragment = target as ServizioFragment

                val listener = fragment.listener
                // The argument of a safe call is evaluated only when the receiver is non-null, so
                // servizio!! throws only if a listener is present.
                listener?.onServizioSelected(fragment.servizio!!)
            }

            28 -> {
                val fragment = target as CancelTicketFragment

                // The picker receives an ID argument of 0 in its bundle before it is shown.
                val newFragment = CancelTicketFragment.DatePickerFragment()
                val args = Bundle()
                args.putInt("ID", 0)
                newFragment.setArguments(args)

                // getFragmentManager is null when the fragment is not attached, and then no picker
                // is shown.
                // The picker is a child of the ticket screen, which it writes the date into.
                val fragmentManager = fragment.fragmentManager?.let { fragment.childFragmentManager }

                // When the fragment is detached there is no manager, and the click does nothing.
                if (fragmentManager != null) {
                    newFragment.show(fragmentManager, "datePicker")
                }
            }

            else -> {
                // Every action value without its own branch lands here, so a target of any other
                // type fails this cast.
                val fragment = target as PrenotazioneServizioFragment

                val listener: PrenotazioneServizioFragment.OnDescrizionePrenotazioneListener? = fragment.listener
                // The listener receives the fragment's sedeCode and idPuntoInps; without a
                // listener nothing happens.
                listener?.onDescrizioneSelected(fragment.sedeCode, fragment.idPuntoInps)
            }
        }
    }

    // dialog non annullabile con il solo pulsante "Ok"; titolo e messaggio hanno un valore di riserva
    private fun createDialog(
        activity: Context?,
        title: String?,
        message: String?,
        listener: DialogInterface.OnClickListener?
    ): Dialog {
        // A null title or message is replaced by a string resource read from activity, and the
        // builder needs activity in every case, so a null activity always throws here.
        val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
        val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
        val builder = MaterialAlertDialogBuilder(activity!!, 0)
        builder.setTitle(dialogTitle)
        builder.setMessage(dialogMessage)
        // A non-cancellable dialog cannot be closed with the back button or by touching outside
        // it, so the Ok button is the only way out.
        builder.setCancelable(false)
        // The button label is a literal. Even with a null listener, the button still closes the
        // dialog.
        builder.setPositiveButton("Ok", listener)
        return builder.create()
    }

    /**
     * Builds the dialog with createDialog and shows it at once. setCancelable(false) is applied
     * again on the Dialog itself, matching the builder setting.
     */
    private fun showDialog(
        activity: Context?,
        title: String?,
        message: String?,
        listener: DialogInterface.OnClickListener?
    ) {
        // Every branch that calls this gets the same non-cancellable single-button dialog; branch
        // 11 calls createDialog directly so the fragment can display it.
        val dialog = createDialog(activity, title, message, listener)
        dialog.setCancelable(false)
        dialog.show()
    }
}

// Log tags the dialog dispatchers of this package read from their targets (each the target's own
// simple class name, as the screens name their own tag); they stand in where a target keeps its
// tag private or under another name.

internal val ape.ui.ApeImportoFragment.logTag: String get() = ape.ui.ApeImportoFragment::class.java.simpleName
/**
 * Each getter rebuilds the simple class name on every read, so the tag follows the class name
 * rather than being a fixed string.
 */
internal val ape.ui.DebitoErarialeFragment.logTag: String get() = ape.ui.DebitoErarialeFragment::class.java.simpleName
internal val app.appointments.AppointmentDetailFragment.logTag: String get() = app.appointments.AppointmentDetailFragment::class.java.simpleName
internal val app.appointments.CalendarFragment.logTag: String get() = app.appointments.CalendarFragment::class.java.simpleName
internal val app.appointments.CassettoOrariFragment.logTag: String get() = app.appointments.CassettoOrariFragment::class.java.simpleName
internal val app.appointments.CassettoPrevidenzialeRispondiFragment.logTag: String get() = app.appointments.CassettoPrevidenzialeRispondiFragment::class.java.simpleName
internal val app.appointments.ContactDetailsFragment.logTag: String get() = app.appointments.ContactDetailsFragment::class.java.simpleName
internal val app.appointments.ListaRichiesteFragment.logTag: String get() = app.appointments.ListaRichiesteFragment::class.java.simpleName
internal val app.bonus.fragments.DatiDomandaFragment.logTag: String get() = app.bonus.fragments.DatiDomandaFragment::class.java.simpleName
internal val app.bonus.fragments.ImportoFatturaFragment.logTag: String get() = app.bonus.fragments.ImportoFatturaFragment::class.java.simpleName
internal val app.bonus.fragments.ListaBonusFragment.logTag: String get() = app.bonus.fragments.ListaBonusFragment::class.java.simpleName
internal val app.solrilix.CertificateYearsFragment.logTag: String get() = app.solrilix.CertificateYearsFragment::class.java.simpleName
internal val app.solrilix.SolriLixFragment.logTag: String get() = app.solrilix.SolriLixFragment::class.java.simpleName
internal val app.torvetro.pensione.PensionDetailFragment.logTag: String get() = app.torvetro.pensione.PensionDetailFragment::class.java.simpleName
internal val app.torvetro.pensione.TorvetroPensionePrivatiFragment.logTag: String get() = app.torvetro.pensione.TorvetroPensionePrivatiFragment::class.java.simpleName
internal val app.ui.AreaLavoratoreFragment.logTag: String get() = app.ui.AreaLavoratoreFragment::class.java.simpleName
internal val dorrorel.DomandeListFragment.logTag: String get() = dorrorel.DomandeListFragment::class.java.simpleName
internal val it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity.logTag: String get() = it.inps.mobile.app.home.activity.temp.AreaPensionatoActivity::class.java.simpleName
internal val selrilio.CipFeedbackFragment.logTag: String get() = selrilio.CipFeedbackFragment::class.java.simpleName
/**
 * For NextMainActivity the extension is named tag rather than logTag, but it is built the same
 * way.
 */
internal val it.inps.mobile.app.home.activity.NextMainActivity.tag: String get() = it.inps.mobile.app.home.activity.NextMainActivity::class.java.simpleName
/**
 * apiResult returns the handler's url.
 */
internal val app.velledex.xml.UrlPdfHandler.apiResult get() = url
/**
 * onDialogResult passes refresh unchanged to onRefreshRequested.
 */
internal fun app.appointments.AppointmentDetailFragment.OnAppointmentListener.onDialogResult(refresh: Boolean) =
    onRefreshRequested(refresh)
/**
 * This is the accessor branch 25 calls; it returns the request's messaggio as it is.
 */
internal fun it.inps.mobile.app.servizi.estrattocontold.model.Richiesta.getMessaggio() = messaggio

// Names the branches use for members the screens hold under other names.
internal fun app.ui.AreaPensionatoFragment.CertificateTask() = SolriLixTask()
/**
 * Each call builds a new LetteraDownloadTask, so every click in branch 22 starts a fresh instance;
 * CertificateTask does the same with SolriLixTask for branch 5.
 */
internal fun DettaglioDomandaFragment.DownloadTask() = LetteraDownloadTask()
// Kind 8: the request fields of the APE personal-data form, as the values they fill tell them apart
// (applicationSubmissionDate, maintenanceAllowanceAmount, monthlyTreasuryInstallment,
// otherMonthlyInstallments) and the residence spinner whose position indexes comuni or stati.
internal val app.ui.binding.PersonalDataBinding?.inputCodiceFiscale get() = this!!.textDataPresentazioneDomanda
/**
 * Every binding alias dereferences the binding with this!!, so reading one while the binding is
 * null throws a NullPointerException.
 */
internal val app.ui.binding.PersonalDataBinding?.spinnerGrado get() = this!!.spComuneResidenza
internal val app.ui.binding.PersonalDataBinding?.radioGroup get() = this!!.radioProseguireFinanziamento
internal val app.ui.binding.PersonalDataBinding?.inputNome get() = this!!.textRataMensileAssegniMantenimento
internal val app.ui.binding.PersonalDataBinding?.inputCognome get() = this!!.textRataMensileDebitoErariale
internal val app.ui.binding.PersonalDataBinding?.inputDataNascita get() = this!!.textRataPrestitiAmmortamento
/** The residence-state position whose second spinner lists foreign states (PersonalDataFragment's comuneStatoPosition). */
internal val PersonalDataFragment.statoEsteroPosition get() = 2
/**
 * btnPianoAmmortamento reads the view of the same name from AnagraficaBinding, asserting the
 * binding is non-null.
 */
internal val app.ui.binding.AnagraficaBinding?.btnPianoAmmortamento get() = this!!.btnPianoAmmortamento
/**
 * clearState only advances the calendar by one month through nextMonth.
 */
internal fun app.appointments.AppointmentCalendarFragment.clearState() = nextMonth()
// Kind 15: the new-request form of the social-security drawer (the task's params name each slot:
// matricola, notaOggetto, testo; the second spinner's position indexes filteredIds).
internal val app.ui.binding.CassettoBinding?.spinnerTipo get() = this!!.editCFCassetto
/**
 * Branch 15 reads editCFCassetto, editOgg1 and editOgg2 by spinner position, and editPosCon,
 * editNoteOgg and editRichiesta as text; these aliases decide which view fills which slot of the
 * request.
 */
internal val app.ui.binding.CassettoBinding?.inputTelefono get() = this!!.editPosCon
internal val app.ui.binding.CassettoBinding?.spinnerStato get() = this!!.editOgg1
internal val app.ui.binding.CassettoBinding?.spinnerComune get() = this!!.editOgg2
internal val app.ui.binding.CassettoBinding?.inputIndirizzo get() = this!!.editNoteOgg
internal val app.ui.binding.CassettoBinding?.inputEmail get() = this!!.editRichiesta
/**
 * Generic types are erased at runtime, so the cast creates no new list; the same list, with any
 * null entries, reaches SendRequestTask.
 */
@Suppress("UNCHECKED_CAST")
internal fun CassettoNuovaRichiestaFragment.ContactTask(params: ArrayList<String?>) = SendRequestTask(params as ArrayList<String>)
// Kind 19: the month range of the CIP search, from and to.
internal val SelrilioSearchFragment.binding get() = _binding!!
/**
 * dataDa and dataA are the divider and title views of this binding; branch 19 casts both to
 * EditText before reading them.
 */
internal val app.ui.binding.PensionNonLavBinding.dataDa get() = divider
internal val app.ui.binding.PensionNonLavBinding.dataA get() = title
/**
 * parseDate delegates to convertMonthToDate. Branch 19 uses its output both after the 01/ prefix
 * and as the values sent to the listener.
 */
internal fun SelrilioSearchFragment.Companion.parseDate(date: String) = SelrilioSearchFragment.convertMonthToDate(date)
/**
 * getListaSegnalazioni returns listaSegnalazioni, the list branch 24 reads and may change in
 * place.
 */
internal fun it.inps.mobile.app.servizi.estrattocontocontributivo.model.ListaQuamevelResponseVO.getListaSegnalazioni() = listaSegnalazioni
/**
 * Asserts that both codes are non-null and forwards them to the overload taking two Strings, so a
 * null code or point id throws here.
 */
internal fun PrenotazioneServizioFragment.OnDescrizionePrenotazioneListener.onDescrizioneSelected(codice: String?, idPunto: String?) =
    onDescrizioneSelected(codice!!, idPunto!!)
// The note the fragment reads in onCreate from its KEY_NOTA argument.
internal val ape.ui.SimulationDetailFragment.note get() = arguments?.getString("KEY_NOTA")
