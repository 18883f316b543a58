/*
 * Routes clicks from many screens through one View.OnClickListener. Each listener is built with an
 * integer action and a target object, and onClick casts the target to the type that action
 * expects. The branch then reads that screen's fields, checks the input, shows warning dialogs,
 * starts tasks or activities, or forwards to a host callback. No state is kept here between
 * clicks, apart from what a branch writes onto its target or onto companion fields of screen
 * classes. AreaLavoratoreDialogListener answers one dialog built here, and each extension member
 * below delegates straight to a member of its screen, binding or callback type.
 */
package g8

import androidx.core.content.ContextCompat as PermissionUtils
import android.app.AlertDialog
import android.content.Intent
import android.text.Html
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import app.bonus.fragments.BonusNidoFormFragment
import app.network.SpidHelper
import app.network.StringUtils
import app.network.ViewUtils
import androidx.lifecycle.lifecycleScope
import app.ui.AreaLavoratoreFragment
import app.ui.AreaDisoccupatoFragment
import app.ui.FamigliaFragment
import app.dettaglio.ServiceDescriptionFragment as DescriptionFragment
import app.logging.AppLogger
import app.logging.LogEntry
import dorrorel.ServiceDescriptionFragment
import it.inps.mobile.app.home.activity.NextMainActivity
import it.inps.mobile.app.home.activity.login.LogoutActivity
import it.inps.mobile.app.home.activity.login.fragment.LoginWithoutSavedPinFragment
import it.inps.mobile.app.notifiche.MostraNotificaActivity
import it.inps.mobile.app.servizi.bonusnido.activity.BonusNidoAnteprimaAllegatiActivity
import it.inps.mobile.app.tablet.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.appointments.AppointmentConfirmFragment
import app.appointments.CalendarFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment as CassettoAllegatiFragment
import app.appointments.CassettoNuovaRichiestaFragment
import app.appointments.CassettoPrevidenzialeRispondiFragment
import app.appointments.CassettoSearchFragment
import app.appointments.FragmentDialogListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.ui.clicks.ClearTextDelegate
import app.ui.clicks.PasswordToggleDelegate
import app.base.SecureCacheFragment
import app.domande2.OptionsMenuFragment
import ape.ui.AccessoApeServizioFragment
import ape.ui.ApeImportoFragment
import app.ui.listener.WelcomeFragment
import app.dialog.DialogClickListener
import app.dialog.DismissClickListener
import app.renbenex.parasubordinati.ListaQuamevelFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.ConfirmDialogListener
import app.click.DismissDialogListener
import app.ui.ReaderDownloadClickListener as FragmentActionListener
import app.click.DismissDialogListener as SimpleDialogListener
import selrilio.SelrilioSearchFragment
import selrilio.SalaryIntegrationListFragment
import selrilio.SalaryIntegrationSearchFragment
import app.tracking.PiwikTracker

/**
 * One listener serves many screens. The action code chooses the branch, and target is cast to the
 * type that branch expects. Any code outside 1 to 28 falls into the last branch, which expects a
 * ListaQuamevelFragment.
 */
class ClickListener(
    @JvmField val action: Int,
    @JvmField val target: Any
) : View.OnClickListener {
    /**
     * The cast at the top of each branch throws ClassCastException when target is not the type
     * that branch expects, so action and target must be paired correctly when the listener is
     * created. The clicked view v is used only for its context, its id (kind 19) or its text (kind
     * 18); the other branches work on the target alone.
     */
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                // The field's text is cleared in place instead of being replaced, and then the
                // delegate refreshes its state. When the delegate has no field attached, the click
                // does nothing.
                val a = target as ClearTextDelegate
                val editText = a.editText
                if (editText != null) {
                    editText.text?.clear()
                    a.refreshState()
                }
            }
            2 -> {
                val a = target as PasswordToggleDelegate
                if (a.editText != null) {
                    // The selection end is saved before the transformation method is swapped and
                    // set again afterwards, so the cursor stays where the user left it. A negative
                    // value, meaning no selection, is not set again.
                    val selection = a.editText!!.selectionEnd
                    val field = a.editText
                    // A field that shows masked text becomes plain. Any other state, including a
                    // field with a different transformation method, becomes masked.
                    if (field != null && field.transformationMethod is PasswordTransformationMethod) {
                        a.editText!!.transformationMethod = null
                    } else {
                        a.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        a.editText!!.setSelection(selection)
                    }
                    a.refreshState()
                }
            }
            3 -> {
                val a = target as NextMainActivity
                // The request code is taken from the activity itself, so the activity's result
                // handling can tell which result comes back from the logout screen.
                a.startActivityForResult(
                    Intent(
                        a,
                        LogoutActivity::class.java
                    ),
                    a.logoutRequestCode
                )
            }
            4 -> {
                val a = target as LogoutActivity
                // Asks for confirmation before logging out. OK goes to ConfirmDialogListener kind
                // 0 on this activity and Cancel goes to DismissDialogListener kind 1, so the
                // logout itself is left to those listeners.
                val builder = MaterialAlertDialogBuilder(a, 0)
                builder.setMessage(R.string.msg_conferma_logout)
                builder.setPositiveButton(R.string.ok, ConfirmDialogListener(0, a))
                builder.setNegativeButton(R.string.annulla, DismissDialogListener(1))
                builder.show()
            }
            5 -> {
                val a = target as LoginWithoutSavedPinFragment
                // Tracking is launched on the IO dispatcher in the fragment's lifecycle scope, so
                // it does not hold up the click. The SPID request below is launched at once,
                // without waiting for tracking to finish.
                a.lifecycleScope.launch(Dispatchers.IO) { PiwikTracker.trackEvent(a.getString(R.string.piwik_bottone_spid)) }
                AppLogger.log(
                    LogEntry.create("${a.logTag}/onViewCreated/btnSpid")
                )
                val context = a.requireContext()
                // The request is built from the fragment's context and handed to the fragment's
                // spidLauncher, which receives the outcome.
                val request = SpidHelper.createRequest(context)
                a.spidLauncher.launch(request)
            }
            6 -> {
                val a = target as AreaDisoccupatoFragment
                // Asks the host to open the area with code "SolriLix" and a null second argument.
                // If the host listener is null, nothing happens.
                a.listener?.onServiziReady("SolriLix", null)
            }
            7 -> {
                val a = target as FamigliaFragment
                // Through the openSection extension below, this becomes
                // onServiziReady("gestioneNotifiche", null) on the host, and the index 0 is
                // dropped.
                a.listener?.openSection(0, "gestioneNotifiche")
            }
            8 -> {
                // In this branch the target is the listener itself, not a fragment, so the
                // listener must be created with a FragmentListener. Through openSection it calls
                // onServiziReady("RenbeNex", null).
                val a = target as AreaLavoratoreFragment.FragmentListener
                a.openSection(0, "RenbeNex")
            }
            9 -> {
                val a = target as AreaLavoratoreFragment
                // The download starts at once only when a PDF viewer is found. Otherwise a
                // three-button dialog is shown. OK still downloads through
                // AreaLavoratoreDialogListener, the neutral button goes to DismissDialogListener
                // 6, and the negative button hands off to the reader-download listener in mode 4.
                if (SecureCacheFragment.isPdfViewerAvailable(a.requireContext())) {
                    a.DownloadTask().execute()
                } else {
                    val builder = MaterialAlertDialogBuilder(v.context, 0)
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.message_pdf)
                    builder.setPositiveButton(
                        android.R.string.ok,
                        AreaLavoratoreDialogListener(a, 0)
                    )
                    builder.setNeutralButton(R.string.annulla, DismissDialogListener(6))
                    builder.setNegativeButton("Scarica Adobe Reader", FragmentActionListener(4, a))
                    builder.show()
                }
            }
            10 -> {
                val a = target as MostraNotificaActivity
                // Starts the service that the notification screen holds, using the activity's own
                // servizio.
                a.startServizio(a.servizio)
            }
            11 -> {
                val a = target as AccessoApeServizioFragment
                // The birth date is read from a companion property of the fragment class, not from
                // the binding. A null field turns into the text "null" rather than an empty
                // string, so it is not counted as empty here.
                val isDateEmpty = AccessoApeServizioFragment.dataNascitaField?.text.toString() == ""
                // No checked gender radio button counts as a missing field too.
                val isImportoEmpty = ViewUtils.textEquals(a.binding!!.importoField, "") || isDateEmpty
                        || a.binding!!.sessoGroup.checkedRadioButtonId == View.NO_ID
                // Spinner position 0 counts as no management chosen. That is why the list index
                // further down is the position minus one: position 3 selects listaGestione entry
                // 2.
                if (a.binding!!.gestioneSpinner?.selectedItemPosition == 0 || isImportoEmpty) {
                    val context = a.activity
                    val title = a.requireActivity().getString(R.string.attenzione)
                    val message = a.resources.getString(R.string.msg_tutti_campi_obbligatori)
                    val okListener = DismissClickListener(6)
                    // The dialog is made non-cancelable both on the builder and on the created
                    // dialog, so only the Ok button, handled by DismissClickListener 6, closes it.
                    val builder = MaterialAlertDialogBuilder(context!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    val id = a.binding!!.sessoGroup.checkedRadioButtonId
                    val selected = a.binding!!.sessoGroup.findViewById<View>(id)
                    // The checked radio button is looked up by its id inside the group, and its
                    // label is cut to its first character. For example, a label starting with M
                    // stores "M" in label.
                    a.label = (selected as RadioButton).text as String
                    a.label = a.label!!.substring(0, 1)
                    Log.i("Sesso", a.label!!)
                    Log.i("Importo", a.binding!!.importoField.text.toString())
                    Log.i("dataNascita", AccessoApeServizioFragment.dataNascitaField?.text.toString())
                    val pos = a.binding!!.gestioneSpinner?.selectedItemPosition
                    val ls = a.listaGestione?.get(pos!! - 1)!!
                    // The host's request object is updated field by field, written back through
                    // the requestData extension, and then onConfirm receives the same gender,
                    // amount, birth date and management id.
                    val req = a.listener?.requestData
                    req?.birthDate = AccessoApeServizioFragment.dataNascitaField?.text.toString()
                    req?.management = ls.id
                    req?.grossPension = a.binding!!.importoField.text.toString()
                    req?.gender = a.label!!
                    a.listener?.requestData = req!!
                    a.listener?.onConfirm(
                        a.label!!,
                        a.binding!!.importoField.text.toString(),
                        AccessoApeServizioFragment.dataNascitaField?.text.toString(),
                        ls.id
                    )
                }
            }
            12 -> {
                val a = target as ApeImportoFragment
                // An empty amount shows the allowed range. The texts of the minimum and maximum
                // labels fill the two placeholders of the range message, in that order.
                if (ViewUtils.textEquals(a.binding!!.importoField as EditText, "")) {
                    val msg = String.format(
                        a.requireActivity().resources
                            .getString(R.string.msg_importo_ape_range),
                        a.binding!!.importoMinimo.text,
                        a.binding!!.importoMassimo.text
                    )
                    val context = a.activity
                    val title = a.requireActivity().getString(R.string.attenzione)
                    val okListener = SimpleDialogListener(10)
                    val builder = MaterialAlertDialogBuilder(context!!, 0)
                    builder.setTitle(title)
                    builder.setMessage(msg)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                } else {
                    // Any missing APE result value is stored as an empty string. The request is
                    // written back only when a host listener exists. Then the amount and
                    // selectedValue go to onImportoConfirmed, which maps to onOpenPortal below.
                    val request = a.listener?.requestData
                    request?.apeDisbursementDate = a.apeResult?.apeDisbursementDate ?: ""
                    request?.apeDuration = a.apeResult?.apeDuration ?: ""
                    request?.netPension = a.apeResult?.netPension ?: ""
                    if (a.listener != null) a.listener!!.requestData = request!!
                    a.listener?.onImportoConfirmed(
                        (a.binding!!.importoField as EditText).text.toString(),
                        a.selectedValue!!
                    )
                }
            }
            13 -> {
                val a = target as BonusNidoAnteprimaAllegatiActivity
                // Closes the attachment preview screen and returns to the screen that opened it.
                a.finish()
            }
            14 -> {
                val a = target as BonusNidoFormFragment
                // Each field is checked only for non-empty text, and spinner choices are checked
                // through their toString. Because and here is the infix function and not &&, every
                // field is read even after an earlier one has failed.
                var valid = a.binding!!.meseSpinner.selectedItem.toString().length > 0
                valid = valid and (a.binding!!.denominazioneCampo.viewCampo.text.toString().length > 0)
                valid = valid and (a.binding!!.annoSpinner.selectedItem.toString().length > 0)
                valid = valid and (a.binding!!.importoCampo.viewCampo.text.toString().length > 0)
                valid = valid and (a.binding!!.dataField.text.toString().length > 0)
                valid = valid and (a.binding!!.ricevutaCampo.viewCampo.text.toString().length > 0)
                // The payment fields are checked only when payment is required and everything so
                // far has passed. Assigning instead of and-ing gives the same result, because
                // valid is already true inside this branch.
                if (a.pagamentoRichiesto && valid) {
                    valid = (a.binding!!.ibanCampo.viewCampo.text.toString().length > 0) and
                            (a.binding!!.intestatarioCampo.viewCampo.text.toString().length > 0)
                }
                if (a.strutturaRichiesta && valid) {
                    valid = (a.binding!!.tipoStrutturaSpinner.selectedItem.toString().length > 0) and
                            (a.binding!!.codiceStrutturaCampo.viewCampo.text.toString().length > 0) and
                            (a.binding!!.partitaIvaCampo.viewCampo.text.toString().length > 0)
                }
                // The private-structure check runs whenever a structure is required and reads the
                // type in lower case with the default locale. For example, a type text containing
                // "Privato" matches "privato", and then autorizzazioneCampo, estremiCampo and
                // dataAutorizzazioneCampo must all be filled.
                if (a.strutturaRichiesta) {
                    val tipo = a.binding!!.tipoStrutturaSpinner.selectedItem.toString()
                        .lowercase(Locale.getDefault())
                    if (tipo.contains("privato", false) && valid) {
                        valid = (a.binding!!.autorizzazioneCampo.viewCampo.text.toString().length > 0) and
                                (a.binding!!.estremiCampo.viewCampo.text.toString().length > 0) and
                                (a.binding!!.dataAutorizzazioneCampo.viewCampo.text.toString().length > 0)
                    }
                }
                if (valid) {
                    // The running task is kept in sendTask on the fragment. When validation fails,
                    // the dialog is shown through the fragment's showDialog instead of directly.
                    a.sendTask = a.SendTask().execute()
                } else {
                    val builder = AppCompatAlertDialog.Builder(
                        v.context,
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    builder.setMessage(R.string.bonusnido_compilare_campi)
                    builder.setPositiveButton(android.R.string.ok, SimpleDialogListener(17))
                    a.showDialog(builder.create())
                }
            }
            15 -> {
                val a = target as ServiceDescriptionFragment
                // Forwards to the fragment's eventListener, in the same way as kind 25. If there
                // is no eventListener, nothing happens.
                a.eventListener?.onEvent()
            }
            16 -> {
                val a = target as CalendarFragment
                // clearSelection and updateView map to nextMonth and refreshCalendar below, so
                // this click moves the calendar forward by one month and then redraws it.
                a.clearSelection()
                a.updateView()
            }
            17 -> {
                val a = target as AppointmentConfirmFragment

                // Each reminder channel is stored as the string "true" or "false". Its hours are
                // read from the matching spinner only when the box is checked, so an unchecked
                // channel keeps whatever hours value the fragment already held.
                if ((a.binding!!.emailCheck as CheckBox).isChecked) {
                    a.emailEnabled = "true"
                    a.emailHours = (a.binding!!.emailSpinner as Spinner).selectedItem as String
                } else {
                    a.emailEnabled = "false"
                }
                if ((a.binding!!.smsCheck as CheckBox).isChecked) {
                    a.smsEnabled = "true"
                    a.smsHours = (a.binding!!.smsSpinner as Spinner).selectedItem as String
                } else {
                    a.smsEnabled = "false"
                }

                // The five values go in a fixed order: quesito, email flag, email hours, SMS flag,
                // SMS hours. The task has to read them in those positions. The SubmitTask
                // extension then casts the list to non-null Strings.
                a.submitTask = a.SubmitTask(
                    arrayListOf(*
                        arrayOf(
                            a.quesito, a.emailEnabled,
                            a.emailHours, a.smsEnabled, a.smsHours
                        )
                    )
                ).execute()
            }
            18 -> {
                val a = target as CassettoNuovaRichiestaFragment
                // Shows the clicked view's own text as a long toast, so v must be a TextView.
                Toast.makeText(a.context, (v as TextView).text, Toast.LENGTH_LONG).show()
            }
            19 -> {
                val a = target as CassettoAllegatiFragment
                // Only the first attachment slot checks read-storage permission, and 0 is
                // PackageManager.PERMISSION_GRANTED. Without the permission, it is requested with
                // request code 0 and no file picker opens on this click.
                if (v.id == R.id.edit_all1) {
                    if (PermissionUtils.checkSelfPermission(
                            a.requireActivity(),
                            "android.permission.READ_EXTERNAL_STORAGE"
                        ) != 0
                    ) {
                        a.requestPermissions(
                            arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                            0
                        )
                    } else {
                        // Choosing a slot records which EditText and name view will receive the
                        // picked file, and enables the next slot's field, so the slots fill in the
                        // order 1, 2, 3. Slots 2 and 3 also set attachmentSlot to "2" or "3"; slot
                        // 1 leaves it as it was.
                        a.openFilePicker()
                        a.dateTimeField = a.binding!!.allegato1Field as EditText
                        a.fileNameView = a.binding!!.allegato1Name
                        (a.binding!!.allegato2Field as EditText).isEnabled = true
                    }
                } else if (v.id == R.id.edit_all2) {
                    a.fileHelper?.openFileChooser()
                    a.dateTimeField = a.binding!!.allegato2Field as EditText
                    a.fileNameView = a.binding!!.allegato2Name
                    (a.binding!!.allegato3Field as EditText).isEnabled = true
                    a.attachmentSlot = "2"
                } else if (v.id == R.id.edit_all3) {
                    a.fileHelper?.openFileChooser()
                    a.dateTimeField = a.binding!!.allegato3Field as EditText
                    a.fileNameView = a.binding!!.allegato3Name
                    a.attachmentSlot = "3"
                }
            }
            20 -> {
                val a = target as CassettoSearchFragment
                // dateView is a class-level companion property, so it is pointed at this
                // instance's date field each time, before the picker opens.
                CassettoSearchFragment.dateView = a.binding!!.dataField
                a.showDatePicker()
            }
            21 -> {
                val a = target as CassettoPrevidenzialeRispondiFragment
                // The keyboard is hidden before the confirmation dialog appears. Ok goes to
                // FragmentDialogListener mode 0 on this fragment, and the cancel button goes to
                // DialogClickListener 23.
                a.hideKeyboard()
                val deleteDialog = AlertDialog.Builder(a.context)
                deleteDialog.setTitle(a.getString(R.string.attenzione))
                    .setMessage(a.getString(R.string.cass_previ_nuova_cancella))
                    .setPositiveButton("Ok", FragmentDialogListener(a, 0))
                    .setNegativeButton(
                        a.getString(R.string.cassetto_previdenziale_annulla),
                        DialogClickListener(23)
                    )
                    .show()
            }
            22 -> {
                val a = target as SalaryIntegrationListFragment
                // Tells the host to go back from the result list. If there is no listener, nothing
                // happens.
                a.listener?.onBackFromList()
            }
            23 -> {
                val a = target as SalaryIntegrationSearchFragment
                // Both dates are required. If either one is empty, the missing-fields message
                // appears and no parsing is tried.
                val isFromEmpty = ViewUtils.textEquals(a.binding!!.dataDa as EditText, "")
                if (ViewUtils.textEquals(a.binding!!.dataA as EditText, "") || isFromEmpty) {
                    val b = MaterialAlertDialogBuilder(v.context, 0)
                    b.setTitle(a.resources.getString(R.string.attenzione))
                    b.setMessage(a.resources.getString(R.string.msg_tutti_campi_obbligatori))
                    b.setPositiveButton(
                        android.R.string.ok,
                        SimpleDialogListener(24)
                    )
                    b.create().show()
                } else {
                    Log.i("data", (a.binding!!.dataDa as EditText).text.toString())
                    // Both dates start as the current time. If a text fails to parse, the
                    // exception is only logged, that date stays at the current time, and the
                    // comparison below still runs.
                    val dataD = Date()
                    val dataL = Date()
                    var dataDate: Date = dataD
                    var dataLate: Date = dataL
                    val calendar2 = Calendar.getInstance(Locale.ITALY)
                    val calendar1 = Calendar.getInstance(Locale.ITALY)
                    try {
                        // The fields are read as day/month/four-digit year. SimpleDateFormat is
                        // lenient by default, so a day beyond the month's end rolls into the next
                        // month instead of failing.
                        val formatter: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
                        dataDate = formatter.parse((a.binding!!.dataDa as EditText).text.toString())
                        dataLate = formatter.parse((a.binding!!.dataA as EditText).text.toString())
                    } catch (e: ParseException) {
                        Log.e("Selrilio", "ParseException", e)
                    } catch (e: IllegalArgumentException) {
                        Log.e("Selrilio", "IllegalArgumentException", e)
                    } catch (e: Exception) {
                        Log.e("Selrilio", "Exception", e)
                    }

                    calendar1.time = dataDate
                    calendar2.time = dataLate
                    // Calendar is Comparable, so <= compares the two instants. Equal dates pass,
                    // which accepts a range of a single day. A start date after the end date shows
                    // the incorrect-dates message with DismissClickListener 21.
                    if (calendar1 <= calendar2) {
                        a.listener?.onDateRangeSelected(
                            (a.binding!!.dataDa as EditText).text.toString(),
                            (a.binding!!.dataA as EditText).text.toString()
                        )
                    } else {
                        val b = MaterialAlertDialogBuilder(v.context, 0)
                        b.setTitle(a.resources.getString(R.string.attenzione))
                        b.setMessage(a.resources.getString(R.string.msg_date_noncorrette))
                        b.setPositiveButton(
                            android.R.string.ok,
                            DismissClickListener(21)
                        )
                        b.create().show()
                    }
                }
            }
            24 -> {
                val a = target as SelrilioSearchFragment
                // pickerFlag lives on the companion, so clearing it here affects every
                // SelrilioSearchFragment and not only this one, before openDatePicker runs.
                SelrilioSearchFragment.pickerFlag = false
                a.openDatePicker()
            }
            25 -> {
                val a = target as ServiceDescriptionFragment
                a.eventListener?.onEvent()
            }
            26 -> {
                val a = target as DescriptionFragment
                // Tells the host that the service description was closed. If there is no listener,
                // nothing happens.
                a.listener?.onServiceDescriptionClosed()
            }
            27 -> {
                val a = target as OptionsMenuFragment
                // presenteProspetto is a string, and only "true", in any letter case, makes
                // toBoolean true. With that value the protocollo goes to onDetailSelected; any
                // other value shows a message instead.
                val presenteProspetto = a.domanda?.presenteProspetto
                if (presenteProspetto!!.toBoolean()) {
                    a.listener?.onDetailSelected(a.domanda!!.protocollo!!)
                } else {
                    val builder = AppCompatAlertDialog.Builder(
                        a.requireActivity(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert_INPS
                    )
                    builder.setTitle(R.string.attenzione)
                    val messaggio = a.domanda?.messaggioProspetto
                    // The dialog message is passed through StringUtils.valueOrDefault, with the nd
                    // string as the default.
                    builder.setMessage(StringUtils.valueOrDefault(
                        a.activity,
                        messaggio,
                        a.getString(R.string.nd)
                    ))
                    builder.setPositiveButton(android.R.string.ok, DismissClickListener(26))
                    a.showDialog(builder.create())
                }
            }
            28 -> {
                val a = target as WelcomeFragment
                // Asks the host to move past the welcome screen. If there is no listener, nothing
                // happens.
                a.listener?.onProceed()
            }
            else -> {
                val a = target as ListaQuamevelFragment
                // Nothing is shown until the fragment holds a response.
                val aviso = a.riscatto
                if (aviso != null) {
                    val builder = AlertDialog.Builder(v.context)
                    builder.setTitle("Avvertenze")
                    val avvertenze = aviso.avvertenze
                    // The warning text is read as HTML. Null text, and text that is blank after
                    // trimming every character up to space, both give the fixed no-warnings text.
                    // For example, "  " shows "Non ci sono avvertenze.".
                    val alertDialog = builder
                        .setMessage(Html.fromHtml(
                            if (avvertenze != null && avvertenze.trim { it <= ' ' } == "")
                                "Non ci sono avvertenze."
                            else
                                avvertenze ?: "Non ci sono avvertenze."
                        ))
                        .setPositiveButton("OK", DismissDialogListener(25))
                        .create()
                    alertDialog.show()
                }
            }
        }
    }
}

/**
 * OK of kind 9's no-PDF-reader dialog: the Certificazione Unica is downloaded anyway, as the
 * button's own branch does when a reader is installed.
 */
class AreaLavoratoreDialogListener(private val fragment: AreaLavoratoreFragment, private val kind: Int) :
    android.content.DialogInterface.OnClickListener {
    /**
     * The dialog and the button pressed are ignored. Each click builds a new task through the
     * DownloadTask extension and executes it.
     */
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        fragment.DownloadTask().execute()
    }
}

// Names the branches use for members the screens hold under other names. openSection(0, code)
// opens a service area as the hosts' onServiziReady(code, null) does.
internal fun AreaLavoratoreFragment.FragmentListener.openSection(index: Int, codice: String) = onServiziReady(codice, null)
/**
 * Same mapping as the line above, but for the FamigliaFragment host listener that kind 7 calls.
 */
internal fun FamigliaFragment.FamigliaListener.openSection(index: Int, codice: String) = onServiziReady(codice, null)
/**
 * Each call creates a new SolriLixTask, so every execute in kinds 9 and the dialog listener runs
 * on its own fresh instance.
 */
internal fun AreaLavoratoreFragment.DownloadTask() = SolriLixTask()
// Kind 11 (APE access form) and kind 12 (APE amount): the request the hosts keep, the management
// spinner, and on the amount screen the amount field, the minimum and maximum labels, the loaded
// amounts and the start date that go to the portal.
internal var AccessoApeServizioFragment.OnAvantiAccessoListener.requestData: torlania.RiepilogoTORLANIA
    get() = getRequestData()
    set(value) = setRequestData(value)
/**
 * Reads and writes go straight through the host's getter and setter, and nothing is cached here.
 * Kind 12 reads the request from here and sets it back the same way.
 */
internal var ApeImportoFragment.ApeCallbacks.requestData: torlania.RiepilogoTORLANIA
    get() = getRequestData()
    set(value) = setRequestData(value)
internal val app.ui.binding.SessoFormBinding.gestioneSpinner get() = spinnerGestione
internal val app.ui.binding.DetailBinding.importoField get() = bodyText
internal val app.ui.binding.DetailBinding.importoMinimo get() = subtitleText
/**
 * importoMinimo reads subtitleText and importoMassimo reads titleText. Kind 12 fills the range
 * message in that order, minimum first.
 */
internal val app.ui.binding.DetailBinding.importoMassimo get() = titleText
internal val ApeImportoFragment.apeResult get() = apeData
internal val ApeImportoFragment.selectedValue get() = informativa
/**
 * dataDecorrenzaApe receives selectedValue, which reads the fragment's informativa.
 */
internal fun ApeImportoFragment.ApeCallbacks.onImportoConfirmed(importo: String, dataDecorrenzaApe: String) =
    onOpenPortal(importo, dataDecorrenzaApe)
// Kind 16: the calendar's next-month button; kind 17: the reminder choices of the appointment
// confirmation; kinds 23 and 29 (else): the date range of the salary-integration search and the
// loaded list whose warnings are shown.
internal fun CalendarFragment.clearSelection() = nextMonth()
internal fun CalendarFragment.updateView() = refreshCalendar()
internal val app.ui.binding.ConfigurazioneBinding.emailCheck get() = notificaMail
internal val app.ui.binding.ConfigurazioneBinding.smsCheck get() = notificaSms
/**
 * The SMS hours in kind 17 come from phoneSpinner, and the SMS box comes from notificaSms.
 */
internal val app.ui.binding.ConfigurazioneBinding.smsSpinner get() = phoneSpinner
/**
 * params is cast to a list of non-null Strings. The cast is unchecked, so null entries reach
 * SubmitAppointmentTask as they are.
 */
@Suppress("UNCHECKED_CAST")
internal fun AppointmentConfirmFragment.SubmitTask(params: ArrayList<String?>) = SubmitAppointmentTask(params as ArrayList<String>)
/**
 * dataDa reads divider and dataA reads title, and kind 23 casts both to EditText before reading
 * them.
 */
internal val app.ui.binding.CardItemBinding.dataDa get() = divider
internal val app.ui.binding.CardItemBinding.dataA get() = title
/**
 * riscatto returns the fragment's response. While it is null, the else branch of onClick shows
 * nothing.
 */
internal val ListaQuamevelFragment.riscatto get() = response
// Kind 19: the three attachment slots of the reply form (as EditFormClickListener mode 0 reads
// them); kind 20: the search's start-date field.
internal fun CassettoAllegatiFragment.openFilePicker() = requestFileChooser()
/**
 * fileHelper can be null. In that case slots 2 and 3 skip opening the chooser, but they still
 * record their fields and their slot number.
 */
internal val CassettoAllegatiFragment.fileHelper get() = fileManager
internal var CassettoAllegatiFragment.dateTimeField
    get() = allegatoEditText
    set(value) { allegatoEditText = value }
internal var CassettoAllegatiFragment.fileNameView
    get() = allegatoTextView
    set(value) { allegatoTextView = value }
/**
 * attachmentSlot holds tipoAllegato as text. Kind 19 sets it to "2" or "3" and leaves it unchanged
 * for slot 1.
 */
internal var CassettoAllegatiFragment.attachmentSlot
    get() = tipoAllegato
    set(value) { tipoAllegato = value }
internal val app.ui.binding.HomeBinding.allegato1Field get() = editAll1
internal val app.ui.binding.HomeBinding.allegato2Field get() = editAll2
internal val app.ui.binding.HomeBinding.allegato3Field get() = editAll3
internal val app.ui.binding.HomeBinding.allegato1Name get() = txAll1
internal val app.ui.binding.HomeBinding.allegato2Name get() = txAll2
internal val app.ui.binding.HomeBinding.allegato3Name get() = txAll3
/**
 * dataField is the dal1 view, which kind 20 stores in the companion dateView before the picker
 * opens.
 */
internal val app.ui.binding.CassettoBinding2.dataField get() = dal1
