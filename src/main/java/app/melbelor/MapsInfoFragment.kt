/*
 * Shows a map of offices around one position and passes a tapped office to the host activity.
 * onCreate reads the arguments and starts LocationTask. Its onPreExecute shows a progress dialog
 * and may register location updates, its doInBackground fixes the position from the passed
 * coordinates or by polling CurrentLocationListener, and its onPostExecute shows an error dialog
 * or queues a Volley request to the endpoint. addMarkers plots sportelli around selectedLocation
 * on the map stored by onMapReady. These steps share selectedLocation, markers, map and the
 * progress dialog tag, and onDetach drops the map and location references.
 */
package app.melbelor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import android.app.AlertDialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.click.ErrorCallback
import app.click.ResponseCallback
import app.selnora.ui.DismissDialogClickListener
import selrilio.DialogClickListener2
import app.location.CurrentLocationListener
import database.MapHelper
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.sedi.model.SedeMelbelor
import com.google.android.gms.maps.SupportMapFragment
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import it.inps.mobile.app.model.mappepoi.VOMaps
import it.inps.mobile.app.tablet.R
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.DiskBasedCache
import java.util.ArrayList
import java.util.HashMap

class MapsInfoFragment : SecureCacheFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnInfoWindowClickListener {

    val logTag = MapsInfoFragment::class.java.simpleName
    /**
     * Request URL taken from the KEY_ENDPOINT_2 argument and handed to CookieBytesRequest in
     * onPostExecute.
     */
    private var endpoint: String? = null
    /**
     * Sent as the INPS_PDA_ANDROID header; onPostExecute asserts it non-null, so a missing
     * KEY_VERSIONE_APP argument throws there.
     */
    private var appVersion: String? = null

    /**
     * Argument keys shared by Factory.newInstance, which writes them, and onCreate, which reads
     * them back; every value is stored as a string.
     */
    private val qtaKey = "QTA_POI_SPORTELLI_SEDE"
    private val latitudeKey = "LAT"
    private val longitudeKey = "LON"
    private val nearbyKey = "VICINO"

    /**
     * Sent as both the qta and num_sedi request parameters; onPostExecute asserts it non-null.
     */
    private var qtaCode: String? = null
    /**
     * Entries plotted by addMarkers; each needs latitudine and longitudine as decimal text, with
     * comma or dot, and a contatto for the marker snippet.
     */
    var sportelli = ArrayList<SedeMelbelor>()
    /**
     * Null until onMapReady and again after onDetach; while null, addMarkers plots nothing and
     * then shows the no-results dialog.
     */
    private var map: GoogleMap? = null
    /**
     * Copied from selectedLocation at the end of the device-location path in doInBackground; the
     * info-window handler reads it as the current position unless nearbyFlag is "true".
     */
    private var deviceLocation: Location? = null
    /**
     * Links each plotted marker to its entry so the info-window handler can find the office behind
     * a click; rebuilt empty on each addMarkers call.
     */
    private var markers: HashMap<Marker, VOMaps>? = null
    /**
     * Search centre written by doInBackground in either mode and read by onPostExecute and
     * addMarkers; addMarkers asserts it non-null.
     */
    private var selectedLocation: Location? = null
    /**
     * The host activity, cast in onAttach; it receives the tapped office.
     */
    private var listener: MapsInfoListener? = null
    /**
     * Held so onDestroy can cancel it and onPreExecute can hand it to the progress dialog.
     */
    private var locationTask: LocationTask? = null
    private var mapFragment: com.google.android.gms.maps.SupportMapFragment? = null
    private var locationManager: LocationManager? = null
    private var locationListener: CurrentLocationListener? = null
    /**
     * Coordinates from the arguments; they become the search centre when nearbyFlag is not
     * "false".
     */
    private var selectedLatitude: Double = 0.0
    private var selectedLongitude: Double = 0.0
    /**
     * Compared as text: doInBackground and onPreExecute treat any value other than "false" as
     * nearby mode, while the info-window handler uses the passed coordinates only for exactly
     * "true".
     */
    private var nearbyFlag = "false"

    /**
     * Resolves the search position off the main thread and then starts the office request, reading
     * and writing the fragment's fields directly. locationMissing is set in doInBackground and
     * read in onPostExecute, which AsyncTask runs afterwards on the main thread.
     */
    private inner class LocationTask : AsyncTask<Unit, Unit, Unit>() {
        private var locationMissing = false

        /**
         * With nearbyFlag other than "false" it builds the position from selectedLatitude and
         * selectedLongitude and returns at once; otherwise it needs a LocationManager and an
         * enabled provider, then blocks until a fix arrives or the task is cancelled.
         */
        override fun doInBackground(vararg unusedVoid: Unit?) {
            Log.d(logTag, "doInBackground")
            Log.d(LocationTask::class.java.simpleName, "doInBackground")
            val params = HashMap<String, String>()
            if (nearbyFlag != "false") {
                // Nearby mode leaves deviceLocation as it is; the passed coordinates become
                // selectedLocation, which onPostExecute sends.
                val startLocation = Location("location selected")
                startLocation.latitude = selectedLatitude
                selectedLocation = startLocation
                selectedLocation!!.longitude = selectedLongitude
                params["latitudine"] = "" + selectedLatitude
                params["longitudine"] = "" + selectedLongitude
                HttpRequests.fetchEndpoint(activity, "piwik_galrovex_ricerca_sedi")
                return
            }
            // Without the permission onPreExecute leaves locationManager unset, and onPostExecute
            // then shows the location error.
            if (locationManager == null) {
                locationMissing = true
                return
            }
            val lm = locationManager!!
            // With neither GPS nor network enabled the wait is skipped, selectedLocation keeps its
            // earlier value, null on a first run, and the task reports the location error.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                // Serves as a done flag: 0 while waiting, 1 once both coordinates have been read.
                var counter = 0
                // Waits until the location listener has reported a position
                do {
                    // Polls the static coordinates on this background thread and leaves the loop
                    // only once both read other than 0.0, their unset value.
                    val latitude = CurrentLocationListener.latitude
                    if (latitude != 0.0) {
                        val longitude = CurrentLocationListener.longitude
                        if (longitude != 0.0) {
                            val startLocation = Location("current Location")
                            startLocation.latitude = latitude
                            selectedLocation = startLocation
                            selectedLocation!!.longitude = longitude
                            counter = 1
                        }
                    }
                    // A cancelled task (see onDestroy) stops polling too.
                    if (isCancelled) break
                } while (counter == 0)
            }
            // Whatever the loop produced becomes the device position; if polling stopped through
            // cancellation before any fix, this can be null and locationMissing is set.
            deviceLocation = selectedLocation
            if (deviceLocation == null) {
                locationMissing = true
                return
            }
            params["latitudine"] = "" + deviceLocation!!.latitude
            params["longitudine"] = "" + deviceLocation!!.longitude
            HttpRequests.fetchEndpoint(activity, "piwik_galrovex_ricerca_sedi")
        }

        override fun onCancelled() {
            super.onCancelled()
            Log.d(logTag, "onCancelled")
        }

        /**
         * Runs on the main thread after doInBackground unless the task was cancelled, in which
         * case onCancelled runs instead. Nothing happens when the fragment has no activity.
         */
        public override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            Log.d(logTag, "onPostExecute")
            val activity = this@MapsInfoFragment.activity
            if (activity != null) {
                if (locationMissing) {
                    // Removes the progress dialog by the tag onPreExecute gave it;
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    val fragmentManager = activity.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    val progressDialog =
                        activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                    if (progressDialog != null) {
                        transaction.remove(progressDialog)
                        transaction.commitAllowingStateLoss()
                    }
                    val context: Context = activity
                    val title: String? = getString(R.string.GalroVex_TitoloErroreLocalizzazione_sportelli_sede)
                    val message: String? = getString(R.string.GalroVex_MessageDialogErrorPosition_sportelli_sede)
                    val okListener = DialogClickListener2(activity, 5)
                    // Not cancelable, so the user has to press Ok, which DialogClickListener2
                    // handles.
                    val dialogBuilder = MaterialAlertDialogBuilder(context, 0)
                    dialogBuilder.setTitle(title ?: context.getString(R.string.attenzione))
                    dialogBuilder.setMessage(message ?: context.getString(R.string.MessageDialogError))
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton("Ok", okListener)
                    dialogBuilder.create().show()
                    return
                }
                // Coordinates become text by concatenation, e.g. 41.9028 gives "41.9028"; both
                // paths that reach here have set selectedLocation, so the safe calls do not yield
                // "null".
                val params = HashMap<String, String>()
                params["latitudine"] = "" + selectedLocation?.latitude
                params["longitudine"] = "" + selectedLocation?.longitude
                params["qta"] = qtaCode!!
                val headers = HashMap<String, String>()
                headers.put("INPS_PDA_ANDROID", appVersion!!)

                params["num_sedi"] = qtaCode!!
                // Replies go to ResponseCallback and ErrorCallback, both built with 3 and this
                // fragment, through the queue of the shared VolleyManager instance.
                val request = CookieBytesRequest(
                    endpoint,
                    ResponseCallback(3, this@MapsInfoFragment),
                    ErrorCallback(3, this@MapsInfoFragment),
                    params,
                    headers,
                    requireActivity().applicationContext
                )
                val queue: RequestQueue =
                    VolleyManager.getInstance(requireActivity().applicationContext).requestQueue
                // A 10000 ms timeout with 0 retries and a backoff multiplier of 0 means one
                // attempt that fails after 10 seconds without a reply.
                val time = 10000
                val attempts = 0
                val retryPolicy =
                    DefaultRetryPolicy(time, attempts, 0.toFloat())
                request.retryPolicy = retryPolicy
                // The cast throws ClassCastException if the queue uses another cache type; clear
                // empties every cached response in the shared queue, not only this endpoint's, so
                // this request is answered from the network.
                val cache = queue.cache as DiskBasedCache
                cache.clear()
                queue.add(request)
            }
        }

        /**
         * Runs on the main thread before doInBackground. onCreate assigns locationTask before
         * calling execute, so the progress dialog receives this task.
         */
        public override fun onPreExecute() {
            super.onPreExecute()
            Log.d(logTag, "onPreExecute")
            val activity = this@MapsInfoFragment.activity
            if (activity != null) {
                val progressDialog = ProgressDialogFragment.newInstance(
                    activity,
                    locationTask,
                    getString(R.string.GalroVex_caricamento_sportelli_sede),
                    true
                )
                // onPostExecute and addMarkers look up this tag to remove the dialog.
                progressDialog.show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            }
            // Only in device-location mode; updates are registered here because onPreExecute runs
            // on the main thread, whose looper delivers them. A check result of 0 is
            // PackageManager.PERMISSION_GRANTED; otherwise locationManager stays null and
            // doInBackground reports the location error.
            if (nearbyFlag == "false") {
                val context: Context = this@MapsInfoFragment.activity!!
                // Asserted non-null; onCreate creates the listener before starting the task.
                val locationListener2 = locationListener!!
                locationManager = if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == 0
                ) {
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                } else {
                    null
                }
                // Both providers are asked with 0 ms and 0 m minimums, so every fix either one
                // reports reaches the listener; onDetach removes them.
                locationManager?.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0.0f,
                    locationListener2
                )
                locationManager?.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0.0f,
                    locationListener2
                )
            }
        }
    }

    /**
     * Removes the progress dialog and rebuilds markers. When the map is ready it clears it,
     * centres the camera on selectedLocation at zoom 15 with no tilt or bearing, and adds one
     * marker per entry of sportelli. Does nothing when the fragment has no activity.
     */
    fun addMarkers() {
        val context = activity
        if (context != null) {
            val fragmentManager = context.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val progressDialog =
                context.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
            if (progressDialog != null) {
                transaction.remove(progressDialog)
                transaction.commitAllowingStateLoss()
            }
            markers = HashMap()
            if (map != null) {
                map?.clear()
                val citta = LatLng(selectedLocation!!.latitude, selectedLocation!!.longitude)
                val cameraPosition = CameraPosition(citta, 15.0f, 0.0f, 0.0f)

                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                map?.moveCamera(cameraUpdate)
                for (melbelor in sportelli) {
                    Log.e("filiale -> ", melbelor.latitudine + "   xx  " + melbelor.longitudine)

                    try {
                        // Comma decimals are accepted: "41,9028" becomes "41.9028" and parses as
                        // 41.9028.
                        val latitude = melbelor.latitudine!!.replace(",", ".").toDouble()
                        val longitude = melbelor.longitudine!!.replace(",", ".").toDouble()

                        var poiMarker: Marker? = null
                        // "s" in any case gets the poi_inps icon and "n" the grey one; any other
                        // value adds no marker, and the entry is skipped below.
                        if ("s".equals(melbelor.gestioneSportelli, ignoreCase = true)) {
                            val options = MarkerOptions()
                            options.position(LatLng(latitude, longitude))
                            options.title(melbelor.denominazione)
                            options.snippet(melbelor.contatto!!.getIndirizzo())
                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_inps))
                            poiMarker = map!!.addMarker(options)
                        } else if ("n".equals(melbelor.gestioneSportelli, ignoreCase = true)) {
                            val options = MarkerOptions()
                            options.position(LatLng(latitude, longitude))
                            options.title(melbelor.denominazione)
                            options.snippet(melbelor.contatto!!.getIndirizzo())
                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_inps_grey))
                            poiMarker = map!!.addMarker(options)
                        }
                        // Set again on every pass, replacing any earlier info-window listener
                        // including the one from onMapReady; each copy reads the same fragment
                        // fields, so whichever is last behaves the same.
                        map?.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
                            override fun onInfoWindowClick(marker: Marker) {
                                // A marker missing from markers gives null, and the click does
                                // nothing.
                                val poi = markers!![marker] as SedeMelbelor?
                                if (poi != null) {
                                    val contatto = poi.contatto
                                    val latitude: Double
                                    val longitude: Double
                                    try {
                                        // A coordinate that does not parse is logged and the click
                                        // is dropped.
                                        latitude = poi.latitudine!!.toDouble()
                                        longitude = poi.longitudine!!.toDouble()
                                    } catch (exception: NumberFormatException) {
                                        Log.e(
                                            javaClass.simpleName,
                                            "NumberFormatException",
                                            exception
                                        )
                                        return
                                    }
                                    val currentLatitude: String
                                    val currentLongitude: String
                                    // Current position sent to the host: the passed coordinates in
                                    // nearby mode, else deviceLocation, where a null
                                    // deviceLocation becomes the text "null".
                                    if (nearbyFlag == "true") {
                                        currentLatitude = "" + selectedLatitude
                                        currentLongitude = "" + selectedLongitude
                                    } else {
                                        currentLatitude = "" + deviceLocation?.latitude
                                        currentLongitude = "" + deviceLocation?.longitude
                                    }
                                    // getContext() is asserted non-null, so the fragment must be
                                    // attached when the window is clicked; the entry is handed to
                                    // MapHelper.savePoi before the host is called.
                                    val mapHelper = MapHelper((getContext())!!)
                                    mapHelper.savePoi(poi)
                                    val idPuntoINPS = poi.idPuntoINPS
                                    // Only entries with a null or empty idPuntoINPS reach the
                                    // host. "s" entries go to onMelbelorSelected with
                                    // sportelliPrenotabili in the json slot; all others go to
                                    // onSedeSelected with a prefixed name and the opening days
                                    // serialised by Gson.
                                    if (idPuntoINPS == null || idPuntoINPS == "") {
                                        if ("s".equals(poi.gestioneSportelli, ignoreCase = true)) {
                                            if (listener != null) {
                                                listener!!.onMelbelorSelected(
                                                    poi.santoPatrono,
                                                    contatto!!.getFax(),
                                                    contatto.getTelefono(),
                                                    contatto.getIndirizzo(),
                                                    poi.codiceSede,
                                                    poi.denominazione,
                                                    latitude,
                                                    longitude,
                                                    currentLatitude,
                                                    currentLongitude,
                                                    poi.sportelliPrenotabili,
                                                    poi.idPuntoINPS
                                                )
                                            }
                                        } else if (listener != null) {
                                            listener!!.onSedeSelected(
                                                poi.santoPatrono,
                                                contatto!!.getFax(),
                                                contatto.getTelefono(),
                                                contatto.getIndirizzo(),
                                                poi.codiceSede,
                                                resources.getString(R.string.GalroVex_sede_di_sportelli_sede) + " " + poi.denominazione,
                                                latitude,
                                                longitude,
                                                currentLatitude,
                                                currentLongitude,
                                                Gson().toJson(poi.giorniAperturaList)
                                            )
                                        }
                                    }
                                }
                            }
                        })
                        // Keys each marker to its melbelor so the click handler can find the
                        // entry. An empty map afterwards triggers the no-results dialog.
                        if (poiMarker == null) continue
                        markers!![poiMarker!!] = melbelor
                    } catch (exception: NumberFormatException) {
                        Log.e(MapsInfoFragment::class.java.simpleName, "NumberFormatException", exception)
                        // A bad coordinate stops the loop, so later entries are not plotted; if
                        // nothing was plotted before it, the no-results dialog follows.
                        break
                    }

                }
            }

            if (markers!!.size == 0) {
                AlertDialog.Builder(activity).setTitle(context.getString(R.string.GalroVex_attenzione_sportelli_sede)).setMessage(
                    getString(
                        R.string.GalroVex_non_ci_sono_punti_sportelli_sede
                    )
                ).setPositiveButton(
                    "Ok",
                    DismissDialogClickListener(context, 13)
                ).create().show()
            }
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces. Both callbacks carry the office's
     * contact data, its coordinates as numbers and the search centre as text; onMelbelorSelected
     * also gets idPuntoINPS.
     */
    interface MapsInfoListener {
        fun onSedeSelected(
            patrono: String?,
            fax: String?,
            telefono: String?,
            indirizzo: String?,
            codiceSede: String?,
            denominazione: String?,
            latidudine: Double?,
            longitudine: Double?,
            currentLatitude: String?,
            currentLongitude: String?,
            json: String?
        )

        fun onMelbelorSelected(
            patrono: String?,
            fax: String?,
            telefono: String?,
            indirizzo: String?,
            codiceSede: String?,
            denominazione: String?,
            latidudine: Double?,
            longitudine: Double?,
            currentLatitude: String?,
            currentLongitude: String?,
            json: String?,
            idPuntoINPS: String?
        )
    }

    /**
     * onViewCreated passes this fragment to mapFragment.getMapAsync. The handlers below are attached only
     * when the fine-location check returns 0.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // map stays null until here, so addMarkers plots nothing before this point.
        Log.i(logTag, "map ready")
        map = googleMap
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                "android.permission.ACCESS_FINE_LOCATION"
            ) == 0
        ) {
            // The my-location layer needs the location permission, which is why it sits inside the
            // check.
            map?.isMyLocationEnabled = true
            // addMarkers later replaces this info-window listener with its own.
            map?.setOnInfoWindowClickListener(this)
            map?.setOnMarkerClickListener(this)
        }
    }

    /**
     * Empty; clicks go to the listener that addMarkers installs.
     */
    override fun onInfoWindowClick(marker: Marker) {
    }

    /**
     * Stores the host as listener; a host that does not implement MapsInfoListener fails
     * attachment with a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as MapsInfoListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnMapsInfoListener")
        }
    }

    /**
     * retainInstance keeps this instance across configuration changes, so the running task and
     * resolved position survive a rotation. The task starts here, before any view or map exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        locationListener = CurrentLocationListener()
        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT_2")
            appVersion = args.getString("KEY_VERSIONE_APP")
            qtaCode = args.getString(qtaKey)
            selectedLatitude = args.getString(latitudeKey)!!.toDouble()
            selectedLongitude = args.getString(longitudeKey)!!.toDouble()
            nearbyFlag = args.getString(nearbyKey)!!
        }
        locationTask = LocationTask()
        locationTask?.execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // fragment_maps_info holds the child map fragment that onViewCreated looks up by R.id.map.
        return inflater.inflate(R.layout.fragment_maps_info, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A search still waiting for a position ends with the screen.
        locationTask?.cancel(true)
    }

    /**
     * Stops updates only in device-location mode, the only mode that registered them, then drops
     * the map and location references so a later attach starts from null.
     */
    override fun onDetach() {
        super.onDetach()
        Log.i(logTag, "OnDetach")
        if (nearbyFlag == "false") {
            val locationListener2 = locationListener
            if (locationListener2 != null) {
                locationManager?.removeUpdates(locationListener2)
            }
        }
        mapFragment = null
        map = null
        deviceLocation = null
        locationListener = null
        locationManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the child map once per attach, since onDetach resets mapFragment.
        if (mapFragment == null) {
            mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            if (mapFragment != null) {
                mapFragment?.getMapAsync(this)
            }
        }
    }

    /**
     * Returning false keeps the map's default behaviour of centring on the marker and opening its
     * info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    object Factory {
        fun newInstance(latitude: Double, longitude: Double, vicino: String?, endpoint: String?, cookie: String?,
                        appVersion: String?, srcPortal: String?, qtaPoi: String?): MapsInfoFragment {
            val f = MapsInfoFragment()
            val args = Bundle()
            args.putString(f.latitudeKey, "" + latitude)
            args.putString(f.longitudeKey, "" + longitude)
            args.putString(f.nearbyKey, vicino)
            args.putString("KEY_ENDPOINT_2", endpoint)
            args.putString("KEY_Cookie", cookie)
            args.putString("KEY_VERSIONE_APP", appVersion)
            args.putString("KEY_SRC_PORTAL", srcPortal)
            args.putString(f.qtaKey, qtaPoi)
            f.arguments = args
            return f
        }
    }
}
