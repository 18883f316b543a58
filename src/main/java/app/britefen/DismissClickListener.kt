package app.britefen

import android.content.DialogInterface

/**
 * Class: DismissClickListener
 *
 *
 * Permette di intercettare l'evento click dell'utente sui pulsanti della finestra di dialogo.
 */
class DismissClickListener
/**
 * Costruttore.
 *
 * @param code    codice che identifica la finestra di dialogo.
 */
(private val code: Int) : DialogInterface.OnClickListener {
    // Codes 0 to 6 and 8 to 10 close the dialog; 7, 11 and every other code leave it as it is.
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> // L'utente decide di chiudere la finestra di dialogo.
                dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            5 -> dialog.dismiss()
            6 -> dialog.dismiss()
            7 -> {
            }
            8 -> dialog.dismiss()
            9 -> dialog.dismiss()
            10 -> dialog.dismiss()
            11 -> {
            }
            else -> {
            }
        }
    }
}
