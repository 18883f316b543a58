/*
 * Presents a PeriodSearchBinding's views under the types this screen uses. inflate builds the
 * layout and hands its root to PeriodSearchBinding.bind, and the properties then read through the
 * wrapped binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

/**
 * The employment relation's period search (pagamenti_ld_ricercaperiodo, bound by
 * PeriodSearchBinding.bind) with its views under their own types: the worker's name and tax code
 * as texts, the year and quarter as Spinners.
 */
class RapportoLavoroBinding(private val views: PeriodSearchBinding) {
    val root: LinearLayout get() = views.root
    /**
     * Each getter reads the wrapped binding and casts on every access. A view of another type
     * throws ClassCastException when the property is read.
     */
    val userNameText: TextView get() = views.userNameText as TextView
    val fiscalCodeText: TextView get() = views.fiscalCodeText as TextView
    val yearSpinner: Spinner get() = views.yearSpinner as Spinner
    val trimesterSpinner: Spinner get() = views.trimesterSpinner as Spinner
    val searchButton: View get() = views.searchButton

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RapportoLavoroBinding {
            // Inflating with attachToRoot false returns the layout's own root, which bind needs.
            // If parent is null and attachToParent is true, the root is simply left unattached.
            val root = inflater.inflate(it.inps.mobile.app.tablet.R.layout.pagamenti_ld_ricercaperiodo, parent, false)
            if (attachToParent) parent?.addView(root)
            return RapportoLavoroBinding(PeriodSearchBinding.bind(root))
        }
    }
}
