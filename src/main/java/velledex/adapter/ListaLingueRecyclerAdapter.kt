/*
 * RecyclerView adapter that shows each language's text in a row and passes that same text to
 * onLinguaSelected when the row is tapped.
 */
package velledex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BasicRowBinding
import it.inps.mobile.app.servizi.velledex.model.LinguaVO

class ListaLingueRecyclerAdapter(private val listaLingue: ArrayList<LinguaVO>, private val onLinguaSelected: (String) -> Unit): RecyclerView.Adapter<ListaLingueRecyclerAdapter.LinguaRecyclerViewHolder>() {

    class LinguaRecyclerViewHolder(val binding: BasicRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(lingua: LinguaVO, onLinguaSelected: (String) -> Unit) {
            (binding.rowText as TextView).text = lingua.linguaTesto
            // The callback receives linguaTesto, not the LinguaVO or its position, so callers
            // identify the chosen language by its text.
            binding.rowText.setOnClickListener { onLinguaSelected(lingua.linguaTesto) }
        }
    }

    override fun getItemCount(): Int = listaLingue.size

    override fun onBindViewHolder(holder: LinguaRecyclerViewHolder, position: Int) {

        val lingua = listaLingue[position]

        holder.bind(lingua, onLinguaSelected)
    }

    /**
     * Requires a RecyclerView parent because of the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : LinguaRecyclerViewHolder = LinguaRecyclerViewHolder(BasicRowBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView))
}
