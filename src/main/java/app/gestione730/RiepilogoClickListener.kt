package app.gestione730

import android.view.View

/**
 * Click on a row button of a list; kind says which list. Kind 0: the download button of a 730
 * summary row (RisultanzaContabileAdapter), which asks the adapter's listener for the document.
 */
class RiepilogoClickListener(private val position: Int, private val kind: Int, private val target: Any) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = target as RisultanzaContabileAdapter
                adapter.frag.onDownloadRequested(adapter.downloadTag)
            }
        }
    }
}
