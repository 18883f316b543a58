/*
 * Fills each row of a list of bookable counters from a MelbelorSedeVO: its name, a background
 * tint, an arrow shown only when soloSuSlot holds, an info icon and today's opening hours. getView
 * reuses rows through a ViewHolder kept in the row's tag, then rebinds every field, so each branch
 * sets both states of a view. Today's hours come from the device calendar at bind time. The
 * weekday picks an entry of listaGiorni, and that entry's morning and afternoon shifts pick one of
 * two format strings or a closed label.
 */
package app.galrovex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat as ColorUtils
import app.network.DateUtils
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import java.util.Calendar

class AdapterListaSportelliPrenotabili(private val sportelli: List<MelbelorSedeVO>, context: FragmentActivity?) : BaseAdapter() {

    val tag: String = MelbelorAdapter::class.java.simpleName

    /**
     * The cast to a non-null LayoutInflater requires a non-null activity when the adapter is
     * built.
     */
    private val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int {
        return sportelli.size
    }

    override fun getItem(position: Int): Any? {
        return sportelli[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int,
                         convertView: View?,
                         parent: ViewGroup?
    ): View? {
        var convertView = convertView
        val holder: ViewHolder
        val melbelor: MelbelorSedeVO = sportelli[position]
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.galrovex_sportelli_prenotabili_item, null)
            holder = ViewHolder()
            holder.itemLayout = convertView.findViewById(R.id.main_item_layout)
            holder.txDescrizione = convertView.findViewById(R.id.denom_melbelor)
            holder.txOrario = convertView.findViewById(R.id.orario_melbelor)
            holder.ivInfo = convertView.findViewById(R.id.iv_info)
            holder.ivFreccetta = convertView.findViewById(R.id.iv_freccetta)
            convertView.tag = holder
        } else holder = convertView.tag as ViewHolder
        // Set on every bind, so a recycled row shows and opens the info of the counter it now holds.
        holder.ivInfo.setOnClickListener(InfoDialogClickListener(this@AdapterListaSportelliPrenotabili, position, holder, melbelor, 1))
        // Both visibilities are set on each bind, since a recycled row may still carry the arrow
        // of the counter it showed before.
        if (melbelor.soloSuSlot) holder.ivFreccetta.visibility = View.VISIBLE else holder.ivFreccetta.visibility = View.GONE
        // soloWeltaTia is a string, compared with the literal first so a null value picks the
        // default card colour.
        if ("true" == melbelor.soloWeltaTia) holder.itemLayout.setBackgroundColor(ColorUtils.getColor(convertView.context, R.color.blu_inps_10)) else holder.itemLayout.setBackgroundColor(ColorUtils.getColor(convertView.context, R.color.coloreCards))
        holder.txDescrizione.text = melbelor.denominazione
        val c: Calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7 and is read from the device clock each
        // time a row is bound.
        val day: Int = c.get(Calendar.DAY_OF_WEEK)
        // listaGiorni starts on Monday; on Sunday the office is shown as closed
        if (day != Calendar.SUNDAY) {
            // Subtracting 2 maps MONDAY = 2 to index 0. For example, Wednesday = 4 gives index 2
            // and Saturday = 7 gives index 5, so listaGiorni needs at least six entries.
            val giorno: GiornoAperturaVO = melbelor.listaGiorni.get(day - 2) as GiornoAperturaVO
            val oma: String = DateUtils.formatTime(giorno.orarioMattinaApertura)
            val omc: String = DateUtils.formatTime(giorno.orarioMattinaChiusura)
            val opa: String = DateUtils.formatTime(giorno.orarioPomeriggioApertura)
            val opc: String = DateUtils.formatTime(giorno.orarioPomeriggioChiusura)
            // Only "n", in either case, marks a shift as closed; any other value, null included,
            // counts as open.
            val aperturaMattina: Boolean = !"n".equals(giorno.mattina, ignoreCase = true)
            val aperturaPomeriggio: Boolean = !"n".equals(giorno.pomeriggio, ignoreCase = true)
            var orario: String? = ""
            if (aperturaMattina && aperturaPomeriggio) {
                orario = holder.txOrario.getContext().getString(R.string.GalroVex_sportelli_prenotabili_orario_apertura_doppio)
                // The double format takes four times in this order: morning open, morning close,
                // afternoon open, afternoon close.
                orario = String.format(orario, oma, omc, opa, opc)
            } else if (aperturaMattina) {
                orario = holder.txOrario.getContext().getString(R.string.GalroVex_sportelli_prenotabili_orario_apertura)
                orario = String.format(orario, oma, omc)
            } else if (aperturaPomeriggio) {
                orario = holder.txOrario.getContext().getString(R.string.GalroVex_sportelli_prenotabili_orario_apertura)
                // An afternoon-only day reuses the same two-value format, filled with the
                // afternoon times instead of the morning ones.
                orario = String.format(orario, opa, opc)
            }
            holder.txOrario.setText(orario)
            holder.txOrario.setVisibility(View.VISIBLE)
            // With both shifts closed orario stays empty, so the text just set is replaced by the
            // closed-today label.
            if ("" == orario) holder.txOrario.setText(holder.txOrario.getContext().getString(R.string.GalroVex_oggichiuso))
        } else {
            holder.txOrario.setVisibility(View.VISIBLE)
            holder.txOrario.setText(holder.txOrario.getContext().getString(R.string.GalroVex_oggichiuso))
        }
        return convertView
    }

    /**
     * Holds the views found once at inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {
        lateinit var itemLayout: LinearLayout
        lateinit var txDescrizione: AppCompatTextView
        lateinit var txOrario: AppCompatTextView
        lateinit var ivInfo: ImageView
        lateinit var ivFreccetta: ImageView
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}

/** The bookable counters' list adapter, under the name the office screens use for it. */
typealias MelbelorPrenotabiliAdapter = AdapterListaSportelliPrenotabili
