/*
 * Shows Notification objects as cards in a RecyclerView. onCreateViewHolder inflates the row and
 * builds a CardItemBinding by hand, looking up each required child and throwing if one is absent.
 * onBindViewHolder fills the card from the notification and installs an ItemClickListener with
 * type 0, which calls this adapter's listener with the tapped notification.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.network.StringUtils
import app.ui.binding.CardItemBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.model.Notification
import it.inps.mobile.app.tablet.R
import java.text.SimpleDateFormat
import java.util.Locale

class NotificheAdapter(
    val notifiche: ArrayList<Notification>,
    val listener : OnNotificaClick?
) : RecyclerView.Adapter<NotificheAdapter.NotificaViewHolder>(){
    inner class NotificaViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = notifiche.size

    override fun onBindViewHolder(holder: NotificaViewHolder, position: Int) {

        // The click handler keeps the index it was bound with and reads notifiche[position] only
        // when tapped.
        holder.itemView.setOnClickListener(ItemClickListener(position, 0, this))

        notifiche[position].apply {
            holder.binding.apply {
                // set labels
                (divider as TextView).text = StringUtils.valueOrDefault(root.context, serviceName, null)
                // The title is the text up to the first space, or the whole text if it has none;
                // e.g. "Avviso importante" gives "Avviso".
                title.text = StringUtils.valueOrDefault(root.context, testo.substring(0, testo.indexOf(" ").let { if (it == -1) testo.length else it }), null)
                subtitle.text =
                    try {
                        // timestamp is read as epoch milliseconds; a non-numeric value throws, and
                        // the subtitle falls back to R.string.nd.
                        SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(timestamp.toLong())
                    } catch (go: Exception) {
                        root.context.getString(R.string.nd)
                    }

                // Only codeName "GestioneGalviria" gets the video label.
                actionButton.text =
                    if (codeName == "GestioneGalviria") root.context.getString(R.string.vai_al_video)
                    else root.context.getString(R.string.vai_al_servizio)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_notifica, parent, false)
        // id della prima view mancante, riportato nell'eccezione
        var missingId = R.id.btn_vai_al_servizio
        val button = ViewBindings.findChildViewById<View>(view, R.id.btn_vai_al_servizio) as MaterialButton?
        if (button != null) {
            missingId = R.id.tv_data_notifica
            val dataNotifica = ViewBindings.findChildViewById<View>(view, R.id.tv_data_notifica) as MaterialTextView?
            if (dataNotifica != null) {
                missingId = R.id.tv_nome_servizio
                val nomeServizio = ViewBindings.findChildViewById<View>(view, R.id.tv_nome_servizio) as MaterialTextView?
                if (nomeServizio != null) {
                    missingId = R.id.tv_testo_notifica
                    val testoNotifica = ViewBindings.findChildViewById<View>(view, R.id.tv_testo_notifica) as MaterialTextView?
                    if (testoNotifica != null) {
                        val bindingItem = CardItemBinding(view as MaterialCardView, button, dataNotifica, nomeServizio, testoNotifica)
                        return NotificaViewHolder(bindingItem)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class OnNotificaClick(val action: (notifica: Notification) -> Unit)
}
