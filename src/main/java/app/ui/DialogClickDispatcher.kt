/*
 * Pops the host activity's fragment back stack when any dialog button is pressed, whatever `which`
 * is, then logs an error-level message under the owner's log tag; kind 0 logs one message and
 * every other kind logs another.
 */
package app.ui

import android.util.Log

/**
 * Shared dialog-button listener; `kind` selects the message that is logged.
 */
class DialogClickDispatcher(
    private val fragmentActivity: androidx.fragment.app.FragmentActivity,
    private val owner: AreaPensionatoFragment,
    private val kind: Int,
) : android.content.DialogInterface.OnClickListener {

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                fragmentActivity.supportFragmentManager.popBackStack()
                Log.e(owner.logTag, "errore 1")
            }
            else -> {
                fragmentActivity.supportFragmentManager.popBackStack()
                Log.e(owner.logTag, "segnalazione")
            }
        }
    }
}
