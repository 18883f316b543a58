/*
 * RecyclerView adapter that lists years as rows of text formatted with velledex_anno and reports a
 * tapped year to the caller as a string.
 */
package velledex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BasicRowBinding
import it.inps.mobile.app.tablet.R

class ListaAnniRecyclerAdapter(private val listaAnni: ArrayList<Int>, private val onAnnoSelected: (String) -> Unit): RecyclerView.Adapter<ListaAnniRecyclerAdapter.AnnoViewHolder>() {

    class AnnoViewHolder(val binding: BasicRowBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(anno: Int, onAnnoSelected: (String) -> Unit) {
            (binding.rowText as TextView).text = binding.rowText.context.getString(R.string.velledex_anno, anno.toString())
            // The listener is set on each bind, so a recycled row reports the year it currently
            // shows, not the one it was created for.
            binding.rowText.setOnClickListener { onAnnoSelected(anno.toString()) }
        }
    }

    override fun getItemCount(): Int = listaAnni.size

    override fun onBindViewHolder(holder: AnnoViewHolder, position: Int) {

        val anno = listaAnni[position]

        holder.bind(anno, onAnnoSelected)
    }

    /**
     * The parent is cast to RecyclerView, so this adapter must be attached to one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : AnnoViewHolder = AnnoViewHolder(BasicRowBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView))
}
