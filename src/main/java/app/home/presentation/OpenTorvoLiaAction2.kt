package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.servizi.torvolia.activity.TorvoLiaActivity
import kotlin.jvm.internal.Lambda

/**
 * Opens TorvoLiaActivity. KEY_EXTRA_VAL is put as an Int, so the activity must read it as one.
 */
internal class OpenTorvoLiaAction2(
    private val context: Context
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val intent = Intent(context, TorvoLiaActivity::class.java)
        intent.putExtra("KEY_EXTRA_VAL", 1)
        context.startActivity(intent)
    }
}
