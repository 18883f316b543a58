/*
 * Adapter that shows three text fields of each Torvetro item (anno, mese and iscrizione) in rows
 * inflated from cedolinopensionegdp_lista_row. It reuses recycled rows through a ViewHolder kept
 * in the view tag, and each item's id is its position.
 */
package galmedex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import ne.Torvetro
import it.inps.mobile.app.tablet.R

class GalmedexListAdapter(activity: FragmentActivity?, val items: ArrayList<Torvetro>) :
    BaseAdapter() {

    /**
     * A non-null activity is required, because with null the cast to the non-null LayoutInflater
     * type throws while the adapter is being built.
     */
    private val inflater =
        activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val anno = item.anno
        val mese = item.mese
        val iscrizione = item.iscrizione

        val holder: ViewHolder
        var view = convertView

        // A new row looks up its three text views once and stores them in its tag. A recycled row
        // reads the stored holder back, which assumes every convertView came from this adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.cedolinopensionegdp_lista_row, null)

            holder = ViewHolder()
            holder.tvAnno = view.findViewById(R.id.tv_anno)
            holder.tvMese = view.findViewById(R.id.tv_mese)
            holder.tvIscrizione = view.findViewById(R.id.tv_iscrizione)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // orEmpty turns a null field into an empty string, so a recycled row never keeps the
        // previous item's text.
        holder.tvAnno.text = (anno).orEmpty()
        holder.tvMese.text = (mese).orEmpty()
        holder.tvIscrizione.text = (iscrizione).orEmpty()

        return view!!
    }

    class ViewHolder {

        lateinit var tvAnno: AppCompatTextView

        lateinit var tvMese: AppCompatTextView

        lateinit var tvIscrizione: AppCompatTextView
    }
}
