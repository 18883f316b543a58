/*
 * Installs Compose content as an activity's view. An existing ComposeView found as the first child
 * of the content frame is reused. Otherwise a new one is created, the activity is registered on
 * the decor view as lifecycle, ViewModel-store and saved-state owner wherever none is set, and the
 * new view is added with WRAP_CONTENT_PARAMS.
 */
package app.fenralia

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.compose.runtime.Composable
import it.inps.mobile.app.tablet.R

object ComposeActivityHelper {
    @JvmField
    val WRAP_CONTENT_PARAMS: ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    @JvmStatic
    fun setComposeContent(activity: ComponentActivity, content: @Composable () -> Unit) {
        activity.let { act ->
            val decor: View = act.window
                .decorView
                .findViewById(android.R.id.content)

            // as? yields null when the first child is missing or is another view type, which sends
            // control to the creation branch.
            val composeView = (decor as ViewGroup)
                .getChildAt(0) as? ComposeView

            if (composeView != null) {
                // Both branches clear the parent composition context before setting the content.
                composeView.setParentCompositionContext(null)
                composeView.setContent(content)
            } else {
                val newView = ComposeView(activity).apply {
                    this.setParentCompositionContext(null)
                    this.setContent(content)
                }

                val windowDecorView = activity.window.decorView

                // Register the activity as the view tree owners if none are set yet
                if (windowDecorView.findViewTreeLifecycleOwner() == null) {
                    windowDecorView.setTag(
                        R.id.view_tree_lifecycle_owner, act
                    )
                }

                if (windowDecorView.findViewTreeViewModelStoreOwner() == null) {
                    windowDecorView.setTag(
                        R.id.view_tree_view_model_store_owner, act
                    )
                }

                if (windowDecorView.findViewTreeSavedStateRegistryOwner() == null) {
                    windowDecorView.setViewTreeSavedStateRegistryOwner(act)
                }

                // Runs after the owner tags are in place on the decor view; WRAP_CONTENT_PARAMS is
                // one shared instance passed on every call.
                activity.setContentView(newView, WRAP_CONTENT_PARAMS)
            }
        }
    }
}
