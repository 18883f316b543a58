/*
 * Fragment that turns the instalments passed as JSON into one row each plus a total, and wires the
 * pay and cancel buttons. onAttach binds the host as listener, onCreate decodes the arguments, and
 * onCreateView builds the rows from selectedRates and sums their amounts, so the list must be set
 * before the view is made.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.melbelor.TaggedClickListener
import app.payment2.PaymentInstallment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.tablet.R
import java.util.Locale

/**
 * Summary of the instalments chosen in RateSelectionFragment, read from the KEY_LISTARATE JSON.
 * Pay asks for confirmation (ClickDispatcher code 3) and then hands the code lines to the host
 * through onPaymentRequested; cancel goes back to the rate selection through onSummaryDismissed.
 */
class PaymentSummaryFragment : SecureCacheFragment() {

    var selectedRates: ArrayList<PaymentInstallment> = ArrayList()
    var listener: PaymentSummaryListener? = null

    interface PaymentSummaryListener {
        fun onPaymentRequested(codeLine: Array<String?>?)
        fun onSummaryDismissed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as PaymentSummaryListener
        } catch (e: ClassCastException) {
            // A host without the interface fails at attach time, with a message naming it, instead
            // of at the first callback.
            throw ClassCastException(context.toString() + " must implement PaymentSummaryListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = arguments?.getString("KEY_LISTARATE")
        val type = object : TypeToken<ArrayList<PaymentInstallment>>() {}.type
        // Missing arguments give Gson a null string and so a null result, replaced by an empty
        // list: no rows and a total of 0,00.
        selectedRates = Gson().fromJson<ArrayList<PaymentInstallment>>(json, type) ?: ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pagamenti_riepilogo_rate, container, false)
        val rows = view.findViewById<LinearLayout>(R.id.ll_rate)
        var total = 0f
        for (rata in selectedRates) {
            val row = inflater.inflate(R.layout.pagamenti_riepilogo_rate_row, rows, false)
            row.findViewById<AppCompatTextView>(R.id.tx_rata).text = rata.installmentNumber
            row.findViewById<AppCompatTextView>(R.id.tx_scadenza).text = "${rata.dueDay}/${rata.dueMonth}/${rata.dueYear}"
            row.findViewById<AppCompatTextView>(R.id.tx_importo).text = rata.amount + " " + getString(R.string.euro)
            rows.addView(row)
            // Amounts may use a decimal comma, so "12,50" adds 12.5; an amount that still fails to
            // parse adds 0 while its row is still shown.
            total += rata.amount.replace(',', '.').toFloatOrNull() ?: 0f
        }
        // Locale.ITALY prints a decimal comma with two digits, e.g. a total of 12.5 shows as
        // 12,50.
        view.findViewById<AppCompatTextView>(R.id.tx_totale).text =
            String.format(Locale.ITALY, "%.2f", total) + " " + getString(R.string.euro)
        view.findViewById<Button>(R.id.button_procedi).setOnClickListener(ClickDispatcher(3, this))
        view.findViewById<Button>(R.id.button_annulla).setOnClickListener(TaggedClickListener(this, 21))
        return view
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
