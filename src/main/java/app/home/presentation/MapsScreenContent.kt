/*
 * Renders the body of the maps screen as one of four layouts: a spinner while loading, a message
 * when there are no locations, the map with its markers, or a permission message with a settings
 * button. Only the map branch touches the shared camera. It restores a saved CameraPositionState,
 * publishes it through mapRef and runs a camera update keyed on the zoom value. invoke reads the
 * shared MutableState values during composition, so changes to them redraw the screen.
 */
package app.home.presentation

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.AppButton
import app.ui.button.ButtonSize
import button.ButtonType
import colors.AppColors
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import icons.AppIcons
import it.inps.mobile.app.home.viewmodel.MappeState
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.tablet.R
import kotlin.jvm.internal.Ref
import text.AppText
import typography.TextVariant
import widgets.AppIcon

@OptIn(ExperimentalPermissionsApi::class)
class MapsScreenContent(
    private val locationPermissionState: MultiplePermissionsState,
    private val state: MappeState,
    private val mapRef: Ref.ObjectRef<CameraPositionState?>,
    private val location: MutableState<Location?>,
    private val zoom: MutableState<Double>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val mapProperties: MutableState<MapProperties>,
    private val mapUiSettings: MutableState<MapUiSettings>,
    private val viewModel: MapsViewModel,
    private val context: android.content.Context
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Permissions are checked first. Without every location permission, no loading, list or
        // camera state is read.
        val allGranted = locationPermissionState.allPermissionsGranted

        if(allGranted)
        {
            // Loading takes precedence over an empty list, so the empty message appears only after
            // loading finishes with no locations.
            if (state.loading) {
                Box(
                    modifier = Modifier.background(AppColors.Background).padding(paddingValues).padding(16.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(color = AppColors.Accent)
                        AppText(stringResource(R.string.maps_caricamento_mappa), style = TextVariant.Emphasized)
                    }
                }
            } else if (state.listaSedi.isEmpty()) {
                Box(
                    modifier = Modifier.background(AppColors.Background).padding(paddingValues).padding(16.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        AppIcon(AppIcons.EmptyPlaceholder, size = 48, tint = androidx.compose.ui.graphics.Color.Gray)
                        AppText(stringResource(R.string.non_ci_sono_punti), style = TextVariant.Regular)
                    }
                }
            } else {
                // CameraPositionState.Saver keeps the camera across configuration changes.
                // LocationCameraInitializer runs only when nothing is saved, so a later location
                // change does not re-centre the camera through this call.
                val cameraPositionState = rememberSaveable(
                    saver = CameraPositionState.Saver,
                    init = LocationCameraInitializer(location)
                )
                // Written on every recomposition so MapsCameraUpdate, which holds mapRef, sees
                // the current camera state.
                mapRef.element = cameraPositionState
                // Keyed on zoom.value, so each new zoom cancels the running effect and starts a
                // new one. A change of location alone does not restart it.
                LaunchedEffect(zoom.value) { MapsCameraUpdate(scope, mapRef, location) }
                val mapModifier = Modifier.padding(paddingValues).fillMaxSize()
                // mapRef.element was assigned just above, so it is non-null here as long as
                // nothing clears it in between.
                val positionState = mapRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property cameraPositionState has not been initialized")
                // Properties and UI settings are read from their MutableState on each
                // recomposition, so replacing either value redraws the map. The markers come from
                // the current state's list of locations.
                GoogleMap(
                    modifier = mapModifier,
                    cameraPositionState = positionState,
                    properties = mapProperties.value,
                    uiSettings = mapUiSettings.value,
                    content = mapSediMarkersContent(state, viewModel, context)
                )
            }
        }
        else
        {
            // Shown whenever any location permission is missing, regardless of loading or list
            // state.
            Box(
                modifier = Modifier.background(AppColors.Background).padding(paddingValues).padding(16.dp).fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AppIcon(AppIcons.EmptyPlaceholder, size = 48, tint = androidx.compose.ui.graphics.Color.Gray)
                    AppText(stringResource(R.string.maps_errore_permesso), style = TextVariant.Regular)
                    // shouldShowRationale only chooses between the two button labels. Both labels
                    // run the same OpenAppSettingsAction.
                    AppButton(
                        text =
                        if(locationPermissionState.shouldShowRationale)
                        {
                            stringResource(R.string.maps_errore_permesso_caso1)
                        }
                        else
                        {
                            stringResource(R.string.maps_errore_permesso_caso2)
                        },
                        size = ButtonSize.Medium,
                        type = ButtonType.Primary,
                        onClick = OpenAppSettingsAction(locationPermissionState, context)
                    )
                }
            }
        }
    }
}
