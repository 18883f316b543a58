/*
 * Shows the typed query as plain text, geocodes it off the main thread, and then either reports
 * the first match's coordinates to the host or replaces the text with a no-results message. The
 * host is the listener only if the activity implements OnQueryListener; onAttach sets it and
 * onDetach clears it, so a result arriving after detach reaches no one. Arguments are expected
 * from Factory.newInstance, since without KEY_QUERY no lookup starts.
 */
package app.base

import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opened by the old home when an address is typed in the map's search bar. It looks the address up
 * and hands the position found to the host, which then searches the offices around it.
 */
class ServizioFragment : SecureCacheFragment() {

    /** The host: receives the position found for the query. */
    interface OnQueryListener {
        fun onPosizioneRilevata(latitudine: Double, longitudine: Double)
    }

    /**
     * Null when the activity doesn't implement OnQueryListener or after onDetach; it is called
     * through ?., so neither case throws.
     */
    var listener: OnQueryListener? = null

    object Factory {
        fun newInstance(query: String, cookie: String?, versioneApp: String?, utenteAutorizzato: String?): ServizioFragment {
            val fragment = ServizioFragment()
            val args = Bundle()
            args.putString("KEY_QUERY", query)
            args.putString("KEY_COOKIE", cookie)
            args.putString("KEY_VERSIONE_APP", versioneApp)
            args.putString("KEY_UTENTE_AUTORIZZATO", utenteAutorizzato)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null, instead of failing attach, when the activity doesn't
        // implement OnQueryListener.
        listener = context as? OnQueryListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.text = arguments?.getString("KEY_QUERY")
        return text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a query argument nothing is looked up and the view keeps showing empty text.
        val query = arguments?.getString("KEY_QUERY") ?: return
        // Taken before the coroutine starts, so the IO block never calls requireContext, which
        // would throw once the fragment is detached.
        val context = requireContext().applicationContext
        // Bound to the view's lifecycle: destroying the view cancels the coroutine, so the result
        // never touches a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            // getFromLocationName blocks, hence Dispatchers.IO; at most one result is asked for,
            // and a null or empty list becomes null through ?.firstOrNull().
            val address = withContext(Dispatchers.IO) {
                try {
                    @Suppress("DEPRECATION")
                    Geocoder(context).getFromLocationName(query, 1)?.firstOrNull()
                } catch (e: Exception) {
                    // Any exception is logged and then handled like a missing match, so the user
                    // sees the same no-results text.
                    Log.e("ServizioFragment", "indirizzo non trovato", e)
                    null
                }
            }
            // withContext has returned to lifecycleScope's main dispatcher here, so the view and
            // the listener are touched on the UI thread.
            if (address != null) {
                listener?.onPosizioneRilevata(address.latitude, address.longitude)
            } else {
                (view as TextView).setText(it.inps.mobile.app.tablet.R.string.non_ci_sono_punti)
            }
        }
    }
}
