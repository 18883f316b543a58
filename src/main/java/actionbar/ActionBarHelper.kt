package actionbar

import android.view.View
import android.widget.PopupWindow

/**
 * Action-bar overflow helper: a click on an entry of its popup is handed back to the entry's
 * anchor view, then the popup closes.
 */
class ActionBarHelper {

    /** The menu entry: its anchor view, when it has one. */
    class MenuHolder(val anchorView: View?)

    /** What a popup entry's click needs: the entry and the popup that shows it. */
    class ClickHolder(val menuHolder: MenuHolder, val popup: PopupWindow)
}
