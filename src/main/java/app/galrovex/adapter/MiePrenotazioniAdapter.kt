/*
 * Turns a list of SedeFiltro items into rows of a bookings list, inflating a row only when the
 * ListView offers none to recycle and caching its child views in a ViewHolder kept in the row's
 * tag. Callers fill listaTicket, and each getView call binds listaTicket[position] to one row.
 * Whether email is empty picks one of two row layouts: a non-empty email is read as a dd/MM/yyyy
 * date for a booked slot, and an empty one shows morning and afternoon hours taken from citta and
 * regione. Every branch sets the same views, so a recycled row keeps nothing from the item it
 * showed before.
 */
package app.galrovex.adapter

import android.app.Activity
import app.network.StringUtils
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.login.spid.DialogClickDispatcher
import app.sedi.model.SedeFiltro
import it.inps.mobile.app.tablet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MiePrenotazioniAdapter(activity: FragmentActivity?) : BaseAdapter() {

    private val context: Activity? = activity
    // The activity the adapter was made with, as the shared dialog listener reads it.
    val activity: FragmentActivity? = activity

    /**
     * Taken once from the activity and reused for every row that has to be inflated.
     */
    private var inflater: LayoutInflater =
        activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Backing list read by getCount, getItem and getView, where position i always maps to
     * listaTicket[i].
     */
    var listaTicket: ArrayList<SedeFiltro> = ArrayList()

    override fun getCount(): Int = listaTicket.size

    override fun getItem(i: Int): Any = listaTicket[i]

    /**
     * The id is just the position, so ids change whenever items are inserted or removed.
     */
    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val currentItem = listaTicket[position]
        var view: View? = convertView
        val holder: ViewHolder

        // A fresh row is inflated only here, and its holder goes into the tag so later binds skip
        // every findViewById lookup.
        if (convertView == null) {
            view = inflater.inflate(R.layout.galrovex_mieprenotazioni_row, null)
            holder = ViewHolder().apply {
                labelOrario = view.findViewById(R.id.label_orario)
                labelOrario2 = view.findViewById(R.id.textView14)
                labelOrario3 = view.findViewById(R.id.textView12)
                tvNomeMelbelor = view.findViewById(R.id.tvNomeMelbelor)
                tvNomeSede = view.findViewById(R.id.tvNomeSede)
                tvData = view.findViewById(R.id.tvData)
                tvOrarioMattina = view.findViewById(R.id.tvOrarioMattina)
                tvOrarioPomeriggio = view.findViewById(R.id.tvOrarioPomeriggio)
                tvTipoPrenotazione = view.findViewById(R.id.tipo_prenotazione)
                ivLucchetto = view.findViewById(R.id.img_lucchetto)
                ivIcona = view.findViewById(R.id.iv_icona)
                imageViewInfoMessaggioDisservizio = view.findViewById(R.id.imgInfoMessaggioDisservizio)
                msgContainer = view.findViewById(R.id.galrovex_msg_container)
                msg = view.findViewById(R.id.galrovex_msg)
            }
            view.tag = holder
        } else {
            // A recycled row is expected to be one this adapter built, because the tag is cast
            // straight to ViewHolder.
            holder = convertView.tag as ViewHolder
        }

        // Set on every bind, so a recycled row opens the dialog for its current item.
        holder.run {
            imageViewInfoMessaggioDisservizio.setOnClickListener(
                DialogClickDispatcher(this@MiePrenotazioniAdapter, 6, currentItem)
            )
        }

        // Messaggi di servizio
        if (!currentItem.servizio.isNullOrEmpty()) {
            // The container is hidden in the else branch, so a recycled row never keeps the
            // previous item's message.
            holder.msgContainer.visibility = View.VISIBLE
            holder.msg.text = currentItem.servizio
        } else {
            holder.msgContainer.visibility = View.GONE
        }

        Log.d("data prenotaz", "-> " + currentItem.email)
        // Only the exact empty string leads to the hours layout in the else branch; every other
        // email value takes the dated-slot layout.
        if (currentItem.email != "") {
            var data: Date? = null
            var oggi: Date?
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN)

            holder.run {
                // This layout hides both hour views and labelOrario3 and puts pec in labelOrario2;
                // the else branch shows them again, so each bind restores the views it needs.
                labelOrario.text = context?.getString(R.string.GalroVex_orario_prenotazione_sportelli_sede)
                tvOrarioMattina.visibility = View.GONE
                tvOrarioPomeriggio.visibility = View.GONE
                labelOrario3.visibility = View.GONE
                labelOrario2.text = currentItem.pec
                ivIcona.setImageResource(R.drawable.ic_prenotazione_slot)

                try {
                    data = sdf.parse(currentItem.email)
                    // Today is formatted and parsed back, which drops the time of day; both Dates
                    // are then at midnight, and equality means the same calendar day.
                    oggi = sdf.parse(sdf.format(Date()))
                } catch (e: ParseException) {
                    Log.e("errore MiePrenotazioni", "parsing data")
                    // After a parse failure oggi is null, and data stays null if its own parse
                    // failed, so the row falls back to the raw email text.
                    oggi = null
                }

                // Requiring a non-null data stops two null values from counting as today.
                val sameDay = data != null && data == oggi
                val data1 = if (sameDay) context?.getString(R.string.GalroVex_oggi_sportelli_sede) else StringUtils.nullToEmpty(currentItem.email)

                this.tvData.text = data1
            }
        } else {
            holder.run{
                labelOrario.text =
                    context?.getString(R.string.GalroVex_orario_melbelor_sportelli_sede)
                tvOrarioMattina.visibility = View.VISIBLE
                tvOrarioPomeriggio.visibility = View.VISIBLE
                labelOrario3.visibility = View.VISIBLE
                labelOrario2.text = context?.getString(R.string.GalroVex_pomeriggio_sportelli_sede)
                ivIcona.setImageResource(R.drawable.ic_ticket_odierno)
                // Only the text before the first space of cap is shown; with no space, the whole
                // string is shown.
                tvData.text =
                    StringUtils.nullToEmpty(currentItem.cap!!.split(" ").toTypedArray()[0])
            }
        }

        // When aperto is true the row gets the closed lock and the prenotatocon label; when false
        // it gets the open lock and the prenotatosenza label.
        if (currentItem.aperto) {
            holder.run{
                ivLucchetto.setImageResource(R.drawable.baseline_lock_black_24)
                tvTipoPrenotazione.text = context?.getString(R.string.GalroVex_prenotatocon)
            }

        } else {
            holder.run{
                ivLucchetto.setImageResource(R.drawable.baseline_lock_open_black_24)
                tvTipoPrenotazione.text = context?.getString(R.string.GalroVex_prenotatosenza)
            }
        }

        holder.run {
            tvNomeMelbelor.text = StringUtils.nullToEmpty(currentItem.provincia)
            var citta = currentItem.citta!!
            // The exact text "00:00 - 00:00" is replaced by the closed label; any other hours
            // string is shown unchanged. The same rule applies to regione below.
            if("00:00 - 00:00" == citta) citta = context!!.getString(R.string.GalroVex_chiuso_sportelli_sede)
            tvOrarioMattina.text = StringUtils.nullToEmpty(citta)
            var regione = currentItem.regione!!
            if("00:00 - 00:00" == regione) regione = context!!.getString(R.string.GalroVex_chiuso_sportelli_sede)
            tvOrarioPomeriggio.text = StringUtils.nullToEmpty(regione)
            tvNomeSede.text = StringUtils.nullToEmpty(currentItem.telefonoFiltro)
        }

        // The view is non-null here, since it is either the recycled convertView or the row
        // inflated above.
        return view!!
    }

    /**
     * Its fields are assigned only in the inflate branch of getView, before the holder is stored
     * in the tag.
     */
    class ViewHolder {
        lateinit var labelOrario: AppCompatTextView
        lateinit var labelOrario2: AppCompatTextView
        lateinit var labelOrario3: AppCompatTextView
        lateinit var tvNomeMelbelor: AppCompatTextView
        lateinit var tvNomeSede: AppCompatTextView
        lateinit var tvData: AppCompatTextView
        lateinit var tvOrarioMattina: AppCompatTextView
        lateinit var tvOrarioPomeriggio: AppCompatTextView
        lateinit var tvTipoPrenotazione: AppCompatTextView
        lateinit var ivLucchetto: ImageView
        lateinit var ivIcona: ImageView
        lateinit var imageViewInfoMessaggioDisservizio: ImageView
        lateinit var msgContainer: View
        lateinit var msg: AppCompatTextView
    }

    companion object{
        private const val DEFAULT_TYPE = 0
    }
}
