/*
 * Shows a map centred on the device's position, with markers for banks, post offices and
 * tobacconists, each category drawn only when its flag is set. onCreate reads the endpoint, app
 * version, quantity and category flags from the arguments and starts LoadLocationTask. That task
 * shows a progress dialog, registers for network and GPS updates on the main thread and waits in
 * the background until CurrentLocationListener reports a position; it then shows a position-error
 * dialog or posts the coordinates to the endpoint through Volley. The map arrives separately in
 * onMapReady, and populateMap needs both the map and a location to remove the progress dialog and
 * rebuild the markers. The instance is retained, so onDetach unregisters location updates and
 * drops the map and location references.
 */
package app.quavinix

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.CameraUpdateFactory
import app.location.CurrentLocationListener
import com.google.android.gms.maps.GoogleMap as MapManager
import com.google.android.gms.maps.OnMapReadyCallback as OnMapReadyListener
import com.google.android.gms.maps.model.Marker as MapMarker
import com.google.android.gms.maps.model.MarkerOptions as MapMarkerOptions
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener4
import app.melbelor.TaggedClickListener
import app.ui.DownloadErrorListener
import app.ui.NewsDownloadListener
import app.ui.binding.RowBinding
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.DiskBasedCache as DiskCache
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import selrilio.DialogClickListener
import it.inps.mobile.app.model.mappepoi.Banca
import it.inps.mobile.app.model.mappepoi.Posta
import it.inps.mobile.app.model.mappepoi.Tabaccaio
import it.inps.mobile.app.model.mappepoi.VOMaps
import it.inps.mobile.app.tablet.R

/**
 * Acts as its own map-ready, info-window and marker click callback; onMapReady registers the last
 * two only when fine location permission is granted.
 */
class QuaviNixMapFragment : SecureCacheFragment(), OnMapReadyListener,
    MapManager.OnInfoWindowClickListener, MapManager.OnMarkerClickListener {
    val logTag = QuaviNixMapFragment::class.java.simpleName
    /**
     * These lists start empty; with all three empty, populateMap adds no markers and shows the
     * empty-result dialog.
     */
    var tabaccaiList: ArrayList<Tabaccaio> = ArrayList<Tabaccaio>()
    var bancheList: ArrayList<Banca> = ArrayList<Banca>()
    var posteList: ArrayList<Posta> = ArrayList<Posta>()
    var googleMap: MapManager? = null
    var currentLocation: Location? = null
    /**
     * lastLocation is the position that onPostExecute sends and populateMap centres on; onDetach
     * clears it, while currentLocation survives the detach.
     */
    var lastLocation: Location? = null
    /**
     * Keyed by the Marker objects that addMarker returns. populateMap replaces it with a fresh map
     * on each call, so its size there counts only the markers added in that call.
     */
    var markerVOMaps: HashMap<MapMarker, VOMaps>? = null
    var locationManager: LocationManager? = null
    var locationListener: CurrentLocationListener? = null
    var listener: OnMapsQuaviNixListener? = null
    var mapFragment: SupportMapFragment? = null
    var showBanche = false
    var showPoste = false
    var showTabacchi = false
    /**
     * Held so that onDestroy can cancel it; the polling loop in doInBackground checks isCancelled.
     */
    var loadTask: AsyncTask<Unit, Unit, Unit>? = null
    var binding: RowBinding? = null
    var endpoint: String? = null
    var appVersion: String? = null
    /**
     * Argument key for qtaValue, which is sent as the qta parameter, or as an empty string when
     * absent.
     */
    val qtaKey = "QTA_POI"
    var qtaValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With retainInstance the fragment object, its fields and the running task survive a
        // configuration change, so onCreate and onDestroy run once for the whole screen while
        // onAttach and onDetach run at each recreation.
        this.retainInstance = true


        // Missing arguments leave endpoint, appVersion and qtaValue null and the three flags
        // false, the getBoolean default.
        val bundle = this.arguments
        if (bundle != null) {
            this.endpoint = bundle.getString("KEY_ENDPOINT_2")
            this.appVersion = bundle.getString("KEY_VERSIONE_APP")
            this.qtaValue = bundle.getString(this.qtaKey)
            this.showBanche = bundle.getBoolean("BANCHE")
            this.showPoste = bundle.getBoolean("POSTE")
            this.showTabacchi = bundle.getBoolean("TABACCHI")
        }

        // Started once per fragment instance, because a retained fragment does not rerun onCreate.
        this.loadTask = LoadLocationTask().execute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding lives until onDestroyView; onViewCreated and populateMap dereference it with
        // !!, so they need the view to exist.
        return inflater.inflate(R.layout.punti_reti_amiche_maps, container, false).apply {
            this@QuaviNixMapFragment.binding = RowBinding.bind(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host activity must implement OnMapsQuaviNixListener; otherwise attaching fails
            // with a ClassCastException naming the context.
            listener = context as OnMapsQuaviNixListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnMapsQuaviNixListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up only when null. Since onDetach clears the reference, after recreation the
        // child SupportMapFragment of the new view is found again and asked for the map, which
        // arrives in onMapReady.
        if(mapFragment == null) {
            mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment!!.getMapAsync(this)
        }

        this.binding!!.apply {
            this.ctPoste.setOnClickListener(TaggedClickListener(this@QuaviNixMapFragment, 27))
            this.ctBanche.setOnClickListener(ClickDispatcher(13, this@QuaviNixMapFragment))
            this.ctTabacc.setOnClickListener(DispatchingClickListener(2, this@QuaviNixMapFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // A load still waiting for a position ends with the screen.
        this.loadTask?.cancel(true)
    }

    /**
     * For a retained fragment this runs at each configuration change while onDestroy does not; the
     * loading task is not started again when the fragment reattaches, because onCreate does not
     * rerun.
     */
    override fun onDetach() {
        super.onDetach()

        Log.i(this.logTag, "OnDetach")
        // Copied to a local for the smart cast; updates are removed before the references are
        // dropped, so the listener stops receiving positions after detach.
        val locationListener = this.locationListener
        if (locationListener != null && this.locationManager != null) {
            this.locationManager!!.removeUpdates(locationListener)
        }

        this.mapFragment = null
        this.googleMap = null
        this.lastLocation = null
        this.locationListener = null
        this.locationManager = null
    }

    /**
     * Called when getMapAsync delivers the map, independently of the location task; only the
     * reference and listeners are set here, and the markers come from populateMap.
     */
    override fun onMapReady(googleMap: MapManager) {
        Log.i(this.logTag, "map ready")

        this.googleMap = googleMap

        // Without fine location permission the my-location layer stays off and no click listeners
        // are set here, though populateMap still installs its own info-window listener.
        if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap?.isMyLocationEnabled = true

            this.googleMap?.setOnMarkerClickListener(this)
            this.googleMap?.setOnInfoWindowClickListener(this)
        }
    }

    override fun onInfoWindowClick(marker: MapMarker) {
    }

    /**
     * Returning false lets the map apply its default marker behaviour: it centres on the marker
     * and opens its info window.
     */
    override fun onMarkerClick(marker: MapMarker): Boolean {
        return false
    }

    /**
     * Inner class, so its callbacks reach the fragment's fields; onPreExecute, onPostExecute and
     * onCancelled run on the main thread, and doInBackground runs on a worker thread.
     */
    inner class LoadLocationTask : AsyncTask<Unit, Unit, Unit>() {

        /**
         * Set in the background when no position was obtained; onPostExecute reads it to choose
         * between the error dialog and the request.
         */
        var locationFailed = false

        override fun onPreExecute() {
            super.onPreExecute()

            Log.d(this@QuaviNixMapFragment.logTag, "onPreExecute")

            val activity = this@QuaviNixMapFragment.activity

            if(activity != null) {
                // Shown under the tag progressDialogFragmentForTask, which the failure branch of
                // onPostExecute and populateMap both look up to remove it.
                ProgressDialogFragment.Factory.newInstance(activity, this@QuaviNixMapFragment.loadTask, this@QuaviNixMapFragment.getString(R.string.caricamento), true).show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }

            this@QuaviNixMapFragment.apply {
                // The listener is created once and reused. Without fine location permission
                // locationManager is set to null and no updates are requested.
                if(this.locationListener == null) {
                    this.locationListener = CurrentLocationListener()
                }

                val context: Context = this.activity!!
                val locationListener = this.locationListener!!

                this.locationManager = if(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                } else {
                    null
                }?.also {
                    // A minimum time of 0 ms and a minimum distance of 0 m ask each provider for
                    // every update it produces; whichever provider reports first ends the wait in
                    // doInBackground.
                    it.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener)
                    it.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener)
                }
            }
        }

        override fun doInBackground(vararg params: Unit?) {
            Log.d(LoadLocationTask::class.java.simpleName, "doInBackground")

            val locationManager = this@QuaviNixMapFragment.locationManager!!

            // With both providers disabled the wait is skipped and currentLocation keeps whatever
            // it already held; a null there marks the load as failed below.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                var isLocationAvailable = false

                // Wait until the location listener has received a position
                while (!isLocationAvailable) {
                    // This loop polls the coordinates that CurrentLocationListener keeps at class level.
                    // The listener was registered from onPreExecute on the main thread, so its
                    // updates arrive there while this background thread waits.
                    // 0.0 is the unset value; a position west of Greenwich or south of the equator is negative.
                    if (CurrentLocationListener.latitude != 0.0 && CurrentLocationListener.longitude != 0.0) {
                        isLocationAvailable = true
                        this@QuaviNixMapFragment.currentLocation = Location("current Location")
                        this@QuaviNixMapFragment.currentLocation!!.latitude = CurrentLocationListener.latitude
                        this@QuaviNixMapFragment.currentLocation!!.longitude = CurrentLocationListener.longitude
                    }
                    // A cancelled load (see onDestroy) stops polling too.
                    if (isCancelled) break
                }
            }

            // From here on lastLocation is the position used for the request and the camera.
            this@QuaviNixMapFragment.lastLocation = this@QuaviNixMapFragment.currentLocation

            if(this@QuaviNixMapFragment.lastLocation == null) {
                this.locationFailed = true
            } else {
                val locationParams = HashMap<String, String>()
                locationParams["latitudine"] = "" + this@QuaviNixMapFragment.lastLocation!!.latitude
                locationParams["longitudine"] = "" + this@QuaviNixMapFragment.lastLocation!!.longitude

                // Runs on the worker thread with the fragment's activity, which is null if the
                // fragment is detached at that moment.
                HttpRequests.fetchEndpoint(this@QuaviNixMapFragment.activity, "piwik_mav")
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so neither the error
         * dialog nor the POI request happens.
         */
        override fun onCancelled() {
            super.onCancelled()

            Log.d(this@QuaviNixMapFragment.logTag, "onCancelled")
        }

        override fun onPostExecute(result: Unit?) {
            super.onPostExecute(result)

            Log.d(this@QuaviNixMapFragment.logTag, "onPostExecute")

            val activity = this@QuaviNixMapFragment.activity

            // Nothing happens when the fragment is not attached to an activity.
            if(activity != null) {
                if(this.locationFailed) {
                    val fragmentManager = activity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val progressFragment = activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

                    if(progressFragment != null) {
                        transaction.remove(progressFragment)
                        // commitAllowingStateLoss avoids an exception when the activity has
                        // already saved its state.
                        transaction.commitAllowingStateLoss()
                    }

                    val context: Context? = this@QuaviNixMapFragment.activity
                    val title = this@QuaviNixMapFragment.getString(R.string.TitoloErroreLocalizzazione)
                    val message = this@QuaviNixMapFragment.getString(R.string.MessageDialogErrorPosition)
                    val dialogListener = DialogClickListener(activity, 28)

                    // A theme override of 0 means no override; with setCancelable(false) the
                    // dialog closes only through its Ok button, which DialogClickListener handles.
                    val dialogBuilder = MaterialAlertDialogBuilder(context!!, 0)
                    val alertParams = dialogBuilder
                    alertParams.setTitle(title)
                    alertParams.setMessage(message)
                    alertParams.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", dialogListener)
                    dialogBuilder.create().show()
                } else {
                    // For example, a lastLocation of 41.9, 12.5 gives latitudine "41.9" and
                    // longitudine "12.5"; a null lastLocation would give the text "null".
                    val params = HashMap<String, String>()
                    params["latitudine"] = "" + this@QuaviNixMapFragment.lastLocation?.latitude
                    params["longitudine"] = "" + this@QuaviNixMapFragment.lastLocation?.longitude

                    // The three category parameters are always sent as S, whatever the show flags
                    // say; those flags only decide which lists populateMap draws.
                    params["poste"] = "S"
                    params["tabaccai"] = "S"
                    params["unicredit"] = "S"
                    params["qta"] = this@QuaviNixMapFragment.qtaValue ?: ""

                    val headers = HashMap<String, String>()
                    // The header value comes from the KEY_VERSIONE_APP argument; without that
                    // argument this line throws.
                    headers["INPS_PDA_ANDROID"] = appVersion!!

                    // Success goes to NewsDownloadListener and failure to DownloadErrorListener,
                    // each built on this fragment.
                    val request = CookieBytesRequest(
                        this@QuaviNixMapFragment.endpoint,
                        NewsDownloadListener(this@QuaviNixMapFragment, 1),
                        DownloadErrorListener(this@QuaviNixMapFragment, 1),
                        params,
                        headers,
                        this@QuaviNixMapFragment.requireActivity().applicationContext
                    )
                    val requestQueue = VolleyManager.getInstance(this@QuaviNixMapFragment.activity?.applicationContext).requestQueue
                    // A 10 s timeout with 0 retries and a 0 backoff multiplier means a single
                    // attempt, so a slow or failed call goes straight to the error listener. The
                    // shared queue's disk cache is then emptied before the request is added, so no
                    // stored response from earlier requests remains.
                    request.retryPolicy = DefaultRetryPolicy(10000, 0, 0f)
                    (requestQueue.cache as DiskCache).clear()
                    requestQueue.add(request)
                }
            }
        }
    }

    /**
     * Touches views and the map, so it runs on the main thread. It always removes the progress
     * dialog and resets markerVOMaps; only with a ready map does it also centre the camera on the
     * last location and redraw every enabled category.
     */
    fun populateMap() {
        val fragmentManager = this.requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val progressFragment = this.requireActivity().supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")

        if(progressFragment != null) {
            transaction.remove(progressFragment)
            transaction.commitAllowingStateLoss()
        }

        this.markerVOMaps = HashMap<MapMarker, VOMaps>()

        if(this.googleMap != null) {
            // clear() removes the markers from any earlier call, so repeated calls redraw the
            // markers rather than stacking them.
            this.googleMap!!.clear()

            // onDetach clears lastLocation when the device rotates during the load; the fix it came
            // from is still in currentLocation.
            if (this.lastLocation == null) this.lastLocation = this.currentLocation
            val oldLocation = this.lastLocation
            val target = LatLng(oldLocation!!.latitude, oldLocation.longitude)
            // Zoom 15 at the device position, with tilt 0 and bearing 0, gives a flat, north-up
            // street-level view.
            val cameraPosition = CameraPosition(target, 15f, 0f, 0f)

            this.googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))


            // A shown category gets its row coloured coloreSecondario and its markers drawn, while
            // a hidden one is painted white and draws nothing; the same pattern repeats for post
            // offices and tobacconists.
            if(this.showBanche)  {
                this.binding!!.viewBanche.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), R.color.coloreSecondario))
                for(banca in this.bancheList) {
                    val position = try {
                        // Coordinates are text that may use a decimal comma: "45,4642" becomes
                        // "45.4642" and parses to 45.4642.
                        val latitude = banca.latitudine!!.replace(",", ".").toDouble()
                        val longitude = banca.longitudine!!.replace(",", ".").toDouble()

                        LatLng(latitude, longitude)
                    } catch (e: NumberFormatException) {
                        Log.e(QuaviNixMapFragment::class.java.simpleName, "NumberFormatException", e)

                        // The first coordinate that fails to parse ends this category's loop, and
                        // the entries after it in the list get no marker.
                        break
                    }

                    val map = this.googleMap!!
                    val markerOptions = MapMarkerOptions()
                    markerOptions.position(position)
                    markerOptions.title(this.getString(R.string.filiale) + " " + banca.denominazione)
                    markerOptions.snippet(banca.indirizzo + ", " + banca.cap + " " + banca.comune)
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_banca))

                    // Records the entry behind each marker; the size of this map decides whether
                    // the empty-result dialog appears below.
                    map.addMarker(markerOptions).let { marker -> this.markerVOMaps!!.set(marker!!, banca) }
                }
            } else {
                this.binding!!.viewBanche.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            }

            if(this.showPoste) {
                this.binding!!.viewPoste.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), R.color.coloreSecondario))

                for(posta in this.posteList) {
                    val position = try {
                        val latitude = posta.latitudine!!.replace(",", ".").toDouble()
                        val longitude = posta.longitudine!!.replace(",", ".").toDouble()
                        LatLng(latitude, longitude)
                    } catch (e: NumberFormatException) {
                        Log.e(QuaviNixMapFragment::class.java.simpleName, "NumberFormatException", e)

                        break
                    }

                    val map = this.googleMap!!
                    val markerOptions = MapMarkerOptions()
                    markerOptions.position(position)
                    markerOptions.title(posta.denominazione)
                    markerOptions.snippet(posta.indirizzo + ", " + posta.cap + " " + posta.comune)
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_poste))

                    map.addMarker(markerOptions).let { marker -> this.markerVOMaps!!.set(marker!!, posta) }
                }
            } else {
                this.binding!!.viewPoste.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), android.R.color.white))
            }

            if(this.showTabacchi) {
                this.binding!!.viewTabacc.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), R.color.coloreSecondario))
                for(tabaccaio in this.tabaccaiList) {
                    val position = try {
                        val latitude = tabaccaio.latitudine!!.replace(",", ".").toDouble()
                        val longitude = tabaccaio.longitudine!!.replace(",", ".").toDouble()
                        LatLng(latitude, longitude)
                    } catch (e: NumberFormatException) {
                        Log.e(QuaviNixMapFragment::class.java.simpleName, "NumberFormatException", e)

                        break
                    }

                    val map = this.googleMap!!
                    val markerOptions = MapMarkerOptions()
                    markerOptions.position(position)
                    // Tobacconists are titled with the tabacchi_cod label and their lotto field,
                    // banks with the filiale label and their denominazione, and post offices with
                    // their denominazione alone.
                    markerOptions.title(this.getString(R.string.tabacchi_cod) + " " + tabaccaio.lotto)
                    markerOptions.snippet(tabaccaio.indirizzo + ", " + tabaccaio.cap + " " + tabaccaio.comune)
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_tabacchi))

                    map.addMarker(markerOptions).let { marker -> this.markerVOMaps!!.set(marker!!, tabaccaio) }
                }
            } else {
                this.binding!!.viewTabacc.setBackgroundColor(ContextCompat.getColor(this.requireActivity(), android.R.color.white))
            }

            // Replaces the info-window listener from onMapReady with a MapMarkerListener built on
            // this fragment, and sets it even when location permission was not granted.
            this.googleMap?.setOnInfoWindowClickListener(MapMarkerListener(this))


            // No markers at all, whether because every category is off, the lists are empty or
            // parsing stopped early, leads to the attenzione / non_ci_sono_punti dialog.
            if(this.markerVOMaps?.size == 0) {
                val builder = AlertDialog.Builder(this.activity)

                val title: String? = this.context?.getString(R.string.attenzione)
                val message = this.getString(R.string.non_ci_sono_punti)

                builder.setTitle(title).setMessage(message).setPositiveButton("Ok", ErrorDialogClickListener4(7)).create().show()
            }
        }
    }

    /**
     * Contract for the host activity, enforced in onAttach; onPointSelected carries a selected
     * point's details as nullable strings.
     */
    interface OnMapsQuaviNixListener {
        fun onPointSelected(
            denominazione: String?, comune: String?, indirizzo: String?, cap: String?, prov: String?,
            latitud: String?, longitud: String?, lat: String?, lng: String?
        )
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
