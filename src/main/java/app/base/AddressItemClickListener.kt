/*
 * Routes item clicks from several list screens through one listener: the kind given at
 * construction picks which fragment type the owner is cast to. Each branch reads that fragment's
 * data at the clicked position and either hands the result to the fragment's listener or shows a
 * dialog. Kind 0 returns chosen coordinates to AddressListFragment. Kind 1 maps a calendar cell to
 * a day and searches appointments on it, and kind 2 turns a list position into an index that skips
 * type-0 rows. Kind 6 builds opening-hour lines before confirming a choice, and any kind outside 0
 * to 7 is treated as TortaliaFragment.
 */
package app.base

import android.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import dorrorel.DialogButtonListener
import dorrorel.DomandeListFragment
import app.adapter2.CalendarAdapter
import app.appointments.AppointmentCalendarFragment
import app.appointments.AppointmentListFragment
import app.appointments.PosSearchFragment
import app.model3.Appuntamento
import app.dialog.DialogClickListener
import app.descrizione.ItemListFragment
import app.dettaglio.DomandeRichiedenteFragment2
import app.click.DismissClickListener
import app.network.DateUtils
import app.payment.TortaliaFragment
import app.melbelor.DialogClickHandler2
import app.melbelor.SportelliListFragment
import it.inps.mobile.app.servizi.consultazionedomandeanfgs.model.DomandaRichiedenteVO
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * owner and kind must agree: the first click casts owner to the type that kind selects, so a
 * mismatched pair raises ClassCastException there rather than at construction.
 */
class AddressItemClickListener(val owner: SecureCacheFragment, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (kind) {
            0 -> (owner as AddressListFragment).let {
                // The picked result's coordinates are stored in the fragment's own fields first,
                // so the fragment keeps the last selection as well as the listener receiving it.
                it.latitude = it.addresses!![position].latitude
                it.longitude = it.addresses!![position].longitude
                it.listener!!.onCoordinatesSelected(it.latitude, it.longitude)
            }
            1 -> (owner as AppointmentCalendarFragment).let {
                //cleare text
                if ((it.binding!!.labelOne as LinearLayout).childCount > 0) (it.binding!!.labelOne as LinearLayout).removeAllViews()
                //reset list
                it.dates = ArrayList()
                it.errorShown = 1
                (parent.adapter as CalendarAdapter).setSelectedView(view)
                //spostaento a destra/sinistra tra mesi
                val dayString = CalendarAdapter.dayStrings!![position]
                val dateString: String =
                    Regex("-").split(dayString)[2]
                //tolgo gli zero iniziali
                val p: Pattern = Pattern.compile("^0*")
                val m: Matcher = p.matcher(dateString)
                val result: String = m.replaceFirst("")
                val day = result.toInt()
                // A cell among the first eight positions showing a day above 10 is taken as a
                // previous-month day, and a cell past position 28 showing a day below 7 as a
                // next-month day. The fragment switches month and refreshes before appointments
                // are searched, so day 30 at position 2 moves back one month.
                if (day > 10 && position < 8) {
                    it.previousMonth()
                    it.refresh()
                } else if (day < 7 && position > 28) {
                    it.nextMonth()
                    it.refresh()
                }
                (parent.adapter as CalendarAdapter).setSelectedView(view)
                val curDateFormat: SimpleDateFormat =
                    SimpleDateFormat("dd/MM/yyyy")
                val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN)
                var startDate: Date? = Date()
                var c: Date = Date()
                // If dayString does not parse, c keeps the instant it was created with by Date().
                try {
                    c = df.parse(dayString)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                var trovato = false
                val appoinment: List<Appuntamento> = CalendarAdapter.appointments!!
                // Both formats have no time part, so compareTo is 0 only for an appointment on the
                // clicked day. Each match calls onPlaceSelected with its own date string, so two
                // appointments on one day give two calls. Dates that fail dd/MM/yyyy parsing are
                // logged and skipped.
                for (a in appoinment) {
                    try {
                        if (c.compareTo(curDateFormat.parse(a.dataAppuntamento)) == 0) {
                            val date = a.dataAppuntamento
                            trovato = true
                            it.listener?.onPlaceSelected(
                                it.tipoPunto,
                                it.puntoId,
                                it.sede, date
                            )
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                // No appointment matched, so a non-cancelable warning appears whose OK button is
                // handled by DialogClickListener(20).
                if (!trovato) {
                    val activity = it.activity
                    val title: String? = it.getString(R.string.attenzione)
                    val message: String? = it.resources
                        .getString(R.string.no_appuntamento_disp)
                    val clickListener = DialogClickListener(20)
                    val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
                    val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(dialogMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
            2 -> (owner as AppointmentListFragment).let {
                if (it.listener != null) {
                    val selected = it.selectedIndices!!
                    val adapter = it.adapter
                    var adjusted: Int? = null
                    if (adapter != null) {
                        //conto gli elementi di tipo 0 che precedono la posizione
                        var headers = 0
                        for (index in 0 until position) {
                            if (adapter.getItemViewType(index) == 0) headers++
                        }
                        adjusted = position - headers
                    }
                    it.listener?.onDaySelected(
                        selected,
                        adjusted!!, it.appointments!!
                    )
                }
            }
            3 -> (owner as PosSearchFragment).let {
                if (it.listener != null) it.listener?.onPositionSelected(it.posList?.get(position)!!)
            }
            4 -> (owner as DomandeListFragment).let {
                if (it.listener != null) it.listener?.onDomandaSelected(it.domande!![position])
            }
            5 -> (owner as DomandeRichiedenteFragment2).let {
                // The clicked object is taken from the AdapterView itself rather than from a
                // fragment list.
                val adapter: DomandaRichiedenteVO =
                    parent.getItemAtPosition(position) as DomandaRichiedenteVO
                // The request is opened only when azione, uppercased with the Italian locale,
                // equals the fragment's sectionName; a null azione always goes to the warning.
                if (adapter.azione != null && adapter.azione?.uppercase(Locale.ITALIAN) == it.sectionName) {
                    if (it.listener != null) it.listener?.onDomandaSelected(
                        adapter.numProtocollo!!, adapter.cfRichiedente!!,
                        adapter.id!!
                    )
                } else {
                    // For any other azione a non-cancelable warning is shown, closed through
                    // DismissClickListener(25).
                    val activity = it.activity
                    val title: String? = it.getString(R.string.attenzione)
                    val message: String? =
                        it.resources.getString(R.string.consultazionedomandeanfgs_dettagliodomandarichiedente_nonpresente)
                    val clickListener = DismissClickListener(25)
                    val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
                    val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(dialogMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", clickListener)
                    val dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
            6 -> (owner as SportelliListFragment).let {
                val melbelor: MelbelorSedeVO = it.sportelli!![position]
                //prendo i prami della data, per visualizzare subito i dati
                if (it.sportelli!![position].soloSuSlot) {
                    // listaGiorni is indexed from Monday: DAY_OF_WEEK is 2 for Monday and 7 for
                    // Saturday, so g - 2 gives 0 to 5. Sunday is 1, has no entry, and takes the nd
                    // strings instead.
                    val g: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
                    if (g != Calendar.SUNDAY) {
                        val appointment: GiornoAperturaVO =
                            it.sportelli!![position].listaGiorni[g - 2]
                        val chisuramatt = appointment.orarioMattinaChiusura
                        val chiusurapom = appointment.orarioPomeriggioChiusura
                        // selectedMelbelor refers to the same object held in sportelli, so
                        // overwriting its nomeSede with the fragment's nomeSede changes the list
                        // entry too.
                        it.selectedMelbelor = it.sportelli!![position]
                        it.selectedMelbelor!!.nomeSede = it.nomeSede!!
                        val aptimatt: String =
                            DateUtils.formatTime(appointment.orarioMattinaApertura)
                        val z: String = DateUtils.formatTime(appointment.orarioMattinaChiusura)
                        val m: String = DateUtils.formatTime(appointment.orarioPomeriggioApertura)
                        val c: String =
                            DateUtils.formatTime(appointment.orarioPomeriggioChiusura)
                        // riga11 holds the morning range and riga22 the afternoon range, each as
                        // opening - closing formatted by DateUtils.formatTime.
                        it.riga11 = "$aptimatt - $z"
                        it.riga22 = "$m - $c"
                    } else {
                        it.selectedMelbelor = it.sportelli!![position]
                        it.selectedMelbelor?.nomeSede = it.nomeSede!!
                        it.riga11 = it.getString(R.string.nd)
                        it.riga22 = it.getString(R.string.nd)
                    }
                    //melbelor per le deleghe in web meeting: scelta diretta senza dialog
                    if (melbelor.denominazione.contains(
                            "deleghe identit\u00e0 digitali in web meeting",
                            ignoreCase = true
                        )
                    ) {
                        if (it.listener != null) it.listener?.onPrenotazioneResult(
                            true,
                            it.selectedMelbelor,
                            it.riga11, it.riga22
                        )
                    } else {
                        //dialog di conferma
                        val dialog: AlertDialog =
                            AlertDialog.Builder(it.context).create()
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // A blank descrizione shows the nd text under the name instead.
                        if (melbelor.descrizione.isBlank()) dialog.setMessage(
                            melbelor.denominazione
                                .toString() + "\n\n" + it.getString(R.string.nd)
                        ) else dialog.setMessage(
                            melbelor.denominazione
                                .toString() + "\n\n" + melbelor.descrizione
                        )
                        dialog.setButton(
                            AlertDialog.BUTTON_POSITIVE, "OK",
                            DialogButtonListener(20, it)
                        )
                        dialog.show()
                    }
                } else {
                    // Entries without soloSuSlot only show their name with a fixed message, and
                    // the button is handled by DialogClickHandler2(5).
                    val dialog: AlertDialog =
                        AlertDialog.Builder(it.context).create()
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setMessage(
                        melbelor.denominazione
                            .toString() + "\n\n" + it.getString(R.string.galrovex_msg_primaaccoglienza)
                    )
                    dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        it.getString(R.string.GalroVex_OK_sportelli_sede),
                        DialogClickHandler2(5)
                    )
                dialog.show()
            }
            }
            // Kind 7 passes the clicked item from the fragment's items list straight to the
            // listener.
            7 -> (owner as ItemListFragment).let { if (it.listener != null) it.listener?.onItemSelected(it.items[position]) }
            else -> (owner as TortaliaFragment).let {
                // Every kind not matched above lands here, and the listener gets the summary's
                // sessionId with the file number of the clicked tortalia entry.
                if (it.listener != null) it.listener?.onPraticaSelected(
                    it.summary!!.sessionId,
                    it.tortalia!![position].fileNumber
                )
            }
        }
    }

}
