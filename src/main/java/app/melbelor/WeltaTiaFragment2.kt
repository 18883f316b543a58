/*
 * Holds the parameters of a web meeting, read once from the arguments, and wires the two buttons
 * of its layout to click handlers that receive this fragment. onAttach stores the host activity as
 * listener and fails when the host does not implement OnStartWeltaTiaListener. The instance is
 * retained, so the parsed fields outlive configuration changes, while binding exists only between
 * onCreateView and onDestroyView.
 */
package app.melbelor

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.SecureCacheFragment
import app.ui.binding.ButtonDividerBinding
import anno730.ClickHandler
import com.google.android.material.button.MaterialButton
import it.inps.mobile.app.tablet.R

/**
 * Carries the meeting parameters from its arguments. The host activity must implement
 * OnStartWeltaTiaListener.
 */
class WeltaTiaFragment2 : SecureCacheFragment() {

    // URL
    var endpoint: String? = null

    var service: String? = null
    var method: String? = null
    var cookie: String? = null
    var appVersion: String? = null
    var srcPortal: String? = null
    var teamsLink: String? = null       // link Microsoft Teams

    var melbelorId: String? = null     // Identificativo melbelor (campo ID_GESTIONE_MELBELOR)
    var isMelbelorPoli = false   // Indica che il dettaglio del servizio è di tipo melbelor POLI

    val logTag: String = WeltaTiaFragment2::class.java.simpleName
    val TAG: String = WeltaTiaFragment2::class.java.simpleName

    // LISTENER
    var listener: OnStartWeltaTiaListener? = null

    // BINDINGs
    private var binding: ButtonDividerBinding? = null

    override fun onAttach(activity: Context) {
        super.onAttach(activity)

        try {
            // The cast is to a nullable type. A host that does not implement the interface throws
            // ClassCastException, which is rethrown with a message naming the host.
            listener = activity as OnStartWeltaTiaListener?      // cast it to our listener
        }
        catch (e: ClassCastException) { // if the activity hasn't implemented our listener
            throw ClassCastException(activity.toString() + " must implement OnStartWeltaTia")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(logTag, "onCreate")

        // Retained, so the fields read below survive configuration changes without being read from
        // the arguments again.
        retainInstance = true

        val args = arguments
        if (args != null) {
            endpoint = args.getString("KEY_ENDPOINT")
            service = args.getString("SERVIZIO")
            method = args.getString("METODO")
            cookie = args.getString("COOKIE")
            appVersion = args.getString("VERSIONE_APP")
            srcPortal = args.getString("SRC_PORTAL")
            teamsLink = args.getString("LINK_TEAMS")
            melbelorId = args.getString("ID_GESTIONE_MELBELOR")
            // A missing IS_MELBELOR_POLI reads as false, and missing string keys leave their
            // fields null.
            isMelbelorPoli = args.getBoolean("IS_MELBELOR_POLI", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.galrovex_web_meeting, container, false)
        binding = ButtonDividerBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the retained instance holds no destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.separator as MaterialButton).setOnClickListener(ShareClickListener(this@WeltaTiaFragment2, 0))
        binding!!.button.setOnClickListener(ClickHandler(14, this@WeltaTiaFragment2))
    }

    // INTERFACE
    interface OnStartWeltaTiaListener {
        /**
         * Implemented by the host activity, which onAttach requires.
         */
        fun onStartWeltaTia(link: String?)
    }

    // STATIC DATA
    companion object {

    }
}
