/*
 * Fills a list with one row per request ticket, showing its subject, matricola, text, state and
 * opening time. getView reuses a recycled row when one is given, rewrites every field, and derives
 * the time text by parsing the ticket's opening timestamp. The arrow icon and the state line
 * depend on the sender field. The side colour depends on the outcome field.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.model3.TicketCassetto
import app.network.DateUtils
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.tablet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class RequestAdapter(

    context: Context,
    items: ArrayList<TicketCassetto>?

) : BaseAdapter() {

    private val context: Context? = context
    private val items: ArrayList<TicketCassetto>?
    private val inflater: LayoutInflater

    init {
        this.items = items
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * A null list counts as empty.
     */
    override fun getCount(): Int = items?.size ?: 0

    /**
     * Requires a non-null list and a valid position; otherwise this throws.
     */
    override fun getItem(location: Int): Any = items!![location]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val h = items!![position]

        var statoRichiesta: String? = null

        // When a recycled row is passed in, it is reused instead of inflating a new one.
        val v = convertView
                ?: inflater.inflate(
                    R.layout.cass_previ_item_row_richieste,
                    null
                )

        // Dichiarazione di tutti gli elementi grafici
        val textOggetto = v.findViewById<View>(R.id.text_oggetto) as AppCompatTextView
        val textMatricola = v.findViewById<View>(R.id.text_matricola) as AppCompatTextView
        val textData = v.findViewById<View>(R.id.text_orario) as AppCompatTextView
        val textRichiesta = v.findViewById<View>(R.id.text_richiesta_item) as AppCompatTextView
        val textStato = v.findViewById<View>(R.id.text_stato_item) as AppCompatTextView
        val colore = v.findViewById<View>(R.id.img_colore) as ImageView
        val icona = v.findViewById<View>(R.id.img_freccia) as ImageView

        // parsing dell'array object
        val oggetto
                = h.oggetto
        val matricola
                = h.matricola
        val dataAperturaISO
                = h.dataApertura
        val stato
                =
            if(h.stato.length < 2) context?.resources?.getString(R.string.nd)!!
            else h.stato
        val richiesta
                =
            if(h.testo.length < 2) context?.resources?.getString(R.string.nd)!!
            else h.testo

        statoRichiesta = context?.resources?.getString(R.string.statoRichiesta)

        val dateFormat
                = DateUtils.ISO_DATE_PATTERN
        val calendar
                = Calendar.getInstance()

        // Expects "dd/MM/yyyy HH.mm.ss"; a time part of 09.07.30 yields "9:07". Hours are not
        // zero-padded, but minutes below 10 get a leading zero.
        val dataORAITA: String? = try {
            val date = SimpleDateFormat("dd/MM/yyyy HH.mm.ss").parse(dataAperturaISO)
            calendar.time = date
            var minuti = calendar.get(Calendar.MINUTE)
            val minutiString =
                if (minuti < 10) "0" + minuti
                else "" + minuti
            val ore = calendar.get(Calendar.HOUR_OF_DAY)
            ore.toString() + ":" + minutiString
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        textOggetto.text = oggetto
        val posizione = context?.resources?.getString(R.string.posizione)
        textMatricola.text = HtmlCompat.fromHtml(posizione + " <font color='black'>" + matricola + "</font>", 0)
        textData.text = dataORAITA
        textRichiesta.text = richiesta
        // The state label is followed by the state value in black.
        textStato.text = HtmlCompat.fromHtml("$statoRichiesta <font color='black'>$stato</font>", 0)

        // The case-insensitive match on "AZIENDA" picks the outgoing arrow and shows the state
        // line. Any other sender gets the incoming arrow, and the state line is removed from the
        // layout.
        if(!h.mittente.equals("AZIENDA", true)) {
            icona.setBackgroundResource(R.drawable.freccia_in)
            textStato.visibility = View.GONE
        }
        else {
            textStato.visibility = View.VISIBLE
            icona.setBackgroundResource(R.drawable.freccia_out)
        }

        // "OK" gives green and "KO" gives red. Any other outcome, including an empty one, gives
        // yellow.
        if (h.esito == "OK")
            colore.setBackgroundColor(ContextCompat.getColor(context!!, R.color.verde_richiesta))
        else if (h.esito == "KO")
            colore.setBackgroundColor(ContextCompat.getColor(context!!, R.color.rosso_richiesta))
        else
            colore.setBackgroundColor(ContextCompat.getColor(context!!, R.color.giallo_richiesta))

        return (v)
    }
}
