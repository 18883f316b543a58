/*
 * Routes clicks for many unrelated screens through one View.OnClickListener: each ClickHandler
 * carries a numeric kind and a reference, and onClick casts that reference to the screen type the
 * kind expects, so pairing a kind with the wrong object fails with a ClassCastException. Most
 * kinds read a screen's form fields through its binding, check them, and then either pass the
 * values to the screen's listener or start one of the screen's tasks, often keeping the returned
 * handle on the screen. Rejected input is answered with an alert dialog whose button goes to a
 * numbered click listener, and the click ends there. Kinds 22, 23, 25, 26 and 28, and any value
 * outside 0 to 28, go to private methods. The extension members at the end map the names used by
 * kind 12 onto the office search screen, its office model and its binding, and forward its three
 * listener calls.
 */
package anno730

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.certificate.DialogClickListener
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import app.clicks2.HelpFragment
import app.descrizione.PaymentSlipDetailFragment
import app.galrovex.adapter.DialogButtonClickListener
import pensione.FondoItem
import app.esito.ui.EsitoLineaInpsFragment
import app.esito.ui.EsitoRicercaFragment
import app.esito.ui.PinFragment
import app.esito.ui.SearchRequestFragment
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import database.MapHelper
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import app.descrizione.BackNavFragment
import weltarix.disoccupato.SceltaFondoFragment
import weltarix.disoccupato.DisoccupatoFragment
import app.clicks2.PagamentiLdModificaFragment
import weltarix.disoccupato.PensionFormFragment
import weltarix.disoccupato.RetribuzioneFragment
import weltarix.disoccupato.ServiceDescriptionFragment as ServiceDescriptionFragment2
import app.melbelor.BookingDialogClickListener
import app.melbelor.BookingListFragment
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler2
import app.britefen.DialogClickListener2
import app.melbelor.InfoSedeAttivaFragment
import app.melbelor.PrenotazioneConfermaFragment
import app.melbelor.GalroVexFragment4
import melbelor.OnAvantiListener
import app.network.ProgressDialogFragment
import app.melbelor.RicercaSedeFragment
import app.melbelor.ServiceDescriptionFragment
import app.melbelor.SlotBookingFragment
import app.melbelor.MelbelorSedeDettaglioFragment
import app.melbelor.MelbelorSedeFragment
import app.melbelor.TicketDetailFragment2
import app.melbelor.WeltaTiaFragment
import app.melbelor.WeltaTiaFragment2
import app.base.BaseActivity
import app.network.ViewUtils
import app.click.DismissClickListener
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Date as JavaDate
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

class ClickHandler(@JvmField val type: Int, @JvmField val ref: Any) : View.OnClickListener {

    /**
     * Runs one branch per click and returns nothing. Results reach the screens through their
     * listeners, their task fields or the dialogs shown here. The clicked View is used only for
     * its Context in some branches, and it is handed to submitPayment for kind 28.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Kind 0 passes the inputField text to the fragment's listener as it is, untrimmed
                // and possibly empty. With no listener set, the click does nothing.
                val f = ref as TextInputFragment
                val listener = f.listener
                if (listener != null) {
                    listener.onTextEntered((f.binding!!.inputField as EditText).text.toString())
                }
            }
            1 -> {
                val activity = ref as PrenotazioneSportelliSedeActivity
                // The result is set before finish(), so the activity that started this one
                // receives RESULT_OK when it closes.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            2 -> {
                val f = ref as WeltaTiaFragment
                val text = (f.binding!!.descriptionView as AppCompatEditText).text
                // Kind 2 requires a non-blank code. Null, empty or whitespace-only text shows the
                // no-code dialog instead. Accepted text goes to GetTeamsUrlTask untrimmed, so " ab
                // " is sent with its spaces.
                if (text != null && !text.isBlank()) {
                    val c: String = (f.binding!!.descriptionView as AppCompatEditText).text.toString()
                    // The handle returned by execute() is stored in progressTask, replacing any
                    // earlier value.
                    f.progressTask = f.GetTeamsUrlTask(c).execute()
                } else {
                    val b3 = MaterialAlertDialogBuilder(v.context, 0)
                    b3.setTitle(R.string.attenzione)
                    b3.setMessage(R.string.galrovex_attivazione_no_code_error)
                    b3.setPositiveButton(android.R.string.ok, DialogButtonClickListener(1))
                    b3.show()
                }
            }
            3 -> {
                val f = ref as PrenotazioneConfermaFragment
                var flag = true
                // Kind 3 checks the booking confirmation form. The keyboard is hidden before any
                // check, so it is closed whether a dialog follows or the booking goes on.
                BaseActivity.hideKeyboard(f.requireContext(), f.requireView())
                // s and s3 both hold the trimmed description: s3 feeds the emptiness check and s
                // feeds the length check. s1 is the e-mail and s2 the phone number, each trimmed.
                val s: String = f.binding!!.etDescrizione.text.toString().trim()
                val s1: String = f.binding!!.etEmail.text.toString().trim()
                val s2: String = f.binding!!.etNumeroTelefono.text.toString().trim()
                val s3: String = f.binding!!.etDescrizione.text.toString().trim()
                val obj: Any? = f.binding!!.spinnerTipologia.selectedItem
                // A spinner entry whose text is a single space means no type was chosen. A null
                // selection gives null here and passes this check.
                if (obj?.toString() == " ") {
                    flag = false
                    val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizione.context, 0)
                    b.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                    b.setMessage(R.string.galroVex_campo_tipologia_obbligatorio)
                    b.setPositiveButton(android.R.string.ok, DialogClickListener2(1))
                    b.show()
                } else if (s2.isEmpty() && s1.isEmpty() && f.binding!!.etDescrizione.text.isEmpty()) {
                    flag = false
                    val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                    b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                    b.setMessage(f.getString(R.string.GalroVex_due_campi_obbligatori))
                    b.setPositiveButton(android.R.string.ok, DialogButtonClickListener(2))
                    b.show()
                } else {
                    // The clock is read on every click, so the contact rule below depends on the
                    // local time at the moment of submission.
                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // Between 8:00 and 20:59 the phone number becomes mandatory
                    if (calendar.get(Calendar.HOUR_OF_DAY) in 8..20) {
                        // phoneHours is only ever set to true here. Outside hours 8 to 20 it keeps
                        // whatever value it already had.
                        f.phoneHours = true
                    }
                    // These two checks make one contact field mandatory: the phone when phoneHours
                    // is true, the e-mail otherwise. For example, at 14:30 phoneHours becomes true
                    // and an empty phone is refused. Both rejections use the same message but
                    // different button listeners.
                    if (s2.isEmpty() && f.phoneHours) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                        b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        b.setMessage(f.getString(R.string.GalroVex_due_campi_obbligatori))
                        b.setPositiveButton(android.R.string.ok, DialogClickHandler2(0))
                        b.show()
                    } else if (s1.isEmpty() && !f.phoneHours) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                        b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        b.setMessage(f.getString(R.string.GalroVex_due_campi_obbligatori))
                        b.setPositiveButton(android.R.string.ok, DialogClickHandler(0))
                        b.show()
                    } else if (s3.isEmpty()) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizione.context, 0)
                        b.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                        b.setMessage(R.string.GalroVex_descrizione_obbligatoria)
                        b.setPositiveButton(android.R.string.ok, DialogClickListener2(2))
                        b.show()
                    } else if (s.length < 20) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizione.context, 0)
                        b.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                        b.setMessage(R.string.GalroVex_descrizione_obbligatoria)
                        b.setPositiveButton(android.R.string.ok, DialogButtonClickListener(3))
                        b.show()
                    } else if (f.tipologiaServizio?.valore == "W" && (s1.isEmpty() || s2.isEmpty())) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                        b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        b.setMessage(f.getString(R.string.GalroVex_campi_obbligatori))
                        b.setPositiveButton(android.R.string.ok, DialogClickHandler2(1))
                        b.show()
                    } else if (f.tipologiaServizio?.valore == "T" && s2.isEmpty()) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                        b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        b.setMessage(f.getString(R.string.galroVex_campo_telefono_obbligatorio))
                        b.setPositiveButton(android.R.string.ok, DialogClickHandler(1))
                        b.show()
                    } else if (f.tipologiaServizio?.valore == "P" && s1.isEmpty() && s2.isEmpty()) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                        b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        b.setMessage(f.getString(R.string.galroVex_alcuni_campi_obbligatori))
                        b.setPositiveButton(android.R.string.ok, DialogClickListener2(3))
                        b.show()
                    } else if (s1.isNotEmpty() && s2.isEmpty()) {
                        flag = PrenotazioneConfermaFragment.isValidEmail(s1)
                        if (!flag) {
                            val builder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
                            builder.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            builder.setMessage(f.getString(R.string.GalroVex_email_incorretta))
                            builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(2))
                            builder.show()
                        }
                    } else if (s1.isEmpty() && s2.isNotEmpty()) {
                        flag = PrenotazioneConfermaFragment.isValidPhoneNumber(s2)
                        if (!flag) {
                            val builder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
                            builder.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            builder.setMessage(f.getString(R.string.GalroVex_numero_incorretto))
                            builder.setPositiveButton(android.R.string.ok, DialogClickHandler(2))
                            builder.show()
                        }
                    } else if (s1.isNotEmpty() && s2.isNotEmpty()) {
                        val flag2: Boolean = PrenotazioneConfermaFragment.isValidEmail(s1)
                        val flag3: Boolean = PrenotazioneConfermaFragment.isValidPhoneNumber(s2)
                        if (!flag2 && !flag3) {
                            flag = false
                            val b = MaterialAlertDialogBuilder(f.requireActivity(), 0)
                            b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            b.setMessage(f.getString(R.string.GalroVex_email_num_non_valido))
                            b.setPositiveButton(android.R.string.ok, DialogButtonClickListener(4))
                            b.show()
                        }
                    }
                }
                // flag is still true only if no branch above refused the input.
                if (flag) {
                    // With pendingFlag set, the booking task starts at once, without the
                    // explanatory dialog, and its handle is not kept.
                    if (f.pendingFlag) {
                        f.PrenotazioneTask().execute()
                    } else {
                        val context = v.context
                        // The language comes from the "lingua" entry of the "Impostazioni"
                        // preferences and defaults to "it". Any value other than "it" selects the
                        // Tedesco message.
                        val lingua = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("lingua", "it")
                        f.language = lingua ?: "it"
                        val v9 = MaterialAlertDialogBuilder(v.context, 0)
                        v9.setTitle(R.string.attenzione)
                        // If prePrenotazione is null, the message is null whichever language
                        // applies.
                        val messaggio: String? = if (f.language == "it") {
                            f.prePrenotazione?.messaggioElaborazionePreConferma
                        } else {
                            f.prePrenotazione?.messaggioElaborazionePreConfermaTedesco
                        }
                        v9.setMessage(messaggio)
                        // The dialog cannot be dismissed with back or an outside touch. The user
                        // must press either the button handled by BookingDialogClickListener with
                        // f, or cancel.
                        v9.setCancelable(false)
                        v9.setPositiveButton(R.string.ho_capito, BookingDialogClickListener(f, 0))
                        v9.setNegativeButton(android.R.string.cancel, DismissClickListener(29))
                        v9.show()
                    }
                }
            }
            4 -> {
                val f = ref as ServiceDescriptionFragment
                // Kind 4 stores "it" under f.languageKey in the same "Impostazioni" preferences
                // that kind 3 reads. apply() updates the in-memory preferences at once and writes
                // to disk in the background, so a read of these preferences inside
                // onItalianSelected already returns "it".
                f.language = "it"
                val context = v.context
                val editor = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                editor.putString(f.languageKey, f.language)
                editor.apply()
                f.listener?.onItalianSelected()
            }
            5 -> {
                val f = ref as TicketDetailFragment2
                // Kind 5 clears ticketLoaded before calling startLoadTask, so anything that reads
                // the flag during the new load sees the ticket as not loaded yet.
                f.ticketLoaded = false
                f.startLoadTask()
            }
            6 -> {
                val f = ref as SlotBookingFragment
                f.listener?.onClose()
            }
            7 -> {
                val f = ref as InfoSedeAttivaFragment
                // Kind 7 passes the office's codiceSede, descrSede and idPuntoInps to the
                // listener. Nothing happens when the listener is null.
                f.listener?.onPrenotazioneRequested(f.codiceSede, f.descrSede, f.idPuntoInps)
            }
            8 -> {
                (ref as MelbelorSedeDettaglioFragment).proceed()
            }
            9 -> {
                val f = ref as BookingListFragment
                f.listener?.onNewBooking()
            }
            10 -> {
                val f = ref as MelbelorSedeFragment
                // Kind 10 checks for an existing booking first and then the fiscal code. flag
                // records whether either check refused the click.
                var flag = true
                val idMelbelor: String? = f.melbelor?.idMelbelor
                // The already-booked check runs before the fiscal code is looked at, so a booked
                // desk never reaches format validation. melbelor and its idMelbelor must be
                // non-null here.
                if (f.isAlreadyBooked(idMelbelor!!)) {
                    // The already-booked dialog has one button, handled by OnAvantiListener with f
                    // and 0. flag is cleared, so no fiscal-code task starts.
                    AlertDialog.Builder(f.activity)
                        .setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                        .setMessage(R.string.GalroVex_msg_giaprenotato)
                        .setPositiveButton(
                            R.string.GalroVex_btn_le_mie_prenotazioni,
                            OnAvantiListener(f, 0)
                        )
                        .show()
                    flag = false
                } else {
                    val s: String = (f.binding!!.inputFiscalCode as EditText).text.toString()
                    // matches() needs the whole text to fit, so the code must be exactly 16
                    // letters or digits: 16 passes, while 15 or 17 fails. A leading or trailing
                    // space also fails because the text is not trimmed, and lower-case letters are
                    // accepted as typed.
                    if (!Pattern.compile("^[A-Za-z0-9]{16}").matcher(s).matches()) {
                        AlertDialog.Builder(f.activity)
                            .setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            .setMessage(R.string.GalroVex_cf_invalid)
                            .setPositiveButton(R.string.ok, DialogClickHandler2(6))
                            .show()
                        flag = false
                    }
                }
                if (flag) {
                    // The field is read again because s is out of scope here. The text is the
                    // same, and the task handle is stored in f.task.
                    val s = (f.binding!!.inputFiscalCode as EditText).text.toString()
                    f.task = f.CodiceFiscaleTask(s).execute()
                }
            }
            11 -> {
                val f = ref as GalroVexFragment4
                f.listener?.onRicercaSedeRequested()
            }
            12 -> {
                val f = ref as RicercaSedeFragment
                // Kind 12 goes on only when an office is selected and each of spinnerRegione,
                // spinnerProvincia, spinnerComune and spinnerSede is away from position 0.
                // Otherwise the all-fields-required dialog at the end of the branch is shown.
                if (f.sedeSelezionata != null
                    && (f.binding!!.spinnerRegione as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerProvincia as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerComune as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerSede as Spinner).selectedItemPosition != 0
                ) {
                    // This is the first of three exclusive routes, each ending in return. A link
                    // that is neither null nor empty wins over everything else, and this route
                    // does not add the office to MapHelper. contatto must be non-null here and in
                    // both later routes.
                    if (f.sedeSelezionata!!.link != null && f.sedeSelezionata!!.link != "") {
                        val listener = f.listener!!
                        val tipoRicerca = f.tipoRicerca
                        val link = f.sedeSelezionata!!.link
                        val codice = f.sedeSelezionata!!.codice
                        val codiceSede = f.sedeSelezionata!!.santoPatrono
                        val fax = f.sedeSelezionata!!.contatto!!.fax
                        val telefono = f.sedeSelezionata!!.contatto!!.telefono
                        listener.onLinkSede(
                            tipoRicerca, link, codice, codiceSede, fax, telefono,
                            f.sedeSelezionata!!.sportelliPrenotabili
                        )
                        return
                    }
                    // The second route is taken when flagMappa equals "s" in either case.
                    if ("s".equals(f.sedeSelezionata!!.flagMappa, ignoreCase = true)) {
                        // MapHelper.addSede runs before the listener call, here and in the last
                        // route.
                        val mapsObj = MapHelper(v.context)
                        mapsObj.addSede(f.sedeSelezionata!!)
                        val listener = f.listener!!
                        val codiceSede = f.sedeSelezionata!!.santoPatrono
                        val fax = f.sedeSelezionata!!.contatto!!.fax
                        val telefono = f.sedeSelezionata!!.contatto!!.telefono
                        val indirizzo = f.sedeSelezionata!!.contatto!!.indirizzo
                        val codice = f.sedeSelezionata!!.codice
                        val nome = f.sedeSelezionata!!.nome
                        val latitudine = f.latitudine
                        val longitudine = f.longitudine
                        val tipologia = f.sedeSelezionata!!.sportelliPrenotabili
                        // "0.0" is passed for both latAttuale and lonAttuale, while lat and lon
                        // come from the fragment's latitudine and longitudine.
                        listener.onSedeMappa(
                            codiceSede, fax, telefono, indirizzo, codice, nome, latitudine, longitudine,
                            "0.0", "0.0", tipologia, f.sedeSelezionata!!.link
                        )
                        return
                    }
                    val mapsObj = MapHelper(v.context)
                    mapsObj.addSede(f.sedeSelezionata!!)
                    val listener = f.listener!!
                    val codiceSede = f.sedeSelezionata!!.santoPatrono
                    val fax = f.sedeSelezionata!!.contatto!!.fax
                    val telefono = f.sedeSelezionata!!.contatto!!.telefono
                    val indirizzo = f.sedeSelezionata!!.contatto!!.indirizzo
                    val codice = f.sedeSelezionata!!.codice
                    // In the default route, the name gets the GalroVex_sede_di_sportelli_sede text
                    // and one space placed in front of the office's nome.
                    val nome = f.getString(R.string.GalroVex_sede_di_sportelli_sede) + " " + f.sedeSelezionata!!.nome
                    val latitudine = f.latitudine
                    val longitudine = f.longitudine
                    // The opening days are sent as a Gson JSON string, so the receiver must parse
                    // them back. A null list becomes the text "null".
                    val h = Gson()
                    listener.onSedeSelezionata(
                        codiceSede, fax, telefono, indirizzo, codice, nome, latitudine, longitudine,
                        "0.0", "0.0", h.toJson(f.sedeSelezionata!!.orari)
                    )
                    return
                }
                // Missing selection shows a dialog that only Ok closes, with
                // DialogClickListener2(11) on the button. f.activity is forced non-null below, so
                // the fragment must be attached.
                val activity: Context? = f.activity
                val title: String? = f.getString(R.string.GalroVex_attenzione_sportelli_sede)
                val message: String? = f.getString(R.string.GalroVex_msg_tutti_campi_obbligatori_sportelli_sede)
                val listener = DialogClickListener2(11)
                val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                val resolvedMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                val v4 = MaterialAlertDialogBuilder(activity!!, 0)
                v4.setTitle(resolvedTitle)
                v4.setMessage(resolvedMessage)
                v4.setCancelable(false)
                v4.setPositiveButton("Ok", listener)
                v4.create().show()
            }
            13 -> {
                val f = ref as ProgressDialogFragment
                f.dismiss()
            }
            14 -> {
                val f = ref as WeltaTiaFragment2
                // Kind 14 shares teamsLink as plain text through the system chooser, and the
                // chooser has no title.
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, f.teamsLink)
                shareIntent.type = "text/plain"
                f.startActivity(Intent.createChooser(shareIntent, null))
            }
            15 -> {
                val f = ref as EsitoLineaInpsFragment
                // Kinds 15 and 16 each start their fragment's SollecitoTask and keep the handle,
                // in loadTask and task respectively.
                f.loadTask = f.SollecitoTask().execute()
            }
            16 -> {
                val f = ref as EsitoRicercaFragment
                f.task = f.SollecitoTask().execute()
            }
            17 -> {
                val f = ref as PinFragment
                // Kind 17 sends menu action 3 together with the fragment's hasPin value.
                f.listener?.onMenuAction(3, f.hasPin)
            }
            18 -> {
                val f = ref as SearchRequestFragment
                // Kind 18 upper-cases the search text with the Italian locale and stores it before
                // any check, so searchText holds the latest input even when the checks fail.
                f.searchText = (f.binding!!.editCfInpsRisp as EditText).text.toString().uppercase(Locale.ITALIAN)
                // The tax code may be empty only when the cookie contains "newSCCS" (the field is
                // then prefilled and locked), and the cookie must be non-null.
                val flag = f.cookie?.contains("newSCCS")!! || f.searchText != ""
                if (flag) {
                    var datesValid = true
                    // The date order is checked only when both date fields are filled. If either
                    // date is empty, the check is skipped.
                    if (!ViewUtils.textEquals(f.binding!!.etDataA as EditText, "")
                        && !ViewUtils.textEquals(f.binding!!.etDataDa as EditText, "")
                    ) {
                        val dataA = (f.binding!!.etDataA as EditText).text.toString()
                        // Text that does not parse is logged and becomes null. A null on either
                        // side also skips the order check, so a malformed date does not block the
                        // search here.
                        val date: JavaDate? = try {
                            SimpleDateFormat("dd/MM/yyyy").parse(dataA)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            null
                        }
                        val dataDa = (f.binding!!.etDataDa as EditText).text.toString()
                        val date1: JavaDate? = try {
                            SimpleDateFormat("dd/MM/yyyy").parse(dataDa)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            null
                        }
                        // The start date must not follow the end date
                        if (date != null && date1 != null && date1.compareTo(date) == 1) {
                            // For example, a Da of 10/05/2023 with an A of 01/05/2023 is refused.
                            // Equal dates give compareTo 0 and pass.
                            datesValid = false
                        }
                    }
                    // Out-of-order dates show a dialog that only its Ok button closes, handled by
                    // DialogButtonClickListener(12).
                    if (!datesValid) {
                        val activity: Context? = f.activity
                        val title: String? = f.getString(R.string.attenzione)
                        val string: String? = f.resources.getString(R.string.torvolia_msg_campo_date_errate)
                        val i = DialogButtonClickListener(12)

                        val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                        val resolvedMessage = string ?: activity!!.getString(R.string.MessageDialogError)

                        val builder = MaterialAlertDialogBuilder(activity!!, 0)
                        builder.setTitle(resolvedTitle)
                        builder.setMessage(resolvedMessage)
                        builder.setCancelable(false)

                        builder.setPositiveButton("Ok", i)

                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                    } else {
                        // The newSCCS route sends both trimmed dates plus f.codiceFiscale, not the
                        // typed searchText. The other route sends only searchText and
                        // protocolNumber. In both routes, a null listener drops the click.
                        if (f.cookie?.contains("newSCCS")!!) {
                            val listener = f.listener
                            if (listener != null) {
                                val dataDa = (f.binding!!.etDataDa as EditText).text.toString().trim()
                                listener.onSearchByDetails(
                                    dataDa,
                                    (f.binding!!.etDataA as EditText).text.toString().trim(),
                                    f.codiceFiscale,
                                    f.protocolNumber
                                )
                            }
                        } else {
                            f.listener?.onSearchByCf(f.searchText, f.protocolNumber)
                        }
                    }
                } else {
                    // With neither a newSCCS cookie nor search text, the all-fields-required
                    // dialog is shown with DialogClickHandler2(11).
                    val activity: Context? = f.activity
                    val title: String? = f.getString(R.string.attenzione)
                    val string: String? = f.resources.getString(R.string.msg_tutti_campi_obbligatori)
                    val j = DialogClickHandler2(11)

                    val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                    val resolvedMessage = string ?: activity!!.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(resolvedTitle)
                    builder.setMessage(resolvedMessage)
                    builder.setCancelable(false)

                    builder.setPositiveButton("Ok", j)

                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
            19 -> {
                val f = ref as ServiceDescriptionFragment2
                // Kind 19 needs the service description to be loaded. Its titolo and descrizione
                // fill the warning dialog.
                if (f.descrizioneServizio != null) {
                    // The static task is set before the dialog is shown, so the dialog's action
                    // runs the "simulazione" load.
                    ServiceDescriptionFragment2.currentTask = f.LoadServiceTask("simulazione")
                    val string = f.descrizioneServizio?.titolo
                    val string2 = f.descrizioneServizio?.descrizione
                    // The text travels in the dialog's arguments bundle under the keys
                    // "title_avvertenze" and "message_avvertenze".
                    val warningDialogFragment2 = ServiceDescriptionFragment2.WarningDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("title_avvertenze", string)
                    bundle.putString("message_avvertenze", string2)
                    warningDialogFragment2.arguments = bundle
                    val activity = f.activity
                    // The dialog is shown with the tag "dialog" only when the fragment is
                    // attached. Otherwise currentTask is still set, but no dialog appears.
                    if (activity != null) {
                        val fm = activity.supportFragmentManager
                        if (fm != null) {
                            warningDialogFragment2.show(fm, "dialog")
                        }
                    }
                } else {
                    // With no description, a generic error dialog is shown. The dialog's own
                    // setCancelable(true), applied after create(), overrides the builder's false,
                    // so back can dismiss it. The same holds for the dialogs of kinds 20 and 21,
                    // validateData and validateImporto.
                    val activity: Context? = f.activity
                    val title: String? = f.getString(R.string.attenzione)
                    val string: String? = f.resources.getString(R.string.msg_errore_generico)
                    val listener = DismissClickListener(26)

                    val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                    val resolvedMessage = string ?: activity!!.getString(R.string.MessageDialogError)

                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(resolvedTitle)
                    builder.setMessage(resolvedMessage)
                    builder.setCancelable(false)

                    builder.setPositiveButton("Ok", listener)

                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
            20 -> {
                val f = ref as RetribuzioneFragment
                // Kind 20 keeps the raw input in retribuzioneIniziale and accepts it only as a
                // whole number between retribuzioneMinima and retribuzioneMassima, both ends
                // included. Integer.parseInt rejects spaces, separators and decimals, so " 1500",
                // "1.500" and "1500,50" are refused. With a minimum of 1000, "999" fails and
                // "1000" passes.
                val importoInserito = (f.binding!!.editRetribuzione as EditText).text.toString()
                f.retribuzioneIniziale = importoInserito
                val flag = try {
                    val importo = Integer.parseInt(f.retribuzioneIniziale!!)
                    importo >= f.retribuzioneMinima && importo <= f.retribuzioneMassima
                } catch (numberFormatException: NumberFormatException) {
                    Log.d(f.TAG, "importo inserito no valido")
                    false
                }
                if (flag) {
                    // The task is stored in f.task before it runs.
                    val task = f.SimulazioneTask()
                    f.task = task
                    task.execute()
                } else {
                    val activity: Context? = f.activity
                    val title: String? = f.getString(R.string.attenzione)
                    val message: String? = f.getString(R.string.weltarix_msg_parametri_importo_no_valido)
                    val listener = DialogClickHandler2(12)
                    val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                    val resolvedMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(resolvedTitle)
                    builder.setMessage(resolvedMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
            21 -> {
                val f = ref as SceltaFondoFragment
                // Kind 21 applies the same whole-number range check to the annual amount. On
                // success it also records the chosen fund.
                val importoInserito: String = f._binding!!.etImportoAnnuale.text.toString()
                f.retribuzioneIniziale = importoInserito
                val flag = try {
                    val disponibilitaImporto: Int = Integer.parseInt(f.retribuzioneIniziale!!)
                    disponibilitaImporto >= f.retribuzioneMinima && disponibilitaImporto <= f.retribuzioneMassima
                } catch (numberFormatException: NumberFormatException) {
                    Log.d(f.TAG, "importo inserito no valido")
                    false
                }
                if (flag) {
                    val lista = f.listaIntervalli!!
                    // The spinner position indexes listaIntervalli directly, so the list must be
                    // non-null and in the same order as the spinner items. The chosen FondoItem's
                    // id becomes gestioneProiezione before SimulazioneTask starts.
                    f.gestioneProiezione = (lista[f._binding!!.spFondo.selectedItemPosition] as FondoItem).id
                    val task = f.SimulazioneTask()
                    f.loadTask = task
                    task.execute()
                } else {
                    val activity: Context? = f.activity
                    val title: String? = f.getString(R.string.attenzione)
                    val message: String? = f.getString(R.string.weltarix_msg_parametri_importo_no_valido)
                    val listener = DialogClickHandler2(13)
                    val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
                    val resolvedMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(resolvedTitle)
                    builder.setMessage(resolvedMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", listener)
                    val dialog = builder.create()
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
            // Kinds 22, 23, 25, 26 and 28 are handled by the private methods below, and each casts
            // ref to its own type.
            22 -> validateImporto()
            23 -> validateData()
            24 -> {
                val obj2 = ref as PaymentSlipDetailFragment
                // Kind 24 only reports that there are no notes. It uses nothing from the fragment
                // beyond its activity and resources.
                val queryParameterValue = AlertDialog.Builder(obj2.activity)
                    .setTitle(obj2.resources.getString(R.string.attenzione))
                    .setMessage(obj2.resources.getString(R.string.non_ci_sono_note))
                    .setPositiveButton("OK", DialogClickListener2(20)).create()
                queryParameterValue.show()
            }
            25 -> handleBack()
            26 -> showPosConfirmDialog()
            27 -> {
                // Kind 27 passes endpoint, cookie, appVersion and srcPortal to the listener, and
                // does nothing without one.
                val f = ref as HelpFragment
                val listener = f.listener
                if (listener != null) {
                    // The values are passed through as they are.
                    listener.onHelpRequested(f.endpoint, f.cookie, f.appVersion, f.srcPortal)
                }
            }
            28 -> submitPayment(v)
            else -> toggleFieldTags()
        }
    }

    /**
     * Handles kind 25. If the host activity holds a fragment tagged "TAG", the click acts as a
     * back press; otherwise the listener's onSearch runs. A detached fragment finds no tagged
     * fragment, so it takes the onSearch path.
     */
    private fun handleBack() {
        val f = ref as BackNavFragment
        val activity = f.activity
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("TAG")
        if (fragment == null) {
            f.listener?.onSearch()
        } else {
            f.activity?.onBackPressed()
        }
    }

    /**
     * Handles kind 26 by asking for confirmation. The proceed button goes to DialogClickListener
     * with f and 4, and the cancel button goes to DialogClickHandler2(17). Nothing else happens
     * here.
     */
    private fun showPosConfirmDialog() {
        val f = ref as DettaglioPagamentoFragment
        val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
        alertDialogBuilder.setTitle(f.getString(R.string.pagamentild_attenzione_))
        alertDialogBuilder.setMessage(f.getString(R.string.msg_pagamenti_pos))
        alertDialogBuilder.setPositiveButton(f.getString(R.string.pagamentild_procedi), DialogClickListener(f, 4))
        alertDialogBuilder.setNegativeButton(f.getString(R.string.pagamentild_annulla), DialogClickHandler2(17))
        alertDialogBuilder.show()
    }

    /**
     * Handles kind 23 by checking the date typed into the field exposed as binding.progressBar,
     * after storing the text in dataInserita.
     */
    private fun validateData() {
        val f = ref as DisoccupatoFragment

        f.dataInserita = (f.binding!!.progressBar as EditText).text.toString()

        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)

        val flag = try {
            val d = dateFormat.parse(f.dataInserita)
            // The accepted range runs from minDate to maxDate, both included, so a date equal to
            // either bound passes. Any exception, not only ParseException, counts as an invalid
            // date.
            !d.after(DisoccupatoFragment.maxDate) && !d.before(DisoccupatoFragment.minDate)
        } catch (e: Exception) {
            Log.d("o", "data non valida")
            false
        }

        if (flag) {
            val listener = f.listener
            if (listener != null) {
                // The field text is read again, untrimmed, and sent with descrizioniForm to
                // onAvanti2. A null listener drops the click.
                listener.onAvanti2(
                    f.descrizioniForm,
                    (f.binding!!.progressBar as EditText).text.toString()
                )
            }
        } else {
            val activity: Context? = f.activity
            val title: String? = f.getString(R.string.attenzione)
            val tempMessage: String? = f.getString(R.string.weltarix_msg_parametri_data_errata)
            val buttonListener = DialogClickHandler2(15)

            val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
            val resolvedMessage = tempMessage ?: activity!!.getString(R.string.MessageDialogError)

            val builder = MaterialAlertDialogBuilder(activity!!, 0)
            builder.setTitle(resolvedTitle)
            builder.setMessage(resolvedMessage)
            builder.setCancelable(false)

            builder.setPositiveButton("Ok", buttonListener)

            val alertDialog = builder.create()
            alertDialog.setCancelable(true)
            alertDialog.show()
        }
    }

    /**
     * Handles kind 22 with kind 20's whole-number range check, bounded here by minRetribution and
     * maxRetribution. On success it stores SimulationTask in simulationTask before starting it.
     */
    private fun validateImporto() {
        val f = ref as PensionFormFragment

        f.initialSalary = (f.binding!!.salaryEditText as EditText).text.toString()

        val isValidAmount = try {
            val importo = Integer.parseInt(f.initialSalary!!)
            importo >= f.minRetribution && importo <= f.maxRetribution
        } catch (e: NumberFormatException) {
            Log.d(f.logTag, "importo inserito no valido")
            false
        }

        if (isValidAmount) {
            val task = f.SimulationTask()
            f.simulationTask = task
            task.execute()
        } else {
            val activity: Context? = f.activity
            val title: String? = f.getString(R.string.attenzione)
            val tempMessage: String? = f.getString(R.string.weltarix_msg_parametri_importo_no_valido)
            // Unlike kinds 20 and 21, this dialog's Ok button uses DialogClickHandler rather than
            // DialogClickHandler2.
            val buttonListener = DialogClickHandler(15)

            val resolvedTitle = title ?: activity!!.getString(R.string.attenzione)
            val resolvedMessage = tempMessage ?: activity!!.getString(R.string.MessageDialogError)

            val builder = MaterialAlertDialogBuilder(activity!!, 0)
            builder.setTitle(resolvedTitle)
            builder.setMessage(resolvedMessage)
            builder.setCancelable(false)

            builder.setPositiveButton("Ok", buttonListener)
            val alertDialog = builder.create()
            alertDialog.setCancelable(true)
            alertDialog.show()
        }
    }

    /**
     * Handles every type outside 0 to 28. Each click flips allSelected and then re-clicks every
     * clickable week image: five weeks in each of three months, fifteen in all.
     */
    private fun toggleFieldTags() {
        val f = ref as PagamentiLdModificaFragment
        f.allSelected = !f.allSelected

        if (f.binding!!.imgSettimana1mese1.isClickable) {
            // The tag is written before performClick, so the image's own click listener runs with
            // it already in place. When allSelected becomes true the tag is "blank", and when it
            // becomes false it is "green". Images that are not clickable keep their tag and are
            // not clicked.
            f.binding!!.imgSettimana1mese1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana1mese1.performClick()
        }
        if (f.binding!!.imgSettimana2mese1.isClickable) {
            f.binding!!.imgSettimana2mese1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana2mese1.performClick()
        }
        if (f.binding!!.imgSettimana3mese1.isClickable) {
            f.binding!!.imgSettimana3mese1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana3mese1.performClick()
        }
        if (f.binding!!.imgSettimana4mese1.isClickable) {
            f.binding!!.imgSettimana4mese1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana4mese1.performClick()
        }
        if (f.binding!!.imgSettimana5mese1.isClickable) {
            f.binding!!.imgSettimana5mese1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana5mese1.performClick()
        }
        if (f.binding!!.imgSettimana1mese2.isClickable) {
            f.binding!!.imgSettimana1mese2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana1mese2.performClick()
        }
        if (f.binding!!.imgSettimana2mese2.isClickable) {
            f.binding!!.imgSettimana2mese2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana2mese2.performClick()
        }
        if (f.binding!!.imgSettimana3mese2.isClickable) {
            f.binding!!.imgSettimana3mese2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana3mese2.performClick()
        }
        if (f.binding!!.imgSettimana4mese2.isClickable) {
            f.binding!!.imgSettimana4mese2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana4mese2.performClick()
        }
        if (f.binding!!.imgSettimana5mese2.isClickable) {
            f.binding!!.imgSettimana5mese2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana5mese2.performClick()
        }
        if (f.binding!!.imgSettimana1mese3.isClickable) {
            f.binding!!.imgSettimana1mese3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana1mese3.performClick()
        }
        if (f.binding!!.imgSettimana2mese3.isClickable) {
            f.binding!!.imgSettimana2mese3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana2mese3.performClick()
        }
        if (f.binding!!.imgSettimana3mese3.isClickable) {
            f.binding!!.imgSettimana3mese3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana3mese3.performClick()
        }
        if (f.binding!!.imgSettimana4mese3.isClickable) {
            f.binding!!.imgSettimana4mese3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana4mese3.performClick()
        }
        if (f.binding!!.imgSettimana5mese3.isClickable) {
            f.binding!!.imgSettimana5mese3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.imgSettimana5mese3.performClick()
        }
    }

    /**
     * Handles kind 28: it checks the edit form and either shows a dialog or sends the edited
     * values to the listener.
     */
    private fun submitPayment(view: View) {
        val f = ref as PagamentiLdModificaDatiOreFragment

        val activity2 = f.activity
        if (activity2 != null) {
            // Closes the soft keyboard; "input_method" is the value of
            // Context.INPUT_METHOD_SERVICE.
            val inputMethodManager = activity2.getSystemService("input_method") as InputMethodManager
            val currentFocus = activity2.currentFocus
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }

        // editText1 and editText2 are trimmed of spaces and control characters, and both are
        // required below.
        val obj: String = (f.binding!!.editText1 as EditText).text.toString().trim { it <= ' ' }
        val obj2: String = (f.binding!!.editText2 as EditText).text.toString().trim { it <= ' ' }
        f.extraValueA = (f.binding!!.importo as EditText).text.toString().trim()
        f.extraValueB = (f.binding!!.codiceass as EditText).text.toString().trim()
        // Both association fields filled: store the quota into the bollettino JSON
        if (f.extraValueB != "" && f.extraValueA != "") {
            // Commas become dots before parsing, but String.format uses the default locale and may
            // write a decimal comma again. For example, "12,5" parses as 12.5 and prints "12,50"
            // or "12.50"; the replace below turns either into "12.50".
            val format: String = String.format("%.2f", f.extraValueA!!.replace(",", ".").toDouble())
            Log.d(f.logTag, format)
            f.modificaBollettino?.importoQuotaAssociativa = format.replace(",", ".")
            // The bollettino is serialized with Gson, reopened as a JSONObject to add
            // codiceAssociazione, and written back into modificaBollettinoJson.
            f.modificaBollettinoJson = Gson().toJson(f.modificaBollettino)
            val jSONObject = JSONObject(f.modificaBollettinoJson)
            // selectedIndex counts from 1 relative to risultati, so an index of 1 reads row 0.
            // That row must hold a "codice" entry.
            val codice = f.risultati!![f.selectedIndex - 1]["codice"]!!
            jSONObject.put("codiceAssociazione", codice)
            f.modificaBollettinoJson = jSONObject.toString()
        }
        // This check runs after the JSON above has been built, so the JSON is updated even when
        // these required fields turn out to be empty.
        if (obj !== "" && obj.isNotEmpty() && obj2 !== "" && obj2.isNotEmpty()) {
            // A quota without an association code asks for the code, and a code without a quota
            // asks for the quota. Either dialog ends the click.
            if (f.extraValueA != "" && f.extraValueB == "") {
                val activity3: Context? = f.activity
                val title: String? = f.getString(R.string.pagamentild_attenzione_)
                val string2: String? = f.getString(R.string.pagamentild_inserire_codice)
                val listener = DialogClickHandler(16)

                val resolvedTitle = title ?: activity3!!.getString(R.string.attenzione)
                val resolvedMessage = string2 ?: activity3!!.getString(R.string.MessageDialogError)

                val builder = MaterialAlertDialogBuilder(activity3!!, 0)
                builder.setTitle(resolvedTitle)
                builder.setMessage(resolvedMessage)
                builder.setCancelable(false)
                builder.setPositiveButton("Ok", listener)

                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            } else if (f.extraValueB != "" && f.extraValueA == "") {
                val b3 = MaterialAlertDialogBuilder(view.context, 0)
                b3.setTitle(R.string.attenzione)
                b3.setMessage(R.string.pagamentild_inserire_quota)
                b3.setPositiveButton(android.R.string.ok, DialogClickListener2(21))
                b3.show()
            } else {
                // Reached when both extra fields are empty or both are filled. When both are
                // empty, modificaBollettinoJson keeps whatever it held before this click.
                val bollettinoPaymentInterface = f.listener
                if (bollettinoPaymentInterface != null) {
                    // With a decimal comma, dots are thousands separators: "1.234,5" is read as
                    // "1234,5".
                    val obj2 = if (obj2.contains(",")) obj2.replace(".", "") else obj2
                    // Without a comma, dots are kept, so "12.5" stays 12.5. Either way the amount
                    // is sent with two decimals and a dot, so "1.234,5" ends as "1234.50".
                    val format2: String = String.format("%.2f", obj2.replace(",", ".").toDouble())
                    bollettinoPaymentInterface.onModificaConfirmed(
                        obj,
                        format2.replace(",", "."),
                        f.periodo,
                        f.dettaglio,
                        f.dati,
                        f.pagamentiJson,
                        f.token,
                        f.modificaBollettinoJson
                    )
                }
            }
        } else {
            // Missing editText1 or editText2 shows a dialog that only Ok closes, handled by
            // DialogClickListener with f and 5.
            val activity4: Context? = f.activity
            val title: String? = f.requireActivity().getString(R.string.pagamentild_attenzione_)
            val string3: String? = f.resources.getString(R.string.pagamento_ld_modifica_alert_inserire_dati)
            val dialogClickListener = DialogClickListener(f, 5)

            val resolvedTitle = title ?: activity4!!.getString(R.string.attenzione)
            val resolvedMessage = string3 ?: activity4!!.getString(R.string.MessageDialogError)

            val builder = MaterialAlertDialogBuilder(activity4!!, 0)
            builder.setTitle(resolvedTitle)
            builder.setMessage(resolvedMessage)
            builder.setCancelable(false)
            builder.setPositiveButton("Ok", dialogClickListener)

            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
        }
    }
}

// Kind 12 (RicercaSedeFragment's btnAccediSede): the office the spinners resolved and its
// coordinates, the entry's address, and the host calls as GalroVexActivity receives them position
// by position: openSedeFromPreference (the desk booking of an office with an idPuntoINPS),
// onMelbelorSelected (InfoSedeAttivaFragment, for an office that manages desks) and onSedeSelected
// (SedeDetailFragment). In those calls the branch's first value is the office's santo patrono, its
// 'codice' the office code and its last value (or 'tipologia') what the office offers for booking.
internal val RicercaSedeFragment.sedeSelezionata get() = selectedSede
internal val RicercaSedeFragment.tipoRicerca get() = selectedSedeAddress
/**
 * latit and long_ supply the coordinates that kind 12's second and third routes pass on as lat and
 * lon.
 */
internal val RicercaSedeFragment.latitudine get() = latit
internal val RicercaSedeFragment.longitudine get() = long_
/**
 * link reads idPuntoINPS, so kind 12's first route is taken by any office whose idPuntoINPS is
 * neither null nor empty.
 */
internal val app.sedi.model.SedeMelbelor.link get() = idPuntoINPS
internal val app.sedi.model.SedeMelbelor.codice get() = codiceSede
/**
 * flagMappa reads gestioneSportelli, which kind 12 compares to "s" ignoring case.
 */
internal val app.sedi.model.SedeMelbelor.flagMappa get() = gestioneSportelli
internal val app.sedi.model.SedeMelbelor.nome get() = denominazione
/**
 * orari reads giorniAperturaList, which kind 12 sends on as a JSON string.
 */
internal val app.sedi.model.SedeMelbelor.orari get() = giorniAperturaList
/**
 * These are the four spinners that kind 12 requires to be away from position 0.
 */
internal val app.ui.binding.BriteFenBinding.spinnerRegione get() = spRegione
internal val app.ui.binding.BriteFenBinding.spinnerProvincia get() = spProvincia
internal val app.ui.binding.BriteFenBinding.spinnerComune get() = spComune
internal val app.ui.binding.BriteFenBinding.spinnerSede get() = spSede
/**
 * onLinkSede passes its seven values to openSedeFromPreference unchanged and in the same order.
 * Kind 12 fills the indirizzo parameter with tipoRicerca.
 */
internal fun RicercaSedeFragment.OnAvantiListener.onLinkSede(
    indirizzo: String?, idPuntoInps: String?, codiceSede: String?, santoPatrono: String?,
    fax: String?, telefono: String?, sportelliPrenotabili: String?
) = openSedeFromPreference(indirizzo, idPuntoInps, codiceSede, santoPatrono, fax, telefono, sportelliPrenotabili)
/**
 * onSedeMappa passes all twelve of its values to onMelbelorSelected unchanged and in the same
 * order.
 */
internal fun RicercaSedeFragment.OnAvantiListener.onSedeMappa(
    santoPatrono: String?, fax: String?, telefono: String?, indirizzo: String?, codiceSede: String?,
    descrSede: String?, lat: Double?, lon: Double?, latAttuale: String?, lonAttuale: String?,
    prenotazioneAttiva: String?, idPuntoInps: String?
) = onMelbelorSelected(santoPatrono, fax, telefono, indirizzo, codiceSede, descrSede, lat, lon, latAttuale, lonAttuale, prenotazioneAttiva, idPuntoInps)
/**
 * onSedeSelezionata passes its eleven values to onSedeSelected unchanged. giorniApertura carries
 * the JSON string built in kind 12.
 */
internal fun RicercaSedeFragment.OnAvantiListener.onSedeSelezionata(
    santoPatrono: String?, fax: String?, telefono: String?, indirizzo: String?, codiceSede: String?,
    nomeSede: String?, lat: Double?, lon: Double?, latAttuale: String?, lonAttuale: String?,
    giorniApertura: String?
) = onSedeSelected(santoPatrono, fax, telefono, indirizzo, codiceSede, nomeSede, lat, lon, latAttuale, lonAttuale, giorniApertura)
