/*
 * Starts TorvoLiaActivity from the given context, passing the integer 3 under the extra key
 * KEY_EXTRA_VAL.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.servizi.torvolia.activity.TorvoLiaActivity

internal class OpenTorvoLiaAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, TorvoLiaActivity::class.java).apply {
            putExtra("KEY_EXTRA_VAL", 3)
        })
    }
}
