/*
 * When a task it is registered on succeeds, asks the fused location client to start updates for
 * the stored request, sending them to the stored callback on the context's main looper.
 */
package app.home.presentation

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener

class LocationUpdatesRequester(
    @JvmField val fusedLocationClient: FusedLocationProviderClient,
    @JvmField val locationRequest: LocationRequest,
    locationCallback: LocationUpdateCallback,
    @JvmField val context: Context
) : OnSuccessListener<Any?> {
    /**
     * The constructor takes a LocationUpdateCallback but stores it typed as the LocationCallback
     * that requestLocationUpdates expects.
     */
    @JvmField
    val locationCallback: LocationCallback = locationCallback

    /**
     * The success result is ignored, and each call starts a fresh requestLocationUpdates call.
     */
    override fun onSuccess(result: Any?) {
        fusedLocationClient.requestLocationUpdates(
                locationRequest, locationCallback, context.mainLooper
        )
    }
}
