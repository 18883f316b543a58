/*
 * Forwards id lookups to ViewBindings, which searches the root's children and their descendants
 * but not the root itself.
 */
package app.britefen

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks up a child view by id, as view binding does: null when the layout lacks it. */
internal object ViewFinder {
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
