/*
 * Builds the starting camera for the map's rememberSaveable. When a location is known it centres a
 * new CameraPositionState on it at zoom 9, with no tilt and no bearing. With no location it
 * returns the library's default camera.
 */
package app.home.presentation

import android.location.Location
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

class LocationCameraInitializer(
    private val location: MutableState<Location?>
) : () -> CameraPositionState {
    override fun invoke(): CameraPositionState {
        val cameraPositionState = CameraPositionState()
        if (location.value != null) {
            cameraPositionState.position = CameraPosition(
                LatLng(location.value?.latitude ?: 0.0, location.value?.longitude ?: 0.0),
                9f, 0f, 0f
            )
        }
        return cameraPositionState
    }
}
