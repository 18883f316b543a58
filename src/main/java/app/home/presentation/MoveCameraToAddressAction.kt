package app.home.presentation

import android.location.Address
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import g0.d4_2
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moves the map camera to the selected address and then reloads the points for that position.
 */
internal class MoveCameraToAddressAction(
    private val scope: CoroutineScope,
    private val navState: d4_2,
    private val cameraPositionRef: Ref.ObjectRef<ma.b_2>,
    private val address: Address,
    private val mapsViewModel: MapsViewModel,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            navState.i()
            // Runs inside the coroutine, so the camera update comes after navState.i() and before
            // the points reload.
            cameraPositionRef.element.b(
                CameraUpdateFactory.newLatLng(
                    LatLng(address.latitude, address.longitude)
                ),
                1000,
            )
            // Loads points at the address's own coordinates rather than the camera's, so the
            // result does not rely on the camera move.
            mapsViewModel.loadPois(address.latitude, address.longitude, false)
        }
    }
}
