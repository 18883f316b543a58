/*
 * Shows a map of offices (SedeMelbelor) around either the device's position or a point passed in
 * the arguments. onCreate reads the arguments and starts LoadLocationTask. In nearMode "false"
 * that task shows a progress dialog, registers for location updates and polls in the background
 * until a position arrives; in any other mode it takes the selected coordinates. Its onPostExecute
 * then either shows a location error dialog or queues a CookieBytesRequest with that position. The
 * map arrives asynchronously through onMapReady. updateMap draws poiList around currentLocation,
 * but only once googleMap has been set, so currentLocation, googleMap, poiList and nearMode are
 * the state the callbacks share.
 */
package app.ui

import android.Manifest
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ResponseListener
import app.base.SecureCacheFragment
import app.click.ActivityErrorListener
import app.click.DismissClickListener
import app.dialog.ActivityDismissOnClickListener
import app.location.CurrentLocationListener
import app.network.ProgressDialogFragment
import app.network2.CookieBytesRequest
import app.network2.VolleyManager
import app.sedi.model.SedeMelbelor
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.DiskBasedCache
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.mappepoi.VOMaps
import it.inps.mobile.app.tablet.R
import java.util.HashMap

class PoiMapFragment : SecureCacheFragment(), OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
   GoogleMap.OnMarkerClickListener
{
   /** Variabili di classe  */
   var mapsListener: PoiMapsListener? = null

   // Read from KEY_LATI and KEY_LONGI. These become the map centre whenever nearMode is not
   // "false", including when nearMode is null.
   var selectedLatitude = 0.0
   var selectedLongitude = 0.0

   var searchView: SearchView? = null
   var loadTask: AsyncTask<Unit, Unit, Unit>? = null

   // Filled by mGetArguments. nearMode is only ever compared against "true" and "false".
   var endpoint: String? = null
   var appVersion: String? = null
   var qtaSedi: String? = null
   var nearMode: String? = null

   /** Variabili utilizzate per il controllo della localizzazione dell'utente  */
   var locationManager: LocationManager? = null
   // Created eagerly and nulled in onDetach. doInBackground reads the position from
   // CurrentLocationListener's class-level latitude and longitude, not from this instance.
   var locationListener: CurrentLocationListener? = CurrentLocationListener()
   var currentLocation: Location? = null
   var googleMap: GoogleMap? = null

   // Links each drawn marker to the office it shows. updateMap replaces it with a new map on every
   // call.
   var poiMarkers: HashMap<Marker, VOMaps>? = null
   // Counter bumped by each updateMap call, which stops early only if the value after the
   // increment is negative. Starting from INITIAL 0, the first call sees 1 and carries on.
   var compare3: Int = INITIAL

   // Offices drawn by updateMap. It starts empty, so a redraw before any data arrives ends in the
   // "no points" dialog.
   var poiList: ArrayList<SedeMelbelor> = ArrayList()

   public override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      // cache the fragment across configuration changes
      retainInstance = true
      setHasOptionsMenu(true)

      // Must run before the task starts, because LoadLocationTask reads nearMode, the selected
      // coordinates, endpoint, appVersion and qtaSedi.
      mGetArguments(arguments)

      compare3 = INITIAL
      // execute() runs onPreExecute on this thread before it returns. The progress dialog and the
      // location registration therefore happen during onCreate.
      this.loadTask = LoadLocationTask().execute()
   }

   override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      super.onCreateView(inflater, container, savedInstanceState)
      return inflater.inflate(R.layout.fragment_maps, container, false)
   }

   override fun onAttach(context: Context) {
      super.onAttach(context)
      try {
         // The host activity must implement PoiMapsListener. Otherwise attaching fails with a
         // ClassCastException naming the context.
         mapsListener = context as PoiMapsListener
      } catch (e: ClassCastException) {
         throw ClassCastException(context.toString() + " must implement OnMapsInfoListener")
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // getMapAsync delivers the map later through onMapReady, which is the only place googleMap
      // is set.
      val mapFragment: SupportMapFragment? = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
      mapFragment?.getMapAsync(this)

      // Called straight away. Whether or not googleMap is set yet, it removes any dialog tagged
      // "progressDialogFragmentForTask" and resets poiMarkers.
      updateMap()
   }

   /**
    * Definizione delle regole di creazione del menu (da ActionBar).
    */
   override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
      inflater.inflate(R.menu.menu_cerca, menu)
      super.onCreateOptionsMenu(menu, inflater)
      val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
      val searchItem = menu.findItem(R.id.cerca)
      searchView = searchItem?.actionView as SearchView
      searchView!!.setSearchableInfo(
         searchManager.getSearchableInfo(
            getActivity()?.getComponentName()
         )
      )
      searchView?.apply {
         val listener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
               return false
            }

            // Returning false leaves SearchView free to run its default submit action after the
            // query is forwarded to the host.
            override fun onQueryTextSubmit(query: String): Boolean {
               Log.i(logTag, "submit!")
               mapsListener?.onQuerySubmitted(query)
               return false
            }
         }
         setOnQueryTextListener(listener)
      }

      val searchCollapseListener = SearchCollapseListener()

      // Both callbacks return true, so the search item can always expand and collapse.
      menu.findItem(R.id.cerca).setOnActionExpandListener(searchCollapseListener)

   }

   override fun onDetach() {
      super.onDetach()
      Log.i(logTag, "OnDetach")
      // Location updates are only registered in "false" mode, so only then are they removed. The
      // references are cleared in every mode.
      if (nearMode.equals("false")) {
         if (locationListener != null && locationManager != null) {
            locationManager!!.removeUpdates(locationListener!!)
         }
      }
      googleMap = null
      currentLocation = null
      locationListener = null
      locationManager = null
   }

   override fun onMapReady(googleMap: GoogleMap) {
      Log.i(logTag, "map ready")
      this.googleMap = googleMap
      // Without fine location permission the map is still stored, but the my-location layer and
      // the click listeners are not set and the map is not cleared.
      if (ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
         ) == PackageManager.PERMISSION_GRANTED
      ) {
         this.googleMap!!.isMyLocationEnabled = true
         this.googleMap!!.setOnInfoWindowClickListener(this)
         this.googleMap!!.setOnMarkerClickListener(this)
         this.googleMap!!.clear()
      }
   }

   override fun onInfoWindowClick(marker: Marker) {
   }

   // Returning false keeps the map's default marker behaviour of centring the camera and opening
   // the info window.
   override fun onMarkerClick(marker: Marker): Boolean {
      return false
   }

   /**
    * Funzione che gestisce la creazione (o l'aggiornamento) della mappa.<br></br>
    */
   fun updateMap() {
      compare3++
      if (compare3 < 0) {
         return
      }
      val transaction = getActivity()?.supportFragmentManager?.beginTransaction()
      // The dialog is removed with its own commit, apart from whatever else the transaction holds.
      getActivity()?.supportFragmentManager?.findFragmentByTag("progressDialogFragmentForTask")
         ?.also { fragment ->
            transaction?.remove(fragment)
            transaction?.commit()
         }
      poiMarkers = HashMap()

      googleMap?.apply {
         clear()
         // Zoom 15 with no tilt or bearing. currentLocation must be non-null whenever googleMap is
         // set, or the !! throws.
         val userLocation = CameraPosition(
            LatLng(
               currentLocation!!.latitude,
               currentLocation!!.longitude
            ), 15.0f, 0f, 0f
         )

         // Se cerco vicino al punto di arrivo della ricerca allora aggiungo un marker alla mappa
         // che indichi l'esatta posizione ricercata dall'utente
         if (nearMode.equals("true")) {
            // In "true" mode currentLocation holds the selected coordinates, so this marker marks
            // the searched point.
            val newMarker = MarkerOptions()
            newMarker.position(LatLng(currentLocation!!.latitude, currentLocation!!.longitude))
            newMarker.title("Posizione Ricercata")
            newMarker.icon(BitmapDescriptorFactory.defaultMarker())
            this.addMarker(newMarker)
         }

         moveCamera(CameraUpdateFactory.newCameraPosition(userLocation))

         /** Aggiungo la lista di marker sulla mappa  */
         var latitudine: Double
         var longitudine: Double
         for (sede: SedeMelbelor in poiList) {
            try {
               // Coordinates may use a decimal comma, e.g. "41,9" becomes "41.9" and then 41.9. A
               // null value throws at the !!, which is not caught here.
               latitudine =
                  sede.latitudine?.let { it.replace(",", ".").toDouble() }!!
               longitudine =
                  sede.longitudine?.let { it.replace(",", ".").toDouble() }!!
            } catch (nfe: NumberFormatException) {
               Log.e(PoiMapFragment::class.java.simpleName, "NumberFormatException", nfe)
               // A parse failure stops the loop. This office and every later one are left off,
               // while markers already added stay.
               break
            }
            val newMarker = MarkerOptions()
            newMarker.position(LatLng(latitudine, longitudine))
            newMarker.title(sede.denominazione)
            newMarker.snippet(sede.contatto?.indirizzo)
            newMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_inps))
            val m: Marker = this.addMarker(newMarker)!!
            // Fills the marker-to-office table that the info-window listener can look up.
            poiMarkers!!.put(m, sede)
         }
         // Replaces the info-window listener set in onMapReady with a MapResultListener bound to
         // this fragment.
         setOnInfoWindowClickListener(MapResultListener(this@PoiMapFragment))
         // Also fires when the very first office fails to parse, since no marker was added.
         if (poiMarkers != null && poiMarkers!!.isEmpty()) {
            val builder = AlertDialog.Builder(this@PoiMapFragment.getActivity())
            builder.setTitle(
               this@PoiMapFragment.getActivity()?.getString(R.string.attenzione)
            )
               .setMessage(getString(R.string.non_ci_sono_punti))
               .setPositiveButton(android.R.string.ok, DismissClickListener(8))
               .create()
               .show()
         }
      }

   }

   // Gestione ricerca all'interno della mappa
   class SearchCollapseListener : MenuItem.OnActionExpandListener {
      override fun onMenuItemActionExpand(item: MenuItem): Boolean {
         // Empty body
         return true
      }

      override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
         // Empty body
         return true
      }
   }

   /**
    * Task asincrono che provvede a scaricare la lista dei punti POI da visualizzare su mappa.
    *
    */
   inner class LoadLocationTask : AsyncTask<Unit, Unit, Unit>() {
      /**
       * Set in doInBackground and read in onPostExecute. It decides between the error dialog and
       * the network request.
       */
      var locationFailed = false

      override fun onPreExecute() {
         super.onPreExecute()
         Log.d(logTag, "onPreExecute")
         val activity: FragmentActivity? = getActivity()
         activity?.apply {
            // Shown under the tag that updateMap and onPostExecute look for when removing it.
            ProgressDialogFragment.Factory.newInstance(
               activity, loadTask,
               this@PoiMapFragment.getString(R.string.caricamento), true
            )
               .show(activity.supportFragmentManager, "progressDialogFragmentForTask")
            if (nearMode.equals("false")) {
               val mCurrentLocationListener: CurrentLocationListener = locationListener!!
               // With permission, both the network and GPS providers report to the same listener
               // with no minimum time or distance. Without permission locationManager stays null,
               // and doInBackground then reports failure.
               locationManager = if (ContextCompat.checkSelfPermission(
                     requireActivity(),
                     Manifest.permission.ACCESS_FINE_LOCATION
                  ) == PackageManager.PERMISSION_GRANTED
               ) {
                  val manager = activity.getSystemService(
                     Context.LOCATION_SERVICE
                  ) as LocationManager
                  manager.requestLocationUpdates(
                     LocationManager.NETWORK_PROVIDER,
                     0,
                     0.0f,
                     mCurrentLocationListener
                  )
                  manager.requestLocationUpdates(
                     LocationManager.GPS_PROVIDER,
                     0,
                     0.0f,
                     mCurrentLocationListener
                  )
                  manager
               } else {
                  null
               }
            }
         }
      }

      override fun doInBackground(vararg params: Unit) {
         Log.d(logTag, "doInBackground")
         if (nearMode.equals("false")) {
            // Without location permission there is no manager to wait on.
            if (locationManager == null) {
               // Fails unless a position is already held from earlier.
               if (currentLocation == null) locationFailed = true
               return
            }
            val manager = locationManager!!

            var posFound = false
            // If neither provider is enabled there is no wait, and currentLocation keeps whatever
            // it held before.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
               manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
               // Attendo finche' il listener non ha ricevuto una posizione valida
               while (!posFound) {
                  // A cancelled load stops waiting; with no position it counts as failed.
                  if (isCancelled) break
                  val latitude = CurrentLocationListener.latitude
                  // A position counts as found only when both latitude and longitude are other
                  // than 0.0, their unset value.
                  if (latitude != 0.0) {
                     val longitude = CurrentLocationListener.longitude
                     if (longitude != 0.0) {
                        // Each found position gets a fresh Location object, replacing any earlier
                        // one.
                        currentLocation = Location("current Location")
                        currentLocation!!.setLatitude(latitude)
                        currentLocation?.setLongitude(longitude)
                        posFound = true
                     }
                  }
               }
            }

            if (currentLocation == null) locationFailed = true
         } else {
            // Reached for nearMode "true" and also for null, so the map centres on the argument
            // coordinates.
            currentLocation = Location("location selected")
            currentLocation!!.setLatitude(selectedLatitude)
            currentLocation?.setLongitude(selectedLongitude)
         }
      }

      override fun onPostExecute(result: Unit) {
         super.onPostExecute(result)
         Log.d(logTag, "onPostExecute")
         val activity: FragmentActivity? = getActivity()
         if (activity != null) {
            // On failure the progress dialog is removed and a dialog that cannot be cancelled is
            // shown. Its only button uses ActivityDismissOnClickListener.
            if (locationFailed) {
               val ft = activity.supportFragmentManager.beginTransaction()
               activity.supportFragmentManager.findFragmentByTag("progressDialogFragmentForTask")
                  ?.apply {
                     ft.remove(this)
                     ft.commit()
                  }
               val titolo: String? = getString(R.string.TitoloErroreLocalizzazione)
               val messaggio: String? = getString(R.string.MessageDialogErrorPosition)
               val listener = ActivityDismissOnClickListener(7)
               val title = titolo ?: activity.getString(R.string.attenzione)
               val message = messaggio ?: activity.getString(R.string.MessageDialogError)
               val builder = MaterialAlertDialogBuilder(activity, 0)
               builder.setTitle(title)
               builder.setMessage(message)
               builder.setCancelable(false)
               builder.setPositiveButton("Ok", listener)
               builder.create().show()
            } else if (currentLocation != null) {
               val requestParam: HashMap<String, String?> = HashMap()
               // Coordinates are sent in Double's own text form, e.g. 45.4642 becomes "45.4642".
               requestParam["latitudine"] = currentLocation?.latitude.toString() + ""
               requestParam["longitudine"] = currentLocation?.longitude.toString() + ""
               requestParam["qta"] = qtaSedi ?: ""

               // passo la versione dell'app come header
               val headers = HashMap<String, String?>()
               // appVersion and qtaSedi must both be present in the arguments; a missing one
               // throws here, even though "qta" above falls back to "".
               headers["INPS_PDA_ANDROID"] = appVersion!!
               requestParam["num_sedi"] = qtaSedi!!
               val cbr = CookieBytesRequest(
                  endpoint, ResponseListener(1, this@PoiMapFragment),
                  ActivityErrorListener(1, this@PoiMapFragment),
                  requestParam,
                  headers, getActivity()?.applicationContext
               )
               val queue =
                  VolleyManager.getInstance(requireActivity().getApplicationContext()).requestQueue

               // A 10 000 ms timeout with 0 retries and no backoff means a single attempt at the
               // endpoint.
               cbr.setRetryPolicy(
                  DefaultRetryPolicy(
                     10000,
                     0,
                     0.0f
                  )
               )

               // Svuoto la cache prima di accodare la richiesta
               val cache = queue.cache as DiskBasedCache
               cache.clear()
               queue.add(cbr)
            }
         }
      }

      /**
       * AsyncTask skips onPostExecute after a cancel, so a cancelled load shows no dialog and
       * sends no request.
       */
      override fun onCancelled() {
         super.onCancelled()
         Log.d(logTag, "onCancelled")
      }
   }

   /**
    * Stringa di tag.
    */
   val logTag: String? = PoiMapFragment::class.java.simpleName

   /** The same tag under the name the error callbacks read. */
   val TAG: String? get() = logTag

   val poiType: String? = "QTA_POI"

   // Argument key under which the office count qtaSedi is read.
   val sediType: String? = "QTA_POI_SPORTELLI_SEDE"

   private fun mGetArguments(arguments: Bundle?) {
      // A null bundle leaves every field at its default. Bundle.getDouble gives 0.0 for a missing
      // coordinate key.
      arguments?.apply {
         // valore letto ma non utilizzato
         getString("KEY_ENDPOINT")
         endpoint = getString("KEY_ENDPOINT_2")
         appVersion = getString("KEY_VERSIONE_APP")
         qtaSedi = getString(sediType)
         selectedLongitude = getDouble("KEY_LONGI")
         selectedLatitude = getDouble("KEY_LATI")
         nearMode = getString("KEY_VICINO_A")
      }
   }

   companion object {
      private const val INITIAL = 0
   }

   // Callbacks the host activity must provide. Of these, only onQuerySubmitted is called from this
   // class.
   interface PoiMapsListener {
      fun showPoiDetail(sede: SedeMelbelor?, lati: String?, longi: String?)
      fun showSedeDetail(
         tipologia: String?, denominazione: String?, localita: String?, indirizzo: String?,
         cap: String?, provincia: String?, latiDest: String?, longiDest: String?, latCurr: String?,
         longiCurr: String?
      )

      // cliccando sulla lente di ingrandimento dell'action bar
      fun onQuerySubmitted(query: String?)
      fun onPoiInfoClicked(internalList: SedeMelbelor?, latit: String?, longi: String?)
   }


}
