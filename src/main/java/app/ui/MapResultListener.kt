/*
 * Opens the detail view for a map marker when the user taps its info window. The marker is looked
 * up in the fragment's poiMarkers map, origin coordinates are chosen as text, and mapsListener is
 * called with a detail callback that depends on the concrete VOMaps subtype.
 */
package app.ui

import android.util.Log
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import it.inps.mobile.app.model.mappepoi.SedeInps
import it.inps.mobile.app.model.mappepoi.VOMaps
import app.sedi.model.SedeMelbelor

/**
 * Listener per la gestione dei risultati delle mappe.
 * Gestisce i click sulle informazioni dei marker (POI e Sportelli).
 */
class MapResultListener(
    private val mapFragment: PoiMapFragment
) : GoogleMap.OnInfoWindowClickListener {

    override fun onInfoWindowClick(marker: Marker) {
        val fb: VOMaps? = mapFragment.poiMarkers!![marker]
        val lat: String
        val lon: String

        // nearMode is a string flag, so only the exact text "true" selects the chosen point; any
        // other value uses the device location.
        if (mapFragment.nearMode == "true") {
            lat = "" + mapFragment.selectedLatitude
            lon = "" + mapFragment.selectedLongitude
        } else {
            // When currentLocation is null, string concatenation yields the text "null" for both
            // lat and lon.
            lat = "" + mapFragment.currentLocation?.latitude
            lon = "" + mapFragment.currentLocation?.longitude
        }

        val tipologia = fb!!.tipologia
        Log.d(mapFragment.logTag, "tipo -> " + tipologia)

        // Markers that are neither SedeInps nor SedeMelbelor do nothing.
        if (fb is SedeInps) {
            mapFragment.mapsListener?.showSedeDetail(
                tipologia,
                fb.denominazione,
                fb.comune,
                fb.indirizzo,
                fb.cap,
                fb.provincia,
                fb.latitudine,
                fb.longitudine,
                lat,
                lon
            )
        } else if (fb is SedeMelbelor) {
            // A gestioneSportelli value of "s" or "S" routes to onPoiInfoClicked; any other value,
            // including empty, routes to showPoiDetail.
            if (fb.gestioneSportelli.equals("s", ignoreCase = true)) {
                mapFragment.mapsListener?.onPoiInfoClicked(fb, lat, lon)
            } else {
                mapFragment.mapsListener?.showPoiDetail(fb, lat, lon)
            }
        }
    }
}
