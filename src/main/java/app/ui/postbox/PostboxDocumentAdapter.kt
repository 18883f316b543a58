/*
 * Lists the documents of an ElencoDocumentiCPVO, showing each one's subject, type and send date,
 * with two images that take taps. getView inflates a row only when no recycled view is given,
 * keeps a PostboxViewHolder in the row's tag, and binds every field on each call. The tap handlers
 * are ItemClickListener and ActionClickListener objects, each built from the row position, the
 * value 1 and this adapter. The listener is a public property, and OnDocumentActionListener routes
 * onDocumentClick to onDocumentAction by default.
 */
package app.ui.postbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.adapter.ActionClickListener
import app.adapter.ItemClickListener
import app.network.StringUtils
import app.network.DateUtils

import it.inps.mobile.app.servizi.selnora.model.Documenti
import it.inps.mobile.app.servizi.selnora.model.ElencoDocumentiCPVO
import it.inps.mobile.app.tablet.R

class PostboxDocumentAdapter(
    private val documentsList: ElencoDocumentiCPVO,
    val listener: OnDocumentActionListener,
    context: FragmentActivity?
) : BaseAdapter() {

    private val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Count, item lookup and binding all dereference listaDocumenti with !!, so it must be
     * non-null for as long as the adapter is attached.
     */
    override fun getCount(): Int = documentsList.listaDocumenti!!.size

    override fun getItem(position: Int): Any? = documentsList.listaDocumenti!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val documenti: Documenti = documentsList.listaDocumenti!![position]
        val holder: PostboxViewHolder

        val view = convertView ?: run {
            val newView =
                inflater.inflate(R.layout.cassetta_postale_item_elenco, null).apply {
                    PostboxViewHolder().also {
                        it.docImage = findViewById(R.id.iv_doc)
                        it.receiptImage = findViewById(R.id.iv_ric)
                        it.titleView = findViewById(R.id.tv_titolo)
                        it.typeView = findViewById(R.id.tv_descrizione)
                        it.dateView = findViewById(R.id.tv_data)
                        tag = it
                    }
                }
            newView
        }

        holder = view.tag as PostboxViewHolder


        // Click listeners are replaced on each call because a recycled row would otherwise keep
        // the position of the row it showed before. For example, a view first bound at position 0
        // and reused for position 7 must now report 7.
        holder.docImage.setOnClickListener(ItemClickListener(position, 1, this))
        holder.receiptImage.setOnClickListener(ActionClickListener(position, 1, this))
        holder.titleView.text =
            StringUtils.valueOrDefault(holder.titleView.context, documenti.oggetto, null)
        holder.typeView.text =
            StringUtils.valueOrDefault(holder.typeView.context, documenti.tipoDocuemnto, null)
        // The send date goes through valueOrDefault first, and that result is what formatIsoDate
        // receives.
        holder.dateView.text =
            DateUtils.formatIsoDate(
                StringUtils.valueOrDefault(
                    holder.dateView.context,
                    documenti.dataInvio
                , null)
            )
        return view
    }

    class PostboxViewHolder {
        lateinit var docImage: ImageView
        lateinit var receiptImage: ImageView
        lateinit var titleView: TextView
        lateinit var typeView: TextView
        lateinit var dateView: TextView
    }

    interface OnDocumentActionListener {
        fun onDocumentAction(position: Int, value: String?)

        /** The same action under the name the shared dispatchers call. */
        fun onDocumentClick(position: Int, value: String?) = onDocumentAction(position, value)
    }
}
