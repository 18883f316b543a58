package app.ui.binding

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of fragment_area_lavoratore.xml. Written in Kotlin because its caller passes the views by
 * parameter name.
 */
class AreaLavoratoreBinding(
    @JvmField val root: ScrollView,
    @JvmField val llEcc: LinearLayout,
    @JvmField val llEsitodomande: LinearLayout,
    @JvmField val progressEcc: ContentLoadingProgressBar,
    @JvmField val progressEsitodomande: ContentLoadingProgressBar,
    @JvmField val tvCertUnica: TextView,
    @JvmField val tvCertUnicaPdf: TextView,
    @JvmField val tvCip: MaterialTextView,
    @JvmField val tvEcc: TextView,
    @JvmField val tvEsitodomande: TextView,
    @JvmField val tvWeltarix: TextView,
)
