/*
 * Shows one selected map point as a single address line and wires a route button. onCreate reads
 * all nine values as strings from the arguments. retainInstance keeps those values across
 * configuration changes, while the view and its binding are rebuilt each time.
 */
package app.quavinix

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.clicks2.ClickDispatcher
import app.ui.binding.MapMarkerDetailBinding

/**
 * A simple Fragment subclass.
 */
class PlaceDetailFragment : SecureCacheFragment() {

    private val tag = PlaceDetailFragment::class.java.simpleName

    private var binding: MapMarkerDetailBinding? = null

    private var name: String? = null
    private var town: String? = null
    private var address: String? = null
    private var postalCode: String? = null
    private var province: String? = null

    /**
     * These coordinates are public, unlike the address parts, so code outside this class can read
     * them.
     */
    var latitude: String? = null
    var longitude: String? = null
    var startLatitude: String? = null
    var startLongitude: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(PlaceDetailFragment::class.java.simpleName, "onCreate")
        retainInstance = true
        arguments?.also {
            postalCode = it.getString("CAP")
            name = it.getString("DENOMINAZIONE");
            town = it.getString("COMUNE");
            address = it.getString("INDIRIZZO");
            province = it.getString("PROV");
            latitude = it.getString("LATITUD");
            longitude = it.getString("LONGITUD");
            startLatitude = it.getString("START_LATITUD");
            startLongitude = it.getString("START_LONGITUD");
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapMarkerDetailBinding.inflate(inflater, container)
        return binding!!.root
    }

    /**
     * Clears the binding so the old view can be collected while the retained fragment lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            // Example: name "A", address "B", postalCode "C", town "D", province "E" gives "A, B,
            // C D E". A missing argument shows as "null", because string templates print null that
            // way.
            addressText.text = "${name}, ${address}, ${postalCode} ${town} ${province}"
            // The route button's listener gets code 12 and this fragment.
            routeButton.setOnClickListener(ClickDispatcher(12, this@PlaceDetailFragment))
        }
    }

    companion object

}
