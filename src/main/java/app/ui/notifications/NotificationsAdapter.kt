/*
 * Lists the work relationships in rapporti.listaRapporti, one row each, showing the worker's first
 * and last name, fiscal code and relationship code. A row view is inflated only when no recycled
 * view is supplied. Its NotificationsViewHolder is stored in the view's tag at that moment, so the
 * single tag lookup below works for both new and reused rows. Each text is rebuilt on every call
 * through StringUtils.valueOrDefault, using the view's own context.
 */
package app.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import app.network.StringUtils

import app.model.notifications.RapportiVO
import app.model.notifications.RapportoLavoroVO

import it.inps.mobile.app.tablet.R

class NotificationsAdapter(
    context: FragmentActivity,
    val rapporti: RapportiVO
) : BaseAdapter() {

    private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * A null listaRapporti counts as zero rows, so the list never asks for an item or a view in
     * that case, and the !! below are only reached with a list present.
     */
    override fun getCount(): Int = rapporti.listaRapporti?.size ?: 0

    override fun getItem(position: Int): Any = rapporti.listaRapporti!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rapporto: RapportoLavoroVO = rapporti.listaRapporti!![position]
        val holder: NotificationsViewHolder?

        val view = convertView ?: run {
            val newView = inflater.inflate(R.layout.gestionenotifiche_listarapporti_row, null)
            NotificationsViewHolder().also {
                it.nameView = newView.findViewById(R.id.tvNomeCognome)
                it.fiscalCodeView = newView.findViewById(R.id.tvCF)
                it.reportCodeView = newView.findViewById(R.id.tvCodiceRapporto)
                newView.tag = it
            }
            newView
        }
        holder = view.tag as NotificationsViewHolder

        // The two name values are joined through the doppia_stringa_placeholder format string. A
        // missing lavoratoreVO passes null to valueOrDefault for both parts.
        with(holder.nameView) {
            text = context.getString(
                R.string.doppia_stringa_placeholder,
                StringUtils.valueOrDefault(holder.nameView.context, rapporto.lavoratoreVO?.nome, null),
                StringUtils.valueOrDefault(holder.nameView.context, rapporto.lavoratoreVO?.cognome, null)
            )
        }
        holder.fiscalCodeView.text =
            StringUtils.valueOrDefault(
                holder.fiscalCodeView.context,
                rapporto.lavoratoreVO?.codiceFiscale
            , null)
        holder.reportCodeView.text =
            StringUtils.valueOrDefault(holder.reportCodeView.context, rapporto.codiceRapporto, null)

        return view
    }



    class NotificationsViewHolder {
        lateinit var nameView: AppCompatTextView
        lateinit var fiscalCodeView: AppCompatTextView
        lateinit var reportCodeView: AppCompatTextView
    }
}
