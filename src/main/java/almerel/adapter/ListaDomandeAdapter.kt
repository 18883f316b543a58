/*
 * Binds a list of ApplicationVO to rows showing year, case code, instance type and status. The
 * type column has two forms: when the instance text starts with "Riesame", ignoring case, the
 * settlement number is added through a string resource. Rows are recycled through a view holder
 * stored in the tag, and positions serve as item ids.
 */
package almerel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.vo.ApplicationVO
import app.network.StringUtils
import it.inps.mobile.app.tablet.R

/**
 * Items are held as given, and getCount and getItem read them directly.
 */
class ListaDomandeAdapter(activity: FragmentActivity,
                          private val items: List<ApplicationVO>,
) : BaseAdapter() {
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount()= items.size

    override fun getItem(position: Int)= items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val domanda = items[position]
        val view: View
        val domandaViewHolder : ViewHolder
        // A new row is inflated without a parent and its four views are cached in the holder. A
        // recycled row's tag is cast back to ViewHolder.
        if (convertView == null) {
            view = inflater.inflate(R.layout.almerel_lista_row, null)
            domandaViewHolder = ViewHolder()
            domandaViewHolder.tvAnno = view.findViewById(R.id.tvAnnoCompetenza)
            domandaViewHolder.tvCodice = view.findViewById(R.id.tvCodicePratica)
            domandaViewHolder.tvTipo = view.findViewById(R.id.tvTipoIstanza)
            domandaViewHolder.tvStato = view.findViewById(R.id.tvDalreNex)
            view.tag = domandaViewHolder
        } else {
            view = convertView
            domandaViewHolder = convertView.tag as ViewHolder
        }

        // Year and case code are set as they are, without StringUtils.valueOrDefault.
        domandaViewHolder.tvAnno!!.text = domanda.competenceYear
        domandaViewHolder.tvCodice!!.text = domanda.caseCode
        //Se il tipo è "Riesame", la lista delle domande riporta tra parentesi il "Numero definizione" dell'istanza
        if(StringUtils.valueOrDefault(null, domanda.instance, null).startsWith("Riesame",true)){
            // The prefix check uses a null context, while the shown texts use the view's context.
            // The resource receives the type first and the number second. For example, "riesame"
            // with number "12" matches and is passed on as ("riesame", "12").
            val context = domandaViewHolder.tvTipo!!.context
            val numDefinizione = StringUtils.valueOrDefault(context, domanda.settlementNumber, null)
            val tipoIstanza = StringUtils.valueOrDefault(context, domanda.instance, null)
            domandaViewHolder.tvTipo!!.text = context.getString(R.string.doppia_stringa_parentesi_placeholder,tipoIstanza,numDefinizione)
        } else {
            // Every other instance type shows only its own value, formatted with the view's
            // context.
            domandaViewHolder.tvTipo!!.text = StringUtils.valueOrDefault(domandaViewHolder.tvTipo!!.context, domanda.instance, null)
        }
        // Status is always formatted through StringUtils.valueOrDefault with its own view's
        // context.
        domandaViewHolder.tvStato!!.text = StringUtils.valueOrDefault(domandaViewHolder.tvStato!!.context, domanda.applicationStatus, null)

        return view
    }

    class ViewHolder{
        /**
         * All four fields are assigned right after inflation, before the holder is set as the tag.
         */
        lateinit var tvAnno : TextView
        lateinit var tvCodice : TextView
        lateinit var tvTipo : TextView
        lateinit var tvStato : TextView
    }
}
