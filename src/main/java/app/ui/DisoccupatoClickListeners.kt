/*
 * Click listeners that each hold the unemployed-area fragment and a kind fixed at construction,
 * and branch only on whether kind is 0. Most of them send a service name with null to the
 * fragment's listener, and a null listener drops the click. The payments listener can instead
 * start the fragment's certificate task or show a dialog. The dialog listener leaves the current
 * screen.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.base.SecureCacheFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.tablet.R

/** The unemployed area's links to the applications' services: 0 DalreNex, any other Galviria. */
class DalreNexClickListener(private val fragment: AreaDisoccupatoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The string is the service identifier the host receives. The second argument is always
        // null.
        fragment.listener?.onServiziReady(if (kind == 0) "DalreNex" else "GestioneGalviria", null)
    }
}

/** The unemployed area's links to the outcomes: 0 the farm-unemployment applications, any other CIP. */
class EsitiDomandeClickListener(private val fragment: AreaDisoccupatoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.listener?.onServiziReady(if (kind == 0) "DisoccAgricola" else "EventiSelrilio", null)
    }
}

/**
 * The unemployed area's payments: kind 0 opens the payments service; any other kind downloads the
 * tax certificate (CU) PDF, when a PDF viewer is installed, or offers the reader's store page.
 */
class PdfDownloadClickListener(private val fragment: AreaDisoccupatoFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            fragment.listener?.onServiziReady("PagamentiGalmedex", null)
        } else if (SecureCacheFragment.isPdfViewerAvailable(fragment.requireContext())) {
            // A new task instance is created and executed on every click.
            fragment.CertificazioneTask().execute()
        } else {
            // Built on the clicked view's context. OK has no listener and only dismisses.
            MaterialAlertDialogBuilder(v.context)
                .setTitle(R.string.attenzione)
                .setMessage(R.string.message_pdf)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton("Scarica Adobe Reader") { _, _ ->
                    try {
                        // Started through the fragment, so the fragment must still be attached
                        // when the neutral button is pressed.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader")))
                    } catch (e: ActivityNotFoundException) {
                        // No installed app handles the market scheme; the button then does nothing.
                    }
                }
                .show()
        }
    }
}

/** The OK of the unemployed area's report (Segnalazione) dialog: leaves the screen. */
class ErrorDialogListener(private val fragment: SecureCacheFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // With no activity the pop is skipped, but the log line below still runs.
        fragment.activity?.supportFragmentManager?.popBackStack()
        // The tag is the runtime class's simple name, so each screen logs under its own class
        // name.
        Log.i(fragment.javaClass.simpleName, if (kind == 0) "errore 1" else "segnalazione")
    }
}
