package app.ui.deferred

import android.view.View
import android.widget.ExpandableListView
import app.britefen.BriteFenDetailFragment
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * A Runnable that applies a stored position later. Kind 0 casts the target to SideSheetBehavior
 * and sets its state to that position. Any other kind casts it to BriteFenDetailFragment and
 * smoothly scrolls the fragment's list.
 */
class DeferredAction(
    private val position: Int,
    private val kind: Int,
    private val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val behavior = target as SideSheetBehavior<View>
                // The behaviour settles the sheet's view at that state, or keeps it for the next layout.
                run {
                    behavior.state = position
                }
            }
            else -> {
                val fragment = target as BriteFenDetailFragment
                // The fragment's binding must be set when this runs, or !! throws.
                val binding = fragment.binding!!
                val list = binding.bodyText as ExpandableListView
                // An offset of 0 brings that row to the list's top edge.
                list.smoothScrollToPositionFromTop(position, 0)
            }
        }
    }
}
