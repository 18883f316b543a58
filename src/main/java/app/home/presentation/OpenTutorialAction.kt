package app.home.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.material.ModalBottomSheetState
import it.inps.mobile.app.home.activity.TutorialActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The tutorial screen opens even if navState.i() has not yet run.
 */
internal class OpenTutorialAction(
    private val context: Context,
    private val navState: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Only schedules navState.i(), so the activity start below may happen before that call
        // runs.
        scope.launch {
            navState.hide()
        }
        context.startActivity(Intent(context, TutorialActivity::class.java))
    }
}
