package app.home.presentation

import android.content.Context
import com.google.android.gms.location.LocationRequest

class LocationUpdatesRequester(
    @JvmField val fusedLocationClient: u6.a_2,
    @JvmField val locationRequest: LocationRequest,
    locationCallback: LocationUpdateCallback,
    @JvmField val context: Context
) : d7.f_2<Any?> {
    @JvmField
    val locationCallback: u6.b_2 = locationCallback

    /**
     * result is ignored. Every call issues the same request and callback on context.mainLooper,
     * which runs on the main thread.
     */
    override fun a(result: Any?) {
        fusedLocationClient.a(
                locationRequest, locationCallback, context.mainLooper
        )
    }
}
