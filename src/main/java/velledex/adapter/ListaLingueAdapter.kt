/*
 * List adapter that shows the text of each LinguaVO in a common_lista_row row. getView reuses a
 * recycled view when it is given one and reads its TextView from the ViewHolder kept in the view's
 * tag. Otherwise it inflates the row and stores a new holder.
 */
package velledex.adapter

import app.network.StringUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import it.inps.mobile.app.servizi.velledex.model.LinguaVO
import it.inps.mobile.app.tablet.R

class ListaLingueAdapter(context: FragmentActivity, private val listaLingue: ArrayList<LinguaVO>): BaseAdapter(){

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return listaLingue.size
    }

    override fun getItem(position: Int): Any {
        return listaLingue[position]
    }

    /**
     * Position doubles as the id, so ids are not stable across list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        val vo = listaLingue[position]

        if(convertView == null){

            convertView = inflater.inflate(R.layout.common_lista_row,null )

            holder = ViewHolder()

            holder.tvDescrizione = convertView!!.findViewById(R.id.tvRow) as TextView

            convertView.tag = holder

        }else{

            holder = convertView.tag as ViewHolder
        }

        // The text goes through valueOrDefault with a null third argument rather than being set
        // directly.
        holder.tvDescrizione.text = StringUtils.valueOrDefault(holder.tvDescrizione.context, vo.linguaTesto, null)

        return convertView
    }

    class ViewHolder {
        lateinit var tvDescrizione: TextView
    }
}
