package app.home.presentation

import android.content.Context
import android.content.Intent
import g0.d4_2
import it.inps.mobile.app.servizi.segnalaunproblema.activity.SegnalaUnProblemaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenSegnalaProblemaAction(
    private val context: Context,
    private val navState: d4_2,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Only schedules navState.i(), so the problem-report screen may open before that call has
        // run.
        scope.launch {
            navState.i()
        }
        context.startActivity(Intent(context, SegnalaUnProblemaActivity::class.java))
    }
}
