/*
 * Read-only adapter that lists ArticoloVO descriptions, one per row, each prefixed with a dash and
 * with no selection controls. A row is inflated only when no recycled view is passed in. Its text
 * view is cached in a ViewHolder kept as the view's tag and rewritten on every bind.
 */
package pridevio.adapter

import app.network.StringUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.pridevio.model.ArticoloVO
import it.inps.mobile.app.tablet.R

class RiepilogoListaArticoliAdapter(
    w:FragmentActivity,
    private val listaArticoli:ArrayList<ArticoloVO>): BaseAdapter() {

    internal class ViewHolder {
        lateinit var tvDescrizione: AppCompatTextView
    }

    private val inflater:LayoutInflater =
        w.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaArticoli.size

    override fun getItem(position: Int): Any = listaArticoli[position]

    /**
     * The id is the position, so it is not stable if the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(index:Int,view:View?,parent:ViewGroup?):View {

        var view = view
        val holder:ViewHolder
        val vo = listaArticoli[index]

        if( view == null ) {
            // The row is inflated with a null root and is returned to the list, which attaches it.
            view = inflater.inflate(R.layout.verifica_invalidita_articoli_lista_row_2,null)
            holder = ViewHolder()
            holder.tvDescrizione = view.findViewById<AppCompatTextView>(R.id.inv_articolo_desc)!! as AppCompatTextView
            view.tag = holder
        } else {
            // The cast assumes the recycled view came from this adapter.
            holder = view.tag as ViewHolder
        }

        // The prefix is concatenated to whatever valueOrDefault returns, so every row starts with
        // the dash, whatever the description holds.
        holder.tvDescrizione.text = " - " + StringUtils.valueOrDefault(holder.tvDescrizione.context, vo.descrizione, null)

        return view!!
    }
}
