/*
 * Binds a list of counters to rows of an AdapterView. Each row shows a name, six days of morning
 * and afternoon hours, and clickable areas for info, current state and hours. getView inflates a
 * row once, caches its views in a ViewHolder stored in the view tag, and on every call rebinds
 * text, visibility and click listeners from the counter at that position. The listeners receive
 * this adapter and the counter, so taps are handled outside the adapter; the info tap goes through
 * InfoDialogClickListener, which casts back to this class.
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
import app.network.DateUtils
import app.listener.ClickDispatcher
import app.melbelor.GalroVexFragment2 as GalroVex
import it.inps.mobile.app.servizi.galrovex.model.MelbelorSedeVO
import it.inps.mobile.app.tablet.R
import stato.StatoAttualeClickListener

/**
 * sportelli is indexed directly by getView and getItem; context is used only to get the inflater,
 * and listener is kept as a property but not read here.
 */
class MelbelorAdapter(val sportelli: List<MelbelorSedeVO>, context: FragmentActivity, val listener: GalroVex.OnGalroVexListener?) : BaseAdapter() {

    /**
     * Read by InfoDialogClickListener to tag its log line for this adapter.
     */
    val logTag = MelbelorAdapter::class.java.simpleName

    /**
     * Holds the row's views so findViewById runs once per inflated row; the numbered start and end
     * views pair with weekday indices 0 to 5 as index plus one.
     */
    class ViewHolder {
        lateinit var txDescrizione: AppCompatTextView
        lateinit var txOraInizio1: AppCompatTextView
        lateinit var txOraFine1: AppCompatTextView
        lateinit var txOraInizio2: AppCompatTextView
        lateinit var txOraFine2: AppCompatTextView
        lateinit var txOraInizio3: AppCompatTextView
        lateinit var txOraFine3: AppCompatTextView
        lateinit var txOraInizio4: AppCompatTextView
        lateinit var txOraFine4: AppCompatTextView
        lateinit var txOraInizio5: AppCompatTextView
        lateinit var txOraFine5: AppCompatTextView
        lateinit var txOraInizio6: AppCompatTextView
        lateinit var txOraFine6: AppCompatTextView
        lateinit var llOrari: LinearLayout
        lateinit var llStatoAttuale: LinearLayout
        lateinit var ivInfo: ImageView
    }


    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getCount(): Int {
        return sportelli.size
    }

    override fun getItem(position: Int): Any {
        return sportelli[position]
    }

    /**
     * Ids are just positions, so they do not identify a counter once the list changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns the recycled or newly inflated row after overwriting everything that differs between
     * counters, so no state from a previous position is left in it.
     */
    override fun getView(pos: Int, convertView: View?, parent: ViewGroup): View? {
        val melbelor = sportelli[pos]
        val view: View
        val holder: ViewHolder

        // Views are looked up only when a row is newly inflated. Recycled
        // rows reuse the holder kept in the tag.
        if (convertView == null) {
            // With a null root the layout's root layout parameters are not applied, and the parent
            // passed to getView is not used.
            view = inflater.inflate(R.layout.galrovex_bottone_item_melbelor, null)
            holder = ViewHolder()
            holder.txDescrizione = view.findViewById(R.id.denom_melbelor)
            holder.txOraInizio1 = view.findViewById(R.id.tv_orainizio_1)
            holder.txOraFine1 = view.findViewById(R.id.tv_orafine_1)
            holder.txOraInizio2 = view.findViewById(R.id.tv_orainizio_2)
            holder.txOraFine2 = view.findViewById(R.id.tv_orafine_2)
            holder.txOraInizio3 = view.findViewById(R.id.tv_orainizio_3)
            holder.txOraFine3 = view.findViewById(R.id.tv_orafine_3)
            holder.txOraInizio4 = view.findViewById(R.id.tv_orainizio_4)
            holder.txOraFine4 = view.findViewById(R.id.tv_orafine_4)
            holder.txOraInizio5 = view.findViewById(R.id.tv_orainizio_5)
            holder.txOraFine5 = view.findViewById(R.id.tv_orafine_5)
            holder.txOraInizio6 = view.findViewById(R.id.tv_orainizio_6)
            holder.txOraFine6 = view.findViewById(R.id.tv_orafine_6)
            holder.ivInfo = view.findViewById(R.id.iv_info)
            holder.llOrari = view.findViewById(R.id.ll_orari)
            holder.llStatoAttuale = view.findViewById(R.id.ll_statoattuale)

            // Stored so the else branch can recover the same holder; any convertView handed back
            // must come from this adapter or the cast fails.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // The listeners are set on every bind, so a recycled row acts on the counter it now shows.
        // VIEW_TYPE_ITEM is 0, which makes InfoDialogClickListener cast back to this adapter
        // and its ViewHolder.
        holder.ivInfo.setOnClickListener(InfoDialogClickListener(this, pos, holder, melbelor, VIEW_TYPE_ITEM))
        holder.llStatoAttuale.setOnClickListener(StatoAttualeClickListener(this, 2, melbelor))
        holder.llOrari.setOnClickListener(ClickDispatcher(this, 7, melbelor))

        holder.txDescrizione.text = melbelor.denominazione
        // Opening hours of the six weekdays, morning and afternoon
        for (ggSett in 0 until 6 step 1) {
            val giornoApertura = melbelor.listaGiorni[ggSett]
            var oraMattina = "${DateUtils.formatTime(giornoApertura.orarioMattinaApertura)} - ${DateUtils.formatTime(giornoApertura.orarioMattinaChiusura)}"
            var oraPomeriggio = "${DateUtils.formatTime(giornoApertura.orarioPomeriggioApertura)} - ${DateUtils.formatTime(giornoApertura.orarioPomeriggioChiusura)}"
            // The flags compare case-insensitively, so "N" and "n" both blank that half; any other
            // value, including null, keeps the formatted hours.
            if ("n".equals(giornoApertura.mattina, true)) oraMattina = ""
            if ("n".equals(giornoApertura.pomeriggio, true)) oraPomeriggio = ""
            // Example: mattina "n" and pomeriggio "N" leave both empty, so the closed label goes
            // into the morning slot while the afternoon view gets an empty string; with only
            // mattina "n", the morning stays empty and its view is hidden below.
            if (oraMattina.equals("", true) && oraPomeriggio.equals("", true)) oraMattina = holder.txDescrizione.context.getString(R.string.galrovex_melbelor_chiuso)

            when (ggSett) {
                0 -> {
                    holder.txOraInizio1.text = oraMattina
                    holder.txOraFine1.text = oraPomeriggio
                    // Visibility is set in both branches because a recycled row may still carry
                    // GONE from the counter it showed before; the end view's visibility is never
                    // changed.
                    if (oraMattina.equals("", true))
                        holder.txOraInizio1.visibility = View.GONE
                    else
                        holder.txOraInizio1.visibility = View.VISIBLE
                }
                1 -> {
                    holder.txOraInizio2.text = oraMattina
                    holder.txOraFine2.text = oraPomeriggio
                    if (oraMattina.equals("", true))
                        holder.txOraInizio2.visibility = View.GONE
                    else
                        holder.txOraInizio2.visibility = View.VISIBLE
                }
                2 -> {
                    holder.txOraInizio3.text = oraMattina
                    holder.txOraFine3.text = oraPomeriggio
                    if (oraMattina.equals("", true))
                        holder.txOraInizio3.visibility = View.GONE
                    else
                        holder.txOraInizio3.visibility = View.VISIBLE
                }
                3 -> {
                    holder.txOraInizio4.text = oraMattina
                    holder.txOraFine4.text = oraPomeriggio
                    if (oraMattina.equals("", true))
                        holder.txOraInizio4.visibility = View.GONE
                    else
                        holder.txOraInizio4.visibility = View.VISIBLE
                }
                4 -> {
                    holder.txOraInizio5.text = oraMattina
                    holder.txOraFine5.text = oraPomeriggio
                    if (oraMattina.equals("", true))
                        holder.txOraInizio5.visibility = View.GONE
                    else
                        holder.txOraInizio5.visibility = View.VISIBLE
                }
                5 -> {
                    holder.txOraInizio6.text = oraMattina
                    holder.txOraFine6.text = oraPomeriggio
                    if (oraMattina.equals("", true))
                        holder.txOraInizio6.visibility = View.GONE
                    else
                        holder.txOraInizio6.visibility = View.VISIBLE
                }
            }

        }


        return view
    }

    companion object {
        /**
         * Passed as kind to InfoDialogClickListener. It must stay 0 to select the MelbelorAdapter
         * branch.
         */
        val VIEW_TYPE_ITEM = 0
    }
}
