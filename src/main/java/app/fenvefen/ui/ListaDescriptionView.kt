/*
 * Builds a TextView for the Context it receives, showing lista.descrizione parsed as HTML with
 * flags 0, or empty text when that is null. The text size is 15 sp.
 */
package app.fenvefen.ui

import android.content.Context
import android.widget.TextView
import it.inps.mobile.app.servizi.fenvefen.model.Lista
import kotlin.jvm.internal.Lambda

class ListaDescriptionView(
    private val lista: Lista,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Any {
        val context = value as Context
        return TextView(context).apply {
            text = androidx.core.text.HtmlCompat.fromHtml(
                lista.descrizione.orEmpty(),
                0,
            )
            textSize = 15.0f
        }
    }
}
