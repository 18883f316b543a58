/*
 * Immutable map search state: found offices, loading and searching flags, and geocoded addresses.
 * Loading starts true.
 */
package it.inps.mobile.app.home.viewmodel

import android.location.Address
import androidx.annotation.Keep
import app.sedi.model.SedeMelbelor
import java.io.Serializable

@Keep
data class MappeState(

    val listaSedi: List<SedeMelbelor> =
        emptyList(),

    val loading: Boolean = true,

    val searching: Boolean = false,

    val listaIndirizziCercati: List<Address> =
        emptyList()

) : Serializable
