/*
 * Two listeners for the minors screen that reach the fragment's views and activity through the
 * fragment they hold, plus an alias that reuses ErrorDismissListener for that screen's
 * empty-result dialogs.
 */
package app.britefen

import android.content.DialogInterface
import android.util.Log
import android.view.View

/**
 * Posted on the minors screen's scroll view after the list is shown (kind 13): scrolls to the
 * bottom so the list just filled and the next button are in view.
 */
class ShowEmptyRunnable(val kind: Int, val fragment: MinorListFragment) : Runnable {
    override fun run() {
        // A null scrollView, as before the view exists or after it is gone, turns the scroll into
        // a no-op.
        fragment.scrollView?.fullScroll(View.FOCUS_DOWN)
    }
}

/**
 * The OK of the minors screen's error dialog (kind 1, after the list's check failed): goes back
 * to the previous step.
 */
class ErrorDialogListener(val kind: Int, val fragment: MinorListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.activity?.supportFragmentManager?.popBackStack()
        Log.i(fragment.logTag, "errore 1")
    }
}

/** The OK of the minors screen's empty-result dialogs (activity, screen, index). */
internal typealias DescriptionDialogListener = ErrorDismissListener
