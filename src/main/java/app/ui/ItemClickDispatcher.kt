/*
 * Routes a list-row tap to one of several host fragments, chosen by the kind given at
 * construction. Each branch casts host to the fragment type that its kind expects, reads that
 * fragment's fields or the tapped adapter item at the given position, and passes the result to the
 * fragment's listener. The calendar branch (kind 2) does more of the work itself: it moves the
 * shown month when a spill-over day is tapped, matches the day against the host's appointments and
 * shows a notice dialog when none match. A kind paired with the wrong host type fails with a
 * ClassCastException at the cast.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.adapter2.CalendarAdapter
import app.appointments.CalendarFragment
import app.appointments.CassettoOrariFragment
import app.model3.Appointment
import app.bonus.fragments.ListaBonusFragment
import app.torvetro.TorvetroListaFragment
import app.clicks2.ActiveEmploymentFragment
import app.dialog.DismissClickListener
import app.esito.ui.ElencoRichiesteFragment
import app.fragment.redditi.DeclarationSearchFragment
import app.model.RedEstCampagnaVO
import app.model.notifications.RapportoLavoroVO
import app.notifications.RapportiFragment
import app.pagamenti.fragments.RapportiLavoroAttiviFragment
import app.dalrenex.DalreNexFragment2
import app.velrevik.TortaliaListFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import it.inps.mobile.app.servizi.esitodomandepensione.model.DomandaVO
import it.inps.mobile.app.servizi.torvolia.model.RichiestaVO
import it.inps.mobile.app.servizi.pagamentold.model.RapportoSollaNex
import it.inps.mobile.app.servizi.pagamentoldv2.model.RapportoLavoroAttivo
import it.inps.mobile.app.tablet.R
import app.ui.listener.DomandePensioneFragment
import pridevio.ArticoliFragment
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Shared row-click listener; `kind` selects which host fragment handles the click.
 */
class ItemClickDispatcher(
    private val host: Fragment,
    private val kind: Int,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts host for the rest of the branch. position indexes the
                // adapter's codes list, and the listener gets that code together with the full
                // services list; the `!!` throws if the adapter or its codes are null.
                host as ServiceListFragment
                host.listener?.onServiceSelected(host.adapter?.codes?.get(position)!!, host.services!!)
            }
            1 -> {
                host as ListaBonusFragment
                host.listener?.onItemSelected2(host.items!![position])
            }
            2 -> {
                host as CalendarFragment
                // Empties the fourthButton container before the new day is handled; the cast
                // requires that view to be a LinearLayout.
                val plus = host.binding!!.fourthButton as LinearLayout
                if (plus.childCount > 0) {
                    val plusLayout = host.binding!!.fourthButton as LinearLayout
                    plusLayout.removeAllViews()
                }
                val appuntamenti = ArrayList<Appointment>()
                (parent!!.adapter as CalendarAdapter).setSelectedView(view!!)
                val s = CalendarAdapter.dayStrings!![position]
                // dayStrings entries are read as yyyy-MM-dd, so splitting on "-" gives year, month
                // and day, and the regex then strips leading zeros from the day, so "07" becomes
                // 7.
                val data = Regex("-").split(s)
                val giorno = data[2]
                val p = Pattern.compile("^0*")
                val intDay = p.matcher(giorno).replaceFirst("").toInt()
                // A day above 10 in the first cells (position < 8) is taken as the tail of the
                // previous month, and a day below 7 past position 28 as the head of the next
                // month; e.g. day 30 at position 2 steps back one month and redraws the calendar.
                if ((intDay > 10) && (position < 8)) {
                    host.previousMonth()
                    host.refreshCalendar()
                } else if ((intDay < 7) && (position > 28)) {
                    host.nextMonth()
                    host.refreshCalendar()
                }
                (parent.adapter as CalendarAdapter).setSelectedView(view)
                val appointmentFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                val format =
                    SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN)
                var date = Date()
                var appointmentDate = Date()
                try {
                    // Both formats parse to midnight in the default time zone, so compareTo == 0
                    // below means the same calendar day; if s fails to parse, date keeps the
                    // current instant.
                    date = format.parse(s)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val appFound = ArrayList<Int>()
                // Collects the indices, not the objects, of the appointments on that day; an entry
                // whose dataAppuntamento does not parse as dd/MM/yyyy is logged and skipped.
                for (i in host.appointments?.indices!!) {
                    val a: Appointment? = host.appointments?.get(i)
                    try {
                        appointmentDate = appointmentFormat.parse(a?.dataAppuntamento)
                        if (date.compareTo(appointmentDate) == 0) {
                            appFound.add(i)
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                Log.d("num appuntamenti", "" + appFound)
                // Two or more matches go to onSelectionChanged with every index; exactly one goes
                // to onDaySelected with an empty list and that index, e.g. appFound [4] passes 4.
                if (appFound.size > 0) {
                    if (appFound.size > 1) {
                        host.listener?.onSelectionChanged(appFound, host.appointments!!)
                    } else {
                        host.listener?.onDaySelected(ArrayList(),
                            appFound[0], host.appointments!!
                        )
                    }
                } else {
                    val activity: Context? = host.activity
                    val title = host.requireActivity().getString(R.string.attenzione)
                    val message = host.resources.getString(R.string.nessun_appuntamento)
                    val okListener = DismissClickListener(18)
                    val dialogTitle = title ?: activity!!.getString(R.string.attenzione)
                    val dialogMessage = message ?: activity!!.getString(R.string.MessageDialogError)
                    // Builder and dialog are both set non-cancelable, so back presses and taps
                    // outside do not close the notice; only its Ok button does.
                    val builder = MaterialAlertDialogBuilder(activity!!, 0)
                    builder.setTitle(dialogTitle)
                    builder.setMessage(dialogMessage)
                    builder.setCancelable(false)
                    builder.setPositiveButton("Ok", okListener)
                    val dialog: Dialog = builder.create()
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
            3 -> {
                host as CassettoOrariFragment
                // Row position maps to orari index position - 1, so position 1 selects orari[0].
                host.listener?.onOrarioSelected(host.orari?.get(position - 1)!!, host.dataAppuntamento!!)
            }
            4 -> {
                host as DomandePensioneFragment
                // Here the row object comes from the adapter itself rather than from a list held
                // by the host.
                val o = parent!!.getItemAtPosition(position) as DomandaVO
                host.listener?.onDomandaSelected(o)
            }
            5 -> {
                host as RapportiFragment
                val o = parent?.getItemAtPosition(position) as RapportoLavoroVO
                host.listener?.onRapportoSelected(host.servizio!!, o.codiceRapporto)
            }
            6 -> {
                host as ElencoRichiesteFragment
                val o = parent?.getItemAtPosition(position) as RichiestaVO
                // Requests of type "LI" go to onElencoRefresh with numRichiestaLI; every other
                // type goes to onRichiestaSelected with idRichiesta, and both carry the protocol
                // number.
                if (o.tipoRichiesta == "LI") {
                    host.listener?.onElencoRefresh(o.numProcotollo, o.numRichiestaLI)
                } else {
                    host.listener?.onRichiestaSelected(o.numProcotollo, o.idRichiesta)
                }
            }
            7 -> {
                host as ActiveEmploymentFragment
                val o = parent?.getItemAtPosition(position) as RapportoSollaNex
                // The tapped row and the host's employer data are handed on as Gson JSON strings,
                // along with the token, trimestre and anno that the host holds.
                val json = Gson().toJson(o)
                host.listener?.onRapportoSelected(
                    json,
                    Gson().toJson(host.datiDatore), host.token!!,
                    host.trimestre,
                    host.anno
                )
            }
            8 -> {
                host as RapportiLavoroAttiviFragment
                val o = parent?.getItemAtPosition(position) as RapportoLavoroAttivo.RapportoLavoro
                // Only the row's lavoratore is serialized; codiceRapporto is passed on as it is.
                val lavoratoreJson = Gson().toJson(o.lavoratore)
                host.listener?.onRapportoSelected(
                    lavoratoreJson,
                    Gson().toJson(host.datiDatore),
                    o.codiceRapporto, host.token!!
                )
            }
            9 -> {
                host as DeclarationSearchFragment
                val anno = host.adapter?.getItem(position) as String?
                var campagna: RedEstCampagnaVO? = null
                var ok = false
                var i = 0
                // A linear search for the first filtered campaign whose annoCampagna equals the
                // tapped year, case-sensitively since ignoreCase is false; it stops at the first
                // match. With no match, campagna is left as the last element examined, or null for
                // an empty list, and that value is serialized.
                while ((!ok) && (i < host.listaCampagneFiltrate.size)) {
                    campagna = host.listaCampagneFiltrate[i]
                    if (anno!!.equals(campagna.annoCampagna, false)) {
                        ok = true
                    }
                    i++
                }
                host.listener!!.onDeclarationSelected(Gson().toJson(campagna))
            }
            10 -> {
                host as DalreNexFragment2
                host.listener?.onDomandaSelected(host.domande[position])
            }
            11 -> {
                host as TortaliaListFragment
                host.listener?.onPraticaSelected(host.tortalia!!.get(position))
            }
            // This branch only moves the host list view's selection to the tapped row; no listener
            // is called.
            12 -> {
                host as ArticoliFragment
                (host.binding!!.itemView as ListView).setSelection(position)
            }
            else -> {
                // Every kind outside 0 to 12 is treated as a TorvetroListaFragment host.
                host as TorvetroListaFragment
                // position indexes listaGalmedex directly, and the `!!` requires the list to be
                // non-null.
                host.listener?.onTorvetroClicked(host.listaGalmedex!![position])
            }
        }
    }
}
