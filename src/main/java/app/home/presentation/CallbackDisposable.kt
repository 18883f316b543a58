package app.home.presentation

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback

class CallbackDisposable(
    private val controller : FusedLocationProviderClient,
    private val callback: LocationCallback
) : DisposableEffectResult {
    /**
     * Called when the effect leaves composition, so the controller stops holding this callback.
     */
    override fun dispose() {
        controller.removeLocationUpdates(callback)
    }
}
