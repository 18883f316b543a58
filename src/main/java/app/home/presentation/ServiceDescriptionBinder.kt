/*
 * Returns a binder that sets a TextView's text to the styled HTML form of the service description
 * held in the contact state.
 */
package app.home.presentation

import android.widget.TextView
import androidx.core.text.HtmlCompat
import it.inps.mobile.app.home.viewmodel.ContattaciState
import it.inps.mobile.app.model.DescrizioneServizio
import app.network.StringUtils

object ServiceDescriptionBinder {

    operator fun invoke(
        state: ContattaciState
    ): (TextView) -> Unit = { view ->
        val descrizioneServizio: DescrizioneServizio? = state.descrizioneServizio
        val descrizione = descrizioneServizio?.descrizione
        // The text is decoded twice: the first pass turns escaped markup into real HTML.
        view.text = HtmlCompat.fromHtml(
            HtmlCompat.fromHtml(StringUtils.valueOrDefault(view.context, descrizione, null), HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
