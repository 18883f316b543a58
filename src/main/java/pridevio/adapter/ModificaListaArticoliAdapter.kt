/*
 * Shows ArticoloVO articles as rows with a description and a checkbox, and reports user changes to
 * an ArticoloListener. The adapter keeps no selection of its own. Each bind ticks the checkbox
 * only if compilazione.articoliSelezionati contains the article, and the adapter never changes
 * that collection itself. The change listener is installed before the box is ticked. Its guard
 * ignores states that already match the collection, so rebinding a recycled row raises no select
 * or deselect calls.
 */
package pridevio.adapter

import app.network.StringUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.pridevio.model.ArticoloVO
import it.inps.mobile.app.servizi.pridevio.model.CompilazioneVerificaVO
import it.inps.mobile.app.tablet.R

class ModificaListaArticoliAdapter( w: FragmentActivity,
                                   private val listaArticoli:ArrayList<ArticoloVO>,
                                   private val listener:ArticoloListener,
                                   private val compilazione:CompilazioneVerificaVO):BaseAdapter() {

    internal class ViewHolder {
        lateinit var tvDescrizione: AppCompatTextView

        lateinit var checkbox: CheckBox
    }

    private val inflater:LayoutInflater =
        w.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = listaArticoli.size

    override fun getItem(position: Int): Any = listaArticoli[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(index:Int,view:View?,parent: ViewGroup?):View {

        var view = view
        val holder:ViewHolder
        val vo = listaArticoli[index]

        if( view == null ) {
            view = inflater.inflate(R.layout.verifica_invalidita_articoli_lista_row, null)
            holder = ViewHolder()
            // The !! and cast fail at inflation if the layout lacks inv_articolo_desc.
            holder.tvDescrizione = view.findViewById<AppCompatTextView>(R.id.inv_articolo_desc)!! as AppCompatTextView
            holder.checkbox = view.findViewById(R.id.inv_articolo_checkbox)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        holder.tvDescrizione.text = StringUtils.valueOrDefault(holder.tvDescrizione.context, vo.descrizione, null)

        // The tag is replaced on every bind, so a recycled checkbox always reports the article it
        // now shows, not the one it showed first.
        holder.checkbox.tag = vo
        // the article is read back from the checkbox tag set above
        holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            val articolo = buttonView.tag as ArticoloVO
            // A state that already matches the selection, as set while binding below, is no change.
            if (isChecked == compilazione.articoliSelezionati.contains(articolo)) return@setOnCheckedChangeListener
            // This branch is reached only when the new state disagrees with the collection, so
            // each user toggle gives exactly one callback.
            if (isChecked) {
                listener.onArticoloSelected(articolo)
            } else {
                listener.onArticoloDeselected(articolo)
            }
        }

        // This fires the listener set above. For example, a recycled row ticked for article A is
        // rebound to unselected B. Setting false gives isChecked=false and contains(B)=false,
        // which are equal, so the guard returns and no deselect is sent for B.
        holder.checkbox.isChecked = compilazione.articoliSelezionati.contains(vo)

        return view!!
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Receives the article whose checkbox the user changed, after the guard has confirmed the
     * state differs from the selection.
     */
    interface ArticoloListener {
        fun onArticoloSelected(articolo:ArticoloVO)

        fun onArticoloDeselected(articolo:ArticoloVO)
    }
}
