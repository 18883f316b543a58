/*
 * Declares an empty fragment whose only member, TAG, holds its simple class name.
 */
package app.details

import androidx.fragment.app.Fragment

/**
 * A detail screen as app.syvera.DialogClickListener kind 7 expects it: its error dialog closes the
 * host activity and logs under TAG. No screen in the project opens it yet.
 */
class DetailFragment : Fragment() {
    val TAG: String = DetailFragment::class.java.simpleName
}
