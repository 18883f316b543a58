package app.fenvefen.ui

import android.content.Context
import android.widget.TextView
import it.inps.mobile.app.tablet.R
import news.FontLoader

class TitilliumTextViewFactory(val testo: String) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        val context = p1 as Context
        val textView = TextView(context)
        // setTextSize(float) takes scaled pixels, so 14 grows with the user's font scale.
        textView.setTextSize(14.0f)
        textView.setTypeface(FontLoader.b(context, R.font.titillium_web))
        textView.setText(i3.c_2.a(testo, 0))
        return textView
    }
}
