/*
 * Pushes each location fix into a Compose state that the maps tab shares, and uses that state's
 * earlier null to detect the first fix.
 */
package app.home.presentation

import android.location.Location
import androidx.compose.runtime.MutableState
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import it.inps.mobile.app.home.viewmodel.MapsViewModel

/**
 * Keeps the maps tab's location up to date. The first fix also loads the offices around it.
 */
class LocationUpdateCallback(
    private val location: MutableState<Location?>,
    private val viewModel: MapsViewModel,
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // A result without a last location changes nothing.
        val last = result.lastLocation ?: return
        // This must be read before the assignment below, which makes the state non-null for every
        // later result.
        val first = location.value == null
        location.value = last
        if (first) {
            viewModel.loadPois(last.latitude, last.longitude, true)
        }
    }
}
