/*
 * Callback that opens DettaglioNewsActivity for one captured News item, passing it under the extra
 * key KEY_ARTICOLO_SELEZIONATO, which the receiving activity must read back under that exact key.
 */
package app.home.presentation

import android.content.Context
import android.content.Intent
import it.inps.mobile.app.home.activity.DettaglioNewsActivity
import it.inps.mobile.app.home.model.News

internal class OpenNewsDetail(val context: Context, val news: News) :
    () -> Unit
{
    override fun invoke() {
        context.startActivity(
            Intent(
                context,
                DettaglioNewsActivity::class.java,
            ).putExtra(
                "KEY_ARTICOLO_SELEZIONATO",
                news,
            ),
        )
    }
}
