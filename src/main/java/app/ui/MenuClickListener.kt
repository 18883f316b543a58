package app.ui

import android.view.View

/**
 * Listener per i click sulle voci del menu dell'area pensionato.
 * Gestisce i clic dell'utente per navigare tra i vari servizi disponibili.
 */
class MenuClickListener(
    private val callback: AreaPensionatoFragment.OnPensionatoInteractionListener,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Index 0 selects PagamentiEGalmedex. Every other index, including negatives, selects
        // QuotaCedibile. The second argument is always null.
        val serviceName = when (index) {
            0 -> "PagamentiEGalmedex"
            else -> "QuotaCedibile"
        }
        callback.onServiziReady(serviceName, null)
    }
}
