/*
 * List adapter that shows one row per CertificatoVO, each row showing the certificate year through
 * the velledex_anno string. Rows reuse recycled views. A new row is inflated from common_lista_row
 * only when no view is passed in, and its TextView is cached in a ViewHolder stored as the view's
 * tag.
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
import it.inps.mobile.app.servizi.velledex.model.CertificatoVO
import it.inps.mobile.app.tablet.R

class ListaAnniCertificatiAdapter(context: FragmentActivity, val certificati: ArrayList<CertificatoVO>): BaseAdapter(){
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return certificati.size
    }

    override fun getItem(position: Int): Any {
        return certificati[position]
    }

    /**
     * Ids are positions, so they change whenever the list is modified.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        val vo = certificati[position]

        if(convertView == null){

            convertView = inflater.inflate(R.layout.common_lista_row,null )

            holder = ViewHolder()

            holder.tvDescrizione = convertView!!.findViewById(R.id.tvRow)

            // The tag lets later calls that receive this recycled view skip findViewById.
            convertView.tag = holder


        }else{
            holder = convertView.tag as ViewHolder
        }

        val context = holder.tvDescrizione.context
        // The year passes through valueOrDefault before being formatted into the velledex_anno
        // text.
        holder.tvDescrizione.text = context.getString(R.string.velledex_anno, StringUtils.valueOrDefault(context, vo.anno, null))

        return convertView
    }

    class ViewHolder {
        lateinit var tvDescrizione: TextView
    }
}
