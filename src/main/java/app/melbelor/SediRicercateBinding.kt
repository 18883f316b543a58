package app.melbelor

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView

/**
 * Views of GalroVexFragment's panel (galrovex sedi ricercate): three rows, each a container and
 * its label, for the sede di competenza, the preferred sede and the last searched one. The
 * fragment reads the first two rows under the names actionButton/summaryText and
 * leftLayout/dateText.
 */
class SediRicercateBinding(
    val root: ScrollView,
    val closeButton: Button,
    val actionButton: LinearLayout,
    val leftLayout: LinearLayout,
    val containerUltimaSedeRicercata: LinearLayout,
    val summaryText: AppCompatTextView,
    val dateText: AppCompatTextView,
    val tvUltimaSedeRicercata: AppCompatTextView
)
