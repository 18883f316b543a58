/*
 * Runs a location search flow inside one container, R.id.frame. It starts with
 * NearbySearchFragment, switches to QuaviNixMapFragment once the user sets filters and fine
 * location permission is available, and opens PlaceDetailFragment when a point on the map is
 * chosen. The three filter flags are shared state: onFilterChanged writes them and openPoiFragment
 * reads them, possibly later, after the permission dialog returns. Endpoint values come from an
 * endpoint.properties file in the app's internal storage. The map and detail screens go on the
 * back stack, so Back walks from them to the search screen.
 */
package it.inps.mobile.app.servizi.puntipagretiamiche.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.base.BaseActivity
import it.inps.mobile.app.model.Servizio
import it.inps.mobile.app.tablet.R
import java.util.Properties
import app.quavinix.NearbySearchFragment
import app.quavinix.PlaceDetailFragment
import app.quavinix.QuaviNixMapFragment
import app.network.TimeoutSession

class PuntiPagQuaviNixActivity : BaseActivity(), QuaviNixMapFragment.OnMapsQuaviNixListener,
    NearbySearchFragment.OnFilterChangedListener {
    /**
     * Filled from the "KEY_SERVIZIO_SELEZIONATO" extra; its nome becomes the action bar title.
     */
    var selectedServizio: Servizio? = null
    var poste = false
    var tabacchi = false
    var banche = false
    /**
     * Identifies this activity's location request when onRequestPermissionsResult is called back.
     */
    val locationPermissionRequestCode = 111
    override fun onFilterChanged(
        includiPostePrivate: Boolean,
        includiRicevitorieTabacchi: Boolean,
        includibanche: Boolean
    ) {
        poste = includiPostePrivate
        tabacchi = includiRicevitorieTabacchi
        banche = includibanche
        // Without fine location the map is deferred. The answer to the request arrives in
        // onRequestPermissionsResult, which then opens the map with the flags just stored.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode
        ) else openPoiFragment() // if permission is already granted, open the fragment
    }

    override fun onPointSelected(
        denominazione: String?,
        comune: String?,
        indirizzo: String?,
        cap: String?,
        prov: String?,
        latitud: String?,
        longitud: String?,
        lat: String?,
        lng: String?
    ) {
        val placeDetailFragment = PlaceDetailFragment()
        // Every argument must be non-null, because !! throws NullPointerException. lat and lng
        // become the start coordinates, while latitud and longitud are the place's own.
        placeDetailFragment.arguments = bundleOf(
            "DENOMINAZIONE" to denominazione!!,
            "COMUNE" to comune!!,
            "INDIRIZZO" to indirizzo!!,
            "CAP" to cap!!,
            "PROV" to prov!!,
            "LATITUD" to latitud!!,
            "LONGITUD" to longitud!!,
            "START_LATITUD" to lat!!,
            "START_LONGITUD" to lng!!
        )

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frame, placeDetailFragment)
            // Put on the back stack so Back returns to the map.
            addToBackStack(null)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras?.let { extras ->
            val value = extras.getString("SRC_PORTAL", "")
            if (value == "1") {} // è la portal
            selectedServizio =
                extras.getSerializable("KEY_SERVIZIO_SELEZIONATO") as Servizio
        }

        setContentView(R.layout.activity_servizio_generico)
        supportActionBar?.run {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            selectedServizio?.let {
                customView.findViewById<AppCompatTextView>(R.id.textView1).text = it.nome
            }
        }
        TimeoutSession(this)

        // The search fragment is the first screen and is not put on the back stack, so Back from
        // here leaves the activity.
        val fragment = NearbySearchFragment().apply {
            arguments = Bundle()
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frame, fragment)
            commit()
        }
    }

    // Opens the map once the location permission has been granted
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults means the request was cancelled, so nothing opens; the
            // permission is checked once more before the map is opened.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                openPoiFragment()
            }
        }
    }

    fun openPoiFragment() {
        // Each endpoint read falls back to an empty string when the file is missing or unreadable
        // or lacks the key; the failure is only printed.
        var endpointPuntiMav = ""
        try {
            val fIn = openFileInput("endpoint.properties")
            val prop =
                Properties().apply {
                    load(fIn)
                }
            endpointPuntiMav = prop.getProperty("endpoint_punti_mav") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The same file is opened again because load has already consumed the first stream.
        var endpointInfoPOI = ""
        try {
            val fIn = openFileInput("endpoint.properties")
            val prop =
                Properties().apply {
                    load(fIn)
                }
            endpointInfoPOI =
                prop.getProperty("info_sportelli_sede_qta_POI") ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val versioneApp: String = versionApp
        val includiPostePrivate: Boolean = poste
        val mIncludibanche: Boolean = banche
        val includiRicevitorieTabacchi: Boolean = tabacchi

        // The map receives the points endpoint under "KEY_ENDPOINT_2", the POI info endpoint under
        // "QTA_POI", the app version and the three category flags.
        val mapperFragment = QuaviNixMapFragment().apply {
            arguments =
                Bundle().apply {
                    putString("KEY_ENDPOINT_2", endpointPuntiMav)
                    putString("KEY_VERSIONE_APP", versioneApp)
                    putString("QTA_POI", endpointInfoPOI)
                    putBoolean("BANCHE", mIncludibanche)
                    putBoolean("POSTE", includiPostePrivate)
                    putBoolean("TABACCHI", includiRicevitorieTabacchi)
                }
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frame, mapperFragment)
            // Put on the back stack so Back returns to the search screen.
            addToBackStack(null)
            commit()
        }
    }

}
