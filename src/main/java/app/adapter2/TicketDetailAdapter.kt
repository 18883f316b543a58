/*
 * Shows a ticket thread in detail, with one row per ticket holding subject, matricola, text,
 * outcome, dates, office, state, reply, notes, sender and protocol number. getView reuses or
 * inflates a row and substitutes placeholders for near-empty fields. It also builds a title from
 * the sender and the opening date. A reply button appears only on the first row, and its clicks go
 * to the hosting fragment through Listener.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.model3.TicketCassetto
import it.inps.mobile.app.tablet.R

class TicketDetailAdapter(

    context: FragmentActivity,
    items: ArrayList<TicketCassetto>?,
    labels: HashMap<String, String>?,
    fragment: Fragment

) : BaseAdapter() {

    /**
     * Implemented by the hosting fragment to react to the reply button.
     */
    interface Listener {
        fun onReply()
    }

    private val organization = "INPS"

    private val context: Context? = context
    private val items: ArrayList<TicketCassetto>?
    private val labels: Map<String, String>?
    private val inflater: LayoutInflater
    private val listener: Listener?

    init {
        this.items = items
        this.labels = labels
        // The fragment must implement Listener; otherwise this cast throws when the adapter is
        // constructed.
        this.listener = fragment as Listener
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(location: Int): Any = items!![location]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val h = items!![position]
        var v: View?

        v = convertView ?: inflater.inflate(
            R.layout.cass_previ_item_dettaglio_ticket,
            null
        )

        // Elementi generici
        val buttRisposta  = v!!.findViewById<View>(R.id.butt_rispondi) as Button
        val titolo        = v.findViewById<View>(R.id.titoloDettaglio) as AppCompatTextView
        val textNote      = v.findViewById<View>(R.id.text_oggetto) as AppCompatTextView
        val textMatricola = v.findViewById<View>(R.id.text_matricola) as AppCompatTextView
        val textTesto     = v.findViewById<View>(R.id.text_testo) as AppCompatTextView
        val textEsito     = v.findViewById<View>(R.id.text_esito) as AppCompatTextView
        val textData      = v.findViewById<View>(R.id.text_aggiornata) as AppCompatTextView
        val textSede      = v.findViewById<View>(R.id.text_sede) as AppCompatTextView
        val textStato     = v.findViewById<View>(R.id.text_stato) as AppCompatTextView
        val textRisp      = v.findViewById<View>(R.id.text_risposta) as AppCompatTextView
        val textApertura  = v.findViewById<View>(R.id.text_apertura) as AppCompatTextView
        val textNote1     = v.findViewById<View>(R.id.text_note) as AppCompatTextView
        val textOggetto   = v.findViewById<View>(R.id.text_oggetto) as AppCompatTextView
        val textMittente  = v.findViewById<View>(R.id.text_mittente) as AppCompatTextView
        val textProto     = v.findViewById<View>(R.id.protocollo) as AppCompatTextView

        // Parsing degli oggetti
        val oggetto
                = h.oggetto
        val matricola
                = h.matricola
        // Fields shorter than 2 characters show the localized placeholder. The outcome field shows
        // a separate awaiting-outcome string instead.
        val note
                =
            if(h.note.length < 2)
                context?.resources?.getString(R.string.nd)!!
            else
                h.note
        val testo
                =
            if(h.testo.length < 2)
                context?.resources?.getString(R.string.nd)!!
            else
                h.testo
        val protocollo
                = h.nProtocollo
        val dataApertura
                = h.dataApertura
        // Keeps only the part before the first space, so a "dd/MM/yyyy HH.mm.ss" value becomes its
        // dd/MM/yyyy part. Without a space, the whole string is kept.
        val dataApertura2
                = Regex(" ").split(dataApertura)[0]
        val stato
                =
            if(h.stato.length < 2)
                context?.resources?.getString(R.string.nd)!!
            else
                h.stato
        val dataAggiorn
                = h.dataAggiornamento
        val dataAggiorn2
                = Regex(" ").split(dataAggiorn)[0]
        val esito
                =
            if(h.esito.length < 2)
                context?.resources?.getString(R.string.attesa_esito)!!
            else
                h.esito
        val rispostaProv
                =
            if (h.risposta.length < 2)
                context?.resources?.getString(R.string.nd)!!
            else
                h.risposta
        val mittente
                = h.mittente

        /*
         * --------------------------
         * Gestione del bottone RISPONDI
         * --------------------------
         */
        if(position == FIRST_INDEX){
            // Reached only for the first row. The button shows when the trimmed sender equals the
            // organization constant, ignoring case; every other path hides it, so recycled rows do
            // not keep a stale button.
            if (mittente.trim().toString().equals(organization, true))
                buttRisposta.visibility = View.VISIBLE
            else
                buttRisposta.visibility = View.GONE
        }
        else
            buttRisposta.visibility = View.GONE

        // The listener is non-null whenever the constructor's cast succeeded.
        buttRisposta.setOnClickListener { listener!!.onReply() }

        // Settaggio del testo relativamente al posizionamente interno al cordolo
        val stringInterna
                = context?.resources?.getString(R.string.richiestaInps)
        // The title is the request label, the sender, the localized "of" phrase and the opening
        // date part, separated by spaces.
        var stringa0
                = stringInterna + " " +
                mittente + " "
        stringa0 += context?.resources?.getString(R.string.cassetto_previdenziale_del) + " " +
                dataApertura2
        titolo.text = stringa0

        textOggetto    .text = oggetto
        textMatricola  .text = matricola
        textTesto      .text = testo
        textEsito      .text = esito
        textData       .text = dataAggiorn2
        // The office text is looked up by matricola; a null map or a missing key shows empty text.
        textSede       .text = labels?.get(matricola)
        textStato      .text = stato
        textRisp       .text = rispostaProv
        textApertura   .text = dataApertura2
        textNote1      .text = note
        textOggetto    .text = oggetto
        textMittente   .text = mittente
        textProto      .text = protocollo

        return (v)
    }

    companion object {

        /**
         * Position of the only row that can show the reply button.
         */
        const val FIRST_INDEX = 0
    }
}
