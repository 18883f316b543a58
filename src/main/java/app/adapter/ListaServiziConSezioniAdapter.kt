/*
 * Backs a list where service rows are interleaved with section header rows. Callers append items
 * in display order through addServizio and addSection; both write to the parallel lists names and
 * codes. Headers also record their index in sectionPositions, which getItemViewType reads to pick
 * the row layout. getView inflates or reuses a row and hides its bottom separator when the next
 * row is a header or the row is last.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.TreeSet

class ListaServiziConSezioniAdapter(context: FragmentActivity) : BaseAdapter(), Filterable {

    private val context: Context = context
    private val names = ArrayList<String>()
    /**
     * Parallel to names: codes[i] belongs to row i, and section rows get an empty code.
     */
    val codes = ArrayList<String>()
    private val sectionPositions = TreeSet<Int>()
    private val sectionViewType = 1
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Aggiunge il servizio, a meno che nome e codice non siano già presenti.
     *
     * @param servizio servizio da aggiungere
     */
    fun addServizio(servizio: Servizio?) {
        servizio?.apply {
            // A service is skipped only if its name and its code each already appear somewhere,
            // not necessarily in the same row, so a new name with an existing code is still added;
            // nome must be non-null when it is added.
            if ( !names.contains(nome) || !codes.contains(codice) ) {
                names.add(nome!!)
                codes.add(codice)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Aggiunge un elemento separatore di sezione in fondo alla lista.
     *
     * @param s titolo della sezione
     */
    fun addSection(s: String?) {
        s?.let { name ->
            names.add(name)
            codes.add("")
            // Stores the index just appended, e.g. a fourth item gets 3, so getItemViewType
            // returns sectionViewType for it.
            sectionPositions.add(names.size-1)
            notifyDataSetChanged()
        }
    }

    /**
     * Indica se l'elemento di pos è un separatore di sezione o no.
     *
     * @param pos posizione dell'elemento da testare se è un separatore
     * @return true se l'elemento è separatore di sezione
     */
    private fun getItemIsSection(pos: Int): Boolean {
        return sectionPositions.contains(pos)
    }

    override fun getCount(): Int {
        return names.size
    }

    override fun getFilter(): Filter? {
        return null
    }

    override fun getItem(position: Int): Any {
        return names[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItemIsSection(position)) sectionViewType else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)
        val noColorView = View(context)
        var servizio = ServiziViewHolder()
        var finalView : View = convertView ?: noColorView
        if (convertView == null) {
            when (viewType) {
                0 -> {
                    finalView = inflater.inflate(R.layout.item_servizio_tutti_servizi, null)
                    servizio  = ServiziViewHolder()
                    servizio.nomeView = finalView.findViewById(R.id.tv_nome_sevizio)
                    servizio.separatorView = finalView.findViewById(R.id.separatore)
                    finalView.tag = servizio
                }
                sectionViewType -> {
                    finalView = inflater.inflate(R.layout.item_sezione_tutti_i_servizi, null)
                    servizio  = ServiziViewHolder()
                    servizio.nomeView = finalView.findViewById(R.id.tv_sezione_servizio)
                    finalView.tag = servizio
                }
                else -> { finalView = noColorView }
            }
        } else {
            // Reuse relies on the recycled view having the same view type, with the holder set at
            // inflation stored in its tag.
            servizio = convertView.tag as ServiziViewHolder
        }

        servizio.nomeView.text = names[position]
        // Hides the divider under a row followed by a section or under the last row, e.g. position
        // 4 of 5 rows; section holders have no separatorView, so the ?. calls leave them
        // unchanged.
        if ((names.size > (position+1) && getItemViewType(position+1) == sectionViewType) || names.size == (position+1)) {
            servizio.separatorView?.visibility = View.INVISIBLE
        } else {
            servizio.separatorView?.visibility = View.VISIBLE
        }

        return finalView
    }
   
    class ServiziViewHolder {
        lateinit var nomeView: TextView
        var separatorView: View? = null
    }
}
