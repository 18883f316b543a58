package app.dialog

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import it.inps.mobile.app.home.activity.SplashScreenActivity

/**
 * Riprova, oppure chiude l'activity e avvia la disinstallazione del pacchetto indicato,
 * oppure chiude l'activity.
 */
class SplashRetryClickListener(val activity: SplashScreenActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (action) {
        0 -> activity.runRetry()
        1 -> {
            activity.finish()
            // The activity finishes before the uninstall screen opens. The package named differs
            // from this app's own id.
            val i = Intent(Intent.ACTION_DELETE, Uri.parse("package:it.inps.mobile.app.servizi.activity"))
            activity.startActivity(i)
        }
        else -> activity.finish()
    }
}
