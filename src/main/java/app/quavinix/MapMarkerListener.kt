/*
 * Turns a tap on a map marker's info window into a call to the fragment's listener. The call
 * carries the place's details and the user's last position. The marker is looked up in the
 * fragment's markerVOMaps. Only Banca, Posta and Tabaccaio values lead to a call; any other value,
 * or a missing entry, does nothing.
 */
package app.quavinix

import android.location.Location
import it.inps.mobile.app.model.mappepoi.Banca
import it.inps.mobile.app.model.mappepoi.Posta
import it.inps.mobile.app.model.mappepoi.Tabaccaio
import it.inps.mobile.app.model.mappepoi.VOMaps
import com.google.android.gms.maps.model.Marker as MapMarker
import com.google.android.gms.maps.GoogleMap as MapManager

internal class MapMarkerListener(private val fragment: QuaviNixMapFragment) : MapManager.OnInfoWindowClickListener {
    override fun onInfoWindowClick(marker: MapMarker) {
        val denom: String?
        val city: String?
        val address: String?
        val cap: String?
        val prov: String?
        val latStart: String
        val lngStart: String
        val latDestination: String?
        val lngDestination: String?
        val voMaps = fragment.markerVOMaps!![marker]
        //start position
        latStart = "" + fragment.lastLocation!!.latitude
        lngStart = "" + fragment.lastLocation!!.longitude
        if (voMaps is Banca) {
            denom = voMaps.denominazione
            city = voMaps.comune
            address = voMaps.indirizzo
            cap = voMaps.cap
            prov = voMaps.provincia
            latDestination = voMaps.latitudine
            lngDestination = voMaps.longitudine
            // Argument order is name, city, address, cap, province, then destination latitude and
            // longitude, then start latitude and longitude.
            fragment.listener?.onPointSelected(denom, city, address, cap, prov, latDestination, lngDestination, latStart, lngStart)
        } else if (voMaps is Posta) {
            denom = voMaps.denominazione
            city = voMaps.comune
            address = voMaps.indirizzo
            cap = voMaps.cap
            prov = voMaps.provincia
            latDestination = voMaps.latitudine
            lngDestination = voMaps.longitudine
            fragment.listener?.onPointSelected(denom, city, address, cap, prov, latDestination, lngDestination, latStart, lngStart)
        } else if (voMaps is Tabaccaio) {
            // The name passed on is "Tabaccheria " plus lotto, so lotto "123" gives "Tabaccheria
            // 123".
            denom = "Tabaccheria " + voMaps.lotto
            city = voMaps.comune
            address = voMaps.indirizzo
            cap = voMaps.cap
            prov = voMaps.provincia
            latDestination = voMaps.latitudine
            lngDestination = voMaps.longitudine
            fragment.listener?.onPointSelected(denom, city, address, cap, prov, latDestination, lngDestination, latStart, lngStart)
        }
    }
}
