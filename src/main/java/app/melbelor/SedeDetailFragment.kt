/*
 * Shows one office's contact details, up to six days of morning and afternoon opening hours, and a
 * button that asks for directions to it. Factory.newInstance packs every value into the arguments
 * Bundle as strings and parses the JSON day list straight into openingDays. onCreate unpacks the
 * arguments into fields and parses the list again only when openingDays is still null.
 * onViewCreated copies the fields into the view binding, and MapsLinkListener reads the coordinate
 * fields at click time to build a directions URI. The binding is usable only between onCreateView
 * and onDestroyView.
 */
package app.melbelor

import android.content.Intent
import app.network.StringUtils
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.network.DateUtils
import app.ui.binding.SedeDetailBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.inps.mobile.app.servizi.galrovex.model.GiornoAperturaVO
import it.inps.mobile.app.tablet.R
import java.util.ArrayList

class SedeDetailFragment : SecureCacheFragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; the !! uses in onViewCreated rely on that
     * order.
     */
    private var binding: SedeDetailBinding? = null

    private val logTag: String = SedeDetailFragment::class.java.simpleName

    /**
     * An empty value hides the patron-saint row in onViewCreated.
     */
    private var santoPatrono = ""
    private var indirizzo = ""
    private var telefono = ""
    private var fax = ""
    private var descrizione = ""
    private var destLat = 0.0
    private var destLng = 0.0
    /**
     * An origin of exactly 0.0, 0.0 is read by MapsLinkListener as no starting position.
     */
    private var originLat = 0.0
    private var originLng = 0.0
    /**
     * Set by Factory.newInstance, and read back from arguments when missing; retainInstance keeps it
     * across configuration changes.
     */
    private var openingDays: ArrayList<GiornoAperturaVO>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(this.javaClass.simpleName, "onCreate")
        // Keeps this instance and its fields across configuration changes, so openingDays is
        // usually already set when onCreate runs again.
        retainInstance = true

        val args = arguments
        if (args != null) {
            // Each key must hold a value written by Factory.newInstance; !! throws
            // NullPointerException when one is missing, for example a null fax.
            fax = args.getString(keyFax)!!
            telefono = args.getString(keyTelefono)!!
            indirizzo = args.getString(keyIndirizzo)!!
            descrizione = args.getString(keyDescrizione)!!
            destLat = args.getString(keyDlat)!!.toDouble()
            destLng = args.getString(keyDlon)!!.toDouble()
            originLat = args.getString(keySlat)!!.toDouble()
            originLng = args.getString(keySlon)!!.toDouble()
            santoPatrono = args.getString(keySantoPatrono)!!
            // Read back after a recreation; a list the factory got as null means no opening days.
            if (openingDays == null) {
                // The TypeToken keeps the element type, so Gson builds GiornoAperturaVO objects
                // rather than generic maps.
                val listType = object : TypeToken<List<GiornoAperturaVO>>() {}.type
                // Gson returns null for a null JSON string, and the elvis operator turns that into
                // an empty list, which onViewCreated skips.
                openingDays = Gson().fromJson<List<GiornoAperturaVO>>(args.getString(keyLista), listType) as ArrayList<GiornoAperturaVO>?
                    ?: ArrayList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.galrovex_dettagliosede_nonattiva, container, false)
        binding = SedeDetailBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone, while the retained fragment itself lives
        // on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnCalcolaPercorso.setOnClickListener(MapsLinkListener())

        binding!!.tvSedeDi.text = descrizione

        var telText = getString(R.string.GalroVex_tel_sportelli_sede)
        // The text is the resource label, a space, then the number.
        telText = telText + " " + StringUtils.nullToEmpty(telefono)
        binding!!.tvTel.text = telText

        var faxText = getString(R.string.GalroVex_fax_sportelli_sede)
        faxText += " " + StringUtils.nullToEmpty(fax)
        binding!!.tvFax.text = faxText

        binding!!.tvIndirizzo.text = indirizzo

        // Only the exact empty string hides the row; a value of " " is still shown.
        if (santoPatrono == "") {
            binding!!.tvSantoPatrono.visibility = View.GONE
        } else {
            var spText = getString(R.string.GalroVex_santopatrono)
            // Puts santoPatrono into the label's format placeholder.
            spText = spText.format(santoPatrono)
            binding!!.tvSantoPatrono.text = spText
        }

        // CARICAMENTO GIORNI
        if (!openingDays!!.isEmpty()) {
            // Day i goes to the i-th pair of views, morning range in tvOrainizio and afternoon
            // range in tvOrafine; indices 0 to 5 are read, so a non-empty list needs six entries.
            for (i in 0..5) {
                val giorno = openingDays!![i]
                var mA = DateUtils.formatTime(giorno.orarioMattinaApertura) + " - " + DateUtils.formatTime(giorno.orarioMattinaChiusura)
                var mP = DateUtils.formatTime(giorno.orarioPomeriggioApertura) + " - " + DateUtils.formatTime(giorno.orarioPomeriggioChiusura)

                // A flag of "n" or "N" shows the closed text instead of the times; any other value
                // keeps the formatted range.
                if ("n".equals(giorno.mattina, true)) {
                    mA = getString(R.string.galrovex_melbelor_chiuso)
                }

                if ("n".equals(giorno.pomeriggio, true)) {
                    mP = getString(R.string.galrovex_melbelor_chiuso)
                }

                when (i) {
                    // INITIAL_INDEX is 0, so this is the first day.
                    INITIAL_INDEX -> {
                        binding!!.tvOrainizio1.text = mA
                        binding!!.tvOrafine1.text = mP
                    }

                    1 -> {
                        binding!!.tvOrainizio2.text = mA
                        binding!!.tvOrafine2.text = mP
                    }

                    2 -> {
                        binding!!.tvOrainizio3.text = mA
                        binding!!.tvOrafine3.text = mP
                    }

                    3 -> {
                        binding!!.tvOrainizio4.text = mA
                        binding!!.tvOrafine4.text = mP
                    }

                    4 -> {
                        binding!!.tvOrainizio5.text = mA
                        binding!!.tvOrafine5.text = mP
                    }

                    5 -> {
                        binding!!.tvOrainizio6.text = mA
                        binding!!.tvOrafine6.text = mP
                    }
                }
            }
        }
    }

    // Apre Google Maps con il percorso verso la sede
    private inner class MapsLinkListener : View.OnClickListener {
        override fun onClick(v: View) {
            // An http URI with ACTION_VIEW lets any installed app that handles such links show the
            // route.
            val intent = Intent(Intent.ACTION_VIEW)

            if (originLat == 0.0 && originLng == 0.0) { // Nessuna posizione di partenza: solo destinazione
                try {
                    val mapsUri = Uri.parse(
                        "http://maps.google.com/maps?daddr=" + destLat + "," + destLng,
                    )
                    Log.d(MapsLinkListener::class.java.simpleName, "URI for Google Maps: $mapsUri")

                    intent.data = mapsUri
                    // resolveActivity gives null when no app can handle the intent, and the click
                    // then does nothing instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Exception", e)
                }
            } else {
                try {
                    // For an origin of 45.1, 7.6 and a destination of 45.0, 7.7 the query becomes
                    // saddr=45.1,7.6&daddr=45.0,7.7.
                    val mapsUri = Uri.parse(
                        "http://maps.google.com/maps?" + "saddr=" + originLat + "," + originLng + "&daddr=" + destLat + "," + destLng,
                    )
                    Log.d(MapsLinkListener::class.java.simpleName, "URI for Google Maps 2: $mapsUri")

                    intent.data = mapsUri
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Exception", e)
                }
            }
        }
    }

    /**
     * These keys are instance properties, so Factory reaches them through the new fragment;
     * onCreate reads the same strings.
     */
    private val keyIndirizzo = "IND"
    private val keyTelefono = "TEL"
    private val keySantoPatrono = "KEY_SANTPATRONO"
    private val keyFax = "FAX"
    private val keyDescrizione = "DESCR"
    private val keyCodice = "CODICE"
    private val keySlat = "SLAT"
    private val keySlon = "SLON"
    private val keyDlat = "DLAT"
    private val keyDlon = "DLON"
    private val keyLista = "LIS"

    /**
     * The Bundle holds only strings, so the destination Doubles are converted before storing.
     */
    object Factory {
        @JvmStatic
        fun newInstance(
            santoPatrono: String?, fax: String?, telefono: String?, indirizzo: String?,
            codice: String?, descrizione: String?,
            destLat: Double, destLng: Double, originLat: String?, originLng: String?,
            lista: String?,
        ): SedeDetailFragment {
            val result = SedeDetailFragment()
            val args = Bundle()
            args.putString(result.keyFax, fax)
            args.putString(result.keyTelefono, telefono)
            args.putString(result.keySantoPatrono, santoPatrono)
            args.putString(result.keyIndirizzo, indirizzo)
            args.putString(result.keyDescrizione, descrizione)
            args.putString(result.keyCodice, codice)
            args.putString(result.keyDlat, "" + destLat)
            args.putString(result.keyDlon, "" + destLng)
            args.putString(result.keySlat, originLat)
            args.putString(result.keySlon, originLng)
            args.putString(result.keyLista, lista)
            val listType = object : TypeToken<List<GiornoAperturaVO>>() {}.type
            // Setting the list here lets the first onCreate skip parsing; a null lista leaves it
            // null, and onCreate then falls back to an empty list.
            result.openingDays = Gson().fromJson<List<GiornoAperturaVO>>(lista, listType) as ArrayList<GiornoAperturaVO>?
            result.arguments = args
            return result
        }
    }

    companion object {
        /**
         * Index of the first day row in onViewCreated.
         */
        const val INITIAL_INDEX = 0
    }
}
