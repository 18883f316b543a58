package app.britefen

import android.content.DialogInterface
import android.util.Log
import androidx.fragment.app.FragmentActivity

/**
 * Class: ErrorDialogClickListener
 *
 *
 * Permette di intercettare l'evento click dell'utente sui pulsanti della finestra di dialogo.
 */
class ErrorDialogClickListener
/**
 * Costruttore.
 *
 * @param activity    Activity alla quale è associato il fragment.
 * @param fragment    fragment attuale.
 * @param code        codice dell'azione da eseguire.
 */
    (private val activity: FragmentActivity, private val fragment: BriteFenFragment,
     private val code: Int) : DialogInterface.OnClickListener {
    // Code 0 goes back through the activity's fragment manager, and any other code closes the
    // whole activity. The fragment is used only for its log tag.
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> {
                // L'utente preme Ok e torna alla schermata precedente.
                activity.supportFragmentManager.popBackStack()
                Log.i(fragment.logTag, "errore 3")
            }
            else -> {
                // L'utente preme Ok e chiude l'Activity.
                activity.finish()
                Log.i(fragment.logTag, "errore 3")
            }
        }
    }

}
