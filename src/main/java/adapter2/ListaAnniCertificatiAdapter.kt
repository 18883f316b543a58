/*
 * Adapts a list of CertificatoVO to list rows, one row per certificate, each showing the
 * certificate's anno formatted into a string resource. Rows are inflated once and then recycled:
 * getView stores a ViewHolder in the row's tag, so later calls reuse the cached TextView.
 */
package adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import app.network.StringUtils

import it.inps.mobile.app.servizi.solrilix.model.CertificatoVO
import it.inps.mobile.app.tablet.R

class ListaAnniCertificatiAdapter(
	context: Context,
	certificati: ArrayList<CertificatoVO>) : BaseAdapter() {

	private val certificati: List<CertificatoVO> = certificati

	private val inflater: LayoutInflater

	override fun getCount(): Int {
		return certificati.size
	}

	override fun getItem(position: Int): Any? {
		return certificati[position]
	}

	override fun getItemId(position: Int): Long {
		// The row position serves as id; nothing from the certificate itself is used.
		return position.toLong()
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
		val certificato = certificati[position]

		var view: View? = null
		val viewHolder: ViewHolder
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder attached as tag; otherwise the holder set here earlier is read back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.common_lista_row, null)
			viewHolder = ViewHolder()
			viewHolder.tvDescrizione = view.findViewById<View>(R.id.tvRow) as TextView
			view.tag = viewHolder
		} else {
			view = convertView
			viewHolder = convertView.tag as ViewHolder
		}

		val context = viewHolder.tvDescrizione.context
		val anno = StringUtils.valueOrDefault(context, certificato.anno, null)
		viewHolder.tvDescrizione.setText(context.getString(R.string.solrilix_anno, anno))

		return view
	}

	class ViewHolder {
		lateinit var tvDescrizione: TextView
	}

	init {
		// Runs after the property initializers and gives getView the inflater it needs.
		inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	}
}
