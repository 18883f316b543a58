package app.home.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.material.ModalBottomSheetState
import it.inps.mobile.app.servizi.segnalaunproblema.activity.SegnalaUnProblemaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenSegnalaProblemaAction(
    private val context: Context,
    private val navState: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Only schedules navState.i(), so the problem-report screen may open before that call has
        // run.
        scope.launch {
            navState.hide()
        }
        context.startActivity(Intent(context, SegnalaUnProblemaActivity::class.java))
    }
}
