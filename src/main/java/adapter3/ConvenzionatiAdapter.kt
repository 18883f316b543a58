/*
 * Supplies an AdapterView with one row per Convenzionato, each showing only its denominazione. The
 * init block keeps the given list and gets a LayoutInflater from the activity's system service.
 * getView inflates a row layout only when no recycled view is passed. It stores the row's text
 * view in a ViewHolder tag, so reused rows skip the lookup.
 */
package adapter3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import app.network.StringUtils

import it.inps.mobile.app.servizi.quotacedibile.model.Convenzionato
import it.inps.mobile.app.tablet.R

class ConvenzionatiAdapter(activity: FragmentActivity, convenzionati: ArrayList<Convenzionato>) :
	BaseAdapter() {
	private val convenzionati: List<Convenzionato>
	private val inflater: LayoutInflater

	override fun getCount(): Int {
		return convenzionati.size
	}

	override fun getItem(position: Int): Any {
		return convenzionati[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	/**
	 * A recycled vw already holds a ViewHolder tag, so only a null vw triggers inflation. The cast
	 * below relies on every row view coming from this method.
	 */
	override fun getView(position: Int, vw: View?, parent: ViewGroup?): View? {
		val provider: Convenzionato = convenzionati[position]
		var view: View? = vw
		var denomText: AppCompatTextView
		if (view == null) {
			view = inflater.inflate(R.layout.quotacedibile_listaconv_item, null)
			val holder = ViewHolder()
			holder.denominazioneText = view.findViewById<AppCompatTextView>(
				R.id.textDenomninazione
			)
			view.setTag(holder)
		}
		denomText = (view.getTag() as ViewHolder).denominazioneText
		denomText.setText(StringUtils.valueOrDefault(denomText.context, provider.denominazione, null))
		return view
	}

	class ViewHolder {
		lateinit var denominazioneText: AppCompatTextView
	}

	init {
		this.convenzionati = convenzionati
		inflater = activity.getSystemService("layout_inflater") as LayoutInflater
	}
}
