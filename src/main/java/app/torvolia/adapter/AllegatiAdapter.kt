/*
 * Shows a list of attachments in a RecyclerView, one row each with the attachment name and a
 * download button. onCreateViewHolder inflates the row, and AttachmentViewHolder finds its two
 * views once. onBindViewHolder then writes the name and attaches a new ActionClickListener to the
 * button. The host's callback arrives as mCallback and is exposed again through listener, and the
 * AttachmentClickListener default method sends a row click on to onAttachmentDownload.
 */
package app.torvolia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActionClickListener
import app.network.StringUtils
import com.google.android.material.textview.MaterialTextView
import it.inps.mobile.app.servizi.torvolia.model.Allegato
import it.inps.mobile.app.tablet.R

class AllegatiAdapter(val allegati: ArrayList<Allegato>, fragment: FragmentActivity, val mCallback: AttachmentClickListener) :
    RecyclerView.Adapter<AllegatiAdapter.AttachmentViewHolder>() {

    override fun getItemCount(): Int {
        return allegati.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never moves a
     * holder from one position to another. onCreateViewHolder ignores viewType, so all these types
     * still share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {

        holder.tvDescrizioneAllegato.setText(StringUtils.valueOrDefault(null, allegati.get(position).nomeAllegato, null))

        // Built on each bind so it carries the row's current position, with the adapter itself as
        // the third argument; for example, row 2 gets ActionClickListener(2, 3, this).
        val listener = ActionClickListener(position, 3, this)

        holder.btnScaricaAllegati.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        return AttachmentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_allegati_inps_risponde, parent, false

            )
        )
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDescrizioneAllegato: MaterialTextView = this.itemView.findViewById(R.id.tvDescrizioneAllegato)
        val btnScaricaAllegati: AppCompatButton = this.itemView.findViewById(R.id.btnScaricaAllegati)
    }
    interface AttachmentClickListener {
        fun onAttachmentDownload(allegato: Allegato, documentoUid: String)

        // The row button's call as the shared click listener (app.adapter.ActionClickListener) makes it.
        fun onAllegatoClick(allegato: Allegato, estensioneAllegato: String) = onAttachmentDownload(allegato, estensioneAllegato)
    }

    /** The host's callback under the name the shared click listener reads. */
    val listener: AttachmentClickListener get() = mCallback
}
