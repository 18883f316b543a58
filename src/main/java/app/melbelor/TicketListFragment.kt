/*
 * Keeps the booked tickets both in the tickets field and as Gson JSON under KEY_LISTA_TICKETS in
 * the KEY_PREF shared preferences. Most methods read storage only while the field is still null,
 * change the list in memory, then write the whole list back with apply, so the field acts as a
 * cache that later calls reuse. purgeOldTickets instead always rereads storage, drops entries
 * older than 30 days and rewrites it, and hasTicketForToday uses it for its first load. Methods
 * calling requireActivity need the fragment to be attached.
 */
package app.melbelor

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.base.SecureCacheFragment
import app.sedi.model.SedeFiltro
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class TicketListFragment : SecureCacheFragment() {
    /**
     * Null means not loaded yet; Gson also returns null when the stored text is the JSON literal
     * null.
     */
    var tickets: ArrayList<SedeFiltro>? = null
    val logTag: String = TicketListFragment::class.java.simpleName

    fun saveTicket(b: SedeFiltro?) {
        val sp = requireActivity().getSharedPreferences("KEY_PREF", 0)
        Log.d(logTag, "ticket -> ${b?.tipoSede} - ${b?.citta}")
        if (tickets == null) {
            val data: String? = sp.getString("KEY_LISTA_TICKETS", null)
            tickets = ArrayList<SedeFiltro>()
            if (data != null) {
                val type = LoadTicketsType()
                tickets = Gson().fromJson(data, type.type) as ArrayList<SedeFiltro>?
            }
        }
        try {
            // New tickets go to the front, so the list runs newest first; a null b leaves the list
            // unchanged, but it is still written back.
            b?.let { tickets?.add(0, it) }
        } catch (ex: Exception) {
            Log.e(logTag, "Exception", ex)
        }
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("KEY_LISTA_TICKETS", Gson().toJson(tickets))
        editor.apply()
    }

    /** A ticket just booked joins the stored list (see saveTicket). */
    fun onNewTicket(b: SedeFiltro?) = saveTicket(b)

    fun saveTickets(list: ArrayList<SedeFiltro>) {
        // Overwrites storage with the given list as it is and leaves the tickets field untouched;
        // nothing is written while the fragment has no activity.
        val sp: SharedPreferences? = activity?.getSharedPreferences("KEY_PREF", 0)
        if (sp != null) {
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putString("KEY_LISTA_TICKETS", Gson().toJson(list))
            editor.apply()
        }
    }

    fun mergeTickets(list: ArrayList<SedeFiltro>): ArrayList<SedeFiltro>? {
        val sp = requireActivity().getSharedPreferences("KEY_PREF", 0)

        if (tickets == null) {
            val data: String? = sp.getString("KEY_LISTA_TICKETS", null)
            tickets = ArrayList<SedeFiltro>()
            if (data != null) {
                val type = MergeTicketsType()
                tickets = Gson().fromJson(data, type.type) as ArrayList<SedeFiltro>?
            }
        }
        // Covers a stored value that Gson decodes to null.
        if (tickets == null) {
            tickets = ArrayList()
        }
        // Appends each incoming ticket not already present by equals and keeps the order of those
        // already held. Example: stored [A, B] with list [B, C] gives [A, B, C] here and [B, C]
        // after the removal below.
        list.let {
            for (sede in it) {
                tickets!!.let { lista ->
                    if (lista.contains(sede) == false) {
                        tickets!!.add(sede)
                        Log.i(logTag,"lista mergiata -> " + lista.size)
                    }
                }
            }
        }

        tickets?.let { lista ->
            // non tengo in memoria i ticket che sono stati cancellati
            lista.removeAll { sede ->
                list.contains(sede) == false
            }
        }

        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("KEY_LISTA_TICKETS", Gson().toJson(tickets))
        editor.apply()

        return tickets

    }

    // keeps only the tickets booked within the last 30 days
    fun purgeOldTickets(): ArrayList<SedeFiltro> {
        val context = activity?.applicationContext
        val sp: SharedPreferences? = context?.getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE)
        val data: String? = sp?.getString("KEY_LISTA_TICKETS", null)
        // The field is always reset and refilled from storage, so any in-memory changes not yet
        // written are lost; with no activity it stays empty and nothing is written.
        tickets = ArrayList()
        val listaColata: ArrayList<SedeFiltro> = ArrayList()

        if (data != null) {
            val type = ReadTicketsType()
            tickets = Gson().fromJson(data, type.type) as ArrayList<SedeFiltro>?
        }
        Log.d("1 - abbiamo", "n ticket-> " + tickets!!.size)
        for (b in tickets!!) {
            // Defaults to now, so a ticket whose date fails to parse counts as recent and is kept.
            var datePrenotazioneFormattata = Date()
            val dataIeri = Calendar.getInstance()
            val treMesiPrima = Calendar.getInstance()
            // The cutoff is this moment minus 30 days, time of day included.
            treMesiPrima.add(Calendar.DATE, -30)

            val dfMIETICKET = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)
            try {
                // data di prenotazione formattata
                datePrenotazioneFormattata = dfMIETICKET.parse(b.dataPrenotazione)
            } catch (ex: ParseException) {
                Log.e("DettaglioTicket", "ParseException", ex)
            } catch (ex: IllegalArgumentException) {
                Log.e("DettaglioTicket", "IllegalArgumentException", ex)
            } catch (ex: Exception) {
                Log.e("DettaglioTicket", "Exception", ex)
            }
            dataIeri.setTime(datePrenotazioneFormattata)
            // Calendar.compareTo returns 1 only when the cutoff is later than the booking, so a
            // booking at or after the cutoff is kept. Example: at 31/03 10:00 the cutoff is 01/03
            // 10:00; a booking on 01/03 parses to 00:00 and is dropped, while one on 02/03 is
            // kept.
            val result = treMesiPrima.compareTo(dataIeri)
            if (result != 1) listaColata.add(b)

        }
        tickets = listaColata
        Log.d("abbiamo", "n ticket-> " + tickets?.size)

        if (sp != null) {
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putString("KEY_LISTA_TICKETS", Gson().toJson(listaColata))
            editor.apply()
        }

        return listaColata
    }

    /** The stored tickets with those of past days dropped (see purgeOldTickets). */
    val ticketList: ArrayList<SedeFiltro>
        get() = purgeOldTickets()

    fun removeTicket(b: SedeFiltro?) {

        val sp: SharedPreferences = requireActivity().getSharedPreferences("KEY_PREF", Context.MODE_PRIVATE)
        if (tickets == null) {
            val data: String? = sp.getString("KEY_LISTA_TICKETS", null)
            tickets = ArrayList<SedeFiltro>()
            if (data != null) {
                val type = RemoveTicketsType()
                tickets = Gson().fromJson(data, type.type) as ArrayList<SedeFiltro>?
            }
        }
        Log.i("listaTicket", "presize-> " + tickets!!.size)
        try {
            // Removes only the first element equal to b; if nothing matches, the list is written
            // back unchanged.
            tickets!!.remove(b)
            Log.i("listaTicket", "size-> " + tickets!!.size)
        } catch (ex: Exception) {
            Log.e(logTag, "Exception", ex)
        }
        Log.i("rimosso", "ok")
        val editor: SharedPreferences.Editor = sp.edit()
        editor.putString("KEY_LISTA_TICKETS", Gson().toJson(tickets))
        editor.apply()
    }

    fun hasTicketForToday(idMelbelor: String): Boolean {
        // The first call loads through purgeOldTickets, which also prunes storage; later calls
        // reuse the cached field.
        if (tickets == null)
            purgeOldTickets()
        for (prenotazione: SedeFiltro in tickets!!) {
            if (prenotazione.denominazione == idMelbelor &&
                    isToday(prenotazione)) return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun isToday(t: SedeFiltro): Boolean {
            //defining a dateFormatter
            val dfMIETICKET = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)

            var datePrenotazione: Date? = null
            var today: Date? = null

            try {
                //converting a dateString into date object
                datePrenotazione = dfMIETICKET.parse(t.dataPrenotazione)
                // Formatting now and parsing it back strips the time and gives today at midnight,
                // the same time of day a parsed booking date has.
                today = dfMIETICKET.parse(dfMIETICKET.format(Date()))
            } catch (e: ParseException) {
                Log.e("errore MiePrenotazioni", "parsing data")
            }

            // A parse failure leaves a date null, so the result is false.
            return datePrenotazione != null && today != null && datePrenotazione == today
        }

    }

    /**
     * Each TypeToken subclass keeps ArrayList<SedeFiltro> past erasure, so Gson decodes the
     * elements as SedeFiltro rather than as generic maps; the four subclasses are interchangeable.
     */
    private class ReadTicketsType : TypeToken<ArrayList<SedeFiltro>>()

    private class LoadTicketsType : TypeToken<ArrayList<SedeFiltro>>()

    private class MergeTicketsType : TypeToken<ArrayList<SedeFiltro>>()

    private class RemoveTicketsType : TypeToken<ArrayList<SedeFiltro>>()

}
