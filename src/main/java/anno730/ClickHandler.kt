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
import callbacks.ResultItemBinding
import app.clicks2.HelpFragment
import app.descrizione.PaymentSlipDetailFragment
import app.galrovex.adapter.DialogButtonClickListener
import fondi.FondoItem
import app.esito.ui.EsitoLineaInpsFragment
import app.esito.ui.EsitoRicercaFragment
import app.esito.ui.PinFragment
import app.esito.ui.SearchRequestFragment
import it.inps.mobile.app.servizi.galrovex.activity.PrenotazioneSportelliSedeActivity
import it.inps.mobile.app.tablet.R
import com.google.gson.Gson
import maps.MapHelper
import app.clicks2.DettaglioPagamentoFragment
import app.clicks2.PagamentiLdModificaDatiOreFragment
import pagamenti.PagamentoConfermaFragment
import app.ui.binding.PaymentHomeBinding
import app.descrizione.BackNavFragment
import weltarix.disoccupato.DisoccupatoFragment
import app.clicks2.PagamentiLdModificaFragment
import weltarix.disoccupato.PensionFormFragment
import pensione.ServiceDescriptionFragment2
import app.melbelor.BookingDialogClickListener
import app.melbelor.BookingListFragment
import app.melbelor.DialogClickHandler
import app.melbelor.DialogClickHandler2
import melbelor.DialogClickListener2
import app.melbelor.InfoSedeAttivaFragment
import app.melbelor.GalroVexFragment
import app.melbelor.GalroVexFragment4
import melbelor.OnAvantiListener
import app.network.ProgressDialogFragment
import app.melbelor.RicercaSedeFragment
import melbelor.ServiceDescriptionFragment
import app.melbelor.SlotBookingFragment
import app.melbelor.MelbelorSedeDettaglioFragment
import app.melbelor.MelbelorSedeFragment
import app.melbelor.TicketDetailFragment
import app.melbelor.WeltaTiaFragment
import app.melbelor.WeltaTiaFragment2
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

/**
 * Single click listener that dispatches on type. ref must be the object that the matching branch
 * casts it to, otherwise the cast throws ClassCastException. Any type not listed below, including
 * negative values, goes to toggleFieldTags.
 */
class ClickHandler(@JvmField val type: Int, @JvmField val ref: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val f = ref as TextInputFragment
                val listener = f.listener
                // With no listener attached the click does nothing. binding must still be non-null
                // here.
                if (listener != null) {
                    listener.onTextEntered((f.binding!!.inputField as EditText).text.toString())
                }
            }
            1 -> {
                val activity = ref as PrenotazioneSportelliSedeActivity
                // The result is set before finish() so the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            2 -> {
                val f = ref as WeltaTiaFragment
                val text = (f.binding!!.inputField as AppCompatEditText).text
                // Empty or whitespace-only input is rejected. Otherwise the untrimmed text is
                // passed to the task, and the task is kept on the fragment.
                if (text != null && !text.isBlank()) {
                    val c: String = (f.binding!!.inputField as AppCompatEditText).text.toString()
                    f.activationTask = f.ActivationTask(c).execute()
                } else {
                    val b3 = MaterialAlertDialogBuilder(v.context, 0)
                    b3.setTitle(R.string.attenzione)
                    b3.setMessage(R.string.galrovex_attivazione_no_code_error)
                    b3.setPositiveButton(android.R.string.ok, DialogButtonClickListener(1))
                    b3.show()
                }
            }
            3 -> {
                val f = ref as GalroVexFragment
                var flag = true
                j1_2.x(f)
                val s: String = f.binding!!.etDescrizionePrenotazione.text.toString().trim()
                val s1: String = f.binding!!.etEmail.text.toString().trim()
                val s2: String = f.binding!!.etTelefono.text.toString().trim()
                val s3: String = f.binding!!.etDescrizionePrenotazione.text.toString().trim()
                val obj: Any? = f.binding!!.spinnerTipologia.selectedItem
                // The spinner's placeholder entry reads as a single space. A null selection does
                // not equal " ", so it passes this check.
                if (obj?.toString() == " ") {
                    flag = false
                    val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizionePrenotazione.context, 0)
                    b.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                    b.setMessage(R.string.galroVex_campo_tipologia_obbligatorio)
                    b.setPositiveButton(android.R.string.ok, DialogClickListener2(1))
                    b.show()
                } else if (s2.isEmpty() && s1.isEmpty() && f.binding!!.etDescrizionePrenotazione.text.isEmpty()) {
                    flag = false
                    val b = MaterialAlertDialogBuilder(f.binding!!.etEmail.context, 0)
                    b.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                    b.setMessage(f.getString(R.string.GalroVex_due_campi_obbligatori))
                    b.setPositiveButton(android.R.string.ok, DialogButtonClickListener(2))
                    b.show()
                } else {
                    val calendar = Calendar.getInstance()
                    calendar.time = Date()
                    // Between 8:00 and 20:59 the phone number becomes mandatory
                    if (calendar.get(Calendar.HOUR_OF_DAY) in 8..20) {
                        f.phoneHours = true
                    }
                    // Outside phone hours the email becomes the required contact instead. By the
                    // end of this pair of checks at least one of phone or email is non-empty,
                    // which the validity checks further down rely on.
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
                        val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizionePrenotazione.context, 0)
                        b.setTitle(R.string.GalroVex_attenzione_sportelli_sede)
                        b.setMessage(R.string.GalroVex_descrizione_obbligatoria)
                        b.setPositiveButton(android.R.string.ok, DialogClickListener2(2))
                        b.show()
                    } else if (s.length < 20) {
                        flag = false
                        val b = MaterialAlertDialogBuilder(f.binding!!.etDescrizionePrenotazione.context, 0)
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
                        flag = GalroVexFragment.isValidEmail(s1)
                        if (!flag) {
                            val builder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
                            builder.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            builder.setMessage(f.getString(R.string.GalroVex_email_incorretta))
                            builder.setPositiveButton(android.R.string.ok, DialogClickHandler2(2))
                            builder.show()
                        }
                    } else if (s1.isEmpty() && s2.isNotEmpty()) {
                        flag = GalroVexFragment.isValidPhone(s2)
                        if (!flag) {
                            val builder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
                            builder.setTitle(f.getString(R.string.GalroVex_attenzione_sportelli_sede))
                            builder.setMessage(f.getString(R.string.GalroVex_numero_incorretto))
                            builder.setPositiveButton(android.R.string.ok, DialogClickHandler(2))
                            builder.show()
                        }
                    } else if (s1.isNotEmpty() && s2.isNotEmpty()) {
                        val flag2: Boolean = GalroVexFragment.isValidEmail(s1)
                        val flag3: Boolean = GalroVexFragment.isValidPhone(s2)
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
                // flag stays true only when every rule above passed. If the slot is already
                // pre-confirmed the booking is sent at once; otherwise the user must first accept
                // the pre-confirmation notice.
                if (flag) {
                    if (f.preConfirmed) {
                        f.PrenotazioneTask().execute()
                    } else {
                        val context = v.context
                        val lingua = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).getString("lingua", "it")
                        f.lingua = lingua ?: "it"
                        val v9 = MaterialAlertDialogBuilder(v.context, 0)
                        v9.setTitle(R.string.attenzione)
                        // Only "it" selects the Italian text. Any other stored language gets the
                        // German field.
                        val messaggio: String? = if (f.lingua == "it") {
                            f.prePrenotazioneSlot?.messaggioElaborazionePreConferma
                        } else {
                            f.prePrenotazioneSlot?.messaggioElaborazionePreConfermaTedesco
                        }
                        v9.setMessage(messaggio)
                        v9.setCancelable(false)
                        v9.setPositiveButton(R.string.ho_capito, BookingDialogClickListener(f, 0))
                        v9.setNegativeButton(android.R.string.cancel, DismissClickListener(29))
                        v9.show()
                    }
                }
            }
            4 -> {
                val f = ref as ServiceDescriptionFragment
                // Forces Italian. apply() writes the preference in the background, and the
                // listener is notified at once.
                f.lingua = "it"
                val context = v.context
                val editor = context.getSharedPreferences("Impostazioni", Context.MODE_PRIVATE).edit()
                editor.putString(f.linguaKey, f.lingua)
                editor.apply()
                f.listener?.onLanguageChanged()
            }
            5 -> {
                val f = ref as TicketDetailFragment
                // The flag is set before refresh() so that this refresh skips any cached state.
                f.forceRefresh = true
                f.refresh()
            }
            6 -> {
                val f = ref as SlotBookingFragment
                f.listener?.onClose()
            }
            7 -> {
                val f = ref as InfoSedeAttivaFragment
                f.listener?.onSedeSelected(f.sedeId, f.sedeName, f.sedeInfo)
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
                var flag = true
                val idMelbelor: String? = f.melbelor?.idMelbelor
                // The already-booked check runs before the fiscal code is looked at, so a booked
                // desk never reaches format validation. melbelor and its idMelbelor must be
                // non-null here.
                if (f.isAlreadyBooked(idMelbelor!!)) {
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
                    // matches() applies to the whole input, so the code must be exactly 16 ASCII
                    // letters or digits. For example, 15 or 17 characters, or one with a space,
                    // are rejected.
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
                    // The field is read again here, so the value sent is the one that was just
                    // validated.
                    val s = (f.binding!!.inputFiscalCode as EditText).text.toString()
                    f.task = f.CodiceFiscaleTask(s).execute()
                }
            }
            11 -> {
                val f = ref as GalroVexFragment4
                f.listener?.onClose()
            }
            12 -> {
                val f = ref as RicercaSedeFragment
                // Position 0 of each spinner is the unselected entry, so all four levels must be
                // chosen and a sede resolved before navigation.
                if (f.sedeSelezionata != null
                    && (f.binding!!.spinnerRegione as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerProvincia as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerComune as Spinner).selectedItemPosition != 0
                    && (f.binding!!.spinnerSede as Spinner).selectedItemPosition != 0
                ) {
                    // Destination priority: a non-empty link wins, then flagMappa "s"
                    // (case-insensitive) opens the map, and otherwise the sede detail opens. Each
                    // branch returns so that the error dialog below runs only when the selection
                    // is incomplete.
                    if (f.sedeSelezionata!!.link != null && f.sedeSelezionata!!.link != "") {
                        val listener = f.listener!!
                        val tipoRicerca = f.tipoRicerca
                        val link = f.sedeSelezionata!!.link
                        val codice = f.sedeSelezionata!!.codice
                        val codiceSede = f.sedeSelezionata!!.codiceSede
                        // contatto must be non-null on every navigable sede; all three branches
                        // dereference it.
                        val fax = f.sedeSelezionata!!.contatto!!.fax
                        val telefono = f.sedeSelezionata!!.contatto!!.telefono
                        listener.onLinkSede(
                            tipoRicerca, link, codice, codiceSede, fax, telefono,
                            f.sedeSelezionata!!.tipologia
                        )
                        return
                    }
                    if ("s".equals(f.sedeSelezionata!!.flagMappa, ignoreCase = true)) {
                        val mapsObj = MapHelper(v.context)
                        mapsObj.addSede(f.sedeSelezionata!!)
                        val listener = f.listener!!
                        val codiceSede = f.sedeSelezionata!!.codiceSede
                        val fax = f.sedeSelezionata!!.contatto!!.fax
                        val telefono = f.sedeSelezionata!!.contatto!!.telefono
                        val indirizzo = f.sedeSelezionata!!.contatto!!.indirizzo
                        val codice = f.sedeSelezionata!!.codice
                        val nome = f.sedeSelezionata!!.nome
                        val latitudine = f.latitudine
                        val longitudine = f.longitudine
                        val tipologia = f.sedeSelezionata!!.tipologia
                        listener.onSedeMappa(
                            codiceSede, fax, telefono, indirizzo, codice, nome, latitudine, longitudine,
                            "0.0", "0.0", tipologia, f.sedeSelezionata!!.link
                        )
                        return
                    }
                    val mapsObj = MapHelper(v.context)
                    mapsObj.addSede(f.sedeSelezionata!!)
                    val listener = f.listener!!
                    val codiceSede = f.sedeSelezionata!!.codiceSede
                    val fax = f.sedeSelezionata!!.contatto!!.fax
                    val telefono = f.sedeSelezionata!!.contatto!!.telefono
                    val indirizzo = f.sedeSelezionata!!.contatto!!.indirizzo
                    val codice = f.sedeSelezionata!!.codice
                    // Only this branch prefixes the name with the localized "sede di" label; the
                    // map branch passes the raw name.
                    val nome = f.getString(R.string.GalroVex_sede_di_sportelli_sede) + " " + f.sedeSelezionata!!.nome
                    val latitudine = f.latitudine
                    val longitudine = f.longitudine
                    val h = Gson()
                    listener.onSedeSelezionata(
                        codiceSede, fax, telefono, indirizzo, codice, nome, latitudine, longitudine,
                        "0.0", "0.0", h.toJson(f.sedeSelezionata!!.orari)
                    )
                    return
                }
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
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, f.shareText)
                shareIntent.type = "text/plain"
                // A null chooser title leaves the system default title.
                f.startActivity(Intent.createChooser(shareIntent, null))
            }
            15 -> {
                val f = ref as EsitoLineaInpsFragment
                f.task = f.LoadTask().execute()
            }
            16 -> {
                val f = ref as EsitoRicercaFragment
                f.task = f.LoadTask().execute()
            }
            17 -> {
                val f = ref as PinFragment
                // Action code 3 is passed along with the current pin.
                f.listener?.onPinAction(3, f.pin)
            }
            18 -> {
                val f = ref as SearchRequestFragment
                f.numeroPratica = (f.binding!!.etNumero as EditText).text.toString()
                // Uppercasing uses a fixed locale, so the result does not depend on the device
                // language.
                f.codice = (f.binding!!.etCodice as EditText).text.toString().uppercase(Locale.ITALIAN)
                // A case number is always required. The code may be empty only when tipoServizio
                // contains "newSCCS", and tipoServizio must be non-null once a case number is
                // entered.
                val flag = if (f.numeroPratica != "") {
                    f.tipoServizio?.contains("newSCCS")!! || f.codice != ""
                } else {
                    false
                }
                if (flag) {
                    var datesValid = true
                    if (!ViewUtils.textEquals(f.binding!!.etDataA as EditText, "")
                        && !ViewUtils.textEquals(f.binding!!.etDataDa as EditText, "")
                    ) {
                        val dataA = (f.binding!!.etDataA as EditText).text.toString()
                        val date: JavaDate? = try {
                            // SimpleDateFormat is lenient by default, so out-of-range parts roll
                            // over: "32/01/2020" parses as 1 February 2020.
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
                            datesValid = false
                        }
                    }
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
                        // Date-based search is used only for newSCCS services, and the dates are
                        // sent trimmed. Other services search by case number and code.
                        if (f.tipoServizio?.contains("newSCCS")!!) {
                            val listener = f.listener
                            if (listener != null) {
                                val dataDa = (f.binding!!.etDataDa as EditText).text.toString().trim()
                                listener.onSearchByDate(
                                    dataDa,
                                    (f.binding!!.etDataA as EditText).text.toString().trim(),
                                    f.numeroPratica,
                                    f.codice
                                )
                            }
                        } else {
                            f.listener?.onSearch(f.numeroPratica, f.codice)
                        }
                    }
                } else {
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
                if (f.descrizioneServizio != null) {
                    // The static handler is set before the dialog is shown, so the dialog's action
                    // uses the "simulazione" handler.
                    ServiceDescriptionFragment2.activeHandler = f.ActionHandler("simulazione")
                    val string = f.descrizioneServizio?.titolo
                    val string2 = f.descrizioneServizio?.descrizione
                    val warningDialogFragment2 = ServiceDescriptionFragment2.WarningDialogFragment2()
                    val bundle = Bundle()
                    // The dialog reads its title and message from these argument keys.
                    bundle.putString("title_avvertenze", string)
                    bundle.putString("message_avvertenze", string2)
                    warningDialogFragment2.arguments = bundle
                    val activity = f.activity
                    if (activity != null) {
                        val fm = activity.supportFragmentManager
                        if (fm != null) {
                            warningDialogFragment2.show(fm, "dialog")
                        }
                    }
                } else {
                    val activity: Context? = f.activity
                    val title: String? = f.getString(R.string.attenzione)
                    val string: String? = f.resources.getString(R.string.msg_errore_generico)
                    val listener = ResultItemBinding(26, f)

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
                val f = ref as PagamentiLdModificaFragment
                val importoInserito = (f.binding!!.inputAmount as EditText).text.toString()
                f.importoInserito = importoInserito
                val flag = try {
                    // parseInt accepts only a plain integer. "1500,50", "1.500", " 100" and values
                    // past Int.MAX_VALUE all throw and count as invalid. Both bounds are
                    // inclusive.
                    val importo = Integer.parseInt(f.importoInserito!!)
                    importo >= f.importoMin && importo <= f.importoMax
                } catch (numberFormatException: NumberFormatException) {
                    Log.d(f.logTag, "importo inserito no valido")
                    false
                }
                if (flag) {
                    val task = f.CalcoloTask()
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
                    // The dialog-level setting is applied after create(), so it decides whether
                    // back can dismiss this dialog despite the builder call above.
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
            21 -> {
                val f = ref as DisoccupatoFragment
                val importoInserito: String = f.binding!!.inputAmount.text.toString()
                f.importoInserito = importoInserito
                val flag = try {
                    val disponibilitaImporto: Int = Integer.parseInt(f.importoInserito!!)
                    disponibilitaImporto >= f.importoMin && disponibilitaImporto <= f.importoMax
                } catch (numberFormatException: NumberFormatException) {
                    Log.d(f.logTag, "importo inserito no valido")
                    false
                }
                if (flag) {
                    val lista = f.listaIntervalliFondi!!
                    // The spinner position indexes listaIntervalliFondi directly, so the list must
                    // be non-null and in the same order as the spinner entries. idFondo is stored
                    // before the task is created so the task reads the chosen fund.
                    f.idFondo = (lista[f.binding!!.spinnerFondi.selectedItemPosition] as FondoItem).id
                    val task = f.CalcoloTask()
                    f.task = task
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
            22 -> validateImporto()
            23 -> validateData()
            24 -> {
                val obj2 = ref as PaymentSlipDetailFragment
                val queryParameterValue = AlertDialog.Builder(obj2.activity)
                    .setTitle(obj2.resources.getString(R.string.attenzione))
                    .setMessage(obj2.resources.getString(R.string.non_ci_sono_note))
                    .setPositiveButton("OK", DialogClickListener2(20)).create()
                queryParameterValue.show()
            }
            25 -> handleBack()
            26 -> showPosConfirmDialog()
            27 -> {
                val f = ref as PagamentoConfermaFragment
                val listener = f.listener
                if (listener != null) {
                    // codice must be set before confirmation; the other values are passed through
                    // as they are.
                    listener.onConferma(f.codice!!, f.importo, f.dataScadenza, f.causale)
                }
            }
            28 -> submitPayment(v)
            else -> toggleFieldTags()
        }
    }

    private fun handleBack() {
        val f = ref as HelpFragment
        val activity = f.activity
        // A fragment tagged "TAG" means there is something to go back to, so the press goes
        // through back navigation. Otherwise, including when there is no activity, the listener
        // closes the help screen.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("TAG")
        if (fragment == null) {
            f.listener?.onClose()
        } else {
            f.activity?.onBackPressed()
        }
    }

    private fun showPosConfirmDialog() {
        val f = ref as DettaglioPagamentoFragment
        val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(f.requireContext())
        alertDialogBuilder.setTitle(f.getString(R.string.pagamentild_attenzione_))
        alertDialogBuilder.setMessage(f.getString(R.string.msg_pagamenti_pos))
        // Proceed is handled by DialogClickListener with the fragment; cancel only uses
        // DialogClickHandler2.
        alertDialogBuilder.setPositiveButton(f.getString(R.string.pagamentild_procedi), DialogClickListener(f, 4))
        alertDialogBuilder.setNegativeButton(f.getString(R.string.pagamentild_annulla), DialogClickHandler2(17))
        alertDialogBuilder.show()
    }

    private fun validateData() {
        val f = ref as BackNavFragment

        f.dataInserita = (f.binding!!.etData as EditText).text.toString()

        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)

        val flag = try {
            val d = dateFormat.parse(f.dataInserita)
            // Both bounds are inclusive. Any exception, including a parse failure or a null input,
            // counts as an invalid date.
            !d.after(BackNavFragment.maxDate) && !d.before(BackNavFragment.minDate)
        } catch (e: Exception) {
            Log.d("o", "data non valida")
            false
        }

        if (flag) {
            val listener = f.listener
            if (listener != null) {
                // The raw field text is passed on, not the parsed date, so rollover input such as
                // "31/02/2020" is forwarded as typed.
                listener.onDataConfermata(
                    f.descrizioniForm,
                    (f.binding!!.etData as EditText).text.toString()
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

    private fun validateImporto() {
        val f = ref as PensionFormFragment

        f.importoInserito = (f.binding!!.inputAmount as EditText).text.toString()

        // Same integer and inclusive-range rule as the other amount forms: decimals or separators
        // make the amount invalid.
        val isValidAmount = try {
            val importo = Integer.parseInt(f.importoInserito!!)
            importo >= f.importoMin && importo <= f.importoMax
        } catch (e: NumberFormatException) {
            Log.d(f.logTag, "importo inserito no valido")
            false
        }

        if (isValidAmount) {
            val task = f.SimulationTask()
            f.task = task
            task.execute()
        } else {
            val activity: Context? = f.activity
            val title: String? = f.getString(R.string.attenzione)
            val tempMessage: String? = f.getString(R.string.weltarix_msg_parametri_importo_no_valido)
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

    private fun toggleFieldTags() {
        val f = ref as PaymentHomeBinding
        // The flag is flipped before any option is touched, so every tag below reflects the new
        // state. An option that is not clickable is skipped and keeps its current tag and state.
        f.allSelected = !f.allSelected

        if (f.binding!!.option1.isClickable) {
            // The tag is written before performClick so that whatever the click triggers sees the
            // new value.
            f.binding!!.option1.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option1.performClick()
        }
        if (f.binding!!.option2.isClickable) {
            f.binding!!.option2.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option2.performClick()
        }
        if (f.binding!!.option3.isClickable) {
            f.binding!!.option3.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option3.performClick()
        }
        if (f.binding!!.option4.isClickable) {
            f.binding!!.option4.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option4.performClick()
        }
        if (f.binding!!.option5.isClickable) {
            f.binding!!.option5.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option5.performClick()
        }
        if (f.binding!!.option6.isClickable) {
            f.binding!!.option6.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option6.performClick()
        }
        if (f.binding!!.option7.isClickable) {
            f.binding!!.option7.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option7.performClick()
        }
        if (f.binding!!.option8.isClickable) {
            f.binding!!.option8.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option8.performClick()
        }
        if (f.binding!!.option9.isClickable) {
            f.binding!!.option9.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option9.performClick()
        }
        if (f.binding!!.option10.isClickable) {
            f.binding!!.option10.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option10.performClick()
        }
        if (f.binding!!.option11.isClickable) {
            f.binding!!.option11.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option11.performClick()
        }
        if (f.binding!!.option12.isClickable) {
            f.binding!!.option12.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option12.performClick()
        }
        if (f.binding!!.option13.isClickable) {
            f.binding!!.option13.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option13.performClick()
        }
        if (f.binding!!.option14.isClickable) {
            f.binding!!.option14.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option14.performClick()
        }
        if (f.binding!!.option15.isClickable) {
            f.binding!!.option15.tag = if (f.allSelected) "blank" else "green"
            f.binding!!.option15.performClick()
        }
    }

    private fun submitPayment(view: View) {
        val f = ref as PagamentiLdModificaDatiOreFragment

        val activity2 = f.activity
        if (activity2 != null) {
            // The keyboard is hidden first so it does not cover whichever dialog follows. A null
            // focus token is passed through when nothing has focus.
            val inputMethodManager = activity2.getSystemService("input_method") as InputMethodManager
            val currentFocus = activity2.currentFocus
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }

        // trim with it <= ' ' strips spaces and ASCII control characters from both ends, like
        // Java's String.trim.
        val obj: String = (f.binding!!.etOre as EditText).text.toString().trim { it <= ' ' }
        val obj2: String = (f.binding!!.etRetribuzione as EditText).text.toString().trim { it <= ' ' }
        f.quotaAssociativa = (f.binding!!.etQuotaAssociativa as EditText).text.toString().trim()
        f.codiceAssociazione = (f.binding!!.etCodiceAssociazione as EditText).text.toString().trim()
        // Both association fields filled: store the quota into the bollettino JSON
        if (f.codiceAssociazione != "" && f.quotaAssociativa != "") {
            val format: String = String.format("%.2f", f.quotaAssociativa!!.replace(",", ".").toDouble())
            Log.d(f.logTag, format)
            f.bollettino?.setImportoQuotaAssociativa(format.replace(",", "."))
            // The bollettino is serialized first and codiceAssociazione is added to that JSON
            // afterwards. It is not a field set on the bollettino object itself.
            f.jsonBollettino = Gson().toJson(f.bollettino)
            val jSONObject = JSONObject(f.jsonBollettino)
            // posizioneAssociazione is one-based against listaAssociazioni: position 1 maps to
            // index 0. The entry must have a "codice" key.
            val codice = f.listaAssociazioni!![f.posizioneAssociazione - 1]["codice"]!!
            jSONObject.put("codiceAssociazione", codice)
            f.jsonBollettino = jSONObject.toString()
        }
        // Hours and salary are both mandatory. Association code and quota must be given together
        // or both left out.
        if (obj !== "" && obj.isNotEmpty() && obj2 !== "" && obj2.isNotEmpty()) {
            // A quota without an association code is rejected.
            if (f.quotaAssociativa != "" && f.codiceAssociazione == "") {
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
            } else if (f.codiceAssociazione != "" && f.quotaAssociativa == "") {
                val b3 = MaterialAlertDialogBuilder(view.context, 0)
                b3.setTitle(R.string.attenzione)
                b3.setMessage(R.string.pagamentild_inserire_quota)
                b3.setPositiveButton(android.R.string.ok, DialogClickListener2(21))
                b3.show()
            } else {
                val bollettinoPaymentInterface = f.listener
                if (bollettinoPaymentInterface != null) {
                    // Same normalization as the quota. For example, "1234,5" is passed on as
                    // "1234.50".
                    val format2: String = String.format("%.2f", obj2.replace(",", ".").toDouble())
                    bollettinoPaymentInterface.onModificaConfermata(
                        obj,
                        format2.replace(",", "."),
                        f.rapporto,
                        f.anno,
                        f.trimestre,
                        f.periodoDa,
                        f.periodoA,
                        f.jsonBollettino
                    )
                }
            }
        } else {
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
