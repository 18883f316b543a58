/*
 * Compose state holder: composables that read loading recompose whenever it changes.
 */
package viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/** State of the INPS notification list: whether a load is running. */
class NotificheViewModel : ViewModel() {
    val loading = mutableStateOf(false)
}
