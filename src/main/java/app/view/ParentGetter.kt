/*
 * Function object that maps a ViewParent to its own, possibly null, parent.
 */
package app.view

import android.view.ViewParent

object ParentGetter : Function1<ViewParent, ViewParent?> {
    override fun invoke(view: ViewParent): ViewParent? = view.parent
}
