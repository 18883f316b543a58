/*
 * On every global layout pass, while the fragment is added, builds a badge with no number in
 * coloreSecondario and attaches it to the button inside the binding's badgeContainer.
 */
package app.ui

import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.tablet.R

/**
 * Listener che, una volta completato il layout, aggiunge al pulsante
 * un badge con il colore secondario dell'app.
 */
class StyleButtonOnLayout(
    private val fragment: UtenteFragment,
    private val button: com.google.android.material.button.MaterialButton
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // This check keeps requireActivity from throwing IllegalStateException when the fragment
        // is not attached.
        if (fragment.isAdded) {
            val context = button.context
            val builder: BadgeDrawable = BadgeDrawable.create(context)
            // With the number cleared, the badge shows as a plain dot.
            builder.clearNumber()
            builder.setBackgroundColor(ContextCompat.getColor(fragment.requireActivity(), R.color.coloreSecondario))
            BadgeUtils.attachBadgeDrawable(builder, button, fragment.binding!!.badgeContainer)
        }
    }
}
