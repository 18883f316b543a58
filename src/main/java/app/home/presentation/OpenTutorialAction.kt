package app.home.presentation

import android.content.Context
import android.content.Intent
import g0.d4_2
import it.inps.mobile.app.home.activity.TutorialActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The tutorial screen opens even if navState.i() has not yet run.
 */
internal class OpenTutorialAction(
    private val context: Context,
    private val navState: d4_2,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Only schedules navState.i(), so the activity start below may happen before that call
        // runs.
        scope.launch {
            navState.i()
        }
        context.startActivity(Intent(context, TutorialActivity::class.java))
    }
}
