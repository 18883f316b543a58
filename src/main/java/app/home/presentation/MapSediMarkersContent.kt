/*
 * Emits one map marker for each office in state.listaSedi. Each marker uses a fixed drawable icon,
 * the office name as its title and the contact address as its snippet. Tapping a marker's info
 * window runs OpenSediInfoAction with the view model, the context and that office. The returned
 * lambda must be invoked inside a GoogleMap content block.
 */
package app.home.presentation

import android.content.Context
import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import it.inps.mobile.app.home.viewmodel.MappeState
import it.inps.mobile.app.home.viewmodel.MapsViewModel
import it.inps.mobile.app.tablet.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.sedi.model.SedeMelbelor

internal fun mapSediMarkersContent(
    state: MappeState,
    model: MapsViewModel,
    context: Context
): @Composable () -> Unit = {
    for (sede in state.listaSedi) {
        // Only offices with both coordinates get a marker
        if (!sede.longitudine.isNullOrBlank() && !sede.latitudine.isNullOrBlank()) {
            Marker(
                state = MarkerState(
                    position = LatLng(sede.latitudine!!.toDouble(), sede.longitudine!!.toDouble())
                ),
                icon = BitmapDescriptorFactory.fromResource(R.drawable.poi_inps),
                snippet = sede.contatto?.indirizzo,
                title = sede.denominazione,
                onInfoWindowClick = OpenSediInfoAction(model, context, sede)
            )
        }
    }
}
