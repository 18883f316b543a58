/*
 * A no-argument callback that stores value in flagState and then launches
 * DelayedFlagResetCoroutine on coroutineScope, which scrolls the pager to that page; value 1 also
 * clears hasNewAllegati.
 */
package weltatia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState as f1_2

class LaunchDelayedFlagReset(
    private val value: Int,
    private val coroutineScope: CoroutineScope,
    private val flagState: f1_2<Int>,
    private val request: androidx.compose.foundation.pager.PagerState,
    private val viewModel: WeltaTiaFragment
) : () -> Unit {
    override fun invoke() {
        flagState.value = value
        coroutineScope.launch {
            // Lo spostamento del pager avviene nella coroutine
            DelayedFlagResetCoroutine(
                request = request,
                flag = value,
                viewModel = viewModel,
                state = flagState,
            )
        }
    }
}
