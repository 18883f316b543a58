package app.fenvefen.ui

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import it.inps.mobile.app.servizi.fenvefen.model.Lista

class ListaDescrizioneView(private val lista: Lista) : (Context) -> View {
    override fun invoke(p1: Context): View {
        return TextView(p1).apply {
            text = i3.c_2.a(b1.k_2.m(null, lista.descrizione), 0)
            // This call on the view runs only on API 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                d1.k_2.d(this)
            }
            // TextView.textSize is in sp, so the text is fixed at 15 sp.
            textSize = 15F
        }
    }
}
