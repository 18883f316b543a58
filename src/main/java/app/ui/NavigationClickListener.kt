/*
 * Hands the pensioner callback a fixed service code, chosen once from the index given at
 * construction.
 */
package app.ui

import android.view.View

/**
 * The pensioner area's service links: index 0 opens the payments and payslips service, any other
 * index the transferable share of the pension. The service list argument is always null.
 */
class NavigationClickListener(
    private val callback: AreaPensionatoFragment.OnPensionatoInteractionListener,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only 0 is tested, so index 1 and index -3 alike give QuotaCedibile.
        callback.onServiziReady(if (index == 0) "PagamentiGalmedex" else "QuotaCedibile", null)
    }
}
