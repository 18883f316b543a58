/*
 * Fragment with no view or behaviour of its own; its only member, TAG, holds the class's simple
 * name.
 */
package app.practices

import androidx.fragment.app.Fragment

/**
 * A practice detail as app.syvera.DialogClickListener kind 21 expects it: its error dialog logs
 * under TAG. No screen in the project opens it yet.
 */
class PracticeDetailFragment : Fragment() {
    val TAG: String = PracticeDetailFragment::class.java.simpleName
}
