package weltatia

import androidx.compose.runtime.MutableState as f1_2

/**
 * Porta il pager alla pagina contenuta in [state]; se la pagina richiesta è la 1
 * azzera il flag dei nuovi allegati.
 */
suspend fun DelayedFlagResetCoroutine(
    request: androidx.compose.foundation.pager.PagerState,
    flag: Int,
    viewModel: WeltaTiaFragment,
    state: f1_2<Int>
) {
    request.animateScrollToPage(state.value, 0.0f)
    // Only page 1 clears the new-attachments flag. Other pages leave it as it is.
    if (flag == 1) {
        viewModel.hasNewAllegati.value = false
    }
}
