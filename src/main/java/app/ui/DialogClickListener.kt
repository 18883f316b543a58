package app.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Listener per i click dei dialoghi dell'area pensionato.
 * Gestisce le azioni dell'utente come l'installazione di Adobe Acrobat Reader
 * o la chiusura di procedure in caso di errore.
 */
class DialogClickListener(
    private val fragment: AreaPensionatoFragment,
    private val index: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Index 0 and every index except 1 open the store page for com.adobe.reader. startActivity
        // throws if nothing handles market URIs.
        when (index) {
            0 -> {
                val marketUri = android.net.Uri.parse("market://details?id=com.adobe.reader")
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                } catch (e: ActivityNotFoundException) {
                    Log.w(fragment.logTag, "nessuna app per aprire lo store", e)
                }

            }
            1 -> {
                // popBackStack() is called only while attached to an activity. The log line runs either way.
                if (fragment.activity != null) {
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                Log.i(fragment.logTag, "errore 1")
            }
            else -> {
                val marketUri = android.net.Uri.parse("market://details?id=com.adobe.reader")
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                } catch (e: ActivityNotFoundException) {
                    Log.w(fragment.logTag, "nessuna app per aprire lo store", e)
                }

            }
        }
    }
}
