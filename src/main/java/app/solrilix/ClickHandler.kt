/*
 * Passes the fragment's certificate list to the fragment's listener on every click, whatever the
 * kind. When that listener is null the click does nothing.
 */
package app.solrilix

import android.view.View

/**
 * The SolriLix menu's certificates-by-year item (kind 22): hands the loaded certificates to the
 * host, which opens the years list.
 */
class ClickHandler(private val kind: Int, private val fragment: SolriLixFragment2) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.listener?.onCertificatesLoaded(fragment.certificati)
    }
}
