/*
 * Builds a TextView for the given Context, set in the titillium_web font from resources, showing
 * the R.string.nd text in a fixed hard-coded color.
 */
package app.home.presentation

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import it.inps.mobile.app.tablet.R

internal object CreateStyledTextViewFactory : (Context) -> TextView {
    override fun invoke(context: Context): TextView {
        val textFont = ResourcesCompat.getFont(context, R.font.titillium_web)
        return TextView(context).apply {
            typeface = textFont
            setText(R.string.nd)
            setTextColor(Color.parseColor("#ff454d56"))
        }
    }
}
