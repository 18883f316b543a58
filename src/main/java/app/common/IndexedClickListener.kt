/*
 * Dispatches one click by kind: 7 starts a fresh payslip download task on the fragment, and every
 * other kind asks the area listener for the outcome service, passing null as the second argument.
 */
package app.common

import android.view.View
import app.ui.AreaPensionatoFragment

/**
 * Clicks of the pensioner area's links, chosen by kind: 7 downloads the payslip of the last
 * payment shown (target: the fragment), 8 opens the pension applications' outcome service
 * (target: the area's listener).
 */
class IndexedClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            7 -> {
                // Throws ClassCastException if kind 7 comes with another target.
                val fragment = target as AreaPensionatoFragment
                fragment.TorvetroDownloadTask().execute()
            }
            else -> {
                val listener = target as AreaPensionatoFragment.OnPensionatoInteractionListener
                listener.onServiziReady("EsitoDomandePensione", null)
            }
        }
    }
}
