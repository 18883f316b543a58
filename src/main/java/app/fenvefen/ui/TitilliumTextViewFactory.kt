/*
 * Builds a fresh TextView on each call, using the titillium_web font and testo rendered from HTML.
 */
package app.fenvefen.ui

import android.content.Context
import android.widget.TextView
import it.inps.mobile.app.tablet.R
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

class TitilliumTextViewFactory(val testo: String) : (Context) -> TextView {
    override fun invoke(p1: Context): TextView {
        val context = p1 as Context
        val textView = TextView(context)
        // The float overload reads 14 as scaled pixels (sp).
        textView.setTextSize(14.0f)
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.titillium_web))
        // Legacy mode separates block elements with two newlines.
        textView.setText(HtmlCompat.fromHtml(testo, HtmlCompat.FROM_HTML_MODE_LEGACY))
        return textView
    }
}
