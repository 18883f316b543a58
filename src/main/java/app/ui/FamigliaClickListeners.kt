/*
 * Two click listeners that differ only in the service names they send. Each passes one of two
 * names, chosen by whether kind is 0, together with null to the family fragment's listener. A null
 * listener drops the click.
 */
package app.ui

import android.view.View

/** The family area's links: kind 0 the ANF applications (separate management), any other the notifications management. */
class SyveraAnfGsClickListener(private val fragment: FamigliaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.listener?.onServiziReady(if (kind == 0) "ANFGS" else "GestioneNotifiche", null)
    }
}

/** The family area's links: kind 0 the ANF applications (domestic workers), any other the temporary family allowance. */
class SyveraAnfLdClickListener(private val fragment: FamigliaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.listener?.onServiziReady(if (kind == 0) "ANFLD" else "AssegnoTemporaneo", null)
    }
}
