/*
 * Builds a TextView that shows lista.descrizione as HTML, or an empty string when it is null, at
 * text size 15.
 */
package app.fenvefen.ui

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class ListaDescrizioneView(private val lista: Lista) : (Context) -> View {
    override fun invoke(p1: Context): View {
        return TextView(p1).apply {
            text = androidx.core.text.HtmlCompat.fromHtml(lista.descrizione.orEmpty(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Inter-word justification exists only from API 26 (O), so older devices keep the
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                justificationMode = android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            // setTextSize(float) interprets this value in scaled pixels (sp).
            textSize = 15F
        }
    }
}
