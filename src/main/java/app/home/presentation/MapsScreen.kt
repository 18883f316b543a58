/*
 * Composes the maps tab from three kinds of state. The view model holds the search results and the
 * searching flag. Remembered Compose state holds the location, zoom, map properties and UI
 * settings, and the search text. mapRef is a plain holder for the camera state, shared by the
 * content and the sheet actions. Two effects drive location: one asks for the permission on entry.
 * The other reacts to the grant by enabling the my-location layer, checking location settings and
 * keeping updates registered until it is cancelled. The search bar, the sheet rows and the map
 * content receive the same state objects, so a change made by one is seen by the others.
 */
package app.home.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.OnSuccessListener
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive

/**
 * The maps tab, written from its callers: the search bar over the map content, and a bottom sheet
 * with the addresses found by the search (a tap moves the camera there and reloads the offices).
 * The location permission is asked on entry; once granted, location updates start and the first
 * fix loads the offices around it.
 */
@SuppressLint("MissingPermission")
@OptIn(ExperimentalMaterialApi::class, ExperimentalPermissionsApi::class, ExperimentalComposeUiApi::class)
@Composable
fun MapsScreen(viewModel: MapsViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = viewModel.mappeState
    val locationPermissionState = rememberMultiplePermissionsState(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )
    val location = remember { mutableStateOf<Location?>(null) }
    // rememberSaveable keeps zoom and the search text across configuration changes; the plain
    // remember values restart from their initial ones.
    val zoom = rememberSaveable { mutableStateOf(0.0) }
    // A plain Ref, not Compose state: writing to it recomposes nothing.
    val mapRef = remember { Ref.ObjectRef<CameraPositionState?>() }
    val mapProperties = remember { mutableStateOf(MapProperties()) }
    val mapUiSettings = remember { mutableStateOf(MapUiSettings()) }
    val searchText = rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    // confirmValueChange is consulted before each sheet state change, and SheetNotHalfExpanded's
    // answer can refuse it.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = SheetNotHalfExpanded,
    )

    LaunchedEffect(Unit) {
        // The request is made only when at least one of the two permissions is missing.
        if (!locationPermissionState.allPermissionsGranted) {
            locationPermissionState.launchMultiplePermissionRequest()
        }
    }
    // Keyed on the granted flag, so a grant arriving after the dialog restarts this effect. A
    // revocation also restarts it, cancelling the previous run so that its finally block removes
    // the updates.
    LaunchedEffect(locationPermissionState.allPermissionsGranted) {
        if (locationPermissionState.allPermissionsGranted) {
            // copy keeps every other property and only turns on the my-location layer.
            mapProperties.value = mapProperties.value.copy(isMyLocationEnabled = true)
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            // High accuracy with a 10000 ms interval, so fixes are requested about every ten
            // seconds.
            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build()
            val locationCallback = LocationUpdateCallback(location, viewModel)
            val requester = LocationUpdatesRequester(
                fusedLocationClient,
                locationRequest,
                locationCallback,
                context
            )
            // requester.onSuccess is reached only when the settings check succeeds; a failed check
            // reaches no listener here.
            LocationServices.getSettingsClient(context)
                .checkLocationSettings(
                    LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
                )
                .addOnSuccessListener(
                    // Not once the tab has left the composition, whose updates are removed below.
                    OnSuccessListener<Any?> { response -> if (isActive) requester.onSuccess(response) }
                )
            // Suspends until the effect leaves the composition or its key changes, keeping the
            // callback registered for that whole time.
            try {
                awaitCancellation()
            } finally {
                // This is the only place where the updates are removed.
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
        }
    }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            if (state.searching) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(16.dp))
            }
            LazyColumn {
                // getAddressLine(0) returns null for an address with no lines, which shows as an
                // empty row.
                items(state.listaIndirizziCercati) { address ->
                    Text(
                        address.getAddressLine(0) ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = MoveCameraToAddressAction(scope, sheetState, mapRef, address, viewModel))
                            .padding(16.dp),
                    )
                }
            }
        },
    ) {
        // MapsScreenContent is rebuilt on each run of this lambda and invoked with the Scaffold
        // padding, so the map sits below the search bar.
        Scaffold(
            topBar = { MapsSearchBarContent(sheetState, searchText, keyboardController, viewModel, scope) },
            content = { padding -> MapsScreenContent(
                locationPermissionState,
                state,
                mapRef,
                location,
                zoom,
                scope,
                mapProperties,
                mapUiSettings,
                viewModel,
                context
            ).invoke(padding) },
        )
    }
}
