/*
 * A no-argument callback that, on invoke, opens DettaglioNewsActivity from the given context with
 * the news item attached under the extra KEY_ARTICOLO_SELEZIONATO.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.DettaglioNewsActivity
import it.inps.mobile.app.home.model.News

class OpenNewsAction(val context: Context, val news:News) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, DettaglioNewsActivity::class.java).apply {
            this.putExtra("KEY_ARTICOLO_SELEZIONATO", news)
        }
        context.startActivity(intent)
    }
}
