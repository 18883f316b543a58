/*
 * Fills a list with one row per appointment, showing its subject, its matricola after a localized
 * position label, and its time. Rows are built lazily in getView, which reuses a recycled row when
 * the list passes one in and otherwise inflates a new one. A small coloured marker on each row is
 * chosen from the appointment's state string.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.model3.Appuntamento
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.tablet.R

class AppointmentAdapter(

    context: Context,
    items: ArrayList<Appuntamento>?

) : BaseAdapter() {

    private val context: Context? = context
    private val items: ArrayList<Appuntamento>?
    private val inflater: LayoutInflater

    init {
        this.items = items
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * A null list is reported as empty, so the list then requests no rows.
     */
    override fun getCount(): Int = items?.size ?: 0

    /**
     * Requires a non-null list and a position below getCount; otherwise this throws.
     */
    override fun getItem(location: Int): Any = items!![location]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val a = items!![position]

        // A recycled row still holds the previous item's values, so every view below is rewritten
        // on each call.
        val v = convertView
                ?: inflater.inflate(
                    R.layout.cass_previ_item_row_appuntamenti,
                    null
                )

        // Dichiarazione di tutti gli elementi grafici
        val textOggetto = v.findViewById<View>(R.id.text_oggetto) as AppCompatTextView
        val textMatricola = v.findViewById<View>(R.id.text_matricola) as AppCompatTextView
        val textOrario = v.findViewById<View>(R.id.text_orario) as AppCompatTextView
        val colore = v.findViewById<View>(R.id.img_colore) as ImageView

        // parsing dell'array object
        val oggetto
                = a.oggettoAppuntamento
        val matricola
                = a.matrAzienda
        val stato
                =
            if(a.stato.length < 2) context?.resources?.getString(R.string.nd)!!
            else a.stato
        // Replaces every dot, so a time of "10.30" is shown as "10:30".
        val orario = a.oraAppuntamento.replace(".", ":")

        textOggetto.text = oggetto
        val posizione = context?.resources?.getString(R.string.posizione)
        // Flag 0 is the legacy HTML mode; the matricola is rendered in black after the label.
        textMatricola.text = HtmlCompat.fromHtml(posizione + " <font color='black'>" + matricola + "</font>", 0)
        textOrario.text = orario

        // Compares the raw state, not the placeholder-substituted one, against localized strings,
        // so matching depends on the device language. Every branch sets visibility, so a recycled
        // row never keeps the previous marker.
        when {
            a.stato == context?.resources?.getString(R.string.cancellato) -> {
                colore.setBackgroundResource(R.color.rosso_richiesta)
                colore.visibility = View.VISIBLE
            }
            a.stato == context?.resources?.getString(R.string.confermato) -> {
                colore.setBackgroundResource(R.color.verde_richiesta)
                colore.visibility = View.VISIBLE
            }
            a.stato == context?.resources?.getString(R.string.prenotato) -> {
                colore.setBackgroundResource(R.color.marrone)
                colore.visibility = View.VISIBLE
            }
            a.stato == context?.resources?.getString(R.string.definito) -> {
                colore.setBackgroundResource(R.color.giallo_richiesta)
                colore.visibility = View.VISIBLE
            }
            // The only state matched by a fixed literal rather than a resource string.
            a.stato == "ALTRO" -> {
                colore.setBackgroundResource(R.color.azzurro)
                colore.visibility = View.VISIBLE
            }
            else -> colore.visibility = View.INVISIBLE
        }
        return (v)
    }
}
