package app.home.presentation

import android.location.Address
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.google.maps.android.compose.CameraPositionState
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moves the map camera to the selected address and then reloads the points for that position.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class MoveCameraToAddressAction(
    private val scope: CoroutineScope,
    private val navState: ModalBottomSheetState,
    private val cameraPositionRef: Ref.ObjectRef<CameraPositionState?>,
    private val address: Address,
    private val mapsViewModel: MapsViewModel,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            navState.hide()
            // Runs inside the coroutine, so the camera update comes after navState.hide() and before
            // the points reload.
            cameraPositionRef.element!!.animate(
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
