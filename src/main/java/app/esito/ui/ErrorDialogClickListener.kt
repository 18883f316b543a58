package app.esito.ui

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Dialog button handler for TorvoLiaFragment. Mode 0 logs "erroreGenerico" at info level, and
 * any other mode logs "errore 3" at error level.
 */
class ErrorDialogClickListener(
    val host: FragmentActivity,
    val owner: TorvoLiaFragment, // Fragment
    val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                host.supportFragmentManager.popBackStack()
                Log.i(owner.logTag, "erroreGenerico")
            }
            else -> {
                val defaultCode = TorvoLiaFragment.DownloadPdfCertificatoTask.defaultCode
                host.supportFragmentManager.popBackStack()
                Log.e(owner.logTag, "errore 3")
            }
        }
    }
}
