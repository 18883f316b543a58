/*
 * Launches one coroutine on the main dispatcher that waits half a second and then, if a location
 * is known, animates the camera held in the shared reference to that point over one second.
 */
package app.home.presentation

import android.location.Location
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Centers the camera on the current location shortly after the screen is shown. */
object MapsCameraUpdate {

    operator fun invoke(
        scope: CoroutineScope,
        cameraState: Ref.ObjectRef<CameraPositionState?>,
        location: MutableState<Location?>
    ) {
        scope.launch(Dispatchers.Main) {
            // The location and the camera reference are read only after this 500 ms pause, so
            // values set during the pause are seen.
            delay(500L)
            if (location.value != null) {
                // If the reference is still null at this point, this throws instead of skipping
                // the camera move.
                val positionState: CameraPositionState = cameraState.element
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property cameraPositionState has not been initialized"
                    )
                val latitude = location.value?.latitude ?: 0.0
                val longitude = location.value?.longitude ?: 0.0
                // The LatLng is built from the location's fields, and the move animates over 1000
                // ms.
                positionState.animate(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)), 1000)
            }
        }
    }
}
