/*
 * Keeps the latest load task in task, so a retry can replace it. LoadTask's background work is
 * empty, so running it finishes at once with no result.
 */
package app.messages

import android.os.AsyncTask
import androidx.fragment.app.Fragment

/**
 * Written from app.syvera.DialogClickListener kind 24, whose retry button dismisses the error dialog
 * and starts the screen's LoadTask again, keeping it in task. No screen in the project opens it yet,
 * and no service is named for it, so its load has nothing to ask.
 */
class MessageListFragment : Fragment() {
    var task: AsyncTask<Unit, Unit, Unit>? = null

    /**
     * Being an inner class, each task holds a reference to its fragment.
     */
    inner class LoadTask : AsyncTask<Unit, Unit, Unit>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Unit?) {
        }
    }
}
