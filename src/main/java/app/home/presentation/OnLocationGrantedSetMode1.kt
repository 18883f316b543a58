/*
 * Callback that sets mode to 1 when location is granted and leaves it unchanged otherwise.
 */
package app.home.presentation

import androidx.compose.runtime.MutableState

class OnLocationGrantedSetMode1(private val mode: MutableState<Int>) : Function1<Boolean, Unit> {
    override fun invoke(locationGranted: Boolean) {
        if (locationGranted) mode.value = 1
    }
}
