/*
 * Binds payment mandates to list rows for an Android list. Each row shows a status, payment mode,
 * payee and amount, and has a button that reports clicks with the row position. The status code is
 * swapped for a description taken from the movement-nature list when a code matches. Rows reuse
 * recycled views through a holder kept in the view's tag. The hosting fragment doubles as the
 * click listener and is cast to it while binding.
 */
package ixvovan

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import app.adapter.ActionClickListener
import app.model4.MovementNature
import app.model4.PaymentMandate
import app.network.StringUtils
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class MandatesAdapter(
    list: ArrayList<PaymentMandate?>?,
    details: ArrayList<MovementNature?>?,
    activity: FragmentActivity?,
    fragment: Fragment
) : BaseAdapter() {
    /**
     * Kept only so getView can cast it to the click listener.
     */
    private var fragment: Fragment? = null
    val activity: Activity? = activity
    lateinit var listener: OnMandateClickListener
    val movementNatures: ArrayList<MovementNature?>? = details
    val listaOggetti: ArrayList<PaymentMandate?>? = list
    /**
     * A null activity makes this cast fail, so the adapter cannot be built without an activity.
     */
    val inflater: LayoutInflater = this.activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class MandateViewHolder {
        lateinit var listaPensioni: Button
        lateinit var tvImporto: AppCompatTextView
        lateinit var tvSoggettoRiscossore: AppCompatTextView
        lateinit var tvModalitaPagamento: AppCompatTextView
        lateinit var tvStato: AppCompatTextView
    }

    interface OnMandateClickListener {
        fun onItemClick(i: Int)
        /** The click on a mandate's button (app.adapter.ActionClickListener kind 2): the row's click. */
        fun onMandateClick(i: Int) = onItemClick(i)
    }

    init {
        this.fragment = fragment
    }

    override fun getCount(): Int {
        // The mandate list must be non-null, or counting throws.
        return listaOggetti!!.size
    }

    override fun getItem(position: Int): Any {
        // Null entries throw here instead of being returned.
        return listaOggetti!![position]!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: PaymentMandate = listaOggetti!![position]!!
        var status: String?
        val statusCode: String = item!!.movementNature.toString()
        val paymentMode: String? = item!!.paymentMode
        val collector: String? = item!!.payee
        val amount: String? = item!!.amount
        // The hosting fragment must implement the click listener
        this.listener = this.fragment as OnMandateClickListener
        var vh: MandateViewHolder
        // Starts as the raw movement-nature code and is replaced only if a description matches.
        status = statusCode
        var outView2 = convertView
        if (outView2 == null) {
            // Inflated without a parent, so the row's layout parameters are not taken from the
            // list.
            outView2 = this.inflater.inflate(R.layout.torvetro_pensione_privati_item_mandato, null)
            val vh2 = MandateViewHolder()
            vh2.tvStato = outView2.findViewById<View>(R.id.tvStatoMandato) as AppCompatTextView
            vh2.tvModalitaPagamento = outView2.findViewById<View>(R.id.tvModalitaPagamentoMandato) as AppCompatTextView
            vh2.tvSoggettoRiscossore = outView2.findViewById<View>(R.id.tvSoggettoRiscossoreMandato) as AppCompatTextView
            vh2.tvImporto = outView2.findViewById<View>(R.id.tvSoggettoRiscossoreImporto) as AppCompatTextView
            vh2.listaPensioni = outView2.findViewById<View>(R.id.btnListaPensioni) as Button
            // The holder travels with the view so a later recycle can find its children.
            outView2.tag = vh2
            vh = vh2
        } else {
            // Assumes any recycled view was inflated by this adapter and carries a
            // MandateViewHolder.
            vh = outView2.tag as MandateViewHolder
        }
        // Replace the status code with its description when one matches
        for (it in this.movementNatures!!) {
            // The loop does not stop at a match, so later entries are compared against the
            // replaced value: code "A" with description "Active" becomes "Active", and a later
            // entry is checked against "Active".
            if (it!!.code == status) {
                status = it.description
            }
        }
        vh.tvStato.text = StringUtils.valueOrDefault(activity, status, null)
        vh.tvModalitaPagamento.text = StringUtils.valueOrDefault(activity, paymentMode, null)
        vh.tvSoggettoRiscossore.text = StringUtils.valueOrDefault(activity, collector, null)
        vh.tvImporto.text = StringUtils.valueOrDefault(activity, amount, null)
        // A fresh click listener is set on every bind, so a recycled button reports this row's
        // position and not the one it showed before.
        vh.listaPensioni.setOnClickListener(ActionClickListener(position, 2, this))
        return outView2
    }
}
