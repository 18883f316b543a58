/*
 * Shows the details of a map marker passed in as string extras and offers a directions link.
 * onCreate reads every extra into nullable fields, fills in the type and a one-line address, and
 * sets up the button. A click builds a Google Maps URL from the current and destination
 * coordinates and sends a VIEW intent. The fields are filled once in onCreate and only read
 * afterwards.
 */
package it.inps.mobile.app.home.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import it.inps.mobile.app.tablet.R
import app.base.BaseActivity
import app.ui.binding.MapMarkerDetailBinding

class DettaglioMarkerMappaActivity : BaseActivity()
{
    /*
     * Layout properties
     */
    //region layoutProperties
    private val binding: MapMarkerDetailBinding by lazy { MapMarkerDetailBinding.inflate(layoutInflater, null) }
    //endregion

    /*
     * Data properties
     */
    //region data properties
    private var cap: String? = null
    private var typology: String? = null
    private var denomination: String? = null
    private var comune: String? = null
    private var address: String? = null
    private var province: String? = null
    private var destLatitude: String? = null
    private var destLongitude: String? = null

    //endregion
    private var currentLatitude: String? = null
    private var currentLongitude: String? = null

    /*
     * Class properties
     */
    //region classProperties
    private val logTag = "DettaglioMarkerMappaActivity"
    //endregion

    /*
     * Application's lifecycle methods
     */
    //region lifecycle methods
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        val mActionBar = this.supportActionBar
        if (mActionBar != null) {
            mActionBar.setDisplayShowCustomEnabled(true)
            mActionBar.setDisplayShowTitleEnabled(false)
            val customView = mActionBar.customView
            // Relies on the action bar already holding a custom view that contains textView1.
            val mTitleTextView = customView.findViewById<AppCompatTextView>(R.id.textView1)
            mTitleTextView.text = "Mappa"
        }

        intent.extras?.let {bundle ->
            cap = bundle.getString("KEY_CAP")
            typology = bundle.getString("KEY_TIPOLOGIA")
            denomination = bundle.getString("KEY_DENOM")
            comune = bundle.getString("KEY_COMUNE")
            address = bundle.getString("KEY_INDIRIZZO")
            province = bundle.getString("KEY_PROV")
            destLatitude = bundle.getString("KEY_DEST_LATITUDINE")
            destLongitude = bundle.getString("KEY_DEST_LONGITUDINE")
            currentLatitude = bundle.getString("KEY_CURR_LATITUDINE")
            currentLongitude = bundle.getString("KEY_CURR_LONGITUDINE")
        }
        binding.tipologia.text = typology
        // With no postal code, a comma is appended to the address so the street stays separated
        // from the town. Example: denomination "Sede", address "Via Roma 1", comune "Roma" and
        // province "RM" give "Sede, Via Roma 1,  Roma RM". With cap "00100", the same fields give
        // "Sede, Via Roma 1 00100 Roma RM".
        if (cap == null || cap == "") {
            cap = ""
            address += ','
        }
        if (comune == null) {
            comune = ""
        }
        if (province == null) {
            province = ""
        }
        binding.indirizzo.text = "$denomination, $address $cap $comune $province"
        binding.calcolaPercorso.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The same action as Intent.ACTION_VIEW, given as its raw string.
                val intent = Intent("android.intent.action.VIEW")
                try {
                    val from = "$currentLatitude,$currentLongitude"
                    // Destination coordinates may use a decimal comma, so "41,9028" becomes
                    // "41.9028". A missing destination throws here, and the catch below only logs
                    // it.
                    val to = "${destLatitude!!.replace(",", ".", false)},${destLongitude!!.replace(",", ".", false)}"
                    val urlString = "http://maps.google.com/maps?saddr=$from&daddr=$to"

                    // Open by creating the Uri and invoking the intent
                    val uri = Uri.parse(urlString)
                    Log.d("${javaClass.simpleName}", "URI for Google Maps: $uri")
                    intent.data = uri
                    // The intent starts only when some installed app can handle the URL. On a
                    // device with no such app, the click does nothing.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Exception", e)
                }
            }
        })
    }
    //endregion
}
