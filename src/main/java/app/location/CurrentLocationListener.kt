/*
 * Copies each reported fix into static fields shared by every instance, so the latest update from
 * any listener wins.
 */
package app.location

import android.location.Location
import android.location.LocationListener

/**
 * Keeps the last position the device reported. The map screens poll [latitude] and [longitude]
 * until they are set.
 */
class CurrentLocationListener : LocationListener {

    override fun onLocationChanged(location: Location) {
        // Latitude and longitude are written separately, so a reader may briefly see a new
        // latitude with the old longitude.
        latitude = location.latitude
        longitude = location.longitude
    }

    companion object {
        // Written on the main thread, polled by the screens' background tasks.
        @Volatile
        @JvmStatic
        var latitude: Double = 0.0

        @Volatile
        @JvmStatic
        var longitude: Double = 0.0
    }
}
